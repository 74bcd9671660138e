/*
 * Lists won prizes, each row showing the prize picture loaded by Glide, the prize name and its
 * creation date. Tapping a row opens the prize detail screen, and the prize's id is passed as the
 * "prizeId" extra.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.PrizeDetailsActivity;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.net.netbean.user.LotteryListAppDto;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrizeListAdapter extends RecyclerView.Adapter<PrizeListAdapter.MyViewHolder> {

    /**
     * The formatter is shared by all binds and renders creation times as year.month.day.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CustomCornerImageView cciv_item_prize_list_image;
        private TextView tv_item_prize_list_name;
        private TextView tv_item_prize_list_time;

        public MyViewHolder(View itemView) {
            super(itemView);

            cciv_item_prize_list_image = (CustomCornerImageView) itemView.findViewById(R.id.cciv_item_prize_list_image);
            tv_item_prize_list_name = (TextView) itemView.findViewById(R.id.tv_item_prize_list_name);
            tv_item_prize_list_time = (TextView) itemView.findViewById(R.id.tv_item_prize_list_time);
        }

    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<LotteryListAppDto> prizeList;

    public PrizeListAdapter(Context context, List<LotteryListAppDto> prizeList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.prizeList = prizeList;
    }

    @Override
    public PrizeListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrizeListAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_prize_list, parent, false));
    }

    @Override
    public void onBindViewHolder(PrizeListAdapter.MyViewHolder holder, int position) {
        // Declared final so the click listener below can capture the prize at this position.
        final LotteryListAppDto curPrize = prizeList.get(position);

        Glide.with(mContext).load(curPrize.getPrizePicUrl()).into(holder.cciv_item_prize_list_image);
        holder.tv_item_prize_list_name.setText(curPrize.getPrizeName());
        // The creation time is passed straight to the Date constructor and then formatted with the
        // shared pattern.
        holder.tv_item_prize_list_time.setText(sdf.format(new Date(curPrize.getCreateTime())));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each bind replaces the listener, so a recycled row always opens the prize it is
                // currently showing.
                Intent intent = new Intent(mContext, PrizeDetailsActivity.class);
                intent.putExtra("prizeId", curPrize.getUuId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return prizeList.size();
    }

}
