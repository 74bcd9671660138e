/*
 * Shows ongoing cashback orders in item_order_cashback_ongoing rows, each with a live countdown to
 * its record's end time, the first cart item's image, the order number, the struck-through
 * original price and the maximum cashback. Each countdown is a CountDownTimer stored as the tag of
 * the row's hour view, so cancelRemainTime can stop the one belonging to a given row.
 * initRemainTime runs on every bind and again whenever the row is reattached to the window, and it
 * first cancels that row's previous timer; detaching the row cancels its timer. The button opens
 * CashbackDetailsActivity with the order id.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.activity.CashbackDetailsActivity;
import com.lc.galdero.net.netbean.order.ShareOrderLogResData;

import java.util.Date;
import java.util.List;

public class OrderCashbackOngoingAdapter extends RecyclerView.Adapter<OrderCashbackOngoingAdapter.MyViewHolder> {

    private Context mContext;/*上下文*/
    private LayoutInflater mLayoutInflater;
    private List<ShareOrderLogResData> cashbackOrderList;

    public OrderCashbackOngoingAdapter(Context mContext, List<ShareOrderLogResData> cashbackOrderList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.cashbackOrderList = cashbackOrderList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_item_order_cashback_ongoing_image;
        private TextView tv_item_order_cashback_ongoing_number;
        private TextView tv_item_order_cashback_ongoing_hour;
        private TextView tv_item_order_cashback_ongoing_minute;
        private TextView tv_item_order_cashback_ongoing_second;
        private TextView tv_item_order_cashback_ongoing_pay_money;
        private TextView tv_item_order_cashback_ongoing_back_money;
        private Button btn_item_order_cashback_ongoing_look;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv_item_order_cashback_ongoing_image = itemView.findViewById(R.id.iv_item_order_cashback_ongoing_image);
            tv_item_order_cashback_ongoing_number = itemView.findViewById(R.id.tv_item_order_cashback_ongoing_number);
            tv_item_order_cashback_ongoing_hour = itemView.findViewById(R.id.tv_item_order_cashback_ongoing_hour);
            tv_item_order_cashback_ongoing_minute = itemView.findViewById(R.id.tv_item_order_cashback_ongoing_minute);
            tv_item_order_cashback_ongoing_second = itemView.findViewById(R.id.tv_item_order_cashback_ongoing_second);
            tv_item_order_cashback_ongoing_pay_money = itemView.findViewById(R.id.tv_item_order_cashback_ongoing_pay_money);
            tv_item_order_cashback_ongoing_back_money = itemView.findViewById(R.id.tv_item_order_cashback_ongoing_back_money);
            btn_item_order_cashback_ongoing_look = itemView.findViewById(R.id.btn_item_order_cashback_ongoing_look);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The attach/detach listener is registered once per holder, not per bind, so it survives
        // recycling and always looks up the holder's current position.
        final MyViewHolder holder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_order_cashback_ongoing, parent, false));
        holder.itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // NO_POSITION means the item was removed or the data changed before layout ran; no
                // countdown is started then.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    initRemainTime(cashbackOrderList.get(position).getEndTime(), holder.tv_item_order_cashback_ongoing_hour, holder.tv_item_order_cashback_ongoing_minute, holder.tv_item_order_cashback_ongoing_second);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Stops the timer tagged on this row so an off-screen row does not keep ticking
                // into its views.
                cancelRemainTime(holder.tv_item_order_cashback_ongoing_hour);
            }
        });
        return holder;
    }

    //返现剩余时间倒计时
    private CountDownTimer countDownTimer;

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ShareOrderLogResData curCashbackOrder=cashbackOrderList.get(position);

        // With no main image, the view's pending Glide load is cleared before the placeholder is
        // set; get(0) needs at least one cart entry.
        if (curCashbackOrder.getOrder().getShopingCarts().get(0).getGoods().getMainImage()==null){
            Glide.with(mContext).clear(holder.iv_item_order_cashback_ongoing_image);
            holder.iv_item_order_cashback_ongoing_image.setImageResource(R.mipmap.galdero_placeholder);
        }else{
            Glide.with(mContext).load(curCashbackOrder.getOrder().getShopingCarts().get(0).getGoods().getMainImage().getUrl()).into(holder.iv_item_order_cashback_ongoing_image);
        }
        holder.tv_item_order_cashback_ongoing_number.setText("订单号："+curCashbackOrder.getOrder().getOrderNo());

        // Restarts the countdown for the newly bound record; initRemainTime cancels whatever timer
        // this recycled holder still carried.
        initRemainTime(curCashbackOrder.getEndTime(),holder.tv_item_order_cashback_ongoing_hour,holder.tv_item_order_cashback_ongoing_minute,holder.tv_item_order_cashback_ongoing_second);
        holder.tv_item_order_cashback_ongoing_pay_money.setText("订单原价"+" ￥"+curCashbackOrder.getOrderMoney());
        // Strike-through is added to the paint's existing flags.
        holder.tv_item_order_cashback_ongoing_pay_money.getPaint().setFlags(holder.tv_item_order_cashback_ongoing_pay_money.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // A null maximum cashback shows a fixed ￥0.00.
        if (curCashbackOrder.getMaxReturMoney()==null){
            holder.tv_item_order_cashback_ongoing_back_money.setText("可返现 ￥0.00");
        }else{
            holder.tv_item_order_cashback_ongoing_back_money.setText("可返现 ￥"+curCashbackOrder.getMaxReturMoney());
        }
        holder.btn_item_order_cashback_ongoing_look.setOnClickListener(new View.OnClickListener() {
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

    /**
     * Computes the remaining milliseconds from the device clock and updates the three views once
     * per second until the end time. Example: an end time 3,725,000 ms ahead first shows hours 1,
     * minutes 2, seconds 5 as "1", "2", "5", with no zero padding, unlike the "00" shown on finish
     * or when the end time has passed. Hours are not capped at 24, so a 30-hour wait shows 30.
     */
    private void initRemainTime(long time, final TextView tv_item_order_status_hour, final TextView tv_item_order_status_minuet, final TextView tv_item_order_status_second) {
        // Cancelling first keeps two timers from writing into the same views when a holder is
        // rebound or reattached.
        cancelRemainTime(tv_item_order_status_hour);
        long millisInFuture = time - new Date().getTime();
        // Once the end time is reached or passed, no timer starts and the three views show zero.
        if (millisInFuture <= 0) {
            tv_item_order_status_hour.setText("00");
            tv_item_order_status_minuet.setText("00");
            tv_item_order_status_second.setText("00");
            return;
        }
        // Ticks every 1000 ms; onTick receives the time still left, so each display is recomputed
        // from it rather than counted down by hand.
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //计算出小时数
                long hours = millisUntilFinished / (1000 * 60 * 60);
                //计算出分钟数
                long minutes = (millisUntilFinished - hours * 1000 * 60 * 60) / (1000 * 60);
                //计算出秒数
                long second = (millisUntilFinished - hours * 1000 * 60 * 60 - minutes * 1000 * 60) / 1000;

                tv_item_order_status_hour.setText( String.valueOf(hours));
                tv_item_order_status_minuet.setText(String.valueOf(minutes));
                tv_item_order_status_second.setText(String.valueOf(second));
            }

            @Override
            public void onFinish() {
                tv_item_order_status_hour.setText("00");
                tv_item_order_status_minuet.setText("00");
                tv_item_order_status_second.setText("00");
            }
        };
        // Tagging the hour view ties this timer to the row, and cancelRemainTime reads it back
        // from there.
        tv_item_order_status_hour.setTag(countDownTimer);
        countDownTimer.start();
    }

    /**
     * Has no effect when the view carries no timer tag, so calling it on a fresh row does nothing.
     */
    private void cancelRemainTime(TextView tv_item_order_status_hour) {
        if (tv_item_order_status_hour.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) tv_item_order_status_hour.getTag()).cancel();
            // Clearing the tag means a later call finds no timer and leaves any newly tagged one
            // alone.
            tv_item_order_status_hour.setTag(null);
        }
    }
}
