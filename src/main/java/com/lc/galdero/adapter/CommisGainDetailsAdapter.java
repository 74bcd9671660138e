/*
 * Lists commission earnings, one row per DistributionLogListResData. Each row shows a round avatar
 * loaded by Glide, the nickname, the amount, an order state label and the date. The list is the
 * caller's instance and is not copied, so changes to it need a notify call. Nothing here handles
 * clicks.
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
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.net.netbean.distribution.DistributionLogListResData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CommisGainDetailsAdapter extends RecyclerView.Adapter<CommisGainDetailsAdapter.MyViewHolder>
{

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<DistributionLogListResData> commisDetailsList;

	/**
	 * Shared by all binds; turns epoch milliseconds into dotted year.month.day text.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd");

	public CommisGainDetailsAdapter(Context context, List<DistributionLogListResData> list)
	{
		mContext=context;
		mLayoutInflater=LayoutInflater.from(context);
		commisDetailsList=list;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder
	{

		private CircleImageView civ_item_commis_gain_details_header;
		private TextView tv_item_commis_gain_details_name, tv_item_commis_gain_details_money, tv_item_commis_gain_details_state,tv_item_commis_gain_details_date;

		public MyViewHolder(View itemView)
		{
			super(itemView);
			civ_item_commis_gain_details_header=itemView.findViewById(R.id.civ_item_commis_gain_details_header);
			tv_item_commis_gain_details_name=itemView.findViewById(R.id.tv_item_commis_gain_details_name);
			tv_item_commis_gain_details_money=itemView.findViewById(R.id.tv_item_commis_gain_details_money);
			tv_item_commis_gain_details_state=itemView.findViewById(R.id.tv_item_commis_gain_details_state);
			tv_item_commis_gain_details_date=itemView.findViewById(R.id.tv_item_commis_gain_details_date);
		}
	}

	@Override
	public CommisGainDetailsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		CommisGainDetailsAdapter.MyViewHolder viewHolder=new CommisGainDetailsAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_commis_gain_details, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(CommisGainDetailsAdapter.MyViewHolder holder, int position)
	{
		DistributionLogListResData distributionLogListResData=commisDetailsList.get(position);
		Glide.with(mContext).load(distributionLogListResData.getHeadUrl()).into(holder.civ_item_commis_gain_details_header);
		holder.tv_item_commis_gain_details_name.setText(distributionLogListResData.getNickName());
		// Builds "+", the amount and "元"; e.g. a money of 12.5 shows as "+12.5元". The amount
		// appears as whatever string the value converts to, with no rounding or fixed number of
		// decimals added here.
		holder.tv_item_commis_gain_details_money.setText("+"+distributionLogListResData.getMoney()+"元");
		// Only orderStatus 6 gets the finished, withdrawable label. Every other status, unknown
		// ones included, gets the in-progress, not-withdrawable label. Both branches set the text,
		// so a recycled row never keeps the old label.
		if(distributionLogListResData.getOrderStatus()==6)
		{
			holder.tv_item_commis_gain_details_state.setText("订单完成/可提现");
		}else {
			holder.tv_item_commis_gain_details_state.setText("订单进行中/不可提现");
		}
		// The Date constructor reads inTime as milliseconds since the epoch.
		holder.tv_item_commis_gain_details_date.setText(sdf.format(new Date(distributionLogListResData.getInTime())));
	}

	@Override
	public int getItemCount()
	{
		return commisDetailsList.size();
	}
}
