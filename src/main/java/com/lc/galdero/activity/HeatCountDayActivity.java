/*
 * Shows one day's diet record and calorie summary, plus a pop-up calendar made of a horizontally
 * scrolling strip of 41 month titles and a 7-column grid of day cards for the viewed month. The
 * Calendar curLookCal and its strings curLookDateStr and curLookMonthStr act as a shared cursor.
 * The previous and next buttons, the month-strip fling and the day-card click event each move that
 * cursor, call getDietOfDay, and usually refetch the month grid through getHotListOfMonth when the
 * month string changed. Network replies are applied only if their date or month still equals the
 * cursor, so a late reply for a day already left is dropped. EventBus events refresh day and month
 * data after meals are recorded or amounts edited; the activity registers in onCreate and
 * unregisters in onDestroy.
 */
package com.lc.galdero.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.HeatCountDayCardAdapter;
import com.lc.galdero.adapter.HeatCountDayDietAdapter;
import com.lc.galdero.customView.ObservableHorizontalScrollView;
import com.lc.galdero.customView.RoundProgressBar;
import com.lc.galdero.entity.HeatCountDayCard;
import com.lc.galdero.eventbus.DietRecordFinishEvent;
import com.lc.galdero.eventbus.DietUpdateFinishEvent;
import com.lc.galdero.eventbus.HeatCountDayCardClickEvent;
import com.lc.galdero.eventbus.MealMaterialNumberDefineEvent;
import com.lc.galdero.eventbus.MessageRefreshFirstPage;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.heat.HeatDietEntity;
import com.lc.galdero.net.netbean.heat.HeatListResData;
import com.lc.galdero.net.netbean.heat.HeatMealEntity;
import com.lc.galdero.net.netbean.heat.HeatUpdateNumReqDto;
import com.lc.galdero.net.netbean.heat.MealMaterialCheckedEntity;
import com.lc.galdero.net.netsubscribe.HeatSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.StringUtils;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <h1>热量统计 - 日详情页</h1>
 */
public class HeatCountDayActivity extends BaseActivity {

    /**
     * Used as the log prefix and compared with an event's aimPage, so only events addressed to
     * this page trigger an amount update.
     */
    public static String tag = "HeatCountDayActivity";

    /**
     * True only while the viewed day equals today; each navigation path recomputes it. Being
     * static, it is one value for the whole process, not one per instance.
     */
    public static boolean canUpdate;

    /**
     * The last successfully loaded day; static, so onCreate and every getDietOfDay reset it to
     * null before a new load.
     */
    public static HeatDietEntity dietOfDay;

    /**
     * The day format's output is compared by equals with todayStr and server dates, and
     * substring(8) of it gives the day number; the month format is a prefix of it, so startsWith
     * tests whether a day lies in the viewed month.
     */
    private SimpleDateFormat sdf_day = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat sdf_month = new SimpleDateFormat("yyyy-MM");

    /**
     * Set to the last millisecond of today in onCreate, so any moment of today is not after it and
     * only later days count as future.
     */
    private Calendar todayCal;
    /**
     * The viewed day; its time of day stays whatever it was when the activity was created.
     */
    private Calendar curLookCal;

    private String todayStr;
    private String curLookDateStr;
    private String curLookMonthStr;

    private ImageButton ib_heat_day_back;
    private ImageButton ib_heat_day_date_pre;
    private TextView tv_heat_day_date_cur_check;
    private ImageButton ib_heat_day_date_next;

    private RoundProgressBar rpb_heat_day_hot_ratio;
    private TextView tv_heat_day_hot_can_intake;
    private TextView tv_heat_day_hot_already_intake;

    private RecyclerView rv_heat_day_diet_list;
    private List<HeatMealEntity> dietList;
    private HeatCountDayDietAdapter heatCountDayDietAdapter;

    private LinearLayout ll_heat_day_rili;
    private ObservableHorizontalScrollView ohsv_heat_day_rili_month_scroll;
    private LinearLayout ll_heat_day_rili_month_parent;
    /**
     * Filled by setMonthTitleList with 41 titles, where index 20 is the viewed month.
     */
    private List<String> monthTitleList = new ArrayList<>();
    /**
     * Half the screen width, set in initMonthView; every title view has this width, and all scroll
     * math is in multiples of it.
     */
    private int monthViewWidth;
    /**
     * Index of the title under the strip's centre, computed by the scroll listener as scrollX /
     * monthViewWidth + 1.
     */
    private int curMonthIndex = 0;
    /**
     * Content x of the strip's centre, taken as scrollX plus one monthViewWidth.
     */
    private int curCentreX;
    /**
     * Scroll offset that puts title 20 under the centre: its centre is 20.5 widths, minus one
     * width gives 19.5 widths. With a 1080 px screen, width 540 and the offset is 270 * 39 =
     * 10530.
     */
    private int scrollViewCentreX = 0;
    private RecyclerView rv_heat_day_rili_arrange;
    private List<HeatCountDayCard> heatCountDayCardList;
    private HeatCountDayCardAdapter heatCountDayCardAdapter;
    /**
     * Server records for the viewed month; set just before initHotCardOfMonthListView reads it,
     * and null until the first successful reply.
     */
    private List<HeatListResData> hotOfCurMonthList;
    private int curYear;
    /**
     * Calendar's 0-based month of the grid being built.
     */
    private int curMonth;

