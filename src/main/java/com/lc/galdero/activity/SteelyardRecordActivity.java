/*
 * Reads body weight and resistance from the advertisements of a bound Bluetooth LE scale and
 * records them on the server, with a manual weight dialog and a four-level ketonuria pick as other
 * inputs. onCreate binds the views, asks for location permission, loads the user's height and
 * weight from MyApplication.curUserInfo and the BMI bands from the server, then tryOpenBluetooth
 * starts an LE scan. mLeScanCallback turns each advertisement from the address stored by
 * SPInit.getSteelyard into hex and passes it to calculateWeight or calculateWeight1, which set the
 * meaWeight/meaResis fields and fill the result panel on the UI thread. The confirm button uploads
 * those fields through recordWeightAndResis, and the manual dialog uploads its ruler value through
 * recordWeight. ntjc_value is shared by the result panel and the dialog and is saved by
 * recordKetonuria, while EventBus events restart or stop scanning and close the screen.
 */
package com.lc.galdero.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.DashboardView;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.dialog.CampOverHintDialog;
import com.lc.galdero.dialog.CommonHintDialog;
import com.lc.galdero.dialog.LossWeightBadDialog;
import com.lc.galdero.dialog.LossWeightHintDialog;
import com.lc.galdero.dialog.SignDialog;
import com.lc.galdero.eventbus.BluetoothStateChangeEvent;
import com.lc.galdero.eventbus.GetBeginWeightEvent;
import com.lc.galdero.eventbus.MessageChengRecordClose;
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.user.GetKetonuriaReqData;
import com.lc.galdero.net.netbean.user.RecordWeightReqDto;
import com.lc.galdero.net.netbean.user.RecordWeightResData;
import com.lc.galdero.net.netbean.user.WeightChangeLogListData;
import com.lc.galdero.net.netbean.weightScale.WeightScaleCalculateReqDto;
import com.lc.galdero.net.netbean.weightScale.WeightScaleStandardDetailEntity;
import com.lc.galdero.net.netbean.weightScale.WeightScaleStandardGoalResDto;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netsubscribe.WeightScaleSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.HealthQuotaStandardColorUtil;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;
import com.lc.galdero.util.PermissionPageUtils;
import com.lc.galdero.util.ShowRecordWeightSuccessUtil;
import com.lc.galdero.util.ToastUtils;
import com.lc.galdero.util.ViewWrapper;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements PermissionInterface so PermissionHelper can ask which permissions and request code to
 * use, and can report back through requestPermissionsSuccess or requestPermissionsFail.
 */
public class SteelyardRecordActivity extends BaseActivity implements PermissionInterface {

    private String tag = "SteelyardRecordActivity";

    private ImageButton ib_steelyard_record_back;
    private Button btn_steelyard_record_manual;

    private FrameLayout fl_steelyard_record_measure;
    private TextView tv_steelyard_record_measure_tip;
    private LinearLayout ll_steelyard_record_measure_open_bluetooth;
    private Button btn_steelyard_record_measure_open_bluetooth;

    private LinearLayout ll_steelyard_record_null;
    private Button btn_steelyard_record_null_again;
    private Button btn_steelyard_record_null_manual;

    /**
     * Result-page views, bound by setViews and shown once calculateWeight or calculateWeight1 gets
     * a frame.
     */
    private LinearLayout ll_steelyard_record_result;
    private DashboardView dv_steelyard_record_result_panel;
    private TextView tv_steelyard_record_result_number;
    private TextView tv_steelyard_record_result_unit;
    private TextView tv_steelyard_record_result_change;
    private TextView tv_steelyard_record_result_bmi;
    private TextView tv_steelyard_record_result_remind;
    private LinearLayout ll_steelyard_record_result_ntjc;
    private FrameLayout fl_steelyard_record_result_ntjc_01;
    private ImageView iv_steelyard_record_result_ntjc_checked_01;
    private FrameLayout fl_steelyard_record_result_ntjc_02;
    private ImageView iv_steelyard_record_result_ntjc_checked_02;
    private FrameLayout fl_steelyard_record_result_ntjc_03;
    private ImageView iv_steelyard_record_result_ntjc_checked_03;
    private FrameLayout fl_steelyard_record_result_ntjc_04;
    private ImageView iv_steelyard_record_result_ntjc_checked_04;
    private Button btn_steelyard_record_result_again;
    private Button btn_steelyard_record_result_confirm;

    /**
     * Views inside the manual weight dialog. They stay null until showWeightRecordDialog inflates
     * it, and each new dialog rebinds them, so setNtjcChecked(true) and setAllNtjcNotChecked(true)
     * may only run after that method has run once.
     */
    private Button btn_dialog_jrtz_defect;
    private LinearLayout ll_dialog_jrtz_ntjc;
    private Button btn_dialog_jrtz_ntjc_handbook;
    private FrameLayout fl_dialog_jrtz_ntjc_01;
    private ImageView iv_dialog_jrtz_ntjc_checked_01;
    private FrameLayout fl_dialog_jrtz_ntjc_02;
    private ImageView iv_dialog_jrtz_ntjc_checked_02;
    private FrameLayout fl_dialog_jrtz_ntjc_03;
    private ImageView iv_dialog_jrtz_ntjc_checked_03;
    private FrameLayout fl_dialog_jrtz_ntjc_04;
    private ImageView iv_dialog_jrtz_ntjc_checked_04;

    /**
     * Request code for the system prompt that enables Bluetooth. onActivityResult matches it and
     * starts scanning when the user agrees.
     */
    private final static int ENABLE_BLUE = 100;

    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Set when the user is sent to the system permission page. onRestart reads and clears it, so
     * returning from that page re-checks location permission exactly once.
     */
    private boolean askLocationPower = false;
    private PermissionHelper mPermissionHelper;
    /**
     * Handed to PermissionHelper through getPermissionsRequestCode, so its result can be told
     * apart in onRequestPermissionsResult.
     */
    private static final int STEELYARD_RECORD_PERMISSIONS_REQUEST_CODE = 10000;

    /**
     * Baseline taken from curUserInfo. userHeight is divided by 100 for BMI, and the kg and jin
     * weights are subtracted from each reading to show the change. userHeight stays 0 when
     * unknown, and then the change, BMI and remark are not shown.
     */
    private float userHeight = 0f;
    private float userWeight_kg = 0f;
    private float userWeight_jin = 0f;

    /**
     * BMI bands from the server, filled by getStandardAndGoal and null until that reply arrives.
     * The remark lookup reads them as sorted ascending by min.
     */
    private List<WeightScaleStandardDetailEntity> bmiStandardList;

    /**
     * Chosen ketonuria level from 1 to 4, or -1 for none. It is shared by the result tiles, the
     * dialog tiles and the stored value loaded by getTodayKetonuria.
     */
    private int ntjc_value = -1;
    /**
     * Each stays -1 until a scale frame is parsed, and the confirm handler compares meaWeight_kg
     * and meaResis with -1 before uploading. They are written inside the scan callback and read
     * from click handlers.
     */
    private float meaWeight_kg = -1f;
    private float meaWeight_jin = -1f;
    private float meaResis = -1f;

    /**
     * A single dialog instance reused each time. Sign7SuccessListener sets its arguments and shows
     * it.
     */
    SignDialog signDialog = new SignDialog();

    /**
     * Set true when a scale-based record's success tip closes and false when a manual record's tip
     * closes. Sign7SuccessListener needs it true before it opens Sign7Activity.
     */
    boolean isCheng = false;
    /**
     * Mode taken from the "type" extra. With 1, confirm posts the reading as a GetBeginWeightEvent
     * instead of recording it, and the ketonuria row stays hidden.
     */
    int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_steelyard_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are optional. Without them type stays 0 and the normal record flow applies.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        // Registered first so both @Subscribe handlers receive events for the whole life of the
        // screen. onDestroy unregisters.
        EventBus.getDefault().register(SteelyardRecordActivity.this);
        // setViews must run before any view field below is touched; otherwise those fields are
        // still null.
        setViews();

        // The ketonuria row starts hidden with no tick shown. Only stage 1 users outside type 1
        // mode get it back a few lines down.
        ll_steelyard_record_result_ntjc.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_01.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_02.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_03.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_04.setVisibility(View.GONE);

