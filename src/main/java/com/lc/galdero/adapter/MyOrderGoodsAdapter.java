/*
 * Binds the cart entries of one order into rows, one row per goods item. Each row shows the image,
 * the name split into a title and a description, an activity reward note, a price and a quantity.
 * The parent order is shared by every row: its pay type picks cash or points pricing, and its
 * refund status picks which details screen a tap opens. Rows are built by MyOrderAftersaleAdapter,
 * one adapter instance per order row.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.OrderDetailsActivity;
import com.lc.galdero.activity.RefundDetailsActivity;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netbean.order.ShopingCartResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;

import java.util.List;

/**
 * 我的订单-里面商品
 */
public class MyOrderGoodsAdapter extends RecyclerView.Adapter<MyOrderGoodsAdapter.MyViewHolder>{

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ShopingCartResData> shopingcartLogList;
    /**
     * The parent order of every entry in shopingcartLogList, read at bind time and again when a
     * row is clicked.
     */
    private ShopingOrderResData order;

    public MyOrderGoodsAdapter(Context context, List<ShopingCartResData> shopingcartLogList,ShopingOrderResData order){
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.shopingcartLogList = shopingcartLogList;
        this.order = order;
    }
    @Override
    public MyOrderGoodsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new MyOrderGoodsAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_order_goods, parent,false));
    }
    @Override
    public void onBindViewHolder(MyOrderGoodsAdapter.MyViewHolder holder, int position) {
        final ShopingCartResData data = shopingcartLogList.get(position);
        // Every cart entry is expected to carry a goods object; its fields drive all of the row's
        // views.
        final GoodsResData goods=data.getGoods();
        //是否显示奖励
        if(goods.getIsActivityGoods() == 1){//是活动商品
            holder.ll_item_reward_item_my_order_goods.setVisibility(View.VISIBLE);
            // The note shown in the reward strip is the goods details text.
            holder.tv_note_item_my_order_goods.setText(goods.getGoodsDetails());
        }else{//不是活动商品
            holder.ll_item_reward_item_my_order_goods.setVisibility(View.GONE);
        }
        //商品图片
        if(goods.getMainImage() == null){
            // The Glide request is cleared first so that a load started for a recycled row cannot
            // later overwrite the placeholder.
            Glide.with(mContext).clear(holder.iv_item_my_order_goods_image);
            holder.iv_item_my_order_goods_image.setImageResource(R.mipmap.galdero_placeholder);
        }else{
            Glide.with(mContext).load(goods.getMainImage().getUrl()).into(holder.iv_item_my_order_goods_image);
        }
        //合并连续空白后按空格拆分出名称和描述
        String convertedStr = goods.getName().replaceAll("\\s{2,}", " ").trim();//去除多个空格;大于等于两个空白字符
        String[] strings = convertedStr.split(" ");
        if(strings.length >= 1){
            holder.tv_item_my_order_goods_name.setText(strings[0]);
        }else{
            holder.tv_item_my_order_goods_name.setText("");
        }
        if(strings.length>=2){
            holder.tv_item_my_order_goods_des.setText(strings[1]);
        }else{
            holder.tv_item_my_order_goods_des.setText("");
        }
        //现付金额
        //判断是积分还是现金
        if(order.getPayType() == 4){
            //订单积分除以购买数量得到单件商品的积分
            holder.tv_item_my_order_goods_price.setText(order.getIntegral()/data.getPurchaseQuantity()+"积分");
        }else{
            // Every pay type other than 4 shows this entry's presentPayable after the currency
            // sign.
            holder.tv_item_my_order_goods_price.setText("￥ "+data.getPresentPayable());
        }
        //购买数量
        holder.tv_item_my_order_goods_quantity.setText("x "+data.getPurchaseQuantity());
        //评价按钮，始终隐藏
        if(order.getStatus() == 3){
            holder.btn_item_my_order_goods_pingjia.setVisibility(View.GONE);
        }else{
            holder.btn_item_my_order_goods_pingjia.setVisibility(View.GONE);
        }
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refund status -1 opens OrderDetailsActivity; any other value, including every
                // after-sale code, opens RefundDetailsActivity. Both get the order's UuId under
                // "orderId".
                if(order.getRefundStatus()!=-1){
                    Intent intent = new Intent(mContext, RefundDetailsActivity.class);
                    intent.putExtra("orderId",order.getUuId());
                    mContext.startActivity(intent);
                }else{
                    Intent intent = new Intent(mContext, OrderDetailsActivity.class);
                    intent.putExtra("orderId",order.getUuId());
                    mContext.startActivity(intent);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return shopingcartLogList.size();
    }
    /**
     * Caches the row's child views once at creation for reuse across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_item_my_order_goods_image;
        private TextView tv_item_my_order_goods_name;
        private TextView tv_item_my_order_goods_des;
        private TextView tv_item_my_order_goods_price;
        private TextView tv_item_my_order_goods_quantity;
        private Button btn_item_my_order_goods_pingjia;
        private TextView tv_note_item_my_order_goods;
        private LinearLayout ll_item_reward_item_my_order_goods;

        public MyViewHolder(View view) {
            super(view);
            iv_item_my_order_goods_image = view.findViewById(R.id.iv_item_my_order_goods_image);
            tv_item_my_order_goods_name = view.findViewById(R.id.tv_item_my_order_goods_name);
            tv_item_my_order_goods_des = view.findViewById(R.id.tv_item_my_order_goods_des);
            tv_item_my_order_goods_price = view.findViewById(R.id.tv_item_my_order_goods_price);
            tv_item_my_order_goods_quantity = view.findViewById(R.id.tv_item_my_order_goods_quantity);
            btn_item_my_order_goods_pingjia = view.findViewById(R.id.btn_item_my_order_goods_pingjia);
            tv_note_item_my_order_goods = view.findViewById(R.id.tv_note_item_my_order_goods);
            ll_item_reward_item_my_order_goods = view.findViewById(R.id.ll_item_reward_item_my_order_goods);
        }
    }
}
