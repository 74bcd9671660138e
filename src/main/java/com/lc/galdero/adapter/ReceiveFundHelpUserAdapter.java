/*
 * Shows the users who helped a fund as RecyclerView rows, each with a round avatar, nickname,
 * formatted time, amount with a yuan sign and a new-user badge. The constructor keeps the caller's
 * list and an inflater. Each holder looks up its five views once, and onBindViewHolder fills them
 * from the list entry at the given position. getItemCount reads the same list, so changes to it
 * only appear after the adapter is notified.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.net.netbean.user.ShareWeightUserHelpList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReceiveFundHelpUserAdapter extends RecyclerView.Adapter<ReceiveFundHelpUserAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ShareWeightUserHelpList> helpList;
    /**
     * One formatter is reused for every bind. SimpleDateFormat is not thread-safe, but binding
     * only runs on the RecyclerView's main thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Caches the row's child views so that binding a recycled row repeats no findViewById calls.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        //添加基金用户头像
        private CircleImageView civ_item_receive_fund_help_user_head;
        //添加基金用户姓名
        private TextView tv_item_receive_fund_help_user_name;
        //添加基金捐赠时间
        private TextView tv_item_receive_fund_help_user_time;
        //添加捐赠金额
        private TextView tv_item_receive_fund_help_user_money;
        //新用户标志
        private ImageView iv_item_receive_fund_help_user_new;

        public MyViewHolder(View view){
            super(view);
            civ_item_receive_fund_help_user_head = (CircleImageView) view.findViewById(R.id.civ_item_receive_fund_help_user_head);
            tv_item_receive_fund_help_user_name = (TextView) view.findViewById(R.id.tv_item_receive_fund_help_user_name);
            tv_item_receive_fund_help_user_time = (TextView) view.findViewById(R.id.tv_item_receive_fund_help_user_time);
            tv_item_receive_fund_help_user_money = (TextView) view.findViewById(R.id.tv_item_receive_fund_help_user_money);
            iv_item_receive_fund_help_user_new = (ImageView) view.findViewById(R.id.iv_item_receive_fund_help_user_new);
        }
    }

    public ReceiveFundHelpUserAdapter(Context mContext, List<ShareWeightUserHelpList> helpList) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.helpList = helpList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReceiveFundHelpUserAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_receive_fund_help_user, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ShareWeightUserHelpList help = helpList.get(position);
        // A null or empty URL takes the else branch. Clearing Glide on the recycled view first
        // stops an image still loading for an earlier row from replacing the default avatar.
        if (help.getHeadUrl() != null && !"".equals(help.getHeadUrl()))
            Glide.with(mContext).load(help.getHeadUrl()).into(holder.civ_item_receive_fund_help_user_head);
        else {
            Glide.with(mContext).clear(holder.civ_item_receive_fund_help_user_head);
            holder.civ_item_receive_fund_help_user_head.setImageResource(R.mipmap.user_header_default);
        }
        holder.tv_item_receive_fund_help_user_name.setText(help.getNickname());
        // getTime is passed to Date(long), so it is read as milliseconds since the epoch and shown
        // in the device's default time zone.
        holder.tv_item_receive_fund_help_user_time.setText(sdf.format(new Date(help.getTime())));
        holder.tv_item_receive_fund_help_user_money.setText("￥" + help.getHelpMoney());
        // Only the value 1 shows the badge. Both branches set visibility because a recycled holder
        // keeps the previous row's state, and INVISIBLE keeps the badge's space so the row layout
        // does not shift.
        if (help.getIsNewUser() == 1)
            holder.iv_item_receive_fund_help_user_new.setVisibility(View.VISIBLE);
        else
            holder.iv_item_receive_fund_help_user_new.setVisibility(View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return helpList.size();
    }
}