        // Collapses the enable-Bluetooth bar to height 0. showOpenBluetoothArea animates it from 0
        // to 48dp, and closeOpenBluetoothArea animates it back.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_steelyard_record_measure_open_bluetooth.getLayoutParams();
        layoutParams.height = 0;
        ll_steelyard_record_measure_open_bluetooth.setLayoutParams(layoutParams);

        mPermissionHelper = new PermissionHelper(this, this);
        // 请求权限
        mPermissionHelper.requestPermissions();

        // getDefaultAdapter returns null on hardware without Bluetooth. The null check in
        // requestPermissionsSuccess is the one place here that tests for this.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (MyApplication.curUserInfo != null) {
            // An empty height or weight string becomes "0", and a non-numeric one makes parseFloat
            // throw. Example: a current weight of "72.5" gives userWeight_kg 72.5 and
            // userWeight_jin 145.
            userHeight = Float.parseFloat(TextUtils.isEmpty(MyApplication.curUserInfo.getHeight()) ? "0" : MyApplication.curUserInfo.getHeight());
            userWeight_kg = Float.parseFloat(TextUtils.isEmpty(MyApplication.curUserInfo.getCurrentWeight()) ? "0" : MyApplication.curUserInfo.getCurrentWeight());
            userWeight_jin = (float) Arith.multiplys(2, userWeight_kg, 2);
            // Fetched only when user info exists, because countBmiDivideValue turns bands into
            // weights using userHeight.
            getStandardAndGoal();

