/*
 * Binds share-order cashback records into item_order_cashback_all rows. Each row shows the first
 * cart item's main image, the order number, the struck-through original price, the cashback
 * returned so far and a settled-or-ongoing icon. The whole row is clickable and opens
 * CashbackDetailsActivity with the record's order id. Rows read the constructor's list directly,
 * so the caller owns it and must notify the adapter of any change.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.CashbackDetailsActivity;
import com.lc.galdero.net.netbean.order.ShareOrderLogResData;

import java.util.List;

public class OrderCashbackAllAdapter extends RecyclerView.Adapter<OrderCashbackAllAdapter.MyViewHolder> {

    private Context mContext;/*上下文*/
    private LayoutInflater mLayoutInflater;
    /**
     * Both the row count and binding index this list, so it must not be null.
     */
    private List<ShareOrderLogResData> cashbackOrderList;

    public OrderCashbackAllAdapter(Context mContext, List<ShareOrderLogResData> cashbackOrderList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.cashbackOrderList = cashbackOrderList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_item_order_cashback_all_image;
        private TextView tv_item_order_cashback_all_number;
        private TextView tv_item_order_cashback_all_pay_money;
        private TextView tv_item_order_cashback_all_back_money;
        private ImageView iv_item_order_cashback_all_type;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_item_order_cashback_all_image = itemView.findViewById(R.id.iv_item_order_cashback_all_image);
            tv_item_order_cashback_all_number = itemView.findViewById(R.id.tv_item_order_cashback_all_number);
            tv_item_order_cashback_all_pay_money = itemView.findViewById(R.id.tv_item_order_cashback_all_pay_money);
            tv_item_order_cashback_all_back_money = itemView.findViewById(R.id.tv_item_order_cashback_all_back_money);
            iv_item_order_cashback_all_type = itemView.findViewById(R.id.iv_item_order_cashback_all_type);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so layout params resolve while RecyclerView
        // does the attaching.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_order_cashback_all, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Final so the click listener below can capture it; each bind creates a new listener tied
        // to this row's record.
        final ShareOrderLogResData curCashbackOrder=cashbackOrderList.get(position);
        // The order must hold at least one cart entry; get(0) throws on an empty list. A missing
        // main image falls back to the placeholder instead of loading a URL.
        if (curCashbackOrder.getOrder().getShopingCarts().get(0).getGoods().getMainImage()==null){
            // Clearing first cancels any Glide load still pending for this recycled view, so an
            // image requested for an earlier row cannot replace the placeholder.
            Glide.with(mContext).clear(holder.iv_item_order_cashback_all_image);
            holder.iv_item_order_cashback_all_image.setImageResource(R.mipmap.galdero_placeholder);
        }else{
            Glide.with(mContext).load(curCashbackOrder.getOrder().getShopingCarts().get(0).getGoods().getMainImage().getUrl()).into(holder.iv_item_order_cashback_all_image);
        }
        holder.tv_item_order_cashback_all_number.setText("订单号："+curCashbackOrder.getOrder().getOrderNo());
        // Example: an order money of 199 shows "订单原价 ￥199"; the amount is concatenated in its own
        // string form, with no forced two decimals.
        holder.tv_item_order_cashback_all_pay_money.setText("订单原价"+" ￥"+curCashbackOrder.getOrderMoney());
        // Strike-through is added to the paint's existing flags.
        holder.tv_item_order_cashback_all_pay_money.getPaint().setFlags(holder.tv_item_order_cashback_all_pay_money.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A null returned amount shows a fixed ￥0.00; otherwise the value appears in its own
        // string form.
        if (curCashbackOrder.getNowReturMoney()==null){
            holder.tv_item_order_cashback_all_back_money.setText("订单返现 ￥0.00");
        }else{
            holder.tv_item_order_cashback_all_back_money.setText("订单返现 ￥"+curCashbackOrder.getNowReturMoney());
        }
        // A settled record gets the success icon, any other record the ongoing icon; the image is
        // set in both branches so recycled rows are reset.
        if (curCashbackOrder.getSettlement()){
            holder.iv_item_order_cashback_all_type.setImageResource(R.mipmap.cashback_log_success);
        }else{
            holder.iv_item_order_cashback_all_type.setImageResource(R.mipmap.cashback_log_ongoing);
        }
        // The listener is replaced on every bind, so a tap always opens the details of the record
        // currently bound to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, CashbackDetailsActivity.class);
                intent.putExtra("orderId",curCashbackOrder.getOrderId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cashbackOrderList.size();
    }
}
