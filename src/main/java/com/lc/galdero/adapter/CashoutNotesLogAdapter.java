/*
 * Shows a list of cash-out records in a RecyclerView, one inflated item_cashout_notes_log row per
 * CapitalIOListResData. The adapter reads the caller's list directly and keeps no copy, so the
 * caller must call the usual notify methods after changing it. Each bind fills three text views:
 * the record's end value, its date and its amount.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.capital.CapitalIOListResData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CashoutNotesLogAdapter extends RecyclerView.Adapter<CashoutNotesLogAdapter.MyViewHolder>
{

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<CapitalIOListResData> cashoutLogList;

	/**
	 * Shared by every bind; turns a time in epoch milliseconds into year, month and day, with
	 * Chinese unit characters between them.
	 */
	private SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日");

	public CashoutNotesLogAdapter(Context context, List<CapitalIOListResData> list)
	{
		mContext=context;
		mLayoutInflater=LayoutInflater.from(context);
		cashoutLogList=list;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder
	{

		private TextView tv_cashout_notes_log_to, tv_cashout_notes_log_date, tv_cashout_notes_log_money;

		public MyViewHolder(View itemView)
		{
			super(itemView);
			tv_cashout_notes_log_to=itemView.findViewById(R.id.tv_cashout_notes_log_to);
			tv_cashout_notes_log_date=itemView.findViewById(R.id.tv_cashout_notes_log_date);
			tv_cashout_notes_log_money=itemView.findViewById(R.id.tv_cashout_notes_log_money);
		}
	}

	@Override
	public CashoutNotesLogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		CashoutNotesLogAdapter.MyViewHolder viewHolder=new CashoutNotesLogAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_cashout_notes_log, parent, false));
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(CashoutNotesLogAdapter.MyViewHolder holder, int position)
	{
		CapitalIOListResData capitalIOListResData=cashoutLogList.get(position);
		holder.tv_cashout_notes_log_to.setText(capitalIOListResData.getEnd());
		// getInTime is passed to the Date constructor, so it is read as milliseconds since the
		// epoch.
		holder.tv_cashout_notes_log_date.setText(sdf.format(new Date(capitalIOListResData.getInTime())));
		// The amount always gets a leading plus sign, e.g. 50 becomes "+50".
		holder.tv_cashout_notes_log_money.setText("+"+capitalIOListResData.getIoMoney());
	}

	@Override
	public int getItemCount()
	{
		return cashoutLogList.size();
	}

}
