/*
 * Lets the user pick either a year and month or a full date on scrolling wheels, then posts the
 * choice on EventBus and closes. onCreate binds the views, seeds the shared curLook fields from
 * the current date, fills both wheel panels and draws the title, and only then attaches listeners.
 * Each wheel listener writes into curLookCal and the matching curLook field and then rebuilds the
 * title. Month wheels and the day panel's year wheel also refill the day wheel to fit the month's
 * length. Confirm sends the title text, not the fields, together with the mode flag.
 */
package com.lc.galdero.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lc.galdero.R;
import com.lc.galdero.customView.wheelview.adapter.ArrayWheelAdapter;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.eventbus.SelectTimeFinishEvent;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class SelectTimeActivity extends BaseActivity {

    /**
     * True shows the month panel and formats the title as year-month. False shows the day panel
     * and adds the day. Both type controls flip it.
     */
    private boolean typeIsMonth = true;//false == day
    private Button btn_select_time_cancel;
    private Button btn_select_time_confirm;
    private Button btn_select_time_type;
    private TextView tv_select_time_type;
    private TextView tv_select_time_checked;
    /**
     * Listeners keep this calendar in step with the int fields below, but the title and the day
     * list are built from the int fields. curLookMonth is 1-based, while Calendar.MONTH is
     * zero-based.
     */
    private Calendar curLookCal;
    private int curLookYear;
    private int curLookMonth;
    private int curLookDay;
    /**
     * Lets onWindowFocusChanged hide the day panel only once.
     */
    private boolean isFirstLoad = true;

    /**
     * Supplies the layout that holds both wheel panels and the controls used by setViews.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_time;
    }

    /**
     * Month panel: a year wheel and a month wheel.
     */
    private LinearLayout ll_select_time_month;
    private WheelView wv_select_time_month_year;
    private WheelView wv_select_time_month_month;

    /**
     * Day panel: year, month and day wheels, shown only while typeIsMonth is false.
     */
    private LinearLayout ll_select_time_day;
    private WheelView wv_select_time_day_year;
    private WheelView wv_select_time_day_month;
    private WheelView wv_select_time_day_day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();

        // Must come after setViews and before the init methods, which read curLookCal for the
        // starting wheel selections and day count.
        curLookCal = Calendar.getInstance();
        curLookYear = curLookCal.get(Calendar.YEAR);
        curLookMonth = curLookCal.get(Calendar.MONTH) + 1;
        curLookDay = curLookCal.get(Calendar.DAY_OF_MONTH);

        // Listeners are attached only after these initial selections are made.
        initMonthDateWheel();
        initDayDateWheel();

        // Starts in month mode, so the first title has no day part.
        updateCheckedTitle();

        setListeners();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The day panel stays visible through onCreate and is hidden on the first focus change
        // only. After that, its visibility follows the type toggle alone.
        if (isFirstLoad){
            isFirstLoad = false;
            ll_select_time_day.setVisibility(View.GONE);
        }
    }

    private void setListeners() {

        btn_select_time_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_select_time_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The receiver gets the displayed text, for example "2005-03" with month true, or
                // "2005-03-07" with month false.
                SelectTimeFinishEvent event = new SelectTimeFinishEvent();
                event.setWhat("selectTimeFinish");
                event.setMonth(typeIsMonth);
                event.setTime(tv_select_time_checked.getText().toString());
                // The result reaches the caller only through the default bus; no activity result
                // is set before finish.
                EventBus.getDefault().post(event);
                finish();
            }
        });

        btn_select_time_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode, relabels both type controls, swaps which panel is visible and
                // redraws the title in the new format.
                if (typeIsMonth){
                    typeIsMonth = false;
                    btn_select_time_type.setText("按日");
                    tv_select_time_type.setText("按日");

                    ll_select_time_day.setVisibility(View.VISIBLE);
                    ll_select_time_month.setVisibility(View.GONE);

                    updateCheckedTitle();
                }else{
                    typeIsMonth = true;
                    btn_select_time_type.setText("按月");
                    tv_select_time_type.setText("按月");

                    ll_select_time_day.setVisibility(View.GONE);
                    ll_select_time_month.setVisibility(View.VISIBLE);

                    updateCheckedTitle();
                }
            }
        });

        // Repeats the button's handler, so tapping the label acts the same. A change to one must
        // be copied to the other.
        tv_select_time_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typeIsMonth){
                    typeIsMonth = false;
                    btn_select_time_type.setText("按日");
                    tv_select_time_type.setText("按日");

                    ll_select_time_day.setVisibility(View.VISIBLE);
                    ll_select_time_month.setVisibility(View.GONE);

                    updateCheckedTitle();
                }else{
                    typeIsMonth = true;
                    btn_select_time_type.setText("按月");
                    tv_select_time_type.setText("按月");

                    ll_select_time_day.setVisibility(View.GONE);
                    ll_select_time_month.setVisibility(View.VISIBLE);

                    updateCheckedTitle();
                }
            }
        });

        wv_select_time_month_year.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position_month, Object o) {
                // Position p maps to year 2000 + p, matching the year list, which starts at 2000.
                // For example, position 5 gives 2005.
                curLookCal.set(Calendar.YEAR,2000+position_month);
                curLookYear = 2000+position_month;
                updateCheckedTitle();
            }
        });

        wv_select_time_month_month.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position_month, Object o) {
                // Calendar months are zero-based, so position 0 sets January in the calendar and 1
                // in curLookMonth.
                curLookCal.set(Calendar.MONTH,position_month);
                curLookMonth = position_month + 1;
                updateCheckedTitle();
                // Refills the day wheel for the new month's length. For example, February of 2001
                // gives 28 entries.
                wv_select_time_day_day.resetDataFromTop(createDayList_day(curLookYear,curLookMonth));

            }
        });

        wv_select_time_day_year.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position_day, Object o) {
                // Same year mapping as the month panel's year wheel. A year change matters here
                // because February's length depends on the year.
                curLookCal.set(Calendar.YEAR,2000+position_day);
                curLookYear = 2000+position_day;
                updateCheckedTitle();
                wv_select_time_day_day.resetDataFromTop(createDayList_day(curLookYear,curLookMonth));
            }
        });

        wv_select_time_day_month.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position_day, Object o) {
                curLookCal.set(Calendar.MONTH,position_day);
                curLookMonth = position_day + 1;
                updateCheckedTitle();
                wv_select_time_day_day.resetDataFromTop(createDayList_day(curLookYear,curLookMonth));
            }
        });

        wv_select_time_day_day.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position_day, Object o) {
                // The day list starts at 1, so position 0 is day 1.
                curLookCal.set(Calendar.DAY_OF_MONTH,position_day+1);
                curLookDay = position_day+1;
                updateCheckedTitle();
            }
        });

    }

    /**
     * Both month panel wheels share one style object.
     */
    private void initMonthDateWheel() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = Color.parseColor("#aeb0bf");
        style.textSize = 13;
        style.selectedTextColor = Color.parseColor("#333333");
        style.selectedTextSize = 15;
        style.selectedTextBold = true;
        style.holoBorderColor = Color.parseColor("#cccccc");
        wv_select_time_month_year.setWheelAdapter(new ArrayWheelAdapter<>(this)); // 文本数据源
        wv_select_time_month_year.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wv_select_time_month_year.setWheelData(createYearList_month());  // 数据集合
        wv_select_time_month_year.setStyle(style); // 修改样式
        wv_select_time_month_year.setExtraText("年",Color.parseColor("#333333"),40,120,true);
        // The year list runs from 2000 to the current year, so index year - 2000 selects its last
        // entry.
        wv_select_time_month_year.setSelection(curLookCal.get(Calendar.YEAR) - 2000);


        wv_select_time_month_month.setWheelAdapter(new ArrayWheelAdapter<>(this)); // 文本数据源
        wv_select_time_month_month.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wv_select_time_month_month.setWheelData(createMonthList_month());  // 数据集合
        wv_select_time_month_month.setStyle(style); // 修改样式
        wv_select_time_month_month.setExtraText("月",Color.parseColor("#333333"),40,70,true);
        // The zero-based Calendar.MONTH is used directly as the index into the 1..12 list. For
        // example, index 2 shows 3.
        wv_select_time_month_month.setSelection(curLookCal.get(Calendar.MONTH));

    }

    /**
     * Uses its own style: gray unselected text and a larger selected size than the month panel,
     * with the default unselected size.
     */
    private void initDayDateWheel() {

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;
        style.selectedTextBold = true;
        style.holoBorderColor = Color.parseColor("#cccccc");
        wv_select_time_day_year.setWheelAdapter(new ArrayWheelAdapter<>(this)); // 文本数据源
        wv_select_time_day_year.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wv_select_time_day_year.setWheelData(createYearList_day());  // 数据集合
        wv_select_time_day_year.setStyle(style); // 修改样式
        wv_select_time_day_year.setExtraText("年",Color.parseColor("#333333"),40,120,true);
        wv_select_time_day_year.setSelection(curLookCal.get(Calendar.YEAR) - 2000);

        wv_select_time_day_month.setWheelAdapter(new ArrayWheelAdapter<>(this)); // 文本数据源
        wv_select_time_day_month.setSkin(WheelView.Skin.Holo); // Holo皮肤
        wv_select_time_day_month.setWheelData(createMonthList_day());  // 数据集合
        wv_select_time_day_month.setStyle(style); // 修改样式
        wv_select_time_day_month.setExtraText("月",Color.parseColor("#333333"),40,70,true);
        wv_select_time_day_month.setSelection(curLookCal.get(Calendar.MONTH));

        wv_select_time_day_day.setWheelAdapter(new ArrayWheelAdapter<>(this)); // 文本数据源
        wv_select_time_day_day.setSkin(WheelView.Skin.Holo); // Holo皮肤
        // Month is converted to 1-based here because createDayList_day subtracts 1 again.
        wv_select_time_day_day.setWheelData(createDayList_day(curLookCal.get(Calendar.YEAR),curLookCal.get(Calendar.MONTH)+1));  // 数据集合
        wv_select_time_day_day.setStyle(style); // 修改样式
        wv_select_time_day_day.setExtraText("日",Color.parseColor("#333333"),40,70,true);
        // DATE is 1-based and the list starts at 1, so day d sits at index d - 1.
        wv_select_time_day_day.setSelection(curLookCal.get(Calendar.DATE)-1);

    }

    /**
     * Builds the years from 2000 through the current year, inclusive. Index n holds year 2000 + n,
     * which the year listeners rely on. The clock is read on each call.
     */
    private ArrayList<Integer> createYearList_month() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);


        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 2000; i <= year; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Index i holds month i + 1, so a zero-based Calendar.MONTH can serve as the index.
     */
    private ArrayList<Integer> createMonthList_month() {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Same content as createYearList_month, kept separate for the day panel's year wheel.
     */
    private ArrayList<Integer> createYearList_day() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);

        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 2000; i <= year; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Same 1..12 list as createMonthList_month, for the day panel's month wheel.
     */
    private ArrayList<Integer> createMonthList_day() {
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Takes a 1-based month and returns 1..N, where N is that month's length. For example, year
     * 2000 month 2 gives 29 entries, and year 2001 month 2 gives 28.
     */
    private ArrayList<Integer> createDayList_day(int year,int month) {

        int sumDay;

        Calendar c = Calendar.getInstance();
        // Clearing drops today's day of month. Without it, a current day such as 31 could roll a
        // shorter month forward before the maximum is read.
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month-1);
        // getActualMaximum accounts for leap years, unlike a fixed table of month lengths.
        sumDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);

        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 1; i <= sumDay; i++) {
            list.add(i);
        }
        return list;
    }

    /**
     * Zero-pads month and day to two digits. For example, year 2005, month 3, day 7 gives
     * "2005-03" in month mode or "2005-03-07" in day mode. This text is what confirm sends.
     */
    private void updateCheckedTitle() {
        String year = "" + curLookYear;
        String month = (curLookMonth < 10) ? "0" + curLookMonth : "" + curLookMonth;
        String day = (curLookDay < 10) ? "0" + curLookDay : "" + curLookDay;

        if (typeIsMonth){
            tv_select_time_checked.setText(year+"-"+month);
        }else{
            tv_select_time_checked.setText(year+"-"+month+"-"+day);
        }

    }

    /**
     * Binds every view field. It must run before the init and listener methods, which use these
     * fields without null checks.
     */
    private void setViews() {
        btn_select_time_cancel = (Button) findViewById(R.id.btn_select_time_cancel);
        btn_select_time_confirm = (Button) findViewById(R.id.btn_select_time_confirm);
        btn_select_time_type = (Button) findViewById(R.id.btn_select_time_type);
        tv_select_time_type = (TextView) findViewById(R.id.tv_select_time_type);
        tv_select_time_checked = (TextView) findViewById(R.id.tv_select_time_checked);

        ll_select_time_month = (LinearLayout) findViewById(R.id.ll_select_time_month);
        wv_select_time_month_year = (WheelView) findViewById(R.id.wv_select_time_month_year);
        wv_select_time_month_month = (WheelView) findViewById(R.id.wv_select_time_month_month);

        ll_select_time_day = (LinearLayout) findViewById(R.id.ll_select_time_day);
        wv_select_time_day_year = (WheelView) findViewById(R.id.wv_select_time_day_year);
        wv_select_time_day_month = (WheelView) findViewById(R.id.wv_select_time_day_month);
        wv_select_time_day_day = (WheelView) findViewById(R.id.wv_select_time_day_day);

    }
}
