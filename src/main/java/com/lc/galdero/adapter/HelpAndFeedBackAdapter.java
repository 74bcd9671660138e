/*
 * Shows help questions as rows, each with an optional resolved/unresolved choice beneath it. For
 * each position, isSelect decides whether the choice row is visible, and solveStatus decides which
 * choice label is highlighted and which icons the labels carry. Tapping the question opens
 * FeedBackDefaultActivity with its link and text. Tapping either choice calls the matching
 * optional listener, then posts a MessageSelectHelpFeedBack on the default EventBus with the
 * position and the chosen status. The adapter never writes to the beans, so any change in the rows
 * must come from code that handles those callbacks or events and updates the list.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.FeedBackDefaultActivity;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.HelpFeedBackBean;
import com.lc.galdero.eventbus.MessageSelectHelpFeedBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HelpAndFeedBackAdapter extends RecyclerView.Adapter<HelpAndFeedBackAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<HelpFeedBackBean> list;
    /**
     * Either listener may stay null, in which case a tap only posts the event.
     */
    private HelpAndFeedBackAdapter.OnNoClickListener onNoClickListener;
    private HelpAndFeedBackAdapter.OnOkClickListener onOkClickListener;


    public HelpAndFeedBackAdapter(Context mContext, List<HelpFeedBackBean> list) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    @Override
    public HelpAndFeedBackAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HelpAndFeedBackAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_help_and_feed_back, parent, false));
    }

    @Override
    public void onBindViewHolder(HelpAndFeedBackAdapter.MyViewHolder holder, final int position) {

        // The choice row shows only for entries flagged as selected. The else branch is needed so
        // recycled rows hide it again.
        if (list.get(position).isSelect()) {
            holder.llResolved.setVisibility(View.VISIBLE);
        } else {
            holder.llResolved.setVisibility(View.GONE);
        }

        // Status 3 highlights neither label, and both labels show their "no" icons.
        if (list.get(position).getSolveStatus() == 3) {
            holder.tvResolved.setSelected(false);
            holder.tvUnresolved.setSelected(false);

            Drawable drawable1 = mContext.getDrawable(R.mipmap.unresolved_no);
            // setCompoundDrawables draws each drawable at its own bounds, so bounds are first set
            // from the minimum size. Without them the icon would have no area to draw in.
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.tvUnresolved.setCompoundDrawables(drawable1, null, null, null);

            Drawable drawable2 = mContext.getDrawable(R.mipmap.resolved_no);
            drawable2.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.tvResolved.setCompoundDrawables(drawable2, null, null, null);

        } else if (list.get(position).getSolveStatus() == 2) {
            // Status 2 selects the unresolved label and gives it the "ok" icon, while the resolved
            // label stays unselected with its "no" icon.
            holder.tvUnresolved.setSelected(true);
            holder.tvResolved.setSelected(false);

            Drawable drawable1 = mContext.getDrawable(R.mipmap.unresolved_ok);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.tvUnresolved.setCompoundDrawables(drawable1, null, null, null);

            Drawable drawable2 = mContext.getDrawable(R.mipmap.resolved_no);
            drawable2.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.tvResolved.setCompoundDrawables(drawable2, null, null, null);
        } else if (list.get(position).getSolveStatus() == 1) {
            // Status 1 is the mirror case, selecting the resolved label with its "ok" icon. Any
            // status other than 1, 2 or 3 changes nothing, so the labels keep whatever the
            // recycled row last had.
            holder.tvUnresolved.setSelected(false);
            holder.tvResolved.setSelected(true);

            Drawable drawable1 = mContext.getDrawable(R.mipmap.unresolved_no);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.tvUnresolved.setCompoundDrawables(drawable1, null, null, null);

            Drawable drawable2 = mContext.getDrawable(R.mipmap.resolved_ok);
            drawable2.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            holder.tvResolved.setCompoundDrawables(drawable2, null, null, null);
        }

        holder.tvItem.setText(list.get(position).getProblem());

        holder.tvItem.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                // The bound position, plus the entry's link and problem text, travel as the
                // "position", "url" and "title" extras.
                Intent intent = new Intent(mContext, FeedBackDefaultActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("url", list.get(position).getLink());
                intent.putExtra("title", list.get(position).getProblem());
                mContext.startActivity(intent);
            }
        });

        holder.tvUnresolved.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                // The optional listener runs first, and the event is posted whether or not a
                // listener is attached.
                if (onNoClickListener != null) {
                    onNoClickListener.onNoClickLlistener(position);
                }
                // The event uses the same codes as binding: 2 for unresolved here and 1 for
                // resolved in the other handler. Select and showDialog are always true.
                MessageSelectHelpFeedBack messageSelectHelpFeedBack = new MessageSelectHelpFeedBack();
                messageSelectHelpFeedBack.setPosition(position);
                messageSelectHelpFeedBack.setSelect(true);
                messageSelectHelpFeedBack.setSolveStatus(2);
                messageSelectHelpFeedBack.setShowDialog(true);

                EventBus.getDefault().post(messageSelectHelpFeedBack);
            }
        });

        holder.tvResolved.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                if (onOkClickListener != null) {
                    onOkClickListener.onOkClickListener(position);
                }
                MessageSelectHelpFeedBack messageSelectHelpFeedBack = new MessageSelectHelpFeedBack();
                messageSelectHelpFeedBack.setPosition(position);
                messageSelectHelpFeedBack.setSelect(true);
                messageSelectHelpFeedBack.setSolveStatus(1);
                messageSelectHelpFeedBack.setShowDialog(true);

                EventBus.getDefault().post(messageSelectHelpFeedBack);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItem;
        private LinearLayout llItem;
        private LinearLayout llResolved;//已解决或未解决
        private TextView tvUnresolved;
        private TextView tvResolved;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvItem = (TextView) itemView.findViewById(R.id.tv_item_my_feed_back);
            llItem = (LinearLayout) itemView.findViewById(R.id.ll_item_my_feed_back);
            llResolved = (LinearLayout) itemView.findViewById(R.id.ll_resolved_status);
            tvUnresolved = (TextView) itemView.findViewById(R.id.tv_unresolved);
            tvResolved = (TextView) itemView.findViewById(R.id.tv_resolved);

        }
    }

    /**
     * The handlers read this field at tap time rather than at bind time, so it may be set after
     * rows are already bound.
     */
    public void setOnNoClickListener(OnNoClickListener onNoClickListener) {
        this.onNoClickListener = onNoClickListener;
    }

    public interface OnNoClickListener {
        /**
         * Receives the position that was captured when the row was bound.
         */
        void onNoClickLlistener(int position);
    }

    public void setOnOkClickListener(OnOkClickListener onOkClickListener) {
        this.onOkClickListener = onOkClickListener;
    }

    public interface OnOkClickListener {
        void onOkClickListener(int position);
    }

}
