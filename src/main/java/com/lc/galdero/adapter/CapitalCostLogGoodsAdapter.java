/*
 * Shows a plain list of goods names, one TextView per name, as the inner list placed in each
 * CapitalCostLogAdapter row. The names list is held by reference and its size is the row count.
 * Each bind writes the name at that position directly into the row's text.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;

import java.util.List;

/**
 * 资金 消费记录 适配器（内层 商品列表）
 */
public class CapitalCostLogGoodsAdapter extends RecyclerView.Adapter<CapitalCostLogGoodsAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Comes from a cost record's goods names. The outer adapter only builds this adapter when that
     * list is non-null, so getItemCount can call size on it.
     */
    private List<String> goodsNameList;

    public CapitalCostLogGoodsAdapter(Context context, List<String> goodsNameList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.goodsNameList = goodsNameList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_capital_cost_log_goods, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        holder.tv_item_capital_cost_log_goods_name.setText(goodsNameList.get(position));

    }

    @Override
    public int getItemCount() {
        return goodsNameList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_capital_cost_log_goods_name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_item_capital_cost_log_goods_name = itemView.findViewById(R.id.tv_item_capital_cost_log_goods_name);

        }
    }
}
