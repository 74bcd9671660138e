/*
 * Shows a parcel's tracking steps as a vertical timeline. Each row has a date, a time, a node dot
 * with connecting lines above and below it, and the step's text. Only the row's position decides
 * how the node is drawn. The first row gets a light dot, the others a dark one, and the lines are
 * hidden at the two ends of the list.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.order.LogisticsInfo;

import java.util.List;

public class PrizeDetailsExpressLogAdapter extends RecyclerView.Adapter<PrizeDetailsExpressLogAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_prize_express_log_date;
        private TextView tv_item_prize_express_log_time;
        private View view_item_prize_express_log_lead_upper;
        private ImageView iv_item_prize_express_log_node;
        private View view_item_prize_express_log_lead_down;
        private TextView tv_item_prize_express_log_words;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_item_prize_express_log_date = (TextView) itemView.findViewById(R.id.tv_item_prize_express_log_date);
            tv_item_prize_express_log_time = (TextView) itemView.findViewById(R.id.tv_item_prize_express_log_time);
            view_item_prize_express_log_lead_upper = (View) itemView.findViewById(R.id.view_item_prize_express_log_lead_upper);
            iv_item_prize_express_log_node = (ImageView) itemView.findViewById(R.id.iv_item_prize_express_log_node);
            view_item_prize_express_log_lead_down = (View) itemView.findViewById(R.id.view_item_prize_express_log_lead_down);
            tv_item_prize_express_log_words = (TextView) itemView.findViewById(R.id.tv_item_prize_express_log_words);
        }

    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<LogisticsInfo> logList;

    public PrizeDetailsExpressLogAdapter(Context context, List<LogisticsInfo> logList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.logList = logList;
    }

    @Override
    public PrizeDetailsExpressLogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrizeDetailsExpressLogAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_prize_details_express_log, parent, false));
    }

    @Override
    public void onBindViewHolder(PrizeDetailsExpressLogAdapter.MyViewHolder holder, int position) {
        LogisticsInfo curData = logList.get(position);

        // The time string is split on spaces. The part before the first space is the date and the
        // next part is the time, so the string must contain at least one space.
        String[] times = curData.getFtime().split(" ");

        holder.tv_item_prize_express_log_date.setText(times[0]);
        holder.tv_item_prize_express_log_time.setText(times[1]);

        // Position 0 is checked first, so in a one-item list that row gets the light dot, no upper
        // line and no lower line.
        if (position == 0) {
            holder.iv_item_prize_express_log_node.setImageResource(R.drawable.dot_prize_details_express_log_light);
            // INVISIBLE is used instead of GONE so the hidden line still takes its space in the
            // row's layout.
            holder.view_item_prize_express_log_lead_upper.setVisibility(View.INVISIBLE);
            holder.view_item_prize_express_log_lead_down.setVisibility(position == logList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        } else if (position == logList.size() - 1) {
            holder.iv_item_prize_express_log_node.setImageResource(R.drawable.dot_prize_details_express_log_dark);
            holder.view_item_prize_express_log_lead_upper.setVisibility(View.VISIBLE);
            holder.view_item_prize_express_log_lead_down.setVisibility(View.INVISIBLE);
        } else {
            holder.iv_item_prize_express_log_node.setImageResource(R.drawable.dot_prize_details_express_log_dark);
            holder.view_item_prize_express_log_lead_upper.setVisibility(View.VISIBLE);
            holder.view_item_prize_express_log_lead_down.setVisibility(View.VISIBLE);
        }

        // The step text comes from the record's context field.
        holder.tv_item_prize_express_log_words.setText(curData.getContext());
    }

    @Override
    public int getItemCount() {
        return logList.size();
    }

}