    /**
     * 日历外的空白区域，点击收起日历
     */
    private View view_heat_day_rili_blank;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_heat_count_day;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for the @Subscribe handlers below to receive events; paired with unregister in
        // onDestroy.
        EventBus.getDefault().register(this);

        // Must run first, because every later step touches these views.
        setViews();

        // Clears a value that may remain from an earlier instance, since the field is static.
        dietOfDay = null;

        todayCal = Calendar.getInstance();
        todayCal.set(Calendar.HOUR_OF_DAY, 23);
        todayCal.set(Calendar.MINUTE, 59);
        todayCal.set(Calendar.SECOND, 59);
        todayCal.set(Calendar.MILLISECOND, 999);

        curLookCal = Calendar.getInstance();
        todayStr = sdf_day.format(new Date());
        curLookDateStr = sdf_day.format(curLookCal.getTime());
        curLookMonthStr = sdf_month.format(curLookCal.getTime());

        // The cursor starts at now, so this is true at creation; the same comparison is repeated
        // after every move.
        if (todayStr.equals(curLookDateStr)) {
            canUpdate = true;
        } else {
            canUpdate = false;
        }

        // The adapter keeps this list reference, so later code always clears and refills the same
        // list and then notifies, never replaces it.
        heatCountDayCardList = new ArrayList<>();
        heatCountDayCardAdapter = new HeatCountDayCardAdapter(this, heatCountDayCardList);
        // Seven columns, one per weekday, matching the placeholder padding in
        // initHotCardOfMonthListView.
        rv_heat_day_rili_arrange.setLayoutManager(new GridLayoutManager(this, 7));
        rv_heat_day_rili_arrange.setAdapter(heatCountDayCardAdapter);

        // Asynchronous; the grid fills when the reply arrives.
        getHotListOfMonth(curLookMonthStr);

        // Must exist before getDietOfDay, which clears it synchronously through zeroDietOfDayInfo.
        dietList = new ArrayList<>();
        heatCountDayDietAdapter = new HeatCountDayDietAdapter(this, dietList);
        rv_heat_day_diet_list.setLayoutManager(new LinearLayoutManager(this));
        rv_heat_day_diet_list.setAdapter(heatCountDayDietAdapter);

        // Here todayStr equals curLookDateStr, so the loaded day matches the cursor check in the
        // reply.
        getDietOfDay(todayStr);

