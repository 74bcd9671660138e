/*
 * Shows recommended goods in a RecyclerView, with one row per element of the list passed to the
 * constructor. Each bound row gets the goods name, the present price prefixed with a yuan sign,
 * and a main image loaded by Glide. A click listener receives the row's position and the clicked
 * view, but only when it was registered through setOnItemClickListener before that row was bound.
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
import com.lc.galdero.bean.RecommondGoodBean;
import com.lc.galdero.customView.CustomCornerImageView;

import java.util.List;

public class RecommondGoodsAdapter extends RecyclerView.Adapter<RecommondGoodsAdapter.MyViewHolder> {

    /**
     * The list is held by reference; getItemCount and onBindViewHolder read it directly, so
     * changes made to it show only after the RecyclerView is notified.
     */
    private List<RecommondGoodBean.Data> list;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    protected OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(int position, View view);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomCornerImageView cci_good_img;
        private TextView goods_name_tv;
        private TextView price_tv;
        private TextView go_buy_tv;

        public MyViewHolder(View view) {
            super(view);
            cci_good_img=view.findViewById(R.id.cci_good_img);
            goods_name_tv=view.findViewById(R.id.goods_name_tv);
            price_tv=view.findViewById(R.id.price_tv);
            go_buy_tv=view.findViewById(R.id.go_buy_tv);
        }
    }

    public RecommondGoodsAdapter(Context mContext, List<RecommondGoodBean.Data> list) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_recommend_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        RecommondGoodBean.Data data = list.get(position);
        holder.goods_name_tv.setText(data.getGoodsName());
        holder.price_tv.setText("￥"+data.getPresentPrice());
        Glide.with(mContext).load(data.getMainImageUrl()).into(holder.cci_good_img);

        if (mItemClickListener != null) {
            // The lambda captures the position given at bind time, so the callback reports that
            // value even if the row later moves without being rebound.
            holder.itemView.setOnClickListener((v) -> mItemClickListener.onItemClick(position, v));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
