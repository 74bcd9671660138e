/*
 * Lists days that have diet records. Each row shows the date, a relative label for today,
 * yesterday or the day before, the calories eaten, and four meal markers that are filled when that
 * meal type was logged. The checkbox is visible only while the static
 * DietPeriodActivity.operateIsShow is true. Tapping the checkbox flips the day's checked flag in
 * the shared list and posts a DietDayCheckedChangeEvent on the default EventBus. Tapping the row
 * opens DietNotesActivity with the day under "date". The relative labels are computed once, in the
 * constructor.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.DietNotesActivity;
import com.lc.galdero.activity.DietPeriodActivity;
import com.lc.galdero.eventbus.DietDayCheckedChangeEvent;
import com.lc.galdero.net.netbean.diet.DietLogDaysListResData;
import com.lc.galdero.net.netbean.diet.NewVersionGetDietLogDaysListData;
import com.lc.galdero.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DietDayAdapter extends RecyclerView.Adapter<DietDayAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<DietLogDaysListResData> dietDayList;

    /**
     * Starts at the current moment and is moved back two days in the constructor. After
     * construction it no longer holds today.
     */
    private Calendar todayCal;
    /**
     * Rows are matched by string equality, so this pattern must produce exactly the format of the
     * server's getTime() values.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Fixed when the adapter is built, so an adapter that stays alive past midnight keeps
     * labelling the previous three days.
     */
    private String today_str = "", yesterday_str = "", beforeYesterday_str = "";

    public DietDayAdapter(Context context, List<DietLogDaysListResData> dietDayList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.dietDayList = dietDayList;

        // 初始化日期
        todayCal = Calendar.getInstance();  // 今天
        today_str = sdf.format(todayCal.getTime());
        // Moving back one day at a time gives yesterday and then the day before. Using DAY_OF_YEAR
        // with Calendar rolls correctly across month and year boundaries.
        todayCal.add(Calendar.DAY_OF_YEAR, -1);
        yesterday_str = sdf.format(todayCal.getTime());
        todayCal.add(Calendar.DAY_OF_YEAR, -1);
        beforeYesterday_str = sdf.format(todayCal.getTime());
    }

    @Override
    public DietDayAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        DietDayAdapter.MyViewHolder mViewHolder = new DietDayAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_diet_day, parent, false));
        return mViewHolder;
    }

    @Override
    public void onBindViewHolder(DietDayAdapter.MyViewHolder holder, int position) {
        final DietLogDaysListResData curDietDay = dietDayList.get(position);
        List<NewVersionGetDietLogDaysListData> dietDayItemList = curDietDay.getListData();

        // The static flag is read only when a row binds, so a change to it shows only on rows that
        // bind again.
        if (DietPeriodActivity.operateIsShow) {
            holder.ib_item_diet_day_checked.setVisibility(View.VISIBLE);
        } else {
            holder.ib_item_diet_day_checked.setVisibility(View.GONE);
        }
        // The icon is set on every bind from the model's flag, because a recycled holder may still
        // show the previous day's check state.
        if (curDietDay.getChecked()) {
            holder.ib_item_diet_day_checked.setImageResource(R.mipmap.checked_yes);
        } else {
            holder.ib_item_diet_day_checked.setImageResource(R.mipmap.checked_no);
        }
        holder.tv_item_diet_day_date.setText(curDietDay.getTime());
        // getTime() must be non-null. A date that matches none of the three strings gets an empty
        // label.
        if (curDietDay.getTime().equals(today_str)) {
            holder.tv_item_diet_day_date_explain.setText("今天");
        } else if (curDietDay.getTime().equals(yesterday_str)) {
            holder.tv_item_diet_day_date_explain.setText("昨天");
        } else if (curDietDay.getTime().equals(beforeYesterday_str)) {
            holder.tv_item_diet_day_date_explain.setText("前天");
        } else {
            holder.tv_item_diet_day_date_explain.setText("");
        }
        // getHeat() must be non-null; its value is formatted by StringUtils.format1Dot and wrapped
        // with the intake prefix and the kilocalorie unit.
        holder.tv_item_diet_day_intake_hot.setText("摄入" + StringUtils.format1Dot(curDietDay.getHeat().doubleValue()) + "千卡");
        // All four markers are reset to empty first, because a recycled holder could otherwise
        // keep filled markers from another day.
        holder.tv_item_diet_day_zao.setBackgroundResource(R.drawable.bg_oval_diet_period_record_no);
        holder.tv_item_diet_day_zhong.setBackgroundResource(R.drawable.bg_oval_diet_period_record_no);
        holder.tv_item_diet_day_wan.setBackgroundResource(R.drawable.bg_oval_diet_period_record_no);
        holder.tv_item_diet_day_jia.setBackgroundResource(R.drawable.bg_oval_diet_period_record_no);
        // 1-早餐 2-午餐 3-晚餐 4~6-加餐
        for (int i = 0; i < dietDayItemList.size(); i++) {
            NewVersionGetDietLogDaysListData curDietDayItem = dietDayItemList.get(i);
            if (curDietDayItem.getType() == 1) {
                holder.tv_item_diet_day_zao.setBackgroundResource(R.drawable.bg_oval_diet_period_record_yes);
            } else if (curDietDayItem.getType() == 2) {
                holder.tv_item_diet_day_zhong.setBackgroundResource(R.drawable.bg_oval_diet_period_record_yes);
            } else if (curDietDayItem.getType() == 3) {
                holder.tv_item_diet_day_wan.setBackgroundResource(R.drawable.bg_oval_diet_period_record_yes);
            } else if (curDietDayItem.getType() == 4) {
                holder.tv_item_diet_day_jia.setBackgroundResource(R.drawable.bg_oval_diet_period_record_yes);
            } else if (curDietDayItem.getType() == 5) {
                holder.tv_item_diet_day_jia.setBackgroundResource(R.drawable.bg_oval_diet_period_record_yes);
            } else if (curDietDayItem.getType() == 6) {
                holder.tv_item_diet_day_jia.setBackgroundResource(R.drawable.bg_oval_diet_period_record_yes);
            }
        }
        // Only the last row hides its divider.
        if (position == dietDayList.size() - 1) {
            holder.view_item_diet_day_divider.setVisibility(View.GONE);
        } else {
            holder.view_item_diet_day_divider.setVisibility(View.VISIBLE);
        }
        // The click updates the model and the icon directly, without a rebind. The event carries
        // the day's time and its new checked state, so a subscriber can track the selection
        // without reading the list.
        holder.ib_item_diet_day_checked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DietDayCheckedChangeEvent mEvent = new DietDayCheckedChangeEvent();
                mEvent.setWhat("dietDayCheckedChange");
                mEvent.setTime(curDietDay.getTime());
                // Inverts the current flag: checked becomes unchecked and unchecked becomes
                // checked, and the event's nowChecked always equals the new flag.
                if (curDietDay.getChecked()) {
                    curDietDay.setChecked(false);
                    holder.ib_item_diet_day_checked.setImageResource(R.mipmap.checked_no);
                    mEvent.setNowChecked(false);
                } else {
                    curDietDay.setChecked(true);
                    holder.ib_item_diet_day_checked.setImageResource(R.mipmap.checked_yes);
                    mEvent.setNowChecked(true);
                }
                EventBus.getDefault().post(mEvent);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转至饮食笔记页面
                Intent mIntent = new Intent(mContext, DietNotesActivity.class);
                // The date string is passed exactly as getTime() returns it, in the same format
                // this adapter compares against.
                mIntent.putExtra("date", curDietDay.getTime());
                mContext.startActivity(mIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dietDayList.size();
    }

    /**
     * Holds the row's views so findViewById runs once per inflated row rather than on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageButton ib_item_diet_day_checked;
        private TextView tv_item_diet_day_date;
        private TextView tv_item_diet_day_date_explain;
        private TextView tv_item_diet_day_intake_hot;
        private TextView tv_item_diet_day_zao;
        private TextView tv_item_diet_day_zhong;
        private TextView tv_item_diet_day_wan;
        private TextView tv_item_diet_day_jia;
        private View view_item_diet_day_divider;

        public MyViewHolder(View itemView) {
            super(itemView);
            ib_item_diet_day_checked = (ImageButton) itemView.findViewById(R.id.ib_item_diet_day_checked);
            tv_item_diet_day_date = (TextView) itemView.findViewById(R.id.tv_item_diet_day_date);
            tv_item_diet_day_date_explain = (TextView) itemView.findViewById(R.id.tv_item_diet_day_date_explain);
            tv_item_diet_day_intake_hot = (TextView) itemView.findViewById(R.id.tv_item_diet_day_intake_hot);
            tv_item_diet_day_zao = (TextView) itemView.findViewById(R.id.tv_item_diet_day_zao);
            tv_item_diet_day_zhong = (TextView) itemView.findViewById(R.id.tv_item_diet_day_zhong);
            tv_item_diet_day_wan = (TextView) itemView.findViewById(R.id.tv_item_diet_day_wan);
            tv_item_diet_day_jia = (TextView) itemView.findViewById(R.id.tv_item_diet_day_jia);
            view_item_diet_day_divider = (View) itemView.findViewById(R.id.view_item_diet_day_divider);
        }
    }
}
