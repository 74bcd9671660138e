/*
 * Lists free coupons and lets the user claim each one from its row. Binding shows the face value
 * and the spending threshold. A tap on the claim area calls receiveFreeTicket, which sends the
 * claim through CouponsSubscribe. On the asynchronous reply it shows either a custom centered
 * toast with the coupon amounts or a short failure message. A claim changes nothing in the list,
 * so the row stays as it was.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.List;

public class FreeTicketAdapter extends RecyclerView.Adapter<FreeTicketAdapter.MyViewHolder> {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * The caller's list is kept by reference, so changes the caller makes show only after the
     * adapter is notified.
     */
    private List<FreeDiscountCouponListResDto.FreeDiscountCouponListResData> ticketList;

    public FreeTicketAdapter(Context mContext, List<FreeDiscountCouponListResDto.FreeDiscountCouponListResData> ticketList) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.ticketList = ticketList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_free_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The bean is held in a final local so the click listener, created during binding, claims
        // this row's coupon.
        final FreeDiscountCouponListResDto.FreeDiscountCouponListResData curTicket = ticketList.get(position);
        //面值
        holder.tv_item_free_ticket_facevalue.setText("" + curTicket.getFaceValue());
        //门槛（满多少可用）
        holder.tv_item_free_ticket_doorsill.setText("满" + curTicket.getMoney() + "可用");

        holder.rl_item_free_ticket_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The face value and threshold are passed on only to build the success toast. The
                // request itself carries the type and the coupon uuId.
                receiveFreeTicket(1, curTicket.getUuId(), curTicket.getFaceValue(), curTicket.getMoney());
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_free_ticket_facevalue;  //面值（金额）
        private TextView tv_item_free_ticket_doorsill;  //门槛
        private TextView tv_item_free_ticket_useable_period;  //有效期
        private RelativeLayout rl_item_free_ticket_receive;  //领取卡券

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_free_ticket_facevalue = itemView.findViewById(R.id.tv_item_free_ticket_facevalue);
            tv_item_free_ticket_doorsill = itemView.findViewById(R.id.tv_item_free_ticket_doorsill);
            rl_item_free_ticket_receive = itemView.findViewById(R.id.rl_item_free_ticket_receive);
        }
    }

    /**
     * The reply is parsed into BaseResDto, and only a status value of 1 counts as a successful
     * claim. Any other status, and any network fault reported through onFault, ends with a short
     * retry message instead.
     */
    private void receiveFreeTicket(int type, String uuId, final int value, final int doorsill) {
        //领取免费卡券
        CouponsSubscribe.addExchangeLogForBody(type, uuId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i("receiveFreeTicket", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if(baseResDto.getStatus().getValue() == 1){
                    showReceiveTicketToast(value, doorsill);
                } else {
                    ToastUtils.showShort(mContext, "领取失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i("receiveFreeTicket", "网络错误：" + errorMsg);
                ToastUtils.showShort(mContext, "领取失败，请稍后重试");
            }
        }));
    }

    /**
     * Builds the toast from a custom layout rather than plain text and shows it long and centered.
     * With faceValue 10 and doorsill 100, the two labels read 10元 and 100元.
     */
    private void showReceiveTicketToast(int faceValue, int doorsill) {
        Toast toast = new Toast(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.toast_receive_ticket, null);
        TextView tv_toast_receive_ticket_value = view.findViewById(R.id.tv_toast_receive_ticket_value);  //面值（金额）
        TextView tv_toast_receive_ticket_doorsill = view.findViewById(R.id.tv_toast_receive_ticket_doorsill);  //门槛
        tv_toast_receive_ticket_value.setText(faceValue + "元");
        tv_toast_receive_ticket_doorsill.setText(doorsill + "元");

        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
