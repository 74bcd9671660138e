/*
 * Lists coupons that can be claimed, showing face value, spending threshold and validity period.
 * Each row's button sends a claim request through CouponsSubscribe and reports the outcome with a
 * toast. A click passes exchange type 1 and the row's uuId to receiveFreeTicket. The reply JSON is
 * parsed into BaseResDto, and status value 1 counts as success. A successful claim does not change
 * the list, so the row stays on screen.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.coupons.FreeDiscountCouponListResDto;
import com.lc.galdero.net.netsubscribe.CouponsSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ReceiveTicketAdapter extends RecyclerView.Adapter<ReceiveTicketAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<FreeDiscountCouponListResDto.FreeDiscountCouponListResData> ticketList;
    /**
     * A date-only pattern, applied to both ends of the validity period.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

    public class MyViewHolder extends RecyclerView.ViewHolder{
        //面值
        private TextView tv_item_receive_ticket_facevalue;
        //门槛
        private TextView tv_item_receive_ticket_doorsill;
        //有效期
        private TextView tv_item_receive_ticket_useable_period;
        //立即领取
        private Button btn_item_receive_ticket_now;

        public MyViewHolder(View view){
            super(view);
            tv_item_receive_ticket_facevalue = (TextView) view.findViewById(R.id.tv_item_receive_ticket_facevalue);
            tv_item_receive_ticket_doorsill = (TextView) view.findViewById(R.id.tv_item_receive_ticket_doorsill);
            tv_item_receive_ticket_useable_period = (TextView) view.findViewById(R.id.tv_item_receive_ticket_useable_period);
            btn_item_receive_ticket_now = (Button) view.findViewById(R.id.btn_item_receive_ticket_now);
        }
    }

    public ReceiveTicketAdapter(Context mContext, List<FreeDiscountCouponListResDto.FreeDiscountCouponListResData> ticketList) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.ticketList = ticketList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReceiveTicketAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_receive_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_item_receive_ticket_facevalue.setText("￥" + ticketList.get(position).getFaceValue());
        holder.tv_item_receive_ticket_doorsill.setText("满" + ticketList.get(position).getMoney() + "元可使用");
        // Start and end times are read as epoch milliseconds, and the two formatted days are
        // joined by a hyphen after the validity label.
        holder.tv_item_receive_ticket_useable_period.setText("有效期：" + sdf.format(new Date(ticketList.get(position).getStartTime())) +
                "-" + sdf.format(new Date(ticketList.get(position).getEndTime())));
        // A new listener replaces the old one on every bind, so a recycled button claims its
        // current row's coupon. It captures the position from bind time and reads the list at that
        // index when clicked.
        holder.btn_item_receive_ticket_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //领取代金券
                receiveFreeTicket(1, ticketList.get(position).getUuId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketList.size();
    }

    /**
     * exchangeType is passed through unchanged, and the only caller here passes 1. The
     * OnSuccessAndFaultSub wrapper delivers either the raw response string to onSuccess or an
     * error message to onFault.
     */
    private void receiveFreeTicket(int exchangeType, String uuId){
        CouponsSubscribe.addExchangeLogForBody(exchangeType, uuId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i("receiveFreeTicket", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Only status value 1 shows the success toast. Any other value shows the generic
                // failure toast, and the server's message is not shown.
                if (baseResDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(mContext, "优惠券领取成功");
                } else {
                    ToastUtils.showShort(mContext, "领取失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // A transport failure is logged and shown as a toast. Nothing is retried and the
                // row is left as it was.
                Log.i("receiveFreeTicket", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext ,"领取失败，请稍后重试");
            }
        }));
    }
}
