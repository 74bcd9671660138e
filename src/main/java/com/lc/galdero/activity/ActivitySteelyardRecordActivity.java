/*
 * Collects a body weight for the current user, either from a Bluetooth LE scale whose address
 * matches the one saved in SPInit.getSteelyard, or from a ruler in a bottom-sheet dialog. onCreate
 * binds the views, asks for location permission and calls tryOpenBluetooth, which starts a scan
 * once location permission is granted and the adapter is on. Each advertisement from the saved
 * address is decoded by calculateWeight1 or calculateWeight into the mea* fields and the result
 * panel, and the BMI bands loaded by getStandardAndGoal are drawn on the dashboard. Confirming a
 * locked reading finishes the page and posts the kilogram value as a GetBeginWeightEvent, while
 * the manual dialog saves through recordWeight and can also record an ntjc value. Bluetooth state
 * events reset or resume scanning, and setNtjcChecked shares ntjc_value between the result-page
 * panels and the dialog panels.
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
 * 称重界面
 */
public class ActivitySteelyardRecordActivity extends BaseActivity implements PermissionInterface {

    /**
     * Log tag prefix; each network callback appends "==" and its method name, e.g.
     * "SteelyardRecordActivity==recordWeight".
     */
    private String tag = "SteelyardRecordActivity";

    /**
     * setViews looks these view fields up during onCreate, and they are null before it runs; the
     * page moves between the measuring area, the empty-result area and the result area by changing
     * their visibility.
     */
    private ImageButton ib_steelyard_record_back;
    private Button btn_steelyard_record_manual;
    private FrameLayout fl_steelyard_record_measure;
    private TextView tv_steelyard_record_measure_tip;
    private LinearLayout ll_steelyard_record_measure_open_bluetooth;
    private Button btn_steelyard_record_measure_open_bluetooth;
    private LinearLayout ll_steelyard_record_null;
    private Button btn_steelyard_record_null_again, btn_steelyard_record_null_manual;
    private LinearLayout ll_steelyard_record_result;
    private DashboardView dv_steelyard_record_result_panel;
    private TextView tv_steelyard_record_result_number, tv_steelyard_record_result_unit, tv_steelyard_record_result_change;
    private TextView tv_steelyard_record_result_bmi, tv_steelyard_record_result_remind;
    private LinearLayout ll_steelyard_record_result_ntjc;
    private FrameLayout fl_steelyard_record_result_ntjc_01, fl_steelyard_record_result_ntjc_02, fl_steelyard_record_result_ntjc_03, fl_steelyard_record_result_ntjc_04;
    private ImageView iv_steelyard_record_result_ntjc_checked_01, iv_steelyard_record_result_ntjc_checked_02, iv_steelyard_record_result_ntjc_checked_03, iv_steelyard_record_result_ntjc_checked_04;
    private Button btn_steelyard_record_result_again, btn_steelyard_record_result_confirm;

    /**
     * Created in onCreate with this activity as both host and PermissionInterface; it requests the
     * permissions from getPermissions under code 10000 and reports back through
     * requestPermissionsSuccess or requestPermissionsFail.
     */
    private PermissionHelper mPermissionHelper;
    /**
     * Default adapter, used to start and stop the LE scan with the same mLeScanCallback, so that
     * stopLeScan cancels the scan that startLeScan began.
     */
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set true just before the system permission page opens, so onRestart rechecks location
     * permission only when the user comes back from that page; onRestart clears it again.
     */
    private boolean askLocationPower = false;

    /**
     * Request code for the enable-Bluetooth prompt; onActivityResult ignores results that carry
     * any other code.
     */
    private static final int ENABLE_BLUE = 100;

    /**
     * Profile height in centimetres and last recorded weight, read from MyApplication.curUserInfo;
     * all three stay 0 when the profile is missing or its fields are empty, and a userHeight of 0
     * turns off the weight-change and BMI text in both calculateWeight methods.
     */
    private float userHeight = 0, userWeight_kg = 0, userWeight_jin = 0;
    /**
     * -1 means no selection; values 1 to 4 select panel 01 to 04 on both the result page and the
     * dialog, and recordKetonuria sends the value as text.
     */
    private int ntjc_value = -1;

    /**
     * -1 means no scale reading yet; the confirm button refuses to post while meaWeight_kg or
     * meaResis is still -1, and each decoded packet overwrites these values.
     */
    private float meaWeight_kg = -1;
    private float meaWeight_jin = -1;
    private float meaResis = -1;

