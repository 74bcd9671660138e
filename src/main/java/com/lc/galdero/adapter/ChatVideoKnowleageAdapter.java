/*
 * Shows knowledge videos as rows of cover image and title, one item_chat_video_knowleage view per
 * ChatRoomKnowleageBean.Data. Covers load through Glide into a CustomCornerImageView. Clicks reach
 * an optional listener with the row position and the clicked view.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.bean.ChatRoomKnowleageBean;
import com.lc.galdero.customView.CustomCornerImageView;

import java.util.List;

public class ChatVideoKnowleageAdapter extends RecyclerView.Adapter<ChatVideoKnowleageAdapter.MyViewHolder>
{

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<ChatRoomKnowleageBean.Data> list;
	protected OnItemClickListener mItemClickListener;

	public ChatVideoKnowleageAdapter(Context mContext, List<ChatRoomKnowleageBean.Data> list)
	{
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.list = list;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		MyViewHolder viewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_chat_video_knowleage, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position)
	{
		ChatRoomKnowleageBean.Data data=list.get(position);
		holder.video_title_tv.setText(data.getTitle());
		Glide.with(mContext).load(data.getImgUrl()).into(holder.cover_img);
		// The listener is checked at bind time. Rows bound before setOnItemClickListener is called
		// get no click handler from that bind until they are bound again, e.g. after
		// notifyDataSetChanged. So set the listener before the adapter is attached.
		if (mItemClickListener != null) {
			holder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(position, v));
		}
	}

	@Override
	public int getItemCount()
	{
		return list.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder
	{
		private CustomCornerImageView cover_img;
		private TextView video_title_tv;

		public MyViewHolder(View itemView)
		{
			super(itemView);
			cover_img = itemView.findViewById(R.id.cover_img);
			video_title_tv = itemView.findViewById(R.id.video_title_tv);

		}
	}

	/**
	 * Implemented by the screen to react to a tapped row; view is the whole item view.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position, View view);

	}

	/**
	 * Replaces any earlier listener; it takes effect only for rows bound afterwards.
	 */
	public void setOnItemClickListener(OnItemClickListener mItemClickListener)
	{
		this.mItemClickListener = mItemClickListener;
	}

}
