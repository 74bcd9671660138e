/*
 * Renders a coupon list for choosing or claiming a coupon. The user's choice is reported by
 * posting UseOrReceiveTicketEvent objects on the default EventBus rather than through callbacks.
 * Type 3 coupons show a separate free-ride layout whose tap posts a useTicketChecked event with
 * value 0; every other type shows the normal coupon layout. The isUse state drives the normal
 * layout's colours, button text and owned marker: 0 is red with a use button, -1 is red with a
 * claim button, and anything else is grey. Each event carries the row position, so subscribers can
 * map it back to the list they passed in.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.eventbus.UseOrReceiveTicketEvent;
import com.lc.galdero.net.netbean.coupons.GetDiscountCouponListResData;
import com.lc.galdero.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * ---------用券界面中的券列表
 *
 */
public class UseTicketAdapter extends RecyclerView.Adapter<UseTicketAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<GetDiscountCouponListResData> ticketList;
    /**
     * Formats the normal layout's start and end times with the day-precision yyyy.MM.dd pattern.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");


    public UseTicketAdapter(Context context,List<GetDiscountCouponListResData> ticketList) {
        mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.ticketList = ticketList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(mLayoutInflater.inflate(R.layout.item_use_ticket,parent,false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        GetDiscountCouponListResData curTicket = ticketList.get(position);

        // Type 3 is the free-ride coupon: its own layout is shown and the normal layout hidden.
        // Both visibilities are set on every bind, so a recycled row never shows both layouts.
        if(ticketList.get(position).getType()==3){//顺风车免费券
            holder.fl_transportation_free_use_ticket.setVisibility(View.VISIBLE);
            holder.ll_normal_use_ticket.setVisibility(View.GONE);

            // The free-ride layout formats its end time through TimeUtils with the date_yMd_hms
            // pattern, unlike the normal layout's day-only format.
            String end = TimeUtils.getFormatDate(ticketList.get(position).getEndTime(), TimeUtils.date_yMd_hms);
            holder.tvQuanTime.setText("有效期限至 " + end);
            holder.tvQuanNote.setText(ticketList.get(position).getDetails());

            holder.fl_transportation_free_use_ticket.setOnClickListener(new OnOneClickListener() {
                @Override
                protected void onOneClickListener(View v) {
                    UseOrReceiveTicketEvent event = new UseOrReceiveTicketEvent();
                    event.setWhat("useTicketChecked");
                    event.setPosition(position);
                    event.setUseTicketExchangeLogId(curTicket.getExchangeId());
                    // Unlike the normal use event, this one also sets type "3" and the coupon id,
                    // which lets subscribers tell a free-ride choice apart from a face-value
                    // discount.
                    event.setUseTicketValue(0);//免费券，面值为0
                    event.setType("3");
                    event.setDiscountCouponId(curTicket.getDiscountCouponId());
                    EventBus.getDefault().post(event);
                }
            });
        }else{//其他券
            holder.fl_transportation_free_use_ticket.setVisibility(View.GONE);
            holder.ll_normal_use_ticket.setVisibility(View.VISIBLE);

        }
            // The styling below runs for every type, including type 3, whose normal layout is
            // hidden. Both 0 (unused) and -1 (not yet claimed) count as available and get the red
            // style.
            if(curTicket.getIsUse()==0 || curTicket.getIsUse()==-1){//则为0，未使用，则为-1，未领取，1:不可使用
                holder.ll_item_use_ticket_bg_left.setBackgroundResource(R.drawable.bg_use_ticket_red);
                holder.tv_item_use_ticket_facevalue.setTextColor(Color.parseColor("#ff5c5c"));
                holder.tv_item_use_ticket_doorsill.setTextColor(Color.parseColor("#ff5c5c"));
                holder.tv_item_use_ticket_useable_period.setTextColor(Color.parseColor("#ff5c5c"));
                holder.view_item_use_ticket_divide.setBackgroundResource(R.drawable.bg_use_ticket_divide_red);
                holder.fl_item_use_ticket_bg_right.setBackgroundResource(R.drawable.bg_use_ticket_red);
                holder.btn_item_use_ticket_use_or_receive.setTextColor(Color.parseColor("#ff5c5c"));
            }else{//不可使用变为灰色
                // Any isUse value other than 0 or -1, such as 1, greys out every part of the
                // coupon, including the button text.
                holder.ll_item_use_ticket_bg_left.setBackgroundResource(R.drawable.bg_use_ticket_grey);
                holder.tv_item_use_ticket_facevalue.setTextColor(Color.parseColor("#999999"));
                holder.tv_item_use_ticket_doorsill.setTextColor(Color.parseColor("#999999"));
                holder.tv_item_use_ticket_useable_period.setTextColor(Color.parseColor("#999999"));
                holder.view_item_use_ticket_divide.setBackgroundResource(R.drawable.bg_use_ticket_divide_grey);
                holder.fl_item_use_ticket_bg_right.setBackgroundResource(R.drawable.bg_use_ticket_grey);
                holder.btn_item_use_ticket_use_or_receive.setTextColor(Color.parseColor("#999999"));
            }

            // The face value gets a yuan-sign prefix, and the threshold reads as spend-X-to-use;
            // for example, a money value of 100 gives 满100元可用.
            holder.tv_item_use_ticket_facevalue.setText("￥"+curTicket.getFaceValue());
            holder.tv_item_use_ticket_doorsill.setText("满"+curTicket.getMoney()+"元可用");
            // Both ends of the range are built with new Date from the coupon's start and end
            // times, formatted with sdf and joined by a dash.
            holder.tv_item_use_ticket_useable_period.setText("有效期："+
                    sdf.format(new Date(curTicket.getStartTime())) +
                    "-" + sdf.format(new Date(curTicket.getEndTime())));


            // Button text and the owned marker follow isUse: 0 shows 立即使用 with the marker, -1
            // shows 立即领取 without it, and 1 shows 不可使用 without it.
            if(curTicket.getIsUse()==0){
                holder.btn_item_use_ticket_use_or_receive.setText("立即使用");
                holder.iv_item_use_ticket_have.setVisibility(View.VISIBLE);
            }else if(curTicket.getIsUse()==-1){
                holder.btn_item_use_ticket_use_or_receive.setText("立即领取");
                holder.iv_item_use_ticket_have.setVisibility(View.GONE);
            }else if(curTicket.getIsUse()==1){
                holder.btn_item_use_ticket_use_or_receive.setText("不可使用");
                holder.iv_item_use_ticket_have.setVisibility(View.GONE);
            }

        holder.btn_item_use_ticket_use_or_receive.setOnClickListener(new View.OnClickListener() {//使用或领取券
            @Override
            public void onClick(View view) {
                // isUse is read from the coupon object at click time. The use event carries the
                // exchange id and the face value as the amount to apply.
                if(curTicket.getIsUse()==0){//使用
                    UseOrReceiveTicketEvent event = new UseOrReceiveTicketEvent();
                    event.setWhat("useTicketChecked");
                    event.setPosition(position);
                    event.setUseTicketExchangeLogId(curTicket.getExchangeId());
                    event.setUseTicketValue(curTicket.getFaceValue());
                    EventBus.getDefault().post(event);
                }else if(curTicket.getIsUse()==-1){//领券
                    // A claim posts receiveTicket with the position and the coupon id as
                    // receiveTicketId. Any other isUse value, such as 1, makes the button do
                    // nothing.
                    UseOrReceiveTicketEvent event = new UseOrReceiveTicketEvent();
                    event.setWhat("receiveTicket");
                    event.setPosition(position);
                    event.setReceiveTicketId(curTicket.getDiscountCouponId());
                    EventBus.getDefault().post(event);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketList.size();
    }

    /**
     * Holds the views of both layouts; onBindViewHolder decides per row which of the two is
     * visible.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout ll_normal_use_ticket;//用券中普通券的布局
        private FrameLayout fl_transportation_free_use_ticket;//用券中顺风车免费券布局
        private LinearLayout ll_item_use_ticket_bg_left;//券左侧背景
        private TextView tv_item_use_ticket_facevalue;//券面值
        private TextView tv_item_use_ticket_doorsill;//满减值
        private TextView tv_item_use_ticket_useable_period;//有效期
        private View view_item_use_ticket_divide;//分割线
        private FrameLayout fl_item_use_ticket_bg_right;//券右侧背景
        private ImageView iv_item_use_ticket_have;//已拥有标识
        private Button btn_item_use_ticket_use_or_receive;//使用或者领取按钮
        private TextView tvQuanTime; //顺风车免费券 到期时间
        private TextView tvQuanNote; //顺风车免费券 备注


        public MyViewHolder(View itemView) {
            super(itemView);
            ll_normal_use_ticket = itemView.findViewById(R.id.ll_normal_use_ticket);
            fl_transportation_free_use_ticket = itemView.findViewById(R.id.fl_transportation_free_use_ticket);

            ll_item_use_ticket_bg_left = itemView.findViewById(R.id.ll_item_use_ticket_bg_left);
            tv_item_use_ticket_facevalue = itemView.findViewById(R.id.tv_item_use_ticket_facevalue);
            tv_item_use_ticket_doorsill = itemView.findViewById(R.id.tv_item_use_ticket_doorsill);
            tv_item_use_ticket_useable_period = itemView.findViewById(R.id.tv_item_use_ticket_useable_period);
            view_item_use_ticket_divide = itemView.findViewById(R.id.view_item_use_ticket_divide);

            fl_item_use_ticket_bg_right = itemView.findViewById(R.id.fl_item_use_ticket_bg_right);
            iv_item_use_ticket_have = itemView.findViewById(R.id.iv_item_use_ticket_have);
            btn_item_use_ticket_use_or_receive = itemView.findViewById(R.id.btn_item_use_ticket_use_or_receive);

            tvQuanTime = itemView.findViewById(R.id.tv_item_my_ticket_transportation_cutoff_time_use_ticket);
            tvQuanNote = itemView.findViewById(R.id.tv_item_my_ticket_transportation_note_use_ticket);
        }
    }
}
