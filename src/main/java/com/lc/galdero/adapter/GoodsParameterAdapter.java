/*
 * Shows goods parameters as name and value pairs, one row each, in list order. It is a plain
 * binder that reads the list it is given and reacts to no clicks.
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
import com.lc.galdero.net.netbean.goods.GoodsParamConfigResData;

import java.util.List;

public class GoodsParameterAdapter extends RecyclerView.Adapter<GoodsParameterAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Kept by reference; after the caller changes this list, it must notify the adapter before the
     * rows update.
     */
    private List<GoodsParamConfigResData> paramList;

    public GoodsParameterAdapter(Context context, List<GoodsParamConfigResData> paramList) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.paramList = paramList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_goods_parameter, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // getName goes to the left label and getValue to the description label of the same row.
        GoodsParamConfigResData curParam = paramList.get(position);
        holder.tv_item_goods_parameter_name.setText(curParam.getName());
        holder.tv_item_goods_parameter_des.setText(curParam.getValue());
    }

    @Override
    public int getItemCount() {
        return paramList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_item_goods_parameter_name;
        private TextView tv_item_goods_parameter_des;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
             tv_item_goods_parameter_name = itemView.findViewById(R.id.tv_item_goods_parameter_name);
             tv_item_goods_parameter_des = itemView.findViewById(R.id.tv_item_goods_parameter_des);
        }
    }
}
