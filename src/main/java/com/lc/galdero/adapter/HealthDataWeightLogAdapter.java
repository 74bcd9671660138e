/*
 * Shows weight records held as ChartEntity items in a RecyclerView, one
 * item_health_data_weight_log row each. Every bind reads the stored weight-unit preference. It
 * then writes the record's date text with slashes turned into hyphens, followed by its value with
 * the chosen unit appended.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.customView.curvechart.ChartEntity;
import com.galdero.common.sp.SPInit;

import java.util.List;

/**
 * 健康数据中的体重记录适配器
 *
 */

public class HealthDataWeightLogAdapter extends RecyclerView.Adapter<HealthDataWeightLogAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ChartEntity> weightLogList;

    public HealthDataWeightLogAdapter(Context context, List<ChartEntity> weightLogList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.weightLogList = weightLogList;
    }

    @Override
    public HealthDataWeightLogAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HealthDataWeightLogAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_health_data_weight_log, parent, false));
    }

    @Override
    public void onBindViewHolder(final HealthDataWeightLogAdapter.MyViewHolder holder, final int position) {
        String unit = "";
        // The preference is read on every bind, so a changed unit shows on rows as they are
        // rebound. A setting of 1 selects "斤" and any other value selects "kg". Only the suffix
        // changes; the value itself is not converted.
        if (SPInit.getWeightUnit(mContext) == 1) {
            unit = "斤";
        } else {
            unit = "kg";
        }
        // replaceAll takes a regular expression, in which "/" is a plain character, so "a/b/c"
        // becomes "a-b-c".
        holder.tv_item_health_data_weight_date.setText(weightLogList.get(position).getText().replaceAll("/", "-"));
        // The value is joined to the unit by string concatenation; a value of 60.5 with setting 1
        // shows "60.5斤".
        holder.tv_item_health_data_weight_value.setText(weightLogList.get(position).getValue() + unit);
    }

    @Override
    public int getItemCount() {
        return weightLogList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_health_data_weight_date;
        private TextView tv_item_health_data_weight_value;

        public MyViewHolder(View view) {
            super(view);
            tv_item_health_data_weight_date = (TextView) view.findViewById(R.id.tv_item_health_data_weight_date);
            tv_item_health_data_weight_value = (TextView) view.findViewById(R.id.tv_item_health_data_weight_value);
        }
    }
}
