/*
 * Shows one day's diet log: the day's meals in a list, eaten versus suggested calories, and a
 * protein/fat/carbohydrate ring chart, with day-by-day paging and a management mode for check-all
 * and batch delete. The viewed day starts from the "date" intent extra and is kept in both
 * curLookCal and date_str. Each load goes through dietListOfDay, which zeroes the screen, requests
 * the day through HeatSubscribe, and on success fills dietOfDay, then the header and chart, then
 * the shared dietList that backs the adapter. EventBus is registered in onCreate and unregistered
 * in onDestroy; events arriving in between trigger reloads or check-state refreshes, and a
 * successful delete posts a DeleteDietLogEvent.
 */
package com.lc.galdero.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.DietNotesLogAdapter;
import com.lc.galdero.customView.AnnularChartView;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.eventbus.DeleteDietLogEvent;
import com.lc.galdero.eventbus.DietLogCheckedChangeEvent;
import com.lc.galdero.eventbus.DietRecordFinishEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.diet.DietLogDaysListResData;
import com.lc.galdero.net.netbean.heat.HeatDietEntity;
import com.lc.galdero.net.netbean.heat.HeatInitDietResDto;
import com.lc.galdero.net.netbean.heat.HeatMealEntity;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netsubscribe.HeatSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.StringUtils;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DietNotesActivity extends BaseActivity {

    /**
     * Prefix for every Log.i call here, extended with the name of the request being logged.
     */
    private String tag = "DietNotesActivity";

    private ImageButton ib_diet_notes_back, ib_diet_notes_date_pre, ib_diet_notes_date_next;
    private TextView tv_diet_notes_date_title, tv_diet_notes_date, tv_diet_notes_galdero_stage, tv_diet_notes_galdero_day;
    private TextView tv_diet_notes_real_intake, tv_diet_notes_suggest_intake;
    private RecyclerView rv_diet_notes_list;
    private AnnularChartView acv_diet_notes_part_rate;
    private TextView tv_diet_notes_part_danbaizhi, tv_diet_notes_part_zhifang, tv_diet_notes_part_tanshui, tv_diet_notes_part_hot;
    /**
     * True while management mode (check boxes plus the bottom delete bar) is on. Being static, it
     * is shared by every instance of this activity, which is why onCreate resets it to false.
     */
    public static boolean operateIsShow = false;
    private Button btn_diet_notes_operate;
    private LinearLayout ll_diet_notes_bottom;
    private TextView tv_diet_notes_check_all;
    private Button btn_diet_notes_delete;

    /**
     * Formats dates as yyyy-MM-dd, the form compared against today_str, yesterday_str and
     * beforeYesterday_str and sent as the day request's data.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String date_str;
    /**
     * These three labels are computed once in onCreate, from the clock at that moment.
     */
    private String today_str = "";
    private String yesterday_str = "";
    private String beforeYesterday_str = "";
    /**
     * curLookCal is the day being viewed. todayCal is shifted back twice in onCreate, so
     * afterwards it holds the date two days before today, and zeroDietOfDayInfo compares
     * curLookCal against that value.
     */
    private Calendar curLookCal, todayCal;

    /**
     * Null while a day request is pending or when the last one did not succeed; initHotInfo,
     * initDietList and isDietLogAllChecked all check it first.
     */
    private HeatDietEntity dietOfDay = null;
    /**
     * The same list instance is handed to the adapter, so it is only ever cleared and refilled in
     * place and followed by notifyDataSetChanged, never reassigned.
     */
    private List<HeatMealEntity> dietList;
    private DietNotesLogAdapter dietNotesLogAdapter;
    /**
     * Incremented on every day request; a response is applied only if its captured value still
     * equals this field, so replies to superseded requests are dropped.
     */
    private int dayRequestSeq = 0;

    /**
     * Recomputed only by isDietLogAllChecked; the check-all click decides between clearing and
     * setting by reading it.
     */
    private boolean allChecked = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_diet_notes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //eventBus注册
        EventBus.getDefault().register(this);

        // Must run before anything else here touches a view field, since those fields are null
        // until it assigns them.
        setViews();

        ll_diet_notes_bottom.setVisibility(View.GONE);

        // Resets the static flag, which may still be true from an earlier instance, to match the
        // hidden bottom bar.
        operateIsShow = false;

        // The extra must be a yyyy-MM-dd string; a missing extra makes the split below throw, and
        // a malformed one makes parseInt throw.
        date_str = this.getIntent().getStringExtra("date");
        todayCal = Calendar.getInstance();
        today_str = sdf.format(todayCal.getTime());
        // add mutates todayCal in place, so each call moves it one more day back and the formatted
        // strings become yesterday and the day before.
        todayCal.add(Calendar.DAY_OF_YEAR, -1);
        yesterday_str = sdf.format(todayCal.getTime());
        todayCal.add(Calendar.DAY_OF_YEAR, -1);
        beforeYesterday_str = sdf.format(todayCal.getTime());

        // Starts from now, so the viewed calendar keeps the current time of day while its date
        // fields are overwritten.
        curLookCal = Calendar.getInstance();
        String[] dateArr = date_str.split("-");
        curLookCal.set(Calendar.YEAR, Integer.parseInt(dateArr[0]));
        // Calendar months are zero-based, so a month part of 03 is stored as 2.
        curLookCal.set(Calendar.MONTH, (Integer.parseInt(dateArr[1]) - 1));
        curLookCal.set(Calendar.DATE, Integer.parseInt(dateArr[2]));

        initDateView();

        dietList = new ArrayList<>();
        dietNotesLogAdapter = new DietNotesLogAdapter(this, dietList);
        rv_diet_notes_list.setLayoutManager(new LinearLayoutManager(this));
        rv_diet_notes_list.setAdapter(dietNotesLogAdapter);
        // First load of the starting day; the adapter is already attached, so the rows appear as
        // soon as the list is filled.
        dietListOfDay(date_str);

        setListeners();

    }

    /**
     * Wires the back, day paging, management, check-all and delete controls; all of them act on
     * the shared dietList and refresh the adapter afterward.
     */
    private void setListeners() {
        ib_diet_notes_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ib_diet_notes_date_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add rolls over month and year boundaries, so paging back from the first
                // of a month lands on the previous month's last day.
                curLookCal.add(Calendar.DATE, -1);
                date_str = sdf.format(curLookCal.getTime());
                initDateView();
                dietList.clear();
                dietNotesLogAdapter.notifyDataSetChanged();
                dietListOfDay(date_str);
            }
        });

        // Reachable only while the button is visible; initDateView hides it only when the viewed
        // date equals today_str.
        ib_diet_notes_date_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curLookCal.add(Calendar.DATE, 1);
                date_str = sdf.format(curLookCal.getTime());
                initDateView();
                dietList.clear();
                dietNotesLogAdapter.notifyDataSetChanged();
                dietListOfDay(date_str);
            }
        });

        // Toggles management mode. Both branches uncheck every meal, so entering or leaving the
        // mode always starts with nothing selected, and both then refresh the check-all icon.
        btn_diet_notes_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (operateIsShow) {
                    btn_diet_notes_operate.setText("管理");
                    operateIsShow = false;
                    ll_diet_notes_bottom.setVisibility(View.GONE);
                    if (dietList != null) {
                        for (int i = 0; i < dietList.size(); i++) {
                            dietList.get(i).setChecked(false);
                        }
                        isDietLogAllChecked();
                        dietNotesLogAdapter.notifyDataSetChanged();
                    }
                } else {
                    btn_diet_notes_operate.setText("完成");
                    operateIsShow = true;
                    ll_diet_notes_bottom.setVisibility(View.VISIBLE);
                    if (dietList != null) {
                        for (int i = 0; i < dietList.size(); i++) {
                            dietList.get(i).setChecked(false);
                        }
                        isDietLogAllChecked();
                        dietNotesLogAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // When everything is already checked this clears all marks; otherwise it checks only meals
        // that have foods, so empty placeholder meals never count as selected.
        tv_diet_notes_check_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allChecked) {
                    if (dietList != null) {
                        for (int i = 0; i < dietList.size(); i++) {
                            dietList.get(i).setChecked(false);
                        }
                        isDietLogAllChecked();
                        dietNotesLogAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (dietList != null) {
                        for (int i = 0; i < dietList.size(); i++) {
                            if (dietList.get(i).getFoods().size() > 0) {
                                dietList.get(i).setChecked(true);
                            }
                        }
                        isDietLogAllChecked();
                        dietNotesLogAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // Collects the dietId of each checked meal. With none selected it shows a toast; otherwise
        // it asks for confirmation before anything is sent.
        btn_diet_notes_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> checkedId = new ArrayList<>();
                if (dietList != null) {
                    for (int i = 0; i < dietList.size(); i++) {
                        if (dietList.get(i).getChecked()) {
                            checkedId.add(dietList.get(i).getDietId());
                        }
                    }
                }

                if (checkedId.size() == 0) {
                    ToastUtils.showShort(DietNotesActivity.this, "请先选择要删除的饮食记录");
                } else {
                    showDeleteDietTipDialog(checkedId);
                }
            }
        });
    }

    /**
     * Sets the date text and a relative title by comparing date_str with the three strings fixed
     * in onCreate. Any other date shows itself as the title, and the next-day button is hidden
     * only on today.
     */
    private void initDateView() {
        tv_diet_notes_date.setText(date_str);
        if (date_str.equals(today_str)) {
            tv_diet_notes_date_title.setText("今天");
            ib_diet_notes_date_next.setVisibility(View.INVISIBLE);
        } else if (date_str.equals(yesterday_str)) {
            tv_diet_notes_date_title.setText("昨天");
            ib_diet_notes_date_next.setVisibility(View.VISIBLE);
        } else if (date_str.equals(beforeYesterday_str)) {
            tv_diet_notes_date_title.setText("前天");
            ib_diet_notes_date_next.setVisibility(View.VISIBLE);
        } else {
            tv_diet_notes_date_title.setText(date_str);
            ib_diet_notes_date_next.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads one day. It clears dietOfDay and resets the screen first, so the previous day's
     * numbers never stay visible while the request is in flight.
     */
    private void dietListOfDay(String dateStr) {
        dietOfDay = null;
        zeroDietOfDayInfo();
        // Example: tapping previous twice quickly sends requests 1 and 2; if request 1 answers
        // last, its seq is 1 while dayRequestSeq is 2, so it is ignored.
        final int seq = ++dayRequestSeq;
        BaseReqDto<String> netReq = new BaseReqDto<>();
        netReq.setData(dateStr);
        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==dietListOfDay", result);
                if (seq != dayRequestSeq) {
                    return;
                }
                Type type = new TypeToken<BaseDataResDto<HeatDietEntity>>() {
                }.getType();
                BaseDataResDto<HeatDietEntity> resDto = new Gson().fromJson(result, type);
                // A status value of 1 is taken as success; any other status, like onFault, leaves
                // the zeroed screen from zeroDietOfDayInfo in place.
                if (resDto.getStatus().getValue() == 1) {
                    dietOfDay = resDto.getData();

                    // Order matters here: the list must be rebuilt before isDietLogAllChecked
                    // inspects it, and both need dietOfDay set just above.
                    initHotInfo();
                    initDietList();
                    isDietLogAllChecked();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==dietListOfDay", "网络错误：" + errorMsg);
            }
        });
        HeatSubscribe.dietListByDayForBody(netReq, onSuccessAndFaultSub);
    }

    /**
     * Puts the header, intake figures, list and chart back into their empty state; initHotInfo and
     * initDietList assume they start from this state.
     */
    private void zeroDietOfDayInfo() {
        tv_diet_notes_galdero_stage.setText("麦吉阶段");
        tv_diet_notes_galdero_day.setText("天数");
        tv_diet_notes_real_intake.setText("0千卡");
        tv_diet_notes_suggest_intake.setText("0千卡");
        // initDietList only appends, so this clear is what keeps meals from an earlier day or load
        // from doubling up.
        dietList.clear();
        dietNotesLogAdapter.notifyDataSetChanged();
        // The list is made visible only when curLookCal is not after todayCal; nothing in this
        // file sets it to any other visibility.
        if (!curLookCal.after(todayCal)) {
            rv_diet_notes_list.setVisibility(View.VISIBLE);
        }
        // An empty day draws a single grey segment with value 1 in the ring chart.
        int[] colors = {0xffeeeeee};
        acv_diet_notes_part_rate.setColors(colors);
        float[] sweepAngle = {1f};
        acv_diet_notes_part_rate.setData(sweepAngle);
        tv_diet_notes_part_danbaizhi.setText("0.0%");
        tv_diet_notes_part_zhifang.setText("0.0%");
        tv_diet_notes_part_tanshui.setText("0.0%");
        tv_diet_notes_part_hot.setText("0.0");
    }

    /**
     * Fills the header, intake figures and ring chart from dietOfDay. A stage outside 1 to 4 keeps
     * the placeholder stage text set by zeroDietOfDayInfo.
     */
    private void initHotInfo() {
        if (dietOfDay == null) return;

        if (dietOfDay.getStage() == 1) {
            tv_diet_notes_galdero_stage.setText("第一阶段");
        } else if (dietOfDay.getStage() == 2) {
            tv_diet_notes_galdero_stage.setText("第二阶段");
        } else if (dietOfDay.getStage() == 3) {
            tv_diet_notes_galdero_stage.setText("第三阶段");
        } else if (dietOfDay.getStage() == 4) {
            tv_diet_notes_galdero_stage.setText("第四阶段");
        }
        tv_diet_notes_galdero_day.setText("第" + dietOfDay.getDay() + "天");

        // Heat values arrive as strings; a null or non-numeric value makes parseDouble throw here.
        double dayHeat = Double.parseDouble(dietOfDay.getDayHeat());
        double surplusHeat = Double.parseDouble(dietOfDay.getSurplusHeat());
        // The suggested figure is not read directly; it is derived through Arith.add from the
        // eaten heat and the surplus heat.
        double totalHeat = Arith.add(2, dayHeat, surplusHeat);

        tv_diet_notes_real_intake.setText(StringUtils.format1Dot(dayHeat) + "千卡");
        tv_diet_notes_suggest_intake.setText(StringUtils.format1Dot(totalHeat) + "千卡");

        // Without rate data the intake figures are already shown, but the percentages stay at 0.0%
        // and the chart stays grey.
        HeatInitDietResDto initResDto = dietOfDay.getRate();
        if (initResDto == null) {
            return;
        }

        // Shows the raw dayHeat string, so unlike the intake text above it is not passed through
        // format1Dot.
        tv_diet_notes_part_hot.setText(dietOfDay.getDayHeat());
        float dPro, fPro, cPro;
        // The rates are scaled by 100 before being shown with a percent sign, so they are treated
        // as fractions of the day's total.
        dPro = initResDto.getProtein().floatValue();
        fPro = initResDto.getFat().floatValue();
        cPro = initResDto.getCarbohydrate().floatValue();
        tv_diet_notes_part_danbaizhi.setText(StringUtils.format1Dot(Arith.multiplys(2, dPro, 100)) + "%");
        tv_diet_notes_part_zhifang.setText(StringUtils.format1Dot(Arith.multiplys(2, fPro, 100)) + "%");
        tv_diet_notes_part_tanshui.setText(StringUtils.format1Dot(Arith.multiplys(2, cPro, 100)) + "%");

        // Colors are listed in the same order as the values below: protein, fat, carbohydrate.
        int[] colors = {0xffff6353, 0xfff3b613, 0xff17d49c};
        acv_diet_notes_part_rate.setColors(colors);
        float[] sweepAngle = {(float) Arith.multiplys(2, dPro, 100), (float) Arith.multiplys(2, fPro, 100), (float) Arith.multiplys(2, cPro, 100)};
        acv_diet_notes_part_rate.setData(sweepAngle);
    }

    /**
     * Rebuilds dietList from dietOfDay. Breakfast, lunch and dinner always get a row, with an
     * empty placeholder when missing, while the three extra meals are added only when present, so
     * the list holds 3 to 6 entries tagged with which values 1 to 6.
     */
    private void initDietList() {
        if (dietOfDay == null) return;

        //breakfast
        if (dietOfDay.getBreakfast() == null) {
            // The placeholder gets an empty food list so that the getFoods().size() checks in
            // check-all and isDietLogAllChecked skip it.
            HeatMealEntity m = new HeatMealEntity();
            m.setWhich(1);
            m.setFoods(new ArrayList<>());
            m.setChecked(false);
            dietList.add(m);
        } else {
            HeatMealEntity m = dietOfDay.getBreakfast();
            m.setWhich(1);
            // Server objects are reused as rows, so their checked flag is cleared explicitly
            // before display.
            m.setChecked(false);
            dietList.add(m);
        }

        //lunch
        if (dietOfDay.getLunch() == null) {
            HeatMealEntity m = new HeatMealEntity();
            m.setWhich(2);
            m.setFoods(new ArrayList<>());
            m.setChecked(false);
            dietList.add(m);
        } else {
            HeatMealEntity m = dietOfDay.getLunch();
            m.setWhich(2);
            m.setChecked(false);
            dietList.add(m);
        }

        //dinner
        if (dietOfDay.getDinner() == null) {
            HeatMealEntity m = new HeatMealEntity();
            m.setWhich(3);
            m.setFoods(new ArrayList<>());
            m.setChecked(false);
            dietList.add(m);
        } else {
            HeatMealEntity m = dietOfDay.getDinner();
            m.setWhich(3);
            m.setChecked(false);
            dietList.add(m);
        }

        //breakfastExtra
        if (dietOfDay.getBreakfastExtra() != null) {
            HeatMealEntity m = dietOfDay.getBreakfastExtra();
            m.setWhich(4);
            m.setChecked(false);
            dietList.add(m);
        }

        //lunchExtra
        if (dietOfDay.getLunchExtra() != null) {
            HeatMealEntity m = dietOfDay.getLunchExtra();
            m.setWhich(5);
            m.setChecked(false);
            dietList.add(m);
        }

        //dinnerExtra
        if (dietOfDay.getDinnerExtra() != null) {
            HeatMealEntity m = dietOfDay.getDinnerExtra();
            m.setWhich(6);
            m.setChecked(false);
            dietList.add(m);
        }

        dietNotesLogAdapter.notifyDataSetChanged();
    }

    /**
     * Confirmation dialog for the batch delete. The ids are captured when the delete button is
     * pressed, and the request is sent only after "yes" is tapped.
     */
    private void showDeleteDietTipDialog(final List<String> checkedId) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_confirm_tip, null);

        final CenterDialog dialog = new CenterDialog(this).builder(view);

        TextView tv_dialog_tip_words = (TextView) view.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_delete_no = (Button) view.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_delete_yes = (Button) view.findViewById(R.id.btn_dialog_confirm_tip_yes);

        tv_dialog_tip_words.setText("确定要删除选中的饮食记录？");

        btn_dialog_delete_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_dialog_delete_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts, so a second tap on "yes"
                // cannot reach this listener again.
                dialog.dismiss();
                //删除选中的dietId
                deleteDietLogByIds(checkedId);
            }
        });

        dialog.show();

    }

    /**
     * Sends the checked ids in a single request. On success it reloads the viewed day and posts a
     * DeleteDietLogEvent carrying the same ids; management mode is left as it was.
     */
    private void deleteDietLogByIds(final List<String> checkedId) {
        BaseDataReqDto<List<String>> netReq = new BaseDataReqDto<>();
        netReq.setData(checkedId);
        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==deleteDietLog", result);
                Type type = new TypeToken<BaseDataResDto<List<DietLogDaysListResData>>>() {
                }.getType();
                BaseDataResDto<List<DietLogDaysListResData>> resDto = new Gson().fromJson(result, type);
                // Any status other than 1 is treated as a failed delete, and the list is left
                // untouched.
                if (resDto.getStatus().getValue() == 1) {
                    dietList.clear();
                    dietNotesLogAdapter.notifyDataSetChanged();
                    dietListOfDay(date_str);

                    //eventBus事件发出
                    DeleteDietLogEvent event = new DeleteDietLogEvent();
                    event.setWhat("deleteDietLogFinish");
                    event.setIdList(checkedId);
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtils.showShort(DietNotesActivity.this, "删除失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==deleteDietLog", "网络错误：" + errorMsg);
                ToastUtils.showShort(DietNotesActivity.this, "删除失败，请稍后重试");
            }
        });
        DietSubscribe.deleteDietLogByIdsForBody(netReq, onSuccessAndFaultSub);
    }

    /**
     * Sets allChecked and the check-all icon. The result is false when no day is loaded or the
     * list is empty; otherwise it is true only if every meal that has foods is checked.
     */
    private void isDietLogAllChecked() {
        if (dietOfDay == null) {
            allChecked = false;
            //checked_no
            Drawable drawable = getResources().getDrawable(R.mipmap.checked_no);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_diet_notes_check_all.setCompoundDrawables(drawable, null, null, null);
            return;
        }
        if (dietList == null || dietList.size() == 0) {
            allChecked = false;
            //checked_no
            Drawable drawable = getResources().getDrawable(R.mipmap.checked_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_diet_notes_check_all.setCompoundDrawables(drawable, null, null, null);
            return;
        }
        // Example: breakfast with two foods checked, lunch empty and unchecked, dinner with one
        // food unchecked gives false because of dinner; if all three meals were empty, the loop
        // would finish and give true.
        for (int i = 0; i < dietList.size(); i++) {
            if (!dietList.get(i).getChecked()) {
                if (dietList.get(i).getFoods().size() > 0) {
                    allChecked = false;
                    //checked_no
                    Drawable drawable = getResources().getDrawable(R.mipmap.checked_no);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_diet_notes_check_all.setCompoundDrawables(drawable, null, null, null);
                    return;
                }
            }
        }
        allChecked = true;
        //checked_yes
        Drawable drawable = getResources().getDrawable(R.mipmap.checked_yes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_diet_notes_check_all.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Reloads only when the event's what equals "dietRecordFinish" and its date matches the day on
     * screen; events for other days are ignored.
     */
    @Subscribe
    public void onEventMainThread(DietRecordFinishEvent event) {
        if (event.getWhat().equals("dietRecordFinish")) {
            if (event.getDateStr().equals(date_str)) {
                initDateView();
                dietList.clear();
                dietNotesLogAdapter.notifyDataSetChanged();
                dietListOfDay(date_str);
            }
        }
    }

    /**
     * Recomputes the check-all icon whenever any DietLogCheckedChangeEvent arrives.
     */
    @Subscribe
    public void onEventMainThread(DietLogCheckedChangeEvent event) {
        isDietLogAllChecked();
    }

    /**
     * Binds every view field by id; each cast must match the widget type in activity_diet_notes.
     */
    private void setViews() {

        ib_diet_notes_back = (ImageButton) findViewById(R.id.ib_diet_notes_back);

        ib_diet_notes_date_pre = (ImageButton) findViewById(R.id.ib_diet_notes_date_pre);
        tv_diet_notes_date_title = (TextView) findViewById(R.id.tv_diet_notes_date_title);
        ib_diet_notes_date_next = (ImageButton) findViewById(R.id.ib_diet_notes_date_next);

        btn_diet_notes_operate = (Button) findViewById(R.id.btn_diet_notes_operate);

        tv_diet_notes_date = (TextView) findViewById(R.id.tv_diet_notes_date);
        tv_diet_notes_galdero_stage = (TextView) findViewById(R.id.tv_diet_notes_galdero_stage);
        tv_diet_notes_galdero_day = (TextView) findViewById(R.id.tv_diet_notes_galdero_day);
        tv_diet_notes_real_intake = (TextView) findViewById(R.id.tv_diet_notes_real_intake);
        tv_diet_notes_suggest_intake = (TextView) findViewById(R.id.tv_diet_notes_suggest_intake);

        rv_diet_notes_list = (RecyclerView) findViewById(R.id.rv_diet_notes_list);

        acv_diet_notes_part_rate = (AnnularChartView) findViewById(R.id.acv_diet_notes_part_rate);
        tv_diet_notes_part_danbaizhi = (TextView) findViewById(R.id.tv_diet_notes_part_danbaizhi);
        tv_diet_notes_part_zhifang = (TextView) findViewById(R.id.tv_diet_notes_part_zhifang);
        tv_diet_notes_part_tanshui = (TextView) findViewById(R.id.tv_diet_notes_part_tanshui);
        tv_diet_notes_part_hot = (TextView) findViewById(R.id.tv_diet_notes_part_hot);

        ll_diet_notes_bottom = (LinearLayout) findViewById(R.id.ll_diet_notes_bottom);
        tv_diet_notes_check_all = (TextView) findViewById(R.id.tv_diet_notes_check_all);
        btn_diet_notes_delete = (Button) findViewById(R.id.btn_diet_notes_delete);
    }

    /**
     * Pairs with the register call in onCreate so the bus stops delivering events to the destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //eventBus注销
        EventBus.getDefault().unregister(this);
    }

}
