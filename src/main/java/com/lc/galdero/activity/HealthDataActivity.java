/*
 * Shows and edits the user's body data in three tab panels (weight, height and stage), backed by
 * UserSubscribe requests whose JSON replies are parsed with GsonUtils. onCreate binds the views
 * and seeds the target weight, then requests the user record and the weight log. getUserInfo fills
 * the texts, the height marker and the stage ruler through initUserInfo. getWeightRecordList
 * appends to allWeightRecordList and rebuilds the curve through initCurveChartView, which filters
 * by statisticsType into chartEntityList; that list is shared by the chart and the log adapter.
 * Each successful save posts SubmitUserInfoSuccessEvent, which this activity also receives so it
 * refetches both data sets, while ChangeWeightUnitEvent only redraws from cached data.
 * canJumpStage is cleared when a stage jump starts and is set again by the request callbacks or by
 * a declined dialog.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.adapter.HealthDataWeightLogAdapter;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.customView.curvechart.ChartEntity;
import com.lc.galdero.customView.curvechart.LineChartView;
import com.lc.galdero.customView.wheelview.adapter.ArrayWheelAdapter;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.eventbus.ChangeWeightUnitEvent;
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.user.RecordStageReqDataDto;
import com.lc.galdero.net.netbean.user.UpdateUserInfoReqDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netbean.user.WeightChangeLogListData;
import com.lc.galdero.net.netbean.user.WeightChangeLogListResDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.DecimalUtil;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HealthDataActivity extends BaseActivity {
    /**
     * Prefix for every Log.i tag here, joined to the method name with "==", so a user info reply
     * is logged under "HealthDataActivity==getUserInfo".
     */
    private String tag = "HealthDataActivity";
    private String mode = "updateInfo";

    private ImageButton ib_health_data_back;
    private Button btn_health_data_save;

    private RadioGroup rg_health_data_title;
    private RadioButton rb_health_data_title_weight;
    private RadioButton rb_health_data_title_height;
    private RadioButton rb_health_data_title_stage;

    private LinearLayout ll_health_data_content_weight;
    private Button btn_health_data_weight_period_day;
    private Button btn_health_data_weight_period_week;
    private Button btn_health_data_weight_period_all;
    private Button btn_health_data_weight_month;

    private LineChartView lcv_health_data_weight_curve;

    private LinearLayout ll_health_data_weight_original;
    private TextView tv_health_data_weight_original;
    private LinearLayout ll_health_data_weight_target;
    private TextView tv_health_data_weight_target;

    private RecyclerView rv_health_data_weight_log;
    private HealthDataWeightLogAdapter healthDataWeightLogAdapter;

    private LinearLayout ll_health_data_content_height;
    private View view_health_data_height_mark_upper;
    private LinearLayout ll_health_data_height_mark;
    private TextView tv_health_data_height_mark;
    private View view_health_data_height_mark_lower;
    private LinearLayout ll_health_data_height_update;
    private TextView tv_health_data_height_update;

    private LinearLayout ll_health_data_content_stage;
    private Button btn_health_data_stage_stage01;
    private Button btn_health_data_stage_stage02;
    private Button btn_health_data_stage_stage03;
    private Button btn_health_data_stage_stage04;
    private TextView tv_health_data_stage_day;
    private RulerView rv_health_data_stage_day;
    private Button btn_health_data_stage_restart_trip;
    private Button btn_health_data_stage_end_stage;

    /**
     * Last user record from a successful getUserInfo. It is kept so initUserInfo can redraw after
     * a weight unit change without a new request. targetWeight below uses -1 to mean no target
     * known, and initCurveChartView then draws no goal value.
     */
    private UserInfoResData userInfo;
    //目标体重
    private float targetWeight = -1;

    /**
     * Raw weight records as the server returned them. getWeightRecordList only appends with
     * addAll, so anything that refetches must clear this list first or every record would appear
     * twice.
     */
    private List<WeightChangeLogListData> allWeightRecordList = new ArrayList<>();
    /**
     * The same instance is handed to the log adapter in onCreate. initCurveChartView therefore
     * clears and refills it in place instead of assigning a new list, so the adapter keeps seeing
     * the current points.
     */
    private ArrayList<ChartEntity> chartEntityList = new ArrayList<>();
    /**
     * Labels for chart points and log rows: a two-digit year, month and day joined by slashes.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd");
    //0 日内 1 周内 2 总体
    private int statisticsType = 0;
    //当前查看的年月（只在statisticsType==0时生效）
    private Calendar curLookCal;
    /**
     * Scratch calendar for the daily (month) window. onCreate zeroes its time of day once, and
     * initCurveChartView overwrites year, month and day on every call before moving it forward one
     * month. This reset is needed because add() leaves it changed after each call.
     */
    private Calendar oneDayStartCal;

    /**
     * Kept as fields because showYearMonthSelectorDialog binds them, initYearMonthWheel fills them
     * and the confirm listener reads their positions later. They are rebound each time the dialog
     * is built.
     */
    private WheelView wv_dialog_year_month_selector_year;
    private WheelView wv_dialog_year_month_selector_month;

    //是否可以跳转减脂阶段
    private boolean canJumpStage = false;
    //服务器返回的当前阶段
    private int curStage;
    /**
     * Stage highlighted in the stage panel and sent by the no-argument recordStageAndDay.
     * initCheckedStageButton and initUserInfo overwrite it, and it starts at 1.
     */
    private int checkedStage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy. Registration is what lets the two
        // @Subscribe handlers at the bottom receive events, including the ones this activity posts
        // itself.
        EventBus.getDefault().register(this);

        // Every view field is null until this runs, so it must come before any view is touched
        // below.
        setViews();

        // The weight tab is the one shown first, and the save button only applies to the stage
        // panel, so it starts hidden. The tab listener shows it again only for the stage tab.
        btn_health_data_save.setVisibility(View.GONE);
        //隐藏阶段标签
        rb_health_data_title_stage.setVisibility(View.GONE);
        mode = getIntent().getStringExtra("mode");

        // Seeds the goal line from the app-wide cached user, but only when that user has a
        // non-zero stage, so the chart can show a goal before getUserInfo returns. Otherwise
        // targetWeight stays -1 until the server reply arrives.
        if (MyApplication.curUserInfo != null) {
            if (MyApplication.curUserInfo.getStage() != null && MyApplication.curUserInfo.getStage() != 0) {
                targetWeight = (float) DecimalUtil.cutDotDecimal(2, MyApplication.curUserInfo.getTargetWeight());
            }
        }
        // The adapter is bound to chartEntityList, so the log rows always mirror the points last
        // drawn on the curve.
        healthDataWeightLogAdapter = new HealthDataWeightLogAdapter(this, chartEntityList);
        rv_health_data_weight_log.setLayoutManager(new LinearLayoutManager(this));
        rv_health_data_weight_log.setAdapter(healthDataWeightLogAdapter);
        rv_health_data_weight_log.addItemDecoration(new CommonDivider(this, LinearLayoutManager.VERTICAL));
        // Fetches the user record. Its success path overwrites targetWeight and fills the weight,
        // height and stage views.
        getUserInfo();

        // Starts the daily view on the current month. The month picker later changes only the year
        // and month of this calendar.
        curLookCal = Calendar.getInstance();
        // Midnight of today. Only its zeroed time fields carry over, because initCurveChartView
        // replaces the year, month and day.
        oneDayStartCal = Calendar.getInstance();
        oneDayStartCal.set(Calendar.HOUR_OF_DAY, 0);
        oneDayStartCal.set(Calendar.MINUTE, 0);
        oneDayStartCal.set(Calendar.SECOND, 0);
        oneDayStartCal.set(Calendar.MILLISECOND, 0);

        // Requested after both calendars exist, because its success path calls initCurveChartView,
        // which reads curLookCal and oneDayStartCal.
        getWeightRecordList();

        setListeners();
    }

    /**
     * Wires every control on the screen. The three period buttons all follow one pattern: clear
     * all highlights, highlight the tapped button, set statisticsType and rebuild the curve from
     * the cached records without a new request.
     */
    private void setListeners() {
        //返回
        ib_health_data_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //保存记录
        btn_health_data_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordStageAndDay();
            }
        });
        //顶部切换
        rg_health_data_title.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each tab shows exactly one of the three content panels. The save button is
                // visible only with the stage panel, since it saves the stage and day picked
                // there.
                switch (checkedId) {
                    case R.id.rb_health_data_title_weight:
                        btn_health_data_save.setVisibility(View.GONE);
                        ll_health_data_content_height.setVisibility(View.GONE);
                        ll_health_data_content_stage.setVisibility(View.GONE);
                        ll_health_data_content_weight.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_health_data_title_height:
                        btn_health_data_save.setVisibility(View.GONE);
                        ll_health_data_content_weight.setVisibility(View.GONE);
                        ll_health_data_content_stage.setVisibility(View.GONE);
                        ll_health_data_content_height.setVisibility(View.VISIBLE);
                        break;
                    case R.id.rb_health_data_title_stage:
                        btn_health_data_save.setVisibility(View.VISIBLE);
                        ll_health_data_content_weight.setVisibility(View.GONE);
                        ll_health_data_content_height.setVisibility(View.GONE);
                        ll_health_data_content_stage.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

        //切换体重统计周期
        btn_health_data_weight_period_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllCurveTypeNotChecked();
                btn_health_data_weight_period_day.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_yes);
                btn_health_data_weight_period_day.setTextColor(Color.parseColor("#ffffff"));
                // Daily mode: the curve shows only the records that fall inside the month held by
                // curLookCal.
                statisticsType = 0;
                initCurveChartView();
            }
        });
        btn_health_data_weight_period_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllCurveTypeNotChecked();
                btn_health_data_weight_period_week.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_yes);
                btn_health_data_weight_period_week.setTextColor(Color.parseColor("#ffffff"));
                // Weekly mode: one point per calendar week, taken from the first record of that
                // week.
                statisticsType = 1;
                initCurveChartView();
            }
        });
        btn_health_data_weight_period_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllCurveTypeNotChecked();
                btn_health_data_weight_period_all.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_yes);
                btn_health_data_weight_period_all.setTextColor(Color.parseColor("#ffffff"));
                // Overall mode: every cached record becomes a point, with no filtering.
                statisticsType = 2;
                initCurveChartView();
            }
        });
        btn_health_data_weight_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming a month in this dialog also switches the curve back to daily mode.
                showYearMonthSelectorDialog();
            }
        });
        //原始体重
        ll_health_data_weight_original.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog type numbers 0, 1 and 2 (original weight, target weight, height) are
                // passed unchanged to updateUserInfo as its type.
                showHealthDataInputDialog(0);
            }
        });
        //目标体重
        ll_health_data_weight_target.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHealthDataInputDialog(1);
            }
        });
        //更新身高
        ll_health_data_height_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHealthDataInputDialog(2);
            }
        });
        //切换阶段
        btn_health_data_stage_stage01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stage tap highlights that stage, moves the ruler back to day 1 and caps the
                // ruler at that stage's length, for example 21 days for stage 1. Nothing is saved
                // until the save button is pressed.
                initCheckedStageButton(1);
                rv_health_data_stage_day.setFirstScale(1);
                initRulerViewDay(1);
            }
        });
        btn_health_data_stage_stage02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCheckedStageButton(2);
                rv_health_data_stage_day.setFirstScale(1);
                initRulerViewDay(2);
            }
        });
        btn_health_data_stage_stage03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCheckedStageButton(3);
                rv_health_data_stage_day.setFirstScale(1);
                initRulerViewDay(3);
            }
        });
        btn_health_data_stage_stage04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initCheckedStageButton(4);
                rv_health_data_stage_day.setFirstScale(1);
                initRulerViewDay(4);
            }
        });
        rv_health_data_stage_day.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onEndResult(String result) {

            }

            @Override
            public void onScrollResult(String result) {
                // Shows the integer part of the ruler's value, so "12.0" is shown as "12".
                tv_health_data_stage_day.setText(result.substring(0, result.indexOf(".")));
            }
        });
        //重启麦吉之旅
        btn_health_data_stage_restart_trip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The restart dialog does not check canJumpStage. A "yes" there always calls
                // endGalderoTrip.
                showRestartGalderoTripDialog();
            }
        });
        //阶段跳转
        btn_health_data_stage_end_stage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //防止重复点击
                if (canJumpStage) {
                    // Cleared before any request so repeated taps are ignored; it is set back on
                    // request failure, on "no" in the last-stage dialog, and in both endGalderoTrip
                    // callbacks.
                    canJumpStage = false;
                    // Stage 4 is the last stage, so the user is asked whether to restart the trip
                    // instead of advancing. Any other stage advances to the next stage at day 1,
                    // so curStage 2 sends stage 3, day 1.
                    if (curStage == 4) {
                        showLastStageTipDialog();
                    } else {
                        recordStageAndDay(curStage + 1, 1);
                    }
                }
            }
        });
    }

    /**
     * 全部勾选状态置为未勾选
     */
    private void setAllCurveTypeNotChecked() {
        // Callers highlight one button right after this, so exactly one period button looks
        // selected at a time.
        btn_health_data_weight_period_day.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_no);
        btn_health_data_weight_period_week.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_no);
        btn_health_data_weight_period_all.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_no);
        btn_health_data_weight_period_day.setTextColor(Color.parseColor("#999999"));
        btn_health_data_weight_period_week.setTextColor(Color.parseColor("#999999"));
        btn_health_data_weight_period_all.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Only status 1 updates the cached record and the views. Any other status, or a network
        // fault, only logs, and the screen keeps its previous values.
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getUserInfo", result);
                UserInfoResDto dto = GsonUtils.fromJson(result, UserInfoResDto.class);
                if (dto.getStatus().getValue() == 1) {
                    userInfo = dto.getData();

                    String tw = userInfo.getTargetWeight();
                    // Overwrites targetWeight with the server value on every refresh. This
                    // replaces the value updateUserInfo stored locally and also replaces the seed
                    // from onCreate.
                    targetWeight = (float) DecimalUtil.cutDotDecimal(2, tw);

                    initUserInfo();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getUserInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // The unit-change event can arrive before the first getUserInfo succeeds, and then there
        // is nothing to draw.
        if (userInfo == null) {
            return;
        }
        // A user with no stage (null or 0) gets none of the texts, marker or ruler filled, so
        // those views keep their layout defaults.
        if (userInfo.getStage() == null || userInfo.getStage() == 0) {
            //没有阶段时不展示
        } else {
            // curStage drives the stage-jump button. checkedStage is reset to the server value,
            // which drops any stage tapped but not saved.
            curStage = userInfo.getStage();
            checkedStage = userInfo.getStage();
            String weightStr = userInfo.getWeight();
            String targetWeightStr = userInfo.getTargetWeight();
            String heightStr = userInfo.getHeight();
            String weightUnit = "kg";
            double weight = DecimalUtil.cutDotDecimal(2, weightStr);
            double targetWeightNum = DecimalUtil.cutDotDecimal(2, targetWeightStr);
            double height = DecimalUtil.cutDotDecimal(2, heightStr);
            //控制体重单位
            if (SPInit.getWeightUnit(HealthDataActivity.this) == 1) {
                weightUnit = "斤";
                weight = Arith.multiplys(1, weight, 2);
                targetWeightNum = Arith.multiplys(1, targetWeightNum, 2);
            }
            tv_health_data_weight_original.setText(weight + weightUnit);
            tv_health_data_weight_target.setText(targetWeightNum + weightUnit);
            // The marker is drawn only for heights strictly between 120 and 230 cm. The two
            // 1-pixel-wide spacers take layout weights 230−h above and h−120 below, so a height of
            // 170 gives weights 60 and 50 and places the marker proportionally along the 120–230
            // scale.
            if (height < 230 && height > 120) {
                ll_health_data_height_mark.setVisibility(View.VISIBLE);
                float heightF = (float) height;
                view_health_data_height_mark_upper.setLayoutParams(new LinearLayout.LayoutParams(1, 0, 230 - heightF));
                view_health_data_height_mark_lower.setLayoutParams(new LinearLayout.LayoutParams(1, 0, heightF - 120));
                tv_health_data_height_mark.setText(height + "cm");
                tv_health_data_height_update.setText(height + "cm");
            } else {
                //服务器返回的数据有异常
                ll_health_data_height_mark.setVisibility(View.GONE);
            }
            // The highlight and the ruler maximum follow the server stage. The day is placed only
            // when the server sent one; otherwise the ruler keeps its current position.
            initCheckedStageButton(checkedStage);
            initRulerViewDay(checkedStage);
            if (userInfo.getDay() != null) {
                rv_health_data_stage_day.setFirstScale(userInfo.getDay());
            }
        }
    }

    /**
     * 显示用户身体指标填写对话框
     */
    private void showHealthDataInputDialog(final int dialogInputType) {
        // Builds a fresh centered dialog on every call. The dialog type picks the title and unit:
        // the two weight types show kg for stored unit 0 or 斤 for unit 1, and height always shows
        // cm.
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_center_health_data_input, null);
        final CenterDialog dialog = new CenterDialog(this).builder(dialog_view);
        TextView tv_dialog_health_data_input_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_health_data_input_title);
        final EditText et_dialog_health_data_input_number = (EditText) dialog_view.findViewById(R.id.et_dialog_health_data_input_number);
        TextView tv_dialog_health_data_input_unit = (TextView) dialog_view.findViewById(R.id.tv_dialog_health_data_input_unit);
        Button btn_dialog_health_data_input_confirm = (Button) dialog_view.findViewById(R.id.btn_dialog_health_data_input_confirm);
        Button btn_dialog_health_data_input_cancel = (Button) dialog_view.findViewById(R.id.btn_dialog_health_data_input_cancel);
        if (dialogInputType == 0) {
            tv_dialog_health_data_input_title.setText("请输入原始体重");
            if (SPInit.getWeightUnit(HealthDataActivity.this) == 0) {
                tv_dialog_health_data_input_unit.setText("kg");
            } else if (SPInit.getWeightUnit(HealthDataActivity.this) == 1) {
                tv_dialog_health_data_input_unit.setText("斤");
            }
        } else if (dialogInputType == 1) {
            tv_dialog_health_data_input_title.setText("请输入目标体重");
            if (SPInit.getWeightUnit(HealthDataActivity.this) == 0) {
                tv_dialog_health_data_input_unit.setText("kg");
            } else if (SPInit.getWeightUnit(HealthDataActivity.this) == 1) {
                tv_dialog_health_data_input_unit.setText("斤");
            }
        } else if (dialogInputType == 2) {
            tv_dialog_health_data_input_title.setText("请输入身高");
            tv_dialog_health_data_input_unit.setText("cm");
        }
        //控制只能输入最多一位小数的数字
        et_dialog_health_data_input_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most one digit after the dot. For "12.34", the dot is at index 2 and
                // 5−1−2 = 2 > 1, so the text is cut to "12.3". Calling setText re-enters this
                // watcher, but the fixed text no longer matches, so the watcher does not loop.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 1 + 1);
                        et_dialog_health_data_input_number.setText(s);
                        et_dialog_health_data_input_number.setSelection(s.length());
                    }
                }
                // A bare "." becomes "0." and the cursor goes after both characters, so
                // Float.parseFloat later sees a valid number.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_dialog_health_data_input_number.setText(s);
                    et_dialog_health_data_input_number.setSelection(2);
                }
                // A leading zero followed by anything other than a dot collapses to "0", so "05"
                // becomes "0" while "0.5" stays as typed.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_dialog_health_data_input_number.setText(s.subSequence(0, 1));
                        et_dialog_health_data_input_number.setSelection(1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btn_dialog_health_data_input_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before any check. Empty input returns silently, and
                // out-of-range heights only show a toast, without asking again.
                dialog.dismiss();
                if ("".equals(et_dialog_health_data_input_number.getText().toString().trim())) {
                    return;
                }
                // The watcher has already limited the text to digits with at most one decimal
                // place, so this parse sees values like "65.5".
                float healthData_num = Float.parseFloat(et_dialog_health_data_input_number.getText().toString().trim());
                if (dialogInputType == 0) {
                    updateUserInfo(0, healthData_num);
                } else if (dialogInputType == 1) {
                    updateUserInfo(1, healthData_num);
                } else if (dialogInputType == 2) {
                    // Heights must lie strictly between 120 and 230. This is the same open range
                    // initUserInfo needs to draw the marker. Weight entries get no range check.
                    if (healthData_num >= 230) {
                        ToastUtils.showShort(HealthDataActivity.this, "输入数据异常");
                    } else if (healthData_num <= 120) {
                        ToastUtils.showShort(HealthDataActivity.this, "输入数据异常");
                    } else {
                        updateUserInfo(2, healthData_num);
                    }
                }
            }
        });
        btn_dialog_health_data_input_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 更新用户个人信息（改了体重或者身高后调用）
     *
     * @param type 0代表更新体重数据，1代表更新目标体重数据，2代表更新身高数据
     */
    private void updateUserInfo(final int type, final float healthData_num) {
        //单位为斤时先换算再提交
        UpdateUserInfoReqDto dto = new UpdateUserInfoReqDto();
        // The request data is an inner class, so it is created through the outer dto instance.
        // Only the one field chosen by type is set on each request.
        UpdateUserInfoReqDto.UpdateUserInfoReqData data = dto.new UpdateUserInfoReqData();
        if (type == 0) {
            if (SPInit.getWeightUnit(HealthDataActivity.this) == 0) {
                data.setWeight(healthData_num + "");
            } else if (SPInit.getWeightUnit(HealthDataActivity.this) == 1) {
                // A value typed in 斤 is converted with Arith.divides before sending. A kg value is
                // sent exactly as typed.
                data.setWeight(Arith.divides(1, healthData_num, 2) + "");
            }
        } else if (type == 1) {
            if (SPInit.getWeightUnit(HealthDataActivity.this) == 0) {
                data.setTargetWeight(healthData_num + "");
            } else if (SPInit.getWeightUnit(HealthDataActivity.this) == 1) {
                data.setTargetWeight(Arith.divides(1, healthData_num, 2) + "");
            }
        } else if (type == 2) {
            data.setHeight(healthData_num + "");
        }
        dto.setData(data);

        UserSubscribe.updateUserInfoForBody(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==updateUserInfo", result);
                BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Status 1 is success, status 15 shows the server's own message, and any other
                // status shows a generic failure toast.
                if (resDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(HealthDataActivity.this, "保存成功");
                    // Only a target-weight save changes the local goal. It is stored in the same
                    // form that is sent to the server, and initCurveChartView converts it back for
                    // display when the unit is 斤.
                    if (type == 1) {
                        //更新目标体重
                        if (SPInit.getWeightUnit(HealthDataActivity.this) == 0) {
                            targetWeight = healthData_num;
                        } else if (SPInit.getWeightUnit(HealthDataActivity.this) == 1) {
                            targetWeight = (float) Arith.divides(1, healthData_num, 2);
                        }
                    }

                    // This activity's own handler also receives the event and refetches the user
                    // record and the weight log. Other registered screens are refreshed by the
                    // same post.
                    SubmitUserInfoSuccessEvent event = new SubmitUserInfoSuccessEvent();
                    event.setWhat("userInfoSubmitSuccess");
                    EventBus.getDefault().post(event);
                } else if (resDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(HealthDataActivity.this, resDto.getMessage());
                } else {
                    ToastUtils.showShort(HealthDataActivity.this, "保存失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==updateUserInfo", "网络错误：" + errorMsg);
                ToastUtils.showShort(HealthDataActivity.this, "保存失败，请稍后重试");
            }
        }));
    }

    /**
     * 记录麦吉阶段和阶段天数
     */
    private void recordStageAndDay() {
        // Saves the stage and day picked in the stage panel. The day is the ruler's currentScale
        // cast to int, so 12.7 is sent as 12.
        BaseDataReqDto<RecordStageReqDataDto> dto = new BaseDataReqDto<>();
        RecordStageReqDataDto data = new RecordStageReqDataDto();
        data.setStage(checkedStage);
        data.setDay((int) rv_health_data_stage_day.currentScale);
        dto.setData(data);

        UserSubscribe.recordStageForBody(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recordStageAndDay", result);
                BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Same status handling as updateUserInfo. Success also triggers the refetch
                // through the posted event.
                if (resDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(HealthDataActivity.this, "保存成功");

                    SubmitUserInfoSuccessEvent event = new SubmitUserInfoSuccessEvent();
                    event.setWhat("userInfoSubmitSuccess");
                    EventBus.getDefault().post(event);
                } else if (resDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(HealthDataActivity.this, resDto.getMessage());
                } else {
                    ToastUtils.showShort(HealthDataActivity.this, "保存失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==recordStageAndDay", "网络错误：" + errorMsg);
                ToastUtils.showShort(HealthDataActivity.this, "保存失败，请稍后重试");
            }
        }));
    }

    /**
     * 控制勾选指定阶段
     *
     * @param stage 阶段数字（1-4）
     */
    private void initCheckedStageButton(int stage) {
        // Also updates checkedStage, so any caller changes what the save button will send. All
        // four buttons turn grey and one turns purple; a stage outside 1–4 leaves all of them
        // grey.
        checkedStage = stage;
        btn_health_data_stage_stage01.setTextColor(Color.parseColor("#adafbf"));
        btn_health_data_stage_stage02.setTextColor(Color.parseColor("#adafbf"));
        btn_health_data_stage_stage03.setTextColor(Color.parseColor("#adafbf"));
        btn_health_data_stage_stage04.setTextColor(Color.parseColor("#adafbf"));
        if (stage == 1) {
            btn_health_data_stage_stage01.setTextColor(Color.parseColor("#bb53fa"));
        } else if (stage == 2) {
            btn_health_data_stage_stage02.setTextColor(Color.parseColor("#bb53fa"));
        } else if (stage == 3) {
            btn_health_data_stage_stage03.setTextColor(Color.parseColor("#bb53fa"));
        } else if (stage == 4) {
            btn_health_data_stage_stage04.setTextColor(Color.parseColor("#bb53fa"));
        }
    }

    /**
     * Sets the ruler's maximum day count for each stage: 21 for stage 1, 150 for stages 2 and 3,
     * and 360 for stage 4. Any other value leaves the current maximum in place.
     */
    private void initRulerViewDay(int stage) {
        switch (stage) {
            case 1:
                rv_health_data_stage_day.setMaxScale(21);
                break;
            case 2:
                rv_health_data_stage_day.setMaxScale(150);
                break;
            case 3:
                rv_health_data_stage_day.setMaxScale(150);
                break;
            case 4:
                rv_health_data_stage_day.setMaxScale(360);
                break;
        }
    }

    /**
     * 显示是否重新走麦吉之旅的对话框
     */
    private void showLastStageTipDialog() {
        // Reached only from the stage-jump button when curStage is 4. At that point canJumpStage
        // has already been cleared, so each answer must decide when it is set again.
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_center_confirm_tip, null);
        final CenterDialog dialog = new CenterDialog(this).builder(dialog_view);
        TextView tv_dialog_confirm_tip_words = (TextView) dialog_view.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = (Button) dialog_view.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = (Button) dialog_view.findViewById(R.id.btn_dialog_confirm_tip_yes);

        tv_dialog_confirm_tip_words.setText("已经是最后一个阶段，是否重走麦吉之旅？");
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //恢复可跳转状态
                canJumpStage = true;
            }
        });
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // "Yes" leaves canJumpStage false while the end-trip request runs. Both
                // endGalderoTrip callbacks set it back.
                endGalderoTrip();
            }
        });
        dialog.show();
    }

    /**
     * 显示是否重启麦吉之旅的对话框
     */
    private void showRestartGalderoTripDialog() {
        // Reached from the restart button. Neither answer reads or changes canJumpStage.
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_center_confirm_tip, null);
        final CenterDialog dialog = new CenterDialog(this).builder(dialog_view);
        TextView tv_dialog_confirm_tip_words = (TextView) dialog_view.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = (Button) dialog_view.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = (Button) dialog_view.findViewById(R.id.btn_dialog_confirm_tip_yes);

        tv_dialog_confirm_tip_words.setText("确定要重启麦吉之旅？");
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                endGalderoTrip();
            }
        });
        dialog.show();
    }

    /**
     * 记录麦吉阶段和阶段天数（用于阶段跳转）
     */
    private void recordStageAndDay(int stage, int day) {
        // Overload used for stage jumps. Stage and day come from the arguments, such as (3, 1),
        // and not from checkedStage or the ruler.
        BaseDataReqDto<RecordStageReqDataDto> dto = new BaseDataReqDto<>();
        RecordStageReqDataDto data = new RecordStageReqDataDto();
        data.setStage(stage);
        data.setDay(day);
        dto.setData(data);

        UserSubscribe.recordStageForBody(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recordStageAndDay", result);
                BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (resDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(HealthDataActivity.this, "保存成功");
                } else {
                    ToastUtils.showShort(HealthDataActivity.this, "保存失败，请稍后重试或联系客服");
                }

                // On success the user record is fetched again so curStage and the ruler show the
                // new stage, and the event is posted. Any non-1 status, including 15, only shows
                // the generic toast and sets canJumpStage again so the user can retry.
                if (resDto.getStatus().getValue() == 1) {
                    getUserInfo();

                    SubmitUserInfoSuccessEvent event = new SubmitUserInfoSuccessEvent();
                    event.setWhat("userInfoSubmitSuccess");
                    EventBus.getDefault().post(event);
                } else {
                    //未保存成功的恢复可跳转状态
                    canJumpStage = true;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                //恢复可跳转状态
                canJumpStage = true;
                Log.i(tag + "==recordStageAndDay", "网络错误：" + errorMsg);
                ToastUtils.showShort(HealthDataActivity.this, "保存失败，请稍后重试");
            }
        }));
    }

    /**
     * 结束麦吉之旅
     */
    private void endGalderoTrip() {
        // Ends the current trip on the server. Both callbacks set canJumpStage first, so the jump
        // button works again whatever the outcome.
        UserSubscribe.endGalderoTripForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                //恢复可跳转状态
                canJumpStage = true;
                Log.i(tag + "==endGalderoTrip", result);
                BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);

                // On success the event is posted before this screen opens GuideActivity and
                // finishes itself. A failure leaves the user here with a toast.
                if (resDto.getStatus().getValue() == 1) {
                    SubmitUserInfoSuccessEvent event = new SubmitUserInfoSuccessEvent();
                    event.setWhat("userInfoSubmitSuccess");
                    EventBus.getDefault().post(event);
                    //回到引导页
                    Intent intent = new Intent(HealthDataActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showShort(HealthDataActivity.this, "操作失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                //恢复可跳转状态
                canJumpStage = true;
                Log.i(tag + "==endGalderoTrip", "网络错误：" + errorMsg);
                ToastUtils.showShort(HealthDataActivity.this, "操作失败，请稍后重试");
            }
        }));
    }

    private void getWeightRecordList() {
        // On status 1 the server records are appended and the curve is rebuilt. Failures only log,
        // and the previous curve stays.
        UserSubscribe.getWeightChangeLogListForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getWeightRecordList", result);
                WeightChangeLogListResDto resDto = GsonUtils.fromJson(result, WeightChangeLogListResDto.class);

                if (resDto.getStatus().getValue() == 1) {
                    allWeightRecordList.addAll(resDto.getData());
                    initCurveChartView();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getWeightRecordList", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 初始化体重变化曲线
     */
    private void initCurveChartView() {
        // The goal value is set only when a target is known. For stored unit 1 it is converted
        // with Arith.multiplys before being passed to the chart.
        if (targetWeight != -1) {
            //控制体重单位
            if (SPInit.getWeightUnit(HealthDataActivity.this) == 0) {
                lcv_health_data_weight_curve.setGoalValue(targetWeight);
            } else if (SPInit.getWeightUnit(HealthDataActivity.this) == 1) {
                lcv_health_data_weight_curve.setGoalValue((float) Arith.multiplys(2, targetWeight, 2));
            }
        }
        // Points are collected in a temporary list so the shared chartEntityList is replaced in
        // one step after filtering.
        List<ChartEntity> tmpChartEntityList = new ArrayList<>();
        switch (statisticsType) {
            case 0:
                //设置要展示的时间区间
                oneDayStartCal.set(Calendar.YEAR, curLookCal.get(Calendar.YEAR));
                oneDayStartCal.set(Calendar.MONTH, curLookCal.get(Calendar.MONTH));
                oneDayStartCal.set(Calendar.DAY_OF_MONTH, 1);
                long monthStartMillis = oneDayStartCal.getTimeInMillis();
                oneDayStartCal.add(Calendar.MONTH, 1);
                long monthEndMillis = oneDayStartCal.getTimeInMillis();
                for (int i = 0; i < allWeightRecordList.size(); i++) {
                    WeightChangeLogListData dayData = allWeightRecordList.get(i);
                    // The start is inclusive and the end exclusive, so a record at exactly
                    // midnight on the first of the next month belongs to that next month.
                    if (dayData.getRecordTime() >= monthStartMillis && dayData.getRecordTime() < monthEndMillis) {
                        ChartEntity chartEntity = new ChartEntity();
                        chartEntity.setText(sdf.format(new Date(dayData.getRecordTime())));
                        chartEntity.setValue(Float.parseFloat(dayData.getCurrentWeight()));
                        tmpChartEntityList.add(chartEntity);
                    }
                }
                break;
            case 1:
                // The first record anchors the first week. With no records the anchor is now, but
                // no points are added in that case.
                Calendar tmpWeekCal = Calendar.getInstance();
                if (allWeightRecordList.size() == 0) {
                    tmpWeekCal.setTime(new Date());
                } else {
                    tmpWeekCal.setTime(new Date(allWeightRecordList.get(0).getRecordTime()));
                }
                //定位到所在周的第一天
                tmpWeekCal.set(Calendar.DAY_OF_WEEK, tmpWeekCal.getFirstDayOfWeek());
                tmpWeekCal.set(Calendar.HOUR_OF_DAY, 0);
                tmpWeekCal.set(Calendar.MINUTE, 0);
                tmpWeekCal.set(Calendar.SECOND, 0);
                tmpWeekCal.set(Calendar.MILLISECOND, 0);
                long weekStartMillis = tmpWeekCal.getTimeInMillis();
                // 1000·60·60·24·7 = 604,800,000 ms fits in an int. Subtracting 1 makes the end the
                // last millisecond of the week, which matches the ">" test below.
                long weekEndMillis = weekStartMillis + (1000 * 60 * 60 * 24 * 7) - 1;
                //首个周以第一条记录的体重作为统计值，之后每周取落入该周的第一条记录
                if (allWeightRecordList.size() > 0) {
                    ChartEntity chartEntity = new ChartEntity();
                    chartEntity.setText(sdf.format(new Date(weekStartMillis)));
                    chartEntity.setValue(Float.parseFloat(allWeightRecordList.get(0).getCurrentWeight()));
                    tmpChartEntityList.add(chartEntity);
                }
                for (int i = 0; i < allWeightRecordList.size(); i++) {
                    WeightChangeLogListData dayData = allWeightRecordList.get(i);
                    // Only a record past the current week opens a new week, which then takes that
                    // record's weight. With a week starting Sunday the 2nd and records on the 3rd,
                    // 5th and 11th, the points are week 2 (from the 3rd) and week 9 (from the
                    // 11th); the 5th is skipped. The result follows list order, since the first
                    // element anchors everything.
                    if (dayData.getRecordTime() > weekEndMillis) {
                        tmpWeekCal.setTime(new Date(dayData.getRecordTime()));
                        tmpWeekCal.set(Calendar.DAY_OF_WEEK, tmpWeekCal.getFirstDayOfWeek());
                        tmpWeekCal.set(Calendar.HOUR_OF_DAY, 0);
                        tmpWeekCal.set(Calendar.MINUTE, 0);
                        tmpWeekCal.set(Calendar.SECOND, 0);
                        tmpWeekCal.set(Calendar.MILLISECOND, 0);
                        weekStartMillis = tmpWeekCal.getTimeInMillis();
                        weekEndMillis = weekStartMillis + (1000 * 60 * 60 * 24 * 7) - 1;
                        ChartEntity chartEntity = new ChartEntity();
                        chartEntity.setText(sdf.format(new Date(weekStartMillis)));
                        chartEntity.setValue(Float.parseFloat(dayData.getCurrentWeight()));
                        tmpChartEntityList.add(chartEntity);
                    }
                }
                break;
            case 2:
                // Every record becomes a point labelled with its own date, in list order.
                for (int i = 0; i < allWeightRecordList.size(); i++) {
                    WeightChangeLogListData dayData = allWeightRecordList.get(i);
                    ChartEntity chartEntity = new ChartEntity();
                    chartEntity.setText(sdf.format(new Date(dayData.getRecordTime())));
                    chartEntity.setValue(Float.parseFloat(dayData.getCurrentWeight()));
                    tmpChartEntityList.add(chartEntity);
                }
                break;
            default:
                break;
        }

        lcv_health_data_weight_curve.setXScaleNumber(16);
        lcv_health_data_weight_curve.setShadow(true);

        // The shared list is refilled in place so the adapter, which holds this same instance,
        // sees the new points.
        chartEntityList.clear();
        chartEntityList.addAll(tmpChartEntityList);

        //控制体重单位
        if (SPInit.getWeightUnit(HealthDataActivity.this) == 0) {
            //kg
            lcv_health_data_weight_curve.setUnitText("kg");
        } else if (SPInit.getWeightUnit(HealthDataActivity.this) == 1) {
            //斤
            lcv_health_data_weight_curve.setUnitText("斤");
            // With unit 斤 the copied values are converted in place. initCurveChartView always
            // rebuilds from the raw records, so repeated calls never convert a value twice.
            for (int i = 0; i < chartEntityList.size(); i++) {
                chartEntityList.get(i).setValue((float) Arith.multiplys(2, chartEntityList.get(i).getValue(), 2));
            }
        }
        // The chart and the log list are fed the same points, so they always agree.
        lcv_health_data_weight_curve.setDataChart(chartEntityList);
        healthDataWeightLogAdapter.notifyDataSetChanged();
    }

    /**
     * 显示年月选择对话框
     */
    private void showYearMonthSelectorDialog() {
        // Builds a new bottom dialog on every call and rebinds the two wheel fields to its views.
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_year_month_selector, null);
        final BottomslipDialog dialog = new BottomslipDialog(this).builder(dialog_view);
        Button btn_dialog_year_month_selector_confirm = (Button) dialog_view.findViewById(R.id.btn_dialog_year_month_selector_confirm);
        wv_dialog_year_month_selector_year = (WheelView) dialog_view.findViewById(R.id.wv_dialog_year_month_selector_year);
        wv_dialog_year_month_selector_month = (WheelView) dialog_view.findViewById(R.id.wv_dialog_year_month_selector_month);

        btn_dialog_year_month_selector_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Wheel positions map back to calendar values: year = position + 2000, and the
                // month position 0–11 is already a Calendar.MONTH value.
                curLookCal.set(Calendar.YEAR, wv_dialog_year_month_selector_year.getCurrentPosition() + 2000);
                curLookCal.set(Calendar.MONTH, wv_dialog_year_month_selector_month.getCurrentPosition());

                //同时控制展示新选定年月的数据
                btn_health_data_weight_month.setText((wv_dialog_year_month_selector_year.getCurrentPosition() + 2000) + "年" + (curLookCal.get(Calendar.MONTH) + 1) + "月");
                setAllCurveTypeNotChecked();
                btn_health_data_weight_period_day.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_yes);
                btn_health_data_weight_period_day.setTextColor(Color.parseColor("#ffffff"));
                statisticsType = 0;
                initCurveChartView();
            }
        });

        // The wheels are filled and pre-selected before the dialog appears, so they open on the
        // month currently shown.
        initYearMonthWheel();

        dialog.show();
    }

    /**
     * 初始化年月滑轮
     */
    private void initYearMonthWheel() {
        // A single style object is shared by both wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;
        style.selectedTextBold=true;
        style.holoBorderColor = Color.parseColor("#CCCCCC");
        wv_dialog_year_month_selector_year.setWheelAdapter(new ArrayWheelAdapter<Integer>(this));
        wv_dialog_year_month_selector_year.setSkin(WheelView.Skin.Holo);
        wv_dialog_year_month_selector_year.setWheelData(createYearList());
        wv_dialog_year_month_selector_year.setStyle(style);
        wv_dialog_year_month_selector_year.setExtraText("年", Color.parseColor("#333333"), 40, 120, true);
        // Inverse of the confirm mapping: the year's position is year − 2000, and the month's
        // position is Calendar.MONTH.
        wv_dialog_year_month_selector_year.setSelection(curLookCal.get(Calendar.YEAR) - 2000);

        wv_dialog_year_month_selector_month.setWheelAdapter(new ArrayWheelAdapter<Integer>(this));
        wv_dialog_year_month_selector_month.setSkin(WheelView.Skin.Holo);
        wv_dialog_year_month_selector_month.setWheelData(createMonthList());
        wv_dialog_year_month_selector_month.setStyle(style);
        wv_dialog_year_month_selector_month.setExtraText("月", Color.parseColor("#333333"), 40, 70, true);
        wv_dialog_year_month_selector_month.setSelection(curLookCal.get(Calendar.MONTH));
    }

    /**
     * 创建年份列表
     */
    private ArrayList<Integer> createYearList() {
        // Years run from 2000 up to and including the current year, so each list index equals year
        // − 2000.
        int endYear = Calendar.getInstance().get(Calendar.YEAR);
        ArrayList<Integer> yearList = new ArrayList<Integer>();
        for (int i = 2000; i <= endYear; i++) {
            yearList.add(i);
        }
        return yearList;
    }

    /**
     * 创建月份列表
     */
    private ArrayList<Integer> createMonthList() {
        // Months are displayed as 1–12, so each list index equals month − 1, which is
        // Calendar.MONTH.
        ArrayList<Integer> monthList = new ArrayList<Integer>();
        for (int i = 1; i <= 12; i++) {
            monthList.add(i);
        }
        return monthList;
    }

    /**
     * 接收到修改用户信息成功后的消息事件
     */
    @Subscribe
    public void onEventMainThread(SubmitUserInfoSuccessEvent event){
        // Uses @Subscribe with the default mode, so EventBus delivers on the posting thread; posts
        // from this activity's own callbacks run this handler too. The list is cleared because
        // getWeightRecordList appends, and without the clear every record would show twice.
        if (event.getWhat().equals("userInfoSubmitSuccess")){
            getUserInfo();
            allWeightRecordList.clear();
            getWeightRecordList();
        }
    }

    /**
     * 接收到修改体重单位成功后的消息事件
     */
    @Subscribe
    public void onEventMainThread(ChangeWeightUnitEvent event) {
        // A unit change needs no request. Both redraw methods read the stored unit again, and they
        // rebuild from userInfo and allWeightRecordList as they are.
        if (event.getWhat().equals("changeWeightUnitFinish")) {
            initUserInfo();
            initCurveChartView();
        }
    }

    private void setViews() {
        // Binds every view field by id. onCreate calls this first, because every other method
        // assumes these fields are set.
        ib_health_data_back = (ImageButton) findViewById(R.id.ib_health_data_back);
        btn_health_data_save = (Button) findViewById(R.id.btn_health_data_save);

        rg_health_data_title = (RadioGroup) findViewById(R.id.rg_health_data_title);
        rb_health_data_title_weight = (RadioButton) findViewById(R.id.rb_health_data_title_weight);
        rb_health_data_title_height = (RadioButton) findViewById(R.id.rb_health_data_title_height);
        rb_health_data_title_stage = (RadioButton) findViewById(R.id.rb_health_data_title_stage);

        ll_health_data_content_weight = (LinearLayout) findViewById(R.id.ll_health_data_content_weight);
        btn_health_data_weight_period_day = (Button) findViewById(R.id.btn_health_data_weight_period_day);
        btn_health_data_weight_period_week = (Button) findViewById(R.id.btn_health_data_weight_period_week);
        btn_health_data_weight_period_all = (Button) findViewById(R.id.btn_health_data_weight_period_all);
        btn_health_data_weight_month = (Button) findViewById(R.id.btn_health_data_weight_month);
        lcv_health_data_weight_curve = (LineChartView) findViewById(R.id.lcv_health_data_weight_curve);
        ll_health_data_weight_original = (LinearLayout) findViewById(R.id.ll_health_data_weight_original);
        tv_health_data_weight_original = (TextView) findViewById(R.id.tv_health_data_weight_original);
        ll_health_data_weight_target = (LinearLayout) findViewById(R.id.ll_health_data_weight_target);
        tv_health_data_weight_target = (TextView) findViewById(R.id.tv_health_data_weight_target);
        rv_health_data_weight_log = (RecyclerView) findViewById(R.id.rv_health_data_weight_log);

        ll_health_data_content_height = (LinearLayout) findViewById(R.id.ll_health_data_content_height);
        view_health_data_height_mark_upper = findViewById(R.id.view_health_data_height_mark_upper);
        ll_health_data_height_mark = (LinearLayout) findViewById(R.id.ll_health_data_height_mark);
        tv_health_data_height_mark = (TextView) findViewById(R.id.tv_health_data_height_mark);
        view_health_data_height_mark_lower = findViewById(R.id.view_health_data_height_mark_lower);
        ll_health_data_height_update = (LinearLayout) findViewById(R.id.ll_health_data_height_update);
        tv_health_data_height_update = (TextView) findViewById(R.id.tv_health_data_height_update);

        ll_health_data_content_stage = (LinearLayout) findViewById(R.id.ll_health_data_content_stage);
        btn_health_data_stage_stage01 = (Button) findViewById(R.id.btn_health_data_stage_stage01);
        btn_health_data_stage_stage02 = (Button) findViewById(R.id.btn_health_data_stage_stage02);
        btn_health_data_stage_stage03 = (Button) findViewById(R.id.btn_health_data_stage_stage03);
        btn_health_data_stage_stage04 = (Button) findViewById(R.id.btn_health_data_stage_stage04);
        tv_health_data_stage_day = (TextView) findViewById(R.id.tv_health_data_stage_day);
        rv_health_data_stage_day = (RulerView) findViewById(R.id.rv_health_data_stage_day);
        btn_health_data_stage_restart_trip = (Button) findViewById(R.id.btn_health_data_stage_restart_trip);
        btn_health_data_stage_end_stage = (Button) findViewById(R.id.btn_health_data_stage_end_stage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so EventBus stops delivering to this activity after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
