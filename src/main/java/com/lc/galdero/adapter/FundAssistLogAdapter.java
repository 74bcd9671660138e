/*
 * Lists the users who helped a weight-loss fund, one row each with avatar, nickname, time of help
 * and amount added. The adapter only reads the list passed to its constructor. Rows are bound from
 * ShareWeightUserHelpList beans, and no row reacts to taps.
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
import com.lc.galdero.net.netbean.user.ShareWeightUserHelpList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FundAssistLogAdapter extends RecyclerView.Adapter<FundAssistLogAdapter.MyViewHolder> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ShareWeightUserHelpList> helpList;

    public FundAssistLogAdapter(Context mContext, List<ShareWeightUserHelpList> helpList) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.helpList = helpList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_fund_assist_log, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ShareWeightUserHelpList list = helpList.get(position);

        // Both a null and an empty head URL fall back to the bundled default avatar. Loading into
        // the view on every bind also replaces any image that a recycled row still shows.
        if(list.getHeadUrl() != null && !"".equals(list.getHeadUrl())){
            Glide.with(mContext).load(list.getHeadUrl()).into(holder.civ_item_fund_assist_log_head);
        } else {
            Glide.with(mContext).load(R.mipmap.user_header_default).into(holder.civ_item_fund_assist_log_head);
        }

        holder.tv_item_fund_assist_log_name.setText(list.getNickname());
        // getTime is read as epoch milliseconds and formatted with seconds in the device's default
        // time zone. One formatter is shared by all rows of this adapter.
        holder.tv_item_fund_assist_log_time.setText(sdf.format(new Date(list.getTime())));
        // The amount gets a "+ " prefix with a space, so a help money of 5 shows as + 5.
        holder.tv_item_fund_assist_log_money.setText("+ " + list.getHelpMoney());
    }

    @Override
    public int getItemCount() {
        return helpList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView civ_item_fund_assist_log_head;
        private TextView tv_item_fund_assist_log_name;
        private TextView tv_item_fund_assist_log_time;
        private TextView tv_item_fund_assist_log_money;

        public MyViewHolder(View itemView) {
            super(itemView);
            civ_item_fund_assist_log_head = itemView.findViewById(R.id.civ_item_fund_assist_log_head);
            tv_item_fund_assist_log_name = itemView.findViewById(R.id.tv_item_fund_assist_log_name);
            tv_item_fund_assist_log_time = itemView.findViewById(R.id.tv_item_fund_assist_log_time);
            tv_item_fund_assist_log_money = itemView.findViewById(R.id.tv_item_fund_assist_log_money);
        }
    }

}
