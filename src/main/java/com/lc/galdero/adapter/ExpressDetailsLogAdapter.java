/*
 * Renders a parcel's logistics trail as a timeline, one row per LogisticsInfo showing its text and
 * time. The first row gets an end-style dot and an accent colour; every other row gets a plain
 * node dot and dark grey text.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.order.LogisticsInfo;

import java.util.List;

public class ExpressDetailsLogAdapter extends RecyclerView.Adapter<ExpressDetailsLogAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<LogisticsInfo> logList;

    public ExpressDetailsLogAdapter(Context context, List<LogisticsInfo> logList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        this.logList = logList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_express_details_log, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each branch sets the icon and both text colours, which matters because holders are
        // recycled: a holder that last showed position 0 would otherwise stay purple lower down.
        // For example, with 3 entries, position 0 uses #bb53fa with the end dot, and positions 1
        // and 2 use #333333 with node dots.
        if (position == 0) {
            holder.iv_item_express_log_icon.setImageResource(R.drawable.dot_timeline_express_log_end);
            holder.tv_item_express_log_words.setTextColor(Color.parseColor("#bb53fa"));
            holder.tv_item_express_log_time.setTextColor(Color.parseColor("#bb53fa"));
        } else {
            holder.iv_item_express_log_icon.setImageResource(R.drawable.dot_timeline_express_log_node);
            holder.tv_item_express_log_words.setTextColor(Color.parseColor("#333333"));
            holder.tv_item_express_log_time.setTextColor(Color.parseColor("#333333"));
        }

        // getContext() supplies the description text and getFtime() supplies the time string.
        holder.tv_item_express_log_words.setText(logList.get(position).getContext());
        holder.tv_item_express_log_time.setText(logList.get(position).getFtime());
    }

    @Override
    public int getItemCount() {
        return logList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_express_log_icon;
        private TextView tv_item_express_log_words;
        private TextView tv_item_express_log_time;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_item_express_log_icon = itemView.findViewById(R.id.iv_item_express_log_icon);
            tv_item_express_log_words = itemView.findViewById(R.id.tv_item_express_log_words);
            tv_item_express_log_time = itemView.findViewById(R.id.tv_item_express_log_time);
        }
    }
}
