/*
 * Lists feedback types as selectable text items and reports taps back by position. The adapter
 * keeps the caller's list, binds each bean's selected flag and type name onto one TextView, and
 * forwards clicks to a listener set through setOnItemClickListener. It never changes the selection
 * itself, so for the highlight to move, the owner of the listener must update the beans and
 * refresh the adapter.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.FeedBackTypeBean;

import java.util.List;

public class FeedTypeAdapter extends RecyclerView.Adapter<FeedTypeAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FeedBackTypeBean.FeedbackTypeBean> list;
    private OnItemClickListener onItemClickListener;

    public FeedTypeAdapter(Context context, List<FeedBackTypeBean.FeedbackTypeBean> list) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_feed_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The selected state is written in both branches because holders are recycled. Leaving it
        // untouched would carry an earlier item's highlight onto this row.
        if (list.get(position).isSelect()) {
            holder.tv.setSelected(true);
        } else {
            holder.tv.setSelected(false);
        }
        holder.tv.setText(list.get(position).getTypeName());
        // The position is captured when the row is bound, so a new listener replaces the old one
        // on every bind. While no item listener has been set, taps do nothing.
        holder.tv.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;
        private LinearLayout llItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv_item_feed_type);
            llItem = itemView.findViewById(R.id.ll_item_feed_type);
        }
    }

    public void setOnItemClickListener(FeedTypeAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

}
