/*
 * Shows a month calendar for entering missed weight records. A horizontal strip of 41 month titles
 * picks the viewed month, and a 7-column grid below marks each day as placeholder, future, missing
 * or recorded. When the view is created it fetches all weight and all ketonuria records, and each
 * success rebuilds the grid for curLookCal. The record button and a "checkedDate"
 * RecordWeightEvent open a bottom dialog with a weight ruler, and for today and stage 1 a
 * four-choice ketonuria picker; saving reloads the weights and posts a SubmitUserInfoSuccessEvent.
 * The scroll, scroll-finish and touch listeners share curLookCal, curMonthIndex and curCentreX,
 * and every grid rebuild must follow a clear of curMonthCardingDateList.
 */
package com.lc.galdero.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.ReceiveFundActivity;
import com.lc.galdero.activity.SteelyardLinkActivity;
import com.lc.galdero.activity.SteelyardRecordActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.activity.WeightCalendarActivity;
import com.lc.galdero.adapter.CardingDateAdapter;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.DrawableTextView;
import com.lc.galdero.customView.ObservableHorizontalScrollView;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.entity.CardingDate;
import com.lc.galdero.eventbus.ChangeWeightUnitEvent;
import com.lc.galdero.eventbus.RecordWeightEvent;
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.user.GetKetonuriaReqData;
import com.lc.galdero.net.netbean.user.RecordWeightReqDto;
import com.lc.galdero.net.netbean.user.RecordWeightResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netbean.user.WeightChangeLogListData;
import com.lc.galdero.net.netbean.user.WeightChangeLogListResDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ShowRecordWeightSuccessUtil;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 *  补录日历
 */
public class GalderoHeadwayCalendarFragment extends Fragment {

    /**
     * The scroll math treats this view's visible width as 2 × monthViewWidth, the screen width, so
     * the content x under the middle of the view is scrollX + monthViewWidth.
     */
    private ObservableHorizontalScrollView ohsv_galdero_headway_calendar_month_scroll;
    /**
     * Holds the 41 month TextViews, each monthViewWidth wide; after each rebuild, child 20 is the
     * month of curLookCal.
     */
    private LinearLayout ll_galdero_headway_calendar_month_parent;
    /**
     * Shows the grid's month as year, a dash, then the 1-based month without zero padding.
     */
    private TextView tv_galdero_headway_calendar_month_title;
    private RecyclerView rv_galdero_headway_calendar_rili_day;

    private Button btn_galdero_headway_calendar_record;
    private CardingDateAdapter cardingDateAdapter;
    /**
     * Every fetched weight record, as a CardingDate with a 1-based month; getWeightRecordAllList
     * only appends to it, so a refetch needs a clear first, as recordWeight does.
     */
    private List<CardingDate> allWeightRecordCardingDateList;
    /**
     * Cells of the viewed month, handed to CardingDateAdapter at construction; afterwards it is
     * only cleared and refilled in place, then notifyDataSetChanged is called.
     */
    private List<CardingDate> curMonthCardingDateList;
    private int curYear;
    /**
     * Holds Calendar.MONTH, which is 0-based, so comparisons with the parsed 1-based record months
     * add 1.
     */
    private int curMonth;

    private String tag = "GalderoHeadwayCalendarFragment";
    private List<String> monthTitleList = new ArrayList<>();
    /**
     * Set in initMonthView to half the screen width, so two month titles span the screen.
     */
    private int monthViewWidth; // 每个月view的宽度
    /**
     * Recomputed as scrollX + monthViewWidth on each scroll; initMonthView sets it to 20.5 ×
     * monthViewWidth, the middle of child 20.
     */
    private int curCentreX; // 目前中心x坐标值
    /**
     * 20 is the month of curLookCal. From scroll events the value lies between 1 and 40, because
     * scrollX runs from 0 to 39 × monthViewWidth when the strip fills the screen.
     */
    private int curMonthIndex = 0; // 目前中间月份的序号
    /**
     * Kept at day 1 and midnight, so adding months never clamps the day and a shift followed by
     * the reverse shift returns the same instant; setMonthTitleList and initCardingDateView rely
     * on that.
     */
    private Calendar curLookCal; // 目前查看日历

    /**
     * Null until getUserInfo succeeds; while it is null or has no current weight, the record paths
     * start the ruler at 80.
     */
    private UserInfoResData userInfoData;

    /**
     * Holds the open record dialog. Each showWeightRecordDialog dismisses it and replaces it, and
     * the dialog view fields below are rebound to the newest dialog.
     */
    private BottomslipDialog weightRecordDialog;
    private Button btn_dialog_jrtz_defect, btn_dialog_jrtz_ntjc_handbook;
    private LinearLayout ll_dialog_jrtz_ntjc;
    private FrameLayout fl_dialog_jrtz_ntjc_01, fl_dialog_jrtz_ntjc_02, fl_dialog_jrtz_ntjc_03, fl_dialog_jrtz_ntjc_04;
    private ImageView iv_dialog_jrtz_ntjc_checked_01, iv_dialog_jrtz_ntjc_checked_02, iv_dialog_jrtz_ntjc_checked_03,
            iv_dialog_jrtz_ntjc_checked_04;
    private TextView tv_dialog_jrtz_date;

    /**
     * Formats in the default locale and time zone; splitting its output on "-" gives year, 1-based
     * month and day, which several methods parse.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String today_str = "";
    /**
     * Set in onViewCreated to the last millisecond of that day, so any time of today counts as not
     * after it and only later days become FUTURE.
     */
    private Calendar todayCal;

    /**
     * Null until getKetoneAllList succeeds; initCardingDateView skips ketone marking while it is
     * null.
     */
    private List<WeightChangeLogListData> allKetoneList;
    private List<WeightChangeLogListData> allWeightRecordList;