    /**
     * Filled by getStandardAndGoal and null until that request succeeds; getMin gives each band's
     * lower BMI bound, and the lookup loops read the bands in list order, so they rely on
     * ascending minimums.
     */
    private List<WeightScaleStandardDetailEntity> bmiStandardList;
    /**
     * The dialog views below are reassigned each time showWeightRecordDialog inflates a dialog,
     * and they are null before the first one; setNtjcChecked(true) and isLackRecordWeight write
     * into the most recently built dialog.
     */
    private Button btn_dialog_jrtz_defect;//补录按钮
    private Button btn_dialog_jrtz_ntjc_handbook;//参考手册
    private LinearLayout ll_dialog_jrtz_ntjc;//酮体检测栏
    private FrameLayout fl_dialog_jrtz_ntjc_01, fl_dialog_jrtz_ntjc_02, fl_dialog_jrtz_ntjc_03, fl_dialog_jrtz_ntjc_04;//4个面板
    private ImageView iv_dialog_jrtz_ntjc_checked_01, iv_dialog_jrtz_ntjc_checked_02, iv_dialog_jrtz_ntjc_checked_03, iv_dialog_jrtz_ntjc_checked_04;//4个面板的对勾
    /**
     * A single dialog instance; Sign7ResultListener sets its arguments and shows it.
     */
    SignDialog signDialog = new SignDialog();
    /**
     * Sign7ResultListener reads this when the getSign7 response arrives; the manual-save path sets
     * it false just before it calls getSign7.
     */
    boolean isCheng = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_steelyard_record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any view work so the Bluetooth-state and close events reach this page;
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);

        // Must run before the lines below, because all of them dereference view fields.
        setViews();

        // The result page starts with its ntjc row hidden and all four checkmarks cleared;
        // ntjc_value stays -1 until a panel is tapped or getTodayKetonuria returns a record.
        ll_steelyard_record_result_ntjc.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_01.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_02.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_03.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_04.setVisibility(View.GONE);

        // Collapses the open-Bluetooth strip to zero height, so showOpenBluetoothArea can animate
        // it from 0 to 48dp and closeOpenBluetoothArea can animate it back to 0.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll_steelyard_record_measure_open_bluetooth.getLayoutParams();
        layoutParams.height = 0;
        ll_steelyard_record_measure_open_bluetooth.setLayoutParams(layoutParams);

        // Asks for location permission; requestPermissionsSuccess calls tryOpenBluetooth only once
        // mBluetoothAdapter is set, and tryOpenBluetooth is also called near the end of this
        // method.
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without a profile the user values stay 0, getStandardAndGoal is not requested, and the
        // change and BMI lines stay empty.
        if (null != MyApplication.curUserInfo) {
            // An empty height or weight string is parsed as "0" rather than passed to parseFloat
            // as is.
            userHeight = Float.parseFloat(TextUtils.isEmpty(MyApplication.curUserInfo.getHeight())?"0":MyApplication.curUserInfo.getHeight());
            userWeight_kg = Float.parseFloat(!TextUtils.isEmpty(MyApplication.curUserInfo.getCurrentWeight())?MyApplication.curUserInfo.getCurrentWeight():"0");
            // Kilograms are doubled to jin, e.g. 65 kg gives 130.
            userWeight_jin = (float) Arith.multiplys(2, userWeight_kg, 2);
            getStandardAndGoal();
            // For stage 1 users, today's saved ntjc record is loaded into the result-page panels;
            // the false argument keeps the dialog views out of it, since no dialog exists yet.
            if (MyApplication.curUserInfo.getStage()==1){
                getTodayKetonuria(false);//同步酮体检测数据
            }
        }
        // Instead of scanning, tryOpenBluetooth may show the permission dialog or the
        // open-Bluetooth strip.
        tryOpenBluetooth();
        setListeners();
    }
    /**
     * Sign7ResultListener handles the response and reads isCheng at that moment, so callers set
     * isCheng before they call this.
     */
    private void getSign7(){
        UserSubscribe.getSign7(new OnSuccessAndFaultSub(new Sign7ResultListener(this)));
    }

    private void initViews(){
    }
    
    private void setListeners() {
        ib_steelyard_record_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_steelyard_record_manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the manual dialog at the stored current weight, or at 80 kg when there is
                // no profile or its weight is null or empty.
                if (null == MyApplication.curUserInfo || null == MyApplication.curUserInfo.getCurrentWeight() ||
                        "".equals(MyApplication.curUserInfo.getCurrentWeight())) {
                    showWeightRecordDialog(80f);
                }else {
                    showWeightRecordDialog(Float.parseFloat(MyApplication.curUserInfo.getCurrentWeight()));
                }
            }
        });
        // Opens the system enable-Bluetooth prompt; the answer comes back to onActivityResult
        // under ENABLE_BLUE.
        btn_steelyard_record_measure_open_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent enable = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enable, ENABLE_BLUE);
            }
        });

        // The result-page panels pass false, so only the result-page checkmarks change and the
        // dialog views, which may not exist yet, are left alone.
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

        // Returns to the measuring view and restarts scanning; stopLeScan cancels the running scan
        // before tryOpenBluetooth starts a new one with the same callback.
        btn_steelyard_record_result_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_steelyard_record_null.setVisibility(View.GONE);
                ll_steelyard_record_result.setVisibility(View.GONE);
                fl_steelyard_record_measure.setVisibility(View.VISIBLE);
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                tryOpenBluetooth();
            }
        });
        // Hands the measured kilogram value to whoever subscribes to GetBeginWeightEvent, rather
        // than saving it on this page.
        btn_steelyard_record_result_confirm.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                int ntjc_record_value = ntjc_value;
                // Both values stay -1 until the first packet from the saved scale is decoded, so a
                // tap before that only shows a wait message.
                if (meaWeight_kg == -1 || meaResis == -1) {
                    ToastUtils.showShort(ActivitySteelyardRecordActivity.this, "未获取到体脂秤数据，请稍候");
                    return;
                }
                // 关闭本页并回传测得的体重
                finish();
                // The event carries meaWeight_kg, which is in kilograms even when the scale
                // reported jin or the screen shows jin.
                GetBeginWeightEvent event = new GetBeginWeightEvent();
                event.setMessage(meaWeight_kg);
                EventBus.getDefault().post(event);
            }
        });
    }

    /**
     * Loads the BMI bands for the dashboard and the remark text; any status other than 1, or a
     * network error, leaves bmiStandardList untouched and only logs.
     */
    private void getStandardAndGoal() {
        BaseReqDto<Integer> dto=new BaseReqDto <>();
        dto.setData (8);
        WeightScaleSubscribe.standardAndGoalForBody (dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getStandardAndGoal", result);
                Type type =new TypeToken <BaseDataResDto <WeightScaleStandardGoalResDto>>(){}.getType ();
                Gson gson = new Gson();
                BaseDataResDto<WeightScaleStandardGoalResDto> responseBean = gson.fromJson(result, type);
                if (responseBean.getStatus().getValue() == 1) {
                    bmiStandardList = responseBean.getData().getStandards();
                    // Builds the dashboard nodes in kilograms straight away; the calculateWeight
                    // methods rebuild them with 2 when the reading is shown in jin.
                    countBmiDivideValue(1);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getStandardAndGoal", "网络错误：" + errorMsg);
            }
        }));
    }


    /**
     * Colours each band and turns its lower bound from BMI into body weight for the dashboard
     * ring, scaled by unit (1 for kilograms, 2 for jin). Example: a height of 170 gives 1.7 m and
     * 2.89 m²; band minimums 0, 18.5, 24 and 28 become 0, 53.465, 69.36 and 80.92, so the nodes
     * are 20, 53.465, 69.36, 80.92 and 200, or 40, 106.93, 138.72, 161.84 and 400 with unit 2.
     */
    private void countBmiDivideValue(float unit){
        // With no bands loaded, the dashboard keeps whatever nodes it already had.
        if (bmiStandardList == null || bmiStandardList.size() == 0) return;
        List<String> colorList = HealthQuotaStandardColorUtil.bmiColorList;
        // Colours repeat when there are more bands than colours; with 4 colours, band 4 takes
        // colour 0.
        for (int i=0;i<bmiStandardList.size();i++){
            bmiStandardList.get(i).setColorCode(colorList.get(i % colorList.size()));
        }
        // Converts the height from centimetres to metres; with a userHeight of 0, every node taken
        // from the bands becomes 0.
        float heightMeter = (float) Arith.divides(4, userHeight, 100);

        List<Float>standardResultList = new ArrayList<>();
        List<String>colorCodeList = new ArrayList<>();
        for (int i=0;i<bmiStandardList.size();i++){
            // The weight at which BMI equals this band's minimum, which is height squared times
            // the minimum.
            standardResultList.add((float) Arith.multiplys(1, heightMeter, heightMeter, bmiStandardList.get(i).getMin()));
            colorCodeList.add(bmiStandardList.get(i).getColorCode());
        }
        // n bands give n + 1 nodes: a floor of 20 replaces band 0's bound, bands 1 to n-1 add
        // their weights, and 200 closes the ring; all of them are multiplied by unit.
        List<Float>ringList = new ArrayList<>();
        ringList.add((float) Arith.multiplys(1, 20f, unit));
        for (int i=1;i<standardResultList.size();i++){
            ringList.add((float) Arith.multiplys(1, standardResultList.get(i), unit));
        }
        ringList.add((float) Arith.multiplys(1, 200f, unit));
        dv_steelyard_record_result_panel.setRingColorList(colorCodeList);
        dv_steelyard_record_result_panel.setNodeValueList(ringList);
    }

    /**
     * 检查位置权限后开始蓝牙扫描
     */
    private void tryOpenBluetooth() {
        // Checks location permission first and then whether the adapter is on; each failure shows
        // its own prompt and returns without scanning.
        int checkLocationPermission = getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName());
        boolean locationPermissionGranted = (checkLocationPermission == PackageManager.PERMISSION_GRANTED);// 是否已经拥有权限
        if (!locationPermissionGranted) {
            showAskForPowerDialog("请先授予禾悦位置权限");
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            Toast.makeText(this, "请打开蓝牙", Toast.LENGTH_SHORT).show();
            showOpenBluetoothArea();
            return;
        }
        // Advertisements now reach mLeScanCallback until stopLeScan runs from the again button,
        // the Bluetooth-off event or onDestroy.
        mBluetoothAdapter.startLeScan(mLeScanCallback);
    }

    // 获取位置权限
    private void showAskForPowerDialog(String tip) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_center_remind_tip, null);
        CenterDialog ruleDialog = new CenterDialog(this).builder(dialogView);
        TextView tv_dialog_remind_tip_words = dialogView.findViewById(R.id.tv_dialog_remind_tip_words);
        Button btn_dialog_remind_tip_define = dialogView.findViewById(R.id.btn_dialog_remind_tip_define);

        tv_dialog_remind_tip_words.setText(tip);
        btn_dialog_remind_tip_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ruleDialog.dismiss();
                // The flag is set before leaving the page, so onRestart knows it must recheck the
                // permission.
                askLocationPower = true;
                // 页面跳转
                new PermissionPageUtils(ActivitySteelyardRecordActivity.this).jumpPermissionPage();
            }
        });
        ruleDialog.show();
    }


    /**
     * Builds the manual-entry bottom sheet around a ruler preset to weight, which is in kilograms.
     * The ruler's range and starting value follow the stored weight unit: 0 gives 20 to 200 kg,
     * and 1 gives 40 to 400 jin. Saving converts the ruler value back to kilograms for
     * recordWeight, and it also calls recordKetonuria when an ntjc panel has been chosen.
     */
    private void showWeightRecordDialog(float weight) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_record_weight, null);
        BottomslipDialog rbd = new BottomslipDialog(this).builder(dialogView);
        TextView tv_dialog_jrtz_tizhong = dialogView.findViewById(R.id.tv_dialog_jrtz_tizhong);
        TextView tv_dialog_jrtz_unit = dialogView.findViewById(R.id.tv_dialog_jrtz_unit);
        Button btn_dialog_jrtz_connect_weightScale = dialogView.findViewById(R.id.btn_dialog_jrtz_connect_weightScale);
        RulerView rv_dialog_jrtz_tizhong = dialogView.findViewById(R.id.rv_dialog_jrtz_tizhong);

        btn_dialog_jrtz_defect = dialogView.findViewById(R.id.btn_dialog_jrtz_defect);
        ll_dialog_jrtz_ntjc = dialogView.findViewById(R.id.ll_dialog_jrtz_ntjc);
        btn_dialog_jrtz_ntjc_handbook = dialogView.findViewById(R.id.btn_dialog_jrtz_ntjc_handbook);
        fl_dialog_jrtz_ntjc_01 = dialogView.findViewById(R.id.fl_dialog_jrtz_ntjc_01);//-
        iv_dialog_jrtz_ntjc_checked_01 = dialogView.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_01);
        fl_dialog_jrtz_ntjc_02 = dialogView.findViewById(R.id.fl_dialog_jrtz_ntjc_02);//+
        iv_dialog_jrtz_ntjc_checked_02 = dialogView.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_02);
        fl_dialog_jrtz_ntjc_03 = dialogView.findViewById(R.id.fl_dialog_jrtz_ntjc_03);//++
        iv_dialog_jrtz_ntjc_checked_03 = dialogView.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_03);
        fl_dialog_jrtz_ntjc_04 = dialogView.findViewById(R.id.fl_dialog_jrtz_ntjc_04);//+++
        iv_dialog_jrtz_ntjc_checked_04 = dialogView.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_04);
        Button btn_dialog_jrtz_save = dialogView.findViewById(R.id.btn_dialog_jrtz_save);

        // Each dialog starts with no ntjc selection; setNtjcChecked(true) clears both the result
        // page and the dialog panels that were just looked up.
        ntjc_value = -1;
        setNtjcChecked(true);

        if (SPInit.getWeightUnit(ActivitySteelyardRecordActivity.this) == 0){
            rv_dialog_jrtz_tizhong.setMinScale(20);
            rv_dialog_jrtz_tizhong.setMaxScale(200);
            tv_dialog_jrtz_tizhong.setText(weight+"");
            tv_dialog_jrtz_unit.setText("公斤");
            rv_dialog_jrtz_tizhong.setUnit("kg");
            rv_dialog_jrtz_tizhong.setFirstScale(weight);
        }else if (SPInit.getWeightUnit(ActivitySteelyardRecordActivity.this) == 1){
            rv_dialog_jrtz_tizhong.setMinScale(40);
            rv_dialog_jrtz_tizhong.setMaxScale(400);
            tv_dialog_jrtz_tizhong.setText((float) Arith.multiplys(1, weight, 2)+"");
            tv_dialog_jrtz_unit.setText("斤");
            rv_dialog_jrtz_tizhong.setUnit("斤");
            rv_dialog_jrtz_tizhong.setFirstScale( (float) Arith.multiplys(1,weight,2));
        }


        // Only scroll updates are handled, so the label follows the ruler as it moves.
        rv_dialog_jrtz_tizhong.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onEndResult(String result) {

            }

            @Override
            public void onScrollResult(String result) {
                tv_dialog_jrtz_tizhong.setText(result);
            }
        });
        // The connect button is hidden; its listener opens SteelyardLinkActivity when the stored
        // steelyard value is empty, and otherwise starts a new instance of this page.
        btn_dialog_jrtz_connect_weightScale.setVisibility(View.GONE);
        btn_dialog_jrtz_connect_weightScale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbd.dismiss();
                if ("".equals(SPInit.getSteelyard(ActivitySteelyardRecordActivity.this))){
                    Intent intent = new Intent(ActivitySteelyardRecordActivity.this, SteelyardLinkActivity.class);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(ActivitySteelyardRecordActivity.this, ActivitySteelyardRecordActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Called after btn_dialog_jrtz_defect is assigned, because the response sets that field's
        // visibility.
        isLackRecordWeight();
        btn_dialog_jrtz_defect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rbd.dismiss();
                Intent intent = new Intent(ActivitySteelyardRecordActivity.this, WeightCalendarActivity.class);
                startActivity(intent);
            }
        });

        // The handbook button opens a web page in UsualWebActivity through the "url" extra.
        btn_dialog_jrtz_ntjc_handbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (ActivitySteelyardRecordActivity.this, UsualWebActivity.class);
                intent.putExtra ("url", "https://static.example/help/ketonuria.html");
                startActivity (intent);
            }
        });

        // The ntjc row is shown only to stage 1 users, and their record for today is loaded into
        // the dialog panels; this must come after the dialog fields are assigned, because the true
        // argument makes setNtjcChecked write to them.
        ll_dialog_jrtz_ntjc.setVisibility(View.GONE);
        if (MyApplication.curUserInfo!=null && MyApplication.curUserInfo.getStage()==1){
            ll_dialog_jrtz_ntjc.setVisibility(View.VISIBLE);
            getTodayKetonuria(true);
        }

        // The dialog panels pass true, so the dialog and the result page show the same choice.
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
        // Reads the ruler's currentScale when Save is tapped; the scroll callbacks only update the
        // label.
        btn_dialog_jrtz_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ntjc value goes out in a separate request that is not waited on; the weight
                // request is sent whatever that request returns.
                if (ntjc_value!=-1){recordKetonuria(true);}
                // The record date is today's date in yyyy-MM-dd, using the device's default time
                // zone.
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
                String curtime = simpleDate.format(new Date());
                // The ruler value is converted to kilograms, so 130 in jin mode becomes 65; an
                // unknown unit sends 0.
                float jinBiWeight = rv_dialog_jrtz_tizhong.currentScale;
                if (SPInit.getWeightUnit(ActivitySteelyardRecordActivity.this)==0){//kg
                    jinBiWeight = rv_dialog_jrtz_tizhong.currentScale;
                }else if (SPInit.getWeightUnit(ActivitySteelyardRecordActivity.this)==1){//斤-->kg
                    jinBiWeight = (float) Arith.divides(2,rv_dialog_jrtz_tizhong.currentScale,2);
                }else {
                    jinBiWeight = 0;
                }
                Log.i("weight_user01_aaa","=="+jinBiWeight);
                // The weight is sent as text, e.g. "65.0"; the dialog is passed along so it is
                // dismissed only after a successful save.
                recordWeight(jinBiWeight+"",curtime,rbd);
            }
        });
        rbd.show();
    }

    /**
     * A true data value shows btn_dialog_jrtz_defect and false hides it; any other status or a
     * network error leaves the button as it was inflated.
     */
    private void isLackRecordWeight(){
        UserSubscribe.isLackRecordWeightForNull (new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==isLackRecordWeight", result);
                Type type =new TypeToken <BaseDataResDto <Boolean>>(){}.getType ();
                Gson gson = new Gson();
                BaseDataResDto<Boolean> responseBean = gson.fromJson(result, type);
                if (responseBean.getStatus().getValue() == 1) {
                    if (responseBean.getData()){//显示补录
                        btn_dialog_jrtz_defect.setVisibility(View.VISIBLE);
                    }else {//隐藏补录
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
     * Asks for today's records between 00:00:00 and 23:59:59 in the device's default time zone;
     * unbound is passed straight to setNtjcChecked, so it may be true only once the dialog fields
     * exist.
     */
    private void getTodayKetonuria(boolean unbound) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        GetKetonuriaReqData getKetonuriaReqData = new GetKetonuriaReqData();
        getKetonuriaReqData.setStartTime(simpleDateFormat.format(date) + " 00:00:00");
        getKetonuriaReqData.setEndTime(simpleDateFormat.format(date) + " 23:59:59");

        UserSubscribe.getKetonuriaForBody (getKetonuriaReqData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getTodayKetonuria", result);
                Type type =new TypeToken <BaseDataResDto <List<WeightChangeLogListData>>>(){}.getType ();
                Gson gson = new Gson();
                BaseDataResDto<List<WeightChangeLogListData>> responseBean = gson.fromJson(result, type);
                if (responseBean.getStatus().getValue() == 1) {
                    // Uses the first returned entry; a null or empty list leaves ntjc_value
                    // unchanged.
                    if (responseBean.getData() != null && responseBean.getData().size() != 0) {
                        // getKetonuria must parse as an integer; 1 to 4 select a panel, and any
                        // other number leaves every panel unmarked.
                        ntjc_value = Integer.valueOf(responseBean.getData().get(0).getKetonuria());
                        setNtjcChecked(unbound);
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
     * Clears every mark, then shows the mark for ntjc_value on the result page and, when unbound
     * is true, also highlights the matching dialog panel; -1 or any value outside 1 to 4 leaves
     * everything cleared. Passing true needs the dialog fields that showWeightRecordDialog
     * assigns.
     */
    private void setNtjcChecked(boolean unbound) {
        setAllNtjcNotChecked(unbound);
        if (ntjc_value == 1) {
            iv_steelyard_record_result_ntjc_checked_01.setVisibility(View.VISIBLE);
            if (unbound){
                fl_dialog_jrtz_ntjc_01.setBackgroundColor(Color.parseColor("#fafafa"));
                iv_dialog_jrtz_ntjc_checked_01.setVisibility(View.VISIBLE);
            }
        } else if (ntjc_value == 2) {
            iv_steelyard_record_result_ntjc_checked_02.setVisibility(View.VISIBLE);
            if (unbound){//dialog里的
                fl_dialog_jrtz_ntjc_02.setBackgroundColor(Color.parseColor("#fafafa"));
                iv_dialog_jrtz_ntjc_checked_02.setVisibility(View.VISIBLE);
            }
        } else if (ntjc_value == 3) {
            iv_steelyard_record_result_ntjc_checked_03.setVisibility(View.VISIBLE);
            if (unbound){//dialog里的
                fl_dialog_jrtz_ntjc_03.setBackgroundColor(Color.parseColor("#fafafa"));
                iv_dialog_jrtz_ntjc_checked_03.setVisibility(View.VISIBLE);
            }
        } else if (ntjc_value == 4) {
            iv_steelyard_record_result_ntjc_checked_04.setVisibility(View.VISIBLE);
            if (unbound){//dialog里的
                fl_dialog_jrtz_ntjc_04.setBackgroundColor(Color.parseColor("#fafafa"));
                iv_dialog_jrtz_ntjc_checked_04.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The result-page checkmarks are cleared on every call; the dialog panels are reset to a white
     * background with hidden checks only when unbound is true.
     */
    private void setAllNtjcNotChecked(boolean unbound) {
        iv_steelyard_record_result_ntjc_checked_01.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_02.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_03.setVisibility(View.GONE);
        iv_steelyard_record_result_ntjc_checked_04.setVisibility(View.GONE);
        if (unbound){
            fl_dialog_jrtz_ntjc_01.setBackgroundColor(Color.parseColor("#ffffff"));
            fl_dialog_jrtz_ntjc_02.setBackgroundColor(Color.parseColor("#ffffff"));
            fl_dialog_jrtz_ntjc_03.setBackgroundColor(Color.parseColor("#ffffff"));
            fl_dialog_jrtz_ntjc_04.setBackgroundColor(Color.parseColor("#ffffff"));
            iv_dialog_jrtz_ntjc_checked_01.setVisibility(View.GONE);
            iv_dialog_jrtz_ntjc_checked_02.setVisibility(View.GONE);
            iv_dialog_jrtz_ntjc_checked_03.setVisibility(View.GONE);
            iv_dialog_jrtz_ntjc_checked_04.setVisibility(View.GONE);
        }
    }

    /**
     * Sends ntjc_value as text; status 1 redraws the marks, status 15 shows the server's message,
     * and any other status or a network error shows a generic failure toast.
     */
    private void recordKetonuria(boolean unbound) {
        BaseDataReqDto<String> baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(ntjc_value + "");

        UserSubscribe.recordKetonuriaForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recordKetonuria", result);
                BaseResDto responseBean = GsonUtils.fromJson(result, BaseResDto.class);
                if (responseBean.getStatus().getValue() == 1) {
                    setNtjcChecked(unbound);
                }else if (responseBean.getStatus().getValue() == 15){
                    ToastUtils.showShort(ActivitySteelyardRecordActivity.this, responseBean.getMessage());
                }else{
                    ToastUtils.showShort(ActivitySteelyardRecordActivity.this, "记录失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==recordKetonuria", "网络错误：" + errorMsg);
                ToastUtils.showShort(ActivitySteelyardRecordActivity.this, "记录失败，请稍后重试");
            }
        }));
    }

    /**
     * The weight and date go into a RecordWeightReqData, an inner class that can only be created
     * through an existing RecordWeightReqDto instance.
     */
    private void recordWeight(String currentWeight, String recordTime, BottomslipDialog dialog) {
        RecordWeightReqDto recordWeightReqDto = new RecordWeightReqDto();
        RecordWeightReqDto.RecordWeightReqData data = recordWeightReqDto.new RecordWeightReqData();
        data.setCurrentWeight(currentWeight);
        data.setRecordTime(recordTime);
        recordWeightReqDto.setData(data);
        UserSubscribe.recordWeightForBody (recordWeightReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recordWeight", result);
                Type type =new TypeToken <BaseDataResDto <RecordWeightResData>>(){}.getType ();
                Gson gson = new Gson();
                BaseDataResDto<RecordWeightResData> responseBean = gson.fromJson(result, type);
                // On status 1 the dialog closes, a SubmitUserInfoSuccessEvent with what
                // "userInfoSubmitSuccess" is posted, and a success tip is built from the returned
                // data; status 15 shows the server's own message instead.
                if (responseBean.getStatus().getValue() == 1) {
                    dialog.dismiss();
                    ToastUtils.showShort(ActivitySteelyardRecordActivity.this, "记录成功");
                    SubmitUserInfoSuccessEvent submitUserInfoSuccessEvent = new SubmitUserInfoSuccessEvent();
                    submitUserInfoSuccessEvent.setWhat("userInfoSubmitSuccess");
                    EventBus.getDefault().post(submitUserInfoSuccessEvent);

                    ShowRecordWeightSuccessUtil showRecordWeightSuccessUtil = new ShowRecordWeightSuccessUtil();
                    // isCheng is set false before getSign7, so Sign7ResultListener, which reads it
                    // when the response arrives, does not open Sign7Activity after a manual entry.
                    showRecordWeightSuccessUtil.setOnDialogCloseListener(new ShowRecordWeightSuccessUtil.OnDialogCloseListener() {
                        @Override
                        public void onDialogClose() {
                            isCheng = false;
                            getSign7();
                        }
                    });
                    showRecordWeightSuccessUtil.setOnReceiveFundListener(new ShowRecordWeightSuccessUtil.OnReceiveFundListener() {
                        @Override
                        public void onReceiveFund() {
                            // The fund page opens only when the response carries a non-empty url,
                            // and it receives the response's uuId as fundId.
                            if (responseBean.getData().getUrl() != null && !"".equals(responseBean.getData().getUrl())) {
                                Intent intent = new Intent (ActivitySteelyardRecordActivity.this, ReceiveFundActivity.class);
                                intent.putExtra ("fundId", responseBean.getData ().getUuId ());
                                startActivity(intent);
                            }
                        }
                    });
                    showRecordWeightSuccessUtil.showRecordWeightSuccessTip(ActivitySteelyardRecordActivity.this, responseBean.getData());
                }else if (responseBean.getStatus().getValue() == 15){
                    ToastUtils.showShort(ActivitySteelyardRecordActivity.this, responseBean.getMessage());
                }else {
                    ToastUtils.showShort(ActivitySteelyardRecordActivity.this, "记录失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==recordWeight", "网络错误：" + errorMsg);
                ToastUtils.showShort(ActivitySteelyardRecordActivity.this, "记录失败，请稍后重试");
            }
        }));
    }

    private void recordWeightAndResis() {
        showProgress("");
        BaseReqDto<WeightScaleCalculateReqDto> baseReqDto=new BaseReqDto <>();
        WeightScaleCalculateReqDto calculateReqDto = new WeightScaleCalculateReqDto();
        calculateReqDto.setWeight(Double.parseDouble(meaWeight_kg + ""));
        calculateReqDto.setResistance(Double.parseDouble(meaResis + ""));
        baseReqDto.setData (calculateReqDto);

        WeightScaleSubscribe.calculateForBody (baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recordWeightAndResis", result);
                Type type =new TypeToken <BaseDataResDto <RecordWeightResData>>(){}.getType ();
                Gson gson = new Gson();
                BaseDataResDto<RecordWeightResData> responseBean = gson.fromJson(result, type);
                if (responseBean.getStatus().getValue() == 1) {
                    ToastUtils.showShort(ActivitySteelyardRecordActivity.this, "记录成功");
                    SubmitUserInfoSuccessEvent submitUserInfoSuccessEvent = new SubmitUserInfoSuccessEvent();
                    submitUserInfoSuccessEvent.setWhat("userInfoSubmitSuccess");
                    EventBus.getDefault().post(submitUserInfoSuccessEvent);

                    RecordWeightResData recordWeightResData = responseBean.getData();

                    ShowRecordWeightSuccessUtil showRecordWeightSuccessUtil = new ShowRecordWeightSuccessUtil();
                    showRecordWeightSuccessUtil.setOnDialogCloseListener(new ShowRecordWeightSuccessUtil.OnDialogCloseListener() {
                        @Override
                        public void onDialogClose() {
                            Intent intent = new Intent(ActivitySteelyardRecordActivity.this, SteelyardBodyActivity.class);
                            intent.putExtra ("sign7", true);
                            startActivity(intent);
                            isCheng = true;
                            getSign7();
                        }
                    });
                    showRecordWeightSuccessUtil.setOnReceiveFundListener(new ShowRecordWeightSuccessUtil.OnReceiveFundListener() {
                        @Override
                        public void onReceiveFund() {
                            Intent intent = new Intent(ActivitySteelyardRecordActivity.this, SteelyardBodyActivity.class);
                            startActivity(intent);
                            if (recordWeightResData.getUrl() != null && !"".equals(recordWeightResData.getUrl())) {
                                Intent intent2 = new Intent (ActivitySteelyardRecordActivity.this, ReceiveFundActivity.class);
                                intent2.putExtra ("fundId", responseBean.getData ().getUuId ());
                                startActivity(intent2);
                            }
                        }
                    });
                    showRecordWeightSuccessUtil.showRecordWeightSuccessTip(ActivitySteelyardRecordActivity.this, recordWeightResData);
                }else if (responseBean.getStatus().getValue() == 15){
                    ToastUtils.showShort(ActivitySteelyardRecordActivity.this, responseBean.getMessage());
                }else {
                    ToastUtils.showShort(ActivitySteelyardRecordActivity.this, "记录失败，请稍后重试或联系客服");
                }
                hideProgress();
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag + "==recordWeightAndResis", "网络错误：" + errorMsg);
                ToastUtils.showShort(ActivitySteelyardRecordActivity.this, "记录失败，请稍后重试");
            }
        }));
    }

    /**
     * Handles only ENABLE_BLUE results; on RESULT_OK scanning starts here directly, without
     * tryOpenBluetooth's permission check, and the strip collapses.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ENABLE_BLUE) {
            if (resultCode == RESULT_OK) { // 返回ok -1
                Toast.makeText(ActivitySteelyardRecordActivity.this, "蓝牙开启成功", Toast.LENGTH_SHORT).show();
                // 开启扫描设备
                mBluetoothAdapter.startLeScan(mLeScanCallback);

                // 缩回提示框
                closeOpenBluetoothArea();
            } else if (resultCode == RESULT_CANCELED) { // 返回取消 0
                Toast.makeText(ActivitySteelyardRecordActivity.this, "蓝牙开始失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 打开蓝牙提示展示区
    private void showOpenBluetoothArea() {
        // Animates the strip's height from 0 to 48dp over 300 ms; ObjectAnimator sets the "height"
        // property through ViewWrapper's setter, because a LinearLayout has no height setter of
        // its own.
        ViewWrapper viewWrapper = new ViewWrapper(ll_steelyard_record_measure_open_bluetooth);
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(viewWrapper, "height", 0, DensityUtils.dp2px(this, 48f));
        objectAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    // 关闭提示展示区
    private void closeOpenBluetoothArea() {
        // The reverse of showOpenBluetoothArea, from 48dp down to 0; it starts at 48dp even when
        // the strip is already collapsed.
        ViewWrapper viewWrapper = new ViewWrapper(ll_steelyard_record_measure_open_bluetooth);
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(viewWrapper, "height", DensityUtils.dp2px(this, 48f), 0);
        objectAnimator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
    }

    /* 扫描回调 */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Accepts only advertisements whose device address equals the one saved by
        // SPInit.getSteelyard, then chooses a decoder from fields in the hex string, where
        // character offset 2k is byte k.
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            String data = bytesToHex(scanRecord);
            if (device.getAddress().equals(SPInit.getSteelyard(ActivitySteelyardRecordActivity.this))) {
                // Characters 16 to 20 are bytes 8 and 9 of the scan record.
                String type = data.substring(16, 20);
                if (type.equals("16FF")) {
                    // Drops the first 16 bytes, so calculateWeight1 reads its fields at offsets
                    // counted from what remains.
                    data = data.substring(32, data.length());
                    calculateWeight1(device, data);
                }
                // This check reads byte 2 of whatever data holds now: the trimmed remainder when
                // the branch above ran, and the full record otherwise.
                if (data.substring(4, 6).equals("C0")) {
                    calculateWeight(device, data);
                }
            }
        }
    };

    /**
     * Decodes a packet whose weight is fixed at hundredths of a kilogram: bytes 4-5 are the
     * weight, bytes 6-7 the resistance, and the lowest bit of byte 2 is the lock flag. It sets
     * meaWeight_kg and meaResis and fills the result panel in kilograms.
     */
    public void calculateWeight1(final BluetoothDevice device, String msg) {
        String weightHex = msg.substring(8, 12);//体重
        String resisHex = msg.substring(12, 16);//阻抗

        int weight = Integer.valueOf(weightHex, 16);
        int resis = Integer.valueOf(resisHex, 16);

        String finalWeight_10_dot;
        // The weight is in hundredths, so 6505 becomes "65.05" and 7200 becomes "72.00"; the ".0"
        // branch keeps the leading zero for remainders below 10.
        int i = weight % 100;
        if (i < 10) {
            finalWeight_10_dot = weight / 100 + ".0" + i;
        } else {
            finalWeight_10_dot = weight / 100 + "." + i;
        }
        // The resistance is in tenths, so 5000 becomes 500.0.
        meaResis = Float.parseFloat(resis / 10 + "." + resis % 10);
        // The byte at characters 4-6 is padded to 8 binary digits, e.g. 0x21 gives "00100001", and
        // character 7 is its lowest bit.
        String binary = Integer.toBinaryString(Integer.valueOf(msg.substring(4, 6), 16));
        while (binary.length() < 8) {
            binary = "0" + binary;
        }
        String lock_str = binary.substring(7, 8);//设备锁
        meaWeight_kg = Float.parseFloat(finalWeight_10_dot);
        final float finalChangeWeight_kg;
        // The change from the profile weight, e.g. 64.5 measured against 65 gives -0.5; it is set
        // to 0 when the height is unknown, in which case it is not shown either.
        if (userHeight > 0) {
            finalChangeWeight_kg = (float) Arith.subtract(2, Float.valueOf(meaWeight_kg), Float.valueOf(userWeight_kg));
        } else {
            finalChangeWeight_kg = 0;
        }

        // Scan callbacks arrive off the main thread, so the view updates are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any decoded packet switches to the result view, even before the reading is
                // locked.
                fl_steelyard_record_measure.setVisibility(View.GONE);
                ll_steelyard_record_null.setVisibility(View.GONE);
                ll_steelyard_record_result.setVisibility(View.VISIBLE);
                tv_steelyard_record_result_number.setText(finalWeight_10_dot);
                // With the lock bit at 0, the number is shown without a unit or a change, and
                // confirm is disabled so an unlocked reading cannot be posted.
                if (lock_str.equals("0")) {
                    tv_steelyard_record_result_unit.setText("");
                    tv_steelyard_record_result_change.setText("");
                    btn_steelyard_record_result_confirm.setEnabled(false);
                } else if (lock_str.equals("1")) {
                    tv_steelyard_record_result_unit.setText("KG");
                    if (userHeight > 0) {
                        // A negative change already carries its minus sign, so only a positive one
                        // gets "+"; exactly 0 shows 无变化.
                        if (finalChangeWeight_kg < 0) {
                            tv_steelyard_record_result_change.setText(finalChangeWeight_kg + "KG");
                        }else if(finalChangeWeight_kg == 0){
                            tv_steelyard_record_result_change.setText("无变化");
                        } else {
                            tv_steelyard_record_result_change.setText("+" + finalChangeWeight_kg + "KG");
                        }
                        // The ring nodes are rebuilt in kilograms to match the number shown.
                        countBmiDivideValue(1);
                        // BMI is weight divided by height in metres squared, e.g. 65 kg at 170 cm
                        // is 65 / 2.89, about 22.5.
                        float m = (float) Arith.divides (4, userHeight, 100);
                        float v = (float) Arith.divides (1, meaWeight_kg, Math.pow(m, 2));
                        tv_steelyard_record_result_bmi.setText ("BMI:"+v);
                        if (bmiStandardList!=null && bmiStandardList.size()>0){
                            int length = bmiStandardList.size();
                            // Picks the last band whose minimum is not above v. With minimums 0,
                            // 18.5, 24 and 28, a BMI of 22.5 stops at i = 2 (22.5 < 24) and shows
                            // band 1's remark, while 30 runs on to i = length and shows the last
                            // band's remark. Band 0's minimum is never compared, so a BMI below
                            // band 1's minimum shows band 0.
                            for (int i = 1; i <= length; i++) {
                                if (i == length) {
                                    tv_steelyard_record_result_remind.setText (bmiStandardList.get (length - 1).getRemark ());
                                    break;
                                } else if (v < bmiStandardList.get (i).getMin ()) {
                                    tv_steelyard_record_result_remind.setText (bmiStandardList.get (i - 1).getRemark ());
                                    break;
                                }
                            }
                        }
                    }
                }
                // Confirm ends up enabled only when the lock bit is 1, whichever branch ran above.
                btn_steelyard_record_result_confirm.setEnabled(lock_str.equals("1"));
            }
        });
    }

    /**
     * 秤计算值，读取界面显示
     * @param device
     * @param msg
     */
    public void calculateWeight(final BluetoothDevice device, String msg) {
        // Decodes the other packet layout: the weight is in bytes 4-5 and the resistance in bytes
        // 6-7, as in calculateWeight1, and a flag byte at position 10 carries the unit, precision
        // and lock bits. It sets meaWeight_kg, meaWeight_jin and meaResis, deriving the unit the
        // scale did not report, and shows the number in the scale's own unit or, for unit codes 10
        // and 11, in the stored unit preference.
        Log.i("LeScanAA", msg);
        String weightHex = msg.substring(8, 12);//体重
        String resisHex = msg.substring(12, 16);//阻抗

        int weight = Integer.valueOf(weightHex, 16);
        int resis = Integer.valueOf(resisHex, 16);
        Log.i("LeScanBB", weight + "===" + resis);
        // The flag byte is padded to 8 binary digits; characters 3-4 are the unit code, 5-6 the
        // precision, and 7 the lock bit. For example, 0x09 gives "00001001": unit "01", precision
        // "00", locked.
        String binary1 = Integer.toBinaryString(Integer.valueOf(msg.substring(20, 22), 16));
        while (binary1.length() < 8) {
            binary1 = "0" + binary1;
        }

        Log.i("LeScanCC", binary1);
        String unitWeight = "斤";
        // The label defaults to jin; codes 10 and 11 switch it to KG only when the stored unit
        // preference is 0.
        String unit_02_str = binary1.substring(3, 5);//单位模式
        if ("00".equals(unit_02_str)) {
            unitWeight = "KG";
        } else if ("01".equals(unit_02_str)) {
            unitWeight = "斤";
        } else if ("10".equals(unit_02_str)) {
            if (SPInit.getWeightUnit(this) == 0) {
                unitWeight = "KG";
            }
        } else if ("11".equals(unit_02_str)) {
            if (SPInit.getWeightUnit(this) == 0) {
                unitWeight = "KG";
            }
        } else {
            unitWeight = "";
        }

        // Precision 01 keeps the integer, 10 gives hundredths as in calculateWeight1, and 00 or 11
        // give tenths, so 1301 becomes "130.1".
        String decimalPlace = binary1.substring(5, 7);//精度
        String finalWeight_10_dot;
        if ("01".equals(decimalPlace)) {
            finalWeight_10_dot = weight + "";
        } else if ("10".equals(decimalPlace)) {
            int i = weight % 100;
            if (i < 10) {
                finalWeight_10_dot = weight / 100 + ".0" + i;
            } else {
                finalWeight_10_dot = weight / 100 + "." + i;
            }
        } else {
            finalWeight_10_dot = weight / 10 + "." + weight % 10;//10.1
        }
        // Both units are derived from the single reading; for example, code 01 with a reading of
        // 130.0 jin gives 65 kg.
        if ("00".equals(unit_02_str)) {
            meaWeight_kg = Float.parseFloat(finalWeight_10_dot);
            meaWeight_jin = (float) Arith.multiplys(1, meaWeight_kg, 2);
        } else if ("01".equals(unit_02_str)) {
            meaWeight_jin = Float.parseFloat(finalWeight_10_dot);
            meaWeight_kg = (float) Arith.divides(1, meaWeight_jin, 2);
        } else if ("10".equals(unit_02_str)) {
            // Codes 10 and 11 multiply the reading by 0.45359236 to get kilograms, e.g. 143.3
            // gives about 65.0, and that result is doubled for jin.
            meaWeight_kg = (float) Arith.multiplys(1, 0.45359236f, Float.parseFloat(finalWeight_10_dot));
            meaWeight_jin = (float) Arith.multiplys(1, meaWeight_kg, 2);
        } else if ("11".equals(unit_02_str)) {
            meaWeight_kg = (float) Arith.multiplys(1, 0.45359236f, Float.parseFloat(finalWeight_10_dot));
            meaWeight_jin = (float) Arith.multiplys(1, meaWeight_kg, 2);
        }

        final float finalChangeWeight_jin;
        final float finalChangeWeight_kg;
        // The changes in both units are computed from the profile values; with an unknown height
        // both are 0 and the text is not shown.
        if (userHeight > 0) {
            finalChangeWeight_jin = (float) Arith.subtract(2, meaWeight_jin, userWeight_jin);
            finalChangeWeight_kg = (float) Arith.subtract(2, meaWeight_kg, userWeight_kg);
        } else {
            finalChangeWeight_jin = 0;
            finalChangeWeight_kg = 0;
        }
        // With the lock bit at 0, the confirm button stays disabled in the UI update below.
        String lock_str = binary1.substring(7, 8);//设备锁
        meaResis = Float.parseFloat(resis / 10 + "." + resis % 10);
        final String finalUnitWeight = unitWeight;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fl_steelyard_record_measure.setVisibility(View.GONE);
                ll_steelyard_record_null.setVisibility(View.GONE);
                ll_steelyard_record_result.setVisibility(View.VISIBLE);
                // Codes 00 and 01 show the scale's own digits; codes 10 and 11 show the converted
                // value in the preferred unit.
                if ("00".equals(unit_02_str) || "01".equals(unit_02_str)) {
                    tv_steelyard_record_result_number.setText(finalWeight_10_dot);
                } else if ("10".equals(unit_02_str) || "11".equals(unit_02_str)) {
                    if (SPInit.getWeightUnit(ActivitySteelyardRecordActivity.this) == 0) {
                        tv_steelyard_record_result_number.setText(meaWeight_kg + "");
                    } else {
                        tv_steelyard_record_result_number.setText(meaWeight_jin + "");
                    }
                }
                if (lock_str.equals("0")) {
                    tv_steelyard_record_result_unit.setText("");
                    tv_steelyard_record_result_change.setText("");
                    btn_steelyard_record_result_confirm.setEnabled(false);
                } else if (lock_str.equals("1")) {
                    tv_steelyard_record_result_unit.setText(finalUnitWeight);
                    if (userHeight > 0) {
                        // The change text and the ring nodes use the same unit as the number
                        // shown: countBmiDivideValue(1) for kilograms and 2 for jin, so the band
                        // nodes match the displayed figure.
                        if ("00".equals(unit_02_str)) {
                            if (finalChangeWeight_kg < 0) {
                                tv_steelyard_record_result_change.setText(finalChangeWeight_kg + "KG");
                            }else if(finalChangeWeight_kg == 0){
                                tv_steelyard_record_result_change.setText("无变化");
                            } else {
                                tv_steelyard_record_result_change.setText("+" + finalChangeWeight_kg + "KG");
                            }
                            countBmiDivideValue(1);
                        } else if ("01".equals(unit_02_str)) {
                            if (finalChangeWeight_jin < 0) {
                                tv_steelyard_record_result_change.setText(finalChangeWeight_jin + "斤");
                            }else if(finalChangeWeight_jin == 0){
                                tv_steelyard_record_result_change.setText("无变化");
                            } else {
                                tv_steelyard_record_result_change.setText("+" + finalChangeWeight_jin + "斤");
                            }
                            countBmiDivideValue(2);
                        } else {
                            if (SPInit.getWeightUnit(ActivitySteelyardRecordActivity.this) == 0) {
                                if (finalChangeWeight_kg < 0) {
                                    tv_steelyard_record_result_change.setText(finalChangeWeight_kg + "KG");
                                }else if(finalChangeWeight_kg == 0){
                                    tv_steelyard_record_result_change.setText("无变化");
                                } else {
                                    tv_steelyard_record_result_change.setText("+" + finalChangeWeight_kg + "KG");
                                }
                                countBmiDivideValue(1);
                            } else {
                                if (finalChangeWeight_jin < 0) {
                                    tv_steelyard_record_result_change.setText(finalChangeWeight_jin + "斤");
                                }else if(finalChangeWeight_jin == 0){
                                    tv_steelyard_record_result_change.setText("无变化");
                                } else {
                                    tv_steelyard_record_result_change.setText("+" + finalChangeWeight_jin + "斤");
                                }
                                countBmiDivideValue(2);
                            }
                        }
                        // BMI is always computed from meaWeight_kg, whichever unit is displayed.
                        float m = (float) Arith.divides (4, userHeight, 100);
                        float v = (float) Arith.divides (1, meaWeight_kg, Math.pow(m, 2));
                        tv_steelyard_record_result_bmi.setText ("BMI:"+v);
                        if (bmiStandardList!=null && bmiStandardList.size()>0){
                            int length = bmiStandardList.size();
                            for (int i = 1; i <= length; i++) {
                                if (i == length) {
                                    tv_steelyard_record_result_remind.setText (bmiStandardList.get (length - 1).getRemark ());
                                    break;
                                } else if (v < bmiStandardList.get (i).getMin ()) {
                                    tv_steelyard_record_result_remind.setText (bmiStandardList.get (i - 1).getRemark ());
                                    break;
                                }
                            }
                        }
                    }
                }
                btn_steelyard_record_result_confirm.setEnabled(lock_str.equals("1"));
            }
        });
    }

    /**
     * Uppercase digits indexed by nibble value, which is why the scan callback compares against
     * uppercase strings.
     */
    final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Two characters per byte, high nibble first: byte 0xAB (171) gives 171 >>> 4 = 10 → 'A' and
     * 171 & 0x0F = 11 → 'B'. The & 0xFF maps Java's signed bytes into 0-255 before shifting.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    // 从权限设置页返回
    @Override
    protected void onRestart() {
        // After the user returns from the settings page opened by showAskForPowerDialog, scanning
        // resumes if the permission was granted; if it was refused, nothing starts until
        // tryOpenBluetooth runs again.
        super.onRestart();
        if (askLocationPower) {
            askLocationPower = false;
            int checkLocationPermission = getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName());
            boolean locationPermissionGranted = (checkLocationPermission == PackageManager.PERMISSION_GRANTED);// 是否已经拥有权限
            if (locationPermissionGranted) {
                tryOpenBluetooth();
            }
        }
    }

    /**
     * 系统蓝牙状态值改变，处理对应操作
     *
     */
    @Subscribe
    public void onEventMainThread(BluetoothStateChangeEvent event) {
        // State 0 stops scanning, returns to the measuring view and shows the strip; state 1 hides
        // the strip and retries the scan. Events whose what is not "bluetoothStateChange" are
        // ignored.
        if (event.getWhat().equals("bluetoothStateChange")) {
            if (event.getState() == 0) { // 关闭
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                ll_steelyard_record_null.setVisibility(View.GONE);
                ll_steelyard_record_result.setVisibility(View.GONE);
                fl_steelyard_record_measure.setVisibility(View.VISIBLE);
                showOpenBluetoothArea();
            } else if (event.getState() == 1) { // 打开
                closeOpenBluetoothArea();
                tryOpenBluetooth();
            }
        }
    }

    /**
     * 关闭本页面
     *
     */
    @Subscribe
    public void onEventMainThread(MessageChengRecordClose messageChengRecordClose) {
        // Any posted MessageChengRecordClose closes this page.
        finish();
    }

    /**
     * Binds every view field, and must run before anything else touches them, as it does in
     * onCreate.
     */
    private void setViews() {
        ib_steelyard_record_back = findViewById(R.id.ib_steelyard_record_back);
        btn_steelyard_record_manual = findViewById(R.id.btn_steelyard_record_manual);
        fl_steelyard_record_measure = findViewById(R.id.fl_steelyard_record_measure);
        tv_steelyard_record_measure_tip = findViewById(R.id.tv_steelyard_record_measure_tip);
        ll_steelyard_record_measure_open_bluetooth = findViewById(R.id.ll_steelyard_record_measure_open_bluetooth);
        btn_steelyard_record_measure_open_bluetooth = findViewById(R.id.btn_steelyard_record_measure_open_bluetooth);
        ll_steelyard_record_null = findViewById(R.id.ll_steelyard_record_null);
        btn_steelyard_record_null_again = findViewById(R.id.btn_steelyard_record_null_again);
        btn_steelyard_record_null_manual = findViewById(R.id.btn_steelyard_record_null_manual);
        ll_steelyard_record_result = findViewById(R.id.ll_steelyard_record_result);
        dv_steelyard_record_result_panel = findViewById(R.id.dv_steelyard_record_result_panel);
        tv_steelyard_record_result_number = findViewById(R.id.tv_steelyard_record_result_number);
        tv_steelyard_record_result_unit = findViewById(R.id.tv_steelyard_record_result_unit);
        tv_steelyard_record_result_change = findViewById(R.id.tv_steelyard_record_result_change);
        tv_steelyard_record_result_bmi = findViewById(R.id.tv_steelyard_record_result_bmi);
        tv_steelyard_record_result_remind = findViewById(R.id.tv_steelyard_record_result_remind);
        ll_steelyard_record_result_ntjc = findViewById(R.id.ll_steelyard_record_result_ntjc);
        fl_steelyard_record_result_ntjc_01 = findViewById(R.id.fl_steelyard_record_result_ntjc_01);
        iv_steelyard_record_result_ntjc_checked_01 = findViewById(R.id.iv_steelyard_record_result_ntjc_checked_01);
        fl_steelyard_record_result_ntjc_02 = findViewById(R.id.fl_steelyard_record_result_ntjc_02);
        iv_steelyard_record_result_ntjc_checked_02 = findViewById(R.id.iv_steelyard_record_result_ntjc_checked_02);
        fl_steelyard_record_result_ntjc_03 = findViewById(R.id.fl_steelyard_record_result_ntjc_03);
        iv_steelyard_record_result_ntjc_checked_03 = findViewById(R.id.iv_steelyard_record_result_ntjc_checked_03);
        fl_steelyard_record_result_ntjc_04 = findViewById(R.id.fl_steelyard_record_result_ntjc_04);
        iv_steelyard_record_result_ntjc_checked_04 = findViewById(R.id.iv_steelyard_record_result_ntjc_checked_04);
        btn_steelyard_record_result_again = findViewById(R.id.btn_steelyard_record_result_again);
        btn_steelyard_record_result_confirm = findViewById(R.id.btn_steelyard_record_result_confirm);
    }

    @Override
    protected void onDestroy() {
        // Unregistering and stopping the scan keep events and scan results from reaching a
        // finished page.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper consumes results for its own request; all other results go to the default
        // handling.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public int getPermissionsRequestCode() {
        // The request code the helper uses for its permission request and matches again in
        // requestPermissionsResult.
        return 10000;
    }

    @Override
    public String[] getPermissions() {
        // The location permission that tryOpenBluetooth and onRestart check before scanning.
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
    }

    @Override
    public void requestPermissionsSuccess() {
        // Retries scanning once the permission is granted; the null check covers a call that
        // arrives before onCreate has assigned the adapter.
        initViews();
        if (mBluetoothAdapter != null) {
            tryOpenBluetooth();
        }
    }

    @Override
    public void requestPermissionsFail() {

    }
}
