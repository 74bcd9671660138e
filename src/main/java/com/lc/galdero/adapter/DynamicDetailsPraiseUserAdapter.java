/*
 * Lists the users who praised a dynamic, each row showing an avatar and nickname, and opens
 * PersonHomepageActivity for the tapped user with their id under the userId extra.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.PersonHomepageActivity;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.net.netbean.user.UserInfoResData;

import java.util.List;

public class DynamicDetailsPraiseUserAdapter extends RecyclerView.Adapter<DynamicDetailsPraiseUserAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Read in place by bind and count; it is not copied.
     */
    private List<UserInfoResData> praiserList;

    public DynamicDetailsPraiseUserAdapter(Context context, List<UserInfoResData> praiserList){
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.praiserList = praiserList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_dynamic_details_praise_user, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final UserInfoResData curPraiser = praiserList.get(position);
        // Null and empty URLs both fall back to the default avatar. Glide's clear cancels any load
        // still pending for this recycled view, which could otherwise finish later and replace the
        // default image.
        if (curPraiser.getHeadUrl() == null || "".equals(curPraiser.getHeadUrl())){
            Glide.with(mContext).clear(holder.civ_item_dynamic_details_praise_user_head);
            holder.civ_item_dynamic_details_praise_user_head.setImageResource(R.mipmap.user_header_default);
        }else {
            Glide.with(mContext).load(curPraiser.getHeadUrl()).into(holder.civ_item_dynamic_details_praise_user_head);
        }
        holder.tv_item_dynamic_details_praise_user_name.setText(curPraiser.getNickName());
        // A new listener is set on every bind, so the tap always opens the user now bound to this
        // row, not one from an earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonHomepageActivity.class);
                intent.putExtra("userId", curPraiser.getUserId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return praiserList.size();
    }

    /**
     * Holds the two row views, found once per inflated layout.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView civ_item_dynamic_details_praise_user_head;
        private TextView tv_item_dynamic_details_praise_user_name;
        public MyViewHolder(View itemView) {
            super(itemView);
            civ_item_dynamic_details_praise_user_head = itemView.findViewById(R.id.civ_item_dynamic_details_praise_user_head);
            tv_item_dynamic_details_praise_user_name = itemView.findViewById(R.id.tv_item_dynamic_details_praise_user_name);
        }
    }
}
