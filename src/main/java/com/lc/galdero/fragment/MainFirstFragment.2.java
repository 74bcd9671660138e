package com.lc.galdero.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lc.galdero.activity.EntireSearchActivity;
import com.lc.galdero.activity.GuideActivity;
import com.lc.galdero.activity.HeatCountDayActivity;
import com.lc.galdero.activity.GalderoHeadwayActivity;
import com.lc.galdero.activity.MyNoticeActivity;
import com.lc.galdero.activity.ReceiveFundActivity;
import com.lc.galdero.activity.SteelyardBodyActivity;
import com.lc.galdero.adapter.FirstFunctionAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.customView.LimpidScrollView;
import com.lc.galdero.net.netbean.user.IsHaveReduceWeightFundLogResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.sobot.SobotUtils;
import com.lc.galdero.util.ToastUtils;

/**
 * Home tab fragment. Each clickable area gets its handler in setListeners; most handlers first
 * check that user info has loaded and that a base weight is set.
 */
public class MainFirstFragment extends BaseFragment{
    /**
     * Static, so it is shared by every instance and outlives this fragment. It is flipped before
     * notifyDataSetChanged so any rebind that reads it sees the new state.
     */
    public static boolean isFunctionMenuShowAll;//功能菜单是否全部显示
    /**
     * Static and null until user info arrives. Every handler that reads it tests for null first
     * and shows a "please wait" toast instead of crashing.
     */
    public static UserInfoResData userInfoData;//用户信息

    private ImageView img_activity_small;//活动小图片
    private ImageView img_close_activity_small;//关闭活动小图标
    private TextView tv_first_search;//搜索
    private ImageButton ib_first_remind;//提醒
    private RelativeLayout ll_first_lost_parent;//第一层
    private LinearLayout ll_first_stage_and_day;//显示阶段和天数的布局
    private Button btn_first_open_galdero;//开启麦吉按钮
    private LinearLayout ll_first_top_quota_bmi;//顶部bmi指标区域
    private LinearLayout ll_first_top_quota_tizhi;//顶部体脂指标区域
    private LinearLayout ll_first_top_quota_jirou;//顶部肌肉指标区域
    private LinearLayout ll_first_hot;//热量消耗区域
    private Button btn_first_record_weight;//记录体重按钮
    private TextView tv_first_record_weight_tip_words;//减脂基金提示语
    private ImageButton ib_first_function_down_arrow;//功能下拉箭头
    private LimpidScrollView lsv_first_slide;//滑动区域
    private LinearLayout ll_first_health_quota_title;//健康指标标题栏
    private LinearLayout ll_first_health_quota_term_zhifang;//指标里的 脂肪指标选项
    private LinearLayout ll_first_health_quota_term_kaluli;//指标里的 卡路里指标选项
    private LinearLayout ll_first_health_quota_term_guge;//指标里的 骨骼指标选项
    private LinearLayout ll_first_health_quota_term_neizangzhifang;//指标里的 内脏脂肪指标选项
    private LinearLayout ll_first_health_quota_term_bmi;//指标里的 bmi指标选项
    private LinearLayout ll_first_health_quota_term_shuifen;//指标里的 水分指标选项
    private LinearLayout ll_first_health_quota_term_jirou;//指标里的 肌肉指标选项
    private LinearLayout ll_first_health_quota_term_shentinianling;//指标里的 身体年龄指标选项
    private LinearLayout ll_first_health_quota_term_danbaizhi;//指标里的 蛋白质指标选项

    /**
     * Stays null when there is no fund record. The tip-word click then does nothing.
     */
    private IsHaveReduceWeightFundLogResData helpingFund = null;//是否有基金的结构实体

    private boolean healthQuotaTermIsExpand = false;//健康指标内容区域是否展开

    private ImageButton ib_first_kefu_enter;//客服入口
    /**
     * Starts true because the button is visible at first. It keeps show/hide from running again on
     * repeated scroll-state callbacks.
     */
    private boolean kefuIsShow = true;//客服按钮是否显示中

