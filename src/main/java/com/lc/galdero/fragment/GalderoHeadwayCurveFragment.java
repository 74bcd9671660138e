/*
 * Shows the user's weight history as a line chart, with a goal line when a target weight is known.
 * Records are fetched once from the server into a cached list, and every redraw rebuilds the chart
 * points from that cache. The month view, the weekly view and the full history each take a
 * different slice of the records. Period buttons, the year-month picker dialog and two EventBus
 * events change the view state and then trigger a redraw. A redraw also checks the stored
 * weight-unit setting each time, so the chart follows unit changes without fetching the records
 * again.
 */
package com.lc.galdero.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.curvechart.ChartEntity;
import com.lc.galdero.customView.curvechart.LineChartView;
import com.lc.galdero.customView.wheelview.adapter.ArrayWheelAdapter;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.eventbus.ChangeWeightUnitEvent;
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netbean.user.WeightChangeLogListData;
import com.lc.galdero.net.netbean.user.WeightChangeLogListResDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.DecimalUtil;
import com.galdero.common.sp.SPInit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Weight-history chart. Every record fetched from the server is kept in allWeightRecordList, and
 * lcv_galdero_headway_curve_line is redrawn from it whenever the period, the viewed month or the
 * weight unit changes. statisticsType chooses which slice of the records is plotted.
 */
public class GalderoHeadwayCurveFragment extends Fragment {

    /**
     * Prefix for every Log.i call here; each request appends its own suffix.
     */
    private String tag = "GalderoHeadwayCurveFragment";
    private Button btn_galdero_headway_curve_period_day, btn_galdero_headway_curve_period_week, btn_galdero_headway_curve_period_all;
    private LineChartView lcv_galdero_headway_curve_line;
    /**
     * -1 means no target weight is known yet; initCurveChartView draws a goal line only when this
     * holds a real value.
     */
    private float targetWeight = -1;

    /**
     * Formats the x-axis labels as a two-digit year, month and day separated by slashes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
    /**
     * Raw server records, replaced as a whole on each successful fetch; redraws read this list and
     * never change it.
     */
    private List<WeightChangeLogListData> allWeightRecordList = new ArrayList<>();
    /**
     * Points handed to the chart; cleared and refilled on each redraw rather than replaced by a
     * new list.
     */
    private ArrayList<ChartEntity> chartEntityList = new ArrayList<>();

    private int statisticsType = 0;//计算类型，0：表示统计一个月，1：表示按周统计，2：表示统计总历史
    /**
     * The month shown by the month view; it starts at the current month and is changed only by the
     * picker dialog.
     */
    private Calendar curLookCal;
    /**
     * Scratch calendar whose time of day is zeroed once in onViewCreated; the month view
     * overwrites its day, year and month on every redraw.
     */
    private Calendar oneDayStartCal;
    private Button btn_galdero_headway_curve_month;

    /**
     * Kept in fields because both the confirm listener and initYearMonthWheel read the wheels of
     * the dialog that is currently open.
     */
    private WheelView wv_dialog_year_month_selector_year;
    private WheelView wv_dialog_year_month_selector_month;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here is matched by unregister in onDestroy, so the two event handlers below
        // stay active for the fragment's whole lifetime.
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_galdero_headway_curve, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setViews(view);

        // The cached user info supplies the target only when stage is present and not 0; otherwise
        // targetWeight stays -1 and the first redraw requests user info instead.
        if (MyApplication.curUserInfo != null && MyApplication.curUserInfo.getStage() != null && MyApplication.curUserInfo.getStage().intValue() != 0){
            targetWeight = (float) DecimalUtil.cutDotDecimal(2, MyApplication.curUserInfo.getTargetWeight());
        }
        // Both calendars are set before the fetch, because its success callback redraws and reads
        // them.
        curLookCal = Calendar.getInstance();
        oneDayStartCal = Calendar.getInstance();
        oneDayStartCal.set(Calendar.HOUR_OF_DAY, 0);
        oneDayStartCal.set(Calendar.MINUTE, 0);
        oneDayStartCal.set(Calendar.SECOND, 0);
        oneDayStartCal.set(Calendar.MILLISECOND, 0);

