/*
 * Shows a month calendar of the user's recorded weights and lets the user record a weight, plus a
 * urine-ketone level for today, through a bottom dialog. onCreate binds the views, requests user
 * info and the full weight history, and builds a horizontal strip of 41 month labels centred on
 * the viewed month. Swiping the strip and releasing it shifts curLookCal and rebuilds the day grid
 * through initCardingDateView. Each day cell is matched against allWeightRecordCardingDateList,
 * which getWeightRecordAllList fills and recordWeight clears before refetching. The weight unit
 * stored by SPInit (0 or 1) decides labels, ruler range and conversions, and EventBus events
 * reopen the dialog or redraw after a unit change.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WeightCalendarActivity extends BaseActivity {
    
    /**
     * Log tag prefix; each network callback appends its own method name after "==".
     */
    private String tag = "WeightCalendarActivity";
    
    private ImageButton ib_weight_calendar_back;
    private TextView tv_weight_calendar_cur_title, tv_weight_calendar_cut_title, tv_weight_calendar_target_title;
    private TextView tv_weight_calendar_cur_value, tv_weight_calendar_cut_value, tv_weight_calendar_target_value;
    
    private ObservableHorizontalScrollView ohsv_weight_calendar_month_scroll;
    private LinearLayout ll_weight_calendar_month_parent;
    
    private TextView tv_weight_calendar_month_title;
    private RecyclerView rv_weight_calendar_rili_day;
    /**
     * Holds 41 formatted month titles built by setMonthTitleList, with index 20 being the month in
     * curLookCal; initMonthView reads every index, so the list must be filled first.
     */
    private List<String> monthTitleList = new ArrayList<>();
    /**
     * The same list instance is handed to cardingDateAdapter in onCreate; it is cleared and
     * refilled in place, never reassigned, so the adapter keeps seeing the current grid.
     */
    private List<CardingDate> curMonthCardingDateList;
    private CardingDateAdapter cardingDateAdapter;
    
    private Button btn_weight_calendar_record;
    
    /**
     * Null until getUserInfo succeeds; read by the record button, the RecordWeightEvent handler,
     * the dialog's ketone check and initUserInfo.
     */
    private UserInfoResData userInfoData;
    /**
     * Raw list from the last successful history fetch, replaced on each success.
     */
    private List<WeightChangeLogListData> allWeightRecordList;
    /**
     * Every fetched record reduced to year, 1-based month, day and raw weight string;
     * getWeightRecordAllList only appends, so callers clear it before a refetch to avoid
     * duplicates.
     */
    private List<CardingDate> allWeightRecordCardingDateList = new ArrayList<>();
    /**
     * Shared yyyy-MM-dd format for record dates and today's date; showWeightRecordDialog compares
     * such strings, so any date handed to it must use this form.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String today_str = "";
    /**
     * The month the grid shows; onFinish shifts it by the chosen label's offset from index 20, and
     * setMonthTitleList moves it back and forth but leaves its month where it was.
     */
    private Calendar curLookCal;
    /**
     * Set to 23:59:59.999 of today, so every day up to and including today counts as not after it.
     */
    private Calendar todayCal;//当前时间
    /**
     * Year and month shown in the grid, curMonth 0-based as Calendar returns it; both are set by
     * initCardingDateView.
     */
    private int curYear, curMonth;
    
    /**
     * Half the screen width in pixels, so two labels fill the screen; all scroll arithmetic
     * divides by it, so it must be non-zero.
     */
    private int monthViewWidth;//每月月份控件宽度
    /**
     * Index of the label under the screen centre, updated on every scroll; 20 means the month held
     * in curLookCal.
     */
    private int curMonthIndex = 0;//当前月份对应标签索引值
    /**
     * Content x-coordinate of the screen centre, that is the scroll position plus half the screen.
     */
    private int curCentreX;//当前中心X值
    /**
     * Scroll position that puts label 20's centre at the screen centre; computed in onCreate after
     * initMonthView has set monthViewWidth.
     */
    private int scrollViewCentreX = 0;
    
    /**
     * Only the latest dialog is kept here; opening a new one dismisses the previous one.
     */
    private BottomslipDialog weightRecordDialog;//体重记录底部弹窗
    private TextView tv_dialog_jrtz_date;//日期
    private Button btn_dialog_jrtz_defect;//补记
    private Button btn_dialog_jrtz_ntjc_handbook;//酮体测量手册
    /**
     * The ketone option views are fields rebound on each dialog open, so setNtjcChecked and the
     * network callbacks always act on the newest dialog.
     */
    private FrameLayout fl_dialog_jrtz_ntjc_01, fl_dialog_jrtz_ntjc_02, fl_dialog_jrtz_ntjc_03, fl_dialog_jrtz_ntjc_04;
    private ImageView iv_dialog_jrtz_ntjc_checked_01, iv_dialog_jrtz_ntjc_checked_02, iv_dialog_jrtz_ntjc_checked_03, iv_dialog_jrtz_ntjc_checked_04;
    /**
     * Chosen ketone level, 1 to 4, or -1 for none; reset on each dialog open and set by a tap or
     * by getTodayKetonuria.
     */
    private int ntjc_value = -1;
    private LinearLayout ll_dialog_jrtz_ntjc;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_weight_calendar;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the two @Subscribe handlers receive
        // events only while this activity exists.
        EventBus.getDefault().register(this);
        
        // Views must be bound before anything below touches them, including initWeightUnitView.
        setViews();
        
        initWeightUnitView();
        
        // Asynchronous; userInfoData stays null until it succeeds, so the record button and the
        // event handler fall back to a default weight meanwhile.
        getUserInfo();
        
        today_str = sdf.format(new Date());
        todayCal = Calendar.getInstance();
        todayCal.set(Calendar.HOUR_OF_DAY, 23);
        todayCal.set(Calendar.MINUTE, 59);
        todayCal.set(Calendar.SECOND, 59);
        todayCal.set(Calendar.MILLISECOND, 999);
        
        // The adapter and grid are set up before the first fetch can call initCardingDateView; 7
        // columns match one week, Sunday first, as the placeholders in initCardingDateView assume.
        curMonthCardingDateList = new ArrayList<>();
        cardingDateAdapter = new CardingDateAdapter(this, curMonthCardingDateList);
        rv_weight_calendar_rili_day.setLayoutManager(new GridLayoutManager(this, 7));
        rv_weight_calendar_rili_day.setAdapter(cardingDateAdapter);
        
        curLookCal = Calendar.getInstance();
        // Order matters: the titles must exist before initMonthView creates labels from them, and
        // initMonthView must set monthViewWidth before scrollViewCentreX is derived.
        setMonthTitleList();
        
        //初始化月属列表控件
        initMonthView();
        
        // Integer arithmetic gives 19.5 label widths; on a 1080-pixel screen monthViewWidth is 540
        // and this is 270 * 39 = 10530, so the centre 10530 + 540 = 11070 falls on label 20's
        // middle, 20 * 540 + 270.
        scrollViewCentreX = monthViewWidth / 2 * 39;
        //定位到中心位置
        ohsv_weight_calendar_month_scroll.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after layout, when the strip has its full width;
                // before layout there is no width to scroll into.
                ohsv_weight_calendar_month_scroll.scrollTo(scrollViewCentreX, 0);
            }
        });
        
        // Fills the grid for the first time when it succeeds.
        getWeightRecordAllList();
        
        setListeners();
    }
    
    private void setListeners() {
        
        ib_weight_calendar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        
        ohsv_weight_calendar_month_scroll.setOnScrollChangedListener(new ObservableHorizontalScrollView.OnScrollChangedListener() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                Log.i("ohsv_onScroll", "===========================================");
                Log.i("ohsv_onScroll", "l==" + l + "  oldL==" + oldl);
                // Label under the centre: with l = 10530 and width 540, 10530 / 540 = 19, plus one
                // gives 20, because the centre sits a full label width to the right of l.
                curMonthIndex = l / monthViewWidth + 1;
                curCentreX = l + monthViewWidth;
                Log.i("ohsv_onScroll", "curMonthIndex===" + curMonthIndex);
                //字体大小,透明度值设置
                TextView tvMiddle = (TextView) ll_weight_calendar_month_parent.getChildAt(curMonthIndex);
                // The distance from the label's centre to the screen centre, capped at one label
                // width, drives a linear fade: 0 gives 16sp and alpha 255, a full width gives 12sp
                // and alpha 96, matching initMonthView's styles; halfway, 270 of 540, gives 14sp
                // and alpha 175.
                int xOffsetMiddle = Math.abs(curMonthIndex * monthViewWidth + monthViewWidth / 2 - curCentreX);
                if (xOffsetMiddle > monthViewWidth) {
                    xOffsetMiddle = monthViewWidth;
                }
                float sizeMiddle = 16.0f - xOffsetMiddle / (float) monthViewWidth * 4.0f;
                tvMiddle.setTextSize(sizeMiddle);
                int alphaMiddle = (int) (255 - xOffsetMiddle / (float) monthViewWidth * (255.0f - 96.0f));
                tvMiddle.setTextColor(Color.argb(alphaMiddle, 51, 51, 51));
                Log.i("ohsv_onScroll", "sizeMiddle===" + sizeMiddle);
                Log.i("ohsv_onScroll", "alphaMiddle===" + alphaMiddle);
                Log.i("ohsv_onScroll", "xOffsetMiddle===" + xOffsetMiddle);
                
                // Only the centred label and its two neighbours are restyled; labels further away
                // keep the style from initMonthView or from the last time they were a neighbour.
                if (curMonthIndex > 0) {
                    TextView tvLeft = (TextView) ll_weight_calendar_month_parent.getChildAt(curMonthIndex - 1);
                    int xOffsetLeft = Math.abs((curMonthIndex - 1) * monthViewWidth + monthViewWidth / 2 - curCentreX);
                    if (xOffsetLeft > monthViewWidth) {
                        xOffsetLeft = monthViewWidth;
                    }
                    float sizeLeft = 16.0f - xOffsetLeft / (float) monthViewWidth * 4.0f;
                    tvLeft.setTextSize(sizeLeft);
                    int alphaLeft = (int) (255 - xOffsetLeft / (float) monthViewWidth * (255.0f - 96.0f));
                    tvLeft.setTextColor(Color.argb(alphaLeft, 51, 51, 51));
                    Log.i("ohsv_onScroll", "sizeLeft===" + sizeLeft);
                    Log.i("ohsv_onScroll", "alphaLeft===" + alphaLeft);
                    Log.i("ohsv_onScroll", "xOffsetLeft===" + xOffsetLeft);
                }
                // Label 40 is the last child, so it has no right neighbour to fetch.
                if (curMonthIndex < 40) {
                    TextView tvRight = (TextView) ll_weight_calendar_month_parent.getChildAt(curMonthIndex + 1);
                    int xOffsetRight = Math.abs((curMonthIndex + 1) * monthViewWidth + monthViewWidth / 2 - curCentreX);
                    if (xOffsetRight > monthViewWidth) {
                        xOffsetRight = monthViewWidth;
                    }
                    float sizeRight = 16.0f - xOffsetRight / (float) monthViewWidth * 4.0f;
                    tvRight.setTextSize(sizeRight);
                    int alphaRight = (int) (255 - xOffsetRight / (float) monthViewWidth * (255.0f - 96.0f));
                    tvRight.setTextColor(Color.argb(alphaRight, 51, 51, 51));
                    Log.i("ohsv_onScroll", "sizeRight===" + sizeRight);
                    Log.i("ohsv_onScroll", "alphaRight===" + alphaRight);
                    Log.i("ohsv_onScroll", "xOffsetRight===" + xOffsetRight);
                }
                
                
            }
        });
        
        ohsv_weight_calendar_month_scroll.setOnScrollFinishListener(new ObservableHorizontalScrollView.OnScrollFinishListener() {
            @Override
            public void onFinish(boolean isFinish, int scrollX) {
                Log.i("ohsv_onFinish", "isFinish==" + isFinish + "  scrollX==" + scrollX);
                
                // Snaps to whichever of the three labels around curMonthIndex has its centre
                // closest to the screen centre; the target scroll is that centre minus half the
                // screen, so the label lands in the middle. A tie with the current label keeps the
                // current one.
                int xCur = curMonthIndex * monthViewWidth + monthViewWidth / 2;
                int xOffsetCur = Math.abs(xCur - curCentreX);
                int xLeft = (curMonthIndex - 1) * monthViewWidth + monthViewWidth / 2;
                int xOffsetLeft = Math.abs(xLeft - curCentreX);
                int xRight = (curMonthIndex + 1) * monthViewWidth + monthViewWidth / 2;
                int xOffsetRight = Math.abs(xRight - curCentreX);
                if (xOffsetLeft < xOffsetCur && xOffsetLeft < xOffsetRight) {
                    ohsv_weight_calendar_month_scroll.smoothScrollTo(xLeft - monthViewWidth, 0);
                } else if (xOffsetRight < xOffsetCur && xOffsetRight < xOffsetLeft) {
                    ohsv_weight_calendar_month_scroll.smoothScrollTo(xRight - monthViewWidth, 0);
                } else {
                    ohsv_weight_calendar_month_scroll.smoothScrollTo(xCur - monthViewWidth, 0);
                }
                
                // Shifts the viewed month by the label's distance from index 20, using
                // curMonthIndex from the last onScroll; the offset is relative to curLookCal,
                // which holds only because each touch-down rebuilds the strip around the month on
                // show.
                curLookCal.add(Calendar.MONTH, curMonthIndex - 20);
                //更新日历列表
                curMonthCardingDateList.clear();
                // The grid is emptied and redrawn in place; initCardingDateView appends, so
                // skipping the clear would stack two months.
                cardingDateAdapter.notifyDataSetChanged();
                initCardingDateView(curLookCal);
                
            }
        });
        
        ohsv_weight_calendar_month_scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // On each touch-down the titles are rebuilt around curLookCal, the labels are
                    // recreated and the strip jumps back to scrollViewCentreX, so label 20 is
                    // always the month on show when a swipe begins.
                    setMonthTitleList();
                    initMonthView();
                    ohsv_weight_calendar_month_scroll.scrollTo(scrollViewCentreX, 0);
                }
                // Returning false leaves the event to the scroll view so it still scrolls.
                return false;
            }
        });
        
        btn_weight_calendar_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens on today's date at the user's current weight, or at 80 when
                // user info has not loaded or holds no weight; a present weight string must parse
                // as a float.
                if (userInfoData != null && userInfoData.getCurrentWeight() != null && !"".equals(userInfoData.getCurrentWeight())) {
                    showWeightRecordDialog(today_str, Float.parseFloat(userInfoData.getCurrentWeight()));
                } else {
                    showWeightRecordDialog(today_str, 80.0f);
                }
            }
        });
    }
    
    private void setMonthTitleList() {
        //组装月份标题（前20个月+本月+后20个月）
        monthTitleList.clear();
        // Local pattern for the labels, shadowing the field sdf.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        // Steps back 20 months and adds that title, then 40 steps forward add 40 more, giving 41
        // titles; the final -20 returns curLookCal to its starting month, which must hold because
        // onFinish and the grid read it.
        curLookCal.add(Calendar.MONTH, -20);
        monthTitleList.add(sdf.format(new Date(curLookCal.getTimeInMillis())));
        for (int i = 0; i < 40; i++) {
            curLookCal.add(Calendar.MONTH, 1);
            monthTitleList.add(sdf.format(new Date(curLookCal.getTimeInMillis())));
        }
        curLookCal.add(Calendar.MONTH, -20);
    }
    
    //初始化月属列表控件
    private void initMonthView() {
        // Half the screen width in pixels; curCentreX then becomes the strip's midpoint, 20.5
        // widths, which is the centre of label 20.
        monthViewWidth = ScreenUtil.getScreenWidth(this) / 2;
        curCentreX = monthViewWidth * 41 / 2;
        
        // Removing old labels keeps repeated calls, one per touch-down, from appending a second
        // set.
        ll_weight_calendar_month_parent.removeAllViews();
        
        for (int i = 0; i < 41; i++) {
            TextView tv_item_weight_calendar_date_title = new TextView(this);
            tv_item_weight_calendar_date_title.setText(monthTitleList.get(i));
            tv_item_weight_calendar_date_title.setGravity(Gravity.CENTER);
            
            // Label 20, the month in curLookCal, starts at full size and alpha like a centred
            // label in onScroll; the others start at the faded end.
            if (i == 20) {
                tv_item_weight_calendar_date_title.setTextSize(16);
                tv_item_weight_calendar_date_title.setTextColor(Color.argb(255, 51, 51, 51));
            } else {
                tv_item_weight_calendar_date_title.setTextSize(12);
                tv_item_weight_calendar_date_title.setTextColor(Color.argb(96, 51, 51, 51));
            }
            
            ll_weight_calendar_month_parent.addView(tv_item_weight_calendar_date_title);
            
            // Layout params are read only after addView, once the LinearLayout has attached its
            // own params; the width then fixes each label at monthViewWidth, which the scroll
            // arithmetic depends on.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tv_item_weight_calendar_date_title.getLayoutParams();
            lp.width = monthViewWidth;
            tv_item_weight_calendar_date_title.setLayoutParams(lp);
        }
    }
    
    //获取体重记录所有记录列表
    private void getWeightRecordAllList() {
        // Fetches every weight record for the user; onSuccess converts each into a CardingDate and
        // redraws the grid for curLookCal.
        UserSubscribe.getWeightChangeLogListForNull(
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==getWeightRecordList", result);
                        
                        WeightChangeLogListResDto resDto = GsonUtils.fromJson(result, WeightChangeLogListResDto.class);
                        
                        // The grid is first filled only when this request succeeds; on a fault or
                        // a status other than 1 it stays empty. The callback clears
                        // curMonthCardingDateList before rebuilding, since a swipe or unit change
                        // may already have drawn the grid.
                        if (resDto.getStatus().getValue() == 1) {
                            allWeightRecordList = resDto.getData();
                            
                            for (int i = 0; i < allWeightRecordList.size(); i++) {
                                CardingDate cardingDate = new CardingDate();
                                // The record time is formatted with sdf in the device's time zone,
                                // and splitting on "-" yields year, a 1-based month and day as
                                // three integers.
                                String[] date_arr = sdf.format(new Date(allWeightRecordList.get(i).getRecordTime())).split("-");
                                cardingDate.setYear(Integer.parseInt(date_arr[0]));
                                cardingDate.setMonth(Integer.parseInt(date_arr[1]));
                                cardingDate.setDay(Integer.parseInt(date_arr[2]));
                                cardingDate.setWeight(allWeightRecordList.get(i).getCurrentWeight());
                                
                                // The weight is kept as the server's string; unit conversion
                                // happens only when the grid is drawn.
                                allWeightRecordCardingDateList.add(cardingDate);
                            }
                            
                            //日历时间设置
                            curMonthCardingDateList.clear();
                            // Draws curLookCal, the month currently on the strip, which is not
                            // necessarily today's month.
                            initCardingDateView(curLookCal);
                            
                        }
                        
                    }
                    
                    @Override
                    public void onFault(String err) {
                        Log.i(tag + "==getWeightRecordList", "网络错误：" + err);
                    }
                })
        );
    }
    
    private void initCardingDateView(Calendar cal) {
        // Calendar.MONTH is 0-based, so the title adds one: month index 2 is shown as 3.
        curYear = cal.get(Calendar.YEAR);
        curMonth = cal.get(Calendar.MONTH);
        tv_weight_calendar_month_title.setText(curYear + "-" + (curMonth + 1));
        
        // mCalendar starts from now with only year, month and day changed; it serves only to find
        // the weekday of the 1st and the month's length.
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.YEAR, curYear);
        mCalendar.set(Calendar.MONTH, curMonth);
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the loop below adds dayOfWeek -
        // 1 placeholders: a month starting on Wednesday (4) gets 3 blank cells and its 1st lands
        // in the fourth column.
        int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
        // getActualMaximum gives 28 to 31 by month and year, so February in a leap year gets 29
        // cells.
        int daysOfMonth = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);//获取当前月份的天数
        
        //组装占位和天数
        for (int i = 1; i < dayOfWeek; i++) {
            CardingDate cardingDate = new CardingDate();
            cardingDate.setType(CardingDate.Type.PLACE_HOLDER);
            cardingDate.setClicking(false);
            curMonthCardingDateList.add(cardingDate);
        }
        for (int i = 1; i <= daysOfMonth; i++) {
            // cuetCal keeps the current time of day, and todayCal is the last millisecond of
            // today, so today and earlier are not after it while tomorrow is.
            Calendar cuetCal = Calendar.getInstance();
            cuetCal.set(Calendar.YEAR, curYear);
            cuetCal.set(Calendar.MONTH, curMonth);
            cuetCal.set(Calendar.DAY_OF_MONTH, i);
            CardingDate cardingDate = new CardingDate();
            cardingDate.setYear(curYear);
            // Day cells store the 0-based month as Calendar gives it, while record entries hold
            // the 1-based month from the formatted string; the match below adds one to bridge the
            // two.
            cardingDate.setMonth(curMonth);
            cardingDate.setDay(i);
            cardingDate.setClicking(false);
            // Past and present days default to LACK and become FINISH when a record has the same
            // year, month and day; later days are FUTURE and never get a weight.
            if (!cuetCal.after(todayCal)) {
                cardingDate.setType(CardingDate.Type.LACK);
                for (int j = 0; j < allWeightRecordCardingDateList.size(); j++) {
                    // Linear scan over all records for each day; the first match wins, so a second
                    // record on the same day is ignored.
                    if (curYear == allWeightRecordCardingDateList.get(j).getYear() && (curMonth + 1) == allWeightRecordCardingDateList.get(j).getMonth() && i == allWeightRecordCardingDateList.get(j).getDay()) {
                        cardingDate.setType(CardingDate.Type.FINISH);
                        String weightTemp = allWeightRecordCardingDateList.get(j).getWeight();
                        // Unit 0 shows the stored weight as is; unit 1 shows it converted by
                        // Arith.multiplys, the same call initUserInfo uses for that unit; any
                        // other unit marks the day FINISH with no weight.
                        if (SPInit.getWeightUnit(this) == 0) {
                            cardingDate.setWeight(weightTemp);
                        } else if (SPInit.getWeightUnit(this) == 1) {
                            cardingDate.setWeight((float) Arith.multiplys(2, Float.parseFloat(weightTemp), 2) + "");
                        }
                        break;
                    }
                }
            } else {
                cardingDate.setType(CardingDate.Type.FUTURE);
            }
            curMonthCardingDateList.add(cardingDate);
        }
        
        // One notify after the whole month has been appended.
        cardingDateAdapter.notifyDataSetChanged();
    }
    
    //根据设置是否切换重量单位
    private void initWeightUnitView() {
        // Only units 0 and 1 change the titles, so any other stored value keeps whatever the
        // layout or the last call set.
        if (SPInit.getWeightUnit(this) == 0) {
            tv_weight_calendar_cur_title.setText("当前(公斤)");
            tv_weight_calendar_cut_title.setText("已减重(公斤)");
            tv_weight_calendar_target_title.setText("目标(公斤)");
        } else if (SPInit.getWeightUnit(this) == 1) {
            tv_weight_calendar_cur_title.setText("当前(斤)");
            tv_weight_calendar_cut_title.setText("已减重(斤)");
            tv_weight_calendar_target_title.setText("目标(斤)");
        }
    }
    
    //获取用户信息
    private void getUserInfo() {
        // Loads the profile asynchronously; on status 1 it stores userInfoData and fills the three
        // header values.
        UserSubscribe.getUserInfoForNull(
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==getUserInfo", result);
                        
                        UserInfoResDto resDto = GsonUtils.fromJson(result, UserInfoResDto.class);
                        
                        if (resDto.getStatus().getValue() == 1) {
                            userInfoData = resDto.getData();
                            
                            initUserInfo();
                            
                        }
                        
                    }
                    
                    @Override
                    public void onFault(String err) {
                        Log.i(tag + "==getUserInfo", "网络错误：" + err);
                    }
                })
        );
    }
    
    //初始化当前，已减重，目标减重
    private void initUserInfo() {
        // Called from getUserInfo and after a unit change, and the latter can arrive before the
        // profile does, hence the null return.
        if (userInfoData == null) {
            return;
        }
        
        // The header values are filled only for a non-null, non-zero stage; otherwise they keep
        // their earlier text.
        if (userInfoData.getStage() != null && userInfoData.getStage() != 0) {
            String currentWeightStr = userInfoData.getCurrentWeight();
            String weightStr = userInfoData.getWeight();
            String targetWeightStr = userInfoData.getTargetWeight();
            // Each of the three strings must be non-null and numeric, since cutOneDecimal parses
            // it directly; truncation happens before any unit conversion.
            double currentWeight = cutOneDecimal(currentWeightStr);
            double weight = cutOneDecimal(weightStr);
            double targetWeight = cutOneDecimal(targetWeightStr);
            if (SPInit.getWeightUnit(this) == 1) {
                currentWeight = Arith.multiplys(2, currentWeight, 2);
                weight = Arith.multiplys(2, weight, 2);
                targetWeight = Arith.multiplys(2, targetWeight, 2);
            }
            // weight minus currentWeight, computed after conversion so both share the unit: 80.0
            // and 72.5 show 7.5.
            double cutWeight = Arith.subtract(2, weight, currentWeight);
            
            tv_weight_calendar_cur_value.setText(currentWeight + "");
            tv_weight_calendar_cut_value.setText(cutWeight + "");
            tv_weight_calendar_target_value.setText(targetWeight + "");
        }
        
    }
    
    //获取一位小数
    private double cutOneDecimal(String weightStr) {
        // Keeps the integer part plus one digit after the point without rounding, so "72.56" gives
        // 72.5; a string with no point is parsed whole, so "80" gives 80.0.
        String weight = weightStr.indexOf(".") != -1 ? weightStr.substring(0, weightStr.indexOf(".") + 2) : weightStr;
        return Double.parseDouble(weight);
    }
    
    //显示体重记录（底部弹窗）
    private void showWeightRecordDialog(String mDate, float weight) {
        // Only one record dialog is kept; a new call dismisses the old one before its views are
        // replaced.
        if (weightRecordDialog != null) {
            weightRecordDialog.dismiss();
        }
        
        // Recomputed on every open rather than taken from the field, so a date chosen from the
        // grid is compared against the current day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String today_str = sdf.format(new Date());
        //尿酮值
        ntjc_value = -1;
        
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_record_weight, null);
        
        // The fields assigned below are rebound to this view, so later callbacks and
        // setNtjcChecked act on this dialog.
        weightRecordDialog = new BottomslipDialog(this).builder(view);
        
        TextView tv_dialog_jrtz_tizhong = view.findViewById(R.id.tv_dialog_jrtz_tizhong);
        TextView tv_dialog_jrtz_tizhong_unit = view.findViewById(R.id.tv_dialog_jrtz_tizhong_unit);
        Button btn_dialog_jrtz_link = view.findViewById(R.id.btn_dialog_jrtz_link);
        TextView tv_dialog_jrtz_date = view.findViewById(R.id.tv_dialog_jrtz_date);
        RulerView rv_dialog_jrtz_tizhong = view.findViewById(R.id.rv_dialog_jrtz_tizhong);
        btn_dialog_jrtz_defect = view.findViewById(R.id.btn_dialog_jrtz_defect);
        ll_dialog_jrtz_ntjc = view.findViewById(R.id.ll_dialog_jrtz_ntjc);
        btn_dialog_jrtz_ntjc_handbook = view.findViewById(R.id.btn_dialog_jrtz_ntjc_handbook);
        fl_dialog_jrtz_ntjc_01 = view.findViewById(R.id.fl_dialog_jrtz_ntjc_01);
        iv_dialog_jrtz_ntjc_checked_01 = view.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_01);
        fl_dialog_jrtz_ntjc_02 = view.findViewById(R.id.fl_dialog_jrtz_ntjc_02);
        iv_dialog_jrtz_ntjc_checked_02 = view.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_02);
        fl_dialog_jrtz_ntjc_03 = view.findViewById(R.id.fl_dialog_jrtz_ntjc_03);
        iv_dialog_jrtz_ntjc_checked_03 = view.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_03);
        fl_dialog_jrtz_ntjc_04 = view.findViewById(R.id.fl_dialog_jrtz_ntjc_04);
        iv_dialog_jrtz_ntjc_checked_04 = view.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_04);
        Button btn_dialog_jrtz_submit = view.findViewById(R.id.btn_dialog_jrtz_submit);
        
        // The date text reads 今日 for today; any other date is shown in its yyyy-MM-dd form.
        if (today_str.equals(mDate)) {
            tv_dialog_jrtz_date.setText("今日");
        } else {
            tv_dialog_jrtz_date.setText(mDate);
        }
        
        // Unit 0 uses a 20 to 200 ruler labelled kg; unit 1 uses 40 to 400, twice that, labelled
        // 斤, with its start value converted by Arith.multiplys. For any other unit the ruler keeps
        // its defaults and the weight text is not set.
        if (SPInit.getWeightUnit(this) == 0) {
            rv_dialog_jrtz_tizhong.setMinScale(20);
            rv_dialog_jrtz_tizhong.setMaxScale(200);
            tv_dialog_jrtz_tizhong.setText(weight + "");
            tv_dialog_jrtz_tizhong_unit.setText("公斤");
            rv_dialog_jrtz_tizhong.setUnit("kg");
            rv_dialog_jrtz_tizhong.setFirstScale(weight);
        } else if (SPInit.getWeightUnit(this) == 1) {
            rv_dialog_jrtz_tizhong.setMinScale(40);
            rv_dialog_jrtz_tizhong.setMaxScale(400);
            tv_dialog_jrtz_tizhong.setText((float) Arith.multiplys(1, Float.valueOf(weight), 2) + "");
            tv_dialog_jrtz_tizhong_unit.setText("斤");
            rv_dialog_jrtz_tizhong.setUnit("斤");
            rv_dialog_jrtz_tizhong.setFirstScale((float) Arith.multiplys(1, weight, 2));
        }
        
        // Only scroll results are used: the text follows the ruler live, while submit reads
        // currentScale directly.
        rv_dialog_jrtz_tizhong.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onEndResult(String result) {
                
            }
            
            @Override
            public void onScrollResult(String result) {
                tv_dialog_jrtz_tizhong.setText(result);
            }
        });
        
        btn_dialog_jrtz_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightRecordDialog.dismiss();
                
                // An empty stored steelyard value sends the user to SteelyardLinkActivity,
                // otherwise to SteelyardRecordActivity; the dialog is closed first either way.
                if ("".equals(SPInit.getSteelyard(WeightCalendarActivity.this))) {
                    Intent intent = new Intent(WeightCalendarActivity.this, SteelyardLinkActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(WeightCalendarActivity.this, SteelyardRecordActivity.class);
                    startActivity(intent);
                }
            }
        });
        
        // The make-up button starts hidden; within this class only isLackRecordWeight can show it.
        btn_dialog_jrtz_defect.setVisibility(View.GONE);
        btn_dialog_jrtz_defect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weightRecordDialog.dismiss();
                // Starts a fresh WeightCalendarActivity on top of this one.
                Intent intent = new Intent(WeightCalendarActivity.this, WeightCalendarActivity.class);
                startActivity(intent);
            }
        });
        
        btn_dialog_jrtz_ntjc_handbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the handbook page in UsualWebActivity, passing it in the "url" extra.
                Intent intent = new Intent(WeightCalendarActivity.this, UsualWebActivity.class);
                intent.putExtra("url", "https://image.app.example/handbook/ketonuria.html");
                startActivity(intent);
            }
        });
        
        // The ketone section appears only for today's date with a loaded profile whose stage is 1;
        // it then asks the server for today's value to preselect.
        if (today_str.equals(mDate) && userInfoData != null && userInfoData.getStage() != null && userInfoData.getStage() == 1) {
            ll_dialog_jrtz_ntjc.setVisibility(View.VISIBLE);
            getTodayKetonuria();
        } else {
            ll_dialog_jrtz_ntjc.setVisibility(View.GONE);
        }
        
        // Each of the four options sets ntjc_value to its number, 1 to 4, and redraws the ticks;
        // the value is sent only on submit.
        fl_dialog_jrtz_ntjc_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ntjc_value = 1;
                setNtjcChecked();
            }
        });
        fl_dialog_jrtz_ntjc_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ntjc_value = 2;
                setNtjcChecked();
            }
        });
        fl_dialog_jrtz_ntjc_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ntjc_value = 3;
                setNtjcChecked();
            }
        });
        fl_dialog_jrtz_ntjc_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ntjc_value = 4;
                setNtjcChecked();
            }
        });
        
        btn_dialog_jrtz_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ketone level is recorded only for today and only after one was chosen or
                // preloaded; that request runs separately from the weight request below, and
                // neither waits for the other.
                if (today_str.equals(mDate) && ntjc_value != -1) {
                    recordKetonuria();
                }
                
                // The ruler value is in the display unit; unit 1 goes back through Arith.divides,
                // and any unit other than 0 and 1 submits 0.0.
                float weightFl = rv_dialog_jrtz_tizhong.currentScale;
                if (SPInit.getWeightUnit(WeightCalendarActivity.this) != 0) {
                    if (SPInit.getWeightUnit(WeightCalendarActivity.this) == 1) {
                        weightFl = (float) Arith.divides(2, weightFl, 2);
                    } else {
                        weightFl = 0.0f;
                    }
                }
                
                // The dialog is passed along so recordWeight closes it only on success, leaving it
                // open for a retry after a failure.
                recordWeight(weightFl + "", mDate, weightRecordDialog);
            }
        });
        
        weightRecordDialog.show();
    }
    
    //判断是否需求补录体重
    private void isLackRecordWeight() {
        // Asks whether earlier days lack a weight; status 1 with true shows the make-up button in
        // the current dialog, false hides it.
        UserSubscribe.isLackRecordWeightForNull(
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==isLackRecordWeight", result);
                        
                        // The anonymous TypeToken subclass keeps the generic
                        // BaseDataResDto<Boolean> type for Gson, which a plain class literal would
                        // lose.
                        TypeToken<BaseDataResDto<Boolean>> typeToken = new TypeToken<BaseDataResDto<Boolean>>() {
                        };
                        Gson gson = new Gson();
                        BaseDataResDto<Boolean> response = gson.fromJson(result, typeToken.getType());
                        
                        if (response.getStatus().getValue() == 1) {
                            if (response.getData()) {
                                btn_dialog_jrtz_defect.setVisibility(View.VISIBLE);
                            } else {
                                btn_dialog_jrtz_defect.setVisibility(View.GONE);
                            }
                        }
                        
                    }
                    
                    @Override
                    public void onFault(String err) {
                        Log.i(tag + "==isLackRecordWeight", "网络错误：" + err);
                    }
                })
        );
    }
    
    //获取今日酮体记录
    private void getTodayKetonuria() {
        // Requests today's ketone records over a whole-day window, from the date plus " 00:00:00"
        // to the date plus " 23:59:59" in device time.
        SimpleDateFormat sdfDayStart = new SimpleDateFormat("yyyy-MM-dd");
        Date nowDate = new Date();
        
        GetKetonuriaReqData data = new GetKetonuriaReqData();
        data.setStartTime(sdfDayStart.format(nowDate) + " 00:00:00");
        data.setEndTime(sdfDayStart.format(nowDate) + " 23:59:59");
        
        UserSubscribe.getKetonuriaForBody(
                data,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==getTodayKetonuria", result);
                        
                        TypeToken<BaseDataResDto<List<WeightChangeLogListData>>> typeToken = new TypeToken<BaseDataResDto<List<WeightChangeLogListData>>>() {
                        };
                        Gson gson = new Gson();
                        BaseDataResDto<List<WeightChangeLogListData>> response = gson.fromJson(result, typeToken.getType());
                        
                        // Only the first record of a non-empty list is used; its ketonuria string
                        // must parse as an integer, and a value outside 1 to 4 leaves no option
                        // ticked.
                        if (response.getStatus().getValue() == 1 && response.getData() != null && response.getData().size() != 0) {
                            ntjc_value = Integer.valueOf(response.getData().get(0).getKetonuria());
                            setNtjcChecked();
                        }
                        
                    }
                    
                    @Override
                    public void onFault(String err) {
                        Log.i(tag + "==getTodayKetonuria", "网络错误：" + err);
                    }
                })
        );
    }
    
    //设置尿酮选中内容
    private void setNtjcChecked() {
        // Values 1 to 4 clear all options and then tint and tick one; -1 or any other value
        // changes nothing, so a fresh dialog keeps the layout's default state.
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
    
    //设置尿酮/酮体不被选中
    private void setAllNtjcNotChecked() {
        // Resets all four options to white with their ticks hidden.
        fl_dialog_jrtz_ntjc_01.setBackgroundColor(Color.parseColor("#ffffff"));
        fl_dialog_jrtz_ntjc_02.setBackgroundColor(Color.parseColor("#ffffff"));
        fl_dialog_jrtz_ntjc_03.setBackgroundColor(Color.parseColor("#ffffff"));
        fl_dialog_jrtz_ntjc_04.setBackgroundColor(Color.parseColor("#ffffff"));
        iv_dialog_jrtz_ntjc_checked_01.setVisibility(View.GONE);
        iv_dialog_jrtz_ntjc_checked_02.setVisibility(View.GONE);
        iv_dialog_jrtz_ntjc_checked_03.setVisibility(View.GONE);
        iv_dialog_jrtz_ntjc_checked_04.setVisibility(View.GONE);
    }
    
    //记录尿酮
    private void recordKetonuria() {
        // The level is sent as a string in the data field; the submit handler only calls this when
        // ntjc_value is not -1.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        baseDataReqDto.setData(ntjc_value + "");
        
        UserSubscribe.recordKetonuriaForBody(
                baseDataReqDto,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==recordKetonuria", result);
                        
                        BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
                        
                        // Status 1 redraws the chosen option, status 15 shows the server's own
                        // message, and any other status or a network fault shows a fixed failure
                        // toast.
                        if (resDto.getStatus().getValue() == 1) {
                            setNtjcChecked();
                        } else if (resDto.getStatus().getValue() == 15) {
                            ToastUtils.showShort(WeightCalendarActivity.this, resDto.getMessage());
                        } else {
                            ToastUtils.showShort(WeightCalendarActivity.this, "记录失败，请稍后重试或联系客服");
                        }
                        
                    }
                    
                    @Override
                    public void onFault(String err) {
                        Log.i(tag + "==recordKetonuria", "网络错误：" + err);
                        ToastUtils.showShort(WeightCalendarActivity.this, "记录失败，请稍后重试");
                    }
                })
        );
    }
    
    //记录体重
    private void recordWeight(String weight, String recordTime, BottomslipDialog weightRecordDialog) {
        // Local today string, so the success branch can tell a record for today from one for
        // another day.
        String today_str = sdf.format(new Date());
        
        RecordWeightReqDto recordWeightReqDto = new RecordWeightReqDto();
        // RecordWeightReqData is an inner class, so it needs the outer recordWeightReqDto instance
        // to be created.
        RecordWeightReqDto.RecordWeightReqData recordWeightReqData = recordWeightReqDto.new RecordWeightReqData();
        recordWeightReqData.setCurrentWeight(weight);
        recordWeightReqData.setRecordTime(recordTime);
        recordWeightReqDto.setData(recordWeightReqData);
        
        UserSubscribe.recordWeightForBody(
                recordWeightReqDto,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==recordWeight", result);
                        
                        TypeToken<BaseDataResDto<RecordWeightResData>> typeToken = new TypeToken<BaseDataResDto<RecordWeightResData>>() {
                        };
                        Gson gson = new Gson();
                        BaseDataResDto<RecordWeightResData> responseBean = gson.fromJson(result, typeToken.getType());
                        
                        if (responseBean.getStatus().getValue() == 1) {
                            // Dismisses the dialog passed in, not the field; they are the same
                            // object unless another dialog was opened meanwhile.
                            weightRecordDialog.dismiss();
                            
                            // Both lists are cleared before refetching so the new history replaces
                            // the old rather than doubling it; the grid stays empty until the
                            // fetch succeeds.
                            allWeightRecordCardingDateList.clear();
                            curMonthCardingDateList.clear();
                            getWeightRecordAllList();
                            // Tells other subscribers that user data changed, using the
                            // "userInfoSubmitSuccess" tag.
                            SubmitUserInfoSuccessEvent event = new SubmitUserInfoSuccessEvent();
                            event.setWhat("userInfoSubmitSuccess");
                            EventBus.getDefault().post(event);
                            
                            ShowRecordWeightSuccessUtil showUtil = new ShowRecordWeightSuccessUtil();
                            // The fund screen opens only when the response carries a non-empty
                            // url, and it receives the response's uuId as "fundId".
                            showUtil.setOnReceiveFundListener(new ShowRecordWeightSuccessUtil.OnReceiveFundListener() {
                                @Override
                                public void onReceiveFund() {
                                    if (responseBean.getData().getUrl() != null && !"".equals(responseBean.getData().getUrl())) {
                                        Intent intent = new Intent(WeightCalendarActivity.this, ReceiveFundActivity.class);
                                        intent.putExtra("fundId", responseBean.getData().getUuId());
                                        startActivity(intent);
                                    }
                                }
                            });
                            
                            // A record for today shows the success tip with the response data; a
                            // record for another day shows the weight-unchanged dialog instead.
                            if (today_str.equals(recordTime)) {
                                showUtil.showRecordWeightSuccessTip(WeightCalendarActivity.this, responseBean.getData());
                            } else {
                                showUtil.showWeightUnchangeDialog(WeightCalendarActivity.this);
                            }
                        } else if (responseBean.getStatus().getValue() == 15) {
                            ToastUtils.showShort(WeightCalendarActivity.this, responseBean.getMessage());
                        } else {
                            ToastUtils.showShort(WeightCalendarActivity.this, "记录失败，请稍后重试或联系客服");
                        }
                        
                    }
                    
                    @Override
                    public void onFault(String err) {
                        Log.i(tag + "==recordWeight", "网络错误：" + err);
                        
                        ToastUtils.showShort(WeightCalendarActivity.this, "记录失败，请稍后重试");
                    }
                })
        );
    }
    
    //显示领减肥基金弹窗（中间弹窗）
    private void showGainCutFundDialog() {
        // Inflates and shows the fund dialog; "receive now" closes it and opens the success
        // dialog, and the close button just dismisses it.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_gain_cut_fund, null);
        
        CenterDialog centerDialog = new CenterDialog(this).builder(view);
        
        Button btn_dialog_gain_cut_fund_receive_now = (Button) view.findViewById(R.id.btn_dialog_gain_cut_fund_receive_now);
        ImageButton ib_dialog_gain_cut_fund_close = (ImageButton) view.findViewById(R.id.ib_dialog_gain_cut_fund_close);
        
        centerDialog.show();
        
        btn_dialog_gain_cut_fund_receive_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
                showFundReceiveSuccessDialog();
            }
        });
        
        ib_dialog_gain_cut_fund_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
            }
        });
    }
    
    //显示领取金额成功弹窗（中间弹窗）
    private void showFundReceiveSuccessDialog() {
        // Both buttons only dismiss this dialog.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_fund_receive_success, null);
        
        CenterDialog centerDialog = new CenterDialog(this).builder(view);
        
        DrawableTextView dtv_dialog_fund_receive_success_money = (DrawableTextView) view.findViewById(R.id.dtv_dialog_fund_receive_success_money);
        Button btn_dialog_fund_receive_success_finish = (Button) view.findViewById(R.id.btn_dialog_fund_receive_success_finish);
        ImageButton ib_dialog_fund_receive_success_close = (ImageButton) view.findViewById(R.id.ib_dialog_fund_receive_success_close);
        
        centerDialog.show();
        
        btn_dialog_fund_receive_success_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
            }
        });
        
        ib_dialog_fund_receive_success_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
            }
        });
        
    }
    
    //接收体重记录事件
    @Subscribe
    public void onEventMainThread(RecordWeightEvent recordWeightEvent) {
        // With no user info or no current weight yet, the ruler starts at 80 in unit 0 or 160 in
        // unit 1, and other units open nothing. Otherwise currentWeight must parse as a float.
        if (recordWeightEvent.getWhat().equals("checkedDate")) {
            // Both handlers use EventBus's default posting thread despite their names, and they
            // touch views, so these events must be posted from the main thread; only the
            // "checkedDate" tag is acted on here.
            if (userInfoData == null || userInfoData.getCurrentWeight() == null || "".equals(userInfoData.getCurrentWeight())) {
                if (SPInit.getWeightUnit(this) == 0) {
                    showWeightRecordDialog(recordWeightEvent.getRecDate(), 80.0f);
                } else if (SPInit.getWeightUnit(this) == 1) {
                    showWeightRecordDialog(recordWeightEvent.getRecDate(), 80.0f);
                }
            } else {
                // The event's date goes to the dialog unchanged; only when it equals today's
                // yyyy-MM-dd string does the dialog show 今日, the ketone section and the success
                // tip.
                showWeightRecordDialog(recordWeightEvent.getRecDate(), Float.parseFloat(userInfoData.getCurrentWeight()));
            }
        }
    }
    
    //接收更换体重单位事件
    @Subscribe
    public void onEventMainThread(ChangeWeightUnitEvent changeWeightUnitEvent) {
        // Redraws the unit-dependent parts in order: titles, header values, then the grid for
        // curLookCal, which keeps the month being viewed.
        if (changeWeightUnitEvent.getWhat().equals("changeWeightUnitFinish")) {
            initWeightUnitView();
            
            initUserInfo();
            
            // Cleared first because initCardingDateView appends.
            curMonthCardingDateList.clear();
            cardingDateAdapter.notifyDataSetChanged();
            initCardingDateView(curLookCal);
        }
    }
    
    //设置控件
    private void setViews() {
        // Binds the activity's own views; the dialog's views are bound in showWeightRecordDialog.
        ib_weight_calendar_back = (ImageButton) findViewById(R.id.ib_weight_calendar_back);
        tv_weight_calendar_cur_title = (TextView) findViewById(R.id.tv_weight_calendar_cur_title);
        tv_weight_calendar_cut_title = (TextView) findViewById(R.id.tv_weight_calendar_cut_title);
        tv_weight_calendar_target_title = (TextView) findViewById(R.id.tv_weight_calendar_target_title);
        tv_weight_calendar_cur_value = (TextView) findViewById(R.id.tv_weight_calendar_cur_value);
        tv_weight_calendar_cut_value = (TextView) findViewById(R.id.tv_weight_calendar_cut_value);
        tv_weight_calendar_target_value = (TextView) findViewById(R.id.tv_weight_calendar_target_value);
        ohsv_weight_calendar_month_scroll = (ObservableHorizontalScrollView) findViewById(R.id.ohsv_weight_calendar_month_scroll);
        ll_weight_calendar_month_parent = (LinearLayout) findViewById(R.id.ll_weight_calendar_month_parent);
        tv_weight_calendar_month_title = (TextView) findViewById(R.id.tv_weight_calendar_month_title);
        rv_weight_calendar_rili_day = (RecyclerView) findViewById(R.id.rv_weight_calendar_rili_day);
        btn_weight_calendar_record = (Button) findViewById(R.id.btn_weight_calendar_record);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the destroyed activity would stay
        // subscribed and keep receiving events.
        EventBus.getDefault().unregister(this);
    }
    
    
}
