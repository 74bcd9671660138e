/*
 * Lists cashback income entries in item_order_cashback_gain_log rows, each showing the order
 * number, the change date and the credited amount with a leading plus sign. Binding only sets
 * text, so recycled rows need no listeners or extra resetting.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.capital.OrderReturnMoneyFlowResData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderCashbackGainLogAdapter extends RecyclerView.Adapter<OrderCashbackGainLogAdapter.MyViewHolder> {

    private Context mContext;/*上下文*/
    private LayoutInflater mLayoutInflater;
    /**
     * Date-only pattern with dot separators; the device's default time zone decides which day an
     * epoch-millisecond change date falls on.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * Read on every bind and count; the caller keeps ownership and must notify the adapter after
     * editing it.
     */
    private List<OrderReturnMoneyFlowResData> logList;

    public OrderCashbackGainLogAdapter(Context mContext, List<OrderReturnMoneyFlowResData> logList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.logList = logList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_order_cashback_gain_log_number;
        private TextView tv_item_order_cashback_gain_log_date;
        private TextView tv_item_order_cashback_gain_log_money;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_order_cashback_gain_log_number = itemView.findViewById(R.id.tv_item_order_cashback_gain_log_number);
            tv_item_order_cashback_gain_log_date = itemView.findViewById(R.id.tv_item_order_cashback_gain_log_date);
            tv_item_order_cashback_gain_log_money = itemView.findViewById(R.id.tv_item_order_cashback_gain_log_money);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_order_cashback_gain_log, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final OrderReturnMoneyFlowResData data=logList.get(position);
        holder.tv_item_order_cashback_gain_log_number.setText("订单号："+data.getOrderNo());
        holder.tv_item_order_cashback_gain_log_date.setText(sdf.format(new Date(data.getChangeDate())));
        // Example: a change quantity of 25 shows "+25元"; the plus sign is always prefixed, so
        // every entry reads as a gain.
        holder.tv_item_order_cashback_gain_log_money.setText("+"+data.getChangeQuantity()+"元");
    }

    @Override
    public int getItemCount() {
        return logList.size();
    }
}
