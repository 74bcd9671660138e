/*
 * Shows goods that can be exchanged for points: each row has the main image loaded by Glide, a
 * name and a description cut from the goods name, and the point value. Tapping a row opens
 * GoodsDetailsActivity with the goods' uuid under goodsId and showMode set to exchange. The
 * adapter keeps the list passed to it and reads it again when a row is clicked.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.net.netbean.goods.GoodsResData;

import java.util.List;

public class SigninPointExchangeAdapter extends RecyclerView.Adapter<SigninPointExchangeAdapter.MyViewHolder> {

    private List<GoodsResData> goodsList;
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CustomCornerImageView cciv_item_signin_point_exchange_image;
        private TextView tv_item_signin_point_exchange_name;
        private TextView tv_item_signin_point_exchange_des;
        private TextView tv_item_signin_point_exchange_value;

        public MyViewHolder(View view) {
            super(view);
            cciv_item_signin_point_exchange_image = view.findViewById(R.id.cciv_item_signin_point_exchange_image);
            tv_item_signin_point_exchange_name = view.findViewById(R.id.tv_item_signin_point_exchange_name);
            tv_item_signin_point_exchange_des = view.findViewById(R.id.tv_item_signin_point_exchange_des);
            tv_item_signin_point_exchange_value = view.findViewById(R.id.tv_item_signin_point_exchange_value);
        }
    }

    public SigninPointExchangeAdapter(Context mContext, List<GoodsResData> goodsList) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.goodsList = goodsList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_signin_point_exchange, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        GoodsResData data = goodsList.get(position);
        Glide.with(mContext).load(data.getMainImage().getUrl()).into(holder.cciv_item_signin_point_exchange_image);
        // Runs of two or more whitespace characters collapse to one space, the ends are trimmed,
        // and the text then splits on single spaces. A name "Tea  Set  Gift" gives ["Tea", "Set",
        // "Gift"]: the first word becomes the name, the second the description, and any further
        // words are not shown.
        String[] ss = data.getName().replaceAll("\\s{2,}", " ").trim().split(" ");
        if (ss.length >= 1) {
            holder.tv_item_signin_point_exchange_name.setText(ss[0]);
        } else {
            holder.tv_item_signin_point_exchange_name.setText("");
        }
        // A one-word name leaves the description blank. Setting empty text keeps a recycled holder
        // from showing an earlier row's description.
        if (ss.length >= 2) {
            holder.tv_item_signin_point_exchange_des.setText(ss[1]);
        } else {
            holder.tv_item_signin_point_exchange_des.setText("");
        }
        // Concatenating with an empty string makes a String, so TextView takes the value as text
        // rather than through setText(int), which treats an int as a resource id.
        holder.tv_item_signin_point_exchange_value.setText(data.getIntegral() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                // The item is fetched again at click time, using the position captured at bind.
                intent.putExtra("goodsId", goodsList.get(position).getUuId());
                intent.putExtra("showMode", "exchange");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }
}
