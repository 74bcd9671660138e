/*
 * Lists point-gain records, each row showing the record's remark, its change time as month/day
 * hour:minute, and the change quantity as a whole number with a leading plus sign and a points
 * suffix.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.capital.FinancialDetailsResData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PointGainLogAdapter extends RecyclerView.Adapter<PointGainLogAdapter.MyViewHolder> {

    /**
     * One formatter instance is shared by every bind. The pattern gives output such as "03/07
     * 14:05".
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_point_gain_log_type;
        private TextView tv_point_gain_log_time;
        private TextView tv_point_gain_log_num;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_point_gain_log_type = (TextView) itemView.findViewById(R.id.tv_point_gain_log_type);
            tv_point_gain_log_time = (TextView) itemView.findViewById(R.id.tv_point_gain_log_time);
            tv_point_gain_log_num = (TextView) itemView.findViewById(R.id.tv_point_gain_log_num);
        }

    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FinancialDetailsResData> logList;

    public PointGainLogAdapter(Context context, List<FinancialDetailsResData> logList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.logList = logList;
    }

    @Override
    public PointGainLogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PointGainLogAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_point_gain_log, parent, false));
    }

    @Override
    public void onBindViewHolder(PointGainLogAdapter.MyViewHolder holder, int position) {
        FinancialDetailsResData curData = logList.get(position);

        // The quantity is cut at its first dot, not rounded, so 12.9 shows as "12" and 40 shows as
        // "40".
        String point = curData.getChangeQuantity().toString();
        // 去掉小数部分
        if (point.indexOf(".") != -1) {
            point = point.substring(0, point.indexOf("."));
        }

        holder.tv_point_gain_log_type.setText(curData.getRemark());
        holder.tv_point_gain_log_time.setText(sdf.format(new Date(curData.getChangeDate())));
        // A quantity of 12.9 is shown as "+12积分".
        holder.tv_point_gain_log_num.setText("+" + point + "积分");
    }

    @Override
    public int getItemCount() {
        return logList.size();
    }

}
