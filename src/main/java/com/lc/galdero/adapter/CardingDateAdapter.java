/*
 * Draws a grid of date cells for weight records, coloring each cell by its type, showing a
 * recorded weight and a ketone dot where present, and marking the selected day and today. Tapping
 * a missing day or a recorded day clears the clicking flag on every CardingDate in the list, sets
 * it on the tapped one, and redraws all cells. It then posts a RecordWeightEvent with what
 * "checkedDate" and the cell's date as yyyy-MM-dd. Future cells only show a toast, and placeholder
 * cells do nothing. The selection lives in the CardingDate objects themselves, so it survives
 * rebinds and is shared with whoever owns the list.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.entity.CardingDate;
import com.lc.galdero.eventbus.RecordWeightEvent;
import com.lc.galdero.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 卡片日期 适配器
 */
public class CardingDateAdapter extends RecyclerView.Adapter<CardingDateAdapter.MyViewHolder> {

    //Context
    private Context mContext;

    //布局填充器
    private LayoutInflater mLayoutInflater;

    //日期列表
    private List<CardingDate> cardingDateList;

    /**
     * Today's date in the same yyyy-MM-dd form that onBindViewHolder builds for each cell, so the
     * two can be compared as strings. It is computed once in the constructor and stays the same
     * for the adapter's life.
     */
    private String today_str;

    public CardingDateAdapter(Context context, List<CardingDate> cardingDateList) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.cardingDateList = cardingDateList;

        //当前日期 格式
        today_str = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_carding_date, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // Declared final so the click listeners created below capture this cell's object.
        final CardingDate curCardingDate = cardingDateList.get(position);

        //年份
        final int year = curCardingDate.getYear();
        //月份要+1
        final int month = curCardingDate.getMonth() + 1;
        final int day = curCardingDate.getDay();

        //格式 月份 和 日期
        String month_str;
        String day_str;
        final String date_str;
        // Pads month and day to two digits so date_str can match today_str exactly. A stored month
        // of 2 becomes 3 after the added one and then "03", and day 5 becomes "05".
        if (month < 10) {
            month_str = "0" + month;
        } else {
            month_str = "" + month;
        }
        if (day < 10) {
            day_str = "0" + day;
        } else {
            day_str = "" + day;
        }
        date_str = year + "-" + month_str + "-" + day_str;

