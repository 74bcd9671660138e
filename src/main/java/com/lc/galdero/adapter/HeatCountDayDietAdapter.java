/*
 * Binds one row per meal of a day into a RecyclerView, and each row holds its own nested list of
 * foods drawn by HeatCountDayDietMaterialAdapter. onBindViewHolder labels the meal from its which
 * code, sizes the nested list to fit all its foods, and shows either calorie totals or an add
 * button depending on whether the meal has foods. Taps start other screens: the add button opens a
 * meal-record screen or an extra-meal chooser, and a row with foods opens the meal detail. The
 * date given to setDateStr is sent as the date extra with every launch.
 */
package com.lc.galdero.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.HeatCountDayActivity;
import com.lc.galdero.activity.HeatCountMealActivity;
import com.lc.galdero.activity.MealExtraChooseActivity;
import com.lc.galdero.activity.MealRecordActivity;
import com.lc.galdero.net.netbean.heat.HeatFoodEntity;
import com.lc.galdero.net.netbean.heat.HeatMealEntity;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.StringUtils;

import java.util.List;

public class HeatCountDayDietAdapter extends RecyclerView.Adapter<HeatCountDayDietAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<HeatMealEntity> dietList;

    /**
     * Holds the nested adapter created by the most recent bind; each call to onBindViewHolder
     * replaces it.
     */
    private HeatCountDayDietMaterialAdapter heatCountDayDietMaterialAdapter;
    /**
     * Empty until setDateStr is called. The click listeners read this field when tapped, not when
     * bound, so a later setDateStr also changes what rows already on screen send.
     */
    private String dateStr = "";

    /**
     * Height of one food row in the nested list: rowH_dp converted to pixels once, in the
     * constructor, with the adapter's context.
     */
    private int rowH_px;
    private int rowH_dp = 56;

    public HeatCountDayDietAdapter(Context mContext, List<HeatMealEntity> dietList) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.dietList = dietList;
        rowH_px = DensityUtils.dp2px(this.mContext, rowH_dp);
    }

    @Override
    public HeatCountDayDietAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HeatCountDayDietAdapter.MyViewHolder(mLayoutInflater.inflate(R.layout.item_heat_count_day_diet, parent, false));
    }

    @Override
    public void onBindViewHolder(HeatCountDayDietAdapter.MyViewHolder holder, int position) {
        HeatMealEntity curDiet = dietList.get(position);
        // Maps the which code to a meal label: 1 to 3 are breakfast, lunch and dinner, 4 to 6 are
        // morning, afternoon and evening snacks, and -1 is a plain extra meal. Any other code
        // leaves the label text as it was.
        if (curDiet.getWhich() == 1) {
            holder.tv_item_heat_day_diet_which.setText("早餐");
        } else if (curDiet.getWhich() == 2) {
            holder.tv_item_heat_day_diet_which.setText("午餐");
        } else if (curDiet.getWhich() == 3) {
            holder.tv_item_heat_day_diet_which.setText("晚餐");
        } else if (curDiet.getWhich() == 4) {
            holder.tv_item_heat_day_diet_which.setText("上午加餐");
        } else if (curDiet.getWhich() == 5) {
            holder.tv_item_heat_day_diet_which.setText("下午加餐");
        } else if (curDiet.getWhich() == 6) {
            holder.tv_item_heat_day_diet_which.setText("晚上加餐");
        } else if (curDiet.getWhich() == -1) {
            //加餐
            holder.tv_item_heat_day_diet_which.setText("加餐");
        }
        final List<HeatFoodEntity> materialList = curDiet.getFoods();
        LinearLayout.LayoutParams layoutParamsFc = (LinearLayout.LayoutParams) holder.rv_item_heat_day_diet_material.getLayoutParams();
        // Gives the nested list an explicit height of one row per food, so every food is laid out
        // inside the outer row. For example, three foods make it three 56 dp rows tall, and an
        // empty meal makes it zero tall.
        layoutParamsFc.height = rowH_px * materialList.size();
        holder.rv_item_heat_day_diet_material.setLayoutParams(layoutParamsFc);

        // An empty meal blanks both calorie texts and shows the add button in place of the divider
        // line. A meal with foods does the reverse.
        if (materialList.size() == 0) {
            holder.tv_item_heat_day_diet_hot_suggest.setText("");
            holder.tv_item_heat_day_diet_hot_intake.setText("");

            holder.ib_item_heat_day_diet_add.setVisibility(View.VISIBLE);
            holder.view_item_heat_day_diet_line.setVisibility(View.GONE);
        } else {
            // Only which codes of 3 or less get a suggested-calorie text. That covers the three
            // main meals and also -1.
            if (curDiet.getWhich() <= 3) {
                holder.tv_item_heat_day_diet_hot_suggest.setText("建议" + StringUtils.format1Dot(curDiet.getAdviceHeat().doubleValue()) + "千卡");
            } else {
                holder.tv_item_heat_day_diet_hot_suggest.setText("");
            }
            // The intake arrives as a string. Double.parseDouble throws NumberFormatException if
            // it is not numeric and NullPointerException if it is null.
            double intake = Double.parseDouble(curDiet.getIntakeHeat());
            holder.tv_item_heat_day_diet_hot_intake.setText(StringUtils.format1Dot(intake) + "千卡");

            holder.ib_item_heat_day_diet_add.setVisibility(View.GONE);
            holder.view_item_heat_day_diet_line.setVisibility(View.VISIBLE);
        }

        // Set on every bind, but the button is visible only for meals without foods. curDiet is
        // captured per bind, so each row launches for its own meal.
        holder.ib_item_heat_day_diet_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curDiet.getWhich() == -1) {
                    //加餐
                    if(HeatCountDayActivity.dietOfDay==null){
                        return;
                    }

                    Intent intent = new Intent(mContext, MealExtraChooseActivity.class);
                    intent.putExtra("date", dateStr);
                    intent.putExtra("dietOfDay", HeatCountDayActivity.dietOfDay);
                    mContext.startActivity(intent);

                } else {
                    // Main meals and numbered snacks open the record screen for their which code
                    // on the current date.
                    Intent intent = new Intent(mContext, MealRecordActivity.class);
                    intent.putExtra("date", dateStr);
                    intent.putExtra("which", curDiet.getWhich());
                    mContext.startActivity(intent);
                }

            }
        });

        // A fixed size is allowed here because the height was set explicitly above from the food
        // count.
        holder.rv_item_heat_day_diet_material.setHasFixedSize(true);
        // A new nested adapter is built on each bind over this meal's own food list, so a recycled
        // row never shows another meal's foods.
        heatCountDayDietMaterialAdapter = new HeatCountDayDietMaterialAdapter(mContext, materialList);
        holder.rv_item_heat_day_diet_material.setLayoutManager(new LinearLayoutManager(mContext));
        holder.rv_item_heat_day_diet_material.setAdapter(heatCountDayDietMaterialAdapter);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row opens the meal detail only when it has foods; empty rows rely on the add
                // button instead.
                if (materialList.size() > 0) {
                    Intent intent = new Intent(mContext, HeatCountMealActivity.class);
                    intent.putExtra("dietId", curDiet.getDietId());
                    intent.putExtra("date", dateStr);
                    intent.putExtra("which", curDiet.getWhich());
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dietList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_item_heat_day_diet_which, tv_item_heat_day_diet_hot_suggest, tv_item_heat_day_diet_hot_intake;
        private ImageButton ib_item_heat_day_diet_add;
        private View view_item_heat_day_diet_line;
        private RecyclerView rv_item_heat_day_diet_material;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_heat_day_diet_which = itemView.findViewById(R.id.tv_item_heat_day_diet_which);
            tv_item_heat_day_diet_hot_suggest = itemView.findViewById(R.id.tv_item_heat_day_diet_hot_suggest);
            tv_item_heat_day_diet_hot_intake = itemView.findViewById(R.id.tv_item_heat_day_diet_hot_intake);
            ib_item_heat_day_diet_add = itemView.findViewById(R.id.ib_item_heat_day_diet_add);
            view_item_heat_day_diet_line = itemView.findViewById(R.id.view_item_heat_day_diet_line);
            rv_item_heat_day_diet_material = itemView.findViewById(R.id.rv_item_heat_day_diet_material);
        }
    }

    public String getDateStr() {
        return dateStr;
    }

    /**
     * Takes effect for the next tap on any row, because the listeners read dateStr at click time.
     */
    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }
}
