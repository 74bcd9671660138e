package com.lc.galdero.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.activity.ReceiveFundActivity;
import com.lc.galdero.activity.SteelyardLinkActivity;
import com.lc.galdero.activity.SteelyardRecordActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.activity.WeightCalendarActivity;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.RulerView;
import com.lc.galdero.eventbus.MessageSign7;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.user.GetKetonuriaReqData;
import com.lc.galdero.net.netbean.user.MessageInfoResData;
import com.lc.galdero.net.netbean.user.RecordWeightReqDto;
import com.lc.galdero.net.netbean.user.RecordWeightResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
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

/**
 * 首页-首頁
 */
public class MainFirstFragment extends BaseFragment {

    private String tag = "MainFirstFragment";

    /**
     * This is static, so every instance shares it. It is null until loaded; this class reads it
     * for the stage check and writes currentWeight after recording.
     */
    public static UserInfoResData userInfoData;


    //打开体脂秤弹窗内布局id
    private Button btn_dialog_jrtz_defect;
    private LinearLayout ll_dialog_jrtz_ntjc;
    private Button btn_dialog_jrtz_ntjc_handbook;
    private FrameLayout fl_dialog_jrtz_ntjc_01;
    private FrameLayout fl_dialog_jrtz_ntjc_02;
    private FrameLayout fl_dialog_jrtz_ntjc_03;
    private FrameLayout fl_dialog_jrtz_ntjc_04;
    private ImageView iv_dialog_jrtz_ntjc_checked_01;
    private ImageView iv_dialog_jrtz_ntjc_checked_02;
    private ImageView iv_dialog_jrtz_ntjc_checked_03;
    private ImageView iv_dialog_jrtz_ntjc_checked_04;

    /**
     * This is passed to getHotOfDay after a weight is recorded; it starts empty.
     */
    private String today_str = "";

    /**
     * This becomes true only when the stage dialog request has returned a response.
     */
    private boolean getUserStageDialog_finish = false;//阶段弹窗接口已返回


