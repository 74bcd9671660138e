/*
 * Shows the user's weight-loss progress as start, current and target weight plus a ring progress
 * bar, and lets the user record today's weight through a bottom-slip dialog. User data comes from
 * the backend in getUserInfo and is kept in userInfoData. initWeightData renders it in the unit
 * stored by SPInit, where 0 means kilograms and 1 means jin, with values doubled for jin.
 * Recording a weight sends the value back in kilograms and then fetches user info again. EventBus
 * events keep the unit choice and user data in step with other screens.
 */
package com.lc.galdero.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.AppConstant;
import com.lc.galdero.R;
import com.lc.galdero.activity.ReceiveFundActivity;
import com.lc.galdero.activity.ShareTrain14RecordActivity;
import com.lc.galdero.activity.ShareTrain2RecordActivity;
import com.lc.galdero.activity.ShareTrain48RecordActivity;
import com.lc.galdero.activity.ShareWeightRecordActivity;
import com.lc.galdero.activity.Sign7Activity;
import com.lc.galdero.activity.SteelyardLinkActivity;
import com.lc.galdero.activity.SteelyardRecordActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.activity.WeightCalendarActivity;
import com.lc.galdero.bean.Sign7Bean;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.RoundProgressBar;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.dialog.SignDialog;
import com.lc.galdero.eventbus.ChangeWeightUnitEvent;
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
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.DecimalUtil;
import com.lc.galdero.util.ShowRecordWeightSuccessUtil;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 任务推进进度 Fragment：展示体重进度并记录体重
 */
public class GalderoHeadwayProgressFragment extends Fragment {

    /**
     * Prefix for every Log.i call in this class; each call appends "==" and the method name.
     */
    private String tag = "GalderoHeadwayProgressFragment";

    private Button btn_galdero_headway_progress_unit_jin;//体重单位：斤
    private Button btn_galdero_headway_progress_unit_gongjin;//体重单位：公斤
    private RoundProgressBar rpb_galdero_headway_progress_progress;//今日绩效 - 任务推进进度
    private TextView tv_galdero_headway_progress_current;//当前体重
    private Button btn_galdero_headway_progress_record;//任务推进 - 记录体重
    private TextView tv_galdero_headway_progress_original;//初始体重
    private TextView tv_galdero_headway_progress_target;//目标体重

    /**
     * Latest user info from the backend; it stays null until the first successful getUserInfo.
     * initWeightData and the record button both check it before reading weights.
     */
    private UserInfoResData userInfoData;
    /**
     * These dialog views are fields rather than locals because network callbacks and
     * setNtjcChecked use them after showWeightRecordDialog returns. They are rebound each time the
     * dialog opens, so they always point at the most recently built dialog.
     */
    private Button btn_dialog_jrtz_defect;// 记录体重Dialog(补卡模式) - 漏记录体重？查看补卡
    private LinearLayout ll_dialog_jrtz_ntjc;// 记录体重Dialog - 尿酮体监测打卡所在布局
    private Button btn_dialog_jrtz_ntjc_handbook;// 记录体重Dialog - (超酮)尿酮体示范教程
    private FrameLayout fl_dialog_jrtz_ntjc_01;// 记录体重Dialog - 尿酮体选项1
    private ImageView iv_dialog_jrtz_ntjc_checked_01;// 记录体重Dialog - 尿酮体选项1是否选中
    private FrameLayout fl_dialog_jrtz_ntjc_02;// 记录体重Dialog - 尿酮体选项2
    private ImageView iv_dialog_jrtz_ntjc_checked_02;// 记录体重Dialog - 尿酮体选项2是否选中
    private FrameLayout fl_dialog_jrtz_ntjc_03;// 记录体重Dialog - 尿酮体选项3
    private ImageView iv_dialog_jrtz_ntjc_checked_03;// 记录体重Dialog - 尿酮体选项3是否选中
    private FrameLayout fl_dialog_jrtz_ntjc_04;// 记录体重Dialog - 尿酮体选项4
    private ImageView iv_dialog_jrtz_ntjc_checked_04;// 记录体重Dialog - 尿酮体选项4是否选中
    /**
     * Valid selections are 1 to 4, one for each option frame; any other value leaves the four
     * options untouched in setNtjcChecked.
     */
    private int ntjc_value = -1;//记录尿酮体监测数值,-1:没有记录尿酮体

    /**
     * One SignDialog instance is created with the fragment and reused by every show in getSign7;
     * its arguments are replaced before each show.
     */
    SignDialog signDialog = new SignDialog();

