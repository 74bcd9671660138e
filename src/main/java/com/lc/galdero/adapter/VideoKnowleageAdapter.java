/*
 * Shows video knowledge entries in a RecyclerView, one row per ChatRoomKnowleageBean.Data, with a
 * cover image, title, content text, duration and watch count. onCreateViewHolder inflates the row
 * layout, MyViewHolder finds its child views once, and onBindViewHolder fills them from the list
 * entry at the bound position. Clicks reach an optional OnItemClickListener that the caller
 * supplies.
 */
package com.lc.galdero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.bean.ChatRoomKnowleageBean;

import java.util.List;

public class VideoKnowleageAdapter extends RecyclerView.Adapter<VideoKnowleageAdapter.MyViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<ChatRoomKnowleageBean.Data> list;
    /**
     * Read only while a row is being bound, so rows bound before this is set get no click handler
     * until they are bound again.
     */
    protected OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(VideoKnowleageAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    public VideoKnowleageAdapter(Context mContext, List<ChatRoomKnowleageBean.Data> list) {
        this.mContext = mContext;
        // Built once from the given context and reused for every row inflation.
        this.mLayoutInflater = LayoutInflater.from(mContext);
        // Only the reference is stored, so later changes to the caller's list show up in
        // getItemCount and binding without copying.
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing false lets RecyclerView attach the row itself while the parent still supplies
        // layout params.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_galdero_video_knowledage, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ChatRoomKnowleageBean.Data data = list.get(position);
        holder.title_tv.setText(data.getTitle());
        holder.des_tv.setText(data.getContent());
        holder.video_duration_tv.setText(data.getDuration());
        // The real browse count is joined with a fixed label by string concatenation.
        holder.video_watch_num_tv.setText(data.getRealBrowse() + "人观看");
        // Glide loads the cover image and delivers it to the image view when ready, tied to
        // mContext.
        Glide.with(mContext).load(data.getImgUrl()).into(holder.cci_cover_img);
        if (mItemClickListener != null) {
            // The lambda captures the position at bind time, so the listener gets that index even
            // if items move later.
            holder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(position, v));
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since size is called on it directly.
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView cci_cover_img;
        private TextView title_tv;
        private TextView des_tv;
        private TextView video_duration_tv;
        private TextView video_watch_num_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            cci_cover_img = (ImageView) itemView.findViewById(R.id.cci_cover_img);
            title_tv = (TextView) itemView.findViewById(R.id.title_tv);
            des_tv = (TextView) itemView.findViewById(R.id.des_tv);
            video_duration_tv = (TextView) itemView.findViewById(R.id.video_duration_tv);
            video_watch_num_tv = (TextView) itemView.findViewById(R.id.video_watch_num_tv);
        }
    }
}