        //全部历史
        getWeightRecordAllList();


        setListeners();
    }

    private void setListeners(){
        //日
        btn_galdero_headway_curve_period_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllCurveTypeNotChecked();
                btn_galdero_headway_curve_period_day.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_yes);
                btn_galdero_headway_curve_period_day.setTextColor(Color.parseColor("#ffffff"));
                statisticsType = 0;
                initCurveChartView();
            }
        });
        //周
        btn_galdero_headway_curve_period_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllCurveTypeNotChecked();
                btn_galdero_headway_curve_period_week.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_yes);
                btn_galdero_headway_curve_period_week.setTextColor(Color.parseColor("#ffffff"));
                statisticsType = 1;
                initCurveChartView();
            }
        });
        //全部
        btn_galdero_headway_curve_period_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllCurveTypeNotChecked();
                btn_galdero_headway_curve_period_all.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_yes);
                btn_galdero_headway_curve_period_all.setTextColor(Color.parseColor("#ffffff"));
                statisticsType = 2;
                initCurveChartView();
            }
        });
        //月
        btn_galdero_headway_curve_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearMonthSelectorDialog();
            }
        });

    }

    /*
    * 获取所有体重记录的列表
    * */
    private void getWeightRecordAllList(){
        // Asynchronous request; on success the whole cache is replaced and the chart redrawn, and
        // on failure only a log line is written, so the previous records stay on screen.
        UserSubscribe.getWeightChangeLogListForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getWeightRecordList", result);
                // A reply after the screen was left has nothing to draw on.
                if (getActivity() == null) {
                    return;
                }

                WeightChangeLogListResDto weightChangeLogListResDto = GsonUtils.fromJson(result, WeightChangeLogListResDto.class);
                // Status value 1 is the only case that touches the cache; any other status leaves
                // the old records and the chart unchanged.
                if (weightChangeLogListResDto.getStatus().getValue() == 1){
                    allWeightRecordList.clear();
                    allWeightRecordList.addAll(weightChangeLogListResDto.getData());
                    initCurveChartView();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getWeightRecordList", "网络错误："+errorMsg);
            }
        }));
    }

    /**
     * 设置真正的数据进曲线图表
     */
    private void initCurveChartView() {
        // The goal value uses the same unit as the points below, so with unit 1 it passes through
        // the same Arith.multiplys call as each point.
        if (targetWeight != -1){
            if (SPInit.getWeightUnit(getActivity()) == 0) {
                lcv_galdero_headway_curve_line.setGoalValue(targetWeight);
            }else if (SPInit.getWeightUnit(getActivity()) == 1){
                lcv_galdero_headway_curve_line.setGoalValue((float) Arith.multiplys(2, targetWeight, 2));
            }
        }else{
            // This reply only updates targetWeight and does not redraw, so the goal line appears
            // on the next call to this method.
            getUserInfo();
        }

        // Points are rebuilt from the raw records every time, so the unit conversion further down
        // never applies twice to the same value.
        ArrayList<ChartEntity> mainList = new ArrayList<>();

        ChartEntity chartEntity;
        switch (statisticsType){
            case 0:
                //月
                oneDayStartCal.set(Calendar.DATE, 1);
                oneDayStartCal.set(Calendar.YEAR, curLookCal.get(Calendar.YEAR));
                oneDayStartCal.set(Calendar.MONDAY, curLookCal.get(Calendar.MONDAY));

                long curDayStartTime = oneDayStartCal.getTimeInMillis();
                // Moves the scratch calendar forward a month; the next redraw sets its day, year
                // and month again, so the change does not carry over.
                oneDayStartCal.add(Calendar.MONTH, 1);
                long nextDayStartTime = oneDayStartCal.getTimeInMillis();

                // Each record inside the range becomes one point, labelled with its own date, in
                // list order.
                for (int i = 0; i < allWeightRecordList.size(); i++){
                    WeightChangeLogListData lookRecord = allWeightRecordList.get(i);
                    if (lookRecord.getRecordTime() >= curDayStartTime &&
                            lookRecord.getRecordTime() < nextDayStartTime){
                        chartEntity = new ChartEntity();
                        chartEntity.setText(sdf.format(new Date(lookRecord.getRecordTime())));
                        chartEntity.setValue(Float.parseFloat(lookRecord.getCurrentWeight()));
                        mainList.add(chartEntity);
                    }
                }

                break;
            case 1:
                //周
                long weekStart;//本周的开始时间
                long weekEnd; //本周的结束时间
                // The first week is anchored on the first record in list order, or on the current
                // time when there are no records.
                Calendar cal = Calendar.getInstance();
                if (allWeightRecordList.size() == 0){
                    cal.setTime(new Date());
                }else{
                    cal.setTime(new Date(allWeightRecordList.get(0).getRecordTime()));
                }
                // getFirstDayOfWeek depends on the locale, so weeks may start on Sunday or Monday;
                // the time fields are then zeroed to reach the start of that day.
                cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                weekStart = cal.getTimeInMillis();
                // 7 days is 604,800,000 ms, and minus 1 gives the last millisecond of the week;
                // the product fits in an int, so no long arithmetic is needed.
                weekEnd = weekStart+(60*60*1000*24*7-1);//周的结束时间

                // The first point is the first record's weight, labelled with its week's start
                // date.
                if (allWeightRecordList.size() > 0){
                    chartEntity = new ChartEntity();
                    chartEntity.setText(sdf.format(new Date(weekStart)));
                    chartEntity.setValue(Float.parseFloat(allWeightRecordList.get(0).getCurrentWeight()));
                    mainList.add(chartEntity);
                }

                // A new point is added only when a record falls after the current week's end, and
                // that week's later records are skipped. For records on days 2 and 5 of week 1 and
                // day 1 of week 3, you get two points: week 1 with the day-2 weight and week 3
                // with its record. Week 2 gets no point.
                for (int i = 0; i < allWeightRecordList.size(); i++){
                    WeightChangeLogListData lookRecord = allWeightRecordList.get(i);
                    // Records at or before weekEnd, including any earlier in time than the first
                    // record, add nothing.
                    if (lookRecord.getRecordTime() > weekEnd){
                        //进入新的一周
                        cal.setTime(new Date(lookRecord.getRecordTime()));
                        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.set(Calendar.MINUTE, 0);
                        cal.set(Calendar.SECOND, 0);
                        cal.set(Calendar.MILLISECOND, 0);
                        weekStart = cal.getTimeInMillis();
                        weekEnd = weekStart+(60*60*1000*24*7-1);//周的结束时间

                        chartEntity = new ChartEntity();
                        chartEntity.setText(sdf.format(new Date(weekStart)));
                        chartEntity.setValue(Float.parseFloat(lookRecord.getCurrentWeight()));
                        mainList.add(chartEntity);
                    }
                }

                break;
            case 2:
                //全部
                for (int i = 0; i < allWeightRecordList.size(); i++){
                    WeightChangeLogListData lookRecord = allWeightRecordList.get(i);
                    chartEntity = new ChartEntity();
                    chartEntity.setText(sdf.format(new Date(lookRecord.getRecordTime())));
                    chartEntity.setValue(Float.parseFloat(lookRecord.getCurrentWeight()));
                    mainList.add(chartEntity);
                }
                break;
        }

        lcv_galdero_headway_curve_line.setXScaleNumber(16);
        lcv_galdero_headway_curve_line.setShadow(true);
        chartEntityList.clear();
        chartEntityList.addAll(mainList);

        // Unit 0 leaves the values unchanged under the kg label; unit 1 converts each point with
        // Arith.multiplys and labels it 斤; any other value leaves both the values and the unit
        // text as they are.
        if (SPInit.getWeightUnit(getActivity()) == 0) {
            lcv_galdero_headway_curve_line.setUnitText("kg");
        }else if (SPInit.getWeightUnit(getActivity()) == 1){
            lcv_galdero_headway_curve_line.setUnitText("斤");
            for (int i = 0; i < chartEntityList.size(); i++){
                chartEntityList.get(i).setValue((float) Arith.multiplys(2, chartEntityList.get(i).getValue(), 2));
            }
        }

        lcv_galdero_headway_curve_line.setDataChart(chartEntityList);
    }

    //获取用户信息
    private void getUserInfo() {
        // Asynchronous; on a status of 1 it stores the response's target weight, and a failure is
        // only logged, so targetWeight stays -1 and the next redraw asks again.
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getUserInfo", result);
                if (getActivity() == null) {
                    return;
                }
                UserInfoResDto userInfoResDto = GsonUtils.fromJson(result, UserInfoResDto.class);
                if (userInfoResDto.getStatus().getValue() == 1) {
                    UserInfoResData userInfoResData = userInfoResDto.getData();
                    targetWeight = (float) DecimalUtil.cutDotDecimal(2, userInfoResData.getTargetWeight());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getUserInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /*
     * 设置所有曲线选择按钮未选中状态
     * */
    private void setAllCurveTypeNotChecked() {
        // Resets only the three period buttons; callers then restyle the chosen one as checked.
        // The month button is not affected.
        btn_galdero_headway_curve_period_day.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_no);
        btn_galdero_headway_curve_period_week.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_no);
        btn_galdero_headway_curve_period_all.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_no);

        btn_galdero_headway_curve_period_day.setTextColor(Color.parseColor("#999999"));
        btn_galdero_headway_curve_period_week.setTextColor(Color.parseColor("#999999"));
        btn_galdero_headway_curve_period_all.setTextColor(Color.parseColor("#999999"));
    }

    /*
    * 显示 年月选择底部对话框
    * */
    private void showYearMonthSelectorDialog() {
        // A new dialog and new wheels are built on every tap, and the wheel fields are pointed at
        // them.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bottomslip_year_month_selector, null);
        final BottomslipDialog dialog = new BottomslipDialog(getActivity()).builder(dialogView);
        Button btn_dialog_year_month_selector_confirm = dialogView.findViewById(R.id.btn_dialog_year_month_selector_confirm);
        wv_dialog_year_month_selector_year = dialogView.findViewById(R.id.wv_dialog_year_month_selector_year);
        wv_dialog_year_month_selector_month = dialogView.findViewById(R.id.wv_dialog_year_month_selector_month);

        btn_dialog_year_month_selector_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On confirm the picked month becomes the viewed month, and the month view is
                // forced on: statisticsType is set to 0 and the matching button is highlighted
                // before the redraw.
                dialog.dismiss();

                // Setting the day to 1 first keeps a date such as the 31st from spilling into the
                // following month when a shorter month is picked.
                curLookCal.set(Calendar.DATE, 1);
                // A wheel position is an offset from 2000, matching createYearList; for example,
                // position 3 means 2003.
                curLookCal.set(Calendar.YEAR, wv_dialog_year_month_selector_year.getCurrentPosition()+2000);
                // The month wheel position 0 to 11 is used directly as the zero-based Calendar
                // month, while the wheel shows 1 to 12; position 5 sets June and labels the button
                // with 6.
                curLookCal.set(Calendar.MONTH, wv_dialog_year_month_selector_month.getCurrentPosition());
                btn_galdero_headway_curve_month.setText(wv_dialog_year_month_selector_year.getCurrentPosition()+2000+"年"+(curLookCal.get(Calendar.MONTH)+1)+"月");

                setAllCurveTypeNotChecked();
                btn_galdero_headway_curve_period_day.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_yes);
                btn_galdero_headway_curve_period_day.setTextColor(Color.parseColor("#ffffff"));
                statisticsType = 0;
                initCurveChartView();

            }
        });

        // Must run after the wheel fields are assigned above, since it configures them.
        initYearMonthWheel();

        dialog.show();
    }

    /*******************************************************
     * 初始化年月滚轮，选中当前查看的年月，年份最大为今年
     ******************************************************/
    private void initYearMonthWheel() {
        WheelView.WheelViewStyle wheelViewStyle = new WheelView.WheelViewStyle();
        wheelViewStyle.selectedTextColor = Color.parseColor("#333333");//选中行的字体颜色
        wheelViewStyle.textColor = Color.GRAY;//其余行字体颜色
        wheelViewStyle.selectedTextSize = 20;//选中行字体大小
        wheelViewStyle.selectedTextBold = true;//是否加粗
        wheelViewStyle.holoBorderColor = Color.parseColor("#cccccc");//分割线颜色

        wv_dialog_year_month_selector_year.setWheelAdapter(new ArrayWheelAdapter<String>(getActivity()));
        wv_dialog_year_month_selector_year.setSkin(WheelView.Skin.Holo);
        wv_dialog_year_month_selector_year.setWheelData(createYearList());
        wv_dialog_year_month_selector_year.setStyle(wheelViewStyle);
        wv_dialog_year_month_selector_year.setExtraText("年", Color.parseColor("#333333"), 40, 120, true);
        // Preselects the viewed year as year minus 2000, which is valid while that year lies
        // between 2000 and the current year.
        wv_dialog_year_month_selector_year.setSelection(curLookCal.get(Calendar.YEAR)-2000);

        wv_dialog_year_month_selector_month.setWheelAdapter(new ArrayWheelAdapter<String>(getActivity()));
        wv_dialog_year_month_selector_month.setSkin(WheelView.Skin.Holo);
        wv_dialog_year_month_selector_month.setWheelData(createMonthList());
        wv_dialog_year_month_selector_month.setStyle(wheelViewStyle);
        wv_dialog_year_month_selector_month.setExtraText("月", Color.parseColor("#333333"), 40, 70, true);
        // Calendar months are zero-based, so the viewed month maps directly to a wheel position.
        wv_dialog_year_month_selector_month.setSelection(curLookCal.get(Calendar.MONTH));
    }

    private ArrayList<Integer> createYearList() {
        // The years run from 2000 up to and including the current year, so index i stands for year
        // 2000 + i.
        Calendar c = Calendar.getInstance();
        int maxYear = c.get(Calendar.YEAR);
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 2000; i <= maxYear; i++) {
            list.add(i);
        }
        return list;
    }

    private ArrayList<Integer> createMonthList() {
        ArrayList<Integer> list = new ArrayList<>();
        // Months are shown as 1 to 12 and index i stands for Calendar month i.
        for (int i = 1; i <= 12; i++) {
            list.add(i);
        }
        return list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(SubmitUserInfoSuccessEvent event) {
        // After user info is submitted, the records are fetched again, and the new list replaces
        // the cache and redraws the chart.
        if (event.getWhat().equals("userInfoSubmitSuccess")) {
            //获取所有体重记录
            getWeightRecordAllList();
        }
    }

    @Subscribe
    public void onEventMainThread(ChangeWeightUnitEvent event) {
        // A unit change needs no network call; the redraw rereads the unit setting and converts
        // the cached records again.
        if (event.getWhat().equals("changeWeightUnitFinish")) {
            //切换体重单位完成，刷新曲线
            initCurveChartView();

        }
    }


    private void setViews(View v){
        // Every view field used by the listeners and redraws is bound here, so this must run
        // before setListeners or any redraw.
        btn_galdero_headway_curve_period_day = v.findViewById(R.id.btn_galdero_headway_curve_period_day);
        btn_galdero_headway_curve_period_week = v.findViewById(R.id.btn_galdero_headway_curve_period_week);
        btn_galdero_headway_curve_period_all = v.findViewById(R.id.btn_galdero_headway_curve_period_all);
        btn_galdero_headway_curve_month = v.findViewById(R.id.btn_galdero_headway_curve_month);
        lcv_galdero_headway_curve_line = v.findViewById(R.id.lcv_galdero_headway_curve_line);
    }


}
