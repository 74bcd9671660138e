package com.lc.galdero.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.base.AccountManager2;
import com.lc.galdero.customView.RoundProgressBar;
import com.lc.galdero.eventbus.MessageGetMessageNum;
import com.lc.galdero.eventbus.MessageGetMessageNum_zhichi;
import com.lc.galdero.eventbus.MessageMainCloseLoading;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.comMessage.ComUserMsgCountOutPutDto;
import com.lc.galdero.net.netbean.user.IsHaveReduceWeightFundLogResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netbean.weightScale.WeightScaleResDto;
import com.lc.galdero.net.netbean.weightScale.WeightScaleStandardDetailEntity;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.DecimalUtil;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ViewWrapper;
import com.galdero.common.sp.SPInit;
import com.sobot.chat.SobotApi;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MainFirstFragment extends BaseFragment {
    private String tag = MainFirstFragment.class.getSimpleName();

    /**
     * Static, so it keeps the last successfully parsed user info across fragment instances. It is
     * null until the first status-1 reply.
     */
    public static UserInfoResData userInfoData = null;

    private RelativeLayout rl_first_page;


    private ImageView iv_first_health_quota_title_arrow;
    private LinearLayout ll_first_health_quota_title;
    private LinearLayout ll_first_health_quota_term_parent;


    private LinearLayout ll_first_record_weight_tip;


    private RoundProgressBar rpb_first_lost_weight;
    private TextView tv_first_lost_weight;
    private TextView tv_first_weight_direction;
    private TextView tv_first_stage_num;
    private TextView tv_first_day_num;
    private TextView tv_first_cur_weight;
    private TextView tv_first_target_weight;

    private TextView tv_first_record_weight_tip_words;


    private Button btn_first_record_weight;
    private Button btn_first_open_galdero;

    private TextView tv_first_message_number;
    private TextView tv_first_kefu_msg_number;



    private IsHaveReduceWeightFundLogResData helpingFund = null;
    private WeightScaleResDto healthQuotaInfo = null;


    /**
     * Keyed by health indicator type, 1 to 9, as used by checkQuotaTerm.
     */
    private Map<Integer, List<WeightScaleStandardDetailEntity>> standardListMap = new HashMap<>();





    private boolean getComMessageCount_finish = false;
    private boolean getUserInfo_finish = false;
    private boolean getIsHaveHelpFundToday_finish = false;

    private boolean isFinish1 = true;
    private boolean isFinish2 = true;
    private int progress1 = 0;
    private int progress2 = 0;


    private void showHealthQuotaArea() {
        // The area always opens from 0 to a fixed 432dp. It does not start from the current
        // height.
        ObjectAnimator heightAnimation = ObjectAnimator.ofInt(new ViewWrapper(ll_first_health_quota_term_parent), "height", new int[]{0, DensityUtils.dp2px(getActivity(), 432)});
        heightAnimation.setInterpolator(new LinearInterpolator());
        ObjectAnimator rotationAnimation = ObjectAnimator.ofFloat(iv_first_health_quota_title_arrow, "rotation", 0F, 180F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(heightAnimation, rotationAnimation);
        animatorSet.setDuration(300);
        animatorSet.setStartDelay(10);
        animatorSet.setInterpolator(new LinearInterpolator());

        // The title is disabled while the animation runs, so a second tap cannot start an opposite
        // animation from the fixed start height halfway through.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                //动画开始时禁用健康指标标题点击事件
                ll_first_health_quota_title.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //动画结束后启用健康指标标题点击事件
                ll_first_health_quota_title.setEnabled(true);
            }
        });
        animatorSet.start();
    }


    private void closeHealthQuotaArea() {
        ObjectAnimator heightAnimation = ObjectAnimator.ofInt(new ViewWrapper(ll_first_health_quota_term_parent), "height", new int[]{DensityUtils.dp2px(getActivity(), 432), 0});
        heightAnimation.setInterpolator(new LinearInterpolator());

        // Rotating from 180 to 360 ends the arrow in the same orientation as 0, so the next open
        // can start again from 0.
        ObjectAnimator rotationAnimation = ObjectAnimator.ofFloat(iv_first_health_quota_title_arrow, "rotation", 180F, 360F);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(heightAnimation, rotationAnimation);
        animatorSet.setDuration(300);
        animatorSet.setStartDelay(10);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                //动画开始时禁用健康指标标题点击事件
                ll_first_health_quota_title.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //动画结束后启用健康指标标题点击事件
                ll_first_health_quota_title.setEnabled(true);
            }
        });
        animatorSet.start();
    }






    /**
     * 获取未读消息条数
     */
    private void getComMessageCount() {
        ComMessageSubscribe.comMessageCountForBody(new BaseInputDto<>(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getComMessageCount", result);

                // The finish flag is set on any successful reply, before the status is checked. A
                // fault leaves it false.
                getComMessageCount_finish = true;

                Type type = new TypeToken<BaseOutPutDto<ComUserMsgCountOutPutDto>>() {
                }.getType();
                Gson gson = new Gson();
                BaseOutPutDto<ComUserMsgCountOutPutDto> resData = gson.fromJson(result, type);
                // The count event is posted even when the count is 0, so listeners are reset as
                // well as updated.
                if (resData.getStatus().getValue() == 1) {
                    ComUserMsgCountOutPutDto data = resData.getData();
                    if (data.getAllCount() > 0) {
                        tv_first_message_number.setVisibility(View.VISIBLE);
                        tv_first_message_number.setText(data.getAllCount() + "");
                    } else {
                        tv_first_message_number.setVisibility(View.GONE);
                        tv_first_message_number.setText("0");
                    }
                    //发送消息条数事件
                    MessageGetMessageNum messageGetMessageNum = new MessageGetMessageNum();
                    messageGetMessageNum.setNum(data.getAllCount());
                    EventBus.getDefault().post(messageGetMessageNum);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }



    private void initWeightUnitView() {
        // Unit 0 is kilograms and unit 1 is jin. Any other value leaves the label unchanged.
        if (SPInit.getWeightUnit(getActivity()) == 0) {
            tv_first_weight_direction.setText("已减重（公斤）");
        } else if (SPInit.getWeightUnit(getActivity()) == 1) {
            tv_first_weight_direction.setText("已减重（斤）");
        }
    }



    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // isFinish1 is cleared for the duration of the request and set again on both success and
        // fault, so a failed request cannot block the refresh from closing.
        isFinish1 = false;

        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                isFinish1 = true;
                Log.i(tag + "==getUserInfo", result);

                getUserInfo_finish = true;

                // The raw response is cached before it is parsed, whatever its status, so the
                // cache holds exactly what the server returned.
                AccountManager2.setFirstPageCache("UserInfo", result);

                dispathcUserInfo(result);

                //检查关闭加载框
                MessageMainCloseLoading messageMainCloseLoading = new MessageMainCloseLoading();
                EventBus.getDefault().post(messageMainCloseLoading);
            }

            @Override
            public void onFault(String errorMsg) {
                isFinish1 = true;
                Log.i(tag + "==getUserInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 分发用户信息到各控件
     */
    public void dispathcUserInfo(String result) {
        // Nothing below changes unless the status is 1. Both userInfoData and
        // MyApplication.curUserInfo must be set before getZhichiUnreadMsg and initWeightData,
        // because those read them.
        UserInfoResDto userInfoResDto = GsonUtils.fromJson(result, UserInfoResDto.class);
        if (userInfoResDto.getStatus().getValue() == 1) {
            userInfoData = userInfoResDto.getData();
            MyApplication.curUserInfo = userInfoResDto.getData();

            rl_first_page.setVisibility(View.VISIBLE);

            JPushInterface.setAlias(MyApplication.getAppContext(), 0, userInfoResDto.getData().getUserId());

            getZhichiUnreadMsg();

            initWeightData();
        }
    }

    /**
     * 获取智齿未读消息数并显示
     */
    private void getZhichiUnreadMsg() {
        // Nothing is shown or posted until user info has been loaded, because the unread count is
        // looked up by user id.
        if (MyApplication.curUserInfo == null) {
            return;
        }
        int unReadCount = SobotApi.getUnreadMsg(getActivity(), MyApplication.curUserInfo.getUserId());
        //发送智齿未读消息条数事件
        MessageGetMessageNum_zhichi zhichiMsgNum = new MessageGetMessageNum_zhichi();
        zhichiMsgNum.setNum(unReadCount);
        EventBus.getDefault().post(zhichiMsgNum);
        // A count of 0 hides the badge and resets its text, so an old number does not reappear
        // when it is shown again.
        if (unReadCount == 0) {
            tv_first_kefu_msg_number.setVisibility(View.GONE);
            tv_first_kefu_msg_number.setText("0");
        } else {
            tv_first_kefu_msg_number.setVisibility(View.VISIBLE);
            tv_first_kefu_msg_number.setText(unReadCount + "");
        }
    }




    /**
     * 初始化体重数据到各控件
     */
    private void initWeightData() {
        if (userInfoData == null) {
            btn_first_record_weight.setVisibility(View.GONE);
            btn_first_open_galdero.setVisibility(View.GONE);
            ll_first_record_weight_tip.setVisibility(View.GONE);
            return;
        }
        // A user with no begin weight gets the open button and zeroed figures. This path returns
        // without touching the progress flags or the refresh control.
        if (userInfoData.getWeight() == null || "".equals(userInfoData.getWeight())) {
            btn_first_record_weight.setVisibility(View.GONE);
            btn_first_open_galdero.setVisibility(View.VISIBLE);
            ll_first_record_weight_tip.setVisibility(View.GONE);
            //当没有体重数据时，清空减重数据
            zeroingWeightData();
            return;
        } else {
            btn_first_open_galdero.setVisibility(View.GONE);
            btn_first_record_weight.setVisibility(View.VISIBLE);
            ll_first_record_weight_tip.setVisibility(View.VISIBLE);
        }

        // Stage values outside 1 to 4 leave the previous stage text in place.
        if (userInfoData.getStage() == 1) {
            tv_first_stage_num.setText("第一阶段");
        } else if (userInfoData.getStage() == 2) {
            tv_first_stage_num.setText("第二阶段");
        } else if (userInfoData.getStage() == 3) {
            tv_first_stage_num.setText("第三阶段");
        } else if (userInfoData.getStage() == 4) {
            tv_first_stage_num.setText("第四阶段");
        }

        tv_first_day_num.setText("第" + userInfoData.getDay().toString() + "天");
        String targetWeight = userInfoData.getTargetWeight();
        String curWeight = userInfoData.getCurrentWeight();
        String beginWeight = userInfoData.getWeight();

        double dtargetWeight = DecimalUtil.cutDotDecimal(2, targetWeight);
        double dcurWeight = DecimalUtil.cutDotDecimal(2, curWeight);
        double dbeginWeight = DecimalUtil.cutDotDecimal(2, beginWeight);
        String weightDirection = "公斤";
        // Unit 1 shows jin. All three weights are doubled, at 2 jin per kilogram, before any
        // difference is taken, so lost weight and progress share one unit.
        if (SPInit.getWeightUnit(getActivity()) == 1) {
            dtargetWeight = Arith.multiplys(2, dtargetWeight, 2);
            dcurWeight = Arith.multiplys(2, dcurWeight, 2);
            dbeginWeight = Arith.multiplys(2, dbeginWeight, 2);
            weightDirection = "斤";
        }

        double lostWeight = Arith.subtract(2, dbeginWeight, dcurWeight);

        tv_first_cur_weight.setText("" + dcurWeight);
        tv_first_target_weight.setText("" + dtargetWeight);
        if (lostWeight >= 0) {
            tv_first_lost_weight.setText("" + lostWeight);
            tv_first_weight_direction.setText("已减重（" + weightDirection + "）");
        } else {
            // A gain is shown as a positive number, and the label switches to "体重增加" instead of a
            // negative loss.
            tv_first_lost_weight.setText("" + lostWeight * (-1));
            tv_first_weight_direction.setText("体重增加（" + weightDirection + "）");
        }

        double remainder = Arith.subtract(2, dbeginWeight, dtargetWeight);
        //remainder为除数，为0时不能相除
        double progress;
        // remainder is 0 when the begin weight equals the target weight. Dividing would fail, so
        // progress is either full or empty depending on whether the current weight has reached the
        // target.
        if (remainder == 0) {//如果除数为0
            if (dcurWeight <= dtargetWeight) {
                //如果当前体重已经小于等于目标体重，进度条拉满
                progress = 100;
            } else {
                //如果当前体重已经大于目标体重，进度条为空
                progress = 0F;
            }
        } else {//如果除数不为0
            // Progress is the share of the planned loss already achieved. For example, begin 80,
            // current 75 and target 70 give lostWeight 5 and remainder 10, so 5 / 10 * 100 = 50.
            progress = Arith.divides(2, Double.valueOf(lostWeight), Double.valueOf(remainder)) * 100;
        }
        int curProgress = (int) progress;
        // A weight gain makes lostWeight negative and so progress negative. It is clamped to 0
        // here.
        if (curProgress < 0) {
            curProgress = 0;
        }
        if (curProgress > rpb_first_lost_weight.getMax()) {
            curProgress = rpb_first_lost_weight.getMax();
        }
        // Once the current weight is below target, the bar is always full, whatever the computed
        // ratio.
        if (dcurWeight < dtargetWeight) {
            curProgress = rpb_first_lost_weight.getMax();
        }
        progress1 = curProgress;

        isFinish1 = true;
        //最后完成则通知下拉刷新控件刷新关闭
        if(isFinish1 && isFinish2) {
            closeRefresh(progress1,progress2);
        }
    }

    /**
     * 当没有体重数据时，清空减重进度数据
     */
    private void zeroingWeightData() {
        tv_first_lost_weight.setText("0.0");
        if (SPInit.getWeightUnit(getActivity()) == 0) {
            tv_first_weight_direction.setText("已减重（公斤）");
        } else if (SPInit.getWeightUnit(getActivity()) == 1) {
            tv_first_weight_direction.setText("已减重（斤）");
        }
        tv_first_stage_num.setText("未开启麦吉之旅");
        tv_first_day_num.setText("");
        tv_first_cur_weight.setText("0.0");
        tv_first_target_weight.setText("0.0");
        rpb_first_lost_weight.setProgress(0);
    }


    private void getIsHaveHelpFundToday() {
        UserSubscribe.isHaveFundTodayForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==isHaveHelpFundToday", result);

                getIsHaveHelpFundToday_finish = true;

                AccountManager2.setFirstPageCache("HelpFund", result);

                dispatchHelpFund(result);
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==isHaveHelpFundToday", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 分发减肥基金信息并根据情况设置提示语
     */
    private void dispatchHelpFund(String result) {
        Type type = new TypeToken<BaseDataResDto<IsHaveReduceWeightFundLogResData>>() {
        }.getType();
        Gson gson = new Gson();
        BaseDataResDto<IsHaveReduceWeightFundLogResData> resDto = gson.fromJson(result, type);
        if (resDto.getStatus().getValue() == 1) {
            // Data with an empty uuId counts as no fund today. helpingFund is only assigned in the
            // fund case.
            if (resDto.getData() != null && !"".equals(resDto.getData().getUuId())) {
                helpingFund = resDto.getData();
                //如果当天有减肥基金，则将提示语改为“领取减肥基金”
                tv_first_record_weight_tip_words.setText("领取减肥基金");

            } else {
                tv_first_record_weight_tip_words.setText("记录体重，立即获减肥基金");
            }
        }
    }




    /**
     * 检查基准值是否已经获取和健康指标情况
     */
    private void checkStandardAndQuota(int type) {
        // Standard lists are cached per indicator type. The first request for a type fetches them,
        // and later ones go straight to the quota check.
        List<WeightScaleStandardDetailEntity> standardList = standardListMap.get(type);
        if (standardList == null) {
            getStandardAndGoal(type);
        } else {
            checkQuotaTerm(type);
        }
    }


    /**
     * 检查健康指标的健康情况
     */
    private void checkQuotaTerm(int type) {
        // Without any scale data, every type opens the dialog in its "no value" form, false with
        // -1.
        if (healthQuotaInfo == null) {
            showHealthQuotaDialog(type, false, -1F);
            return;
        }
        // Types 1 to 9 map to fat, water, muscle, calorie, skeleton, body age, visceral fat, BMI
        // and protein. Any other type opens no dialog.
        if (type == 1) {
            if (healthQuotaInfo.getFat() == null) {
                showHealthQuotaDialog(type, false, -1F);
            } else {
                // The value is turned into text and parsed back to a float. A missing value is
                // passed as false with -1 and is never parsed.
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getFat() + ""));
            }
        } else if (type == 2) {
            if (healthQuotaInfo.getWater() == null) {
                showHealthQuotaDialog(type, false, -1F);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getWater() + ""));
            }
        } else if (type == 3) {
            if (healthQuotaInfo.getMuscle() == null) {
                showHealthQuotaDialog(type, false, -1F);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getMuscle() + ""));
            }
        } else if (type == 4) {
            if (healthQuotaInfo.getCalorie() == null) {
                showHealthQuotaDialog(type, false, -1F);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getCalorie() + ""));
            }
        } else if (type == 5) {
            if (healthQuotaInfo.getSkeleton() == null) {
                showHealthQuotaDialog(type, false, -1F);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getSkeleton() + ""));
            }
        } else if (type == 6) {
            if (healthQuotaInfo.getBodyAge() == null) {
                showHealthQuotaDialog(type, false, -1F);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getBodyAge() + ""));
            }
        } else if (type == 7) {
            if (healthQuotaInfo.getVisceralFat() == null) {
                showHealthQuotaDialog(type, false, -1F);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getVisceralFat() + ""));
            }
        } else if (type == 8) {
            if (healthQuotaInfo.getBmi() == null) {
                showHealthQuotaDialog(type, false, -1F);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getBmi() + ""));
            }
        } else if (type == 9) {
            if (healthQuotaInfo.getProtein() == null) {
                showHealthQuotaDialog(type, false, -1F);
            } else {
                showHealthQuotaDialog(type, true, Float.parseFloat(healthQuotaInfo.getProtein() + ""));
            }
        }
    }



}