        // Each branch sets the day text and color, the weight text and color, the ketone dot's
        // visibility and a click listener. Holders are reused between cells, so any view a branch
        // left alone would keep the previous cell's state.
        switch (curCardingDate.getType()) {
            case LACK:
                //空缺可补录
                holder.tv_item_carding_date_day.setTextColor(Color.parseColor("#ff2a65"));
                holder.tv_item_carding_date_weight.setTextColor(Color.parseColor("#ffffff"));
                holder.tv_item_carding_date_day.setText("" + curCardingDate.getDay());
                holder.tv_item_carding_date_weight.setText("");
                holder.iv_item_carding_date_ketone.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showShort(mContext, "空缺可补录");
                        // Clearing every flag before setting this one leaves only this cell
                        // flagged in the list. notifyDataSetChanged then rebinds all cells, so the
                        // old highlight goes away and the new one appears.
                        for (int i = 0; i < cardingDateList.size(); i++) {
                            cardingDateList.get(i).setClicking(false);
                        }
                        curCardingDate.setClicking(true);
                        notifyDataSetChanged();

                        RecordWeightEvent recordWeightEvent = new RecordWeightEvent();
                        recordWeightEvent.setWhat("checkedDate");
                        recordWeightEvent.setRecDate(date_str);
                        // The cell's date string is the only payload besides what, so subscribers
                        // identify the chosen day by that string.
                        EventBus.getDefault().post(recordWeightEvent);
                    }
                });
                break;
            case FINISH:
                //位置 文字 背景显示 以及颜色
                holder.tv_item_carding_date_day.setTextColor(Color.parseColor("#666666"));
                holder.tv_item_carding_date_weight.setTextColor(Color.parseColor("#ff2a65"));
                holder.tv_item_carding_date_day.setText("" + curCardingDate.getDay());
                holder.tv_item_carding_date_weight.setText(curCardingDate.getWeight());
                holder.iv_item_carding_date_ketone.setVisibility(View.VISIBLE);
                // Ketone levels 1 to 4 each pick their own dot drawable. Any other value, such as
                // 0, hides the dot, even though this branch made it visible just above.
                if (curCardingDate.getKetone() == 1) {
                    holder.iv_item_carding_date_ketone.setImageResource(R.drawable.bg_dot_carding_date_ketone_01);
                } else if (curCardingDate.getKetone() == 2) {
                    holder.iv_item_carding_date_ketone.setImageResource(R.drawable.bg_dot_carding_date_ketone_02);
                } else if (curCardingDate.getKetone() == 3) {
                    holder.iv_item_carding_date_ketone.setImageResource(R.drawable.bg_dot_carding_date_ketone_03);
                } else if (curCardingDate.getKetone() == 4) {
                    holder.iv_item_carding_date_ketone.setImageResource(R.drawable.bg_dot_carding_date_ketone_04);
                } else {
                    holder.iv_item_carding_date_ketone.setVisibility(View.GONE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ToastUtils.showShort(mContext, "修改体重记录");
                        // Same selection and event as a missing day; only the toast differs, so
                        // both paths hand subscribers the date in the same way.
                        for (int i = 0; i < cardingDateList.size(); i++) {
                            cardingDateList.get(i).setClicking(false);
                        }
                        curCardingDate.setClicking(true);
                        notifyDataSetChanged();

                        RecordWeightEvent recordWeightEvent = new RecordWeightEvent();
                        recordWeightEvent.setWhat("checkedDate");
                        recordWeightEvent.setRecDate(date_str);
                        EventBus.getDefault().post(recordWeightEvent);
                    }
                });
                break;
            case FUTURE:
                //位置 文字 背景显示 以及颜色
                holder.tv_item_carding_date_day.setTextColor(Color.parseColor("#666666"));
                holder.tv_item_carding_date_weight.setTextColor(Color.parseColor("#ffffff"));
                holder.tv_item_carding_date_day.setText("" + curCardingDate.getDay());
                holder.tv_item_carding_date_weight.setText("");
                holder.iv_item_carding_date_ketone.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Future days get no selection and no event, just a toast.
                        ToastUtils.showShort(mContext, "未来不可记录");
                    }
                });
                break;
            case PLACE_HOLDER:
                //空白占位
                holder.tv_item_carding_date_day.setTextColor(Color.parseColor("#ffffff"));
                holder.tv_item_carding_date_weight.setTextColor(Color.parseColor("#ffffff"));
                holder.tv_item_carding_date_day.setText("");
                holder.tv_item_carding_date_weight.setText("");
                holder.iv_item_carding_date_ketone.setVisibility(View.GONE);
                // The empty listener still replaces any listener left on a recycled holder, so a
                // placeholder cell never fires a previous cell's click.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //点击无效果
                    }
                });
                break;
        }

        //默认
        holder.iv_item_carding_date_bg.setImageResource(R.drawable.bg_oval_weight_record_carding_date_white);

        //点击
        if (curCardingDate.isClicking()) {
            // Selection overrides the text colors the switch chose, so a selected recorded day
            // shows its weight in white on the yellow background.
            holder.iv_item_carding_date_bg.setImageResource(R.drawable.bg_oval_weight_record_carding_date_yellow);
            holder.tv_item_carding_date_day.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_item_carding_date_weight.setTextColor(Color.parseColor("#ffffff"));
        }

        //当天
        if (today_str.equals(date_str)) {
            // Checked last so today's red background wins over the yellow selection; a today cell
            // shows red with white text whether or not it is selected.
            holder.iv_item_carding_date_bg.setImageResource(R.drawable.bg_oval_weight_record_carding_date_red);
            holder.tv_item_carding_date_day.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_item_carding_date_weight.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    public int getItemCount() {
        return cardingDateList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        //背景
        private ImageView iv_item_carding_date_bg;
        //日期
        private TextView tv_item_carding_date_day;
        //体重
        private TextView tv_item_carding_date_weight;
        //酮体
        private ImageView iv_item_carding_date_ketone;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_item_carding_date_bg = itemView.findViewById(R.id.iv_item_carding_date_bg);
            tv_item_carding_date_day = itemView.findViewById(R.id.tv_item_carding_date_day);
            tv_item_carding_date_weight = itemView.findViewById(R.id.tv_item_carding_date_weight);
            iv_item_carding_date_ketone = itemView.findViewById(R.id.iv_item_carding_date_ketone);

        }
    }
}
