/*
 * Shows recommended community topics as cells of icon and name, and opens a topic list screen on
 * tap. Each name view is sized to a quarter of the parentW passed in, so four cells share that
 * width. Where a tap leads depends on the topic's path: paths starting with the case-messages
 * prefix go to CaseDynamicListActivity, and all others go to UsualDynamicListActivity with the
 * topic name.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.CaseDynamicListActivity;
import com.lc.galdero.activity.UsualDynamicListActivity;
import com.lc.galdero.net.netbean.community.ComActivityDto;

import java.util.List;

public class CommunityRecommendTopicAdapter extends RecyclerView.Adapter<CommunityRecommendTopicAdapter.MyViewHolder>
{

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<ComActivityDto> topicList;

	/**
	 * Width handed in by the caller, in the same units as LayoutParams.width (pixels). It is only
	 * used to size the name views.
	 */
	private int parentW;

	public CommunityRecommendTopicAdapter(Context context, List<ComActivityDto> list, int parentW)
	{
		mContext=context;
		mLayoutInflater=LayoutInflater.from(context);
		topicList=list;
		this.parentW=parentW;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder
	{

		private ImageView iv_item_commun_recom_topic_icon;
		private TextView tv_item_commun_recom_topic_name;

		public MyViewHolder(View itemView)
		{
			super(itemView);
			iv_item_commun_recom_topic_icon=itemView.findViewById(R.id.iv_item_commun_recom_topic_icon);
			tv_item_commun_recom_topic_name=itemView.findViewById(R.id.tv_item_commun_recom_topic_name);
		}
	}

	@Override
	public CommunityRecommendTopicAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		CommunityRecommendTopicAdapter.MyViewHolder viewHolder=new CommunityRecommendTopicAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_community_recommend_topic, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(CommunityRecommendTopicAdapter.MyViewHolder holder, int position)
	{
		ComActivityDto curTopic=topicList.get(position);

		// The cast requires the name view's parent in item_community_recommend_topic to be a
		// LinearLayout. The width uses integer division: a parentW of 1080 gives 270 per name, and
		// 1082 also gives 270.
		LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) holder.tv_item_commun_recom_topic_name.getLayoutParams();
		layoutParams.width=parentW/4;
		holder.tv_item_commun_recom_topic_name.setLayoutParams(layoutParams);

		// imageUrl must hold a drawable resource id as decimal text, not a URL. A non-numeric
		// value makes Integer.parseInt throw NumberFormatException during binding.
		holder.iv_item_commun_recom_topic_icon.setImageResource(Integer.parseInt(curTopic.getImageUrl()));
		holder.tv_item_commun_recom_topic_name.setText(curTopic.getActName());
		holder.itemView.setOnClickListener(view->{
			if(curTopic.getPath().startsWith("/pages/community/caseMsgs"))
			{
				Intent intent=new Intent(mContext, CaseDynamicListActivity.class);
				mContext.startActivity(intent);
			}else
			{
				Intent intent=new Intent(mContext, UsualDynamicListActivity.class);
				intent.putExtra("labelName",curTopic.getActName());
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public int getItemCount()
	{
		return topicList.size();
	}
}