    /**
     * 弹窗，录制体脂秤体重
     */
    private void showWeightRecordDialog(float weight) {

        // Reset on every opening so a choice from an earlier dialog is never sent again; -1 means
        // no ketonuria box is picked.
        ntjc_value = -1;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bottomslip_record_weight, null);
        BottomslipDialog dialog = new BottomslipDialog(getActivity()).builder(view);
        TextView tv_dialog_jrtz_tizhong = (TextView) view.findViewById(R.id.tv_dialog_jrtz_tizhong);
        TextView tv_dialog_unit = (TextView) view.findViewById(R.id.tv_dialog_unit);
        Button btn_dialog_steelyard = (Button) view.findViewById(R.id.btn_dialog_steelyard);//体脂秤绑定
        LinearLayout ll_dialog_steelyard = (LinearLayout) view.findViewById(R.id.ll_dialog_steelyard);//体脂秤绑定
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);//体脂秤绑定
        TextView tv_dialog_desc = (TextView) view.findViewById(R.id.tv_dialog_desc);//体脂秤绑定

        // The same check decides the entry text here and the target screen when the entry is
        // tapped: an empty stored value leads to linking a scale, any other value leads to
        // recording with it.
        if ("".equals(SPInit.getSteelyard(getActivity()))) {
            tv_dialog_title.setText("立即绑定体脂秤");
            tv_dialog_desc.setText("你还没有绑定体脂秤哦");
        } else {
            tv_dialog_title.setText("使用体脂秤记录");
            tv_dialog_desc.setText("使用体脂秤获取更多身体数据");
        }

        RulerView rv_dialog_jrtz_tizhong = (RulerView) view.findViewById(R.id.rv_dialog_jrtz_tizhong);
        btn_dialog_jrtz_defect = (Button) view.findViewById(R.id.btn_dialog_jrtz_defect);//体重日历记录有无缺失标识
        ll_dialog_jrtz_ntjc = (LinearLayout) view.findViewById(R.id.ll_dialog_jrtz_ntjc);//尿酮检测选择布局
        btn_dialog_jrtz_ntjc_handbook = (Button) view.findViewById(R.id.btn_dialog_jrtz_ntjc_handbook);//尿酮检测手册

        fl_dialog_jrtz_ntjc_01 = (FrameLayout) view.findViewById(R.id.fl_dialog_jrtz_ntjc_01);//尿酮检测选择布局
        iv_dialog_jrtz_ntjc_checked_01 = (ImageView) view.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_01);//尿酮检测选择布局
        fl_dialog_jrtz_ntjc_02 = (FrameLayout) view.findViewById(R.id.fl_dialog_jrtz_ntjc_02);//尿酮检测选择布局
        iv_dialog_jrtz_ntjc_checked_02 = (ImageView) view.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_02);//尿酮检测选择布局
        fl_dialog_jrtz_ntjc_03 = (FrameLayout) view.findViewById(R.id.fl_dialog_jrtz_ntjc_03);//尿酮检测选择布局
        iv_dialog_jrtz_ntjc_checked_03 = (ImageView) view.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_03);//尿酮检测选择布局
        fl_dialog_jrtz_ntjc_04 = (FrameLayout) view.findViewById(R.id.fl_dialog_jrtz_ntjc_04);//尿酮检测选择布局
        iv_dialog_jrtz_ntjc_checked_04 = (ImageView) view.findViewById(R.id.iv_dialog_jrtz_ntjc_checked_04);//尿酮检测选择布局

        Button btn_dialog_confirm = (Button) view.findViewById(R.id.btn_dialog_confirm);//录入


        //根据单位不同，显示不同的最大、最小与默认值
        if (SPInit.getWeightUnit(getActivity()).intValue() == 0) {//缓存的unit单位为0，公斤
            rv_dialog_jrtz_tizhong.setMinScale(20);
            rv_dialog_jrtz_tizhong.setMaxScale(200);
            tv_dialog_jrtz_tizhong.setText(weight + "");
            tv_dialog_unit.setText("公斤");
            rv_dialog_jrtz_tizhong.setUnit("kg");

            rv_dialog_jrtz_tizhong.setFirstScale(weight);

        } else if (SPInit.getWeightUnit(getActivity()).intValue() == 1) {//缓存的unit单位为1，斤
            rv_dialog_jrtz_tizhong.setMinScale(40);
            rv_dialog_jrtz_tizhong.setMaxScale(400);
            tv_dialog_jrtz_tizhong.setText((float) Arith.multiplys(1, weight, 2) + "");
            tv_dialog_unit.setText("斤");
            rv_dialog_jrtz_tizhong.setUnit("斤");

            rv_dialog_jrtz_tizhong.setFirstScale((float) Arith.multiplys(1, weight, 2));

        }


        //获取选中值结果监听器
        rv_dialog_jrtz_tizhong.setOnChooseResulterListener(new RulerView.OnChooseResulterListener() {
            @Override
            public void onEndResult(String result) {

            }

            @Override
            public void onScrollResult(String result) {
                tv_dialog_jrtz_tizhong.setText(result);
            }
        });

        ll_dialog_steelyard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom dialog is closed before leaving, so it is not still showing on
                // return.
                dialog.dismiss();

                if ("".equals(SPInit.getSteelyard(getActivity()))) {
                    Intent intent = new Intent(getActivity(), SteelyardLinkActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SteelyardRecordActivity.class);
                    startActivity(intent);
                }
            }
        });


        // This runs asynchronously. Its callback writes through the btn_dialog_jrtz_defect field,
        // which always holds the button of the most recently built dialog.
        isLackRecordWeight();
        btn_dialog_jrtz_defect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent intent = new Intent(getActivity(), WeightCalendarActivity.class);
                startActivity(intent);
            }
        });

        //尿酮检测手册
        btn_dialog_jrtz_ntjc_handbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UsualWebActivity.class);
                intent.putExtra("url", "https://image.app.example/help/ketonuria.html");
                startActivity(intent);
            }
        });
        //是否显示尿酮检测
        if (userInfoData != null && userInfoData.getStage() == 1) {
            ll_dialog_jrtz_ntjc.setVisibility(View.VISIBLE);
            getTodayKetonuria();

        } else {
            ll_dialog_jrtz_ntjc.setVisibility(View.GONE);

        }
        //尿酮检测选择
        fl_dialog_jrtz_ntjc_01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        btn_dialog_confirm.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {

                // Ketonuria is recorded on its own request, and it is sent even when the weight
                // request later fails. A value loaded from today's record and left unchanged is
                // sent again.
                if (ntjc_value != -1) {
                    recordKetonuria();
                }


                // The record date is the device's local date at the moment of confirming, not when
                // the dialog opened.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String format = sdf.format(new Date());

                // The value comes from the ruler's currentScale, not from the label text, because
                // onEndResult does nothing and only the label follows scrolling.
                float weight = rv_dialog_jrtz_tizhong.currentScale;
                if (SPInit.getWeightUnit(getActivity()).intValue() == 0) {//缓存的unit单位为0，公斤
                } else if (SPInit.getWeightUnit(getActivity()).intValue() == 1) {//缓存的unit单位为1，斤
                    // The ruler works in the displayed unit, so a 斤 reading is turned back with
                    // Arith.divides before sending. The request therefore always carries
                    // kilograms, and an unknown unit sends 0.
                    weight = (float) Arith.divides(2, weight, 2);
                } else {
                    //未知单位
                    weight = 0;
                }


                Log.i("weight_qinyan_aaa", "==" + weight);

                isFinish1 = false;
                isFinish2 = false;

                recordWeight(weight + "", format, dialog);

            }
        });

        dialog.show();
    }

    //判断体重记录有无缺失，以显示查看记录按钮
    private void isLackRecordWeight() {

        UserSubscribe.isLackRecordWeightForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==isLackRecordWeight", result);

                Type type = new TypeToken<BaseDataResDto<Boolean>>() {
                }.getType();
                BaseDataResDto<Boolean> responseBean = new Gson().fromJson(result, type);

                // Only status 1 changes the button; any other status or a network fault leaves the
                // layout's default visibility.
                if (responseBean.getStatus().getValue() == 1) {

                    if (responseBean.getData()) {
                        btn_dialog_jrtz_defect.setVisibility(View.VISIBLE);
                    } else {
                        btn_dialog_jrtz_defect.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==isLackRecordWeight", "网络错误：" + errorMsg);
            }
        }));

    }


    //获取今天的尿酮检测信息
    private void getTodayKetonuria() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        GetKetonuriaReqData getKetonuriaReqData = new GetKetonuriaReqData();
        // This covers the whole local day from 00:00:00 to 23:59:59 of today's date, in
        // "yyyy-MM-dd HH:mm:ss" form.
        getKetonuriaReqData.setStartTime(sdf.format(date) + " 00:00:00");
        getKetonuriaReqData.setEndTime(sdf.format(date) + " 23:59:59");
        UserSubscribe.getKetonuriaForBody(getKetonuriaReqData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getTodayKetonuria", result);

                Type type = new TypeToken<BaseDataResDto<List<WeightChangeLogListData>>>() {
                }.getType();
                BaseDataResDto<List<WeightChangeLogListData>> responseBean = new Gson().fromJson(result, type);

                if (responseBean.getStatus().getValue() == 1) {

                    if (responseBean.getData() != null && responseBean.getData().size() != 0) {

                        // Only the first entry is used. Its ketonuria text must parse as an
                        // integer, and a value outside 1 to 4 leaves every box unchecked.
                        ntjc_value = Integer.valueOf(responseBean.getData().get(0).getKetonuria());
                        setNtjcChecked();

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
     * -1 means nothing chosen; 1 to 4 match boxes 01 to 04. It is set by a tap or by today's saved
     * record, and it is sent only when it is not -1.
     */
    private int ntjc_value = -1;

    //选择尿酮检测结果时，变化外框颜色，显示右上角√
    private void setNtjcChecked() {

        // Clearing all four boxes first keeps at most one box checked. With -1, or any value
        // outside 1 to 4, everything stays cleared.
        setAllNtjcNotChecked();

        if (ntjc_value == 1) {
            fl_dialog_jrtz_ntjc_01.setBackgroundColor(Color.parseColor("#fafafa"));
            iv_dialog_jrtz_ntjc_checked_01.setVisibility(View.VISIBLE);
        } else if (ntjc_value == 2) {
            fl_dialog_jrtz_ntjc_02.setBackgroundColor(Color.parseColor("#fafafa"));
            iv_dialog_jrtz_ntjc_checked_02.setVisibility(View.VISIBLE);
        } else if (ntjc_value == 3) {
            fl_dialog_jrtz_ntjc_03.setBackgroundColor(Color.parseColor("#fafafa"));
            iv_dialog_jrtz_ntjc_checked_03.setVisibility(View.VISIBLE);
        } else if (ntjc_value == 4) {
            fl_dialog_jrtz_ntjc_04.setBackgroundColor(Color.parseColor("#fafafa"));
            iv_dialog_jrtz_ntjc_checked_04.setVisibility(View.VISIBLE);
        }
    }

    //初始尿酮检测，恢复未选择状态
    private void setAllNtjcNotChecked() {
        fl_dialog_jrtz_ntjc_01.setBackgroundColor(Color.parseColor("#ffffff"));
        fl_dialog_jrtz_ntjc_02.setBackgroundColor(Color.parseColor("#ffffff"));
        fl_dialog_jrtz_ntjc_03.setBackgroundColor(Color.parseColor("#ffffff"));
        fl_dialog_jrtz_ntjc_04.setBackgroundColor(Color.parseColor("#ffffff"));
        iv_dialog_jrtz_ntjc_checked_01.setVisibility(View.GONE);
        iv_dialog_jrtz_ntjc_checked_02.setVisibility(View.GONE);
        iv_dialog_jrtz_ntjc_checked_03.setVisibility(View.GONE);
        iv_dialog_jrtz_ntjc_checked_04.setVisibility(View.GONE);
    }

    //录入尿酮检测结果
    private void recordKetonuria() {

        BaseDataReqDto<String> retrieveBean = new BaseDataReqDto<>();
        // The chosen box number goes to the server as a string from "1" to "4".
        retrieveBean.setData(ntjc_value + "");

        UserSubscribe.recordKetonuriaForBody(retrieveBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                BaseResDto responseBean = GsonUtils.fromJson(result, BaseResDto.class);
                if (responseBean.getStatus().getValue() == 1) {

                    // On success the current choice is applied again. Status 15 shows the server's
                    // own message, and any other status shows a generic failure text.
                    setNtjcChecked();

                } else if (responseBean.getStatus().getValue() == 15) {
                    ToastUtils.showShort(getActivity(), responseBean.getMessage());
                } else {
                    ToastUtils.showShort(getActivity(), "记录失败，请稍后重试或联系客服");
                }

            }

            @Override
            public void onFault(String errorMsg) {
                ToastUtils.showShort(getActivity(), "记录失败，请稍后重试");
            }
        }));

    }

    private boolean isFinish1 = true;
    private boolean isFinish2 = true;


    //录入体重
    private void recordWeight(String data, String format, BottomslipDialog dialog) {

        // Every path of the callback calls hideProgress, both on success and on fault.
        showProgress("");

        RecordWeightReqDto retrieveBean = new RecordWeightReqDto();

        RecordWeightReqDto.RecordWeightReqData recordWeightReqData = retrieveBean.new RecordWeightReqData();
        recordWeightReqData.setCurrentWeight(data);
        recordWeightReqData.setRecordTime(format);

        retrieveBean.setData(recordWeightReqData);

        UserSubscribe.recordWeightForBody(retrieveBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                hideProgress();
                Type type = new TypeToken<BaseDataResDto<RecordWeightResData>>() {
                }.getType();
                BaseDataResDto<RecordWeightResData> responseBean = new Gson().fromJson(result, type);

                if (responseBean.getStatus().getValue() == 1) {

                    // 关闭弹窗
                    dialog.dismiss();

                    // The static user info keeps the kilogram string that was just sent, so later
                    // dialogs start the ruler from it.
                    userInfoData.setCurrentWeight(data);

                    // These refresh the home page data that depends on the new weight.
                    initWeightData();
                    getIsHaveHelpFundToday();
                    getHotOfDay(today_str);
                    getHealthQuota();

                    ShowRecordWeightSuccessUtil showRecordWeightSuccessUtil = new ShowRecordWeightSuccessUtil();
                    showRecordWeightSuccessUtil.setOnReceiveFundListener(new ShowRecordWeightSuccessUtil.OnReceiveFundListener() {
                        @Override
                        public void onReceiveFund() {

                            // The fund screen opens only when the response has a non-empty url. It
                            // is passed the response's uuId as fundId.
                            if (responseBean.getData().getUrl() != null && !"".equals(responseBean.getData().getUrl())) {
                                Intent intent = new Intent(getActivity(), ReceiveFundActivity.class);
                                intent.putExtra("fundId", responseBean.getData().getUuId());
                                intent.putExtra("isWeight", true);
                                startActivity(intent);

                            }
                        }
                    });
                    showRecordWeightSuccessUtil.setOnDialogCloseListener(new ShowRecordWeightSuccessUtil.OnDialogCloseListener() {
                        @Override
                        public void onDialogClose() {

                            MessageSign7 messageSign7 = new MessageSign7();
                            // A sticky post is kept by EventBus, so subscribers that register
                            // later still receive it.
                            EventBus.getDefault().postSticky(messageSign7);

                        }
                    });
                    showRecordWeightSuccessUtil.showRecordWeightSuccessTip(getActivity(), responseBean.getData());

                } else if (responseBean.getStatus().getValue() == 15) {
                    // Status 15 carries a message meant for the user, and it is shown as it comes.
                    ToastUtils.showShort(getActivity(), responseBean.getMessage());
                } else {
                    ToastUtils.showShort(getActivity(), "记录失败，请稍后重试或联系客服");
                }

            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                ToastUtils.showShort(getActivity(), "记录失败，请稍后重试");
            }
        }));

    }

    // 获取阶段提示弹窗信息，需要时弹出
    private void getUserStageDialog() {
        UserSubscribe.getUserStageDialogForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // This is set on any response that arrives, whatever its status. A network fault
                // leaves it false.
                getUserStageDialog_finish = true;

                Type type = new TypeToken<BaseDataResDto<MessageInfoResData>>() {
                }.getType();
                BaseDataResDto<MessageInfoResData> responseBean = new Gson().fromJson(result, type);

                if (responseBean.getStatus().getValue() == 1) {

                    //弹出提示弹窗
                    MessageInfoResData messageInfoResData = responseBean.getData();
                    if (messageInfoResData.getShow()) {
                        showStageDialog(messageInfoResData);

                    }


                }
            }

            @Override
            public void onFault(String errorMsg) {
            }
        }));
    }


    private void showStageDialog(MessageInfoResData messageInfoResData) {

        // The stage message is shown only while MainActivity.curPage is 0. Otherwise the response
        // is dropped and not shown later.
        if (MainActivity.curPage != 0) {
            //只在首页显示
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_stage_message, null);
        CenterDialog dialog = new CenterDialog(getActivity()).builder(view);

        TextView tv_dialog_stage_tips = (TextView) view.findViewById(R.id.tv_dialog_stage_message_tips);
        LinearLayout ll_dialog_stage_operate = (LinearLayout) view.findViewById(R.id.ll_dialog_stage_message_operate_parent);

        tv_dialog_stage_tips.setText(messageInfoResData.getMessageInfo());

        initDialogOperateList(ll_dialog_stage_operate, dialog, messageInfoResData.getMap());


        dialog.show();

    }

}