            // Stage 1 users outside type 1 mode see the ketonuria row. It is pre-selected with
            // today's stored level, and false keeps the redraw to the result page because the
            // dialog views don't exist yet.
            if (MyApplication.curUserInfo.getStage() == 1 && type != 1) {
                ll_steelyard_record_result_ntjc.setVisibility(View.VISIBLE);
                getTodayKetonuria(false);
            }
        }

        // tryOpenBluetooth also runs on permission success, on return from the permission page,
        // when Bluetooth turns on, and from the "again" button.
        tryOpenBluetooth();

        setListeners();
    }

    private void setListeners() {
        ib_steelyard_record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Opens the manual dialog at the stored current weight, or at 80 kg when none is stored. A
        // non-numeric stored weight makes parseFloat throw.
        btn_steelyard_record_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.curUserInfo != null && MyApplication.curUserInfo.getCurrentWeight() != null && !"".equals(MyApplication.curUserInfo.getCurrentWeight())) {
                    showWeightRecordDialog(Float.parseFloat(MyApplication.curUserInfo.getCurrentWeight()));
                } else {
                    showWeightRecordDialog(80f);
                }
            }
        });

        // Asks the system to enable Bluetooth. The answer comes back to onActivityResult under
        // ENABLE_BLUE.
        btn_steelyard_record_measure_open_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, ENABLE_BLUE);
            }
        });

        // The four result-page tiles set ntjc_value to 1 through 4. false limits the redraw to the
        // result-page views, since the dialog views may never have been bound.
        fl_steelyard_record_result_ntjc_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ntjc_value = 1;
                setNtjcChecked(false);
            }
        });

        fl_steelyard_record_result_ntjc_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ntjc_value = 2;
                setNtjcChecked(false);
            }
        });

        fl_steelyard_record_result_ntjc_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ntjc_value = 3;
                setNtjcChecked(false);
            }
        });

        fl_steelyard_record_result_ntjc_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ntjc_value = 4;
                setNtjcChecked(false);
            }
        });

        // Returns to the measuring view and stops the running scan. tryOpenBluetooth then starts a
        // fresh scan with the same callback if permission and Bluetooth are still available.
        btn_steelyard_record_result_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_steelyard_record_null.setVisibility(View.GONE);
                ll_steelyard_record_result.setVisibility(View.GONE);
                fl_steelyard_record_measure.setVisibility(View.VISIBLE);
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                tryOpenBluetooth();
            }
        });

        btn_steelyard_record_result_confirm.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                // In type 1 mode the reading goes to the EventBus subscriber and the screen closes
                // without any upload. meaWeight_kg is sent as it stands, which is -1 if no frame
                // was parsed.
                if (type == 1) {
                    GetBeginWeightEvent getWeight = new GetBeginWeightEvent();
                    getWeight.setMessage(meaWeight_kg);
                    EventBus.getDefault().post(getWeight);
                    finish();
                    return;
                }
                // Ketonuria is uploaded separately from the weight, and only when a tile was
                // picked or loaded. Each upload shows its own result.
                if (ntjc_value != -1) {
                    recordKetonuria(false);
                }
                // The upload needs both values from a parsed scale frame. Otherwise a toast asks
                // the user to wait for scale data.
                if (meaWeight_kg != -1f && meaResis != -1f) {
                    recordWeightAndResis();
                } else {
                    ToastUtils.showShort(SteelyardRecordActivity.this, "未获取到体脂秤数据，请稍候");
                }

            }
        });

    }

    /**
     * Fetches body standards with request data 8, keeps the BMI bands and redraws the dial in kg
     * (unitRate 1) right away. Only status 1 is used; other statuses and network faults are only
     * logged.
     */
    private void getStandardAndGoal() {
        BaseReqDto reqDto = new BaseReqDto();
        reqDto.setData(8);
        WeightScaleSubscribe.standardAndGoalForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getStandardAndGoal", result);
                Type jsonType = new TypeToken<BaseDataResDto<WeightScaleStandardGoalResDto>>() {
                }.getType();
                Gson gson = new Gson();
                BaseDataResDto<WeightScaleStandardGoalResDto> responseBean = gson.fromJson(result, jsonType);
                if (responseBean.getStatus().getValue() == 1) {
                    bmiStandardList = responseBean.getData().getStandards();
                    countBmiDivideValue(1f);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getStandardAndGoal", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Turns BMI bands into weight boundaries for the dashboard dial. Each band's min BMI times
     * height squared gives the weight where that band starts, scaled by unitRate (1 for kg, 2 for
     * jin). The dial gets one colour per band and one more node than there are bands.
     */
    private void countBmiDivideValue(float unitRate) {
        // Nothing is drawn until getStandardAndGoal has filled the list. Calls from the reading
        // path can arrive before that reply does.
        if (bmiStandardList == null || bmiStandardList.size() == 0) {
            return;
        }
        List<String> bmiColorList = HealthQuotaStandardColorUtil.bmiColorList;
        // Colours are assigned cyclically, so extra bands reuse colours from the start. The colour
        // is written into the shared band entities themselves.
        for (int i = 0; i < bmiStandardList.size(); i++) {
            bmiStandardList.get(i).setColorCode(bmiColorList.get(i % bmiColorList.size()));
        }

        // Example: userHeight 170 gives heightMeter 1.7, so height squared is 2.89.
        float heightMeter = (float) Arith.divides(4, userHeight, 100);
        List<Float> bmiMinList = new ArrayList<>();
        List<String> bmiRingColorCodeList = new ArrayList<>();
        for (int i = 0; i < bmiStandardList.size(); i++) {
            // Band start weight is height squared times min BMI. With mins 0, 18.5, 24 and 28 and
            // a squared height of 2.89, this gives about 0, 53.47, 69.36 and 80.92.
            bmiMinList.add((float) Arith.multiplys(1, heightMeter, heightMeter, bmiStandardList.get(i).getMin()));
            bmiRingColorCodeList.add(bmiStandardList.get(i).getColorCode());
        }
        List<Float> bmiNodeValueList = new ArrayList<>();
        // The first band's own min is not used, and the fixed 20 takes its place as the dial's
        // floor, with 200 as its ceiling. In the kg example the nodes are 20, 53.47, 69.36, 80.92
        // and 200. With unitRate 2 each node doubles, running from 40 to 400 like the jin ruler.
        bmiNodeValueList.add((float) Arith.multiplys(1, 20f, unitRate));
        for (int j = 1; j < bmiMinList.size(); j++) {
            bmiNodeValueList.add((float) Arith.multiplys(1, bmiMinList.get(j), unitRate));
        }
        bmiNodeValueList.add((float) Arith.multiplys(1, 200f, unitRate));

        dv_steelyard_record_result_panel.setRingColorList(bmiRingColorCodeList);
        dv_steelyard_record_result_panel.setNodeValueList(bmiNodeValueList);
    }

    /**
     * Picks the next step from the current state. Without fine location permission it explains and
     * offers the settings page. With permission but Bluetooth off it shows the enable bar.
     * Otherwise it starts the LE scan with mLeScanCallback.
     */
    private void tryOpenBluetooth() {
        boolean hasPermission = getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            showAskForPowerDialog("请先授予麦吉位置权限");
        } else {
            if (!mBluetoothAdapter.isEnabled()) {
                Toast.makeText(SteelyardRecordActivity.this, "请打开蓝牙", Toast.LENGTH_SHORT).show();
                showOpenBluetoothArea();
            } else {
                mBluetoothAdapter.startLeScan(mLeScanCallback);
            }
        }
    }

    /**
     * Explanation dialog whose only button closes it, sets askLocationPower and opens the system
     * permission page through PermissionPageUtils. onRestart then re-checks the permission.
     */
    private void showAskForPowerDialog(String words) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_center_remind_tip, null);
        CenterDialog centerDialog = new CenterDialog(this).builder(dialogView);
        final TextView tv_dialog_remind_tip_words = (TextView) dialogView.findViewById(R.id.tv_dialog_remind_tip_words);
        final Button btn_dialog_remind_tip_define = (Button) dialogView.findViewById(R.id.btn_dialog_remind_tip_define);
        tv_dialog_remind_tip_words.setText(words);
        btn_dialog_remind_tip_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
                askLocationPower = true;
                new PermissionPageUtils(SteelyardRecordActivity.this).jumpPermissionPage();
            }
        });
        centerDialog.show();
    }

    /**
     * Builds the manual entry bottom sheet. It has a ruler preset to curWeight (given in kg, shown
     * in the preferred unit), a button for back-filling missed days, ketonuria tiles for stage 1
     * users, and a save button that converts back to kg and calls recordWeight. Each call inflates
     * a new view and rebinds the dialog view fields, so they always point at the newest dialog.
     */
    private void showWeightRecordDialog(float curWeight) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_record_weight, null);
        BottomslipDialog bottomslipDialog = new BottomslipDialog(this).builder(contentView);
        final TextView tv_dialog_jrtz_tizhong = contentView.findViewById(R.id.tv_dialog_jrtz_tizhong);
        final TextView tv_dialog_jrtz_unit = contentView.findViewById(R.id.tv_dialog_jrtz_unit);
        final Button btn_dialog_jrtz_link = contentView.findViewById(R.id.btn_dialog_jrtz_link);
        final RulerView rv_dialog_jrtz_tizhong = contentView.findViewById(R.id.rv_dialog_jrtz_tizhong);
        btn_dialog_jrtz_defect = contentView.findViewById(R.id.btn_dialog_jrtz_defect);
        ll_dialog_jrtz_ntjc = contentView.findViewById(R.id.ll_dialog_jrtz_ntjc);
        btn_dialog_jrtz_ntjc_handbook = contentView.findViewById(R.id.btn_dialog_jrtz_ntjc_handbook);
        fl_dialog_jrtz_ntjc_01 = contentView.findViewById(R.id.fl_dialog_jrtz_ntjc_01);
        iv_dialog_jrtz_ntjc_checked_01 = contentView.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_01);
        fl_dialog_jrtz_ntjc_02 = contentView.findViewById(R.id.fl_dialog_jrtz_ntjc_02);
        iv_dialog_jrtz_ntjc_checked_02 = contentView.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_02);
        fl_dialog_jrtz_ntjc_03 = contentView.findViewById(R.id.fl_dialog_jrtz_ntjc_03);
        iv_dialog_jrtz_ntjc_checked_03 = contentView.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_03);
        fl_dialog_jrtz_ntjc_04 = contentView.findViewById(R.id.fl_dialog_jrtz_ntjc_04);
        iv_dialog_jrtz_ntjc_checked_04 = contentView.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_04);
        final Button btn_dialog_jrtz_save = contentView.findViewById(R.id.btn_dialog_jrtz_save);

        // The dialog opens with no tile picked, and getTodayKetonuria may select one when its
        // reply arrives. The fields above must already be bound, because true also redraws the
        // dialog tiles.
        ntjc_value = -1;
        setNtjcChecked(true);

        String unit = "kg";
        float weight = curWeight;

        // Unit 0 shows kg on a 20–200 ruler. Unit 1 shows jin (kg times 2) on a 40–400 ruler, so
        // 72.5 kg appears as 145.0. Any other unit leaves the ruler's range, start value and texts
        // unset.
        if (SPInit.getWeightUnit(this) == 0) {
            rv_dialog_jrtz_tizhong.setMinScale(20);
            rv_dialog_jrtz_tizhong.setMaxScale(200);
            tv_dialog_jrtz_tizhong.setText("" + weight);
            tv_dialog_jrtz_unit.setText("公斤");
            unit = "kg";
            rv_dialog_jrtz_tizhong.setUnit(unit);
            rv_dialog_jrtz_tizhong.setFirstScale(weight);
        } else if (SPInit.getWeightUnit(this) == 1) {
            rv_dialog_jrtz_tizhong.setMinScale(40);
            rv_dialog_jrtz_tizhong.setMaxScale(400);
            tv_dialog_jrtz_tizhong.setText("" + (float) Arith.multiplys(1, weight, 2));
            tv_dialog_jrtz_unit.setText("斤");
            unit = "斤";
            rv_dialog_jrtz_tizhong.setUnit(unit);
            rv_dialog_jrtz_tizhong.setFirstScale((float) Arith.multiplys(1, weight, 2));
        }
        // Only the live scroll value is copied into the text. The value that gets saved is read
        // from the ruler's currentScale when save is pressed.
        rv_dialog_jrtz_tizhong.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onEndResult(String result) {

            }

            @Override
            public void onScrollResult(String result) {
                tv_dialog_jrtz_tizhong.setText(result);
            }
        });

        // The link button is hidden. Its handler opens the pairing screen when no scale address is
        // stored, and a new record screen otherwise.
        btn_dialog_jrtz_link.setVisibility(View.GONE);
        btn_dialog_jrtz_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomslipDialog.dismiss();
                if ("".equals(SPInit.getSteelyard(SteelyardRecordActivity.this))) {
                    Intent intent = new Intent(SteelyardRecordActivity.this, SteelyardLinkActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SteelyardRecordActivity.this,SteelyardRecordActivity.class);
                    startActivity(intent);
                }
            }
        });

        // Asks the server whether any days lack a weight. A true reply shows
        // btn_dialog_jrtz_defect, which opens WeightCalendarActivity.
        isLackRecordWeight();
        btn_dialog_jrtz_defect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomslipDialog.dismiss();
                Intent intent = new Intent(SteelyardRecordActivity.this, WeightCalendarActivity.class);
                startActivity(intent);
            }
        });
        // Opens a fixed help page in UsualWebActivity.
        btn_dialog_jrtz_ntjc_handbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SteelyardRecordActivity.this, UsualWebActivity.class);
                intent.putExtra("url", "https://image.example/%E8%AF%B4%E6%98%8E/%E5%B0%BF%E9%85%AE.html");
                startActivity(intent);
            }
        });


        // Stage 1 users see the dialog tiles with today's stored level pre-selected. true makes
        // that reply redraw both the dialog tiles and the result-page tiles.
        if (MyApplication.curUserInfo != null && MyApplication.curUserInfo.getStage() == 1) {
            ll_dialog_jrtz_ntjc.setVisibility(View.VISIBLE);
            getTodayKetonuria(true);
        } else {
            ll_dialog_jrtz_ntjc.setVisibility(View.GONE);
        }
        fl_dialog_jrtz_ntjc_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ntjc_value = 1;
                setNtjcChecked(true);
            }
        });
        fl_dialog_jrtz_ntjc_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ntjc_value = 2;
                setNtjcChecked(true);
            }
        });
        fl_dialog_jrtz_ntjc_03.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ntjc_value = 3;
                setNtjcChecked(true);
            }
        });
        fl_dialog_jrtz_ntjc_04.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ntjc_value = 4;
                setNtjcChecked(true);
            }
        });

        // Saves ketonuria first when a level is picked, then the ruler weight dated today. Jin
        // values are halved back to kg, so 145 becomes 72.5, and any unit other than 0 or 1 sends
        // 0. The dialog stays open until recordWeight gets status 1.
        btn_dialog_jrtz_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ntjc_value != -1) {
                    recordKetonuria(true);
                }
                // Formats today's date in the device's default time zone as yyyy-MM-dd.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String recordDate = sdf.format(new Date());
                float currentWeight = rv_dialog_jrtz_tizhong.currentScale;
                if (SPInit.getWeightUnit(SteelyardRecordActivity.this) == 0) {
                    currentWeight = currentWeight;
                } else if (SPInit.getWeightUnit(SteelyardRecordActivity.this) == 1) {
                    currentWeight = (float) Arith.divides(2, currentWeight, 2);
                } else {
                    currentWeight = 0f;
                }
                Log.i("weight_qinyan_aaa", "==" + currentWeight);
                recordWeight("" + currentWeight, recordDate, bottomslipDialog);
            }
        });

        bottomslipDialog.show();
    }

    /**
     * Only a status 1 reply changes the button; other statuses and faults leave its visibility as
     * it was. The reply updates whichever dialog bound btn_dialog_jrtz_defect last.
     */
    private void isLackRecordWeight() {

        UserSubscribe.isLackRecordWeightForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==isLackRecordWeight", result);
                Type jsonType = new TypeToken<BaseDataResDto<Boolean>>() {
                }.getType();
                Gson gson = new Gson();
                BaseDataResDto<Boolean> responseBean = gson.fromJson(result, jsonType);
                if (responseBean.getStatus().getValue() == 1) {
                    if (responseBean.getData()) {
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

    /**
     * Asks for ketonuria records from 00:00:00 to 23:59:59 of today's local date and selects the
     * level of the first record returned. cancelable passes through to setNtjcChecked: false
     * touches only the result page, true touches the dialog as well.
     */
    private void getTodayKetonuria(boolean cancelable) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date();
        GetKetonuriaReqData getKetonuriaReqData = new GetKetonuriaReqData();
        getKetonuriaReqData.setStartTime("" + sdf.format(curDate) + " 00:00:00");
        getKetonuriaReqData.setEndTime("" + sdf.format(curDate) + " 23:59:59");
        UserSubscribe.getKetonuriaForBody(getKetonuriaReqData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getTodayKetonuria", result);
                Type jsonType = new TypeToken<BaseDataResDto<List<WeightChangeLogListData>>>() {
                }.getType();
                Gson gson = new Gson();
                BaseDataResDto<List<WeightChangeLogListData>> responseBean = gson.fromJson(result, jsonType);
                // A non-1 status, a null list or an empty list leaves ntjc_value unchanged.
                if (responseBean.getStatus().getValue() != 1 || responseBean.getData() == null || responseBean.getData().size() == 0) {
                    return;
                }
                // The stored level becomes the current pick. It replaces any tile the user tapped
                // before the reply arrived.
                ntjc_value = Integer.valueOf(responseBean.getData().get(0).getKetonuria());
                setNtjcChecked(cancelable);
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getTodayKetonuria", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Redraws the ketonuria selection from ntjc_value by clearing every tile and then marking one;
     * -1 or any value outside 1–4 leaves all of them cleared. The result-page tick is always set.
     * With cancelable true the dialog tile also gets the #FAFAFA background and a tick, which
     * needs the dialog views bound.
     */
    private void setNtjcChecked(boolean cancelable) {
        setAllNtjcNotChecked(cancelable);
        switch (ntjc_value) {
            case 1:
                iv_steelyard_record_result_ntjc_checked_01.setVisibility(View.VISIBLE);
                if (cancelable) {
                    fl_dialog_jrtz_ntjc_01.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    iv_dialog_jrtz_ntjc_checked_01.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                iv_steelyard_record_result_ntjc_checked_02.setVisibility(View.VISIBLE);
                if (cancelable) {
                    fl_dialog_jrtz_ntjc_02.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    iv_dialog_jrtz_ntjc_checked_02.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                iv_steelyard_record_result_ntjc_checked_03.setVisibility(View.VISIBLE);
                if (cancelable) {
                    fl_dialog_jrtz_ntjc_03.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    iv_dialog_jrtz_ntjc_checked_03.setVisibility(View.VISIBLE);
                }
                break;
            case 4:
                iv_steelyard_record_result_ntjc_checked_04.setVisibility(View.VISIBLE);
                if (cancelable) {
                    fl_dialog_jrtz_ntjc_04.setBackgroundColor(Color.parseColor("#FAFAFA"));
                    iv_dialog_jrtz_ntjc_checked_04.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Resets both sets of tiles. The dialog tiles go back to a white background and lose their
     * tick only when cancelable is true.
     */
    private void setAllNtjcNotChecked(boolean cancelable) {
        iv_steelyard_record_result_ntjc_checked_01.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_02.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_03.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_04.setVisibility(View.GONE);
        if (cancelable) {
            fl_dialog_jrtz_ntjc_01.setBackgroundColor(Color.parseColor("#FFFFFF"));
            fl_dialog_jrtz_ntjc_02.setBackgroundColor(Color.parseColor("#FFFFFF"));
            fl_dialog_jrtz_ntjc_03.setBackgroundColor(Color.parseColor("#FFFFFF"));
            fl_dialog_jrtz_ntjc_04.setBackgroundColor(Color.parseColor("#FFFFFF"));
            iv_dialog_jrtz_ntjc_checked_01.setVisibility(View.GONE);
            iv_dialog_jrtz_ntjc_checked_02.setVisibility(View.GONE);
            iv_dialog_jrtz_ntjc_checked_03.setVisibility(View.GONE);
            iv_dialog_jrtz_ntjc_checked_04.setVisibility(View.GONE);
        }
    }

    /**
     * Uploads ntjc_value as a string. Status 1 redraws the selection, with cancelable deciding
     * whether the dialog tiles redraw too. Status 15 shows the server's own message, and other
     * statuses or faults show a generic failure toast.
     */
    private void recordKetonuria(boolean cancelable) {
        BaseDataReqDto reqDto = new BaseDataReqDto();
        reqDto.setData("" + ntjc_value);
        UserSubscribe.recordKetonuriaForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recordKetonuria", result);
                BaseResDto responseBean = GsonUtils.fromJson(result, BaseResDto.class);
                if (responseBean.getStatus().getValue() == 1) {
                    setNtjcChecked(cancelable);
                } else if (responseBean.getStatus().getValue() == 15) {
                    ToastUtils.showShort(SteelyardRecordActivity.this, responseBean.getMessage());
                } else {
                    ToastUtils.showShort(SteelyardRecordActivity.this, "记录失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==recordKetonuria", "网络错误：" + errorMsg);
                ToastUtils.showShort(SteelyardRecordActivity.this, "记录失败，请稍后重试");
            }
        }));
    }

    /**
     * Sends the weight string and the yyyy-MM-dd date. On status 1 it closes the dialog, posts
     * SubmitUserInfoSuccessEvent and shows the success tip; closing that tip clears isCheng and
     * calls getSign7. Status 15 shows the server message, and other results show a failure toast
     * and leave the dialog open.
     */
    private void recordWeight(String currentWeight, String recordTime, BottomslipDialog bottomslipDialog) {
        RecordWeightReqDto recordWeightReqDto = new RecordWeightReqDto();

        // RecordWeightReqData is an inner class, so creating it needs an enclosing
        // RecordWeightReqDto instance.
        RecordWeightReqDto.RecordWeightReqData recordWeightReqData = recordWeightReqDto.new RecordWeightReqData();
        recordWeightReqData.setCurrentWeight(currentWeight);
        recordWeightReqData.setRecordTime(recordTime);
        recordWeightReqDto.setData(recordWeightReqData);

        UserSubscribe.recordWeightForBody(recordWeightReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recordWeight", result);
                Type jsonType = new TypeToken<BaseDataResDto<RecordWeightResData>>() {
                }.getType();
                Gson gson = new Gson();
                BaseDataResDto<RecordWeightResData> responseBean = gson.fromJson(result, jsonType);
                if (responseBean.getStatus().getValue() == 1) {
                    bottomslipDialog.dismiss();
                    ToastUtils.showShort(SteelyardRecordActivity.this, "记录成功");
                    SubmitUserInfoSuccessEvent submitUserInfoSuccessEvent = new SubmitUserInfoSuccessEvent();
                    submitUserInfoSuccessEvent.setWhat("userInfoSubmitSuccess");
                    EventBus.getDefault().post(submitUserInfoSuccessEvent);

                    ShowRecordWeightSuccessUtil successUtil = new ShowRecordWeightSuccessUtil();
                    successUtil.setOnDialogCloseListener(new ShowRecordWeightSuccessUtil.OnDialogCloseListener() {
                        @Override
                        public void onDialogClose() {
                            isCheng = false;
                            getSign7();
                        }
                    });
                    successUtil.setOnReceiveFundListener(new ShowRecordWeightSuccessUtil.OnReceiveFundListener() {
                        @Override
                        public void onReceiveFund() {
                            // The fund screen opens only when the reply carries a non-empty URL.
                            // The id passed to it is the reply's uuId.
                            if (responseBean.getData().getUrl() != null && !"".equals(responseBean.getData().getUrl())) {
                                Intent intent = new Intent(SteelyardRecordActivity.this, ReceiveFundActivity.class);
                                intent.putExtra("fundId", responseBean.getData().getUuId());
                                startActivity(intent);
                            }

                        }
                    });
                    successUtil.showRecordWeightSuccessTip(SteelyardRecordActivity.this, responseBean.getData());
                } else if (responseBean.getStatus().getValue() == 15) {
                    ToastUtils.showShort(SteelyardRecordActivity.this, responseBean.getMessage());
                } else {
                    ToastUtils.showShort(SteelyardRecordActivity.this, "记录失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==recordWeight", "网络错误：" + errorMsg);
                ToastUtils.showShort(SteelyardRecordActivity.this, "记录失败，请稍后重试");
            }
        }));
    }

    /**
     * Uploads the kg weight and resistance from the scale. The reply chooses between two camp
     * endings that finish this screen early and the normal success tip. A progress indicator is
     * shown first, and the two early returns leave through finish without reaching hideProgress.
     */
    private void recordWeightAndResis() {
        showProgress("");
        BaseReqDto reqDto = new BaseReqDto();
        WeightScaleCalculateReqDto data = new WeightScaleCalculateReqDto();
        // The floats go through their string form, so 72.3f becomes the double 72.3. Widening the
        // float directly would give 72.30000305…
        data.setWeight(Double.parseDouble("" + meaWeight_kg));
        data.setResistance(Double.parseDouble("" + meaResis));
        reqDto.setData(data);
        WeightScaleSubscribe.calculateForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recordWeightAndResis", result);
                Type jsonType = new TypeToken<BaseDataResDto<RecordWeightResData>>() {
                }.getType();
                Gson gson = new Gson();
                BaseDataResDto<RecordWeightResData> responseBean = gson.fromJson(result, jsonType);
                if (responseBean.getStatus().getValue() == 1) {
                    ToastUtils.showShort(SteelyardRecordActivity.this, "记录成功");
                    SubmitUserInfoSuccessEvent submitUserInfoSuccessEvent = new SubmitUserInfoSuccessEvent();
                    submitUserInfoSuccessEvent.setWhat("userInfoSubmitSuccess");
                    EventBus.getDefault().post(submitUserInfoSuccessEvent);
                    // Stores true through SPInit.setIsHintRecond, using the context field
                    // inherited from the base class.
                    SPInit.setIsHintRecond(true, context);
                    //挑战营状态
                    RecordWeightResData.Records records = responseBean.getData().getRecords();
                    // Only attend 2 takes a special path. Any other value, or a null records
                    // object, goes on to the normal success tip.
                    if (records != null) {
                        int attend = records.getAttend();
                        switch (attend) {
                            case 2:
                                int endState = records.getEndState();
                                // With endState 1, a numType other than 1 breaks out of the switch
                                // to the normal tip. Otherwise videoType 1 builds
                                // LossWeightHintDialog for popupType 1 or CommonHintDialog for
                                // popupType 2. videoType 2 or 3 builds LossWeightHintDialog only
                                // for popupType 1, and the screen finishes in every case.
                                if (endState == 1) {
                                    int numType = records.getNumType();
                                    if (numType != 1)
                                        break;
                                    int videoType = records.getVideoType();
                                    if (videoType == 1) {
                                        int popupType = records.getPopupType();
                                        if (popupType == 1) {
                                            new LossWeightHintDialog(SteelyardRecordActivity.this, 0);
                                        } else if (popupType == 2)
                                            new CommonHintDialog(SteelyardRecordActivity.this, 0);
                                    }
                                    if (videoType == 2 || videoType == 3) {
                                        int popupType = records.getPopupType();
                                        if (popupType == 1)
                                            new LossWeightHintDialog(SteelyardRecordActivity.this, 0);
                                    }
                                    finish();
                                    return;
                                } else if (endState == 2) {
                                    // With endState 2, the camp-over dialog gets the video type,
                                    // the original weight and this reading. Its confirm with type
                                    // 2 builds LossWeightBadDialog for popupType 1, or for
                                    // popupType 2 opens CertificateActivity with the change.
                                    // Example: a reading of 68.5 against "72.0" sends "-3.5". The
                                    // lambda's type parameter shadows the activity's type field.
                                    CampOverHintDialog campOverHintDialog = new CampOverHintDialog(SteelyardRecordActivity.this, records.getVideoType(), records.getOriginalWeight(), Float.toString(meaWeight_kg));
                                    campOverHintDialog.setOnConfirmListener((type) -> {
                                        if (type == 2) {
                                            if (records.getPopupType() == 1)
                                                new LossWeightBadDialog(SteelyardRecordActivity.this, 0);
                                            else if (records.getPopupType() == 2) {
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("type", records.getVideoType());
                                                bundle.putString("weight", String.valueOf(meaWeight_kg - Float.valueOf(records.getOriginalWeight())));
                                                startActivity(new Intent(SteelyardRecordActivity.this, CertificateActivity.class).putExtras(bundle));
                                            }
                                        }
                                    });
                                    finish();
                                    return;
                                }
                                // An endState other than 1 or 2 goes on to the normal success tip.
                                break;
                        }
                    }
                    RecordWeightResData data = responseBean.getData();
                    ShowRecordWeightSuccessUtil successUtil = new ShowRecordWeightSuccessUtil();
                    // Closing the normal tip opens SteelyardBodyActivity with the sign7, time and
                    // loseWeight extras, then sets isCheng true.
                    successUtil.setOnDialogCloseListener(new ShowRecordWeightSuccessUtil.OnDialogCloseListener() {
                        @Override
                        public void onDialogClose() {
                            Intent intent = new Intent(SteelyardRecordActivity.this,SteelyardBodyActivity.class);
                            intent.putExtra("sign7",true);
                            intent.putExtra("time",responseBean.getData().getInTime());
                            intent.putExtra("loseWeight",responseBean.getData().getLoseWeight());
                            startActivity(intent);
                            isCheng = true;
                        }
                    });
                    // Receiving the fund opens the body screen and, when a URL is present, the
                    // fund screen on top of it with the reply's uuId.
                    successUtil.setOnReceiveFundListener(new ShowRecordWeightSuccessUtil.OnReceiveFundListener() {
                        @Override
                        public void onReceiveFund() {
                            Intent intent = new Intent(SteelyardRecordActivity.this,SteelyardBodyActivity.class);
                            startActivity(intent);
                            if (data.getUrl() != null && !"".equals(data.getUrl())) {
                                Intent intent1 = new Intent(SteelyardRecordActivity.this, ReceiveFundActivity.class);
                                intent1.putExtra("fundId", responseBean.getData().getUuId());
                                startActivity(intent1);
                            }

                        }
                    });
                    successUtil.showRecordWeightSuccessTip(SteelyardRecordActivity.this, data);

                } else if (responseBean.getStatus().getValue() == 15) {
                    ToastUtils.showShort(SteelyardRecordActivity.this, responseBean.getMessage());
                } else {
                    ToastUtils.showShort(SteelyardRecordActivity.this, "记录失败，请稍后重试或联系客服");
                }
                // Reached for every status except the two early camp returns above.
                hideProgress();
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag + "==recordWeightAndResis", "网络错误：" + errorMsg);
                ToastUtils.showShort(SteelyardRecordActivity.this, "记录失败，请稍后重试");
            }
        }));
    }

    /**
     * Only ENABLE_BLUE is handled. OK starts the scan and collapses the enable bar; cancel only
     * shows a failure toast and leaves the bar and its button visible.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnData) {
        super.onActivityResult(requestCode, resultCode, returnData);
        switch (requestCode) {
            case ENABLE_BLUE:
                if (resultCode == RESULT_OK) {
                    //用户开启了蓝牙
                    Toast.makeText(SteelyardRecordActivity.this, "蓝牙开启成功", Toast.LENGTH_SHORT).show();
                    mBluetoothAdapter.startLeScan(mLeScanCallback);
                    closeOpenBluetoothArea();
                } else if (resultCode == RESULT_CANCELED) {
                    //用户拒绝开启蓝牙
                    Toast.makeText(SteelyardRecordActivity.this, "蓝牙开始失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Animates the bar's height from 0 to 48dp over 300 ms through ViewWrapper's height property.
     * Both bar animations give explicit start and end values, so each always plays from its own
     * start value.
     */
    private void showOpenBluetoothArea() {
        ObjectAnimator view_top_animator = ObjectAnimator.ofInt(new ViewWrapper(ll_steelyard_record_measure_open_bluetooth), "height", 0, DensityUtils.dp2px(this, 48));
        view_top_animator.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(view_top_animator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * The reverse of showOpenBluetoothArea: 48dp down to 0 in 300 ms.
     */
    private void closeOpenBluetoothArea() {
        ObjectAnimator view_top_animator = ObjectAnimator.ofInt(new ViewWrapper(ll_steelyard_record_measure_open_bluetooth), "height", DensityUtils.dp2px(this, 48), 0);
        view_top_animator.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(view_top_animator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /**
     * 结果页面
     */
    public void calculateWeight1(BluetoothDevice device, String record1) {
        // Parses the frames that mLeScanCallback trims after the 16FF marker. Each byte is two hex
        // characters with the high byte first, so chars 8–12 hold weight in hundredths and chars
        // 12–16 hold resistance in tenths. Those offsets mean the trimmed record must have at
        // least 16 characters, or substring throws.
        String finalWeight_10_dot;

        // Example: weight chars "1C20" are 7200 and resistance chars "1388" are 5000.
        String weight_final = record1.substring(8, 12);
        String resis_final = record1.substring(12, 16);
        int finalWeightInt = Integer.valueOf(weight_final, 16);
        int finalResisInt = Integer.valueOf(resis_final, 16);

        // Hundredths become text: 7200 gives "72.00", 7205 gives "72.05" and 7250 gives "72.50".
        // The ".0" branch keeps a single-digit remainder two places wide.
        int temp10 = finalWeightInt / 100;
        int temp11 = finalWeightInt % 100;
        if (temp11 < 10) {
            finalWeight_10_dot = temp10 + ".0" + temp11;
        } else {
            finalWeight_10_dot = temp10 + "." + temp11;
        }
        // Tenths become text: 5000 gives 500.0 and 5003 gives 500.3.
        this.meaResis = Float.parseFloat((finalResisInt / 10) + "." + (finalResisInt % 10));

        // The byte at chars 4–6 is written as 8 binary digits, padded with leading zeros, so index
        // 7 is its lowest bit. Example: hex 01 becomes "00000001".
        String scale_config2 = Integer.toBinaryString(Integer.valueOf(record1.substring(4, 6), 16));
        while (scale_config2.length() < 8) {
            scale_config2 = "0" + scale_config2;
        }

        // 最低位为锁定（稳定）标志
        String lock_str = scale_config2.substring(7, 8);
        meaWeight_kg = Float.parseFloat(finalWeight_10_dot);
        // The change is computed only when userHeight is known, like the BMI block that uses it.
        // Example: 71.3 against 72.5 shows -1.2KG.
        float finalChangeWeight_kg = 0;
        if (userHeight > 0) {
            finalChangeWeight_kg = (float) Arith.subtract(2, meaWeight_kg, userWeight_kg);
        }

        // A final copy so the Runnable can capture it.
        float finalChangeWeight_kg1 = finalChangeWeight_kg;
        // Views are set on the main thread because this is reached from the BLE scan callback.
        SteelyardRecordActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fl_steelyard_record_measure.setVisibility(View.GONE);
                ll_steelyard_record_null.setVisibility(View.GONE);
                ll_steelyard_record_result.setVisibility(View.VISIBLE);
                tv_steelyard_record_result_number.setText(finalWeight_10_dot);
                // An unlocked frame shows the number without unit or change and disables confirm.
                // Only a locked frame enables it, so an upload always comes from a locked reading.
                if (lock_str.equals("0")) {
                    tv_steelyard_record_result_unit.setText("");
                    tv_steelyard_record_result_change.setText("");
                    btn_steelyard_record_result_confirm.setEnabled(false);
                } else if (lock_str.equals("1")) {
                    tv_steelyard_record_result_unit.setText("KG");
                    if (userHeight > 0) {
                        if (finalChangeWeight_kg1 < 0) {
                            tv_steelyard_record_result_change.setText(finalChangeWeight_kg1 + "KG");
                        } else if (finalChangeWeight_kg1 == 0) {
                            tv_steelyard_record_result_change.setText("无变化");
                        } else {
                            tv_steelyard_record_result_change.setText("+" + finalChangeWeight_kg1 + "KG");
                        }
                        // Redraws the dial in kg to match the KG label.
                        countBmiDivideValue(1f);
                        float heightMeter = (float) Arith.divides(4, userHeight, 100);
                        // BMI is kg divided by height squared, so 72.5 kg at 1.7 m gives about
                        // 25.1.
                        float bmi = (float) Arith.divides(1, meaWeight_kg, Math.pow(heightMeter, 2));
                        tv_steelyard_record_result_bmi.setText("BMI:" + bmi);
                        if (bmiStandardList != null && bmiStandardList.size() > 0) {
                            int listNum = bmiStandardList.size();
                            // Shows the remark of the band before the first band whose min exceeds
                            // the BMI. With mins 0, 18.5, 24 and 28, a BMI of 25 stops at j = 3
                            // and shows band 2's remark. A BMI of 30 reaches j = listNum and shows
                            // the last band's remark.
                            for (int j = 1; j <= listNum; j++) {
                                if (j == listNum) {
                                    tv_steelyard_record_result_remind.setText(bmiStandardList.get(listNum - 1).getRemark());
                                    break;
                                }
                                if (bmi < bmiStandardList.get(j).getMin()) {
                                    tv_steelyard_record_result_remind.setText(bmiStandardList.get(j - 1).getRemark());
                                    break;
                                }
                            }
                        }
                    }
                    btn_steelyard_record_result_confirm.setEnabled(true);
                }
            }
        });
    }

    /**
     * 结果页面
     */
    public void calculateWeight(BluetoothDevice device, String record1) {
        // Parses frames marked C0 at chars 4–6. Weight and resistance sit at the same offsets as
        // in calculateWeight1, but a config byte at chars 20–22 also gives the unit and decimal
        // places along with the lock bit. The reading is turned into both kg and jin, and the
        // display follows the scale's unit, or the user's preference for unit bits 10 and 11.
        String finalWeight_10_dot;
        String unitWeight;

        String weight_final = record1.substring(8, 12);
        String resis_final = record1.substring(12, 16);
        Log.i("LeScanAA",record1);
        int finalWeightInt = Integer.valueOf(weight_final, 16);
        int finalResisInt = Integer.valueOf(resis_final, 16);

        Log.i("LeScanBB",finalWeightInt+"===" + finalResisInt);

        // Padded to 8 digits so indexes 3–5, 5–7 and 7 always address the same bits. Example: hex
        // 91 gives "10010001", which is unit "10", decimals "00" and locked.
        String scale_config2 = Integer.toBinaryString(Integer.valueOf(record1.substring(20, 22), 16));
        while (scale_config2.length() < 8) {
            scale_config2 = "0" + scale_config2;
        }
        Log.i("LeScanCC",scale_config2);
        // 第4、5位为单位，第6、7位为小数位数，第8位为锁定标志
        String unit_02_str = scale_config2.substring(3, 5) + "";
        // Unit bits 00 mean KG and 01 mean jin. 10 and 11 are labelled with the user's preferred
        // unit.
        switch (unit_02_str){
            case "00":
                unitWeight="KG";
                break;
            case "01":
                unitWeight="斤";
                break;
            case "10":case"11":
                if(SPInit.getWeightUnit(this)==0)
                unitWeight="KG";
                else unitWeight="斤";
                break;
            default:
                unitWeight="";
                break;
        }
        String weight1_scale = scale_config2.substring(5, 7) + "";
        // Decimal bits 01 mean the value is whole, 10 mean hundredths as in calculateWeight1, and
        // 00 or 11 mean tenths, so 725 gives "72.5".
        if("01".equals(weight1_scale)){
            finalWeight_10_dot=finalWeightInt+"";
        }else if("10".equals(weight1_scale)){
            int temp10 = finalWeightInt / 100;
            int temp11 = finalWeightInt % 100;
            if (temp11 < 10) {
                finalWeight_10_dot = temp10 + ".0" + temp11;
            } else {
                finalWeight_10_dot = temp10 + "." + temp11;
            }
        }else{
            int temp10 = finalWeightInt / 10;
            int temp11 = finalWeightInt % 10;
            finalWeight_10_dot = temp10 + "." + temp11;
        }
        // Unit 00 keeps kg and doubles it for jin, and 01 halves jin to get kg. 10 and 11 both
        // multiply by 0.45359236 (kilograms per pound) and then double for jin, so 160.0 gives
        // about 72.57 kg.
        if ("00".equals(unit_02_str)) {
            meaWeight_kg = Float.parseFloat(finalWeight_10_dot);
            meaWeight_jin = (float) Arith.multiplys(1, meaWeight_kg, 2);
        } else if ("01".equals(unit_02_str)) {
            meaWeight_jin = Float.parseFloat(finalWeight_10_dot);
            meaWeight_kg = (float) Arith.divides(1, meaWeight_jin, 2);
        } else if ("10".equals(unit_02_str)) {
            meaWeight_kg = (float) Arith.multiplys(1, 0.45359236f, Float.parseFloat(finalWeight_10_dot));
            meaWeight_jin = (float) Arith.multiplys(1, meaWeight_kg, 2);
        } else if ("11".equals(unit_02_str)) {
            meaWeight_kg = (float) Arith.multiplys(1, 0.45359236f, Float.parseFloat(finalWeight_10_dot));
            meaWeight_jin = (float) Arith.multiplys(1, meaWeight_kg, 2);
        }
        float finalChangeWeight_kg = 0;
        float finalChangeWeight_jin = 0;
        // Both deltas are computed so the view can show whichever unit it displays. Example: 145
        // jin against a stored 145 gives 0, which shows the no-change text.
        if (userHeight > 0) {
            finalChangeWeight_jin = (float) Arith.subtract(2, meaWeight_jin, userWeight_jin);
            finalChangeWeight_kg = (float) Arith.subtract(2, meaWeight_kg, userWeight_kg);
        }
        String finalUnitWeight = unitWeight;

        float finalChangeWeight_kg1 = finalChangeWeight_kg;
        float finalChangeWeight_jin1 = finalChangeWeight_jin;

        String lock_str = scale_config2.substring(7, 8);
        // Resistance is tenths as in calculateWeight1, and is stored before the UI update is
        // queued.
        this.meaResis = Float.parseFloat((finalResisInt / 10) + "." + (finalResisInt % 10));
        SteelyardRecordActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fl_steelyard_record_measure.setVisibility(View.GONE);
                ll_steelyard_record_null.setVisibility(View.GONE);
                ll_steelyard_record_result.setVisibility(View.VISIBLE);

                // Units 00 and 01 show the scale's own text. 10 and 11 show the converted value in
                // the preferred unit, so the raw pound figure is never displayed.
                if ("00".equals(unit_02_str)) {
                    tv_steelyard_record_result_number.setText(finalWeight_10_dot);
                } else if ("01".equals(unit_02_str)) {
                    tv_steelyard_record_result_number.setText(finalWeight_10_dot);
                } else if ("10".equals(unit_02_str)) {
                    if (SPInit.getWeightUnit(SteelyardRecordActivity.this) == 0) {
                        tv_steelyard_record_result_number.setText(meaWeight_kg + "");
                    } else {
                        tv_steelyard_record_result_number.setText(meaWeight_jin + "");
                    }


                } else if ("11".equals(unit_02_str)) {

                    if (SPInit.getWeightUnit(SteelyardRecordActivity.this) == 0) {
                        tv_steelyard_record_result_number.setText(meaWeight_kg + "");
                    } else {
                        tv_steelyard_record_result_number.setText(meaWeight_jin + "");
                    }


                }
                // The same lock rule as calculateWeight1: only a locked frame shows the unit and
                // change and enables confirm.
                if (lock_str.equals("0")) {
                    tv_steelyard_record_result_unit.setText("");
                    tv_steelyard_record_result_change.setText("");
                    btn_steelyard_record_result_confirm.setEnabled(false);
                } else if (lock_str.equals("1")) {
                    tv_steelyard_record_result_unit.setText(finalUnitWeight);
                    if (userHeight > 0) {
                        if ("00".equals(unit_02_str)) {
                            if (finalChangeWeight_kg1 < 0) {
                                tv_steelyard_record_result_change.setText(finalChangeWeight_kg1 + "KG");
                            } else if (finalChangeWeight_kg1 == 0) {
                                tv_steelyard_record_result_change.setText("无变化");
                            } else {
                                tv_steelyard_record_result_change.setText("+" + finalChangeWeight_kg1 + "KG");
                            }
                            // unitRate matches the unit on screen (1 for kg, 2 for jin), so the
                            // dial nodes line up with the number shown.
                            countBmiDivideValue(1f);
                        } else if ("01".equals(unit_02_str)) {
                            if (finalChangeWeight_jin1 < 0) {
                                tv_steelyard_record_result_change.setText(finalChangeWeight_jin1 + "斤");
                            } else if (finalChangeWeight_jin1 == 0) {
                                tv_steelyard_record_result_change.setText("无变化");
                            } else {
                                tv_steelyard_record_result_change.setText("+" + finalChangeWeight_jin1 + "斤");
                            }
                            countBmiDivideValue(2f);
                        } else {
                            if (SPInit.getWeightUnit(SteelyardRecordActivity.this) == 0) {
                                if (finalChangeWeight_kg1 < 0) {
                                    tv_steelyard_record_result_change.setText(finalChangeWeight_kg1 + "KG");
                                } else if (finalChangeWeight_kg1 == 0) {
                                    tv_steelyard_record_result_change.setText("无变化");
                                } else {
                                    tv_steelyard_record_result_change.setText("+" + finalChangeWeight_kg1 + "KG");
                                }
                                countBmiDivideValue(1f);
                            } else {
                                if (finalChangeWeight_jin1 < 0) {
                                    tv_steelyard_record_result_change.setText(finalChangeWeight_jin1 + "斤");
                                } else if (finalChangeWeight_jin1 == 0) {
                                    tv_steelyard_record_result_change.setText("无变化");
                                } else {
                                    tv_steelyard_record_result_change.setText("+" + finalChangeWeight_jin1 + "斤");
                                }
                                countBmiDivideValue(2f);
                            }
                        }
                        float heightMeter = (float) Arith.divides(4, userHeight, 100);
                        // BMI always uses meaWeight_kg, whatever unit is displayed.
                        float bmi = (float) Arith.divides(1, meaWeight_kg, Math.pow(heightMeter, 2));
                        tv_steelyard_record_result_bmi.setText("BMI:" + bmi);
                        if (bmiStandardList != null && bmiStandardList.size() > 0) {
                            int listNum = bmiStandardList.size();
                            for (int j = 1; j <= listNum; j++) {
                                if (j == listNum) {
                                    tv_steelyard_record_result_remind.setText(bmiStandardList.get(listNum - 1).getRemark());
                                    break;
                                }
                                if (bmi < bmiStandardList.get(j).getMin()) {
                                    tv_steelyard_record_result_remind.setText(bmiStandardList.get(j - 1).getRemark());
                                    break;
                                }
                            }
                        }
                    }
                    btn_steelyard_record_result_confirm.setEnabled(true);
                }
            }
        });
    }

    /**
     * Runs for every LE advertisement while scanning, and processes only the stored scale address.
     * The raw record becomes upper-case hex, then two separate tests choose a parser: 16FF at
     * chars 16–20 drops the first 32 characters (16 bytes) and calls calculateWeight1, and C0 at
     * chars 4–6 calls calculateWeight.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            new BluetoothAdapter.LeScanCallback() {
                @Override
                public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                    String record = bytesToHex(scanRecord);
                    String steelyard = SPInit.getSteelyard(SteelyardRecordActivity.this);
                    // 只处理已绑定体脂秤的广播
                    if (device.getAddress().equals(steelyard)) {
                        // The record must have at least 20 hex characters (10 bytes), or this
                        // substring throws.
                        if (record.substring(16, 20).equals("16FF")) {
                            record = record.substring(32, record.length());
                            calculateWeight1(device, record);
                        }
                        // This test reads record after any trim above, so for a 16FF frame it
                        // checks the trimmed string, and both parsers can run for one
                        // advertisement.
                        if (record.substring(4, 6).equals("C0")) {
                            calculateWeight(device, record);
                        }
                    }
                }
            };

    /**
     * Upper-case digits, which the "16FF" and "C0" comparisons depend on.
     */
    static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Two characters per byte, high nibble first. Masking with 0xFF reads the signed byte as
     * 0–255, so (byte) -64 gives "C0".
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for (int i = 0; i < bytes.length; i++) {
            v = bytes[i] & 0xFF;
            hexChars[i * 2] = hexArray[v >>> 4];
            hexChars[i * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Acts only after the settings detour set askLocationPower. The flag is cleared first so later
     * restarts skip the check, and scanning resumes only if the permission was granted.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (askLocationPower) {
            askLocationPower = false;
            boolean hasPermission = getPackageManager().checkPermission("android.permission.ACCESS_FINE_LOCATION", getPackageName()) == PackageManager.PERMISSION_GRANTED;
            if (hasPermission) {
                tryOpenBluetooth();
            }
        }
    }

    /**
     * State 0 stops scanning, returns to the measuring view and slides in the enable bar. State 1
     * slides the bar out and runs tryOpenBluetooth again. Any other "what" value or state is
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(BluetoothStateChangeEvent event) {
        if (event.getWhat().equals("bluetoothStateChange")) {
            if (event.getState() == 0) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                ll_steelyard_record_null.setVisibility(View.GONE);
                ll_steelyard_record_result.setVisibility(View.GONE);
                fl_steelyard_record_measure.setVisibility(View.VISIBLE);
                showOpenBluetoothArea();
            } else if (event.getState() == 1) {
                closeOpenBluetoothArea();
                tryOpenBluetooth();
            }
        }
    }

    /**
     * Any MessageChengRecordClose event closes this screen.
     */
    @Subscribe
    public void onEventMainThread(MessageChengRecordClose messageChengRecordClose) {
        finish();
    }

    /**
     * Binds the page views by id. The dialog views are bound separately in showWeightRecordDialog.
     */
    private void setViews() {

        ib_steelyard_record_back = (ImageButton) findViewById(R.id.ib_steelyard_record_back);
        btn_steelyard_record_manual = (Button) findViewById(R.id.btn_steelyard_record_manual);

        fl_steelyard_record_measure = (FrameLayout) findViewById(R.id.fl_steelyard_record_measure);
        tv_steelyard_record_measure_tip = (TextView) findViewById(R.id.tv_steelyard_record_measure_tip);
        ll_steelyard_record_measure_open_bluetooth = (LinearLayout) findViewById(R.id.ll_steelyard_record_measure_open_bluetooth);
        btn_steelyard_record_measure_open_bluetooth = (Button) findViewById(R.id.btn_steelyard_record_measure_open_bluetooth);

        ll_steelyard_record_null = (LinearLayout) findViewById(R.id.ll_steelyard_record_null);
        btn_steelyard_record_null_again = (Button) findViewById(R.id.btn_steelyard_record_null_again);
        btn_steelyard_record_null_manual = (Button) findViewById(R.id.btn_steelyard_record_null_manual);

        ll_steelyard_record_result = (LinearLayout) findViewById(R.id.ll_steelyard_record_result);
        dv_steelyard_record_result_panel = (DashboardView) findViewById(R.id.dv_steelyard_record_result_panel);
        tv_steelyard_record_result_number = (TextView) findViewById(R.id.tv_steelyard_record_result_number);
        tv_steelyard_record_result_unit = (TextView) findViewById(R.id.tv_steelyard_record_result_unit);
        tv_steelyard_record_result_change = (TextView) findViewById(R.id.tv_steelyard_record_result_change);
        tv_steelyard_record_result_bmi = (TextView) findViewById(R.id.tv_steelyard_record_result_bmi);
        tv_steelyard_record_result_remind = (TextView) findViewById(R.id.tv_steelyard_record_result_remind);
        ll_steelyard_record_result_ntjc = (LinearLayout) findViewById(R.id.ll_steelyard_record_result_ntjc);
        fl_steelyard_record_result_ntjc_01 = (FrameLayout) findViewById(R.id.fl_steelyard_record_result_ntjc_01);
        iv_steelyard_record_result_ntjc_checked_01 = (ImageView) findViewById(R.id.iv_steelyard_record_result_ntjc_checked_01);
        fl_steelyard_record_result_ntjc_02 = (FrameLayout) findViewById(R.id.fl_steelyard_record_result_ntjc_02);
        iv_steelyard_record_result_ntjc_checked_02 = (ImageView) findViewById(R.id.iv_steelyard_record_result_ntjc_checked_02);
        fl_steelyard_record_result_ntjc_03 = (FrameLayout) findViewById(R.id.fl_steelyard_record_result_ntjc_03);
        iv_steelyard_record_result_ntjc_checked_03 = (ImageView) findViewById(R.id.iv_steelyard_record_result_ntjc_checked_03);
        fl_steelyard_record_result_ntjc_04 = (FrameLayout) findViewById(R.id.fl_steelyard_record_result_ntjc_04);
        iv_steelyard_record_result_ntjc_checked_04 = (ImageView) findViewById(R.id.iv_steelyard_record_result_ntjc_checked_04);
        btn_steelyard_record_result_again = (Button) findViewById(R.id.btn_steelyard_record_result_again);
        btn_steelyard_record_result_confirm = (Button) findViewById(R.id.btn_steelyard_record_result_confirm);
    }

    /**
     * Unregisters from EventBus and stops the scan, so no further events or advertisements reach
     * this screen's views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(SteelyardRecordActivity.this);
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    /**
     * PermissionHelper handles its own request code, and any other code goes to the default
     * handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Only fine location is requested, the same permission that tryOpenBluetooth and onRestart
     * check.
     */
    @Override
    public String[] getPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    public int getPermissionsRequestCode() {
        return STEELYARD_RECORD_PERMISSIONS_REQUEST_CODE;
    }

    /**
     * Called by PermissionHelper once the permission is granted. The null check covers devices
     * where getDefaultAdapter returned null.
     */
    @Override
    public void requestPermissionsSuccess() {

        initViews();
        if (mBluetoothAdapter != null) {
            tryOpenBluetooth();
        }
    }

    @Override
    public void requestPermissionsFail() {

    }

    private void initViews() {

    }

    /**
     * Fetches the Sign7 state. Sign7SuccessListener reads isCheng and signDialog from this
     * activity, so isCheng must be set before this call, as recordWeight's close handler does.
     */
    private void getSign7() {
        UserSubscribe.getSign7(new OnSuccessAndFaultSub(new Sign7SuccessListener(this)));
    }
}