    private FirstFunctionAdapter functionAdapter;//功能item的适配器

    /**
     * Wires every click and scroll handler. The views must already be bound, or the first
     * setOnClickListener call throws NullPointerException.
     */
    private void setListeners() {
        img_close_activity_small.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // Hides the image and its close icon together, so no stray close icon is left
                // behind.
                img_activity_small.setVisibility(View.GONE);
                img_close_activity_small.setVisibility(View.GONE);
            }
        });

        //搜索tv 点击处理
        tv_first_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EntireSearchActivity.class);
                startActivity(intent);
            }
        });

        //提醒 点击事件
        ib_first_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyNoticeActivity.class);
                startActivity(intent);
            }
        });

        //产品滑动监听区域
        lsv_first_slide.addOnScrollListener(new LimpidScrollView.OnStateScrollListener() {
            @Override
            public void onScrollStateChanged(LimpidScrollView scrollView, int newState) {
                /**
                 * 停止滑动时显示客服按钮
                 * 滑动中隐藏客服按钮
                 * */
                switch (newState) {
                    // State 0 means scrolling has stopped. The button is shown only if it was
                    // hidden, so the show animation runs once per stop.
                    case 0:
                        if (!kefuIsShow) {
                            kefuIsShow = true;
                            showKefuButton();
                        }
                        break;
                    // States 1 and 2 both count as moving. The button is hidden once on the first
                    // of them, not again on the second.
                    case 1:
                    case 2:
                        if (kefuIsShow) {
                            kefuIsShow = false;
                            hideKefuButton();
                        }
                        break;
                }
            }

            @Override
            public void onScroll(LimpidScrollView scrollView, int x, int y, int oldX, int oldY) {

            }

            @Override
            public void onScrollToBottom() {
            }

            @Override
            public void onScrollToTop() {
            }
        });

        //显示阶段和天数 点击处理
        ll_first_stage_and_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // User info may not have loaded yet. Return so getWeight is never called on null.
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                // A null or empty weight means basic info is incomplete, so the user is sent to
                // the guide page instead. The same test gates the other data-dependent areas
                // below.
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    Intent intent = new Intent(getActivity(), GalderoHeadwayActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //首页 前进或者后退 天数 点击处理
        ll_first_lost_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    Intent intent = new Intent(getActivity(), GalderoHeadwayActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //开启麦吉 按钮处理
        btn_first_open_galdero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No user-info check here: this button always opens the guide.
                Intent intent = new Intent(getActivity(), GuideActivity.class);
                startActivity(intent);
            }
        });

        //记录体脂数据 处理
        btn_first_record_weight.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // Null and empty current weight fall back to 80. Any other non-numeric text makes
                // Float.parseFloat throw NumberFormatException.
                if (userInfoData != null && userInfoData.getCurrentWeight() != null
                        && !"".equals(userInfoData.getCurrentWeight())) {
                    showWeightRecordDialog(Float.parseFloat(userInfoData.getCurrentWeight()));
                } else {
                    // Starting value for the weight dialog when no current weight is known.
                    showWeightRecordDialog(80);
                }
            }
        });

        //减脂基金提示语点击处理
        tv_first_record_weight_tip_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helpingFund != null) {
                    //领取减脂基金页面
                    Intent intent = new Intent(getActivity(), ReceiveFundActivity.class);
                    // The fund's uuid is passed as "fundId". This is reached only when helpingFund
                    // is non-null.
                    intent.putExtra("fundId", helpingFund.getUuId());
                    startActivity(intent);
                }
            }
        });

        //BMI 点击处理
        ll_first_top_quota_bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    // Unlike the body-fat area, BMI and muscle open this page without the "sign7"
                    // extra.
                    Intent intent = new Intent(getActivity(), SteelyardBodyActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //体脂 点击处理
        ll_first_top_quota_tizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    Intent intent = new Intent(getActivity(), SteelyardBodyActivity.class);
                    // Only this entry sets "sign7", and it sets it to false.
                    intent.putExtra("sign7", false);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //肌肉 点击处理
        ll_first_top_quota_jirou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    Intent intent = new Intent(getActivity(), SteelyardBodyActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //热量消耗 点击处理
        ll_first_hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    Intent intent = new Intent(getActivity(), HeatCountDayActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //功能下拉箭头 点击处理
        ib_first_function_down_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State flips first, then the adapter refresh, then the arrow animation.
                if (isFunctionMenuShowAll) {//如果是展开状态，点一下则是收缩
                    isFunctionMenuShowAll = false;
                    functionAdapter.notifyDataSetChanged();
                    // Collapsing rotates 180 to 360. Ending at 360, which looks the same as 0,
                    // lets the next expand start from 0 without a visible jump. The animation is
                    // linear and lasts 300 ms.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ib_first_function_down_arrow, "rotation", 180f, 360f);
                    objectAnimator.setInterpolator(new LinearInterpolator());
                    objectAnimator.setDuration(300);
                    objectAnimator.start();
                } else {//收缩状态，点一下则是展开
                    isFunctionMenuShowAll = true;
                    functionAdapter.notifyDataSetChanged();
                    // Expanding rotates 0 to 180, which turns the arrow to point up.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ib_first_function_down_arrow, "rotation", 0f, 180f);
                    objectAnimator.setInterpolator(new LinearInterpolator());
                    objectAnimator.setDuration(300);
                    objectAnimator.start();
                }
            }
        });

        //健康指标标题栏 点击处理
        ll_first_health_quota_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes before the area is closed or shown, so it always matches the
                // requested state.
                if (healthQuotaTermIsExpand) {//显示内容了表示已经展开了，则点击表示要关闭
                    healthQuotaTermIsExpand = false;
                    closeHealthQuotaArea();
                } else {
                    healthQuotaTermIsExpand = true;
                    showHealthQuotaArea();
                }
            }
        });

        //指标里的 脂肪指标选项
        ll_first_health_quota_term_zhifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    // Codes passed to checkStandardAndQuota: 1 fat, 2 water, 3 muscle, 4 calorie,
                    // 5 bone, 6 body age, 7 visceral fat, 8 BMI, 9 protein. This order differs
                    // from the field order, so keep the numbers in step with checkStandardAndQuota
                    // when adding options.
                    checkStandardAndQuota(1);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //指标里的 水分指标选项
        ll_first_health_quota_term_shuifen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    // Code 2, water.
                    checkStandardAndQuota(2);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //指标里的 肌肉指标选项
        ll_first_health_quota_term_jirou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    // Code 3, muscle.
                    checkStandardAndQuota(3);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //指标里的 卡路里指标选项
        ll_first_health_quota_term_kaluli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    // Code 4, calorie.
                    checkStandardAndQuota(4);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //指标里的 骨骼指标选项
        ll_first_health_quota_term_guge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    // Code 5, bone.
                    checkStandardAndQuota(5);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //指标里的 身体年龄指标选项
        ll_first_health_quota_term_shentinianling.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    // Code 6, body age.
                    checkStandardAndQuota(6);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //指标里的 内脏脂肪指标选项
        ll_first_health_quota_term_neizangzhifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    // Code 7, visceral fat.
                    checkStandardAndQuota(7);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //指标里的 bmi指标选项
        ll_first_health_quota_term_bmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    // Code 8, BMI.
                    checkStandardAndQuota(8);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //指标里的 蛋白质指标选项
        ll_first_health_quota_term_danbaizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
                    // Code 9, protein.
                    checkStandardAndQuota(9);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });

        //客服入口
        ib_first_kefu_enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Customer service needs the loaded user info. Unlike the other handlers, it does
                // not require a weight.
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍候");
                    return;
                }
                // The whole user info object is handed to the service session.
                SobotUtils.startSobot(getActivity(), userInfoData);
            }
        });
    }
}
