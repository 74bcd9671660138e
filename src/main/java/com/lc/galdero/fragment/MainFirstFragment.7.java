package com.lc.galdero.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.HealthDataActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.activity.MyShopcartActivity;
import com.lc.galdero.activity.MyWalletTicketActivity;
import com.lc.galdero.adapter.RecomDynamicAdapter;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.LimpidScrollView;
import com.lc.galdero.customView.smartrefresh.SmartRefreshLayout;
import com.lc.galdero.dialog.HuodongDialog;
import com.lc.galdero.dialog.NormalActivityDialog;
import com.lc.galdero.eventbus.ChangeWeightUnitEvent;
import com.lc.galdero.eventbus.DietRecordFinishEvent;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.eventbus.KefuNewsChangeEvent;
import com.lc.galdero.eventbus.MainNavigationButtonClickEvent;
import com.lc.galdero.eventbus.MessageActivityDialog;
import com.lc.galdero.eventbus.MessageBindChengSuccess;
import com.lc.galdero.eventbus.MessageMainCloseLoading;
import com.lc.galdero.eventbus.MessageOpenKefu;
import com.lc.galdero.eventbus.MessageOpenQuan;
import com.lc.galdero.eventbus.MessageOpenShopCar;
import com.lc.galdero.eventbus.MessagePageSelect;
import com.lc.galdero.eventbus.MessageRefreshFirstPage;
import com.lc.galdero.eventbus.NetChangeEvent;
import com.lc.galdero.eventbus.ReadMessageEvent;
import com.lc.galdero.eventbus.ReceiveJPushMsgEvent;
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent;
import com.lc.galdero.eventbus.UpdateUserHeaderEvent;
import com.lc.galdero.eventbus.UpdateUserInfoEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netbean.user.NewGuideBean;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.sobot.SobotUtils;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.NetworkStatus;
import com.lc.galdero.util.ToastUtils;
import com.lc.galdero.util.ViewWrapper;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Reacts to EventBus events by reloading or patching its own data. Each *_finish flag stands for
 * one load; a network reconnect re-requests only the loads whose flag is still false.
 */
public class MainFirstFragment extends BaseFragment {
    private String tag = "MainFirstFragment";
    /**
     * Static, so every instance sees the same value. It stays null until user info has loaded, and
     * the customer service handler checks for that before using it.
     */
    public static UserInfoResData userInfoData;
    private RecomDynamicAdapter recommendDynamicAdapter;
    private List<ComRecsOutputDto> caseList;
    //获取动态接口参数
    //页码
    private int page_case = 1;
    //每页显示记录数
    private int size_case = 10;
    //时间戳
    private long dynTime = 0;
    private String today_str = "";

    private TextView tv_first_kefu_msg_number;
    private SmartRefreshLayout srl_first_overall_refresh;
    private LimpidScrollView lsv_first_slide;
    private LinearLayout ll_first_kefu;
    private LinearLayout llGoBind;
    private NormalActivityDialog normalActivityDialog;
    private HuodongDialog huodongDialog;
    private boolean getComMessageCount_finish = false;
    private boolean getUserInfo_finish = false;
    private boolean getIsHaveHelpFundToday_finish = false;
    private boolean getHealthQuota_finish = false;
    private boolean getHotOfDay_finish = false;
    private boolean getFunctionMenuAndVideo_finish = false;
    private boolean getHomeDynamicList_finish = false;
    private boolean getUserStageDialog_finish = false;

