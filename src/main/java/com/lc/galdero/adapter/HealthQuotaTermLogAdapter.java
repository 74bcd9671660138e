/*
 * Lists MarkChartEntity records for one health indicator, one item_health_quota_term_log row each.
 * Every row shows the entity's full date text and its value with a unit string that is fixed when
 * the adapter is built.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.customView.curvechartMark.MarkChartEntity;

import java.util.List;

/**
 * 健康指标项的记录适配器
 *
 */

public class HealthQuotaTermLogAdapter extends RecyclerView.Adapter<HealthQuotaTermLogAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<MarkChartEntity> logList;
    /**
     * Supplied by the caller and appended as given; string concatenation prints a null unit as
     * "null".
     */
    private String unit;

    public HealthQuotaTermLogAdapter(Context context, List<MarkChartEntity> list, String unit) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.logList = list;
        this.unit = unit;
    }

    @Override
    public HealthQuotaTermLogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HealthQuotaTermLogAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_health_quota_term_log, parent, false));
    }

    @Override
    public void onBindViewHolder(final HealthQuotaTermLogAdapter.MyViewHolder holder, final int position) {
        // Uses getTextWhole rather than a shortened label for the date column.
        holder.tv_item_health_quota_term_date.setText(logList.get(position).getTextWhole());
        // A value of 5.6 with unit "x" shows "5.6x".
        holder.tv_item_health_quota_term_value.setText(logList.get(position).getValue() + unit);
    }

    @Override
    public int getItemCount() {
        // The record list must be non-null; its size sets the row count.
        return logList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_health_quota_term_date;
        private TextView tv_item_health_quota_term_value;

        public MyViewHolder(View view) {
            super(view);
            tv_item_health_quota_term_date = (TextView) view.findViewById(R.id.tv_item_health_quota_term_date);
            tv_item_health_quota_term_value = (TextView) view.findViewById(R.id.tv_item_health_quota_term_value);
        }
    }
}
