/*
 * Lists the goods of an order on the evaluation screen, showing each cart entry's goods thumbnail,
 * its full goods name and its payable price with a yuan sign. Rows have no click handling.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.net.netbean.order.ShopingCartResData;

import java.util.List;

public class PublishEvaluateGoodsAdapter extends RecyclerView.Adapter<PublishEvaluateGoodsAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_item_publish_evaluate_goods_image;
        private TextView tv_item_publish_evaluate_goods_name;
        private TextView tv_item_publish_evaluate_goods_price;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_item_publish_evaluate_goods_image = (ImageView) itemView.findViewById(R.id.iv_item_publish_evaluate_goods_image);
            tv_item_publish_evaluate_goods_name = (TextView) itemView.findViewById(R.id.tv_item_publish_evaluate_goods_name);
            tv_item_publish_evaluate_goods_price = (TextView) itemView.findViewById(R.id.tv_item_publish_evaluate_goods_price);
        }

    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ShopingCartResData> shopingcartLogList;

    public PublishEvaluateGoodsAdapter(Context context, List<ShopingCartResData> shopingcartLogList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.shopingcartLogList = shopingcartLogList;
    }

    @Override
    public PublishEvaluateGoodsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PublishEvaluateGoodsAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_publish_evaluate_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(PublishEvaluateGoodsAdapter.MyViewHolder holder, int position) {
        ShopingCartResData data = shopingcartLogList.get(position);

        // The image URL is read through the goods and its main image with no null check, so every
        // entry needs both.
        Glide.with(mContext).load(data.getGoods().getMainImage().getSmallUrl()).into(holder.iv_item_publish_evaluate_goods_image);
        holder.tv_item_publish_evaluate_goods_name.setText(data.getGoods().getName());
        // The price shown is the cart entry's present payable amount, not the goods' present price
        // used on the order detail rows.
        holder.tv_item_publish_evaluate_goods_price.setText("￥" + data.getPresentPayable());
    }

    @Override
    public int getItemCount() {
        return shopingcartLogList.size();
    }

}