    private void initDialogOperateList(LinearLayout ll_container, CenterDialog stageDialog, Map<Integer, String> map){
        int i=1;
        for(Map.Entry<Integer, String> entry:map.entrySet()){
            final int opeCode = entry.getKey();
            String content = entry.getValue();
            LinearLayout ll_btn;
            Button btn_operate;
            // Only the first map entry gets the solid button, because i starts at 1 and is then
            // set to 0. Every later entry gets the hollow style. Which entry comes first follows
            // the map's own iteration order.
            if (i != 0) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.slip_stage_message_operate_solid, null);
                ll_btn = view.findViewById(R.id.ll_slip_stage_message_operate_solid_bg);
                btn_operate = ll_btn.findViewById(R.id.btn_slip_stage_message_operate_solid);
                i = 0;
            } else {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.slip_stage_message_operate_hollow, null);
                ll_btn = view.findViewById(R.id.ll_slip_stage_message_operate_hollow_bg);
                btn_operate = ll_btn.findViewById(R.id.btn_slip_stage_message_operate_hollow);
            }
            btn_operate.setText(content);
            btn_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request is only started here and its reply arrives later. The dialog is
                    // closed right away, whatever the outcome.
                    stageDialogOperate(opeCode);
                    stageDialog.dismiss();
                }
            });
            ll_container.addView(ll_btn);
        }
    }

    /**
     * Sends the chosen operation code to the server. Only a reply with status 1 is acted on; any
     * other status and any network failure change nothing, and failures are only logged.
     */
    private void stageDialogOperate(final int opeCode){
        BaseDataReqDto<Integer> dto = new BaseDataReqDto<>();
        dto.setData(opeCode);
        UserSubscribe.dialogOperateForBody(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Type type = new TypeToken<BaseDataResDto<String>>() {
                }.getType();
                BaseDataResDto<String> resDto = new Gson().fromJson(result, type);
                if(resDto.getStatus().getValue() == 1){
                    switch (opeCode){
                        // Code 3 is the only code with extra client-side handling. It opens the
                        // health data screen in "restartTrip" mode.
                        case 3:
                            //重开行程
                            Intent intent = new Intent(getActivity(), HealthDataActivity.class);
                            intent.putExtra("mode", "restartTrip");
                            startActivity(intent);
                            break;
                    }
                    // Runs for every code that succeeded, after the activity for code 3 has been
                    // started, so the home data matches the server's new stage.
                    getUserInfo();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==stageDialogOperate", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * ObjectAnimator drives a "width" property by name, so the animated target must expose
     * setWidth(int). That is why the layout is passed inside a wrapper. The width grows from 0 to
     * 82dp over 300 ms.
     */
    private void showKefuButton(){
        ObjectAnimator animator = ObjectAnimator.ofInt(new ViewWrapper(ll_first_kefu), "width",
                0, DensityUtils.dp2px(getActivity(), 82));
        animator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(300);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }

    private void hideKefuButton(){
        // Exact reverse of showKefuButton: the width shrinks from 82dp to 0 over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(new ViewWrapper(ll_first_kefu), "width",
                DensityUtils.dp2px(getActivity(), 82), 0);
        animator.setInterpolator(new LinearInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animatorSet.start();
    }

    // Event接收器，接收极光推送的消息
    @Subscribe
    public void onEventMainThread(ReceiveJPushMsgEvent event) {
        String what = event.getWhat();
        // Any other value of what is ignored. A push refreshes both the community message count
        // and the customer service unread count.
        if (what.equals("receiveJPushMsg")) {
            getComMessageCount();
            getZhichiUnreadMsg();
        }
    }

    // Event接收器，接收客服信息改变事件
    @Subscribe
    public void onEventMainThread(KefuNewsChangeEvent event) {
        String what = event.getWhat();
        if (what.equals("kefuMessageChangeHappen")) {
            int unreadNum = event.getUnreadNum();
            // A count of 0 hides the badge and resets its text. Any other value, negative
            // included, is shown as it is.
            if (unreadNum == 0) {
                tv_first_kefu_msg_number.setVisibility(View.GONE);
                tv_first_kefu_msg_number.setText("0");
            } else {
                tv_first_kefu_msg_number.setVisibility(View.VISIBLE);
                tv_first_kefu_msg_number.setText(unreadNum + "");
            }
        }

        // This check runs on its own, not as an else branch, but one value of what can match only
        // one of the two strings.
        if (what.equals("openKefu")) {
            SobotUtils.startSobot(getContext(), userInfoData);
        }
    }

    /**
     * 阅读消息事件处理函数
     */
    @Subscribe
    public void onEventMainThread(ReadMessageEvent event) {
        String what = event.getWhat();
        if (what.equals("readMessage")) {
            getComMessageCount();
        }
    }

    // 用户信息提交成功事件接受器
    @Subscribe
    public void onEventMainThread(SubmitUserInfoSuccessEvent event) {
        String what = event.getWhat();
        if (what.equals("userInfoSubmitSuccess")) {
            // 重新获取用户信息
            getUserInfo();
            //重新获取是否有健康基金
            getIsHaveHelpFundToday();
            //重新获取今日热量
            getHotOfDay(today_str);
            // 重新获取健康配额
            getHealthQuota();
        }
    }

    /**
     * 动态或用户操作事件接收器
     *
     **/
    @Subscribe
    public void onEventMainThread(DynamicOrUserOperateEvent event) {
        String what = event.getWhat();
        if (what.equals("concernUser")) {
            // No early return here, because one user can author several items in the list. Every
            // matching item has its follow state updated.
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getUserId().equals(caseList.get(i).getUser().getUserId())) {
                    caseList.get(i).getUser().setFollow(true);
                }
            }
        } else if (what.equals("concernUserCancel")) {
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getUserId().equals(caseList.get(i).getUser().getUserId())) {
                    caseList.get(i).getUser().setFollow(false);
                }
            }
        } else if (what.equals("collectDynamic")) {
            for (int i = 0; i < caseList.size(); i++) {
                // Stops at the first item with this id. The count is changed by one locally to
                // mirror the action without fetching again.
                if (event.getDynamicId().equals(caseList.get(i).getMsg().getMsgId())) {
                    caseList.get(i).getMsg().setCollect(true);
                    caseList.get(i).getMsg().setCollect_count(caseList.get(i).getMsg().getCollect_count() + 1);
                    return;
                }
            }
        } else if (what.equals("collectDynamicCancel")) {
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getDynamicId().equals(caseList.get(i).getMsg().getMsgId())) {
                    caseList.get(i).getMsg().setCollect(false);
                    caseList.get(i).getMsg().setCollect_count(caseList.get(i).getMsg().getCollect_count() - 1);
                    return;
                }
            }
        } else if (what.equals("praiseDynamic")) {
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getDynamicId().equals(caseList.get(i).getMsg().getMsgId())) {
                    caseList.get(i).getMsg().setPraise(true);
                    caseList.get(i).getMsg().setPraise_count(caseList.get(i).getMsg().getPraise_count() + 1);
                    return;
                }
            }
        } else if (what.equals("praiseDynamicCancel")) {
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getDynamicId().equals(caseList.get(i).getMsg().getMsgId())) {
                    caseList.get(i).getMsg().setPraise(false);
                    caseList.get(i).getMsg().setPraise_count(caseList.get(i).getMsg().getPraise_count() - 1);
                    return;
                }
            }
        } else if (what.equals("deleteDynamic")) {
            // Only acts if the deleted item is in the current list. In that case the whole list is
            // dropped and paging starts over at page 1, size 10 and timestamp 0, instead of
            // removing the one item. A deletion of an item not in the list changes nothing.
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getDynamicId().equals(caseList.get(i).getMsg().getMsgId())) {
                    caseList.clear();
                    recommendDynamicAdapter.notifyDataSetChanged();
                    page_case = 1;
                    size_case = 10;
                    dynTime = 0;
                    getHomeDynamicList(page_case, size_case, true);
                    return;
                }
            }
        }
    }

    /**
     * 改变用户昵称事件接收器
     *
     **/
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        String what = event.getWhat();
        if (what.equals("nickname")) {
            //所有直接自己发送个动态，更新里面的昵称
            for (int i = 0; i < caseList.size(); i++) {
                // Only items posted by the current user take the new nickname.
                if (caseList.get(i).getMsg().getOfSelf()) {
                    caseList.get(i).getUser().setNickName(event.getMessage());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 改变用户头像事件接收器
     *
     **/
    @Subscribe
    public void onEventMainThread(UpdateUserHeaderEvent event) {
        String what = event.getWhat();
        if (what.equals("updateUserHeaderSuccess")) {
            //所有直接自己发送个动态，更新里面的头像地址
            for (int i = 0; i < caseList.size(); i++) {
                if (caseList.get(i).getMsg().getOfSelf()) {
                    caseList.get(i).getUser().setHeadUrl(event.getUrl());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 改变体重单位事件接收器
     *
     **/
    @Subscribe
    public void onEventMainThread(ChangeWeightUnitEvent event) {
        String what = event.getWhat();
        if (what.equals("changeWeightUnitFinish")) {
            initWeightUnitView();
            initWeightData();
        }
    }

    /**
     * 饮食记录完成事件
     *
     **/
    @Subscribe
    public void onEventMainThread(DietRecordFinishEvent event) {
        String what = event.getWhat();
        if (what.equals("dietRecordFinish")) {
            // Only a record for today reloads today's calories. Records for any other date are
            // ignored.
            if (event.getDateStr().equals(today_str)) {
                getHotOfDay(today_str);
            }
        }
    }

    /**
     * 主界面底部按钮被点击事件
     *
     **/
    @Subscribe
    public void onEventMainThread(MainNavigationButtonClickEvent event) {
        String what = event.getWhat();
        // Only a tap on the first bottom button while page 0 is already showing scrolls back to
        // the top. A tap that switches pages leaves the scroll position alone.
        if (event.getIndex() == 0 && MainActivity.curPage == 0) {
            lsv_first_slide.scrollTo(0, 0);
        }
    }

    /**
     * Same reload as after a user info submit, but with no check on the event's content.
     */
    @Subscribe
    public void onEventMainThread(MessageRefreshFirstPage message) {
        getUserInfo();
        //重新获取是否有健康基金
        getIsHaveHelpFundToday();
        // 重新获取健康配额
        getHealthQuota();
        //重新获取今日热量
        getHotOfDay(today_str);
    }

    @Subscribe
    public void onEventMainThread(MessageOpenKefu messageOpenKefu) {
        // User info has not loaded yet, so the user is asked to wait instead of the chat being
        // opened with null data.
        if (userInfoData == null) {
            ToastUtils.showShort(getActivity(), "请稍候");
        } else {
            SobotUtils.startSobot(getActivity(), userInfoData);
            getKefuNum(messageOpenKefu.getDayNum());
        }
    }

    @Subscribe
    public void onEventMainThread(MessageOpenQuan messageOpenQuan) {
        Intent intent = new Intent(getContext(), MyWalletTicketActivity.class);
        getContext().startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(MessageOpenShopCar messageOpenShopCar) {
        Intent intent = new Intent(getContext(), MyShopcartActivity.class);
        getContext().startActivity(intent);
    }

    @Subscribe
    public void onEventMainThread(NetChangeEvent event) {
        String what = event.getWhat();
        NetworkStatus curStatus = event.getCurStatus();
        // Only Wi-Fi or mobile data trigger retries. Every other status does nothing.
        switch (curStatus) {
            case NETWORK_WIFI:
            case NETWORK_MOBILE:
                //重新获取消息数
                if (!getComMessageCount_finish) {
                    getComMessageCount();
                }
                // 重新获取用户信息
                if (!getUserInfo_finish) {
                    getUserInfo();
                }

                //重新获取是否有健康基金
                if (!getIsHaveHelpFundToday_finish) {
                    getIsHaveHelpFundToday();
                }

                // 重新获取健康配额
                if (!getHealthQuota_finish) {
                    getHealthQuota();
                }

                //重新获取今日热量
                if (!getHotOfDay_finish) {
                    getHotOfDay(today_str);
                }

                //重新获取首页功能菜单和视频资料
                if (!getFunctionMenuAndVideo_finish) {
                    getFunctionMenuAndVideo();
                }

                //重新获取弹窗信息
                if (!getUserStageDialog_finish) {
                    getUserStageDialog();
                }

                //重新获取推荐动态
                if (!getHomeDynamicList_finish) {
                    // The dynamic list is retried through the refresh layout rather than by a
                    // direct call.
                    srl_first_overall_refresh.autoRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MessageBindChengSuccess messageBindChengSuccess) {
        // An empty stored scale value means no scale is bound, so the bind prompt is shown. A null
        // value is not equal to "", so it counts as bound.
        if ("".equals(SPInit.getSteelyard(getContext()))) {
            //去绑定
            llGoBind.setVisibility(View.VISIBLE);
        } else {
            //已绑定
            llGoBind.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(MessageActivityDialog message) {
        if (message.getPosition() == 0) {
            // One dialog instance is reused. Its arguments are replaced before every show.
            if (normalActivityDialog == null) {
                normalActivityDialog = new NormalActivityDialog();
            }
            Bundle bundle = new Bundle();
            String content = "主页活动";
            bundle.putString("content", content);
            normalActivityDialog.setArguments(bundle);
            normalActivityDialog.show(getChildFragmentManager(), "mainPage");
        }
    }

    @Subscribe
    public void onEventMainThread(MessageMainCloseLoading message) {
        hideProgress();
    }

    /**
     * The message code that showMaskHandler receives to start the first-page mask.
     */
    private int HANDLER_MESSAGE_WHAT = 1001;

    /**
     * The main cover stays visible while the guide request runs. On failure it is hidden. On
     * success it is hidden and then shown again only if a mask step follows. An unShow of "1"
     * resets all five mask flags and schedules the activity dialog. An unShow of "0" starts the
     * first-page mask if it hasn't been shown yet.
     */
    private void getNewGuide() {
        ((MainActivity) getActivity()).view_main_cover.setVisibility(View.VISIBLE);
        new BaseInputDto<>();

        UserSubscribe.getNewGuide(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==userSignin", result);
                NewGuideBean bean = GsonUtils.fromJson(result, NewGuideBean.class);
                if (bean.getData() != null) {
                    if (bean.getData().getUnShow().equals("1")) {
                        SPInit.setIsShowMaskHuodong(false, getContext());
                        SPInit.setIsShowMaskFirst(false, getContext());
                        SPInit.setIsShowMaskCommunity(false, getContext());
                        SPInit.setIsShowMaskMall(false, getContext());
                        SPInit.setIsShowMaskMe(false, getContext());
                        String number = bean.getData().getNumber();
                        if (!SPInit.getIsShowMaskHuodong(getContext())){
                            // The number is put into the arguments only when the dialog is first
                            // created. A later response reuses the existing dialog together with
                            // its first number.
                            if (huodongDialog == null) {
                                huodongDialog = new HuodongDialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("num", number);
                                huodongDialog.setArguments(bundle);
                            }
                            // The dialog is shown 800 ms later, and only then is its flag set to
                            // true.
                            showMaskHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    huodongDialog.show(getFragmentManager(), "");
                                    SPInit.setIsShowMaskHuodong(true, getContext());
                                }
                            }, 800);
                            huodongDialog.setOnOkListener(new HuodongDialog.OnOkListener() {
                                @Override
                                public void onOkListener() {
                                    MessagePageSelect event = new MessagePageSelect();
                                    event.setPageNum(0);
                                    // Posted sticky so that subscribers registering after this
                                    // point still receive the switch to page 0.
                                    EventBus.getDefault().postSticky(event);
                                    showMask2();
                                    // Allows dismissal even after state has been saved, since this
                                    // runs from a dialog callback.
                                    huodongDialog.dismissAllowingStateLoss();
                                }
                            });
                            huodongDialog.setOnCancelListener(new HuodongDialog.OnCancelListener() {
                                @Override
                                public void onCancelListener() {
                                    // Cancelling the dialog goes straight to the first-page mask
                                    // if that mask hasn't been shown yet.
                                    if (!SPInit.getIsShowMaskFirst(getContext())) {
                                        ((MainActivity) getActivity()).view_main_cover.setVisibility(View.VISIBLE);
                                        showMaskHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_WHAT, 0);
                                    }
                                }
                            });
                        }

                    }
                }

                ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);
                // The cover was just hidden. It comes back only when unShow is "0" and the
                // first-page mask hasn't been shown.
                if (bean.getData() != null) {
                    if (bean.getData().getUnShow().equals("0")) {
                        if (!SPInit.getIsShowMaskFirst(getContext())) {
                            ((MainActivity) getActivity()).view_main_cover.setVisibility(View.VISIBLE);
                            showMaskHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_WHAT, 0);
                        }
                    }
                }

            }

            @Override
            public void onFault(String errorMsg) {
                // The cover is always removed on failure, so the screen does not stay blocked.
                Log.i(tag + "==userSignin", "网络错误：" + errorMsg);
                ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);
            }
        }));
    }


}
