/*
 * Lists topic search results as plain name rows, one item_commun_search_topic view per
 * ComActivityDto. Tapping a row opens UsualDynamicListActivity for that topic. The list is the
 * caller's instance and is read on each bind and count.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.UsualDynamicListActivity;
import com.lc.galdero.net.netbean.community.ComActivityDto;

import java.util.List;

public class CommunSearchTopicAdapter extends RecyclerView.Adapter<CommunSearchTopicAdapter.MyViewHolder>
{

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<ComActivityDto> topicList;

	public CommunSearchTopicAdapter(Context context, List<ComActivityDto> list)
	{
		mContext=context;
		mLayoutInflater=LayoutInflater.from(context);
		topicList=list;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder
	{

		private TextView tv_item_commun_search_topic_name;

		public MyViewHolder(View itemView)
		{
			super(itemView);
			tv_item_commun_search_topic_name=itemView.findViewById(R.id.tv_item_commun_search_topic_name);
		}
	}

	@Override
	public CommunSearchTopicAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		CommunSearchTopicAdapter.MyViewHolder viewHolder=new CommunSearchTopicAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_commun_search_topic, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(CommunSearchTopicAdapter.MyViewHolder holder, int position)
	{
		// Declared final so the anonymous click listener below can capture this row's topic. The
		// listener keeps that object, not the position.
		final ComActivityDto curTopic=topicList.get(position);
		holder.tv_item_commun_search_topic_name.setText(curTopic.getActName());
		holder.itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The target screen gets the topic's actName under the "labelName" extra key and
				// must read it with that same key. The screen is started from the context given to
				// the adapter.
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
