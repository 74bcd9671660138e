/*
 * Displays the user's latest scale record: current weight, weight change, nine body indicators,
 * and a marker on a BMI colour band. On create it starts two independent requests, one for the BMI
 * standards (type 8) and one for the latest record. Each success path calls initBmiDot, which
 * hides the marker until both results are present, so whichever reply arrives second places it.
 * Tapping an indicator row goes through checkStandardAndQuota. That method fetches the standards
 * for that type on demand, remembering in-flight types in pendingStandardTypes, then opens a
 * dialog whose dot and value sit proportionally along coloured bands. Depending on intent extras
 * and AppConstant.App_Xunlianying_type, it may also start a sharing screen or show a sign-in
 * dialog. It listens on EventBus for weight-unit changes and close requests.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.AppConstant;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.bean.ActivityInfoBean;
import com.lc.galdero.bean.JoinCampBean;
import com.lc.galdero.bean.Sign7Bean;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.dialog.SignDialog;
import com.lc.galdero.entity.HotPlanBean;
import com.lc.galdero.eventbus.AutoEnterSteelyardPageEvent;
import com.lc.galdero.eventbus.ChangeWeightUnitEvent;
import com.lc.galdero.eventbus.MessageChengRecordClose;
import com.lc.galdero.fragment.MainFirstFragment;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.weightScale.WeightScaleResDto;
import com.lc.galdero.net.netbean.weightScale.WeightScaleStandardDetailEntity;
import com.lc.galdero.net.netbean.weightScale.WeightScaleStandardGoalResDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netsubscribe.WeightScaleSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.DecimalUtil;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.HealthQuotaStandardColorUtil;
import com.lc.galdero.util.JsonUtils;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//体脂页
public class SteelyardBodyActivity extends BaseActivity {

    /**
     * Prefix for every Log.i call in this class; each request appends its own method name to it.
     */
    private String tag = "SteelyardBodyActivity";

    /**
     * Latest record from getHealthQuota. It stays null until a status-1 reply arrives, and also if
     * that reply carries no data. checkStandardAndQuota, initWeightInfo, initHealthQuotaInfo and
     * initBmiDot all read it.
     */
    private WeightScaleResDto healthQuotaInfo;
    /**
     * Standards per indicator type 1 to 9, filled only by a successful getStandardAndGoal. Each
     * stored list is non-empty, has a colour on every entry, and has a first min of 0. A present
     * key is what allows the dialog for that type to open.
     */
    private Map<Integer, List<WeightScaleStandardDetailEntity>> standardListMap = new HashMap<>();
    /**
     * Set once a status-1 reply has been parsed. It separates "record still loading" from "loaded
     * but empty" when healthQuotaInfo is null.
     */
    private boolean getHealthQuota_success = false;
    /**
     * Types whose on-demand standards request is in flight, so repeated taps do not send duplicate
     * requests. A type is removed on both success and fault, so a later tap can retry.
     */
    private List<Integer> pendingStandardTypes = new ArrayList<>();

    private ImageButton ib_steelyard_body_back;
    private TextView tv_steelyard_body_weight;
    private TextView tv_steelyard_body_unit;
    private TextView tv_steelyard_body_change_remind;
    private View view_steelyard_body_dot_left;
    private View view_steelyard_body_dot;
    private View view_steelyard_body_dot_right;
    private LinearLayout ll_steelyard_body_quota_term_zhifang;
    private TextView tv_steelyard_body_quota_term_zhifang;
    private LinearLayout ll_steelyard_body_quota_term_shuifen;
    private TextView tv_steelyard_body_quota_term_shuifen;
    private LinearLayout ll_steelyard_body_quota_term_jirou;
    private TextView tv_steelyard_body_quota_term_jirou;
    private LinearLayout ll_steelyard_body_quota_term_kaluli;
    private TextView tv_steelyard_body_quota_term_kaluli;
    private LinearLayout ll_steelyard_body_quota_term_guge;
    private TextView tv_steelyard_body_quota_term_guge;
    private LinearLayout ll_steelyard_body_quota_term_shentinianling;
    private TextView tv_steelyard_body_quota_term_shentinianling;
    private LinearLayout ll_steelyard_body_quota_term_neizangzhifang;
    private TextView tv_steelyard_body_quota_term_neizangzhifang;
    private LinearLayout ll_steelyard_body_quota_term_bmi;
    private TextView tv_steelyard_body_quota_term_bmi;
    private LinearLayout ll_steelyard_body_quota_term_danbaizhi;
    private TextView tv_steelyard_body_quota_term_danbaizhi;


    /**
     * One dialog instance reused for every sign-in prompt; the guards in getSign7 stop it being
     * shown while it is already attached.
     */
    SignDialog signDialog = new SignDialog();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_steelyard_body;
    }

    /**
     * The order matters: views must be bound before any network callback can touch them, and
     * listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the two @Subscribe handlers below; onDestroy unregisters them so the bus does
        // not keep a finished activity.
        EventBus.getDefault().register(this);

        setViews();

        // Operate 1 means the reply only refreshes the BMI marker under the weight; it never opens
        // a dialog.
        getStandardAndGoal(8, 1);//获取默认的体质指标--温馨提示和标准【BMI】

        // Runs concurrently with the BMI standards request; the two replies can arrive in either
        // order.
        getHealthQuota();//获取体质各项指标

        Intent intent = getIntent();

        // All three extras have defaults (false, 0, 0.0). time and loseWeight are only forwarded
        // to the sharing screens below, and sign7 decides whether the sign-in status is requested
        // at all.
        isSign7 = intent.getBooleanExtra("sign7",false);
        time = intent.getLongExtra("time",0);
        loseWeight = intent.getDoubleExtra("loseWeight",0.0);
        if (isSign7){
            getSign7();
        }
        // The empty-string case is checked but does nothing, so no sharing screen opens.
        if (AppConstant.App_Xunlianying_type.equals("")){

        }

        // The type is compared as a string; "1", "2" and "3" each start a different sharing
        // screen, forwarding the extras. This activity keeps creating underneath, and its own
        // requests continue.
        if (AppConstant.App_Xunlianying_type.equals("1")){
            Intent intent2 = new Intent(this, ShareTrain48RecordActivity.class);
            intent2.putExtra("loseWeight",loseWeight);
            intent2.putExtra("time",time);
            startActivity(intent2);
        }

        if (AppConstant.App_Xunlianying_type.equals("2")){
            Intent intent2 = new Intent(this, ShareTrain14RecordActivity.class);
            intent2.putExtra("loseWeight",loseWeight);
            intent2.putExtra("time",time);
            startActivity(intent2);
        }

        if (AppConstant.App_Xunlianying_type.equals("3")){
            Intent intent2 = new Intent(this, ShareTrain2RecordActivity.class);
            intent2.putExtra("loseWeight",loseWeight);
            intent2.putExtra("time",time);
            startActivity(intent2);
        }

        // Attached after the views exist and after the requests start; taps made before replies
        // arrive are handled by the pending and loading checks.
        setListeners();
    }
    /**
     * Declared after onCreate but still ordinary fields, initialised at construction before
     * onCreate reads the intent into them.
     */
    private long time = 0;
    private double loseWeight = 0;
    boolean isSign7 = false;

    /**
     * Each row is bound to a fixed type number. That same number selects the getter in
     * checkQuotaTerm, the palette in getStandardAndGoal, the title and unit in
     * showHealthQuotaDialog, and the text field in initHealthQuotaInfo.
     */
    private void setListeners() {
        ib_steelyard_body_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close event is posted before finishing so other subscribers can react while
                // this screen goes away.
                MessageChengRecordClose messageChengRecordClose = new MessageChengRecordClose();
                EventBus.getDefault().post(messageChengRecordClose);
                finish();
            }
        });
        // Type 1, the fat row.
        ll_steelyard_body_quota_term_zhifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStandardAndQuota(1);
            }
        });
        // Type 2, the water row.
        ll_steelyard_body_quota_term_shuifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStandardAndQuota(2);
            }
        });
        // Type 3, the muscle row.
        ll_steelyard_body_quota_term_jirou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStandardAndQuota(3);
            }
        });
        // Type 4, the calorie row, shown in the dialog as basal metabolism.
        ll_steelyard_body_quota_term_kaluli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStandardAndQuota(4);
            }
        });
        // Type 5, the skeleton row.
        ll_steelyard_body_quota_term_guge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStandardAndQuota(5);
            }
        });
        // Type 6, the body-age row, which shows the real age in its dialog.
        ll_steelyard_body_quota_term_shentinianling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStandardAndQuota(6);
            }
        });
        // Type 7, the visceral-fat row.
        ll_steelyard_body_quota_term_neizangzhifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStandardAndQuota(7);
            }
        });
        // Type 8, the BMI row, whose standards are usually already cached by the request in
        // onCreate.
        ll_steelyard_body_quota_term_bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStandardAndQuota(8);
            }
        });
        // Type 9, the protein row.
        ll_steelyard_body_quota_term_danbaizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkStandardAndQuota(9);
            }
        });
    }

    /**
     * Works in two phases: standards first, then the record. With no cached standards, it requests
     * them with operate 2, and that success calls this method again with the map filled. For
     * example, a first tap on fat adds 1 to pending and sends the request; the reply removes 1,
     * caches the list and re-enters here, now reaching checkQuotaTerm.
     */
    private void checkStandardAndQuota(int type) {
        if (standardListMap.get(type) == null) {
            // A repeated tap while the request is in flight is ignored, and nothing is shown until
            // the reply arrives.
            if (!pendingStandardTypes.contains(type)) {
                pendingStandardTypes.add(type);
                getStandardAndGoal(type, 2);
            }
        } else {
            // The standards exist but the record does not, so a toast explains the state instead
            // of opening a dialog.
            if (healthQuotaInfo == null) {
                // The flag lets the user see "no record" rather than "loading" once the record
                // request has finished with empty data.
                if (getHealthQuota_success) {
                    ToastUtils.showShort(SteelyardBodyActivity.this, "暂无身体指标数据记录");
                } else {
                    ToastUtils.showShort(SteelyardBodyActivity.this, "正在获取身体指标数据,请稍后");
                }
                return;
            }
            checkQuotaTerm(type);
        }
    }


    /**
     * Picks the getter for the type. A null value opens the dialog without a record, and the -1
     * passed then is never read. A non-null value is converted through string concatenation and
     * Float.parseFloat, so 23.5 becomes "23.5" and then 23.5f. Types outside 1 to 9 do nothing.
     */
    private void checkQuotaTerm(int type) {
        //每个if判断有没有最新的测量纪录,有测量纪录则传入最新纪录的值
        if (type == 1) {//脂肪--1
            if (healthQuotaInfo.getFat() == null) {
                showHealthQuotaDialog(type, false, -1);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getFat() + ""));
            }
        } else if (type == 2) {//水分--2
            if (healthQuotaInfo.getWater() == null) {
                showHealthQuotaDialog(type, false, -1);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getWater() + ""));
            }
        } else if (type == 3) {//肌肉--3
            if (healthQuotaInfo.getMuscle() == null) {
                showHealthQuotaDialog(type, false, -1);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getMuscle() + ""));
            }
        } else if (type == 4) {//卡路里--4
            if (healthQuotaInfo.getCalorie() == null) {
                showHealthQuotaDialog(type, false, -1);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getCalorie() + ""));
            }
        } else if (type == 5) {//骨骼--5
            if (healthQuotaInfo.getSkeleton() == null) {
                showHealthQuotaDialog(type, false, -1);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getSkeleton() + ""));
            }
        } else if (type == 6) {//身体年龄--6
            if (healthQuotaInfo.getBodyAge() == null) {
                showHealthQuotaDialog(type, false, -1);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getBodyAge() + ""));
            }
        } else if (type == 7) {//内脏脂肪--7
            if (healthQuotaInfo.getVisceralFat() == null) {
                showHealthQuotaDialog(type, false, -1);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getVisceralFat() + ""));
            }
        } else if (type == 8) {//bmi--8
            if (healthQuotaInfo.getBmi() == null) {
                showHealthQuotaDialog(type, false, -1);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getBmi() + ""));
            }
        } else if (type == 9) {//蛋白质--9
            if (healthQuotaInfo.getProtein() == null) {
                showHealthQuotaDialog(type, false, -1);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getProtein() + ""));
            }
        }
    }

    /**
     * Fetches the standard bands for one indicator type. Operate 1 refreshes the BMI marker, and
     * operate 2 resumes a tap through checkStandardAndQuota. The reply is parsed with Gson into
     * BaseDataResDto, and only status 1 changes any state.
     */
    private void getStandardAndGoal(final int type, final int operate) {//获取指标温馨提示和颜色卡尺
        BaseReqDto<Integer> baseInputDto = new BaseReqDto<>();
        baseInputDto.setData(type);
        WeightScaleSubscribe.standardAndGoalForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getStandardAndGoal", result);
                // The pending entry is cleared before parsing, so a non-1 status does not leave
                // the type blocked; the next tap will request again.
                if (operate == 2) {
                    // Integer.valueOf makes this List.remove(Object); a plain int would call
                    // remove(int index) and remove by position instead.
                    pendingStandardTypes.remove(Integer.valueOf(type));
                }
                Type mType = new TypeToken<BaseDataResDto<WeightScaleStandardGoalResDto>>() {
                }.getType();
                BaseDataResDto<WeightScaleStandardGoalResDto> baseDataResDto = new Gson().fromJson(result, mType);
                // Any other status stores nothing and shows nothing, so a tap that triggered this
                // request simply produces no dialog.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    List<WeightScaleStandardDetailEntity> standardList = baseDataResDto.getData().getStandards();
                    // Each indicator type has its own palette in HealthQuotaStandardColorUtil,
                    // applied to bands in index order.
                    List<String> colorList;
                    if (type == 1) {//脂肪--1
                        colorList = HealthQuotaStandardColorUtil.zhifangColorList;
                    } else if (type == 2) {//水分--2
                        colorList = HealthQuotaStandardColorUtil.shuifenColorList;
                    } else if (type == 3) {//肌肉--3
                        colorList = HealthQuotaStandardColorUtil.jirouColorList;
                    } else if (type == 4) {//卡路里--4
                        colorList = HealthQuotaStandardColorUtil.kaluliColorList;
                    } else if (type == 5) {//骨骼--5
                        colorList = HealthQuotaStandardColorUtil.gugeColorList;
                    } else if (type == 6) {//身体年龄--6
                        colorList = HealthQuotaStandardColorUtil.shentinianlingColorList;
                    } else if (type == 7) {//内脏脂肪--7
                        colorList = HealthQuotaStandardColorUtil.neizangzhifangColorList;
                    } else if (type == 8) {//bmi--8
                        colorList = HealthQuotaStandardColorUtil.bmiColorList;
                    } else if (type == 9) {//蛋白质--9
                        colorList = HealthQuotaStandardColorUtil.danbaizhiColorList;
                    } else {
                        colorList = new ArrayList<>();
                        colorList.add("#bb53fb");//默认紫色
                    }
                    // A null list from the server is treated like an empty one.
                    if (standardList == null) {
                        standardList = new ArrayList<>();
                    }
                    // An empty list becomes one band starting at 0 with a fixed colour. The dialog
                    // then shows a single full-width strip, and every value falls into it.
                    if (standardList.size() == 0) {//如若返回0个标准值，补上一个“正常”标准
                        WeightScaleStandardDetailEntity standardEntity = new WeightScaleStandardDetailEntity();
                        standardEntity.setUuId(100);
                        standardEntity.setStandardId(type);
                        standardEntity.setMin(0.0);
                        standardEntity.setName("正常");
                        standardEntity.setRemark("正常");
                        standardEntity.setColorCode("#26dfbe");//正常色
                        standardList.add(standardEntity);
                    } else {
                        // Server colours are overwritten by the palette, cycling when there are
                        // more bands than colours. For example, a palette of 3 and 5 bands gives
                        // colour indexes 0, 1, 2, 0, 1.
                        for (int i = 0; i < standardList.size(); i++) {
                            standardList.get(i).setColorCode(colorList.get(i % colorList.size()));//动态配置color
                        }
                        // Band i spans from its min to the next band's min, so forcing the first
                        // min to 0 makes the first band start at zero.
                        standardList.get(0).setMin(0.0);//第一个标准的min值设为0
                    }
                    // The list is cached before any dispatch, so the re-entry into
                    // checkStandardAndQuota finds it; a later reply for the same type replaces it.
                    standardListMap.put(type, standardList);
                    // With operate 1 only the BMI marker is refreshed; if the record has not
                    // arrived yet, initBmiDot hides the marker and getHealthQuota will call it
                    // again.
                    if (operate == 1) {
                        initBmiDot();//这里单独判断下bmi温度适宜区，用于更改体重下面的一条
                    } else if (operate == 2) {
                        checkStandardAndQuota(type);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                if (operate == 2) {
                    pendingStandardTypes.remove(Integer.valueOf(type));
                }
                Log.i(tag + "==getStandardAndGoal", "网络错误：" + errorMsg);
            }
        }));
    }


    /**
     * Builds and shows the indicator dialog. Its precondition is that standardListMap holds the
     * type; it is only reached through checkStandardAndQuota after that check. With a record, it
     * draws one coloured strip and one name label per band, then positions the dot and value.
     * Without one, it only shows a tip.
     */
    private void showHealthQuotaDialog(int type, boolean isHasRecord, float curValue) {
        String title;
        String unit;
        if (type == 1) {//脂肪--1
            title = "脂肪指数";
            unit = "%";
        } else if (type == 2) {//水分--2
            title = "水分指数";
            unit = "%";
        } else if (type == 3) {//肌肉--3
            title = "肌肉指数";
            unit = "%";
        } else if (type == 4) {//卡路里--4
            title = "基础代谢";
            unit = "cal";
        } else if (type == 5) {//骨骼--5
            title = "骨骼数值";
            unit = "";
        } else if (type == 6) {//身体年龄--6
            title = "身体年龄";
            unit = "岁";
        } else if (type == 7) {//内脏脂肪--7
            title = "内脏脂肪";
            unit = "";
        } else if (type == 8) {//bmi--8
            title = "BMI指数";
            unit = "";
        } else if (type == 9) {//蛋白质--9
            title = "蛋白质指数";
            unit = "%";
        } else {
            title = "";
            unit = "";
        }
        // Non-null here, and non-empty because getStandardAndGoal never stores an empty list.
        final List<WeightScaleStandardDetailEntity> standardList = standardListMap.get(type);
        View view = LayoutInflater.from(SteelyardBodyActivity.this).inflate(R.layout.dialog_center_health_quota_term, null);
        final CenterDialog dialog = new CenterDialog(SteelyardBodyActivity.this).builder(view);
        TextView tv_dialog_health_quota_term_title = (TextView) view.findViewById(R.id.tv_dialog_health_quota_term_title);
        final TextView tv_dialog_health_quota_term_value = (TextView) view.findViewById(R.id.tv_dialog_health_quota_term_value);
        final LinearLayout ll_dialog_health_quota_term_strip_parent = (LinearLayout) view.findViewById(R.id.ll_dialog_health_quota_term_strip_parent);
        final View view_dialog_health_quota_term_dot = view.findViewById(R.id.view_dialog_health_quota_term_dot);
        LinearLayout ll_dialog_health_quota_term_name_parent = (LinearLayout) view.findViewById(R.id.ll_dialog_health_quota_term_name_parent);
        LinearLayout ll_dialog_health_quota_term_real_age = (LinearLayout) view.findViewById(R.id.ll_dialog_health_quota_term_real_age);
        TextView tv_dialog_health_quota_term_real_age = (TextView) view.findViewById(R.id.tv_dialog_health_quota_term_real_age);
        TextView tv_dialog_health_quota_term_tip = (TextView) view.findViewById(R.id.tv_dialog_health_quota_term_tip);
        Button btn_dialog_health_quota_term_link_now = (Button) view.findViewById(R.id.btn_dialog_health_quota_term_link_now);
        Button btn_dialog_health_quota_term_link_already = (Button) view.findViewById(R.id.btn_dialog_health_quota_term_link_already);
        ImageButton ib_dialog_health_quota_term_close = (ImageButton) view.findViewById(R.id.ib_dialog_health_quota_term_close);
        tv_dialog_health_quota_term_title.setText(title);
        // Which link button shows depends on whether the stored steelyard value is empty: empty
        // offers SteelyardLinkActivity, otherwise SteelyardRecordActivity.
        if ("".equals(SPInit.getSteelyard(this))) {
            btn_dialog_health_quota_term_link_now.setVisibility(View.VISIBLE);
            btn_dialog_health_quota_term_link_already.setVisibility(View.GONE);
        } else {
            btn_dialog_health_quota_term_link_now.setVisibility(View.GONE);
            btn_dialog_health_quota_term_link_already.setVisibility(View.VISIBLE);
        }

        // The strip parent and the name parent receive one child per band, in list order, so strip
        // i and label i share the colour of band i.
        if (isHasRecord) {//true:最新测量纪录有数据值
            for (int i = 0; i < standardList.size(); i++) {
                LayoutInflater layoutInflater = LayoutInflater.from(SteelyardBodyActivity.this);
                View temp = layoutInflater.inflate(R.layout.slip_dialog_health_quota_term_strip, null);
                LinearLayout ll_dialog_health_quota_term_strip_root = (LinearLayout) temp.findViewById(R.id.ll_dialog_health_quota_term_strip_root);
                View view_dialog_health_quota_term_strip = ll_dialog_health_quota_term_strip_root.findViewById(R.id.view_dialog_health_quota_term_strip);
                // Each strip and label is detached from its inflated root first, because Android
                // refuses addView for a view that already has a parent.
                ll_dialog_health_quota_term_strip_root.removeView(view_dialog_health_quota_term_strip);
                // Every strip gets its own drawable, so changing corners on the first and last
                // strips below cannot affect the others.
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setCornerRadius(0);
                drawable.setColor(Color.parseColor(standardList.get(i).getColorCode()));
                view_dialog_health_quota_term_strip.setBackground(drawable);
                ll_dialog_health_quota_term_strip_parent.addView(view_dialog_health_quota_term_strip);

                LayoutInflater layoutInflater1 = LayoutInflater.from(SteelyardBodyActivity.this);
                View temp1 = layoutInflater1.inflate(R.layout.slip_dialog_health_quota_term_name, null);
                LinearLayout ll_dialog_health_quota_term_name_root = (LinearLayout) temp1.findViewById(R.id.ll_dialog_health_quota_term_name_root);
                TextView tv_dialog_health_quota_term_name = (TextView) ll_dialog_health_quota_term_name_root.findViewById(R.id.tv_dialog_health_quota_term_name);
                ll_dialog_health_quota_term_name_root.removeView(tv_dialog_health_quota_term_name);
                tv_dialog_health_quota_term_name.setText(standardList.get(i).getName());
                tv_dialog_health_quota_term_name.setTextColor(Color.parseColor(standardList.get(i).getColorCode()));
                ll_dialog_health_quota_term_name_parent.addView(tv_dialog_health_quota_term_name);
            }

            //处理一下圆角效果
            final int mRadius = DensityUtils.dp2px(SteelyardBodyActivity.this, 2.5f);

            // There is always at least one child, since the list is non-empty. A single strip gets
            // all corners rounded. Otherwise setCornerRadii takes x,y pairs in the order top-left,
            // top-right, bottom-right, bottom-left, rounding the left edge of the first strip and
            // the right edge of the last.
            int childCount = ll_dialog_health_quota_term_strip_parent.getChildCount();
            if (childCount == 1) {
                GradientDrawable drawable = (GradientDrawable) ll_dialog_health_quota_term_strip_parent.getChildAt(0).getBackground();
                drawable.setCornerRadius(mRadius);
            } else {
                GradientDrawable drawable0 = (GradientDrawable) ll_dialog_health_quota_term_strip_parent.getChildAt(0).getBackground();
                drawable0.setCornerRadii(new float[]{mRadius, mRadius, 0, 0, 0, 0, mRadius, mRadius});
                GradientDrawable drawable1 = (GradientDrawable) ll_dialog_health_quota_term_strip_parent.getChildAt(childCount - 1).getBackground();
                drawable1.setCornerRadii(new float[]{0, 0, mRadius, mRadius, mRadius, mRadius, 0, 0});
            }

            // Finds the band holding curValue and turns its position into left and right weights.
            // leftF plus rightF always equals the band count times the found band's range, so the
            // dot sits at the fraction leftF / (leftF + rightF) of the bar, with the bar treated
            // as n equal bands. For example, with mins 0, 10, 20, 30 and a value of 15, the index
            // is 1, the range is 10, leftF = 5 + 10 = 15 and rightF = 5 + 20 = 25, giving 0.375.
            int listSize = standardList.size();
            int finalDotPosition = 0;
            float leftF = 0;
            float rightF = 0;
            for (int i = 1; i <= listSize; i++) {
                // A value not below any later min falls into the last band and is centred in it.
                // With n bands, the fraction is (2n - 1) / 2n, so 7/8 for four. A single-band list
                // always takes this branch, giving 1/1, the middle.
                if (i == listSize) {//小于区间里面判断不到的就默认落在最后标准区间
                    finalDotPosition = listSize - 1;
                    leftF = listSize * 2 - 1;
                    rightF = 1;
                    break;
                }
                // Scanning continues while the value is at or above the next band's min, so the
                // first min that exceeds the value ends the search.
                if (!(curValue < standardList.get(i).getMin())) {
                    continue;
                }
                finalDotPosition = i - 1;
                float rangeValue = (float) (standardList.get(i).getMin() - standardList.get(finalDotPosition).getMin());
                leftF = (curValue - Float.parseFloat(standardList.get(finalDotPosition).getMin() + ""));
                leftF = leftF + finalDotPosition * rangeValue;
                rightF = (Float.parseFloat(standardList.get(i).getMin() + "") - curValue);
                rightF = rightF + (listSize - i) * rangeValue;
                break;
            }


            ((GradientDrawable) view_dialog_health_quota_term_dot.getBackground()).setColor(Color.parseColor(standardList.get(finalDotPosition).getColorCode()));
            // The value is printed with Java's float formatting, so 22 shows as "22.0" followed by
            // the unit.
            tv_dialog_health_quota_term_value.setText(curValue + unit);
            tv_dialog_health_quota_term_value.setTextColor(Color.parseColor(standardList.get(finalDotPosition).getColorCode()));
            final float finalLeftF1 = leftF;
            final float finalRightF1 = rightF;
            // The work is posted so it runs after layout, when getWidth returns real sizes. Each
            // margin is the bar width times the fraction, minus half the view's width, clamped so
            // the view stays inside the bar. For example, a 400px bar, fraction 0.375 and a 60px
            // value give 150 - 30 = 120.
            ll_dialog_health_quota_term_strip_parent.post(new Runnable() {
                @Override
                public void run() {
                    int parentViewWidth = ll_dialog_health_quota_term_strip_parent.getWidth();//測量其的寬度
                    int valueViewWidth = tv_dialog_health_quota_term_value.getWidth();
                    int dotViewWidth = view_dialog_health_quota_term_dot.getWidth();
                    int topValueMarginLeft = (int) (parentViewWidth * finalLeftF1 / (finalLeftF1 + finalRightF1) - valueViewWidth / 2);
                    topValueMarginLeft = topValueMarginLeft > (parentViewWidth - valueViewWidth) ? (parentViewWidth - valueViewWidth) : topValueMarginLeft;
                    topValueMarginLeft = topValueMarginLeft < 0 ? 0 : topValueMarginLeft;
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) tv_dialog_health_quota_term_value.getLayoutParams();
                    layoutParams1.setMargins(topValueMarginLeft, 0, 0, 0);
                    tv_dialog_health_quota_term_value.setLayoutParams(layoutParams1);

                    int dotViewMarginLeft = (int) (parentViewWidth * finalLeftF1 / (finalLeftF1 + finalRightF1) - dotViewWidth / 2);
                    dotViewMarginLeft = dotViewMarginLeft > (parentViewWidth - dotViewWidth) ? (parentViewWidth - dotViewWidth) : dotViewMarginLeft;
                    dotViewMarginLeft = dotViewMarginLeft < 0 ? 0 : dotViewMarginLeft;
                    LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) view_dialog_health_quota_term_dot.getLayoutParams();
                    layoutParams2.setMargins(dotViewMarginLeft, 0, 0, 0);
                    view_dialog_health_quota_term_dot.setLayoutParams(layoutParams2);
                }
            });
            // Body age shows no band remark; the real-age row set up below takes its place.
            if (type == 6) {//身体年龄--6
                tv_dialog_health_quota_term_tip.setText("");
            } else {
                tv_dialog_health_quota_term_tip.setText(standardList.get(finalDotPosition).getRemark());
            }

        } else {
            // Without a record, no strips or labels are added and the dot is left where the layout
            // put it; only the tip explains that data is missing.
            tv_dialog_health_quota_term_tip.setText("暂无数据，需要连接禾川智能电子秤获取数据");
        }


        // For body age, the band names are hidden and the user's actual age is shown instead, if
        // user info is loaded.
        if (type == 6) {//身体年龄--6
            ll_dialog_health_quota_term_real_age.setVisibility(View.VISIBLE);
            ll_dialog_health_quota_term_name_parent.setVisibility(View.GONE);
            if (MyApplication.curUserInfo != null) {
                //计算年龄
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String curDate = sdf.format(new Date());//yyyyMMdd
                //生日
                String birthDate = sdf.format(new Date(MyApplication.curUserInfo.getBirth()));
                int curYear = Integer.parseInt(curDate.substring(0, 4));
                int yearBirth = Integer.parseInt(birthDate.substring(0, 4));
                int curMonthAndDay = Integer.parseInt(curDate.substring(4));
                int birthMonthAndDay = Integer.parseInt(birthDate.substring(4));
                int age = curYear - yearBirth;
                if (birthMonthAndDay > curMonthAndDay) {
                    age--;
                }
                // A birth date in the future would give a negative age, so it is clamped to 0.
                age = age < 0 ? 0 : age;
                tv_dialog_health_quota_term_real_age.setText(age + "");
            }
        } else {
            ll_dialog_health_quota_term_real_age.setVisibility(View.GONE);
            ll_dialog_health_quota_term_name_parent.setVisibility(View.VISIBLE);
        }


        // Both link buttons dismiss the dialog, start the next screen, then finish this one, so
        // back does not return here.
        btn_dialog_health_quota_term_link_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(SteelyardBodyActivity.this, SteelyardLinkActivity.class);
                startActivity(intent);
                finish();
            }
        });
        btn_dialog_health_quota_term_link_already.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(SteelyardBodyActivity.this, SteelyardRecordActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ib_dialog_health_quota_term_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Places the marker under the weight using the same band search and weight formula as the
     * dialog. Instead of pixel margins, it sets layout weights on the spacer views either side of
     * the dot. It needs both the BMI standards and a record with a BMI, so each network reply
     * calls it and only the later one can show the marker.
     */
    private void initBmiDot() {//bmi--8
        List<WeightScaleStandardDetailEntity> standardList = standardListMap.get(8);
        if (standardList == null || healthQuotaInfo == null || healthQuotaInfo.getBmi() == null) {
            view_steelyard_body_dot.setVisibility(View.GONE);
            return;
        }
        view_steelyard_body_dot.setVisibility(View.VISIBLE);
        float curBmi = Float.parseFloat(healthQuotaInfo.getBmi() + "");
        int listSize = standardList.size();
        for (int i = 1; i <= listSize; i++) {
            if (i == listSize) {//不小于任何区间下限则落在最后标准区间
                ((GradientDrawable) view_steelyard_body_dot.getBackground()).setColor(Color.parseColor(standardList.get(listSize - 1).getColorCode()));
                // Not below any later min: the dot takes the last band's colour and weights 2n - 1
                // and 1, splitting the row the same way as the dialog's last-band case.
                view_steelyard_body_dot_left.setLayoutParams(new LinearLayout.LayoutParams(1, 0, listSize * 2 - 1));
                view_steelyard_body_dot_right.setLayoutParams(new LinearLayout.LayoutParams(1, 0, 1));
                break;
            }
            // The first min above the BMI selects band i - 1. For example, with mins 0, 10, 20 and
            // a BMI of 25, no min exceeds it, so the search ends in the last-band branch at i ==
            // 3.
            if (curBmi < standardList.get(i).getMin()) {
                Log.i("BmiDot", "====" + i);
                ((GradientDrawable) view_steelyard_body_dot.getBackground()).setColor(Color.parseColor(standardList.get(i - 1).getColorCode()));
                float rangeValue = (float) (standardList.get(i).getMin() - standardList.get(i - 1).getMin());
                float leftF = (curBmi - Float.parseFloat(standardList.get(i - 1).getMin() + ""));
                leftF = leftF + (i - 1) * rangeValue;
                float rightF = (Float.parseFloat(standardList.get(i).getMin() + "") - curBmi);
                rightF = rightF + (listSize - i) * rangeValue;
                view_steelyard_body_dot_left.setLayoutParams(new LinearLayout.LayoutParams(1, 0, leftF));
                view_steelyard_body_dot_right.setLayoutParams(new LinearLayout.LayoutParams(1, 0, rightF));
                break;
            }
        }
    }


    /**
     * Requests the latest record. Status 1 stores it, sets the loaded flag, and refreshes the
     * weight, indicator texts and BMI marker in that order. Status 15 shows the server's own
     * message, other statuses a generic toast, and network faults a retry toast. Only status 1
     * changes any state.
     */
    private void getHealthQuota() {
        WeightScaleSubscribe.latestRecordForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getHealthQuota", result);
                Type mType = new TypeToken<BaseDataResDto<WeightScaleResDto>>() {
                }.getType();
                BaseDataResDto<WeightScaleResDto> baseDataResDto = new Gson().fromJson(result, mType);
                if (baseDataResDto.getStatus().getValue() == 1) {
                    // The flag is set even when data is null, so taps then report that no record
                    // exists instead of waiting forever.
                    getHealthQuota_success = true;
                    healthQuotaInfo = baseDataResDto.getData();
                    initWeightInfo();
                    initHealthQuotaInfo();
                    initBmiDot();//这里单独判断下bmi温度适宜区，用于更改体重下面的一条
                } else if (baseDataResDto.getStatus().getValue() == 15) {
                    ToastUtils.showShort(SteelyardBodyActivity.this, baseDataResDto.getMessage());
                } else {
                    ToastUtils.showShort(SteelyardBodyActivity.this, "获取数据失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getHealthQuota", "网络错误：" + errorMsg);
                ToastUtils.showShort(SteelyardBodyActivity.this, "获取数据失败，请稍后重试");
            }
        }));
    }

    /**
     * Renders the weight and the change message in the unit chosen in SPInit, where 1 means 斤 and
     * anything else 公斤. The value is trimmed with DecimalUtil.cutDotDecimal(2, ...), and for 斤 it
     * is doubled through Arith.multiplys, so 60.5 公斤 shows as 121.0 斤. It is called again whenever
     * the unit changes.
     */
    private void initWeightInfo() {
        // With no record, a no-data text is shown but the unit label still follows the current
        // setting.
        if (healthQuotaInfo == null) {
            tv_steelyard_body_weight.setText("暂无数据");
            if (SPInit.getWeightUnit(this) == 1) {//斤
                tv_steelyard_body_unit.setText("斤");
            } else {//公斤(默认)
                tv_steelyard_body_unit.setText("公斤");
            }
            return;
        }
        double curWeight = DecimalUtil.cutDotDecimal(2, healthQuotaInfo.getCurrentWeight());
        String weightUnit;
        if (SPInit.getWeightUnit(this) == 1) {//斤 1
            curWeight = Arith.multiplys(2, curWeight, 2);//转斤
            weightUnit = "斤";
        } else {//公斤 0
            weightUnit = "公斤";
        }
        tv_steelyard_body_weight.setText(curWeight + "");
        tv_steelyard_body_unit.setText(weightUnit);

        // A null change leaves the message blank. Otherwise the sign picks the wording and the
        // absolute value is printed, so -1.2 公斤 in 斤 becomes -2.4 and shows a loss of 2.4斤. Zero
        // gets the no-change text.
        if (healthQuotaInfo.getLoseWeight() == null) {
            tv_steelyard_body_change_remind.setText("");
        } else {
            double loseW = healthQuotaInfo.getLoseWeight();
            if (SPInit.getWeightUnit(this) == 1) {//斤 1
                loseW = Arith.multiplys(2, loseW, 2);
            }
            double loseW_abs = Math.abs(loseW);
            if (loseW == 0) {
                tv_steelyard_body_change_remind.setText("体重无变化");
            } else if (loseW > 0) {
                tv_steelyard_body_change_remind.setText("这次测量体重增加" + loseW_abs + weightUnit);
            } else {
                tv_steelyard_body_change_remind.setText("恭喜您这次测量体重减去" + loseW_abs + weightUnit);
            }
        }
    }

    /**
     * Only non-null fields are written, so a missing value keeps whatever text the layout gives
     * that row. The suffixes match the dialog units: % for fat, water, muscle and protein, cal for
     * calories, none for the rest.
     */
    private void initHealthQuotaInfo() {
        if (healthQuotaInfo == null) {
            return;
        }
        if (healthQuotaInfo.getFat() != null) {//脂肪--1
            tv_steelyard_body_quota_term_zhifang.setText(healthQuotaInfo.getFat() + "%");
        }
        if (healthQuotaInfo.getWater() != null) {//水分--2
            tv_steelyard_body_quota_term_shuifen.setText(healthQuotaInfo.getWater() + "%");
        }
        if (healthQuotaInfo.getMuscle() != null) {//肌肉--3
            tv_steelyard_body_quota_term_jirou.setText(healthQuotaInfo.getMuscle() + "%");
        }
        if (healthQuotaInfo.getCalorie() != null) {//卡路里--4
            tv_steelyard_body_quota_term_kaluli.setText(healthQuotaInfo.getCalorie() + "cal");
        }
        if (healthQuotaInfo.getSkeleton() != null) {//骨骼--5
            tv_steelyard_body_quota_term_guge.setText("" + healthQuotaInfo.getSkeleton());
        }
        if (healthQuotaInfo.getBodyAge() != null) {//身体年龄--6
            tv_steelyard_body_quota_term_shentinianling.setText("" + healthQuotaInfo.getBodyAge());
        }
        if (healthQuotaInfo.getVisceralFat() != null) {//内脏脂肪--7
            tv_steelyard_body_quota_term_neizangzhifang.setText("" + healthQuotaInfo.getVisceralFat());
        }
        if (healthQuotaInfo.getBmi() != null) {//bmi--8
            tv_steelyard_body_quota_term_bmi.setText("" + healthQuotaInfo.getBmi());
        }
        if (healthQuotaInfo.getProtein() != null) {//蛋白质--9
            tv_steelyard_body_quota_term_danbaizhi.setText(healthQuotaInfo.getProtein() + "%");
        }
    }

    /**
     * Only the weight section depends on the unit, so only initWeightInfo is rerun; indicator
     * texts and the BMI marker are unaffected.
     */
    @Subscribe
    public void onEventMainThread(ChangeWeightUnitEvent messageEvent) {//切换体重单位--公斤/斤
        if (messageEvent.getWhat().equals("changeWeightUnitFinish")) {
            initWeightInfo();
        }
    }

    /**
     * Closes this screen when another screen asks for the scale page to be entered again.
     */
    @Subscribe
    public void onEventMainThread(AutoEnterSteelyardPageEvent messageEvent) {
        if (messageEvent.getWhat().equals("autoEnterSteelyardPage")) {
            finish();
        }
    }

    /**
     * Unregistered before the superclass teardown, so no event can reach views being destroyed.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Binds every view field. This must run before setListeners and before any network callback,
     * since those dereference the fields without null checks.
     */
    private void setViews() {
        ib_steelyard_body_back = (ImageButton) findViewById(R.id.ib_steelyard_body_back);
        tv_steelyard_body_weight = (TextView) findViewById(R.id.tv_steelyard_body_weight);
        tv_steelyard_body_unit = (TextView) findViewById(R.id.tv_steelyard_body_unit);
        tv_steelyard_body_change_remind = (TextView) findViewById(R.id.tv_steelyard_body_change_remind);
        view_steelyard_body_dot_left = findViewById(R.id.view_steelyard_body_dot_left);
        view_steelyard_body_dot = findViewById(R.id.view_steelyard_body_dot);
        view_steelyard_body_dot_right = findViewById(R.id.view_steelyard_body_dot_right);
        ll_steelyard_body_quota_term_zhifang = (LinearLayout) findViewById(R.id.ll_steelyard_body_quota_term_zhifang);
        tv_steelyard_body_quota_term_zhifang = (TextView) findViewById(R.id.tv_steelyard_body_quota_term_zhifang);
        ll_steelyard_body_quota_term_shuifen = (LinearLayout) findViewById(R.id.ll_steelyard_body_quota_term_shuifen);
        tv_steelyard_body_quota_term_shuifen = (TextView) findViewById(R.id.tv_steelyard_body_quota_term_shuifen);
        ll_steelyard_body_quota_term_jirou = (LinearLayout) findViewById(R.id.ll_steelyard_body_quota_term_jirou);
        tv_steelyard_body_quota_term_jirou = (TextView) findViewById(R.id.tv_steelyard_body_quota_term_jirou);
        ll_steelyard_body_quota_term_kaluli = (LinearLayout) findViewById(R.id.ll_steelyard_body_quota_term_kaluli);
        tv_steelyard_body_quota_term_kaluli = (TextView) findViewById(R.id.tv_steelyard_body_quota_term_kaluli);
        ll_steelyard_body_quota_term_guge = (LinearLayout) findViewById(R.id.ll_steelyard_body_quota_term_guge);
        tv_steelyard_body_quota_term_guge = (TextView) findViewById(R.id.tv_steelyard_body_quota_term_guge);
        ll_steelyard_body_quota_term_shentinianling = (LinearLayout) findViewById(R.id.ll_steelyard_body_quota_term_shentinianling);
        tv_steelyard_body_quota_term_shentinianling = (TextView) findViewById(R.id.tv_steelyard_body_quota_term_shentinianling);
        ll_steelyard_body_quota_term_neizangzhifang = (LinearLayout) findViewById(R.id.ll_steelyard_body_quota_term_neizangzhifang);
        tv_steelyard_body_quota_term_neizangzhifang = (TextView) findViewById(R.id.tv_steelyard_body_quota_term_neizangzhifang);
        ll_steelyard_body_quota_term_bmi = (LinearLayout) findViewById(R.id.ll_steelyard_body_quota_term_bmi);
        tv_steelyard_body_quota_term_bmi = (TextView) findViewById(R.id.tv_steelyard_body_quota_term_bmi);
        ll_steelyard_body_quota_term_danbaizhi = (LinearLayout) findViewById(R.id.ll_steelyard_body_quota_term_danbaizhi);
        tv_steelyard_body_quota_term_danbaizhi = (TextView) findViewById(R.id.tv_steelyard_body_quota_term_danbaizhi);
    }

    /**
     * Checks sign-in status, but only when the sign7 extra was true. A new user who has clocked in
     * but is not partaking is sent to Sign7Activity, and only if the stored steelyard value is
     * non-empty. A partaking user gets the shared SignDialog: with no interruption and today not
     * yet done, it carries the day count and weights; with an interruption, only the interrupt
     * flag. Interrupt status 2 and network faults do nothing.
     */
    private void getSign7() {
        UserSubscribe.getSign7(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Type mType = new TypeToken<BaseDataResDto<Sign7Bean>>() {
                }.getType();
                BaseDataResDto<Sign7Bean> mBase = new Gson().fromJson(result, mType);
                if (mBase.getStatus().getValue() == 1) {
                    if (mBase.getData().getNewPersonStatus() == 1 && mBase.getData().getClockStatus() == 1 && mBase.getData().getPartakeStatus() == 0) {
                        if (!TextUtils.isEmpty(SPInit.getSteelyard(SteelyardBodyActivity.this))){
                            Intent intent = new Intent(SteelyardBodyActivity.this, Sign7Activity.class);
                            startActivity(intent);
                        }
                    }

                    if (mBase.getData().getNewPersonStatus() == 1
                            && mBase.getData().getPartakeStatus() == 1
                            && mBase.getData().getClockStatus() == 1) {

                        if (mBase.getData().getInterruptStatus() == 0) {//中断状态 0 否，1 中断
                            if (mBase.getData().getTodayStatus() == 0){
                                Bundle bundle=new Bundle();
                                bundle.putBoolean("isInterrupt", false);
                                bundle.putInt("num", mBase.getData().getClockDay());
                                bundle.putDouble("curWeight", mBase.getData().getCurrentWeight());
                                bundle.putDouble("loseWeight", mBase.getData().getLoseWeight());
                                signDialog.setArguments(bundle);
                                // The same fragment instance is reused, and showing it again while
                                // it is already added or on screen would fail, so all three states
                                // are checked first.
                                if (!signDialog.isAdded() && !signDialog.isVisible() && !signDialog.isRemoving()) {
                                    signDialog.show(getSupportFragmentManager(), "" + 0);
                                }
                            }
                        } else if (mBase.getData().getInterruptStatus() == 1) {
                            Bundle bundle=new Bundle();
                            bundle.putBoolean("isInterrupt", true);

                            signDialog.setArguments(bundle);
                            if (!signDialog.isAdded() && !signDialog.isVisible() && !signDialog.isRemoving()) {
                                signDialog.show(getSupportFragmentManager(), "" + 0);
                            }
                        } else if (mBase.getData().getInterruptStatus() == 2) {

                        }


                    }

                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }


    //跳转活动和页面还可能跳转某个大群
    private void getActivityInfo(int type) {
        showProgress("加载中...");

        List<HotPlanBean.Data> listWeightLossProgram = new ArrayList<>();
        listWeightLossProgram.addAll(MainFirstFragment.listWeightLossProgram);

        int p = 0;

        // The last item whose videoType matches wins; with no match, index 0 is used, so a
        // non-empty list is required for the web-page branch.
        for (int i = 0; i < listWeightLossProgram.size(); i++) {
            if (listWeightLossProgram.get(i).getVideoType() == type) {
                p = i;
            }
        }
        int finalP = p;

        BaseInputDto<Integer> baseInputDto = new BaseInputDto<>();
        baseInputDto.setData(type);
        ComMessageSubscribe.clickUserSlimPlan(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                ActivityInfoBean bean = JsonUtils.stringToObject(result, ActivityInfoBean.class);
                Bundle bundle = new Bundle();
                if (bean.getData() != null) {
                    SPInit.setAvatar(bean.getData().getHeadUrl(), SteelyardBodyActivity.this);
                    SPInit.setNickname(bean.getData().getNickname(), SteelyardBodyActivity.this);
                    // && binds tighter than ||, so each type tests only its own state flag: hours
                    // for 1, day for 2, stage for 3.
                    if (type == 1 && bean.getData().getStateHours() == 1 ||
                            type == 2 && bean.getData().getStateDay() == 1 ||
                            type == 3 && bean.getData().getStateStage() == 1) {
                        bundle.putString("conversationId", bean.getData().getGroupId());
                        bundle.putString("title", bean.getData().getGroupName());
                        bundle.putString("username", bean.getData().getUsername());
                        bundle.putString("password", bean.getData().getPassword());
                        bundle.putInt("chatType", 2);
                        bundle.putInt("type", type);
                        bundle.putInt("unReadMessageNum", 0);
                        // An empty group id shows a toast instead of opening a chat with no
                        // conversation.
                        if (bean.getData().getGroupId().isEmpty()) {
                            ToastUtils.showShort(SteelyardBodyActivity.this, "群组无了");
                        } else {
                            startActivityForResult(new Intent(SteelyardBodyActivity.this, MiddleActivity.class).putExtras(bundle), 0);
                        }
                    } else {
                        // The web page also receives the links of items 2 and 3 of the copied
                        // list, so that branch needs at least four programme entries.
                        bundle.putString("url", listWeightLossProgram.get(finalP).getLink());
                        bundle.putString("title", listWeightLossProgram.get(finalP).getTitle());
                        bundle.putInt("type", type);
                        bundle.putInt("attend", bean.getData().getAttend());
                        bundle.putInt("stateDay", bean.getData().getStateDay());
                        bundle.putInt("stateHours", bean.getData().getStateHours());
                        bundle.putInt("stateStage", bean.getData().getStateStage());
                        bundle.putString("secondUrl", listWeightLossProgram.get(2).getLink());
                        bundle.putString("thirdUrl", listWeightLossProgram.get(3).getLink());
                        bundle.putString("conversationId", bean.getData().getGroupId());
                        bundle.putString("username", bean.getData().getUsername());
                        bundle.putString("password", bean.getData().getPassword());
                        startActivity(new Intent(SteelyardBodyActivity.this, ActivityWebActivity.class).putExtras(bundle));
                    }
                } else {
                    ToastUtils.showShort(SteelyardBodyActivity.this, bean.getMessage());
                }

                Log.e("JZVD", "onSuccess: ");

            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);

            }
        }));
    }

    /**
     * Joins the camp of the given type. Only a status string equal to "SUCCESS" opens
     * CampChatActivity, with isFirstIn set; any other status just hides the progress indicator.
     */
    private void confrimJoinCamp(int mType) {
        showProgress("进入中...");
        BaseInputDto<Integer> baseInputDto = new BaseInputDto<>();
        baseInputDto.setData(mType);
        ComMessageSubscribe.addUserSlimPlanNew(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                // The reply is parsed straight into JoinCampBean, whose status is a string, unlike
                // the numeric status checks elsewhere in this class.
                JoinCampBean bean = new Gson().fromJson(result, JoinCampBean.class);
                if (bean.getStatus().equals("SUCCESS")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("conversationId", bean.getData().getGroupId());
                    bundle.putString("title", bean.getData().getGroupName());
                    bundle.putString("username", bean.getData().getUsername());
                    bundle.putString("password", bean.getData().getPassword());
                    bundle.putInt("chatType", 2);
                    bundle.putInt("type", mType);
                    bundle.putBoolean("isFirstIn", true);
                    startActivity(new Intent(SteelyardBodyActivity.this, CampChatActivity.class).putExtras(bundle));

                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i("==getComMessageCount", "网络错误：" + errorMsg);

            }
        }));
    }
}