    /**
     * 初始化页面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_galdero_headway_progress, container, false);

        return rootView;
    }

    /**
     * 初始化数据元素
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setViews must run first, because every later step reads the view fields it assigns. The
        // unit buttons are styled before the network reply arrives, so they are correct even while
        // the weight values are still blank.
        setViews(view);
        initWeightUnitView();//初始化体重单位视图
        getUserInfo();//访问后台：获取用户信息，初始化体重数据
        setListeners();//设置监听器
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        // Both unit buttons follow the same steps: do nothing if the unit is already active, store
        // the new unit, restyle, redraw the weights, then broadcast the change.
        btn_galdero_headway_progress_unit_jin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The early return stops a tap on the active unit from replaying the progress
                // animation and posting a redundant event.
                if(SPInit.getWeightUnit(getActivity()) == 1){
                    return;
                }
                SPInit.setWeightUnit(1,getActivity());
                initWeightUnitView();
                initWeightData();
                // This fragment is registered on EventBus too, so its own ChangeWeightUnitEvent
                // handler runs initWeightUnitView and initWeightData again. Other registered
                // screens receive the same unit type.
                ChangeWeightUnitEvent changeWeightUnitEvent = new ChangeWeightUnitEvent();
                changeWeightUnitEvent.setWhat("changeWeightUnitFinish");
                changeWeightUnitEvent.setUnitType(1);
                EventBus.getDefault().post(changeWeightUnitEvent);
            }
        });

        btn_galdero_headway_progress_unit_gongjin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SPInit.getWeightUnit(getActivity()) == 0){
                    return;
                }
                SPInit.setWeightUnit(0,getActivity());
                initWeightUnitView();
                initWeightData();
                ChangeWeightUnitEvent changeWeightUnitEvent = new ChangeWeightUnitEvent();
                changeWeightUnitEvent.setWhat("changeWeightUnitFinish");
                changeWeightUnitEvent.setUnitType(0);
                EventBus.getDefault().post(changeWeightUnitEvent);
            }
        });

        btn_galdero_headway_progress_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog expects kilograms. An empty or missing current weight is never
                // parsed, because Float.parseFloat would throw on it.
                if(userInfoData != null && userInfoData.getCurrentWeight() != null && !"".equals(userInfoData.getCurrentWeight())){
                    showWeightRecordDialog(Float.parseFloat(userInfoData.getCurrentWeight()));
                }else{
                    // Without a stored weight the ruler starts at 80 kg, which shows as 160 in jin
                    // mode.
                    showWeightRecordDialog(80f);
                }
            }
        });
    }

    /**
     * 初始化体重单位视图
     */
    private void initWeightUnitView() {
        // Only units 0 and 1 are styled. For any other stored value the buttons keep whatever look
        // they already had. The active button gets the red background and light text; the other
        // gets grey with dark text.
        if(SPInit.getWeightUnit(getActivity()) == 0){
            btn_galdero_headway_progress_unit_gongjin.setBackgroundResource(R.drawable.bg_btn_right_round_12dp_red);
            btn_galdero_headway_progress_unit_jin.setBackgroundResource(R.drawable.bg_btn_left_round_12dp_grey);
            btn_galdero_headway_progress_unit_gongjin.setTextColor(Color.parseColor("#fcfcfc"));
            btn_galdero_headway_progress_unit_jin.setTextColor(Color.parseColor("#333333"));
        }else if(SPInit.getWeightUnit(getActivity()) == 1){
            btn_galdero_headway_progress_unit_jin.setBackgroundResource(R.drawable.bg_btn_left_round_12dp_red);
            btn_galdero_headway_progress_unit_gongjin.setBackgroundResource(R.drawable.bg_btn_right_round_12dp_grey);
            btn_galdero_headway_progress_unit_jin.setTextColor(Color.parseColor("#fcfcfc"));
            btn_galdero_headway_progress_unit_gongjin.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * 访问后台：获取用户信息，初始化体重数据
     */
    private void getUserInfo() {
        // The reply arrives through OnSuccessAndFaultSub. A status value of 1 means success. Any
        // other status, or a fault, only logs, so the screen keeps showing its previous values.
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getUserInfo",result);
                UserInfoResDto userInfoResBean = GsonUtils.fromJson(result, UserInfoResDto.class);
                if (userInfoResBean.getStatus().getValue() == 1){

                    // Store the data before calling initWeightData, because that method reads this
                    // field and does nothing while it is null.
                    userInfoData = userInfoResBean.getData();
                    initWeightData();

                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getUserInfo","网络错误："+errorMsg);
            }
        }));
    }

    /**
     * 用户阶段为空或为0时，所有体重数据归0
     */
    private void zeroingWeightData() {
        // Resetting the bar with setProgress(0) cancels the visible progress from any earlier
        // animation.
        tv_galdero_headway_progress_current.setText("0.0");
        tv_galdero_headway_progress_original.setText("0.0");
        tv_galdero_headway_progress_target.setText("0.0");
        rpb_galdero_headway_progress_progress.setProgress(0);
    }

    /**
     * 初始化体重数据
     */
    private void initWeightData() {
        // A unit switch can happen before the first user-info reply arrives; this return makes
        // that case do nothing.
        if(userInfoData == null){
            return;
        }
        // A stage of null or 0 hides the record button and zeroes all values. Any other stage
        // shows the record button and computes progress.
        if(userInfoData.getStage() != null && userInfoData.getStage() != 0){
            btn_galdero_headway_progress_record.setVisibility(View.VISIBLE);//记录体重按钮可用
            //获取字符串的目标体重、当前体重、初始体重
            String targetWeightS = userInfoData.getTargetWeight();
            String currentWeightS = userInfoData.getCurrentWeight();
            String weightS = userInfoData.getWeight();
            //字符串转double，并处理小数点
            double targetWeight = DecimalUtil.cutDotDecimal(2,targetWeightS);
            double currentWeight = DecimalUtil.cutDotDecimal(2,currentWeightS);
            double weight = DecimalUtil.cutDotDecimal(2,weightS);
            // Values are converted only for display. Example: a current weight of 75 kg shows as
            // 150 jin. Stored data stays in kilograms.
            if(SPInit.getWeightUnit(getActivity()) == 1){//一斤等于0.5公斤。如果体重单位为斤，把体重先乘2，再进行处理
                targetWeight = Arith.multiplys(1, targetWeight,2);
                currentWeight = Arith.multiplys(1, currentWeight,2);
                weight = Arith.multiplys(1, weight,2);
            }
            //初始体重-当前体重=总变化重量（已经实现的进度）
            double totalWeightDifference = Arith.subtract(1,weight,currentWeight);
            tv_galdero_headway_progress_current.setText(currentWeight+"");
            tv_galdero_headway_progress_original.setText(weight+"");
            tv_galdero_headway_progress_target.setText(targetWeight+"");

            //初始体重-目标体重=总共差距的重量（整个进度）
            double totalWeightDifferenceTarget = Arith.subtract(1,weight,targetWeight);
            //总变化重量（已经实现的进度）/总共差距的重量（整个进度）=进度百分比
            double progress;
            // A start weight equal to the target would divide by zero. Here the bar is full when
            // the current weight is at or under the target and empty otherwise.
            if(totalWeightDifferenceTarget == 0){//分母为0时：当前体重不大于目标体重则满进度，否则没有进度
                if(currentWeight <= targetWeight){
                    progress = 100;
                }else{
                    progress = 0;
                }
            }else{
                progress = Arith.divides(2,totalWeightDifference,totalWeightDifferenceTarget);
                progress = progress*100;
            }

            // The cast truncates toward zero, for example 49.9 becomes 49. The clamps then keep
            // the value between 0 and the bar's maximum.
            int proessInt = (int)progress;
            if(proessInt<0){
                proessInt = 0;
            }
            if(proessInt>rpb_galdero_headway_progress_progress.getMax()){
                proessInt = rpb_galdero_headway_progress_progress.getMax();
            }
            //当前体重小于目标体重，进度满进度
            if(currentWeight < targetWeight){
                proessInt = rpb_galdero_headway_progress_progress.getMax();
            }
            //进度条动画：进度值越大，动画时间越长
            ObjectAnimator objectAnimator = ObjectAnimator.ofInt(rpb_galdero_headway_progress_progress,"progress",0,proessInt);
            objectAnimator.setInterpolator(new LinearInterpolator());
            // Integer arithmetic: 50 gives 500 ms, 100 gives 1000 ms, and 0 gives a zero-length
            // animation.
            objectAnimator.setDuration(1000*proessInt/100);
            objectAnimator.start();
        }else{
            btn_galdero_headway_progress_record.setVisibility(View.GONE);//记录体重按钮不可用
            zeroingWeightData();//所有体重数据归0
        }
    }

    /**
     * 打开记录体重的Dialog
     */
    private void showWeightRecordDialog(float currentWeight) {
        // The selection resets on every open, so a choice from a previous dialog never leaks into
        // the next record.
        ntjc_value = -1;//初始化“尿酮体监测”数据
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bottomslip_record_weight, null);
        // A new BottomslipDialog is built each time, and every listener below closes over this
        // instance.
        final BottomslipDialog one = new BottomslipDialog(getActivity()).builder(inflate);
        TextView tv_dialog_jrtz_tizhong = (TextView) inflate.findViewById(R.id.tv_dialog_jrtz_tizhong);// 记录体重Dialog - 体重
        TextView tv_dialog_jrtz_unit = (TextView) inflate.findViewById(R.id.tv_dialog_jrtz_unit);// 记录体重Dialog - 体重单位
        Button btn_dialog_jrtz_steelyard = (Button) inflate.findViewById(R.id.btn_dialog_jrtz_steelyard);// 记录体重Dialog - 体脂秤按钮
        LinearLayout ll_dialog_jrtz_steelyard = (LinearLayout) inflate.findViewById(R.id.ll_dialog_jrtz_steelyard);// 记录体重Dialog - 体脂秤按钮
        TextView tv_dialog_jrtz_steelyard_title = (TextView) inflate.findViewById(R.id.tv_dialog_jrtz_steelyard_title);// 记录体重Dialog - 体脂秤 标题
        TextView tv_dialog_jrtz_steelyard_desc = (TextView) inflate.findViewById(R.id.tv_dialog_jrtz_steelyard_desc);// 记录体重Dialog - 体脂秤 描述
        // An empty string from SPInit.getSteelyard is treated as "no scale bound". This decides
        // both the labels here and the screen opened by the two scale click handlers.
        if("".equals(SPInit.getSteelyard(getActivity()))){
            tv_dialog_jrtz_steelyard_title.setText("立即绑定体脂秤");
            tv_dialog_jrtz_steelyard_desc.setText("你还没有绑定体脂秤哦");
        }else{
            tv_dialog_jrtz_steelyard_title.setText("使用体脂秤记录");
            tv_dialog_jrtz_steelyard_desc.setText("使用体脂秤获取更多身体数据");
        }
        // The layout and the button further down share the same action: close the dialog, then
        // open either the scale-linking screen or the scale-recording screen.
        ll_dialog_jrtz_steelyard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                one.dismiss();
                if("".equals(SPInit.getSteelyard(getActivity()))){
                    Intent intent = new Intent(getActivity(), SteelyardLinkActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), SteelyardRecordActivity.class);
                    startActivity(intent);
                }
            }
        });
        RulerView rv_dialog_jrtz_tizhong = (RulerView) inflate.findViewById(R.id.rv_dialog_jrtz_tizhong);// 记录体重Dialog - 体重刻度尺
        // Rebinding the shared fields here lets the async isLackRecordWeight and getTodayKetonuria
        // callbacks update this dialog instance.
        btn_dialog_jrtz_defect = (Button) inflate.findViewById(R.id.btn_dialog_jrtz_defect);// 记录体重Dialog(补卡模式) - 漏记录体重？查看补卡
        ll_dialog_jrtz_ntjc = (LinearLayout) inflate.findViewById(R.id.ll_dialog_jrtz_ntjc);// 记录体重Dialog - 尿酮体监测打卡所在布局
        btn_dialog_jrtz_ntjc_handbook = (Button) inflate.findViewById(R.id.btn_dialog_jrtz_ntjc_handbook);// 记录体重Dialog - (超酮)尿酮体示范教程
        fl_dialog_jrtz_ntjc_01 = (FrameLayout) inflate.findViewById(R.id.fl_dialog_jrtz_ntjc_01);// 记录体重Dialog - 尿酮体选项1
        iv_dialog_jrtz_ntjc_checked_01 = (ImageView) inflate.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_01);// 记录体重Dialog - 尿酮体选项1是否选中
        fl_dialog_jrtz_ntjc_02 = (FrameLayout) inflate.findViewById(R.id.fl_dialog_jrtz_ntjc_02);// 记录体重Dialog - 尿酮体选项2
        iv_dialog_jrtz_ntjc_checked_02 = (ImageView) inflate.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_02);// 记录体重Dialog - 尿酮体选项2是否选中
        fl_dialog_jrtz_ntjc_03 = (FrameLayout) inflate.findViewById(R.id.fl_dialog_jrtz_ntjc_03);// 记录体重Dialog - 尿酮体选项3
        iv_dialog_jrtz_ntjc_checked_03 = (ImageView) inflate.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_03);// 记录体重Dialog - 尿酮体选项3是否选中
        fl_dialog_jrtz_ntjc_04 = (FrameLayout) inflate.findViewById(R.id.fl_dialog_jrtz_ntjc_04);// 记录体重Dialog - 尿酮体选项4
        iv_dialog_jrtz_ntjc_checked_04 = (ImageView) inflate.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_04);// 记录体重Dialog - 尿酮体选项4是否选中
        Button btn_dialog_jrtz_confirm = (Button) inflate.findViewById(R.id.btn_dialog_jrtz_confirm);// 记录体重Dialog - 确认按钮
        // The ruler range and its starting point follow the stored unit. The jin range of 40 to
        // 400 is the kilogram range of 20 to 200 doubled, and currentWeight is doubled to match.
        if(SPInit.getWeightUnit(getActivity()) == 0){
            rv_dialog_jrtz_tizhong.setMinScale(20);
            rv_dialog_jrtz_tizhong.setMaxScale(200);
            tv_dialog_jrtz_tizhong.setText(currentWeight+"");
            tv_dialog_jrtz_unit.setText("公斤");
            rv_dialog_jrtz_tizhong.setUnit("kg");
            rv_dialog_jrtz_tizhong.setFirstScale(currentWeight);
        }else if(SPInit.getWeightUnit(getActivity()) == 1){
            rv_dialog_jrtz_tizhong.setMinScale(40);
            rv_dialog_jrtz_tizhong.setMaxScale(400);
            tv_dialog_jrtz_tizhong.setText(((float)Arith.multiplys(1,currentWeight,2))+"");
            tv_dialog_jrtz_unit.setText("斤");
            rv_dialog_jrtz_tizhong.setUnit("斤");
            rv_dialog_jrtz_tizhong.setFirstScale((float)Arith.multiplys(1,currentWeight,2));
        }
        // Only onScrollResult updates the label. The submitted weight is read later from
        // rv_dialog_jrtz_tizhong.currentScale, not from this text.
        rv_dialog_jrtz_tizhong.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onScrollResult(String result) {
                tv_dialog_jrtz_tizhong.setText(result);
            }
            @Override
            public void onEndResult(String result) {
            }
        });
        btn_dialog_jrtz_steelyard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                one.dismiss();
                if("".equals(SPInit.getSteelyard(getActivity()))){
                    Intent intent = new Intent(getActivity(), SteelyardLinkActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(getActivity(), SteelyardRecordActivity.class);
                    startActivity(intent);
                }
            }
        });
        // This is started before the dialog shows. The make-up button keeps its layout state until
        // the reply sets it visible or invisible.
        isLackRecordWeight();
        btn_dialog_jrtz_defect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                one.dismiss();
                Intent intent = new Intent(getActivity(), WeightCalendarActivity.class);
                startActivity(intent);
            }
        });
        btn_dialog_jrtz_ntjc_handbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), UsualWebActivity.class);
                intent.putExtra("url","https://image.weight-app.example/help/ketonuria.html");
                startActivity(intent);
            }
        });
        // Ketonuria logging is offered only when the stage is 1. Today's saved value is fetched so
        // the existing choice shows as checked.
        if(userInfoData != null && userInfoData.getStage() == 1){
            ll_dialog_jrtz_ntjc.setVisibility(View.VISIBLE);
            getTodayKetonuria();
        }else{
            ll_dialog_jrtz_ntjc.setVisibility(View.GONE);
        }

        // Each of the four options stores its number from 1 to 4 in ntjc_value and redraws the
        // check marks. Nothing is sent until confirm is pressed.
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

        btn_dialog_jrtz_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ketonuria is sent only when an option is selected, either by a tap or by prefill
                // from today's saved record. The weight request is then sent without waiting for
                // this one to finish.
                if(ntjc_value != -1){
                    recordKetonuria();
                }
                // The record date is the device's current local date, in yyyy-MM-dd form.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Date curDate = new Date(System.currentTimeMillis());
                String time = formatter.format(curDate);
                float weightFloat = rv_dialog_jrtz_tizhong.currentScale;
                if(SPInit.getWeightUnit(getActivity()) == 0){
                    //公斤无需换算
                }else if(SPInit.getWeightUnit(getActivity()) == 1){
                    // The backend receives kilograms, so a jin reading is halved. Example: 150 jin
                    // on the ruler is sent as 75.
                    weightFloat = (float)Arith.divides(2,weightFloat,2);
                }else{
                    // A stored unit other than 0 or 1 sends a weight of 0.
                    weightFloat = 0;
                }
                // The dialog is passed along so it closes only after the backend accepts the
                // record. On failure it stays open so the user can retry.
                recordWeight(weightFloat+"",time,one);
            }
        });

        one.show();
    }

    /**
     * 查看是否漏记录体重
     */
    private void isLackRecordWeight() {
        //判断是否漏记录体重
        UserSubscribe.isLackRecordWeightForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==isLackRecordWeight",result);

                // A TypeToken is needed because the generic BaseDataResDto<Boolean> type cannot be
                // given as a plain class to Gson.
                Type listType = new TypeToken<BaseDataResDto<Boolean>>() {}.getType();
                Gson gson = new Gson();
                BaseDataResDto<Boolean> responseBean = gson.fromJson(result, listType);
                if(responseBean.getStatus().getValue() == 1){
                    // A true value means at least one day's weight is missing, so the link to the
                    // weight calendar is shown.
                    if(responseBean.getData()){//true：漏记录体重
                        btn_dialog_jrtz_defect.setVisibility(View.VISIBLE);
                    }else{//false：没有漏记录体重
                        // INVISIBLE rather than GONE keeps the button's space, so the dialog
                        // layout does not shift.
                        btn_dialog_jrtz_defect.setVisibility(View.INVISIBLE);
                    }

                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==isLackRecordWeight","网络错误："+errorMsg);
            }
        }));

    }

    /**
     * Loads today's ketonuria records so the dialog can pre-check the value already saved today.
     */
    private void getTodayKetonuria() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date=new Date();
        GetKetonuriaReqData getKetonuriaReqData = new GetKetonuriaReqData();
        // The query covers the whole local day, from 00:00:00 to 23:59:59 of the same yyyy-MM-dd
        // date.
        getKetonuriaReqData.setStartTime(simpleDateFormat.format(date) + " 00:00:00");
        getKetonuriaReqData.setEndTime(simpleDateFormat.format(date) + " 23:59:59");

        UserSubscribe.getKetonuriaForBody(getKetonuriaReqData,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getTodayKetonuria",result);

                Type listType = new TypeToken<BaseDataResDto<List<WeightChangeLogListData>>>() {}.getType();
                Gson gson = new Gson();
                BaseDataResDto<List<WeightChangeLogListData>> bean = gson.fromJson(result, listType);

                if(bean.getStatus().getValue() == 1){
                    // The prefill applies only while nothing is selected. If the user taps an
                    // option before the reply arrives, their choice wins. An empty or null list
                    // leaves the options unchecked.
                    if(ntjc_value == -1 && bean.getData() != null && bean.getData().size() != 0){
                        // Only the first record in the list is used. Its ketonuria value must be a
                        // numeric string for Integer.valueOf.
                        ntjc_value = Integer.valueOf(bean.getData().get(0).getKetonuria());
                        setNtjcChecked();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getTodayKetonuria","网络错误："+errorMsg);
            }
        }));
    }

    /**
     * Each branch clears all four options before marking one. A value outside 1 to 4, including
     * -1, changes nothing, so existing marks remain.
     */
    private void setNtjcChecked(){
        if(ntjc_value == 1){
            setAllNtjcNotChecked();
            fl_dialog_jrtz_ntjc_01.setBackgroundColor(Color.parseColor("#fafafa"));
            iv_dialog_jrtz_ntjc_checked_01.setVisibility(View.VISIBLE);
        }else if(ntjc_value == 2){
            setAllNtjcNotChecked();
            fl_dialog_jrtz_ntjc_02.setBackgroundColor(Color.parseColor("#fafafa"));
            iv_dialog_jrtz_ntjc_checked_02.setVisibility(View.VISIBLE);
        }else if(ntjc_value == 3){
            setAllNtjcNotChecked();
            fl_dialog_jrtz_ntjc_03.setBackgroundColor(Color.parseColor("#fafafa"));
            iv_dialog_jrtz_ntjc_checked_03.setVisibility(View.VISIBLE);
        }else if(ntjc_value == 4){
            setAllNtjcNotChecked();
            fl_dialog_jrtz_ntjc_04.setBackgroundColor(Color.parseColor("#fafafa"));
            iv_dialog_jrtz_ntjc_checked_04.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Resets the four option frames to a white background and hides every check mark.
     * setNtjcChecked calls it before highlighting one option.
     */
    private void setAllNtjcNotChecked(){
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
     * Sends the current ntjc_value as a string in the data field of a BaseDataReqDto.
     */
    private void recordKetonuria() {
        BaseDataReqDto<String> ketonuriaReqBean = new BaseDataReqDto<>();
        // The value is read when the request is built, so changes made after confirm do not affect
        // this request.
        ketonuriaReqBean.setData(ntjc_value+"");

        UserSubscribe.recordKetonuriaForBody(ketonuriaReqBean,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==recordKetonuria",result);

                BaseResDto responseBean = GsonUtils.fromJson(result, BaseResDto.class);
                // On success the check marks are redrawn from ntjc_value. On a failure status or a
                // fault, only a toast is shown; the selection is not cleared.
                if(responseBean.getStatus().getValue() == 1){
                    setNtjcChecked();
                }else{
                    ToastUtils.showShort(getActivity(),"记录失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==recordKetonuria","网络错误："+errorMsg);
                ToastUtils.showShort(getActivity(),"记录失败，请稍后重试");
            }
        }));
    }

    /**
     * The weight string is in kilograms and the time is a yyyy-MM-dd date, both built by the
     * confirm handler.
     */
    private void recordWeight(String weight,String time,BottomslipDialog dialog) {
        RecordWeightReqDto recordWeightReqBean = new RecordWeightReqDto();
        // RecordWeightReqData is an inner class, so it has to be created through an existing
        // RecordWeightReqDto instance.
        RecordWeightReqDto.RecordWeightReqData recordWeightReqData = recordWeightReqBean.new RecordWeightReqData();
        recordWeightReqData.setCurrentWeight(weight);
        recordWeightReqData.setRecordTime(time);
        recordWeightReqBean.setData(recordWeightReqData);

        UserSubscribe.recordWeightForBody(recordWeightReqBean,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==recordWeight",result);

                Type listType = new TypeToken<BaseDataResDto<RecordWeightResData>>() {}.getType();
                Gson gson = new Gson();
                BaseDataResDto<RecordWeightResData> responseBean = gson.fromJson(result, listType);

                // Status 1 means the record was saved; anything else only shows a toast and leaves
                // the dialog open.
                if(responseBean.getStatus().getValue() == 1){
                    dialog.dismiss();//关闭弹窗
                    // The refreshed user info redraws the progress with the new current weight.
                    getUserInfo();//访问后台：获取用户信息，初始化体重数据

                    // This fragment is itself subscribed to SubmitUserInfoSuccessEvent, so its own
                    // handler also calls getUserInfo in addition to the direct call above.
                    SubmitUserInfoSuccessEvent submitUserInfoSuccessEvent = new SubmitUserInfoSuccessEvent();
                    submitUserInfoSuccessEvent.setWhat("userInfoSubmitSuccess");
                    EventBus.getDefault().post(submitUserInfoSuccessEvent);

                    // The success tip is given two callbacks: one for claiming a fund and one for
                    // when the tip closes.
                    ShowRecordWeightSuccessUtil showRecordWeightSuccessUtil = new ShowRecordWeightSuccessUtil();
                    showRecordWeightSuccessUtil.setOnReceiveFundListener(new ShowRecordWeightSuccessUtil.OnReceiveFundListener() {
                        @Override
                        public void onReceiveFund() {
                            // The fund screen opens only when the response carries a non-empty
                            // url. The screen then receives the response's uuId as "fundId".
                            if(responseBean.getData().getUrl() != null && !"".equals(responseBean.getData().getUrl())) {
                                Intent intent = new Intent(getActivity(), ReceiveFundActivity.class);
                                intent.putExtra("fundId",responseBean.getData().getUuId());
                                startActivity(intent);
                            }
                        }
                    });
                    showRecordWeightSuccessUtil.setOnDialogCloseListener(new ShowRecordWeightSuccessUtil.OnDialogCloseListener() {
                        @Override
                        public void onDialogClose() {
                            // AppConstant.App_Xunlianying_type chooses the share screen. An empty
                            // value opens the plain weight share, and "1", "2" and "3" open the
                            // three training share screens with the lost weight and the time. Any
                            // other value opens nothing.
                            if(AppConstant.App_Xunlianying_type.equals("")){
                                Intent intent = new Intent(getContext(), ShareWeightRecordActivity.class);
                                intent.putExtra("loseWeight",responseBean.getData().getLoseWeight());
                                startActivity(intent);
                            }
                            if(AppConstant.App_Xunlianying_type.equals("1")){
                                Intent s3_2 = new Intent(getContext(), ShareTrain48RecordActivity.class);
                                s3_2.putExtra("loseWeight",responseBean.getData().getLoseWeight());
                                s3_2.putExtra("time",responseBean.getData().getInTime());
                                startActivity(s3_2);
                            }
                            if(AppConstant.App_Xunlianying_type.equals("2")){
                                //训练营2周方案的分享
                                Intent s2_1 = new Intent(getContext(), ShareTrain14RecordActivity.class);
                                s2_1.putExtra("loseWeight",responseBean.getData().getLoseWeight());
                                s2_1.putExtra("time",responseBean.getData().getInTime());
                                startActivity(s2_1);
                            }
                            if(AppConstant.App_Xunlianying_type.equals("3")){
                                //训练营2天方案的分享
                                Intent s3_1 = new Intent(getContext(), ShareTrain2RecordActivity.class);
                                s3_1.putExtra("loseWeight",responseBean.getData().getLoseWeight());
                                s3_1.putExtra("time",responseBean.getData().getInTime());
                                startActivity(s3_1);
                            }
                        }
                    });
                    // The tip is shown last, after both listeners are set, so either callback can
                    // fire as soon as the user interacts with it.
                    showRecordWeightSuccessUtil.showRecordWeightSuccessTip(getActivity(),responseBean.getData());

                }else{
                    ToastUtils.showShort(getActivity(),"记录失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==recordWeight","网络错误："+errorMsg);
                ToastUtils.showShort(getActivity(),"记录失败，请稍后重试");
            }
        }));
    }

    /**
     * This handler and the one below run for every matching event on the bus. The "what" string
     * filters which events trigger a refresh.
     */
    @Subscribe
    public void onEventMainThread(SubmitUserInfoSuccessEvent event) {
        if (event.getWhat().equals("userInfoSubmitSuccess")){
            getUserInfo();//访问后台：获取用户信息，初始化体重数据
        }
    }

    /**
     * Another screen's unit switch arrives here, and this fragment redraws in the new unit. SPInit
     * is assumed to hold the new value already, because both methods read it rather than the
     * event's unit type.
     */
    @Subscribe
    public void onEventMainThread(ChangeWeightUnitEvent event) {
        if (event.getWhat().equals("changeWeightUnitFinish")){
            initWeightUnitView();//初始化体重单位视图
            initWeightData();//初始化体重数据
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens in onCreate and is undone in onDestroy, so the handlers are live
        // for the whole fragment lifetime, not just while its view exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Binds the main screen's views from the inflated layout. onViewCreated must call it before
     * any method that touches these fields.
     */
    private void setViews(View view) {

        btn_galdero_headway_progress_unit_jin = (Button) view.findViewById(R.id.btn_galdero_headway_progress_unit_jin);// 体重单位：斤
        btn_galdero_headway_progress_unit_gongjin = (Button) view.findViewById(R.id.btn_galdero_headway_progress_unit_gongjin);// 体重单位：公斤
        rpb_galdero_headway_progress_progress = (RoundProgressBar) view.findViewById(R.id.rpb_galdero_headway_progress_progress);// 今日绩效 - 任务推进进度
        tv_galdero_headway_progress_current = (TextView) view.findViewById(R.id.tv_galdero_headway_progress_current);// 当前体重
        btn_galdero_headway_progress_record = (Button) view.findViewById(R.id.btn_galdero_headway_progress_record);// 任务推进 - 记录体重
        tv_galdero_headway_progress_original = (TextView) view.findViewById(R.id.tv_galdero_headway_progress_original);// 初始体重
        tv_galdero_headway_progress_target = (TextView) view.findViewById(R.id.tv_galdero_headway_progress_target);// 目标体重

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the register call in onCreate, so the bus no longer holds
        // this fragment after it is destroyed.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Fetches check-in status and, depending on the flags, opens either the check-in screen or the
     * shared SignDialog.
     */
    private void getSign7() {
        UserSubscribe.getSign7(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Type listType = new TypeToken<BaseDataResDto<Sign7Bean>>() {}.getType();
                Gson gson = new Gson();
                BaseDataResDto<Sign7Bean> bean = gson.fromJson(result, listType);
                if(bean.getStatus().getValue()==1){
                    // A new person who has the clock flag but has not joined is sent to
                    // Sign7Activity, and only when a scale is bound; with no scale, nothing
                    // happens.
                    if(bean.getData().getNewPersonStatus()==1&&bean.getData().getClockStatus()==1&&bean.getData().getPartakeStatus()==0){
                        if(TextUtils.isEmpty(SPInit.getSteelyard(getContext()))){

                        }else{
                            Intent intent = new  Intent(getContext(), Sign7Activity.class);
                            startActivity(intent);
                        }
                    }
                    // This branch needs partakeStatus 1 and the previous branch needs 0, so at
                    // most one of the two runs for a reply.
                    if(bean.getData().getNewPersonStatus()==1&&bean.getData().getPartakeStatus()==1&&bean.getData().getClockStatus()==1){
                        // When interruptStatus is 1, the dialog is shown with isInterrupt true and
                        // no other data, under tag "0".
                        if(bean.getData().getInterruptStatus()==1) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isInterrupt", true);
                            signDialog.setArguments(bundle);
                            signDialog.show(getParentFragmentManager(), "0");
                        }
                        else{
                            // An uninterrupted user sees the dialog only when todayStatus is 0.
                            // The day count and both weights are passed in, and the tag is "1".
                            if (bean.getData().getTodayStatus() == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isInterrupt", false);
                                bundle.putInt("num", bean.getData().getClockDay());
                                bundle.putDouble("curWeight", bean.getData().getCurrentWeight());
                                bundle.putDouble("loseWeight", bean.getData().getLoseWeight());
                                signDialog.setArguments(bundle);
                                signDialog.show(getParentFragmentManager(), "1");
                            }
                        }
                    }
                }
            }
            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }
}
