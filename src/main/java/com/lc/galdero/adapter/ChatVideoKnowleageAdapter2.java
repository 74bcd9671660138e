/*
 * Shows knowledge videos in a richer row: cover, title, content text, duration, view count and a
 * stage label. The stage label depends on the type string given to the constructor, which is the
 * same for every row. All other fields come from each ChatRoomKnowleageBean.Data. Clicks go to an
 * optional listener with position and view, but only rows bound after the listener is set get it.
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

public class ChatVideoKnowleageAdapter2 extends RecyclerView.Adapter<ChatVideoKnowleageAdapter2.MyViewHolder>
{

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<ChatRoomKnowleageBean.Data> list;
	protected OnItemClickListener mItemClickListener;
	/**
	 * Must not be null, since onBindViewHolder calls equals on it.
	 */
	private String type;

	public ChatVideoKnowleageAdapter2(Context mContext, List<ChatRoomKnowleageBean.Data> list,String type)
	{
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.list = list;
		this.type=type;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		MyViewHolder viewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_chat_video_knowleage2, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position)
	{
		ChatRoomKnowleageBean.Data data=list.get(position);
		holder.tvTitle1.setText(data.getTitle());
		holder.tvTitle2.setText(data.getContent());
		holder.tvTime.setText(data.getDuration());
		holder.tvNum.setText(data.getRealBrowse());
		Glide.with(mContext).load(data.getImgUrl()).into(holder.cover_img);
		// Type "2", "3" and "4" pick the first, second and third stage label. Any other value sets
		// no text, so the label keeps whatever the layout or an earlier bind put there.
		if (type.equals("2")){
			holder.tvLevel.setText("第一阶段");
		}
		if (type.equals("3")){
			holder.tvLevel.setText("第二阶段");
		}
		if (type.equals("4")){
			holder.tvLevel.setText("第三阶段");
		}
		// This is checked at bind time, as in ChatVideoKnowleageAdapter, so set the listener
		// before rows are bound.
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
		private TextView tvLevel,tvTitle1,tvTitle2,tvNum,tvTime;

		public MyViewHolder(View itemView)
		{
			super(itemView);
			cover_img = itemView.findViewById(R.id.cover_img);
			tvLevel=itemView.findViewById(R.id.tv_level);
			tvTitle1=itemView.findViewById(R.id.tv_title1);
			tvTitle2=itemView.findViewById(R.id.tv_title2);
			tvNum=itemView.findViewById(R.id.tv_num);
			tvTime=itemView.findViewById(R.id.tv_time);

		}
	}

	public interface OnItemClickListener {
		void onItemClick(int position, View view);

	}

	public void setOnItemClickListener(OnItemClickListener mItemClickListener)
	{
		this.mItemClickListener = mItemClickListener;
	}

}
