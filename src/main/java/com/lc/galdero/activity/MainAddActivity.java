/*
 * Shows an "add" menu whose breakfast, lunch and dinner entries open MealRecordActivity for today,
 * or GuideActivity when the cached user has no weight yet, plus entries to publish a post and to
 * close. It also holds a bottom-sheet weight dialog that pairs a ruler picker with an optional
 * ketonuria choice from 1 to 4. Each network call goes through UserSubscribe with an
 * OnSuccessAndFaultSub callback; the reply JSON is parsed with Gson, and a status value of 1
 * counts as success. The dialog's views are stored in activity fields, so the ketonuria helpers
 * and the async callbacks work only after showWeightRecordDialog has bound them. The shared
 * ntjc_value field carries the current ketonuria choice between the option clicks, the fetch of
 * today's result and the record button.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.user.GetKetonuriaReqData;
import com.lc.galdero.net.netbean.user.RecordWeightReqDto;
import com.lc.galdero.net.netbean.user.RecordWeightResData;
import com.lc.galdero.net.netbean.user.WeightChangeLogListData;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.ShowRecordWeightSuccessUtil;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainAddActivity extends BaseActivity {

    /**
     * Prefix for every log line; each network callback appends "==" and its own method name.
     */
    private String tag = "MainAddActivity";

    // views
    private LinearLayout ll_main_add_clock_breakfast, ll_main_add_clock_lunch, ll_main_add_clock_dinner, ll_main_add_publish_dynamic;
    private ImageButton ib_main_add_close;

    // dialog_bottomslip_record_weight
    private LinearLayout ll_dialog_jrtz_ntjc;
    private Button btn_dialog_jrtz_defect, btn_dialog_jrtz_ntjc_handbook;
    /**
     * Option cells 01 to 04 match ntjc_value 1 to 4; each has the check-mark image of the same
     * suffix on the next line.
     */
    private FrameLayout fl_dialog_jrtz_ntjc_01, fl_dialog_jrtz_ntjc_02, fl_dialog_jrtz_ntjc_03, fl_dialog_jrtz_ntjc_04;
    private ImageView iv_dialog_jrtz_ntjc_checked_01, iv_dialog_jrtz_ntjc_checked_02, iv_dialog_jrtz_ntjc_checked_03, iv_dialog_jrtz_ntjc_checked_04;

    // data
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Filled once in onCreate, so meal entries keep the date the screen was created even if it
     * stays open past midnight.
     */
    private String today_str = "";
    /**
     * -1 means no ketonuria choice; 1 to 4 select one of the four option cells, and only a value
     * other than -1 is sent to the server.
     */
    private int ntjc_value = -1; // 1~4

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // findViewById only finds these views after super.onCreate has set up the screen, so this
        // must come after it and before setListeners.
        setViews();

        today_str = sdf.format(new Date());

        setListeners();

    }

    /**
     * Wires the five menu entries; every entry that leaves the menu calls finish, so the menu does
     * not stay behind the next screen.
     */
    private void setListeners() {
        // 点击添加早餐
        ll_main_add_clock_breakfast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // User info not loaded yet: show "please wait" and return without finish, so the
                // menu stays open for another tap.
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(MainAddActivity.this, "请稍后");
                    return;
                }

                // A null or empty weight means the basic profile is incomplete, so the user goes
                // to GuideActivity instead of the meal screen.
                if (MyApplication.curUserInfo.getWeight() == null || "".equals(MyApplication.curUserInfo.getWeight())) {
                    ToastUtils.showShort(MainAddActivity.this, "请完善基础信息");
                    Intent intent = new Intent(MainAddActivity.this, GuideActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainAddActivity.this, MealRecordActivity.class);
                    intent.putExtra("date", today_str);
                    // "which" picks the meal: 1 here for breakfast, 2 for lunch and 3 for dinner
                    // in the next two handlers.
                    intent.putExtra("which", 1);
                    startActivity(intent);
                }

                // Runs after either branch, so the menu closes whichever screen was opened.
                finish();

            }
        });

        // 点击添加午餐
        ll_main_add_clock_lunch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same checks as breakfast; only the "which" value below differs.
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(MainAddActivity.this, "请稍后");
                    return;
                }

                if (MyApplication.curUserInfo.getWeight() == null || "".equals(MyApplication.curUserInfo.getWeight())) {
                    ToastUtils.showShort(MainAddActivity.this, "请完善基础信息");
                    Intent intent = new Intent(MainAddActivity.this, GuideActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainAddActivity.this, MealRecordActivity.class);
                    intent.putExtra("date", today_str);
                    intent.putExtra("which", 2);
                    startActivity(intent);
                }

                finish();

            }
        });

        // 点击添加晚餐
        ll_main_add_clock_dinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same checks as breakfast, with "which" set to 3.
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(MainAddActivity.this, "请稍后");
                    return;
                }

                if (MyApplication.curUserInfo.getWeight() == null || "".equals(MyApplication.curUserInfo.getWeight())) {
                    ToastUtils.showShort(MainAddActivity.this, "请完善基础信息");
                    Intent intent = new Intent(MainAddActivity.this, GuideActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainAddActivity.this, MealRecordActivity.class);
                    intent.putExtra("date", today_str);
                    intent.putExtra("which", 3);
                    startActivity(intent);
                }

                finish();

            }
        });

        // 点击发布动态
        ll_main_add_publish_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Publishing needs no user-info check, unlike the meal entries.
                Intent intent = new Intent(MainAddActivity.this, PublishDynamicActivity.class);
                startActivity(intent);

                finish();

            }
        });

        // 点击关闭
        ib_main_add_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                // Called right after finish so this closing uses the slide-out animation;
                // onKeyDown does the same for the back key.
                overridePendingTransition(R.anim.activity_static_in, R.anim.activity_below_out);

            }
        });
    }

    /**
     * Builds and shows the weight dialog with the ruler first set to lastWeight, given in the unit
     * that SPInit.getWeightUnit reports.
     */
    private void showWeightRecordDialog(float lastWeight) {

        // Reset on every open so a choice left from an earlier dialog is not recorded again.
        ntjc_value = -1; // 默认无

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_record_weight, null);
        // Each call inflates a new view and overwrites the dialog fields below, so the helpers
        // always act on the most recently opened dialog.
        BottomslipDialog dialog = new BottomslipDialog(MainAddActivity.this).builder(view);

        TextView tv_dialog_jrtz_tizhong = (TextView) view.findViewById(R.id.tv_dialog_jrtz_tizhong);
        TextView tv_dialog_jrtz_tizhong_unit = (TextView) view.findViewById(R.id.tv_dialog_jrtz_tizhong_unit);
        Button btn_dialog_jrtz_steelyard = (Button) view.findViewById(R.id.btn_dialog_jrtz_steelyard);
        RulerView rv_dialog_jrtz_tizhong = (RulerView) view.findViewById(R.id.rv_dialog_jrtz_tizhong);
        btn_dialog_jrtz_defect = (Button) view.findViewById(R.id.btn_dialog_jrtz_defect);

        ll_dialog_jrtz_ntjc = (LinearLayout) view.findViewById(R.id.ll_dialog_jrtz_ntjc);
        btn_dialog_jrtz_ntjc_handbook = (Button) view.findViewById(R.id.btn_dialog_jrtz_ntjc_handbook);

        fl_dialog_jrtz_ntjc_01 = (FrameLayout) view.findViewById(R.id.fl_dialog_jrtz_ntjc_01);
        iv_dialog_jrtz_ntjc_checked_01 = (ImageView) view.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_01);

        fl_dialog_jrtz_ntjc_02 = (FrameLayout) view.findViewById(R.id.fl_dialog_jrtz_ntjc_02);
        iv_dialog_jrtz_ntjc_checked_02 = (ImageView) view.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_02);

        fl_dialog_jrtz_ntjc_03 = (FrameLayout) view.findViewById(R.id.fl_dialog_jrtz_ntjc_03);
        iv_dialog_jrtz_ntjc_checked_03 = (ImageView) view.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_03);

        fl_dialog_jrtz_ntjc_04 = (FrameLayout) view.findViewById(R.id.fl_dialog_jrtz_ntjc_04);
        iv_dialog_jrtz_ntjc_checked_04 = (ImageView) view.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_04);

        Button btn_dialog_jrtz_record = (Button) view.findViewById(R.id.btn_dialog_jrtz_record);

        // Unit 0 sets a ruler range of 20 to 200 and shows lastWeight unchanged; unit 1 sets 40 to
        // 400 and shows the value returned by Arith.multiplys. Any other unit leaves the ruler at
        // its own defaults.
        if (SPInit.getWeightUnit(this) == 0) {
            rv_dialog_jrtz_tizhong.setMinScale(20);
            rv_dialog_jrtz_tizhong.setMaxScale(200);
            tv_dialog_jrtz_tizhong.setText(lastWeight + "");
            tv_dialog_jrtz_tizhong_unit.setText("公斤");
            rv_dialog_jrtz_tizhong.setUnit("kg");
            rv_dialog_jrtz_tizhong.setFirstScale(lastWeight);
        } else if (SPInit.getWeightUnit(this) == 1) {
            rv_dialog_jrtz_tizhong.setMinScale(40);
            rv_dialog_jrtz_tizhong.setMaxScale(400);
            tv_dialog_jrtz_tizhong.setText(((float) Arith.multiplys(1, lastWeight, 2)) + "");
            tv_dialog_jrtz_tizhong_unit.setText("斤");
            rv_dialog_jrtz_tizhong.setUnit("斤");
            rv_dialog_jrtz_tizhong.setFirstScale((float) Arith.multiplys(1, lastWeight, 2));
        }
        // onScrollResult keeps the number label in step with the ruler while it moves; onEndResult
        // does nothing, and the value actually recorded is read from currentScale on submit.
        rv_dialog_jrtz_tizhong.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onEndResult(String result) {

            }

            @Override
            public void onScrollResult(String result) {
                tv_dialog_jrtz_tizhong.setText(result);
            }
        });


        btn_dialog_jrtz_steelyard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed before either scale screen opens; the choice between
                // them follows on the next line.
                dialog.dismiss();

                // An empty stored steelyard value means no scale is linked yet, so the user goes
                // to the linking screen; otherwise to the scale record screen.
                if ("".equals(SPInit.getSteelyard(MainAddActivity.this))) {
                    Intent intent = new Intent(MainAddActivity.this, SteelyardLinkActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainAddActivity.this, SteelyardRecordActivity.class);
                    startActivity(intent);
                }

            }
        });

        // Must follow the lookup of btn_dialog_jrtz_defect above, because the async reply sets
        // that button's visibility.
        isLackRecordWeight();

        btn_dialog_jrtz_defect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                Intent intent = new Intent(MainAddActivity.this, WeightCalendarActivity.class);
                startActivity(intent);

            }
        });

        btn_dialog_jrtz_ntjc_handbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MainAddActivity.this, UsualWebActivity.class);
                intent.putExtra("url", "https://docs.example/ketonuria.html");
                startActivity(intent);

            }
        });

        // Only users at stage 1 see the ketonuria section and have today's stored result loaded;
        // for others the section stays hidden and ntjc_value stays -1.
        if (MyApplication.curUserInfo != null && MyApplication.curUserInfo.getStage() == 1) {
            ll_dialog_jrtz_ntjc.setVisibility(View.VISIBLE);
            getTodayKetonuria();
        } else {
            ll_dialog_jrtz_ntjc.setVisibility(View.GONE);
        }

        fl_dialog_jrtz_ntjc_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each option cell stores its own number, 1 to 4, and then redraws the marks.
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

        btn_dialog_jrtz_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The ketonuria request and the weight request are sent independently, with no
                // order between their replies; a ketonuria failure does not stop the weight
                // record.
                if (ntjc_value != -1) {
                    // 记录酮体检测
                    recordKetonuria();
                }

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String date_str = sdf.format(new Date());
                // currentScale is sent as the ruler shows it, in the chosen unit, with no
                // conversion back in this method.
                recordWeight("" + rv_dialog_jrtz_tizhong.currentScale, date_str, dialog);

            }
        });

        dialog.show();

    }

    /**
     * 是否缺少体重记录
     */
    private void isLackRecordWeight() {

        // Asks whether weight records are missing; a data value of true shows the missing-records
        // button, false hides it, and any status other than 1 leaves the button as it is.
        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==isLackRecordWeight", result);

                Type type = new TypeToken<BaseDataResDto<Boolean>>(){}.getType();
                BaseDataResDto<Boolean> baseDataResDto = new Gson().fromJson(result, type);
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
        });
        // Logs only on failure, so the button keeps its layout visibility when the request fails.
        UserSubscribe.isLackRecordWeightForNull(onSuccessAndFaultSub);

    }

    /**
     * 获取今天记录的酮体检测结果
     */
    private void getTodayKetonuria() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        GetKetonuriaReqData getKetonuriaReqData = new GetKetonuriaReqData();
        // Spans the whole current day, from 00:00:00 to 23:59:59, in the same date format.
        getKetonuriaReqData.setStartTime(sdf.format(date) + " 00:00:00");
        getKetonuriaReqData.setEndTime(sdf.format(date) + " 23:59:59");
        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getTodayKetonuria", result);

                Type type = new TypeToken<BaseDataResDto<List<WeightChangeLogListData>>>(){}.getType();
                BaseDataResDto<List<WeightChangeLogListData>> baseDataResDto = new Gson().fromJson(result, type);

                if (baseDataResDto.getStatus().getValue() == 1) {

                    // 取列表中第一条酮体检测结果
                    if (baseDataResDto.getData() != null && baseDataResDto.getData().size() != 0) {
                        // Only the first entry is used, its ketonuria string parsed as an integer;
                        // a value outside 1 to 4 is stored but leaves the marks unchanged.
                        ntjc_value = Integer.valueOf(baseDataResDto.getData().get(0).getKetonuria());
                        setNtjcChecked();
                    }

                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getTodayKetonuria", "网络错误：" + errorMsg);
            }
        });
        UserSubscribe.getKetonuriaForBody(getKetonuriaReqData, onSuccessAndFaultSub);
    }

    /**
     * 设置酮体检测结果为选中
     */
    private void setNtjcChecked() {
        // Each branch clears all four cells first, so at most one cell is marked; -1 or any other
        // value changes nothing, leaving the previous marks.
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
     * 将酮体检测结果所有为未选中
     */
    private void setAllNtjcNotChecked() {
        // Plain background for every cell; the selected cell in setNtjcChecked gets a slightly
        // grey one instead.
        fl_dialog_jrtz_ntjc_01.setBackgroundColor(Color.parseColor("#ffffff"));
        fl_dialog_jrtz_ntjc_02.setBackgroundColor(Color.parseColor("#ffffff"));
        fl_dialog_jrtz_ntjc_03.setBackgroundColor(Color.parseColor("#ffffff"));
        fl_dialog_jrtz_ntjc_04.setBackgroundColor(Color.parseColor("#ffffff"));
        iv_dialog_jrtz_ntjc_checked_01.setVisibility(View.GONE);
        iv_dialog_jrtz_ntjc_checked_02.setVisibility(View.GONE);
        iv_dialog_jrtz_ntjc_checked_03.setVisibility(View.GONE);
        iv_dialog_jrtz_ntjc_checked_04.setVisibility(View.GONE);
    }

    /**
     * 记录酮体检测结果
     */
    private void recordKetonuria() {
        BaseDataReqDto<String> baseDataReqDto = new BaseDataReqDto<>();
        // The choice is sent as text, so choice 3 goes out as "3".
        baseDataReqDto.setData(ntjc_value + "");
        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recordKetonuria", result);

                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1) {
                    // Re-marks the current choice once the server accepts it; on failure the
                    // on-screen mark stays as the user left it.
                    setNtjcChecked();
                } else {
                    ToastUtils.showShort(MainAddActivity.this, "记录失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==recordKetonuria", "网络错误：" + errorMsg);
                ToastUtils.showShort(MainAddActivity.this, "记录失败，请稍后重试");
            }
        });
        UserSubscribe.recordKetonuriaForBody(baseDataReqDto, onSuccessAndFaultSub);
    }

    private void recordWeight(String weight, String date_str, BottomslipDialog dialog) {

        RecordWeightReqDto requestBean = new RecordWeightReqDto();

        // RecordWeightReqData is an inner class, so it is created through the outer request
        // object.
        RecordWeightReqDto.RecordWeightReqData recordWeightReqData = requestBean.new RecordWeightReqData();
        recordWeightReqData.setCurrentWeight(weight);
        recordWeightReqData.setRecordTime(date_str);

        requestBean.setData(recordWeightReqData);

        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                Log.i(tag + "==recordWeight", result);

                Type type = new TypeToken<BaseDataResDto<RecordWeightResData>>(){}.getType();
                BaseDataResDto<RecordWeightResData> responseBean = new Gson().fromJson(result, type);

                // On success the dialog closes, a "userInfoSubmitSuccess" event tells other
                // screens that user data changed, and a success tip is shown. On failure the
                // dialog stays open so the user can try again.
                if (responseBean.getStatus().getValue() == 1) {

                    dialog.dismiss();

                    // 通知用户信息已更新
                    SubmitUserInfoSuccessEvent submitUserInfoSuccessEvent = new SubmitUserInfoSuccessEvent();
                    submitUserInfoSuccessEvent.setWhat("userInfoSubmitSuccess");
                    EventBus.getDefault().post(submitUserInfoSuccessEvent);

                    ShowRecordWeightSuccessUtil showRecordWeightSuccessUtil = new ShowRecordWeightSuccessUtil();
                    // The fund screen opens only when the reply carries a non-empty URL, and it is
                    // given the reply's uuId as "fundId".
                    showRecordWeightSuccessUtil.setOnReceiveFundListener(new ShowRecordWeightSuccessUtil.OnReceiveFundListener() {
                        @Override
                        public void onReceiveFund() {
                            // 跳转到领取资金页面
                            if (responseBean.getData().getUrl() != null && !"".equals(responseBean.getData().getUrl())) {
                                Intent intent = new Intent(MainAddActivity.this, ReceiveFundActivity.class);
                                intent.putExtra("fundId", responseBean.getData().getUuId());
                                startActivity(intent);
                            }
                        }
                    });
                    showRecordWeightSuccessUtil.showRecordWeightSuccessTip(MainAddActivity.this, responseBean.getData());

                } else {

                    ToastUtils.showShort(MainAddActivity.this, "记录失败，请稍后重试或联系客服");

                }
            }

            @Override
            public void onFault(String errorMsg) {

                Log.i(tag + "==recordWeight", "网络错误：" + errorMsg);
                ToastUtils.showShort(MainAddActivity.this, "记录失败，请稍后重试");

            }
        });

        UserSubscribe.recordWeightForBody(requestBean, onSuccessAndFaultSub);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key closes the screen with the slide-out animation and returns false without
        // calling super, so the default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 捕获返回键
            finish();
            overridePendingTransition(R.anim.activity_static_in, R.anim.activity_below_out);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds only the menu's own views; the dialog's views are bound in showWeightRecordDialog.
     */
    private void setViews() {

        ll_main_add_clock_breakfast = (LinearLayout) findViewById(R.id.ll_main_add_clock_breakfast);
        ll_main_add_clock_lunch = (LinearLayout) findViewById(R.id.ll_main_add_clock_lunch);
        ll_main_add_clock_dinner = (LinearLayout) findViewById(R.id.ll_main_add_clock_dinner);
        ll_main_add_publish_dynamic = (LinearLayout) findViewById(R.id.ll_main_add_publish_dynamic);
        ib_main_add_close = (ImageButton) findViewById(R.id.ib_main_add_close);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_add;
    }
}
