/*
 * Lists cost records, each showing its change time, the quantity with a minus sign, and a nested
 * list of the goods names. For each bound row that has goods, onBindViewHolder builds a fresh
 * CapitalCostLogGoodsAdapter with a vertical LinearLayoutManager and attaches it to the row's
 * inner RecyclerView. Rows without goods hide that inner list.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.capital.FinancialDetailsResData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 资金 消费记录 适配器
 */
public class CapitalCostLogAdapter extends RecyclerView.Adapter<CapitalCostLogAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FinancialDetailsResData> logList;
    /**
     * Overwritten on every bind that has goods, so it refers only to the inner adapter most
     * recently created, not to any particular row's.
     */
    private CapitalCostLogGoodsAdapter capitalCostLogGoodsAdapter;

    /**
     * One formatter shared by all rows; it formats in the device's default time zone and locale.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");

    public CapitalCostLogAdapter(Context context, List<FinancialDetailsResData> logList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.logList = logList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_capital_cost_log, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        final FinancialDetailsResData data = logList.get(position);

        List<String> goodsNames = data.getGoodsNames();
        // A null goods list hides the inner list. An empty list still shows it, with zero rows.
        if (goodsNames == null) {
            holder.rv_item_capital_cost_log_goods_list.setVisibility(View.GONE);
        } else {
            holder.rv_item_capital_cost_log_goods_list.setVisibility(View.VISIBLE);
            // Tells the inner RecyclerView that its own size does not change when its items
            // change, so it can skip relayout on such updates.
            holder.rv_item_capital_cost_log_goods_list.setHasFixedSize(true);
            capitalCostLogGoodsAdapter = new CapitalCostLogGoodsAdapter(mContext, goodsNames);
            holder.rv_item_capital_cost_log_goods_list.setLayoutManager(new LinearLayoutManager(mContext));
            holder.rv_item_capital_cost_log_goods_list.setAdapter(capitalCostLogGoodsAdapter);
        }

        // getChangeDate is taken as epoch milliseconds by the Date constructor.
        holder.tv_item_capital_cost_log_time.setText(sdf.format(new Date(data.getChangeDate())));
        // The quantity is shown with a leading minus; a quantity of 30 shows as "-30".
        holder.tv_item_capital_cost_log_number.setText("-" + data.getChangeQuantity());

    }

    @Override
    public int getItemCount() {
        return logList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private RecyclerView rv_item_capital_cost_log_goods_list;
        private TextView tv_item_capital_cost_log_time;
        private TextView tv_item_capital_cost_log_number;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            rv_item_capital_cost_log_goods_list = itemView.findViewById(R.id.rv_item_capital_cost_log_goods_list);
            tv_item_capital_cost_log_time = itemView.findViewById(R.id.tv_item_capital_cost_log_time);
            tv_item_capital_cost_log_number = itemView.findViewById(R.id.tv_item_capital_cost_log_number);

        }
    }

}
