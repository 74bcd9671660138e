/*
 * Shows the goods of an order in a refund request, one row per ShopingCartResData in the caller's
 * list, with image, name, description, price and quantity. Binding reads the goods object nested
 * in each entry and splits its name into two display parts.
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
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netbean.order.ShopingCartResData;

import java.util.List;

public class ApplyRefundGoodsAdapter extends RecyclerView.Adapter<ApplyRefundGoodsAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ShopingCartResData> shopingcartLogList;

    public ApplyRefundGoodsAdapter(Context context, List<ShopingCartResData> shopingcartLogList){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.shopingcartLogList = shopingcartLogList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_apply_refund_goods,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Each entry must return a goods object from getGoods, since the image and name are read
        // from it without a check.
        ShopingCartResData shopingCartResData = shopingcartLogList.get(position);

        GoodsResData goodsResData = shopingCartResData.getGoods();

        // With no main image, any pending Glide load on this reused view is cleared before the
        // placeholder is set, so an older request cannot later replace the placeholder.
        if(goodsResData.getMainImage() == null){
            Glide.with(mContext).clear(holder.iv_item_apply_refund_goods_image);
            holder.iv_item_apply_refund_goods_image.setImageResource(R.mipmap.galdero_placeholder);
        }else{
            Glide.with(mContext).load(goodsResData.getMainImage().getSmallUrl()).into(holder.iv_item_apply_refund_goods_image);
        }

        // Runs of two or more whitespace characters become one space, then the name is split on
        // spaces. For example, "Red  Wine 750ml" gives name "Red" and description "Wine", and
        // later parts are not shown. A single tab is not collapsed and so does not split the name.
        String goods_name = goodsResData.getName().replaceAll("\\s{2,}", " ").trim();
        if(goods_name.split(" ").length >= 1){
            holder.tv_item_apply_refund_goods_name.setText(goods_name.split(" ")[0]);
        }else {
            holder.tv_item_apply_refund_goods_name.setText("");
        }
        if(goods_name.split(" ").length >= 2){
            holder.tv_item_apply_refund_goods_des.setText(goods_name.split(" ")[1]);
        }else {
            holder.tv_item_apply_refund_goods_des.setText("");
        }

        // Price is the entry's present payable amount after a yuan sign, and quantity reads like
        // "x 2".
        holder.tv_item_apply_refund_goods_price.setText("￥" + shopingCartResData.getPresentPayable());

        holder.tv_item_apply_refund_goods_number.setText("x " + shopingCartResData.getPurchaseQuantity());

    }

    @Override
    public int getItemCount() {
        return shopingcartLogList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_item_apply_refund_goods_image;
        private TextView tv_item_apply_refund_goods_name;
        private TextView tv_item_apply_refund_goods_des;
        private TextView tv_item_apply_refund_goods_price;
        private TextView tv_item_apply_refund_goods_number;

        public MyViewHolder(View itemView){

            super(itemView);

            iv_item_apply_refund_goods_image = itemView.findViewById(R.id.iv_item_apply_refund_goods_image);
            tv_item_apply_refund_goods_name = itemView.findViewById(R.id.tv_item_apply_refund_goods_name);
            tv_item_apply_refund_goods_des = itemView.findViewById(R.id.tv_item_apply_refund_goods_des);
            tv_item_apply_refund_goods_price = itemView.findViewById(R.id.tv_item_apply_refund_goods_price);
            tv_item_apply_refund_goods_number = itemView.findViewById(R.id.tv_item_apply_refund_goods_number);

        }

    }

}