    /**
     * Set to 19.5 × monthViewWidth, the offset that centres child 20. For example, a width of 540
     * gives 10530, and the view's centre is then 11070, the middle of child 20, which spans 10800
     * to 11340.
     */
    private int scrollViewCentreX = 0; // 滚动布局的中心x坐标
    /**
     * -1 means no choice; 1 to 4 select one of the four dialog frames. It is reset on each dialog
     * open and may be filled from today's server record.
     */
    private int ntjc_value = -1; // 尿酮监测选择的值

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so both @Subscribe handlers stay active for the
        // fragment's whole lifetime, including while its view is torn down.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_galdero_headway_calendar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding views comes first because every later step touches them; getUserInfo only starts
        // an async request, so userInfoData may still be null when the first dialog opens.
        setViews(view);
        getUserInfo();

        // Both today values are captured once per view creation, so the grid's FUTURE cutoff does
        // not move past midnight until the view is recreated.
        today_str = sdf.format(new Date());
        todayCal = Calendar.getInstance();
        todayCal.set(Calendar.HOUR_OF_DAY, 23);
        todayCal.set(Calendar.MINUTE, 59);
        todayCal.set(Calendar.SECOND, 59);
        todayCal.set(Calendar.MILLISECOND, 999);

        allWeightRecordCardingDateList = new ArrayList<>();
        curMonthCardingDateList = new ArrayList<>();
        // The adapter receives the list object itself, which is why later updates clear and refill
        // it instead of assigning a new list.
        cardingDateAdapter = new CardingDateAdapter(getActivity(), curMonthCardingDateList);
        // Seven columns are one week from Sunday to Saturday, matching the leading placeholders
        // that initCardingDateView adds before day 1.
        rv_galdero_headway_calendar_rili_day.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        rv_galdero_headway_calendar_rili_day.setAdapter(cardingDateAdapter);

        // Must be normalised before setMonthTitleList, which builds the titles around this
        // calendar.
        curLookCal = Calendar.getInstance();
        curLookCal.set(Calendar.DAY_OF_MONTH, 1);
        curLookCal.set(Calendar.HOUR_OF_DAY, 0);
        curLookCal.set(Calendar.MINUTE, 0);
        curLookCal.set(Calendar.SECOND, 0);
        curLookCal.set(Calendar.MILLISECOND, 0);
        // setMonthTitleList must run before initMonthView, which reads all 41 titles;
        // monthViewWidth is only known after initMonthView, so scrollViewCentreX is computed after
        // it.
        setMonthTitleList();
        initMonthView();
        scrollViewCentreX = (monthViewWidth / 2) * 39;
        // Posting delays the scroll until after layout, when the month children have their widths
        // and the scroll view can reach the offset.
        ohsv_galdero_headway_calendar_month_scroll.post(new Runnable() {
            @Override
            public void run() {
                ohsv_galdero_headway_calendar_month_scroll.scrollTo(scrollViewCentreX, 0);
            }
        });

        // The two requests are independent and each success clears and rebuilds the grid.
        // Whichever finishes second sees both stored results, so the final grid has weights and
        // ketones in either order.
        getKetoneAllList();
        getWeightRecordAllList();

