/*
 * Maps a list of GroupEntity onto a GroupedRecyclerViewAdapter, whose base class calls the count,
 * layout and bind methods to show each group as a header followed by its children. hasHeader
 * returns true for every group and hasFooter returns false. clear and setGroups change the backing
 * data and then call notifyDataChanged so the base class refreshes the list.
 */
package com.lc.galdero.adapter;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.lc.galdero.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

public class GroupedListAdapter extends GroupedRecyclerViewAdapter {

    protected ArrayList<GroupEntity> mGroups;

    public GroupedListAdapter(Context context, ArrayList<GroupEntity> groups) {
        super(context);
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups; the other methods read mGroups without this check.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        ArrayList<ChildEntity> children = mGroups.get(groupPosition).getChildren();
        // A group with null children counts as having none.
        return children == null ? 0 : children.size();
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        return true;
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.adapter_header;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return R.layout.adapter_footer;
    }

    @Override
    public int getChildLayout(int viewType) {
        return R.layout.adapter_child;
    }

    public void clear() {
        // Empties the very list passed to the constructor or to setGroups, since mGroups holds
        // that reference and not a copy.
        mGroups.clear();
        notifyDataChanged();
    }

    public void setGroups(ArrayList<GroupEntity> groups) {
        // Only the reference is stored; later outside changes to this list show up after the next
        // refresh.
        mGroups = groups;
        notifyDataChanged();
    }

    @Override
    public void onBindHeaderViewHolder(BaseViewHolder holder, final int groupPosition) {
        holder.setText(R.id.tv_header, mGroups.get(groupPosition).getHeader());
        // A group with no children keeps its header slot but hides the header text.
        if (mGroups.get(groupPosition).getChildren().size() == 0) {
            holder.setVisible(R.id.tv_header, false);
        } else {
            holder.setVisible(R.id.tv_header, true);
        }
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {
        holder.setText(R.id.tv_footer, mGroups.get(groupPosition).getFooter());

    }

    @Override
    public void onBindChildViewHolder(BaseViewHolder holder, int groupPosition,
                                      int childPosition) {
        ChildEntity child = mGroups.get(groupPosition).getChildren().get(childPosition);
        holder.setText(R.id.tv_child, child.getChild());
        RoundedImageView imgHead = holder.get(R.id.img_head);
        // Glide loads each child's head image into the RoundedImageView from the bound holder.
        Glide.with(mContext)
                .load(child.getHeadUrl())
                .into(imgHead);
        // Hides the divider under the last child of each group. The visible branch is needed
        // because a holder may come back from a group's last row.
        if (childPosition == mGroups.get(groupPosition).getChildren().size() - 1) {
            holder.setVisible(R.id.v_line, false);
        } else {
            holder.setVisible(R.id.v_line, true);
        }
    }
}
