/*
 * Fills a calendar-style grid of HeatCountDayCard cells. Each bind builds a zero-padded
 * year-month-day string from the card, adding 1 to its stored month. It then sets the day text,
 * marker dot and click behaviour according to the card's type. Taps on LACK and FINISH days post a
 * HeatCountDayCardClickEvent on the default EventBus. FUTURE days show a toast instead, and
 * PLACE_HOLDER cells are blank and do nothing.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.entity.HeatCountDayCard;
import com.lc.galdero.eventbus.HeatCountDayCardClickEvent;
import com.lc.galdero.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 热量统计的日期记录适配器
 *
 */

public class HeatCountDayCardAdapter extends RecyclerView.Adapter<HeatCountDayCardAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<HeatCountDayCard> heatCountDayCardList;
    /**
     * Formatted once in the constructor, so it keeps the day the adapter was created even if the
     * list stays on screen past midnight.
     */
    private String today_str;

    public HeatCountDayCardAdapter(Context context, List<HeatCountDayCard> list) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.heatCountDayCardList = list;
        //获取本地日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        this.today_str = sdf.format(new Date());
    }

    @Override
    public HeatCountDayCardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeatCountDayCardAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_heat_count_day_card, parent, false));
    }

    @Override
    public void onBindViewHolder(final HeatCountDayCardAdapter.MyViewHolder holder, final int position) {

        HeatCountDayCard card = heatCountDayCardList.get(position);
        final int year = card.getYear();
        // Converts the stored month to a 1-based month, so a card month of 0 becomes 1. This
        // 1-based value is also what the click event carries.
        final int month = card.getMonth() + 1;
        final int day = card.getDay();
        String date_num = year + "";
        // Pads single digits: month 3 and day 7 give "-03-07", while month 11 and day 25 give
        // "-11-25".
        if (month < 10) {
            date_num = date_num + "-0" + month;
        } else {
            date_num = date_num + "-" + month;
        }
        if (day < 10) {
            date_num = date_num + "-0" + day;
        } else {
            date_num = date_num + "-" + day;
        }

        // Anonymous listeners can only capture effectively final locals, and date_num is
        // reassigned above, so a final copy is taken.
        final String date_str = date_num;

        // A null type throws NullPointerException in this switch. A type with no case leaves this
        // holder's text, marker and listener as they were from its last bind.
        switch (card.getType()) {
            case PLACE_HOLDER:
                holder.tv_item_heat_count_day_card_date.setText("");
                holder.iv_item_heat_count_day_card_marker.setVisibility(View.INVISIBLE);
                // 占位格子不响应点击
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                break;
            case LACK:
                // The day is shown without padding, so day 7 reads "7".
                holder.tv_item_heat_count_day_card_date.setText(card.getDay() + "");
                holder.iv_item_heat_count_day_card_marker.setVisibility(View.INVISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // LACK and FINISH taps build the same event from the year, 1-based month,
                        // day and formatted date captured above, with what set to
                        // "heatCountDayClick".
                        HeatCountDayCardClickEvent event = new HeatCountDayCardClickEvent();
                        event.setWhat("heatCountDayClick");
                        event.setYear(year);
                        event.setMonth(month);
                        event.setDay(day);
                        event.setClickDate(date_str);
                        EventBus.getDefault().post(event);
                    }
                });
                break;
            case FINISH:
                holder.tv_item_heat_count_day_card_date.setText(card.getDay() + "");
                // INVISIBLE on other types keeps the marker's space, while FINISH shows the dot.
                holder.iv_item_heat_count_day_card_marker.setVisibility(View.VISIBLE);
                // Marker 0 draws green, 1 draws red and -1 draws yellow. Any other value keeps
                // whatever image this recycled view last had.
                if (card.getMarker() == 0) {
                    holder.iv_item_heat_count_day_card_marker.setImageResource(R.drawable.bg_dot_heat_count_green);
                } else if (card.getMarker() == 1) {
                    holder.iv_item_heat_count_day_card_marker.setImageResource(R.drawable.bg_dot_heat_count_red);
                } else if (card.getMarker() == -1) {
                    holder.iv_item_heat_count_day_card_marker.setImageResource(R.drawable.bg_dot_heat_count_yellow);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HeatCountDayCardClickEvent event = new HeatCountDayCardClickEvent();
                        event.setWhat("heatCountDayClick");
                        event.setYear(year);
                        event.setMonth(month);
                        event.setDay(day);
                        event.setClickDate(date_str);
                        EventBus.getDefault().post(event);
                    }
                });
                break;
            case FUTURE:
                holder.tv_item_heat_count_day_card_date.setText(card.getDay() + "");
                // GONE takes the marker out of the layout, unlike the INVISIBLE used for
                // PLACE_HOLDER and LACK cells.
                holder.iv_item_heat_count_day_card_marker.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Future days post no event; the tap only shows a short toast.
                        ToastUtils.showShort(mContext, "未来无数据");
                    }
                });
                break;
        }


    }


    @Override
    public int getItemCount() {
        // The card list must be non-null, and each grid cell is one card, placeholders included.
        return heatCountDayCardList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_item_heat_count_day_card_date;
        private ImageView iv_item_heat_count_day_card_marker;

        public MyViewHolder(View view) {
            super(view);
            tv_item_heat_count_day_card_date = (TextView) view.findViewById(R.id.tv_item_heat_count_day_card_date);
            iv_item_heat_count_day_card_marker = (ImageView) view.findViewById(R.id.iv_item_heat_count_day_card_marker);
        }
    }
}
