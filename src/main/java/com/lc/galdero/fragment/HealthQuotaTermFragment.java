/*
 * Shows one body-composition metric, picked by the "type" argument (1 to 9), as a curve chart, a
 * list of records and an editable goal. When the view is created it sets the labels and the unit
 * for the type, then starts two independent requests: one for the goal and the band standards, one
 * for the daily values. Each success sets its finish flag and calls initCurveChartView, which
 * draws only once both flags are true, so whichever response arrives second triggers the first
 * draw. The chart and the record adapter share chartEntityList, which is refilled in place on
 * every redraw. The period buttons and the month picker change statisticsType and curLookCal and
 * redraw from cached data, while the goal dialog posts a new goal and updates the label.
 */
package com.lc.galdero.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.HealthQuotaTermLogAdapter;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.curvechartMark.MarkChartEntity;
import com.lc.galdero.customView.curvechartMark.MarkLevelEntity;
import com.lc.galdero.customView.curvechartMark.MarkLineChartView;
import com.lc.galdero.customView.wheelview.adapter.ArrayWheelAdapter;
import com.lc.galdero.customView.wheelview.widget.WheelView;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.weightScale.WeightScaleDayValueResDto;
import com.lc.galdero.net.netbean.weightScale.WeightScaleGoalEntity;
import com.lc.galdero.net.netbean.weightScale.WeightScaleGoalReqDto;
import com.lc.galdero.net.netbean.weightScale.WeightScaleStandardDetailEntity;
import com.lc.galdero.net.netbean.weightScale.WeightScaleStandardGoalResDto;
import com.lc.galdero.net.netsubscribe.WeightScaleSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.HealthQuotaStandardColorUtil;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HealthQuotaTermFragment extends Fragment {
    private String tag = "HealthQuotaTermFragment";

    private Button btn_health_quota_term_period_day; //图表按钮-天
    private Button btn_health_quota_term_period_week; //图表按钮-周
    private Button btn_health_quota_term_period_all; //图表按钮-总
    private Button btn_health_quota_term_month; //选择月份按钮
    private MarkLineChartView mlcv_health_quota_term_curve_line; //曲线图
    private LinearLayout ll_health_quota_term_aim; //目标区域
    private TextView tv_health_quota_term_aim_name; //目标名
    private TextView tv_health_quota_term_aim_number; //目标值
    private TextView tv_health_quota_term_log_title; //记录标题
    private RecyclerView rv_health_quota_term_log;//记录数据list

    /**
     * Year and month chosen in the month picker. Only the day mode of initCurveChartView reads it,
     * and its day of month is forced to 1 whenever the picker changes it.
     */
    private Calendar curLookCal; //当前正在查看的日历
    /**
     * Its time fields are zeroed once in onViewCreated and not touched again. initCurveChartView
     * reuses it as the start of the viewed month and then advances it by one month, so its date
     * fields are rewritten on every call.
     */
    private Calendar oneDayStartCal; //当前查看的日期的一天的开始日历（00:00:00:000）

    /**
     * Set only after a status-1 response for the standards; while false, initCurveChartView
     * returns without drawing. setHealthQuotaAim clears it again to force a refetch when no goal
     * object is cached.
     */
    private boolean getStandardAndGoal_finish = false; //获取健康指标标准及目标的线程是否结束
    /**
     * Both flags are instance fields, so they survive when the fragment's view is destroyed and
     * rebuilt while the fragment itself is kept. onViewCreated then skips the requests that
     * already finished.
     */
    private boolean getHealthQuotaList_finish = false; //获取健康指标列表的线程是否结束

    /**
     * Parses the server's date strings and formats the full label of each point. A string that
     * fails to parse leaves that entry's time at 0.
     */
    private SimpleDateFormat sdf_01 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Short axis label: the month without padding and a two-digit day, so month 3, day 5 renders
     * as "3.05".
     */
    private SimpleDateFormat sdf_02 = new SimpleDateFormat("M.dd");

    /**
     * Raw per-day values in the order the server returned them. Each successful list request
     * replaces the contents in place, and every chart mode reads from it.
     */
    private List<WeightScaleDayValueResDto> allHealthQuotaList = new ArrayList<>();
    private WeightScaleGoalEntity healthQuotaGoal; //健康指标目标
    /**
     * Band definitions from the server. After initHealthQuotaStandard the list is non-empty, each
     * band is colored from the type's palette, and the first band starts at 0.
     */
    private List<WeightScaleStandardDetailEntity> healthQuotaStandardList; //健康指标的标准值
    /**
     * The record adapter and the chart view both receive this same list object. It must be cleared
     * and refilled, never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<MarkChartEntity> chartEntityList = new ArrayList<>();

    private HealthQuotaTermLogAdapter healthQuotaTermLogAdapter;

    /**
     * Chart mode: 0 plots each entry in the month held by curLookCal, 1 plots one point per
     * calendar week, 2 plots every entry.
     */
    private int statisticsType = 0; // 0：日 ， 1 ：周 ， 2 ：总
    /**
     * Unit suffix for the chart, the goal label and the adapter, set by initTermNameView. It is
     * empty for metrics shown without a unit.
     */
    private String unitName = "";

    /**
     * Stores the metric type and name in the arguments Bundle so they are restored when the system
     * recreates the fragment; getType and getName read them back.
     */
    public static HealthQuotaTermFragment newInstance(int type, String name) {
        HealthQuotaTermFragment fragment = new HealthQuotaTermFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    public int getType() {
        // Every type branch in this class keys off this value. A missing "type" key yields 0,
        // which matches none of the 1 to 9 branches.
        return getArguments().getInt("type", 0);
    }

    public String getName() {
        return getArguments().getString("name");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_quota_term, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setViews(view);

        initTermNameView();

        // Created after initTermNameView so the adapter receives the unit for this type. It holds
        // chartEntityList, which initCurveChartView refills before calling notifyDataSetChanged.
        healthQuotaTermLogAdapter = new HealthQuotaTermLogAdapter(getActivity(), chartEntityList, unitName);
        // 个人纪录内容（recyclerview）
        rv_health_quota_term_log.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_health_quota_term_log.setAdapter(healthQuotaTermLogAdapter);
        // 添加分割线
        rv_health_quota_term_log.addItemDecoration(new CommonDivider(getActivity(), LinearLayoutManager.VERTICAL));

        curLookCal = Calendar.getInstance();

        oneDayStartCal = Calendar.getInstance();

        // Zeroing the time here makes the month bounds computed later start exactly at midnight.
        // An entry parsed from "yyyy-MM-dd" lands at 00:00, so an entry on the first of the month
        // falls inside the range.
        oneDayStartCal.set(Calendar.HOUR_OF_DAY, 0); // 小时
        oneDayStartCal.set(Calendar.MINUTE, 0); // 分钟
        oneDayStartCal.set(Calendar.SECOND, 0); // 秒
        oneDayStartCal.set(Calendar.MILLISECOND, 0); // 毫秒


        // When the view is rebuilt after the goal has already arrived, only the goal text is
        // redrawn from the cached healthQuotaGoal. The standards were already colored on the first
        // load.
        if (!getStandardAndGoal_finish) {
            getStandardAndGoal();
        } else {
            initHealthQuotaGoal();
        }
        if (!getHealthQuotaList_finish) {
            getHealthQuotaList();
        }
        // Covers the rebuilt-view case: both requests finished earlier, so no callback will arrive
        // to draw the chart.
        if (getStandardAndGoal_finish && getHealthQuotaList_finish) {
            initCurveChartView();
        }

        setListeners();

    }

    /**
     * Each period button restyles itself as the only checked one, stores its mode and redraws from
     * cached data without a new request. The month button opens the picker, and the goal area
     * opens the goal dialog for this type.
     */
    private void setListeners() {
        btn_health_quota_term_period_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllCurveTypeNotChecked();
                btn_health_quota_term_period_day.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_yes);
                btn_health_quota_term_period_day.setTextColor(Color.parseColor("#ffffff"));
                statisticsType = 0;
                initCurveChartView();
            }
        });
        btn_health_quota_term_period_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllCurveTypeNotChecked();
                btn_health_quota_term_period_week.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_yes);
                btn_health_quota_term_period_week.setTextColor(Color.parseColor("#ffffff"));
                statisticsType = 1;
                initCurveChartView();
            }
        });
        btn_health_quota_term_period_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAllCurveTypeNotChecked();
                btn_health_quota_term_period_all.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_yes);
                btn_health_quota_term_period_all.setTextColor(Color.parseColor("#ffffff"));
                statisticsType = 2;
                initCurveChartView();
            }
        });
        btn_health_quota_term_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showYearMonthSelectorDialog();
            }
        });

        ll_health_quota_term_aim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHealthQuotaAimDialog(getType());
            }
        });

    }

    /**
     * Resets all three period buttons to the unchecked background and text color. Callers then
     * style only the newly chosen button.
     */
    private void setAllCurveTypeNotChecked() {
        btn_health_quota_term_period_day.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_no);
        btn_health_quota_term_period_week.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_no);
        btn_health_quota_term_period_all.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_no);
        btn_health_quota_term_period_day.setTextColor(Color.parseColor("#999999"));
        btn_health_quota_term_period_week.setTextColor(Color.parseColor("#999999"));
        btn_health_quota_term_period_all.setTextColor(Color.parseColor("#999999"));
    }

    /**
     * Sets the unit and the two headings for types 1 to 9. Any other type leaves unitName empty
     * and the headings as laid out.
     */
    private void initTermNameView() {
        // 类型：1 脂肪，2 水分，3 肌肉，4 卡路里，5 骨骼，6 身体年龄，7 内脏脂肪，8 BMI，9 蛋白质
        if (getType() == 1) {
            unitName = "%";
            tv_health_quota_term_aim_name.setText("目标脂肪率");
            tv_health_quota_term_log_title.setText("脂肪率记录");
        } else if (getType() == 2) {
            unitName = "%";
            tv_health_quota_term_aim_name.setText("目标水分值");
            tv_health_quota_term_log_title.setText("水分率记录");
        } else if (getType() == 3) {
            unitName = "%";
            tv_health_quota_term_aim_name.setText("目标肌肉率");
            tv_health_quota_term_log_title.setText("肌肉率记录");
        } else if (getType() == 4) {
            unitName = "cal";
            tv_health_quota_term_aim_name.setText("消耗卡路里目标值");
            tv_health_quota_term_log_title.setText("卡里路消耗记录");
        } else if (getType() == 5) {
            unitName = "";
            tv_health_quota_term_aim_name.setText("目标骨量");
            tv_health_quota_term_log_title.setText("骨骼记录");
        } else if (getType() == 6) {
            unitName = "";
            tv_health_quota_term_aim_name.setText("身体年龄");
            tv_health_quota_term_log_title.setText("身体年龄记录");
        } else if (getType() == 7) {
            unitName = "";
            tv_health_quota_term_aim_name.setText("目标内脏脂肪值");
            tv_health_quota_term_log_title.setText("内脏脂肪值记录");
        } else if (getType() == 8) {
            unitName = "";
            tv_health_quota_term_aim_name.setText("目标BMI");
            tv_health_quota_term_log_title.setText("BMI记录");
        } else if (getType() == 9) {
            unitName = "%";
            tv_health_quota_term_aim_name.setText("目标蛋白率");
            tv_health_quota_term_log_title.setText("蛋白率记录");
        }
    }

    /**
     * 获取健康指标标准及目标
     */
    private void getStandardAndGoal() {
        BaseReqDto<Integer> baseReqDto = new BaseReqDto<>();
        baseReqDto.setData(getType());
        // The listener receives the raw JSON string. It is parsed with Gson and a TypeToken so the
        // generic payload type survives erasure.
        WeightScaleSubscribe.standardAndGoalForBody(baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getStandardAndGoal==" + getType(), result);
                Type type = new TypeToken<BaseDataResDto<WeightScaleStandardGoalResDto>>() {
                }.getType();
                BaseDataResDto<WeightScaleStandardGoalResDto> resDto = new Gson().fromJson(result, type);
                // Only status 1 is handled. Any other status, or a network fault that is only
                // logged, leaves the finish flag false, so the chart stays undrawn.
                if (resDto.getStatus().getValue() == 1) {
                    WeightScaleStandardGoalResDto weightScaleStandardGoalResDto = resDto.getData();
                    // A null payload keeps the previous goal and the previous standards reference.
                    if (weightScaleStandardGoalResDto != null) {
                        healthQuotaGoal = weightScaleStandardGoalResDto.getGoal();
                        healthQuotaStandardList = weightScaleStandardGoalResDto.getStandards();
                    }
                    // The goal text is drawn before the null check below because it does not
                    // depend on the standards.
                    initHealthQuotaGoal();
                    // initHealthQuotaStandard calls size on the list, so null is replaced by an
                    // empty list. That method then adds a default band to it.
                    if (healthQuotaStandardList == null) {
                        healthQuotaStandardList = new ArrayList<>();
                    }
                    initHealthQuotaStandard();
                    // The flag is set before the call so the guard in initCurveChartView passes if
                    // the value list has already arrived.
                    getStandardAndGoal_finish = true;
                    initCurveChartView();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getStandardAndGoal==" + getType(), "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Shows the goal for the current type with its unit, or the not-set text when the goal object
     * or this type's field is null. Types 1, 2, 3 and 9 get "%", type 4 gets "cal" and the rest
     * get no suffix, matching initTermNameView.
     */
    private void initHealthQuotaGoal() {
        if (healthQuotaGoal == null) {
            tv_health_quota_term_aim_number.setText("未设置");
            return;
        }
        if (getType() == 1) {
            if (healthQuotaGoal.getFat() == null) {
                tv_health_quota_term_aim_number.setText("未设置");
            } else {
                tv_health_quota_term_aim_number.setText(healthQuotaGoal.getFat() + "%");
            }
        } else if (getType() == 2) {
            if (healthQuotaGoal.getWater() == null) {
                tv_health_quota_term_aim_number.setText("未设置");
            } else {
                tv_health_quota_term_aim_number.setText(healthQuotaGoal.getWater() + "%");
            }
        } else if (getType() == 3) {
            if (healthQuotaGoal.getMuscle() == null) {
                tv_health_quota_term_aim_number.setText("未设置");
            } else {
                tv_health_quota_term_aim_number.setText(healthQuotaGoal.getMuscle() + "%");
            }
        } else if (getType() == 4) {
            if (healthQuotaGoal.getCalorie() == null) {
                tv_health_quota_term_aim_number.setText("未设置");
            } else {
                tv_health_quota_term_aim_number.setText(healthQuotaGoal.getCalorie() + "cal");
            }
        } else if (getType() == 5) {
            if (healthQuotaGoal.getSkeleton() == null) {
                tv_health_quota_term_aim_number.setText("未设置");
            } else {
                tv_health_quota_term_aim_number.setText("" + healthQuotaGoal.getSkeleton());
            }
        } else if (getType() == 6) {
            if (healthQuotaGoal.getBodyAge() == null) {
                tv_health_quota_term_aim_number.setText("未设置");
            } else {
                tv_health_quota_term_aim_number.setText("" + healthQuotaGoal.getBodyAge());
            }
        } else if (getType() == 7) {
            if (healthQuotaGoal.getVisceralFat() == null) {
                tv_health_quota_term_aim_number.setText("未设置");
            } else {
                tv_health_quota_term_aim_number.setText("" + healthQuotaGoal.getVisceralFat());
            }
        } else if (getType() == 8) {
            if (healthQuotaGoal.getBmi() == null) {
                tv_health_quota_term_aim_number.setText("未设置");
            } else {
                tv_health_quota_term_aim_number.setText("" + healthQuotaGoal.getBmi());
            }
        } else if (getType() == 9) {
            if (healthQuotaGoal.getProtein() == null) {
                tv_health_quota_term_aim_number.setText("未设置");
            } else {
                tv_health_quota_term_aim_number.setText(healthQuotaGoal.getProtein() + "%");
            }
        }
    }

    /**
     * An empty list first gets one default band with min 0. Every band's color is then overwritten
     * from the type's palette, cycling with modulo when there are more bands than colors: with a
     * three-color palette, bands 3 and 4 reuse colors 0 and 1. For types 1 to 9 this replaces any
     * colorCode from the server, including the default band's.
     */
    private void initHealthQuotaStandard() {
        if (healthQuotaStandardList.size() == 0) {
            WeightScaleStandardDetailEntity weightScaleStandardDetailEntity = new WeightScaleStandardDetailEntity();
            weightScaleStandardDetailEntity.setUuId(100);
            weightScaleStandardDetailEntity.setStandardId(getType());
            weightScaleStandardDetailEntity.setMin((double) 0);
            weightScaleStandardDetailEntity.setName("正常");
            weightScaleStandardDetailEntity.setRemark("正常");
            weightScaleStandardDetailEntity.setColorCode("#26dfbe");
            healthQuotaStandardList.add(weightScaleStandardDetailEntity);
        }
        List<String> colorCodeList;
        if (getType() == 1) {
            colorCodeList = HealthQuotaStandardColorUtil.zhifangColorList;
        } else if (getType() == 2) {
            colorCodeList = HealthQuotaStandardColorUtil.shuifenColorList;
        } else if (getType() == 3) {
            colorCodeList = HealthQuotaStandardColorUtil.jirouColorList;
        } else if (getType() == 4) {
            colorCodeList = HealthQuotaStandardColorUtil.kaluliColorList;
        } else if (getType() == 5) {
            colorCodeList = HealthQuotaStandardColorUtil.gugeColorList;
        } else if (getType() == 6) {
            colorCodeList = HealthQuotaStandardColorUtil.shentinianlingColorList;
        } else if (getType() == 7) {
            colorCodeList = HealthQuotaStandardColorUtil.neizangzhifangColorList;
        } else if (getType() == 8) {
            colorCodeList = HealthQuotaStandardColorUtil.bmiColorList;
        } else if (getType() == 9) {
            colorCodeList = HealthQuotaStandardColorUtil.danbaizhiColorList;
        } else {
            colorCodeList = new ArrayList<>();
        }
        for (int i = 0; i < healthQuotaStandardList.size(); i++) {
            healthQuotaStandardList.get(i).setColorCode(colorCodeList.get((i % colorCodeList.size())));
        }
        // Forcing the first band to start at 0 means any value of 0 or more matches at least band
        // 0 in the coloring loop of initCurveChartView.
        healthQuotaStandardList.get(0).setMin((double) 0);
    }

    /**
     * 获取图表的list
     */
    private void getHealthQuotaList() {
        BaseReqDto<Integer> baseReqDto = new BaseReqDto<>();
        baseReqDto.setData(getType());
        // Fetches every recorded value for the type; the chart modes filter or group them locally.
        WeightScaleSubscribe.bodyIndexListByTypeForBody(baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getHealthQuotaList==" + getType(), result);
                Type type = new TypeToken<BaseDataResDto<List<WeightScaleDayValueResDto>>>() {
                }.getType();
                BaseDataResDto<List<WeightScaleDayValueResDto>> resDto = new Gson().fromJson(result, type);
                // On status 1 the cached list is replaced in full, and the chart is drawn if the
                // standards are also ready. Other statuses and faults leave the old data and the
                // flag unchanged.
                if (resDto.getStatus().getValue() == 1) {
                    allHealthQuotaList.clear();
                    allHealthQuotaList.addAll(resDto.getData());
                    getHealthQuotaList_finish = true;
                    initCurveChartView();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getHealthQuotaList==" + getType(), "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 初始化图表内容
     */
    private void initCurveChartView() {
        // Both requests must have succeeded. The standards list is needed for the levels and the
        // value list for the points.
        if (!(getStandardAndGoal_finish && getHealthQuotaList_finish)) {
            return;
        }
        List<MarkChartEntity> entityList = new ArrayList<>();
        switch (statisticsType) {
            case 0: // 0 为日
                long oneDayStartTime;
                long oneDayEndTime;
                // The day of month is set to 1 before the year and month, so a current day like
                // the 31st cannot roll into the next month when a shorter month is chosen.
                // Although this is day mode, the range is the whole viewed month: from the 1st at
                // 00:00 up to, but not including, the 1st of the next month at 00:00.
                oneDayStartCal.set(Calendar.DAY_OF_MONTH, 1); // 设置第一天
                oneDayStartCal.set(Calendar.YEAR, curLookCal.get(Calendar.YEAR)); // 设置年
                oneDayStartCal.set(Calendar.MONTH, curLookCal.get(Calendar.MONTH)); // 设置月

                oneDayStartTime = oneDayStartCal.getTimeInMillis();
                oneDayStartCal.add(Calendar.MONTH, 1);
                oneDayEndTime = oneDayStartCal.getTimeInMillis();

                for (int i = 0; i < allHealthQuotaList.size(); i++) {
                    WeightScaleDayValueResDto dayValueResDto = allHealthQuotaList.get(i);
                    long time = 0;
                    try {
                        Date date = sdf_01.parse(dayValueResDto.getDate());
                        time = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The range is half-open: an entry on the last day of the month is kept, one
                    // on the 1st of the next month is not. An entry whose date failed to parse has
                    // time 0 and is dropped.
                    if (time >= oneDayStartTime && time < oneDayEndTime) {
                        MarkChartEntity entity = new MarkChartEntity();
                        entity.setText(sdf_02.format(new Date(time)));
                        entity.setTextWhole(sdf_01.format(new Date(time)));
                        // Each value is converted to float through its string form.
                        entity.setValue(Float.parseFloat("" + dayValueResDto.getValue()));
                        entityList.add(entity);
                    }
                }
                break;
            case 1: // 1 为周
                long weekStartTime;
                long weekEndTime;
                // The first week is anchored on the date of the first list entry, or on today when
                // the list is empty.
                Calendar weekStartCal = Calendar.getInstance();
                if (allHealthQuotaList.size() == 0) {
                    weekStartCal.setTime(new Date());
                } else {
                    long oneTime = 0;
                    try {
                        Date date = sdf_01.parse(allHealthQuotaList.get(0).getDate());
                        oneTime = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    weekStartCal.setTime(new Date(oneTime));
                }
                // Moves back to the calendar's first day of the week, whose weekday depends on the
                // default locale, and then to midnight. This gives the start of the week that
                // contains the anchor date.
                weekStartCal.set(Calendar.DAY_OF_WEEK, weekStartCal.getFirstDayOfWeek());
                weekStartCal.set(Calendar.HOUR_OF_DAY, 0); // 小时
                weekStartCal.set(Calendar.MINUTE, 0); // 分钟
                weekStartCal.set(Calendar.SECOND, 0); // 秒
                weekStartCal.set(Calendar.MILLISECOND, 0); // 毫秒

                weekStartTime = weekStartCal.getTimeInMillis();
                // 7 * 24 * 60 * 60 * 1000L is 604,800,000 ms, one week, and the long literal makes
                // the final multiply long. Subtracting 1 makes the end inclusive, so the next
                // week's first millisecond opens a new bucket.
                weekEndTime = weekStartTime + 7 * 24 * 60 * 60 * 1000L - 1;
                // The first week's point takes the first entry's value and is labeled with the
                // week start, not with the entry's own date.
                if (allHealthQuotaList.size() > 0) {
                    MarkChartEntity entity = new MarkChartEntity();
                    entity.setText(sdf_02.format(new Date(weekStartTime)));
                    entity.setTextWhole(sdf_01.format(new Date(weekStartTime)));
                    entity.setValue(Float.parseFloat("" + allHealthQuotaList.get(0).getValue()));
                    entityList.add(entity);
                }

                for (int i = 0; i < allHealthQuotaList.size(); i++) {
                    WeightScaleDayValueResDto dayValueResDto = allHealthQuotaList.get(i);
                    long time = 0;
                    try {
                        Date date = sdf_01.parse(dayValueResDto.getDate());
                        time = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Only an entry later than the current week opens a new week, labeled with its
                    // week start and carrying its own value. Later entries in the same week add
                    // nothing, so each point shows the first value of its week in list order. An
                    // entry dated before the current week's end never opens a bucket.
                    if (time > weekEndTime) {
                        weekStartCal.setTime(new Date(time));
                        weekStartCal.set(Calendar.DAY_OF_WEEK, weekStartCal.getFirstDayOfWeek());
                        weekStartCal.set(Calendar.HOUR_OF_DAY, 0); // 小时
                        weekStartCal.set(Calendar.MINUTE, 0); // 分钟
                        weekStartCal.set(Calendar.SECOND, 0); // 秒
                        weekStartCal.set(Calendar.MILLISECOND, 0); // 毫秒

                        weekStartTime = weekStartCal.getTimeInMillis();
                        weekEndTime = weekStartTime + 7 * 24 * 60 * 60 * 1000L - 1;

                        MarkChartEntity entity = new MarkChartEntity();
                        entity.setText(sdf_02.format(new Date(weekStartTime)));
                        entity.setTextWhole(sdf_01.format(new Date(weekStartTime)));
                        entity.setValue(Float.parseFloat("" + dayValueResDto.getValue()));
                        entityList.add(entity);
                    }
                }
                break;
            case 2: // 2 为总
                // Every entry becomes a point labeled with its own date, with no filtering or
                // grouping. An unparseable date is labeled as time 0.
                for (int i = 0; i < allHealthQuotaList.size(); i++) {
                    WeightScaleDayValueResDto dayValueResDto = allHealthQuotaList.get(i);
                    long time = 0;
                    try {
                        Date date = sdf_01.parse(dayValueResDto.getDate());
                        time = date.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    MarkChartEntity entity = new MarkChartEntity();
                    entity.setText(sdf_02.format(new Date(time)));
                    entity.setTextWhole(sdf_01.format(new Date(time)));
                    entity.setValue(Float.parseFloat("" + dayValueResDto.getValue()));
                    entityList.add(entity);
                }
                break;
        }
        mlcv_health_quota_term_curve_line.setXScaleNumber(12);
        mlcv_health_quota_term_curve_line.setShadow(false);
        // Refilled in place because the adapter holds this same list.
        chartEntityList.clear();
        chartEntityList.addAll(entityList);
        List<MarkLevelEntity> leverEntityList = new ArrayList<>();
        // Builds one chart level per standard band, in the same order, with the band's min as its
        // lower limit.
        for (int i = 0; i < healthQuotaStandardList.size(); i++) {
            MarkLevelEntity entity = new MarkLevelEntity();
            entity.setLowerLimit(Float.parseFloat("" + healthQuotaStandardList.get(i).getMin()));
            entity.setLeverName(healthQuotaStandardList.get(i).getName());
            entity.setColor(healthQuotaStandardList.get(i).getColorCode());
            leverEntityList.add(entity);
        }
        // 按数值落入的最高等级着色，没找到则保持默认颜色
        for (int i = 0; i < chartEntityList.size(); i++) {
            // With lower limits 0, 18.5 and 24, a value of 20 fails 24 at index 2 and matches 18.5
            // at index 1. The scan picks the highest index whose limit is met, which is the
            // highest band only when the standards are ordered by ascending min.
            MarkChartEntity markChartEntity = chartEntityList.get(i);
            for (int j = leverEntityList.size() - 1; j >= 0; j--) {
                if (markChartEntity.getValue() >= leverEntityList.get(j).getLowerLimit()) {
                    markChartEntity.setColor(leverEntityList.get(j).getColor());
                    break;
                }
            }
        }
        mlcv_health_quota_term_curve_line.setLevelList(leverEntityList);
        mlcv_health_quota_term_curve_line.setUnitText(unitName);
        mlcv_health_quota_term_curve_line.setDataChart(chartEntityList);

        // The adapter reads the refilled chartEntityList, so the record list mirrors the points
        // just drawn.
        healthQuotaTermLogAdapter.notifyDataSetChanged();

    }

    /**
     * 显示目标
     */
    private void showHealthQuotaAimDialog(final int type) {
        // Builds a centered dialog whose title and unit match the given type. Confirm parses the
        // number and passes it to setHealthQuotaAim; cancel just closes the dialog.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_health_quota_aim, null);
        final CenterDialog dialog = new CenterDialog(getActivity()).builder(view);

        TextView tv_dialog_health_quota_aim_title = view.findViewById(R.id.tv_dialog_health_quota_aim_title);
        final EditText et_dialog_health_quota_aim_number = view.findViewById(R.id.et_dialog_health_quota_aim_number);
        TextView tv_dialog_health_quota_aim_unit = view.findViewById(R.id.tv_dialog_health_quota_aim_unit);
        Button btn_dialog_health_quota_aim_confirm = view.findViewById(R.id.btn_dialog_health_quota_aim_confirm);
        Button btn_dialog_health_quota_aim_cancel = view.findViewById(R.id.btn_dialog_health_quota_aim_cancel);

        if (type == 1) {
            tv_dialog_health_quota_aim_title.setText("请输入目标脂肪率");
            tv_dialog_health_quota_aim_unit.setText("%");
        } else if (type == 2) {
            tv_dialog_health_quota_aim_title.setText("请输入目标水分率");
            tv_dialog_health_quota_aim_unit.setText("%");
        } else if (type == 3) {
            tv_dialog_health_quota_aim_title.setText("请输入目标肌肉率");
            tv_dialog_health_quota_aim_unit.setText("%");
        } else if (type == 4) {
            tv_dialog_health_quota_aim_title.setText("请输入目标消耗卡路里");
            tv_dialog_health_quota_aim_unit.setText("cal");
        } else if (type == 5) {
            tv_dialog_health_quota_aim_title.setText("请输入目标骨量");
            tv_dialog_health_quota_aim_unit.setText("");
        } else if (type == 6) {
            tv_dialog_health_quota_aim_title.setText("请输入目标身体年龄");
            tv_dialog_health_quota_aim_unit.setText("");
        } else if (type == 7) {
            tv_dialog_health_quota_aim_title.setText("请输入目标内脏脂肪值");
            tv_dialog_health_quota_aim_unit.setText("");
        } else if (type == 8) {
            tv_dialog_health_quota_aim_title.setText("请输入目标BMI");
            tv_dialog_health_quota_aim_unit.setText("");
        } else if (type == 9) {
            tv_dialog_health_quota_aim_title.setText("请输入目标蛋白率");
            tv_dialog_health_quota_aim_unit.setText("%");
        }
        et_dialog_health_quota_aim_number.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most one digit after the decimal point: "12.34" is cut to "12.3" and
                // the cursor moves to the end. Each setText re-enters this callback with the new
                // text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 1) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 1 + 1);
                        et_dialog_health_quota_aim_number.setText(s);
                        et_dialog_health_quota_aim_number.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et_dialog_health_quota_aim_number.setText(s);
                    et_dialog_health_quota_aim_number.setSelection(2);
                }

                // A leading zero may only be followed by a dot: "05" collapses to "0", while "0.5"
                // is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et_dialog_health_quota_aim_number.setText(s.subSequence(0, 1));
                        et_dialog_health_quota_aim_number.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btn_dialog_health_quota_aim_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input is rejected with a toast, and the dialog stays open.
                if ("".equals(et_dialog_health_quota_aim_number.getText().toString().trim())) {
                    ToastUtils.showShort(getActivity(), "目标值不能为空");
                    return;
                }
                // The dialog is closed before the request is sent, so a failed request shows only
                // a toast and does not reopen it.
                dialog.dismiss();
                double setNumber = Double.parseDouble(et_dialog_health_quota_aim_number.getText().toString().trim());
                setHealthQuotaAim(type, setNumber, dialog);
            }
        });
        btn_dialog_health_quota_aim_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 设置目标
     */
    private void setHealthQuotaAim(final int type, final double number, final CenterDialog dialog) {

        // Posts the goal for the type. On status 1 it shows the number with this tab's unit and
        // mirrors it into the cached goal. The label is built from the double, so an input of 25
        // shows as "25.0" followed by the unit.
        BaseReqDto<WeightScaleGoalReqDto> baseReqDto = new BaseReqDto<>();
        WeightScaleGoalReqDto weightScaleGoalReqDto = new WeightScaleGoalReqDto();
        weightScaleGoalReqDto.setType(type);
        weightScaleGoalReqDto.setGoal(number);
        baseReqDto.setData(weightScaleGoalReqDto);
        WeightScaleSubscribe.editBodyIndexGoalForBody(baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==setHealthQuotaAim==" + getType(), result);
                BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (resDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(getActivity(), "设置成功");
                    dialog.dismiss();
                    tv_health_quota_term_aim_number.setText(number + unitName);
                    // With a cached goal, only the field matching the type is updated locally.
                    // Without one, the flag is cleared and the standards and goal are fetched
                    // again, which also blocks chart redraws until that request succeeds.
                    if (healthQuotaGoal != null) {
                        if (type == 1) {
                            healthQuotaGoal.setFat(number);
                        } else if (type == 2) {
                            healthQuotaGoal.setWater(number);
                        } else if (type == 3) {
                            healthQuotaGoal.setMuscle(number);
                        } else if (type == 4) {
                            healthQuotaGoal.setCalorie(number);
                        } else if (type == 5) {
                            healthQuotaGoal.setSkeleton(number);
                        } else if (type == 6) {
                            healthQuotaGoal.setBodyAge(number);
                        } else if (type == 7) {
                            healthQuotaGoal.setVisceralFat(number);
                        } else if (type == 8) {
                            healthQuotaGoal.setBmi(number);
                        } else if (type == 9) {
                            healthQuotaGoal.setProtein(number);
                        }
                    } else {
                        getStandardAndGoal_finish = false;
                        getStandardAndGoal();
                    }
                } else if (resDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(getActivity(), resDto.getMessage());
                } else {
                    ToastUtils.showShort(getActivity(), "设置失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==setHealthQuotaAim==" + getType(), "网络错误：" + errorMsg);
                // A network fault only logs and toasts; the goal label keeps its previous text.
                ToastUtils.showShort(getActivity(), "设置失败");
            }
        }));
    }

    /**
     * Held as fields because showYearMonthSelectorDialog finds them in each new dialog view, and
     * both initYearMonthWheel and the confirm listener read them. Each opening of the dialog
     * replaces them.
     */
    private WheelView wv_dialog_year_month_selector_year;
    private WheelView wv_dialog_year_month_selector_month;

    /**
     * 显示选择年份、月份的弹窗
     */
    private void showYearMonthSelectorDialog() {
        // Opens a bottom dialog with year and month wheels preset to curLookCal. The wheels are
        // configured by initYearMonthWheel before the dialog is shown.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bottomslip_year_month_selector, null);
        final BottomslipDialog dialog = new BottomslipDialog(getActivity()).builder(view);
        Button btn_dialog_year_month_selector_confirm = view.findViewById(R.id.btn_dialog_year_month_selector_confirm);
        wv_dialog_year_month_selector_year = view.findViewById(R.id.wv_dialog_year_month_selector_year);
        wv_dialog_year_month_selector_month = view.findViewById(R.id.wv_dialog_year_month_selector_month);
        btn_dialog_year_month_selector_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The day is set to 1 first so that changing the month cannot overflow a late day
                // into the following month.
                curLookCal.set(Calendar.DAY_OF_MONTH, 1);
                // Wheel positions are list indexes: year position p means year 2000 + p, and month
                // positions 0 to 11 match Calendar.MONTH directly, although the wheel displays 1
                // to 12.
                curLookCal.set(Calendar.YEAR, wv_dialog_year_month_selector_year.getCurrentPosition() + 2000);
                curLookCal.set(Calendar.MONTH, wv_dialog_year_month_selector_month.getCurrentPosition());
                // The label adds 1 to the zero-based month.
                btn_health_quota_term_month.setText(wv_dialog_year_month_selector_year.getCurrentPosition() + 2000 + "年" + (curLookCal.get(Calendar.MONTH) + 1) + "月");
                // Picking a month forces day mode, the only mode that reads curLookCal, and
                // redraws the chart.
                setAllCurveTypeNotChecked();
                btn_health_quota_term_period_day.setBackgroundResource(R.drawable.bg_oval_weight_period_checked_yes);
                btn_health_quota_term_period_day.setTextColor(Color.parseColor("#ffffff"));
                statisticsType = 0;
                initCurveChartView();
            }
        });
        initYearMonthWheel();
        dialog.show();
    }

    /**
     * Both wheels share one style. Preselection maps curLookCal back to positions: the year minus
     * 2000, and the zero-based month.
     */
    private void initYearMonthWheel() {
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.selectedTextColor = Color.parseColor("#333333");
        style.textColor = Color.GRAY;
        style.selectedTextSize = 20;
        style.selectedTextBold = true;
        style.holoBorderColor = Color.parseColor("#cccccc");
        wv_dialog_year_month_selector_year.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        wv_dialog_year_month_selector_year.setSkin(WheelView.Skin.Holo);
        wv_dialog_year_month_selector_year.setWheelData(createYearList());
        wv_dialog_year_month_selector_year.setStyle(style);
        wv_dialog_year_month_selector_year.setExtraText("年", Color.parseColor("#333333"), 40, 120, true);
        wv_dialog_year_month_selector_year.setSelection(curLookCal.get(Calendar.YEAR) - 2000);
        wv_dialog_year_month_selector_month.setWheelAdapter(new ArrayWheelAdapter(getActivity()));
        wv_dialog_year_month_selector_month.setSkin(WheelView.Skin.Holo);
        wv_dialog_year_month_selector_month.setWheelData(createMonthList());
        wv_dialog_year_month_selector_month.setStyle(style);
        wv_dialog_year_month_selector_month.setExtraText("月", Color.parseColor("#333333"), 40, 70, true);
        wv_dialog_year_month_selector_month.setSelection(curLookCal.get(Calendar.MONTH));
    }

    /**
     * Lists the years from 2000 through the current year inclusive, so a list index equals the
     * year minus 2000, the mapping the wheel code relies on.
     */
    private ArrayList<Integer> createYearList() {
        Calendar cal = Calendar.getInstance();
        ArrayList<Integer> yearList = new ArrayList<>();
        for (int i = 2000; i <= cal.get(Calendar.YEAR); i++) {
            yearList.add(i);
        }
        return yearList;
    }

    /**
     * Lists months 1 to 12, so index 0 is the first month, matching Calendar.MONTH.
     */
    private ArrayList<Integer> createMonthList() {
        ArrayList<Integer> monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthList.add(i);
        }
        return monthList;
    }

    /**
     * 设置view实例
     */
    private void setViews(View view) {
        // Must run before initTermNameView and the adapter setup in onViewCreated, which use these
        // views.
        btn_health_quota_term_period_day = view.findViewById(R.id.btn_health_quota_term_period_day);
        btn_health_quota_term_period_week = view.findViewById(R.id.btn_health_quota_term_period_week);
        btn_health_quota_term_period_all = view.findViewById(R.id.btn_health_quota_term_period_all);
        btn_health_quota_term_month = view.findViewById(R.id.btn_health_quota_term_month);
        mlcv_health_quota_term_curve_line = view.findViewById(R.id.mlcv_health_quota_term_curve_line);
        ll_health_quota_term_aim = view.findViewById(R.id.ll_health_quota_term_aim);
        tv_health_quota_term_aim_name = view.findViewById(R.id.tv_health_quota_term_aim_name);
        tv_health_quota_term_aim_number = view.findViewById(R.id.tv_health_quota_term_aim_number);
        tv_health_quota_term_log_title = view.findViewById(R.id.tv_health_quota_term_log_title);
        rv_health_quota_term_log = view.findViewById(R.id.rv_health_quota_term_log);
    }
}