        setListeners();
    }

    private void setListeners() {
        ohsv_galdero_headway_calendar_month_scroll.setOnScrollChangedListener(new ObservableHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                Log.i("ohsv_onScroll", "===========================================");
                Log.i("ohsv_onScroll", "l==" + l + "  oldL==" + oldl);

                // 判定目前哪个月份在中间
                curMonthIndex = l / monthViewWidth;
                curMonthIndex += 1;
                curCentreX = l + monthViewWidth;
                Log.i("ohsv_onScroll", "curMonthIndex===" + curMonthIndex);

                // 中间的文字变大，其他变小
                TextView tv_view = (TextView) ll_galdero_headway_calendar_month_parent.getChildAt(curMonthIndex);
                // The distance from this child's middle to the centre, capped at one width, sets
                // its style. Continuing the example: child 21's middle is 11610, offset 270,
                // giving 16 − 2 = 14 sp and alpha 255 − 79.5 → 175.
                int xOffsetMiddle = Math.abs(monthViewWidth * curMonthIndex + monthViewWidth / 2 - curCentreX);
                if (xOffsetMiddle > monthViewWidth) {
                    xOffsetMiddle = monthViewWidth;
                }
                // Size falls linearly from 16 sp at zero offset to 12 sp at a full width, and
                // alpha from 255 to 96. These endpoints match initMonthView's centre and side
                // styles.
                float middleTextSize = 16 - (xOffsetMiddle / (float) monthViewWidth * 4);
                tv_view.setTextSize(middleTextSize);
                int middleAlpha = (int) (255 - (xOffsetMiddle / (float) monthViewWidth * 159));
                tv_view.setTextColor(Color.argb(middleAlpha, 0x33, 0x33, 0x33));
                Log.i("ohsv_onScroll", "sizeMiddle===" + middleTextSize);
                Log.i("ohsv_onScroll", "alphaMiddle===" + middleAlpha);
                Log.i("ohsv_onScroll", "xOffsetMiddle===" + xOffsetMiddle);
                // Skips the left neighbour when the centre child is index 0, which has none.
                if (curMonthIndex > 0) {
                    TextView tv_view_left = (TextView) ll_galdero_headway_calendar_month_parent.getChildAt(curMonthIndex - 1);
                    // In the example, child 20's middle is 11070, also 270 away, so it gets 14 sp
                    // too; both titles are half-enlarged while the centre sits on their shared
                    // edge.
                    int xOffsetLeft = Math.abs(monthViewWidth * (curMonthIndex - 1) + monthViewWidth / 2 - curCentreX);
                    if (xOffsetLeft > monthViewWidth) {
                        xOffsetLeft = monthViewWidth;
                    }
                    float leftTextSize = 16 - (xOffsetLeft / (float) monthViewWidth * 4);
                    tv_view_left.setTextSize(leftTextSize);
                    int leftAlpha = (int) (255 - (xOffsetLeft / (float) monthViewWidth * 159));
                    tv_view_left.setTextColor(Color.argb(leftAlpha, 0x33, 0x33, 0x33));
                    Log.i("ohsv_onScroll", "sizeLeft===" + leftTextSize);
                    Log.i("ohsv_onScroll", "alphaLeft===" + leftAlpha);
                    Log.i("ohsv_onScroll", "xOffsetLeft===" + xOffsetLeft);
                }
                // The strip has 41 children, index 0 to 40, so a right neighbour exists only below
                // index 40.
                if (curMonthIndex < 40) {
                    TextView tv_view_right = (TextView) ll_galdero_headway_calendar_month_parent.getChildAt(curMonthIndex + 1);
                    // In the example, child 22's middle is 12150, 810 away, which is capped to 540
                    // and gives 12 sp and alpha 96.
                    int xOffsetRight = Math.abs(monthViewWidth * (curMonthIndex + 1) + monthViewWidth / 2 - curCentreX);
                    if (xOffsetRight > monthViewWidth) {
                        xOffsetRight = monthViewWidth;
                    }
                    float rightTextSize = 16 - (xOffsetRight / (float) monthViewWidth * 4);
                    tv_view_right.setTextSize(rightTextSize);
                    int rightAlpha = (int) (255 - (xOffsetRight / (float) monthViewWidth * 159));
                    tv_view_right.setTextColor(Color.argb(rightAlpha, 0x33, 0x33, 0x33));
                    Log.i("ohsv_onScroll", "sizeRight===" + rightTextSize);
                    Log.i("ohsv_onScroll", "alphaRight===" + rightAlpha);
                    Log.i("ohsv_onScroll", "xOffsetRight===" + xOffsetRight);
                }
            }
        });

        ohsv_galdero_headway_calendar_month_scroll.setOnScrollFinishListener(new ObservableHorizontalScrollView.OnScrollFinishListener() {
            @Override
            public void onFinish(boolean isFinish, int scrollX) {
                Log.i("ohsv_onFinish", "isFinish==" + isFinish + "  scrollX==" + scrollX);

                // 判定目前哪个月份在中间
                int tempCenter = monthViewWidth * curMonthIndex + monthViewWidth/2;
                int curDiffDelta = Math.abs(tempCenter - curCentreX);
                int leftTempCenter = monthViewWidth * (curMonthIndex - 1) + monthViewWidth/2;
                int leftDiffDelta = Math.abs(leftTempCenter - curCentreX);
                int rightTempCenter = monthViewWidth * (curMonthIndex + 1) + monthViewWidth/2;
                int rightDiffDelta = Math.abs(rightTempCenter - curCentreX);
                if (leftDiffDelta < curDiffDelta && leftDiffDelta < rightDiffDelta) {
                    ohsv_galdero_headway_calendar_month_scroll.smoothScrollTo(leftTempCenter - monthViewWidth, 0);
                } else if (rightDiffDelta < curDiffDelta && rightDiffDelta < leftDiffDelta) {
                    ohsv_galdero_headway_calendar_month_scroll.smoothScrollTo(rightTempCenter - monthViewWidth, 0);
                } else {
                    ohsv_galdero_headway_calendar_month_scroll.smoothScrollTo(tempCenter - monthViewWidth, 0);
                }

                // The strip is rebuilt with curLookCal at child 20 on each touch-down, so
                // curMonthIndex − 20 is the number of months to move; for example, index 22 moves
                // two months forward.
                curLookCal.add(Calendar.MONTH, curMonthIndex - 20);
                // Cleared first because initCardingDateView appends cells.
                curMonthCardingDateList.clear();
                cardingDateAdapter.notifyDataSetChanged();
                // 按照中间月份，初始化下面日历视图
                initCardingDateView(curLookCal);
            }
        });


        ohsv_galdero_headway_calendar_month_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each touch-down the titles are rebuilt around the current curLookCal and the
                // strip jumps back to the centre offset, so every drag starts with the viewed
                // month as child 20.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setMonthTitleList();
                    initMonthView();
                    ohsv_galdero_headway_calendar_month_scroll.scrollTo(scrollViewCentreX, 0);
                }
                // Returning false leaves the event to the scroll view, which still handles the
                // drag.
                return false;
            }
        });

        btn_galdero_headway_calendar_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button always records for today; it starts the ruler at 80 when user info
                // has not loaded or has no weight.
                if(userInfoData == null || userInfoData.getCurrentWeight() == null || "".equals(userInfoData.getCurrentWeight())) {
                    showWeightRecordDialog(today_str, 80);
                } else {
                    // The stored current weight must be a numeric string; otherwise parseFloat
                    // throws NumberFormatException.
                    showWeightRecordDialog(today_str, Float.parseFloat(userInfoData.getCurrentWeight()));
                }
            }
        });
    }

    private void setMonthTitleList() {
        monthTitleList.clear();
        SimpleDateFormat sdf_month_title = new SimpleDateFormat("yyyy年MM月");
        // Builds 41 consecutive titles, from 20 months before curLookCal to 20 months after. The
        // shifts of −20, 40 single steps and −20 cancel out, so curLookCal ends on the month it
        // started with.
        curLookCal.add(Calendar.MONTH, -20);
        monthTitleList.add(sdf_month_title.format(new Date(curLookCal.getTimeInMillis())));
        for (int i = 0; i < 40; i++) {
            curLookCal.add(Calendar.MONTH, 1);
            monthTitleList.add(sdf_month_title.format(new Date(curLookCal.getTimeInMillis())));
        }
        curLookCal.add(Calendar.MONTH, -20);
    }

    private void initMonthView() {
        monthViewWidth = ScreenUtil.getScreenWidth(getActivity()) / 2;
        // 41 × width / 2 is the middle of child 20, matching the state after the posted scroll to
        // scrollViewCentreX.
        curCentreX = monthViewWidth * 41 / 2;

        ll_galdero_headway_calendar_month_parent.removeAllViews();
        for (int i = 0; i < 41; i++) {
            TextView tv_view = new TextView(getActivity());
            tv_view.setText(monthTitleList.get(i));
            tv_view.setGravity(Gravity.CENTER);
            // Child 20 gets the style the scroll formula gives at zero offset, 16 sp and alpha
            // 255; the rest get the full-offset style, 12 sp and alpha 96.
            if (i == 20) {
                tv_view.setTextSize(16);
                tv_view.setTextColor(Color.argb(255, 0x33, 0x33, 0x33));
            } else {
                tv_view.setTextSize(12);
                tv_view.setTextColor(Color.argb(96, 0x33, 0x33, 0x33));
            }
            // The view is added before its layout params are read: a LinearLayout fills in default
            // LinearLayout.LayoutParams on addView, so the cast and the width change work only
            // afterwards.
            ll_galdero_headway_calendar_month_parent.addView(tv_view);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_view.getLayoutParams();
            layoutParams.width = monthViewWidth;
            tv_view.setLayoutParams(layoutParams);
        }
    }

    private void getKetoneAllList() {
        UserSubscribe.getAllKetonuriaOfUserForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getKetoneAllList", result);

                // Only status 1 stores the list and rebuilds the grid; any other status, or a
                // network fault, leaves the state unchanged and is only logged.
                WeightChangeLogListResDto weightChangeLogListResDto = GsonUtils.fromJson(result, WeightChangeLogListResDto.class);
                if (weightChangeLogListResDto.getStatus().getValue() == 1) {
                    allKetoneList = weightChangeLogListResDto.getData();
                    curMonthCardingDateList.clear();
                    initCardingDateView(curLookCal);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getKetoneAllList", "网络错误：" + errorMsg);
            }
        }));
    }

    private void getWeightRecordAllList() {
        UserSubscribe.getWeightChangeLogListForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getWeightRecordList", result);

                WeightChangeLogListResDto weightChangeLogListResDto = GsonUtils.fromJson(result, WeightChangeLogListResDto.class);
                if (weightChangeLogListResDto.getStatus().getValue() == 1) {
                    allWeightRecordList = weightChangeLogListResDto.getData();

                    // Each record's millisecond time is formatted as yyyy-MM-dd and split, so the
                    // month stored here is 1-based, unlike the grid cells.
                    for (int i = 0; i < allWeightRecordList.size(); i++) {
                        CardingDate cardingDate = new CardingDate();
                        String[] split = sdf.format(new Date(allWeightRecordList.get(i).getRecordTime())).split("-");
                        cardingDate.setYear(Integer.parseInt(split[0]));
                        cardingDate.setMonth(Integer.parseInt(split[1]));
                        cardingDate.setDay(Integer.parseInt(split[2]));
                        cardingDate.setWeight(allWeightRecordList.get(i).getCurrentWeight());
                        allWeightRecordCardingDateList.add(cardingDate);
                    }

                    // 初始化打卡日历的年月日
                    curMonthCardingDateList.clear();
                    initCardingDateView(curLookCal);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getWeightRecordList", "网络错误：" + errorMsg);
            }
        }));
    }

    // 初始化打卡日历的年月日
    private void initCardingDateView(Calendar calendar) {
        // Year and month come from the argument, but the ketone window below is taken from
        // curLookCal; every caller passes curLookCal, so the two agree.
        curYear = calendar.get(Calendar.YEAR);
        curMonth = calendar.get(Calendar.MONTH);
        tv_galdero_headway_calendar_month_title.setText(curYear + "-" + (curMonth + 1));

        Calendar tempCal = Calendar.getInstance();

        tempCal.set(Calendar.YEAR, curYear);
        tempCal.set(Calendar.MONTH, curMonth);
        // Only the date fields change; the time of day stays at the moment of the call, which does
        // not matter for the weekday and month-length reads.
        tempCal.set(Calendar.DAY_OF_MONTH, 1);

        // 获取这个月的一号是一周内的天，即周日是1，周一是2，依次类推
        int dayWeek = tempCal.get(Calendar.DAY_OF_WEEK);

        // 获取这个月最大的天数
        int day_of_month_count = tempCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        // 获取一号前面应该空的格子数
        for (int i = 1; i < dayWeek; i++) {
            CardingDate cardingDate = new CardingDate();
            cardingDate.setType(CardingDate.Type.PLACE_HOLDER);
            cardingDate.setClicking(false);
            curMonthCardingDateList.add(cardingDate);
        }

        for (int i = 1; i <= day_of_month_count; i++) {
            // tempCal2 keeps the current time of day but is compared with todayCal at
            // 23:59:59.999, so today and earlier days are never after it and only later days
            // become FUTURE.
            Calendar tempCal2 = Calendar.getInstance();
            tempCal2.set(Calendar.YEAR, curYear);
            tempCal2.set(Calendar.MONTH, curMonth);
            tempCal2.set(Calendar.DAY_OF_MONTH, i);

            CardingDate cardingDate = new CardingDate();
            cardingDate.setYear(curYear);
            // Cells store the 0-based month taken from Calendar.
            cardingDate.setMonth(curMonth);
            cardingDate.setDay(i);
            cardingDate.setClicking(false);
            // -1 marks no ketone value; the ketone pass below may overwrite it.
            cardingDate.setKetone(-1);
            if (tempCal2.after(todayCal)) {
                cardingDate.setType(CardingDate.Type.FUTURE);

            } else {
                // Past days and today start as LACK and become FINISH when a weight record has the
                // same year, 1-based month and day; the break keeps only the first match.
                cardingDate.setType(CardingDate.Type.LACK);
                for (int j = 0; j < allWeightRecordCardingDateList.size(); j++) {
                    if (curYear == allWeightRecordCardingDateList.get(j).getYear() && (curMonth + 1) == allWeightRecordCardingDateList.get(j).getMonth()
                            && i == allWeightRecordCardingDateList.get(j).getDay()) {
                        cardingDate.setType(CardingDate.Type.FINISH);
                        // With unit 0 the stored weight is shown as is. With unit 1 it is shown
                        // after Arith.multiplys(2, weight, 2). Any other unit value leaves the
                        // cell's weight unset. The unit is read again for each matching day.
                        if(SPInit.getWeightUnit(getActivity()) == 0) {
                            cardingDate.setWeight(allWeightRecordCardingDateList.get(j).getWeight());
                        } else if(SPInit.getWeightUnit(getActivity()) == 1){
                            cardingDate.setWeight((float)Arith.multiplys(2, Float.parseFloat(allWeightRecordCardingDateList.get(j).getWeight()), 2) + "");
                        }
                        break;
                    }
                }
            }
            curMonthCardingDateList.add(cardingDate);
        }

        if (allKetoneList != null) {
            // cal1 is the first millisecond of the viewed month. Moving curLookCal forward one
            // month and subtracting 1 gives the last millisecond, and then curLookCal is moved
            // back; because it sits on day 1, it returns to the same instant.
            long cal1 = curLookCal.getTimeInMillis();
            curLookCal.add(Calendar.MONTH, 1);
            long cal2 = curLookCal.getTimeInMillis() - 1; // 减去1得到当月最后一毫秒的时间戳
            curLookCal.add(Calendar.MONTH, -1);

            for (int i = 0; i < allKetoneList.size(); i++) {
                WeightChangeLogListData logData = allKetoneList.get(i);
                if (logData.getRecordTime() >= cal1 && logData.getRecordTime() <= cal2) {
                    String[] split = sdf.format(new Date(logData.getRecordTime())).split("-");
                    int tempYear = Integer.parseInt(split[0]);
                    int tempMonth = Integer.parseInt(split[1]);
                    int tempDay = Integer.parseInt(split[2]);

                    // Compares getMonth() + 1 because cells hold 0-based months while the parsed
                    // month is 1-based; the ketonuria field must be a numeric string for parseInt.
                    for (int j = 0; j < curMonthCardingDateList.size(); j++) {
                        if (curMonthCardingDateList.get(j).getYear() == tempYear && (curMonthCardingDateList.get(j).getMonth() + 1) == tempMonth
                                && curMonthCardingDateList.get(j).getDay() == tempDay) {
                            curMonthCardingDateList.get(j).setKetone(Integer.parseInt(logData.getKetonuria()));
                            break;
                        }
                    }
                }
            }
        }

        // One notify after all cells are built refreshes the whole grid.
        cardingDateAdapter.notifyDataSetChanged();
    }

    private void getUserInfo() {
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getUserInfo", result);

                UserInfoResDto userInfoResDto = GsonUtils.fromJson(result, UserInfoResDto.class);
                if (userInfoResDto.getStatus().getValue() == 1) {
                    // userInfoData is replaced only on status 1; on failure it keeps its previous
                    // value, which may be null.
                    userInfoData = userInfoResDto.getData();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getUserInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * date_str is expected as yyyy-MM-dd, since it is compared with today's formatted date and
     * sent as the record time. weight is in the stored unit and seeds the ruler.
     */
    private void showWeightRecordDialog(String date_str, float weight) {
        if (weightRecordDialog != null) {
            weightRecordDialog.dismiss();
        }

        // This local copy hides the field and is computed when the dialog opens, so a dialog
        // opened after midnight compares against the new day.
        String today_str = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Cleared so no choice carries over from an earlier dialog; the fields below are rebound
        // to this dialog's views.
        ntjc_value = -1;
        View weightRecordDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bottomslip_record_weight, null);
        weightRecordDialog = new BottomslipDialog(getActivity()).builder(weightRecordDialogView);
        TextView tv_dialog_jrtz_tizhong = weightRecordDialogView.findViewById(R.id.tv_dialog_jrtz_tizhong);
        TextView unitTextView = weightRecordDialogView.findViewById(R.id.tv_dialog_jrtz_unit);
        Button btn_dialog_jrtz_steelyard = weightRecordDialogView.findViewById(R.id.btn_dialog_jrtz_steelyard);
        TextView tv_dialog_jrtz_date = weightRecordDialogView.findViewById(R.id.tv_dialog_jrtz_date);
        RulerView rv_dialog_jrtz_tizhong = weightRecordDialogView.findViewById(R.id.rv_dialog_jrtz_tizhong);
        btn_dialog_jrtz_defect = weightRecordDialogView.findViewById(R.id.btn_dialog_jrtz_defect);
        ll_dialog_jrtz_ntjc = weightRecordDialogView.findViewById(R.id.ll_dialog_jrtz_ntjc);
        btn_dialog_jrtz_ntjc_handbook = weightRecordDialogView.findViewById(R.id.btn_dialog_jrtz_ntjc_handbook);
        fl_dialog_jrtz_ntjc_01 = weightRecordDialogView.findViewById(R.id.fl_dialog_jrtz_ntjc_01);
        iv_dialog_jrtz_ntjc_checked_01 = weightRecordDialogView.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_01);
        fl_dialog_jrtz_ntjc_02 = weightRecordDialogView.findViewById(R.id.fl_dialog_jrtz_ntjc_02);
        iv_dialog_jrtz_ntjc_checked_02 = weightRecordDialogView.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_02);
        fl_dialog_jrtz_ntjc_03 = weightRecordDialogView.findViewById(R.id.fl_dialog_jrtz_ntjc_03);
        iv_dialog_jrtz_ntjc_checked_03 = weightRecordDialogView.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_03);
        fl_dialog_jrtz_ntjc_04 = weightRecordDialogView.findViewById(R.id.fl_dialog_jrtz_ntjc_04);
        iv_dialog_jrtz_ntjc_checked_04 = weightRecordDialogView.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_04);
        Button btn_dialog_jrtz_done = weightRecordDialogView.findViewById(R.id.btn_dialog_jrtz_done);

        // Today's date is labelled 今日; any other date is shown as given.
        if (today_str.equals(date_str)) {
            tv_dialog_jrtz_date.setText("今日");
        } else {
            tv_dialog_jrtz_date.setText(date_str);
        }

        // Unit 0 uses a 20 to 200 kg ruler. Unit 1 uses a 40 to 400 斤 ruler, and the shown and
        // starting values go through Arith.multiplys(1, weight, 2). Any other unit value leaves
        // the ruler and labels at their layout defaults.
        if(SPInit.getWeightUnit(getActivity()) == 0) {
            rv_dialog_jrtz_tizhong.setMinScale(20);
            rv_dialog_jrtz_tizhong.setMaxScale(200);//设置刻度
            tv_dialog_jrtz_tizhong.setText("" + weight);
            unitTextView.setText("公斤");
            rv_dialog_jrtz_tizhong.setUnit("kg");//设置单位
            rv_dialog_jrtz_tizhong.setFirstScale(weight);//设置初始刻度
        } else if(SPInit.getWeightUnit(getActivity()) == 1){
            rv_dialog_jrtz_tizhong.setMinScale(40);
            rv_dialog_jrtz_tizhong.setMaxScale(400);//设置刻度
            tv_dialog_jrtz_tizhong.setText("" + (float)Arith.multiplys(1, weight, 2));
            unitTextView.setText("斤");
            rv_dialog_jrtz_tizhong.setUnit("斤");//设置单位
            rv_dialog_jrtz_tizhong.setFirstScale((float)Arith.multiplys(1, weight, 2));//设置初始刻度
        }

        // The number text follows the ruler while it scrolls; the end result is ignored because
        // the done button reads currentScale directly.
        rv_dialog_jrtz_tizhong.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onEndResult(String result) {
            }

            @Override
            public void onScrollResult(String result) {
                tv_dialog_jrtz_tizhong.setText(result);
            }
        });

        // Closes the dialog before leaving. When SPInit.getSteelyard returns an empty string the
        // link screen opens; any other value opens the steelyard record screen.
        btn_dialog_jrtz_steelyard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weightRecordDialog.dismiss();
                if("".equals(SPInit.getSteelyard(getActivity()))) {
                    Intent intent = new Intent(getActivity(), SteelyardLinkActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SteelyardRecordActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Hidden on every open; isLackRecordWeight is what turns it visible when the server
        // returns true.
        btn_dialog_jrtz_defect.setVisibility(View.GONE);
        btn_dialog_jrtz_defect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weightRecordDialog.dismiss();
                Intent intent = new Intent(getActivity(), WeightCalendarActivity.class);
                startActivity(intent);
            }
        });

        btn_dialog_jrtz_ntjc_handbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handbook page is passed to UsualWebActivity in the "url" extra.
                Intent intent = new Intent(getActivity(), UsualWebActivity.class);
                intent.putExtra("url", "https://image.example/handbook/ketonuria.html");
                startActivity(intent);
            }
        });
        // The ketonuria section appears only when recording for today and the user's stage equals
        // 1; getTodayKetonuria then preselects a value already recorded today.
        if (today_str.equals(date_str) && userInfoData != null
                && userInfoData.getStage() == 1) {
            ll_dialog_jrtz_ntjc.setVisibility(View.VISIBLE);
            getTodayKetonuria();
        } else {
            ll_dialog_jrtz_ntjc.setVisibility(View.GONE);
        }

        // Each of the four frames stores its number 1 to 4 and redraws the highlight; the value is
        // only sent when done is pressed.
        fl_dialog_jrtz_ntjc_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ntjc_value = 1;
                setNtjcChecked();
            }
        });
        fl_dialog_jrtz_ntjc_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ntjc_value = 2;
                setNtjcChecked();
            }
        });
        fl_dialog_jrtz_ntjc_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ntjc_value = 3;
                setNtjcChecked();
            }
        });
        fl_dialog_jrtz_ntjc_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ntjc_value = 4;
                setNtjcChecked();
            }
        });

        btn_dialog_jrtz_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ketonuria is sent only for today and only when a frame was chosen. Its request
                // runs alongside the weight request below, without waiting for it.
                if (today_str.equals(date_str)) {
                    if (ntjc_value != -1) {
                        recordKetonuria();
                    }
                }
                // currentScale is in the unit the ruler shows. Unit 0 sends it unchanged; unit 1
                // sends Arith.divides(2, value, 2); any other unit value sends 0.0. String
                // concatenation produces the decimal text that goes to the server.
                float final_weight_f_tmp = rv_dialog_jrtz_tizhong.currentScale;
                if(SPInit.getWeightUnit(getActivity()) == 0) {
                } else if(SPInit.getWeightUnit(getActivity()) == 1){
                    final_weight_f_tmp = (float)Arith.divides(2, final_weight_f_tmp, 2);
                } else {
                    final_weight_f_tmp = 0.0F;
                }
                String final_weight = "" + final_weight_f_tmp;
                // The dialog is handed over so that only a successful save dismisses it; on
                // failure it stays open with its values.
                recordWeight(final_weight, date_str, weightRecordDialog);
            }
        });

        // Shown only after every listener is attached.
        weightRecordDialog.show();
    }

    /**
     * Shows the defect button when the server's data is true and hides it when false. It works on
     * the most recently built dialog, so a dialog must have been created first.
     */
    private void isLackRecordWeight() {
        UserSubscribe.isLackRecordWeightForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==isLackRecordWeight", result);

                Type jsonType = new TypeToken<BaseDataResDto<Boolean>>() {
                }.getType();
                // A TypeToken keeps the generic Boolean type for Gson. The Boolean is unboxed in
                // the condition below, so status 1 must come with data present.
                BaseDataResDto<Boolean> baseDataResDto = new Gson().fromJson(result, jsonType);
                if (baseDataResDto.getStatus().getValue() == 1) {
                    if (baseDataResDto.getData()) {
                        btn_dialog_jrtz_defect.setVisibility(View.VISIBLE);
                    } else {
                        btn_dialog_jrtz_defect.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==isLackRecordWeight", "网络错误：" + errorMsg);
            }
        }));
    }

    private void getTodayKetonuria() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        GetKetonuriaReqData reqData = new GetKetonuriaReqData();
        // The request covers today from 00:00:00 to 23:59:59 as formatted strings in the device's
        // time zone.
        reqData.setStartTime(sdf.format(today) + " 00:00:00");
        reqData.setEndTime(sdf.format(today) + " 23:59:59");
        UserSubscribe.getKetonuriaForBody(reqData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getTodayKetonuria", result);

                Type jsonType = new TypeToken<BaseDataResDto<List<WeightChangeLogListData>>>() {
                }.getType();
                BaseDataResDto<List<WeightChangeLogListData>> baseDataResDto = new Gson().fromJson(result, jsonType);
                if (baseDataResDto.getStatus().getValue() == 1) {
                    if (baseDataResDto.getData() != null && baseDataResDto.getData().size() != 0) {
                        // Only the first returned record is used; its ketonuria must be a numeric
                        // string. setNtjcChecked highlights it when it is 1 to 4.
                        ntjc_value = Integer.valueOf(baseDataResDto.getData().get(0).getKetonuria());
                        setNtjcChecked();

                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getTodayKetonuria", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Values 1 to 4 clear all frames and then highlight one; any other value, including -1, leaves
     * the current highlight as it is.
     */
    private void setNtjcChecked() {
        if (ntjc_value == 1) {
            setAllNtjcNotChecked();
            fl_dialog_jrtz_ntjc_01.setBackgroundColor(Color.parseColor("#fafafa"));
            iv_dialog_jrtz_ntjc_checked_01.setVisibility(View.VISIBLE);
        } else if (ntjc_value == 2) {
            setAllNtjcNotChecked();
            fl_dialog_jrtz_ntjc_02.setBackgroundColor(Color.parseColor("#fafafa"));
            iv_dialog_jrtz_ntjc_checked_02.setVisibility(View.VISIBLE);
        } else if (ntjc_value == 3) {
            setAllNtjcNotChecked();
            fl_dialog_jrtz_ntjc_03.setBackgroundColor(Color.parseColor("#fafafa"));
            iv_dialog_jrtz_ntjc_checked_03.setVisibility(View.VISIBLE);
        } else if (ntjc_value == 4) {
            setAllNtjcNotChecked();
            fl_dialog_jrtz_ntjc_04.setBackgroundColor(Color.parseColor("#fafafa"));
            iv_dialog_jrtz_ntjc_checked_04.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets all four frames back to white and hides every check mark, so at most one frame is
     * highlighted at a time.
     */
    private void setAllNtjcNotChecked() {
        fl_dialog_jrtz_ntjc_01.setBackgroundColor(Color.parseColor("#ffffff"));
        fl_dialog_jrtz_ntjc_02.setBackgroundColor(Color.parseColor("#ffffff"));
        fl_dialog_jrtz_ntjc_03.setBackgroundColor(Color.parseColor("#ffffff"));
        fl_dialog_jrtz_ntjc_04.setBackgroundColor(Color.parseColor("#ffffff"));
        iv_dialog_jrtz_ntjc_checked_01.setVisibility(View.GONE);
        iv_dialog_jrtz_ntjc_checked_02.setVisibility(View.GONE);
        iv_dialog_jrtz_ntjc_checked_03.setVisibility(View.GONE);
        iv_dialog_jrtz_ntjc_checked_04.setVisibility(View.GONE);
    }

    private void recordKetonuria() {
        BaseDataReqDto<String> reqDto = new BaseDataReqDto<>();
        // The choice is sent as its decimal string, for example "3".
        reqDto.setData("" + ntjc_value);
        UserSubscribe.recordKetonuriaForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recordKetonuria", result);

                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Status 1 redraws the current choice. Status 15 shows the server's own message,
                // and any other status shows a generic failure text.
                if (baseResDto.getStatus().getValue() == 1) {
                    setNtjcChecked();
                } else if (baseResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(getActivity(), baseResDto.getMessage());
                } else {
                    ToastUtils.showShort(getActivity(), "记录失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==recordKetonuria", "网络错误：" + errorMsg);
                ToastUtils.showShort(getActivity(), "记录失败，请稍后重试");
            }
        }));
    }

    private void recordWeight(final String currentWeight, final String date_str, final BottomslipDialog bottomslipDialog) {
        // Computed when the request is built and captured by the callback, to pick the success UI
        // for today versus an earlier date.
        final String today_str = sdf.format(new Date());

        RecordWeightReqDto reqDto = new RecordWeightReqDto();

        // RecordWeightReqData is an inner class, so it needs the reqDto instance to be created.
        RecordWeightReqDto.RecordWeightReqData reqData = reqDto.new RecordWeightReqData();
        reqData.setCurrentWeight(currentWeight);
        // The record time sent is the yyyy-MM-dd string the dialog was opened with.
        reqData.setRecordTime(date_str);
        reqDto.setData(reqData);
        UserSubscribe.recordWeightForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String response) {
                Log.i(tag + "==recordWeight", response);

                Type jsonType = new TypeToken<BaseDataResDto<RecordWeightResData>>() {
                }.getType();
                BaseDataResDto<RecordWeightResData> responseBean = new Gson().fromJson(response, jsonType);
                if (responseBean.getStatus().getValue() == 1) {
                    // On success the record lists are emptied and refetched, so the grid shows the
                    // new record once getWeightRecordAllList returns.
                    bottomslipDialog.dismiss();

                    // 删除之后再add，防止叠加
                    allWeightRecordCardingDateList.clear();
                    curMonthCardingDateList.clear();
                    cardingDateAdapter.notifyDataSetChanged();
                    getWeightRecordAllList();

                    // Posted so other screens subscribed to this event can refresh user data after
                    // the save.
                    SubmitUserInfoSuccessEvent informationSetEvent = new SubmitUserInfoSuccessEvent();
                    informationSetEvent.setWhat("userInfoSubmitSuccess");
                    EventBus.getDefault().post(informationSetEvent);

                    ShowRecordWeightSuccessUtil util = new ShowRecordWeightSuccessUtil();
                    // The receive-fund action opens ReceiveFundActivity with the response's uuId
                    // only when the response's url is non-null and non-empty.
                    util.setOnReceiveFundListener(new ShowRecordWeightSuccessUtil.OnReceiveFundListener() {
                        @Override
                        public void onReceiveFund() {
                            if (responseBean.getData().getUrl() != null && !"".equals(responseBean.getData().getUrl())) {
                                Intent intent = new Intent(getActivity(), ReceiveFundActivity.class);
                                intent.putExtra("fundId", responseBean.getData().getUuId());
                                startActivity(intent);
                            }
                        }
                    });
                    // A save for today shows the success tip built from the response data; a save
                    // for an earlier date shows the weight-unchanged dialog instead.
                    if (today_str.equals(date_str)) {
                        util.showRecordWeightSuccessTip(getActivity(), responseBean.getData());
                    } else {
                        util.showWeightUnchangeDialog(getActivity());
                    }
                } else if (responseBean.getStatus().getValue()== 15) {
                    ToastUtils.showShort(getActivity(), responseBean.getMessage());
                } else {
                    ToastUtils.showShort(getActivity(), "记录失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==recordWeight", "网络错误：" + errorMsg);
                ToastUtils.showShort(getActivity(), "记录失败，请稍后重试");
            }
        }));
    }

    /**
     * Chains two centre dialogs: "receive now" closes this one and opens the success dialog, while
     * the close button only dismisses this one.
     */
    private void showGainCutFundDialog() {
        View gain_cut_fund_dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_gain_cut_fund, null);
        final CenterDialog centerDialog = new CenterDialog(getActivity()).builder(gain_cut_fund_dialog_view);
        Button btn_dialog_gain_cut_fund_receive_now = gain_cut_fund_dialog_view.findViewById(R.id.btn_dialog_gain_cut_fund_receive_now);
        ImageButton ib_dialog_gain_cut_fund_close = gain_cut_fund_dialog_view.findViewById(R.id.ib_dialog_gain_cut_fund_close);
        btn_dialog_gain_cut_fund_receive_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
                showFundReceiveSuccessDialog();
            }
        });
        ib_dialog_gain_cut_fund_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
            }
        });
        centerDialog.show();
    }

    private void showFundReceiveSuccessDialog() {
        View fund_receive_success_dialog_view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_fund_receive_success, null);
        // Both the finish button and the close button only dismiss this dialog.
        final CenterDialog centerDialog = new CenterDialog(getActivity()).builder(fund_receive_success_dialog_view);
        DrawableTextView dtv_dialog_fund_receive_success_money = fund_receive_success_dialog_view.findViewById(R.id.dtv_dialog_fund_receive_success_money);
        Button btn_dialog_fund_receive_success_finish = fund_receive_success_dialog_view.findViewById(R.id.btn_dialog_fund_receive_success_finish);
        ImageButton ib_dialog_fund_receive_success_close = fund_receive_success_dialog_view.findViewById(R.id.ib_dialog_fund_receive_success_close);
        btn_dialog_fund_receive_success_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
            }
        });
        ib_dialog_fund_receive_success_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerDialog.dismiss();
            }
        });
        centerDialog.show();
    }


    /**
     * With no thread mode given, EventBus delivers on the posting thread; the method name does not
     * affect that.
     */
    @Subscribe
    public void onEventMainThread(RecordWeightEvent event) {
        // The event's date string goes straight into showWeightRecordDialog, so it needs the
        // yyyy-MM-dd form for the today checks to match.
        if (event.getWhat().equals("checkedDate")) {
            // With no known weight the dialog starts at 80 kg, which unit 1 shows as 160 斤; any
            // other unit opens no dialog.
            if (userInfoData == null || userInfoData.getCurrentWeight() == null || "".equals(userInfoData.getCurrentWeight())) {
                if(SPInit.getWeightUnit(getActivity()) == 0) {
                    showWeightRecordDialog(event.getRecDate(), 80);
                } else if(SPInit.getWeightUnit(getActivity()) == 1){
                    showWeightRecordDialog(event.getRecDate(), 80);
                }
            } else {
                // The stored current weight must be numeric for parseFloat, as in the record
                // button.
                showWeightRecordDialog(event.getRecDate(), Float.parseFloat(userInfoData.getCurrentWeight()));
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ChangeWeightUnitEvent event) {
        // The stored records do not change; only the month's cells are rebuilt, so their weights
        // are shown again in the newly chosen unit.
        if (event.getWhat().equals("changeWeightUnitFinish")) {
            // 删除之后再add，防止叠加
            curMonthCardingDateList.clear();
            cardingDateAdapter.notifyDataSetChanged();
            initCardingDateView(curLookCal);
        }
    }

    /**
     * Binds the five layout views that onViewCreated and the listeners use; it must run before any
     * of them.
     */
    private void setViews(View view) {
        ohsv_galdero_headway_calendar_month_scroll = view.findViewById(R.id.ohsv_galdero_headway_calendar_month_scroll);
        ll_galdero_headway_calendar_month_parent = view.findViewById(R.id.ll_galdero_headway_calendar_month_parent);
        tv_galdero_headway_calendar_month_title = view.findViewById(R.id.tv_galdero_headway_calendar_month_title);
        rv_galdero_headway_calendar_rili_day = view.findViewById(R.id.rv_galdero_headway_calendar_rili_day);
        btn_galdero_headway_calendar_record = view.findViewById(R.id.btn_galdero_headway_calendar_record);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so the handlers stop receiving events once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
