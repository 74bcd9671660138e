/*
 * Lets the user choose which extra meal to record for a given day: the morning one or the
 * afternoon one. The date and the day's diet arrive as the "date" and "dietOfDay" intent extras.
 * Each button opens the meal record screen when that extra meal has no entry yet, or the meal
 * detail screen with its dietId when it has one. Both screens receive the date and a "which" value
 * of 4 for morning or 5 for afternoon, and this chooser then finishes.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.lc.galdero.R;
import com.lc.galdero.net.netbean.heat.HeatDietEntity;

/**
 * 加餐记录选项界面
 */
public class MealExtraChooseActivity extends BaseActivity {
    private String tag = "MealExtraChooseActivity";
    private ImageButton ib_meal_extra_choose_back;
    private Button btn_meal_extra_choose_morning;
    private Button btn_meal_extra_choose_afternoon;


    /**
     * Passed on unchanged as the "date" extra to whichever screen is opened.
     */
    private String dateStr;
    /**
     * The click handlers call methods on this value without a null check, so the caller must
     * supply the "dietOfDay" extra.
     */
    private HeatDietEntity dietOfDay = null;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_meal_extra_choose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();

        Intent intentFather = getIntent();
        dateStr = intentFather.getStringExtra("date");
        dietOfDay = (HeatDietEntity) intentFather.getSerializableExtra("dietOfDay");

        setListeners();
    }


    private void setListeners() {
        ib_meal_extra_choose_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_meal_extra_choose_morning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null breakfastExtra means no morning extra meal is recorded yet, so the record
                // screen opens; otherwise that meal's dietId is sent to the detail screen.
                if (dietOfDay.getBreakfastExtra() == null) {
                    Intent intent = new Intent(MealExtraChooseActivity.this, MealRecordActivity.class);
                    intent.putExtra("date", dateStr);
                    intent.putExtra("which", 4);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MealExtraChooseActivity.this, HeatCountMealActivity.class);
                    intent.putExtra("dietId", dietOfDay.getBreakfastExtra().getDietId());
                    intent.putExtra("date", dateStr);
                    intent.putExtra("which", 4);
                    startActivity(intent);
                }
                // The chooser finishes after starting either screen, so Back from that screen
                // skips it.
                MealExtraChooseActivity.this.finish();
            }
        });
        btn_meal_extra_choose_afternoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the morning branch, but uses lunchExtra and a "which" value of 5.
                if (dietOfDay.getLunchExtra() == null) {
                    Intent intent = new Intent(MealExtraChooseActivity.this, MealRecordActivity.class);
                    intent.putExtra("date", dateStr);
                    intent.putExtra("which", 5);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MealExtraChooseActivity.this, HeatCountMealActivity.class);
                    intent.putExtra("dietId", dietOfDay.getLunchExtra().getDietId());
                    intent.putExtra("date", dateStr);
                    intent.putExtra("which", 5);
                    startActivity(intent);
                }
                MealExtraChooseActivity.this.finish();
            }
        });
    }

    private void setViews() {
        ib_meal_extra_choose_back = findViewById(R.id.ib_meal_extra_choose_back);

        btn_meal_extra_choose_morning = findViewById(R.id.btn_meal_extra_choose_morning);
        btn_meal_extra_choose_afternoon = findViewById(R.id.btn_meal_extra_choose_afternoon);
    }
}
