/*
 * Binds a list of coupon records into item_my_wallet_ticket rows. One fixed state, passed at
 * construction and applied to every row, picks the colours, button label, overdue badge and click
 * behaviour. Each row shows either the transportation panel (record type 3) or the normal panel,
 * and both panels get the state-based styling whichever one is visible. Face value, threshold text
 * and dates come from each record, with start and end times read as epoch milliseconds. Only in
 * state 1 does tapping the button open UsualGoodsListActivity.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.UsualGoodsListActivity;
import com.lc.galdero.net.netbean.coupons.HaveDiscountCouponListResData;
import com.lc.galdero.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyWalletTicketAdapter extends RecyclerView.Adapter<MyWalletTicketAdapter.MyViewHolder> {

    private Context mContext;//上下文
    private LayoutInflater mLayoutInflater;
    /**
     * Kept by reference and read on every bind and count, so the caller owns this list and must
     * notify the adapter after changing it; a null list fails in getItemCount.
     */
    private List<HaveDiscountCouponListResData> ticketList;
    /**
     * One formatter is shared by the cutoff and validity-period texts: dot-separated date plus
     * 24-hour time, in the device's default time zone.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    /**
     * Fixed after construction, so every row in this adapter uses the same state.
     */
    private int state;//1可使用的卡券2已使用的卡券3过期卡券

    public MyWalletTicketAdapter(Context mContext, List<HaveDiscountCouponListResData> ticketList, int state) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.ticketList = ticketList;
        this.state = state;
    }

    /**
     * Looks up the views of both panels once per inflated row, so binding only sets values and
     * never searches the view tree.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_my_ticket_facevalue_rmb;//面值（人民币符号）
        private TextView tv_item_my_ticket_facevalue_number;//面值（数字）
        private TextView tv_item_my_ticket_doorsill;//门槛
        private ImageView iv_item_my_ticket_overdue;//过期图标
        private TextView tv_item_my_ticket_cutoff_time;//截止日期
        private Button btn_item_my_ticket_operate;//立即使用/已使用
        private TextView tv_item_my_ticket_useable_period;//使用期限
        private View view_item_my_ticket_divide;//分隔
        private LinearLayout llNormal;//普通代金券
        private FrameLayout flTransportation;//交通费
        private ImageView imgCorner;//右上角
        private TextView tvTransportationTitle;
        private TextView tvTransportationTime;
        private TextView tvTransportationNote;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_my_ticket_facevalue_rmb = itemView.findViewById(R.id.tv_item_my_ticket_facevalue_rmb);
            tv_item_my_ticket_facevalue_number = itemView.findViewById(R.id.tv_item_my_ticket_facevalue_number);
            tv_item_my_ticket_doorsill = itemView.findViewById(R.id.tv_item_my_ticket_doorsill);
            iv_item_my_ticket_overdue = itemView.findViewById(R.id.iv_item_my_ticket_overdue);
            tv_item_my_ticket_cutoff_time = itemView.findViewById(R.id.tv_item_my_ticket_cutoff_time);
            btn_item_my_ticket_operate = itemView.findViewById(R.id.btn_item_my_ticket_operate);
            tv_item_my_ticket_useable_period = itemView.findViewById(R.id.tv_item_my_ticket_useable_period);
            view_item_my_ticket_divide = itemView.findViewById(R.id.view_item_my_ticket_divide);
            llNormal = itemView.findViewById(R.id.ll_ticket_normal);
            flTransportation = itemView.findViewById(R.id.fl_transportation_free);
            imgCorner = itemView.findViewById(R.id.img_item_my_ticket_transportation_corner);
            tvTransportationNote = itemView.findViewById(R.id.tv_item_my_ticket_transportation_note);
            tvTransportationTime = itemView.findViewById(R.id.tv_item_my_ticket_transportation_cutoff_time);
            tvTransportationTitle = itemView.findViewById(R.id.tv_item_my_ticket_transportation_title);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve while
        // RecyclerView attaches the row itself.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_my_wallet_ticket, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final HaveDiscountCouponListResData data=ticketList.get(position);

        // Visibility is set in both branches because holders are recycled; a row last used for the
        // other type must be switched back.
        if (ticketList.get(position).getType()==3){
            holder.flTransportation.setVisibility(View.VISIBLE);
            holder.llNormal.setVisibility(View.GONE);
            // Transportation rows format the end time through TimeUtils rather than sdf, and only
            // these rows set the note; the normal panel's texts below are still filled for every
            // row.
            String formatDate = TimeUtils.getFormatDate(ticketList.get(position).getEndTime(),TimeUtils.date_yMd_hms);
            holder.tvTransportationTime.setText("有效期限至 "+formatDate);
            holder.tvTransportationNote.setText(ticketList.get(position).getDetails());
        }else {
            holder.flTransportation.setVisibility(View.GONE);
            holder.llNormal.setVisibility(View.VISIBLE);
        }
        // State 1 styling: red face value, purple button and background, orange divider, and the
        // first set of transportation images and orange title/time colours.
        if (this.state == 1) {
            holder.tv_item_my_ticket_facevalue_rmb.setTextColor(Color.parseColor("#ff6c66"));
            holder.tv_item_my_ticket_facevalue_number.setTextColor(Color.parseColor("#ff6c66"));
            holder.btn_item_my_ticket_operate.setTextColor(Color.parseColor("#bc54fb"));
            holder.btn_item_my_ticket_operate.setBackgroundResource(R.drawable.bg_btn_use_ticket_purple);
            holder.view_item_my_ticket_divide.setBackgroundColor(Color.parseColor("#ffa646"));
            holder.flTransportation.setBackgroundResource(R.mipmap.transportation_free1_bg);
            holder.imgCorner.setImageResource(R.mipmap.transportation_free1_corner);
            holder.tvTransportationTitle.setTextColor(mContext.getResources().getColor(R.color.transportation_free_text_color_orange1));
            holder.tvTransportationTime.setTextColor(mContext.getResources().getColor(R.color.transportation_free_text_color_orange2));
        } else if (this.state == 2 || this.state == 3) {
            holder.tv_item_my_ticket_facevalue_rmb.setTextColor(Color.parseColor("#aeb0bf"));
            holder.tv_item_my_ticket_facevalue_number.setTextColor(Color.parseColor("#aeb0bf"));
            holder.btn_item_my_ticket_operate.setTextColor(Color.parseColor("#aeb0bf"));
            holder.btn_item_my_ticket_operate.setBackgroundResource(R.drawable.bg_btn_use_ticket_grey);
            holder.view_item_my_ticket_divide.setBackgroundColor(Color.parseColor("#aeb0bf"));
            if (state==2){
                holder.flTransportation.setBackgroundResource(R.mipmap.transportation_free2_bg);
                holder.imgCorner.setImageResource(R.mipmap.transportation_free2_corner);
            }
            if (state==3){
                holder.flTransportation.setBackgroundResource(R.mipmap.transportation_free3_bg);
                holder.imgCorner.setImageResource(R.mipmap.transportation_free3_corner);
            }
            holder.tvTransportationTitle.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            holder.tvTransportationTime.setTextColor(mContext.getResources().getColor(R.color.color_999999));
        }
        // Example: money 100 and face value 10 give "全场满100元减10元"; both values are concatenated in
        // their own string form, with no number formatting.
        holder.tv_item_my_ticket_facevalue_number.setText(data.getFaceValue() + "");
        holder.tv_item_my_ticket_doorsill.setText("全场满" + data.getMoney() + "元减" + data.getFaceValue() + "元");
        // new Date reads the end time as epoch milliseconds.
        holder.tv_item_my_ticket_cutoff_time.setText(sdf.format(new Date(data.getEndTime())));

        holder.tv_item_my_ticket_useable_period.setText("使用期限：" + sdf.format(new Date(data.getStartTime())) + " - " + sdf.format(new Date(data.getEndTime())));
        // The overdue icon is hidden with INVISIBLE rather than GONE, so it keeps its space, and
        // only state 3 shows it.
        if (this.state == 1) {
            holder.btn_item_my_ticket_operate.setText("立即使用");
            holder.iv_item_my_ticket_overdue.setVisibility(View.INVISIBLE);
        } else if (this.state == 2) {
            holder.btn_item_my_ticket_operate.setText("已使用");
            holder.iv_item_my_ticket_overdue.setVisibility(View.INVISIBLE);
        } else if (this.state == 3) {
            holder.btn_item_my_ticket_operate.setText("已过期");
            holder.iv_item_my_ticket_overdue.setVisibility(View.VISIBLE);
        }  
        // A new listener is set on every bind and replaces the one from the row's previous item;
        // the state check happens at click time, so in states 2 and 3 a tap does nothing.
        holder.btn_item_my_ticket_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state==1){
                    Intent intent = new Intent(mContext, UsualGoodsListActivity.class);
                    intent.putExtra("goodsLabelId","");
                    mContext.startActivity(intent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return ticketList.size();
    }
}
