/*
 * Shows shopping cart entries in swipe-menu rows and turns every user action on a row into an
 * EventBus event instead of changing the cart itself. Ticking the checkbox or pressing plus or
 * minus posts a ShopcartGoodsChangeEvent carrying a request object with the new chosen flag or
 * quantity. Collect and delete post their own events after closing any open swipe menu. The list
 * given to the constructor is read directly at bind and count time, so whoever handles an event
 * must update that list and notify the adapter before the row shows the change. Rows for
 * reward-activity goods, and for activity goods marked invalid, are drawn with fewer controls.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.customView.swipemenu.SwipeMenuLayout;
import com.lc.galdero.eventbus.ShopcartGoodsChangeEvent;
import com.lc.galdero.eventbus.ShopcartGoodsItemCollectClickEvent;
import com.lc.galdero.eventbus.ShopcartGoodsItemDeleteClickEvent;
import com.lc.galdero.net.netbean.order.ShopingCartCheckReqData;
import com.lc.galdero.net.netbean.order.ShopingCartQuantityUpdateReqData;
import com.lc.galdero.net.netbean.order.ShopingCartResData;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyShopcartGoodsAdapter extends RecyclerView.Adapter<MyShopcartGoodsAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<ShopingCartResData> shopingcartLogList;

    /**
     * The inflater is taken from the given context once and reused for every new row.
     */
    public MyShopcartGoodsAdapter(Context mContext, List<ShopingCartResData> shopingcartLogList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.shopingcartLogList = shopingcartLogList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // without adding it, since RecyclerView adds rows itself.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_shopcart_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Final so the click listeners created below refer to the entry bound now. Because the
        // listeners are replaced on every bind, a recycled row never acts on its previous entry.
        final ShopingCartResData shopingcartLog = shopingcartLogList.get(position);

        //判断商品是否被选中
        if (shopingcartLog.getChosen()) {
            // Glide replaces any earlier request for the same ImageButton, so the later load for
            // invalid goods further down takes precedence over this one.
            Glide.with(mContext).load(R.mipmap.checked_yes).into(holder.ib_item_my_shopcart_goods_checked);
        } else {
            Glide.with(mContext).load(R.mipmap.checked_no).into(holder.ib_item_my_shopcart_goods_checked);
        }

        /**商品图片url*/
        if (shopingcartLog.getGoods().getMainImage() == null) {
            // Clearing cancels any load still pending from the row's previous entry, which could
            // otherwise finish and cover the placeholder.
            Glide.with(mContext).clear(holder.iv_item_my_shopcart_goods_image);
            holder.iv_item_my_shopcart_goods_image.setImageResource(R.mipmap.galdero_placeholder);
        } else {
            Glide.with(mContext).load(shopingcartLog.getGoods().getMainImage().getSmallUrl()).into(holder.iv_item_my_shopcart_goods_image);
        }

        /**商品名称*/
        String goodsName = shopingcartLog.getGoods().getName();
        // Runs of two or more whitespace characters become one space, and the trimmed name is then
        // split on spaces. For example, "Red  Wine 750ml" gives ["Red","Wine","750ml"], so the
        // name field shows "Red", the description shows "Wine" and later words are dropped. A
        // single tab is not replaced and stays inside a word. An empty name splits into one empty
        // string, so both fields end up empty.
        String[] ss = goodsName.replaceAll("\\s{2,}", " ").trim().split(" ");
        if (ss.length >= 1) {
            holder.tv_item_my_shopcart_goods_name.setText(ss[0]);
        } else {
            holder.tv_item_my_shopcart_goods_name.setText("");
        }
        if (ss.length >= 2) {
            holder.tv_item_my_shopcart_goods_des.setText(ss[1]);
        } else {
            holder.tv_item_my_shopcart_goods_des.setText("");
        }

        /**商品价格*/
        holder.tv_item_my_shopcart_goods_price.setText("￥" + shopingcartLog.getGoods().getPresentPrice());
        /**商品数量*/
        holder.tv_item_my_shopcart_goods_num.setText("" + shopingcartLog.getPurchaseQuantity());

        //设置商品可以点击、选择、收藏
        holder.ll_item_my_shopcart_goods_info.setEnabled(true);
        holder.ib_item_my_shopcart_goods_checked.setEnabled(true);
        holder.btn_item_my_shopcart_goods_collect.setEnabled(true);

        /**设置商品价格改为粗体显示*/
        holder.tv_item_my_shopcart_goods_price.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        //设置收藏按钮为可用时的颜色
        holder.btn_item_my_shopcart_goods_collect.setBackgroundColor(mContext.getResources().getColor(R.color.color_collect_enable));


        // Activity goods cannot be opened or collected from this row. Disabled views ignore taps,
        // so the info and collect listeners set below do not run for them.
        if (shopingcartLog.getGoods().getIsActivityGoods() == 1) {//代表该商品参加了奖励金活动

            holder.ll_item_reward_note_shop_car.setVisibility(View.VISIBLE);

            //控制装有商品图片的linearlayout不可点击
            holder.ll_item_my_shopcart_goods_info.setEnabled(false);
            //设置【收藏】按钮不可点击
            holder.btn_item_my_shopcart_goods_collect.setEnabled(false);
            holder.btn_item_my_shopcart_goods_collect.setBackgroundColor(mContext.getResources().getColor(R.color.color_collect_unEnable));//设置收藏按钮为不可用时的颜色


            // Hiding the whole add/reduce container removes the quantity controls for activity
            // goods, whatever the visibility of the buttons inside it.
            holder.ll_item_my_shopcart_add_reduce_num.setVisibility(View.GONE);
            //失效商品的tv隐藏，价格恢复正常样式
            holder.tv_itme_unusable_good_shop_car.setVisibility(View.GONE);
            holder.tv_item_my_shopcart_goods_price.setTextColor(Color.parseColor("#ff6c65"));
            holder.tv_item_my_shopcart_goods_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            //控制显示【返$**】的提示
            holder.ll_item_reward_note_shop_car.setVisibility(View.VISIBLE);

            //获取该商品的状态
            shopingcartLog.getGoods().getGoodsStatus().intValue();
            //如果商品已失效
            if (shopingcartLog.getGoods().getGoodsStatus() == 2) {
                holder.ib_item_my_shopcart_goods_checked.setEnabled(false);
                //设置复选框变暗
                Glide.with(mContext).load(R.mipmap.dot_unusable_shop_car).into(holder.ib_item_my_shopcart_goods_checked);
                //设置价格
                holder.tv_item_my_shopcart_goods_price.setTextColor(Color.parseColor("#333333"));
                holder.tv_item_my_shopcart_goods_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder.tv_item_my_shopcart_goods_price.setText("商品已失效");
                holder.tv_item_my_shopcart_goods_price.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                //【返$**】的提示隐藏
                holder.ll_item_reward_note_shop_car.setVisibility(View.GONE);
                //失效商品的tv显示
                holder.tv_itme_unusable_good_shop_car.setVisibility(View.VISIBLE);
                //商品数量不可修改
                holder.ib_item_my_shopcart_goods_num_dowm.setVisibility(View.GONE);
                holder.tv_item_my_shopcart_goods_num.setVisibility(View.GONE);
                holder.ib_item_my_shopcart_goods_num_up.setVisibility(View.GONE);
            }
        } else {

            // For ordinary goods, every change the activity branch can make is undone: the
            // quantity controls and checkbox are shown and enabled again, both notices are hidden
            // and the price gets the 20sp red style back.
            holder.ll_item_my_shopcart_add_reduce_num.setVisibility(View.VISIBLE);
            holder.ib_item_my_shopcart_goods_checked.setClickable(true);
            holder.ib_item_my_shopcart_goods_checked.setEnabled(true);
            //失效商品的tv隐藏
            holder.tv_itme_unusable_good_shop_car.setVisibility(View.GONE);
            //隐藏返$**的提示
            holder.ll_item_reward_note_shop_car.setVisibility(View.GONE);

            //设置价格字体颜色
            holder.tv_item_my_shopcart_goods_price.setTextColor(Color.parseColor("#ff6c65"));
            //设置价格字体大小
            holder.tv_item_my_shopcart_goods_price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            //商品数量可修改
            holder.ib_item_my_shopcart_goods_num_dowm.setVisibility(View.VISIBLE);
            holder.tv_item_my_shopcart_goods_num.setVisibility(View.VISIBLE);
            holder.ib_item_my_shopcart_goods_num_up.setVisibility(View.VISIBLE);

        }


        /**商品点击的处理*/
        holder.ll_item_my_shopcart_goods_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the goods detail screen in "buy" mode using the goods id. The cart entry's
                // own uuId is a different id, used by the other events.
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("goodsId", shopingcartLog.getGoods().getUuId());
                intent.putExtra("showMode", "buy");
                mContext.startActivity(intent);
            }
        });

        /**商品选中的处理*/
        holder.ib_item_my_shopcart_goods_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen flag is not changed here. The event asks for the inverse of the
                // current value (a chosen entry posts chosen=false), and the checkbox image
                // changes only after the data is updated and the row is rebound.
                ShopcartGoodsChangeEvent shopcartGoodsChangeEvent = new ShopcartGoodsChangeEvent();
                shopcartGoodsChangeEvent.setWhat("changeCheckState");
                ShopingCartCheckReqData shopingCartCheckReqData = new ShopingCartCheckReqData();
                shopingCartCheckReqData.setChosen(!shopingcartLog.getChosen());
                shopingCartCheckReqData.setUuId(shopingcartLog.getUuId());
                shopcartGoodsChangeEvent.setCheckStateReqData(shopingCartCheckReqData);
                EventBus.getDefault().post(shopcartGoodsChangeEvent);
            }
        });

        /**商品数量递减处理*/
        holder.ib_item_my_shopcart_goods_num_dowm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button never takes the quantity below 1. At 1 a toast is shown and no event
                // is posted; at 3 the request asks for 2.
                if (shopingcartLog.getPurchaseQuantity() == 1) {
                    ToastUtils.showShort(mContext, "数量已最低");
                } else {
                    ShopcartGoodsChangeEvent shopcartGoodsChangeEvent = new ShopcartGoodsChangeEvent();
                    shopcartGoodsChangeEvent.setWhat("changeNumber");
                    ShopingCartQuantityUpdateReqData shopingCartQuantityUpdateReqData = new ShopingCartQuantityUpdateReqData();
                    shopingCartQuantityUpdateReqData.setUuId(shopingcartLog.getUuId());
                    shopingCartQuantityUpdateReqData.setPurchaseQuantity(shopingcartLog.getPurchaseQuantity() - 1);
                    shopcartGoodsChangeEvent.setNumberReqData(shopingCartQuantityUpdateReqData);
                    EventBus.getDefault().post(shopcartGoodsChangeEvent);
                }
            }
        });

        /**商品数量递增处理*/
        holder.ib_item_my_shopcart_goods_num_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upper limit is the goods stock. With quantity 5 and stockVolume 5 the toast
                // is shown; with quantity 4 the request asks for 5.
                if (shopingcartLog.getPurchaseQuantity() >= shopingcartLog.getGoods().getStockVolume()) {
                    ToastUtils.showShort(mContext, "数量已达库存");
                } else {
                    ShopcartGoodsChangeEvent shopcartGoodsChangeEvent = new ShopcartGoodsChangeEvent();
                    shopcartGoodsChangeEvent.setWhat("changeNumber");
                    ShopingCartQuantityUpdateReqData shopingCartQuantityUpdateReqData = new ShopingCartQuantityUpdateReqData();
                    shopingCartQuantityUpdateReqData.setUuId(shopingcartLog.getUuId());
                    shopingCartQuantityUpdateReqData.setPurchaseQuantity(shopingcartLog.getPurchaseQuantity() + 1);
                    shopcartGoodsChangeEvent.setNumberReqData(shopingCartQuantityUpdateReqData);
                    EventBus.getDefault().post(shopcartGoodsChangeEvent);

                }

            }
        });

        /**收藏商品的处理*/
        holder.btn_item_my_shopcart_goods_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SwipeMenuLayout keeps a static reference to the menu that is open. Closing it
                // before posting returns that row to its normal position; null means no menu is
                // open.
                SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                if (null != viewCache) {
                    viewCache.quickClose();
                }

                ShopcartGoodsItemCollectClickEvent shopcartGoodsItemCollectClickEvent = new ShopcartGoodsItemCollectClickEvent();
                shopcartGoodsItemCollectClickEvent.setWhat("shopcartGoodsItemCollectClickSingle");
                shopcartGoodsItemCollectClickEvent.setShopcartId(shopingcartLog.getUuId());
                // The collect event carries both the cart entry id and the goods id, while the
                // delete event below sends only the cart entry id.
                shopcartGoodsItemCollectClickEvent.setGoodsId(shopingcartLog.getGoods().getUuId());
                EventBus.getDefault().post(shopcartGoodsItemCollectClickEvent);
            }
        });
        /**删除商品的处理*/
        holder.btn_item_my_shopcart_goods_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SwipeMenuLayout viewCache = SwipeMenuLayout.getViewCache();
                if (null != viewCache) {
                    viewCache.quickClose();
                }
                ShopcartGoodsItemDeleteClickEvent shopcartGoodsItemDeleteClickEvent = new ShopcartGoodsItemDeleteClickEvent();
                shopcartGoodsItemDeleteClickEvent.setWhat("shopcartGoodsItemDeleteClickSingle");
                shopcartGoodsItemDeleteClickEvent.setShopcartId(shopingcartLog.getUuId());
                EventBus.getDefault().post(shopcartGoodsItemDeleteClickEvent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the list held since construction, so its current size is used each time
        // RecyclerView asks.
        return shopingcartLogList.size();
    }

    /**
     * Looks up each row's views once, when the row is inflated, so binds only read these fields.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private SwipeMenuLayout swipeMenuLayout;
        private LinearLayout ll_item_my_shopcart_add_reduce_num;
        private LinearLayout ll_item_my_shopcart_goods_info;
        private ImageButton ib_item_my_shopcart_goods_checked;
        private ImageView iv_item_my_shopcart_goods_image;
        private TextView tv_item_my_shopcart_goods_name;
        private TextView tv_item_my_shopcart_goods_des;
        private TextView tv_item_my_shopcart_goods_price;
        private ImageButton ib_item_my_shopcart_goods_num_dowm;
        private TextView tv_item_my_shopcart_goods_num;
        private ImageButton ib_item_my_shopcart_goods_num_up;
        private Button btn_item_my_shopcart_goods_collect;
        private Button btn_item_my_shopcart_goods_delete;

        private TextView tv_itme_unusable_good_shop_car;

        private TextView tv_item_reward_note_shop_car;
        private LinearLayout ll_item_reward_note_shop_car;

        /**
         * The ids come from item_my_shopcart_goods. Each cast must match the view type declared
         * there, or the lookup fails with a ClassCastException.
         */
        public MyViewHolder(View view) {
            super(view);
            swipeMenuLayout = (SwipeMenuLayout) view.findViewById(R.id.swip_item_shopcart);
            ll_item_my_shopcart_add_reduce_num = (LinearLayout) view.findViewById(R.id.ll_item_my_shopcart_add_reduce_num);
            ll_item_my_shopcart_goods_info = (LinearLayout) view.findViewById(R.id.ll_item_my_shopcart_goods_info);
            ib_item_my_shopcart_goods_checked = (ImageButton) view.findViewById(R.id.ib_item_my_shopcart_goods_checked);
            iv_item_my_shopcart_goods_image = (ImageView) view.findViewById(R.id.iv_item_my_shopcart_goods_image);
            tv_item_my_shopcart_goods_name = (TextView) view.findViewById(R.id.tv_item_my_shopcart_goods_name);
            tv_item_my_shopcart_goods_des = (TextView) view.findViewById(R.id.tv_item_my_shopcart_goods_des);
            tv_item_my_shopcart_goods_price = (TextView) view.findViewById(R.id.tv_item_my_shopcart_goods_price);
            ib_item_my_shopcart_goods_num_dowm = (ImageButton) view.findViewById(R.id.ib_item_my_shopcart_goods_num_dowm);
            tv_item_my_shopcart_goods_num = (TextView) view.findViewById(R.id.tv_item_my_shopcart_goods_num);
            ib_item_my_shopcart_goods_num_up = (ImageButton) view.findViewById(R.id.ib_item_my_shopcart_goods_num_up);
            btn_item_my_shopcart_goods_collect = (Button) view.findViewById(R.id.btn_item_my_shopcart_goods_collect);
            btn_item_my_shopcart_goods_delete = (Button) view.findViewById(R.id.btn_item_my_shopcart_goods_delete);
            tv_itme_unusable_good_shop_car = (TextView) view.findViewById(R.id.tv_itme_unusable_good_shop_car);
            tv_item_reward_note_shop_car = (TextView) view.findViewById(R.id.tv_item_reward_note_shop_car);
            ll_item_reward_note_shop_car = (LinearLayout) view.findViewById(R.id.ll_item_reward_note_shop_car);
        }
    }
}
