/*
 * Lists the users who helped with a shared-order cashback, one row each showing avatar, nickname,
 * help time and the amount they received. Each bind reads the row's ShareOrderHelpLog and loads
 * its avatar through Glide, or falls back to a bundled default. It formats the help time with a
 * shared date format and places the amount inside fixed text. Rows have no click handling.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.net.netbean.order.ShareOrderHelpLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 返现详情 帮忙 用户列表 适配器
 */
public class CashbackDetailsHelpListAdapter extends RecyclerView.Adapter<CashbackDetailsHelpListAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference; its size is the row count and each position reads one entry.
     */
    private List<ShareOrderHelpLog> helpList;

    /**
     * One formatter shared by all rows, giving the date and the time down to seconds in the
     * device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

    public CashbackDetailsHelpListAdapter(Context context, List<ShareOrderHelpLog> helpList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.helpList = helpList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_cashback_details_help_list_user, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final ShareOrderHelpLog curHelper = helpList.get(position);

        // A null or empty head URL counts as having no avatar. Clearing first cancels any Glide
        // load still pending for this recycled view, so it cannot replace the default image
        // afterward.
        if (curHelper.getHeadUrl() == null || "".equals(curHelper.getHeadUrl())) {
            Glide.with(mContext).clear(holder.civ_item_cashback_details_help_user_header);
            holder.civ_item_cashback_details_help_user_header.setImageResource(R.mipmap.user_header_default);
        } else {
            Glide.with(mContext).load(curHelper.getHeadUrl()).into(holder.civ_item_cashback_details_help_user_header);
        }
        holder.tv_item_cashback_details_help_user_name.setText(curHelper.getNickName());
        // getHelpTime is taken as epoch milliseconds by the Date constructor.
        holder.tv_item_cashback_details_help_user_time.setText(sdf.format(new Date(curHelper.getHelpTime())));
        // The amount is inserted between a fixed prefix and suffix exactly as getHelpMoney returns
        // it, with no rounding or number formatting.
        holder.tv_item_cashback_details_help_user_money.setText("获得" + curHelper.getHelpMoney() + "元");

    }

    @Override
    public int getItemCount() {
        return helpList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        //头像
        private CircleImageView civ_item_cashback_details_help_user_header;
        //名字
        private TextView tv_item_cashback_details_help_user_name;
        //帮忙时间
        private TextView tv_item_cashback_details_help_user_time;
        //获得金额
        private TextView tv_item_cashback_details_help_user_money;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            civ_item_cashback_details_help_user_header = itemView.findViewById(R.id.civ_item_cashback_details_help_user_header);
            tv_item_cashback_details_help_user_name = itemView.findViewById(R.id.tv_item_cashback_details_help_user_name);
            tv_item_cashback_details_help_user_time = itemView.findViewById(R.id.tv_item_cashback_details_help_user_time);
            tv_item_cashback_details_help_user_money = itemView.findViewById(R.id.tv_item_cashback_details_help_user_money);

        }
    }
}
