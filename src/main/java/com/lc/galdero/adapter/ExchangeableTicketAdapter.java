/*
 * Shows redeemable discount coupons with face value, minimum spend and point price, and redeems
 * one through addExchangeLog when its button is tapped. The request goes through
 * CouponsSubscribe.addExchangeLogForBody with exchange type 1 and the coupon id. The callback
 * parses the JSON reply into BaseResDto and reports the outcome in a toast. The list itself is not
 * changed by a redemption.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.coupons.GetDiscountCouponListResData;
import com.lc.galdero.net.netsubscribe.CouponsSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.List;

public class ExchangeableTicketAdapter extends RecyclerView.Adapter<ExchangeableTicketAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private List<GetDiscountCouponListResData> ticketList;

    public ExchangeableTicketAdapter(Context context, List<GetDiscountCouponListResData> ticketList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

        this.ticketList = ticketList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_exchangeable_ticket, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Concatenating with "" makes this call the String overload of setText; an int passed
        // directly would be read as a string resource id.
        holder.tv_item_exchange_ticket_facevalue.setText("" + ticketList.get(position).getFaceValue());
        // Builds "满X元可使用" from getMoney(), meaning the coupon is usable once the order reaches X
        // yuan.
        holder.tv_item_exchange_ticket_doorsill.setText("满" + ticketList.get(position).getMoney() + "元可使用");
        holder.tv_item_exchange_ticket_points.setText(ticketList.get(position).getIntegral() + "积分");
        holder.btn_item_exchange_ticket_exchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends type 1 with this row's coupon id; position is the one captured when the
                // row was bound.
                addExchangeLog(1, ticketList.get(position).getDiscountCouponId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketList.size();
    }

    /**
     * Results arrive through OnSuccessAndFaultSub, and each outcome, success or failure, ends in a
     * toast.
     */
    private void addExchangeLog(int type, String tagetId) {
        CouponsSubscribe.addExchangeLogForBody(type, tagetId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i("==addExchangeLog", result);
                BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Status 1 is success, status 15 shows the server's own message, and any other
                // status shows a generic failure toast. getStatus() must return non-null here or
                // this line throws.
                if (resDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(mContext, "兑换成功");
                } else if (resDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(mContext, resDto.getMessage());
                } else {
                    ToastUtils.showShort(mContext, "兑换失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errMsg) {
                // A network or transport failure is logged and shown as a toast; nothing is
                // retried.
                Log.i("==addExchangeLog", "网络错误：" + errMsg);
                ToastUtils.showShort(mContext, "兑换失败，请稍后重试");
            }
        }));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_exchange_ticket_facevalue;
        private TextView tv_item_exchange_ticket_doorsill;
        private TextView tv_item_exchange_ticket_range;
        private TextView tv_item_exchange_ticket_points;
        private Button btn_item_exchange_ticket_exchange;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_item_exchange_ticket_facevalue = itemView.findViewById(R.id.tv_item_exchange_ticket_facevalue);
            tv_item_exchange_ticket_doorsill = itemView.findViewById(R.id.tv_item_exchange_ticket_doorsill);
            tv_item_exchange_ticket_range = itemView.findViewById(R.id.tv_item_exchange_ticket_range);
            tv_item_exchange_ticket_points = itemView.findViewById(R.id.tv_item_exchange_ticket_points);
            btn_item_exchange_ticket_exchange = itemView.findViewById(R.id.btn_item_exchange_ticket_exchange);
        }
    }
}
