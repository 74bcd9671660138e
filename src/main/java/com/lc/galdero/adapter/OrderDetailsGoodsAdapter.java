/*
 * Binds the goods lines of one order into rows, each showing a thumbnail, a name split into a
 * title and a sub-line, a price or points amount, and a purchase quantity. Each row's data comes
 * from the cart entry at that position and from the goods object nested in it. The price text
 * depends on payType, so setPayType should be called before rows are bound. Activity goods get an
 * extra note row, and tapping them does nothing. Tapping any other row opens the goods detail
 * screen in buy mode.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netbean.order.ShopingCartResData;

import java.util.List;

public class OrderDetailsGoodsAdapter extends RecyclerView.Adapter<OrderDetailsGoodsAdapter.MyViewHolder> {

    /**
     * Starts at -1 and is read only in onBindViewHolder: 4 shows the entry's points, and every
     * other value, -1 included, shows the goods' present price.
     */
    private int payType = -1;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_item_order_details_goods_image;
        private TextView tv_item_order_details_goods_name;
        private TextView tv_item_order_details_goods_des;
        private TextView tv_item_order_details_goods_price;
        private TextView tv_item_order_details_goods_num;
        private LinearLayout ll_item_reward_item_order_details_goods;
        private TextView tv_note_item_order_details_goods;

        public MyViewHolder(View itemView) {
            super(itemView);

            iv_item_order_details_goods_image = (ImageView) itemView.findViewById(R.id.iv_item_order_details_goods_image);
            tv_item_order_details_goods_name = (TextView) itemView.findViewById(R.id.tv_item_order_details_goods_name);
            tv_item_order_details_goods_des = (TextView) itemView.findViewById(R.id.tv_item_order_details_goods_des);
            tv_item_order_details_goods_price = (TextView) itemView.findViewById(R.id.tv_item_order_details_goods_price);
            tv_item_order_details_goods_num = (TextView) itemView.findViewById(R.id.tv_item_order_details_goods_num);
            ll_item_reward_item_order_details_goods = (LinearLayout) itemView.findViewById(R.id.ll_item_reward_item_order_details_goods);
            tv_note_item_order_details_goods = (TextView) itemView.findViewById(R.id.tv_note_item_order_details_goods);
        }

    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list is kept by reference, not copied, and getItemCount returns its size, so
     * the caller must notify the adapter after changing the list.
     */
    private List<ShopingCartResData> shopingcartLogList;

    public OrderDetailsGoodsAdapter(Context context, List<ShopingCartResData> shopingcartLogList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.shopingcartLogList = shopingcartLogList;
    }

    @Override
    public OrderDetailsGoodsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderDetailsGoodsAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_order_details_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(OrderDetailsGoodsAdapter.MyViewHolder holder, int position) {
        ShopingCartResData data = shopingcartLogList.get(position);
        GoodsResData goods = data.getGoods();

        // Both branches set the note row's visibility, so a recycled holder never keeps the state
        // of the row it showed before.
        if (goods.getIsActivityGoods() == 1) {
            holder.ll_item_reward_item_order_details_goods.setVisibility(View.VISIBLE);
            holder.tv_note_item_order_details_goods.setText(goods.getGoodsDetails());
        } else {
            holder.ll_item_reward_item_order_details_goods.setVisibility(View.GONE);
        }

        // Clearing the Glide request first stops an earlier load for a recycled holder from
        // finishing later and covering the placeholder.
        if (goods.getMainImage() == null) {
            Glide.with(mContext).clear(holder.iv_item_order_details_goods_image);
            holder.iv_item_order_details_goods_image.setImageResource(R.mipmap.galdero_placeholder);
        } else {
            Glide.with(mContext).load(goods.getMainImage().getSmallUrl()).into(holder.iv_item_order_details_goods_image);
        }

        // Runs of two or more whitespace characters become one space before splitting, so "Green
        // Tea  Box" yields "Green" as the title and "Tea" as the sub-line, and every later word is
        // dropped. An empty name yields one empty part, so both texts end up empty.
        String name = goods.getName().replaceAll("\\s{2,}", " ").trim();
        String[] names = name.split(" ");

        if (names.length >= 1) {
            holder.tv_item_order_details_goods_name.setText(names[0]);
        } else {
            holder.tv_item_order_details_goods_name.setText("");
        }

        if (names.length >= 2) {
            holder.tv_item_order_details_goods_des.setText(names[1]);
        } else {
            holder.tv_item_order_details_goods_des.setText("");
        }

        // 支付类型为 4 时显示积分，其余显示价格
        if (payType == 1 || payType == 2 || payType == 3) {
            holder.tv_item_order_details_goods_price.setText("￥" + goods.getPresentPrice());
        } else if (payType == 4){
            // With no points value the price text is cleared.
            if (data.getPoints() != null) {
                holder.tv_item_order_details_goods_price.setText(data.getPoints() + "积分");
            } else {
                holder.tv_item_order_details_goods_price.setText("");
            }
        } else {
            holder.tv_item_order_details_goods_price.setText("￥" + goods.getPresentPrice());
        }
        // A quantity of 3 is shown as "x 3".
        holder.tv_item_order_details_goods_num.setText("x " + data.getPurchaseQuantity());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check reads goods captured at bind time, so clicks on activity goods never
                // open the detail screen.
                if (goods.getIsActivityGoods() == 1) {
                    return;
                }
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", goods.getUuId());
                intent.putExtra("showMode", "buy");
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return shopingcartLogList.size();
    }

    /**
     * Changing the type does not refresh rows already on screen. Only rows bound after this call
     * use the new value.
     */
    public void setPayType(int payType) {
        this.payType = payType;
    }

}