        setListeners();
    }

    private void setListeners() {
        //返回
        ib_heat_day_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //前一天
        ib_heat_day_date_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries into month and year, so from the first of a month this
                // lands on the last day of the previous month.
                curLookCal.add(Calendar.DAY_OF_YEAR, -1);
                curLookDateStr = sdf_day.format(curLookCal.getTime());

                // Captured now so the comparison below sees the month before setMonthTitleList
                // moves the calendar.
                String tempCurLookMonthStr = sdf_month.format(curLookCal.getTime());
                Log.i("curLookStr---", curLookDateStr);
                if (todayStr.equals(curLookDateStr)) {
                    tv_heat_day_date_cur_check.setText("今天");
                } else {
                    tv_heat_day_date_cur_check.setText(curLookDateStr);
                }

                // Rebuilds the strip around the new month; setMonthTitleList moves curLookCal out
                // and back by whole months.
                setMonthTitleList();
                initMonthView();
                scrollViewCentreX = monthViewWidth / 2 * 39;
                // Posted so scrollTo runs after the new title views are laid out; before layout
                // the content has no width and the scroll would stay at 0.
                ohsv_heat_day_rili_month_scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        ohsv_heat_day_rili_month_scroll.scrollTo(scrollViewCentreX, 0);
                    }
                });

                // Restores the day from the string formatted before the strip rebuild. For
                // example, viewing the 31st, stepping month by month through a February clamps the
                // calendar to the 28th or 29th, and this puts the 31 back.
                int curDay = Integer.parseInt(curLookDateStr.substring(8));
                curLookCal.set(Calendar.DAY_OF_MONTH, curDay);

                ll_heat_day_rili.setVisibility(View.GONE);

                if (todayStr.equals(curLookDateStr)) {
                    canUpdate = true;
                } else {
                    canUpdate = false;
                }
                getDietOfDay(curLookDateStr);

                // Only a month change refetches the grid; the list is emptied first so stale cards
                // are not shown while loading.
                if (!tempCurLookMonthStr.equals(curLookMonthStr)) {
                    curLookMonthStr = tempCurLookMonthStr;
                    heatCountDayCardList.clear();
                    heatCountDayCardAdapter.notifyDataSetChanged();
                    getHotListOfMonth(curLookMonthStr);
                }
            }
        });

        //后一天
        ib_heat_day_date_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the previous-day handler with +1; it may move past today, in which case
                // zeroDietOfDayInfo hides the diet list for that future day.
                curLookCal.add(Calendar.DAY_OF_YEAR, 1);
                curLookDateStr = sdf_day.format(curLookCal.getTime());

                String tempCurLookMonthStr = sdf_month.format(curLookCal.getTime());

                Log.i("curLookStr+++", curLookDateStr);
                if (todayStr.equals(curLookDateStr)) {
                    tv_heat_day_date_cur_check.setText("今天");
                } else {
                    tv_heat_day_date_cur_check.setText(curLookDateStr);
                }

                setMonthTitleList();
                initMonthView();
                scrollViewCentreX = monthViewWidth / 2 * 39;
                ohsv_heat_day_rili_month_scroll.post(new Runnable() {
                    @Override
                    public void run() {
                        ohsv_heat_day_rili_month_scroll.scrollTo(scrollViewCentreX, 0);
                    }
                });

                int curDay = Integer.parseInt(curLookDateStr.substring(8));
                curLookCal.set(Calendar.DAY_OF_MONTH, curDay);

                ll_heat_day_rili.setVisibility(View.GONE);

                if (todayStr.equals(curLookDateStr)) {
                    canUpdate = true;
                } else {
                    canUpdate = false;
                }
                getDietOfDay(curLookDateStr);

                if (!tempCurLookMonthStr.equals(curLookMonthStr)) {
                    curLookMonthStr = tempCurLookMonthStr;
                    heatCountDayCardList.clear();
                    heatCountDayCardAdapter.notifyDataSetChanged();
                    getHotListOfMonth(curLookMonthStr);
                }
            }
        });

        //点击日期，展开日历
        tv_heat_day_date_cur_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the calendar panel.
                if (ll_heat_day_rili.getVisibility() == View.VISIBLE) {
                    ll_heat_day_rili.setVisibility(View.GONE);
                } else {
                    ll_heat_day_rili.setVisibility(View.VISIBLE);

                    // Rebuilt on every opening so the strip centres on the currently viewed month.
                    setMonthTitleList();
                    initMonthView();
                    scrollViewCentreX = monthViewWidth / 2 * 39;
                    ohsv_heat_day_rili_month_scroll.post(new Runnable() {
                        @Override
                        public void run() {
                            ohsv_heat_day_rili_month_scroll.scrollTo(scrollViewCentreX, 0);
                        }
                    });
                }
            }
        });

        ohsv_heat_day_rili_month_scroll.setOnScrollChangedListener(new ObservableHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScroll(int currentX, int currentY, int oldX, int oldY) {
                Log.i("ohsv_onScroll", "===========================================");
                Log.i("ohsv_onScroll", "l==" + currentX + "  oldL==" + oldX);
                // Example with width 540 at the centred offset 10530: 10530 / 540 truncates to 19,
                // plus 1 gives 20, and the centre is 11070.
                curMonthIndex = currentX / monthViewWidth + 1;
                curCentreX = currentX + monthViewWidth;
                Log.i("ohsv_onScroll", "curMonthIndex===" + curMonthIndex);

                TextView tv_month_middle = (TextView) ll_heat_day_rili_month_parent.getChildAt(curMonthIndex);
                // Distance from this title's centre to the strip centre, capped at one width so
                // size stays within 12 to 16 sp and alpha within 96 to 255. In the example, title
                // 20 gives |10800 + 270 − 11070| = 0, so 16 sp and alpha 255, the same style
                // initMonthView gives the centre.
                int xOffsetMiddle = Math.abs(monthViewWidth * curMonthIndex + monthViewWidth / 2 - curCentreX);
                if (xOffsetMiddle > monthViewWidth) {
                    xOffsetMiddle = monthViewWidth;
                }
                float sizeMiddle = 16f - ((float) xOffsetMiddle / (float) monthViewWidth) * 4;
                tv_month_middle.setTextSize(sizeMiddle);
                int alphaMiddle = (int) (255 - ((float) xOffsetMiddle / (float) monthViewWidth) * 159);
                tv_month_middle.setTextColor(Color.argb(alphaMiddle, 51, 51, 51));

                Log.i("ohsv_onScroll", "sizeMiddle===" + sizeMiddle);
                Log.i("ohsv_onScroll", "alphaMiddle===" + alphaMiddle);
                Log.i("ohsv_onScroll", "xOffsetMiddle===" + xOffsetMiddle);

                // Index 0 has no left neighbour; for title 19 in the example the offset is 540,
                // capped, giving 12 sp and alpha 96.
                if (curMonthIndex > 0) {
                    TextView tv_month_left = (TextView) ll_heat_day_rili_month_parent.getChildAt(curMonthIndex - 1);
                    int xOffsetLeft = Math.abs(monthViewWidth * (curMonthIndex - 1) + monthViewWidth / 2 - curCentreX);
                    if (xOffsetLeft > monthViewWidth) {
                        xOffsetLeft = monthViewWidth;
                    }
                    float sizeLeft = 16f - ((float) xOffsetLeft / (float) monthViewWidth) * 4;
                    tv_month_left.setTextSize(sizeLeft);
                    int alphaLeft = (int) (255 - ((float) xOffsetLeft / (float) monthViewWidth) * 159);
                    tv_month_left.setTextColor(Color.argb(alphaLeft, 51, 51, 51));

                    Log.i("ohsv_onScroll", "sizeLeft===" + sizeLeft);
                    Log.i("ohsv_onScroll", "alphaLeft===" + alphaLeft);
                    Log.i("ohsv_onScroll", "xOffsetLeft===" + xOffsetLeft);
                }

                // The strip has 41 children, indices 0 to 40, so the right neighbour exists only
                // below 40.
                if (curMonthIndex < 40) {
                    TextView tv_month_right = (TextView) ll_heat_day_rili_month_parent.getChildAt(curMonthIndex + 1);
                    int xOffsetRight = Math.abs(monthViewWidth * (curMonthIndex + 1) + monthViewWidth / 2 - curCentreX);
                    if (xOffsetRight > monthViewWidth) {
                        xOffsetRight = monthViewWidth;
                    }
                    float sizeRight = 16f - ((float) xOffsetRight / (float) monthViewWidth) * 4;
                    tv_month_right.setTextSize(sizeRight);
                    int alphaRight = (int) (255 - ((float) xOffsetRight / (float) monthViewWidth) * 159);
                    tv_month_right.setTextColor(Color.argb(alphaRight, 51, 51, 51));

                    Log.i("ohsv_onScroll", "sizeRight===" + sizeRight);
                    Log.i("ohsv_onScroll", "alphaRight===" + alphaRight);
                    Log.i("ohsv_onScroll", "xOffsetRight===" + xOffsetRight);
                }
            }
        });
        ohsv_heat_day_rili_month_scroll.setOnScrollFinishListener(new ObservableHorizontalScrollView.OnScrollFinishListener() {
            @Override
            public void onFinish(boolean finish, int curX) {
                Log.i("ohsv_onFinish", "isFinish==" + finish + "  scrollX==" + curX);
                // Centres of the current title and its two neighbours, compared with the strip
                // centre; the nearest one is snapped to by scrolling to its centre minus one
                // width, and ties go to the middle title.
                int xMiddle = monthViewWidth * curMonthIndex + monthViewWidth / 2;
                int xOffsetMiddle = Math.abs(xMiddle - curCentreX);

                int xLeft = monthViewWidth * (curMonthIndex - 1) + monthViewWidth / 2;
                int xOffsetLeft = Math.abs(xLeft - curCentreX);

                int xRight = monthViewWidth * (curMonthIndex + 1) + monthViewWidth / 2;
                int xOffsetRight = Math.abs(xRight - curCentreX);

                if (xOffsetLeft < xOffsetMiddle && xOffsetLeft < xOffsetRight) {
                    ohsv_heat_day_rili_month_scroll.smoothScrollTo(xLeft - monthViewWidth, 0);
                } else if (xOffsetRight < xOffsetMiddle && xOffsetRight < xOffsetLeft) {
                    ohsv_heat_day_rili_month_scroll.smoothScrollTo(xRight - monthViewWidth, 0);
                } else {
                    ohsv_heat_day_rili_month_scroll.smoothScrollTo(xMiddle - monthViewWidth, 0);
                }

                // Index 20 is the viewed month, so the cursor moves by the difference; for
                // example, index 22 moves it two months forward. Calendar clamps the day to the
                // new month's length.
                curLookCal.add(Calendar.MONTH, curMonthIndex - 20);
                curLookDateStr = sdf_day.format(curLookCal.getTime());
                canUpdate = todayStr.equals(curLookDateStr);

                if (todayStr.equals(curLookDateStr)) {
                    tv_heat_day_date_cur_check.setText("今天");
                } else {
                    tv_heat_day_date_cur_check.setText(curLookDateStr);
                }
                getDietOfDay(curLookDateStr);

                // A month change refetches the grid, as in the button handlers.
                String tempCurLookMonthStr = sdf_month.format(curLookCal.getTime());
                if (!tempCurLookMonthStr.equals(curLookMonthStr)) {
                    curLookMonthStr = tempCurLookMonthStr;
                    heatCountDayCardList.clear();
                    heatCountDayCardAdapter.notifyDataSetChanged();
                    getHotListOfMonth(curLookMonthStr);
                }
            }
        });
        ohsv_heat_day_rili_month_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each touch-down, the strip is rebuilt and jumped to title 20 without posting,
                // so every drag starts from the current month and the curMonthIndex − 20 step in
                // onFinish stays relative to curLookCal.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setMonthTitleList();
                    initMonthView();
                    ohsv_heat_day_rili_month_scroll.scrollTo(scrollViewCentreX, 0);
                }
                // Returning false leaves the event to the scroll view so the drag itself still
                // works.
                return false;
            }
        });

        // Taps outside the calendar close it without changing the viewed day.
        view_heat_day_rili_blank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_heat_day_rili.setVisibility(View.GONE);
            }
        });
    }

    /**
     * <h1>列表查询某月的热量</h1>
     */
    private void getHotListOfMonth(String month) {
        // The request body carries the month as a yyyy-MM string.
        BaseReqDto<String> reqDto = new BaseReqDto<>();
        reqDto.setData(month);

        HeatSubscribe.monthListForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getHotListOfMonth", result);
                // TypeToken keeps the generic list type that erasure would otherwise lose when
                // Gson parses the reply.
                Type type = new TypeToken<BaseDataResDto<List<HeatListResData>>>() {
                }.getType();
                BaseDataResDto<List<HeatListResData>> resDto = new Gson().fromJson(result, type);

                // Status 1 means success; the month check drops replies for a month the user has
                // already left.
                if (resDto.getStatus().getValue() == 1 && month.equals(curLookMonthStr)) {
                    hotOfCurMonthList = resDto.getData();

                    // Cleared again because the builder appends; without this, two replies for the
                    // same month would double the cards.
                    heatCountDayCardList.clear();
                    // curLookCal is in the requested month at this point, since the month string
                    // was just checked.
                    initHotCardOfMonthListView(curLookCal);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failure is only logged; the grid stays empty after the caller's clear.
                Log.i(tag + "==getHotListOfMonth", "网络错误：" + errorMsg);
            }
        }));
    }

    private void initHotCardOfMonthListView(Calendar monthCal) {
        curYear = monthCal.get(Calendar.YEAR);
        curMonth = monthCal.get(Calendar.MONTH);

        int curYearTemp = curYear;
        int curMonthTemp = curMonth;

        // A calendar on the first day of the grid month; its time of day is the current time.
        Calendar tempCal = Calendar.getInstance();
        tempCal.set(Calendar.YEAR, curYear);
        tempCal.set(Calendar.MONTH, curMonth);
        tempCal.set(Calendar.DAY_OF_MONTH, 1);

        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so the grid starts on Sunday; a
        // month starting on Wednesday (4) gets 3 placeholder cards.
        int firstDayOfWeek = tempCal.get(Calendar.DAY_OF_WEEK);
        // Number of days in that month, 28 to 31.
        int dayOfMonth = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 1; i < firstDayOfWeek; i++) {
            HeatCountDayCard heatCountDayCard = new HeatCountDayCard();
            heatCountDayCard.setType(HeatCountDayCard.Type.PLACE_HOLDER);
            heatCountDayCardList.add(heatCountDayCard);
        }

        for (int i = 1; i <= dayOfMonth; i++) {
            // One calendar per day, compared with the end of today to split past from future.
            Calendar dayCal = Calendar.getInstance();
            dayCal.set(Calendar.YEAR, curYear);
            dayCal.set(Calendar.MONTH, curMonth);
            dayCal.set(Calendar.DAY_OF_MONTH, i);

            HeatCountDayCard heatCountDayCard = new HeatCountDayCard();
            heatCountDayCard.setYear(curYear);
            heatCountDayCard.setMonth(curMonth);
            heatCountDayCard.setDay(i);

            // Days up to and including today default to LACK and become FINISH with the record's
            // type as marker when a server record has the same yyyy-MM-dd date; later days are
            // FUTURE. The list is scanned once per day and stops at the first match.
            if (!dayCal.after(todayCal)) {
                String date = new SimpleDateFormat("yyyy-MM-dd").format(dayCal.getTime());

                heatCountDayCard.setType(HeatCountDayCard.Type.LACK);
                for (int j = 0; j < hotOfCurMonthList.size(); j++) {
                    if (date.equals(hotOfCurMonthList.get(j).getDate())) {
                        heatCountDayCard.setType(HeatCountDayCard.Type.FINISH);
                        heatCountDayCard.setMarker(hotOfCurMonthList.get(j).getType());
                        break;
                    }
                }
            } else {
                heatCountDayCard.setType(HeatCountDayCard.Type.FUTURE);
            }

            heatCountDayCardList.add(heatCountDayCard);
        }
        heatCountDayCardAdapter.notifyDataSetChanged();
    }

    /**
     * <h1>查询一天的饮食记录</h1>
     */
    private void getDietOfDay(String date) {
        // Hidden in both callbacks, including replies later ignored as stale.
        showProgress("加载中...");
        // The view is zeroed before the request, so it shows zeros while loading and stays that
        // way on failure or a stale reply.
        dietOfDay = null;
        zeroDietOfDayInfo();

        BaseReqDto<String> reqDto = new BaseReqDto<>();
        reqDto.setData(date);

        HeatSubscribe.queryDietByDayForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                Log.i(tag + "==getDietOfDay", result);
                Type type = new TypeToken<BaseDataResDto<HeatDietEntity>>() {
                }.getType();
                BaseDataResDto<HeatDietEntity> resDto = new Gson().fromJson(result, type);

                // Status 1 plus the date check keeps a late reply for another day from replacing
                // the current one.
                if (resDto.getStatus().getValue() == 1 && date.equals(curLookDateStr)) {
                    dietOfDay = resDto.getData();
                    // Cleared because initDietList only appends.
                    dietList.clear();
                    initHotInfo();
                    initDietList();
                    {
                        MessageRefreshFirstPage messageRefreshFirstPage = new MessageRefreshFirstPage();
                        // Posted sticky after each successful load, so EventBus keeps this last
                        // message for subscribers that register later.
                        EventBus.getDefault().postSticky(messageRefreshFirstPage);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag + "==getDietOfDay", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Resets the ring, both labels and the list; the list is hidden for days after today, judged
     * by comparing the cursor with the end of today.
     */
    private void zeroDietOfDayInfo() {
        rpb_heat_day_hot_ratio.setProgress(0);
        tv_heat_day_hot_can_intake.setText("0");
        tv_heat_day_hot_already_intake.setText("0");
        dietList.clear();
        heatCountDayDietAdapter.notifyDataSetChanged();
        if (curLookCal.after(todayCal)) {
            rv_heat_day_diet_list.setVisibility(View.GONE);
        } else {
            rv_heat_day_diet_list.setVisibility(View.VISIBLE);
        }
    }

    private void initHotInfo() {
        if (dietOfDay == null) {
            return;
        }
        // Both values arrive as strings; parseDouble throws if either is null or not numeric.
        double totalHot = Double.parseDouble(dietOfDay.getDayHeat());
        double leftHot = Double.parseDouble(dietOfDay.getSurplusHeat());

        // The first label shows dayHeat and the second shows surplusHeat, both with one decimal.
        tv_heat_day_hot_can_intake.setText(StringUtils.format1Dot(totalHot));
        tv_heat_day_hot_already_intake.setText(StringUtils.format1Dot(leftHot));

        // The ring shows dayHeat's share of the sum, at scale 2. For example, 1500 and 500 give a
        // sum of 2000, a ratio of 0.75, and 75 percent.
        double totalAdd = Arith.add(2, totalHot, leftHot);
        double totalRatio = Arith.divides(2, totalHot, totalAdd);
        double percent = Arith.multiplys(2, totalRatio, 100);
        int percentInt = (int) percent;

        // Clamped to the ring's range, so negative inputs show 0 and overflow shows the maximum.
        if (percentInt < 0) {
            percentInt = 0;
        }
        if (percentInt > rpb_heat_day_hot_ratio.getMax()) {
            percentInt = rpb_heat_day_hot_ratio.getMax();
        }

        // 设置进度环的动画
        ObjectAnimator animator = ObjectAnimator.ofInt(rpb_heat_day_hot_ratio, "progress", 0, percentInt);
        LinearInterpolator interpolator = new LinearInterpolator();
        animator.setInterpolator(interpolator);
        // Ten milliseconds per percent, so 75 percent takes 750 ms and 0 percent finishes at once.
        int duration = 1000 * percentInt / 100;
        animator.setDuration(duration);
        animator.start();
    }

    private void initDietList() {
        if (dietOfDay == null) {
            return;
        }
        // The order is fixed: breakfast (which 1), an empty entry with which −1, lunch (2) and
        // dinner (3), always present and empty when missing, then the extras 4, 5 and 6 only when
        // the server sent them. Server entities are tagged in place.
        if (dietOfDay.getBreakfast() == null) {
            HeatMealEntity heatMealEntity = new HeatMealEntity();
            heatMealEntity.setWhich(1);
            heatMealEntity.setFoods(new ArrayList<>());
            dietList.add(heatMealEntity);
        } else {
            HeatMealEntity heatMealEntity = dietOfDay.getBreakfast();
            heatMealEntity.setWhich(1);
            dietList.add(heatMealEntity);
        }

        HeatMealEntity extra1 = new HeatMealEntity();
        extra1.setWhich(-1);
        extra1.setFoods(new ArrayList<>());
        dietList.add(extra1);

        if (dietOfDay.getLunch() == null) {
            HeatMealEntity heatMealEntity = new HeatMealEntity();
            heatMealEntity.setWhich(2);
            heatMealEntity.setFoods(new ArrayList<>());
            dietList.add(heatMealEntity);
        } else {
            HeatMealEntity heatMealEntity = dietOfDay.getLunch();
            heatMealEntity.setWhich(2);
            dietList.add(heatMealEntity);
        }

        if (dietOfDay.getDinner() == null) {
            HeatMealEntity heatMealEntity = new HeatMealEntity();
            heatMealEntity.setWhich(3);
            heatMealEntity.setFoods(new ArrayList<>());
            dietList.add(heatMealEntity);
        } else {
            HeatMealEntity heatMealEntity = dietOfDay.getDinner();
            heatMealEntity.setWhich(3);
            dietList.add(heatMealEntity);
        }

        if (dietOfDay.getBreakfastExtra() != null) {
            HeatMealEntity heatMealEntity = dietOfDay.getBreakfastExtra();
            heatMealEntity.setWhich(4);
            dietList.add(heatMealEntity);
        }

        if (dietOfDay.getLunchExtra() != null) {
            HeatMealEntity heatMealEntity = dietOfDay.getLunchExtra();
            heatMealEntity.setWhich(5);
            dietList.add(heatMealEntity);
        }

        if (dietOfDay.getDinnerExtra() != null) {
            HeatMealEntity heatMealEntity = dietOfDay.getDinnerExtra();
            heatMealEntity.setWhich(6);
            dietList.add(heatMealEntity);
        }

        // Set before notify so rebuilt rows get the viewed date.
        heatCountDayDietAdapter.setDateStr(curLookDateStr);
        heatCountDayDietAdapter.notifyDataSetChanged();
    }

    private void setMonthTitleList() {
        monthTitleList.clear();
        // Builds 41 titles from 20 months before to 20 months after the cursor, so index 20 is the
        // viewed month. The cursor moves −20, +40 and −20, a net zero in months, though month
        // arithmetic may lower its day as explained in the previous-day handler.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月");
        curLookCal.add(Calendar.MONTH, -20);
        monthTitleList.add(sdf1.format(new Date(curLookCal.getTimeInMillis())));

        for (int i = 0; i < 40; i++) {
            curLookCal.add(Calendar.MONTH, 1);
            monthTitleList.add(sdf1.format(new Date(curLookCal.getTimeInMillis())));
        }

        curLookCal.add(Calendar.MONTH, -20);
    }

    private void initMonthView() {
        // Each title is half the screen wide.
        monthViewWidth = ScreenUtil.getScreenWidth(this) / 2;

        // 41 widths halved is the centre of the whole strip, which is also the centre of title 20
        // (20.5 widths).
        curCentreX = monthViewWidth * 41 / 2;

        ll_heat_day_rili_month_parent.removeAllViews();
        for (int i = 0; i < 41; i++) {
            TextView textView = new TextView(this);
            textView.setText(monthTitleList.get(i));
            textView.setGravity(Gravity.CENTER);
            // The centre title uses 16 sp and alpha 255, the others 12 sp and alpha 96: the same
            // end points the scroll listener interpolates between.
            if (i == 20) {
                textView.setTextSize(16f);
                textView.setTextColor(Color.argb(255, 51, 51, 51));
            } else {
                textView.setTextSize(12f);
                textView.setTextColor(Color.argb(96, 51, 51, 51));
            }

            ll_heat_day_rili_month_parent.addView(textView);
            // Read after addView, which gives the child LinearLayout params; before that
            // getLayoutParams returns null.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.width = monthViewWidth;
            textView.setLayoutParams(layoutParams);
        }
    }

    /**
     * <h1>修改食材的某种饭的某食材的数量</h1>
     */
    private void updateMaterialNumber(String foodDetailId, double amount) {
        // Sends the detail id and the new amount as the request data.
        BaseReqDto<HeatUpdateNumReqDto> reqDto = new BaseReqDto<>();
        HeatUpdateNumReqDto heatUpdateNumReqDto = new HeatUpdateNumReqDto();
        heatUpdateNumReqDto.setDetailId(foodDetailId);
        heatUpdateNumReqDto.setAmount(amount);
        reqDto.setData(heatUpdateNumReqDto);

        HeatSubscribe.updateFoodNumForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==updateMaterialNumber", result);
                BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);

                // Status 1 reloads both the day and the month grid so totals and card states
                // reflect the new amount; status 15 shows the server's own message, and any other
                // status shows a generic failure.
                if (resDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(HeatCountDayActivity.this, "修改成功");
                    getDietOfDay(curLookDateStr);
                    heatCountDayCardList.clear();
                    heatCountDayCardAdapter.notifyDataSetChanged();
                    getHotListOfMonth(curLookMonthStr);
                } else if (resDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(HeatCountDayActivity.this, resDto.getMessage());
                } else {
                    ToastUtils.showShort(HeatCountDayActivity.this, "修改失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // On network failure nothing is reloaded, so the shown amounts stay as they were.
                Log.i(tag + "==updateMaterialNumber", "网络错误：" + errorMsg);
                ToastUtils.showShort(HeatCountDayActivity.this, "修改失败，请稍后重试");
            }
        }));
    }

    /**
     * <h1>餐次食材数量修改完成事件 - 主线程</h1>
     *
     * @param event 目标页为本页时，提交修改后的食材数量
     */
    @Subscribe
    public void onEventMainThread(MealMaterialNumberDefineEvent event) {
        // With no threadMode in @Subscribe, EventBus calls this on the posting thread.
        String what = event.getWhat();
        String aimPage = event.getAimPage();

        // Acts only on events addressed to this page by tag.
        if (what.equals("mealMaterialNumberDefine") && aimPage.equals(tag)) {
            MealMaterialCheckedEntity checkedEntity = event.getCheckedEntity();
            updateMaterialNumber(checkedEntity.getId(), checkedEntity.getNumber());
        }
    }

    /**
     * <h1>某天卡片点击 - 主线程</h1>
     *
     * @param event 切换到所点击的日期并加载该天的饮食记录
     */
    @Subscribe
    public void onEventMainThread(HeatCountDayCardClickEvent event) {
        // Moves the cursor to the clicked card's day; curLookMonthStr and the grid are left as
        // they are.
        String what = event.getWhat();

        if (what.equals("heatCountDayClick")) {
            if (todayStr.equals(event.getClickDate())) {
                tv_heat_day_date_cur_check.setText("今天");
            } else {
                tv_heat_day_date_cur_check.setText(event.getClickDate());
            }
            curLookDateStr = event.getClickDate();

            curLookCal.set(Calendar.YEAR, event.getYear());
            // The event's month is 1-based, while Calendar's is 0-based.
            curLookCal.set(Calendar.MONTH, event.getMonth() - 1);
            curLookCal.set(Calendar.DAY_OF_MONTH, event.getDay());

            ll_heat_day_rili.setVisibility(View.GONE);

            // Recomputed from the new date, as in the other navigation paths.
            if (todayStr.equals(curLookDateStr)) {
                canUpdate = true;
            } else {
                canUpdate = false;
            }
            getDietOfDay(event.getClickDate());
        }
    }

    /**
     * <h1>餐次记录完成 - 主线程</h1>
     *
     * @param event 用作热量记录完成后，刷新界面，重新加载热量数据
     */
    @Subscribe
    public void onEventMainThread(DietRecordFinishEvent event) {
        // Reloads the day only if the recorded date is the viewed one, and the grid only if that
        // date falls in the viewed month, judged by prefix.
        String what = event.getWhat();

        if (what.equals("dietRecordFinish")) {
            if (event.getDateStr().equals(curLookDateStr)) {
                getDietOfDay(curLookDateStr);
            }

            if (event.getDateStr().startsWith(curLookMonthStr)) {
                heatCountDayCardList.clear();
                heatCountDayCardAdapter.notifyDataSetChanged();
                getHotListOfMonth(curLookMonthStr);
            }
        }
    }

    /**
     * <h1>热量记录条目修改 - 主线程</h1>
     *
     * @param event 用作热量记录修改后，刷新界面，重新加载热量数据
     */
    @Subscribe
    public void onEventMainThread(DietUpdateFinishEvent event) {
        // Same refresh rule as for a finished record: the day when the dates match, the grid when
        // the month prefix matches.
        String what = event.getWhat();

        if (what.equals("dietUpdateFinish")) {
            if (event.getDateStr().equals(curLookDateStr)) {
                getDietOfDay(curLookDateStr);
            }

            if (event.getDateStr().startsWith(curLookMonthStr)) {
                heatCountDayCardList.clear();
                heatCountDayCardAdapter.notifyDataSetChanged();
                getHotListOfMonth(curLookMonthStr);
            }
        }
    }

    /**
     * Binds the views; findViewById returns null for an id absent from the layout, and later calls
     * on it would throw.
     */
    private void setViews() {
        ib_heat_day_back = (ImageButton) findViewById(R.id.ib_heat_day_back);
        ib_heat_day_date_pre = (ImageButton) findViewById(R.id.ib_heat_day_date_pre);
        tv_heat_day_date_cur_check = (TextView) findViewById(R.id.tv_heat_day_date_cur_check);
        ib_heat_day_date_next = (ImageButton) findViewById(R.id.ib_heat_day_date_next);
        rpb_heat_day_hot_ratio = (RoundProgressBar) findViewById(R.id.rpb_heat_day_hot_ratio);
        tv_heat_day_hot_can_intake = (TextView) findViewById(R.id.tv_heat_day_hot_can_intake);
        tv_heat_day_hot_already_intake = (TextView) findViewById(R.id.tv_heat_day_hot_already_intake);
        rv_heat_day_diet_list = (RecyclerView) findViewById(R.id.rv_heat_day_diet_list);
        ll_heat_day_rili = (LinearLayout) findViewById(R.id.ll_heat_day_rili);
        ohsv_heat_day_rili_month_scroll = (ObservableHorizontalScrollView) findViewById(R.id.ohsv_heat_day_rili_month_scroll);
        ll_heat_day_rili_month_parent = (LinearLayout) findViewById(R.id.ll_heat_day_rili_month_parent);
        rv_heat_day_rili_arrange = (RecyclerView) findViewById(R.id.rv_heat_day_rili_arrange);
        view_heat_day_rili_blank = findViewById(R.id.view_heat_day_rili_blank);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so events stop reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
