/*
 * Lists chat room members as rows of nickname and avatar, loading each avatar URL with Glide into
 * a rounded image view. Row clicks go to an optional OnItemClickListener as the adapter position.
 * The list is the caller's own instance, read on every bind and count.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.bean.ChatRoomNumberBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class ChatRoomInfoAdapter extends RecyclerView.Adapter<ChatRoomInfoAdapter.MyViewHolder>
{
	private String tag="ChatRoomInfoAdapter";
	private LayoutInflater mLayoutInflater;
	private Context mContext;

	private List<ChatRoomNumberBean.DataBean> list;

	/**
	 * May stay null; taps are then ignored.
	 */
	private ChatRoomInfoAdapter.OnItemClickListener onItemClickListener;

	public ChatRoomInfoAdapter(Context mContext,List<ChatRoomNumberBean.DataBean> list)
	{
		this.mContext=mContext;
		mLayoutInflater=LayoutInflater.from(mContext);
		this.list=list;
	}

	@Override
	public ChatRoomInfoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		ChatRoomInfoAdapter.MyViewHolder viewHolder=new ChatRoomInfoAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_chat_room_info, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ChatRoomInfoAdapter.MyViewHolder holder, int position)
	{
		holder.tvNick.setText(list.get(position).getNickName());
		Glide.with(mContext).load(list.get(position).getHeadUrl()).into(holder.imgHead);
		// The listener is looked up when the row is tapped, not when it is bound. So
		// setOnItemClickListener works whether it is called before or after the list is shown, and
		// a later call replaces the earlier listener for all rows.
		holder.llItem.setOnClickListener(view->{
			 if (onItemClickListener!=null){
				 onItemClickListener.onItemClick(position);
			 }
		});
	}

	@Override
	public int getItemCount()
	{
		return list.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder
	{
		private LinearLayout llItem;
		private TextView tvNick;
		private RoundedImageView imgHead;
		public MyViewHolder(View itemView)
		{
			super(itemView);
			llItem=itemView.findViewById(R.id.ll_item_chat_roon_info);
			tvNick=itemView.findViewById(R.id.tv_nick_item_chat_room_info);
			imgHead=itemView.findViewById(R.id.img_head_item_chat_room_info);
		}
	}

	/**
	 * Receives the position that was captured when the row was bound.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);

	}

	public void setOnItemClickListener(ChatRoomInfoAdapter.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
