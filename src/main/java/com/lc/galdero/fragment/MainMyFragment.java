/*
 * Drives the personal-center screen. After the view is inflated, it binds widgets and wires click
 * handlers that open other screens. Two seconds later it fires a batch of network requests whose
 * callbacks fill the header, wallet figures, health numbers, sign-in state, message badge and a
 * looping banner. Pull-to-refresh repeats the batch, EventBus events re-run single requests or
 * patch single views, and a network-change event retries only the requests whose *_finish flag is
 * still false. The banner is built only once both the cashback and lottery responses are in; it is
 * padded with one copy at each end, and a scheduled executor posts to a Handler every 5 seconds to
 * advance it.
 */
package com.lc.galdero.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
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

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.AppConstant;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.activity.ActivityWebActivity;
import com.lc.galdero.activity.AddressManageActivity;
import com.lc.galdero.activity.ArticleDetailsActivity;
import com.lc.galdero.activity.CampChatActivity;
import com.lc.galdero.activity.CookbookDetailsActivity;
import com.lc.galdero.activity.DietPeriodActivity;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.activity.GuideActivity;
import com.lc.galdero.activity.HealthDataActivity;
import com.lc.galdero.activity.HealthQuotaActivity;
import com.lc.galdero.activity.HelpAndFeedbackActivity;
import com.lc.galdero.activity.GalderoHeadwayActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.activity.MaterialDetailsActivity;
import com.lc.galdero.activity.MiddleActivity;
import com.lc.galdero.activity.MyCollectActivity;
import com.lc.galdero.activity.MyInformationActivity;
import com.lc.galdero.activity.MyNoticeActivity;
import com.lc.galdero.activity.MyNoticeActivity2;
import com.lc.galdero.activity.MyOrderActivity;
import com.lc.galdero.activity.MyResellActivity;
import com.lc.galdero.activity.MyShopcartActivity;
import com.lc.galdero.activity.MyWalletAccountActivity;
import com.lc.galdero.activity.MyWalletActivity;
import com.lc.galdero.activity.MyWalletFundActivity;
import com.lc.galdero.activity.MyWalletPointActivity;
import com.lc.galdero.activity.MyWalletTicketActivity;
import com.lc.galdero.activity.OpinionFeedbackActivity;
import com.lc.galdero.activity.OrderCashbackActivity;
import com.lc.galdero.activity.PersonHomepageActivity;
import com.lc.galdero.activity.PrizeListActivity;
import com.lc.galdero.activity.SetActivity;
import com.lc.galdero.activity.SigninActivity;
import com.lc.galdero.activity.SmartDeviceActivity;
import com.lc.galdero.activity.SteelyardLinkActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.ActivityInfoBean;
import com.lc.galdero.bean.JoinCampBean;
import de.hdodenhof.circleimageview.CircleImageView;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.customView.CustomViewPager;
import com.lc.galdero.customView.LimpidScrollView;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter2;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader2;
import com.lc.galdero.dialog.DialogMain;
import com.lc.galdero.dialog.NormalActivityDialog;
import com.lc.galdero.entity.PersonCenterBanner;
import com.lc.galdero.entity.QueryBuoyPopupEntity;
import com.lc.galdero.entity.QueryUserVentEntity;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.ChangeWeightUnitEvent;
import com.lc.galdero.eventbus.GoodsAddToShopcartEvent;
import com.lc.galdero.eventbus.MessageActivityDialog;
import com.lc.galdero.eventbus.MessageBindChengSuccess;
import com.lc.galdero.eventbus.MessageBottomDialog;
import com.lc.galdero.eventbus.MessageGetMessageNum;
import com.lc.galdero.eventbus.MessageGetMessageNum_zhichi;
import com.lc.galdero.eventbus.NetChangeEvent;
import com.lc.galdero.eventbus.OrderOperateEvent;
import com.lc.galdero.eventbus.ReceiveJPushMsgEvent;
import com.lc.galdero.eventbus.ShopcartGoodsDeleteFinishEvent;
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent;
import com.lc.galdero.eventbus.UpdateUserHeaderEvent;
import com.lc.galdero.eventbus.UpdateUserInfoEvent;
import com.lc.galdero.eventbus.UserSigninEvent;
import com.lc.galdero.guide.NewbieGuide;
import com.lc.galdero.guide.core.Builder;
import com.lc.galdero.guide.core.Controller;
import com.lc.galdero.guide.listener.OnGuideChangedListener;
import com.lc.galdero.guide.listener.OnHighlightDrewListener;
import com.lc.galdero.guide.listener.OnLayoutInflatedListener;
import com.lc.galdero.guide.listener.OnPageChangedListener;
import com.lc.galdero.guide.model.GuidePage;
import com.lc.galdero.guide.model.HighLight;
import com.lc.galdero.guide.model.HighlightOptions;
import com.lc.galdero.guide.util.ScreenUtils;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.capital.CapitalInfoResData;
import com.lc.galdero.net.netbean.comMessage.ComUserMsgCountOutPutDto;
import com.lc.galdero.net.netbean.common.FunctionMemu;
import com.lc.galdero.net.netbean.order.ShopingOrderStatusCountResData;
import com.lc.galdero.net.netbean.user.LotteryBannerDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netbean.weightScale.WeightScaleResDto;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netsubscribe.WeightScaleSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.sobot.SobotUtils;
import com.lc.galdero.util.AFactory;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.CirculatePagerAdapter;
import com.lc.galdero.util.DecimalUtil;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.JsonUtils;
import com.lc.galdero.util.NetworkStatus;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;
import com.lc.galdero.util.ViewWrapper;
import com.galdero.common.sp.SPInit;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.sobot.chat.SobotApi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的主界面
 */
public class MainMyFragment extends BaseFragment
{
    /**
     * Log tag prefix; each request callback appends "==" plus the request name, so one filter on
     * this prefix shows every request of the screen.
     */
    private String tag = "MainMyFragment";

    /**
     * Menu rows and entry points wired in setListeners; most open a screen directly, while the
     * diet, progress, health and measuring rows first check that the user profile is loaded and
     * has a weight.
     */
    private LinearLayout ll_my_point, ll_my_fund, ll_my_account, ll_my_wodedingdan, ll_my_gouwuche,
            ll_my_qianbao, ll_my_wodeshoucang, ll_my_dailihezuo, ll_my_yinshijilu, ll_my_maijijindu, ll_my_zhinengshebei, ll_my_jianyifankui, ll_my_shezhi,
            llWeightData, ll_first_kefu, ll_my_health_data, ll_my_health_quota, llMyQuan,llCeLiang;
    /**
     * Two floating buoy images, each paired with its close icon: img_activity_small_shequ with
     * img_close_activity_small_shequ and the "1" pair likewise. getPopup shows one or both pairs,
     * and the close handlers in setListeners hide only their own pair.
     */
    private ImageView img_close_activity_small_shequ, img_close_activity_small_shequ1,
            img_activity_small_me, img_activity_small_shequ, img_activity_small_shequ1, img_close_dialog_bottom_firstPage;//客服，推广图标
    /**
     * Shown by getPopup when the vent query returns data; its close icon, its "go" text and a
     * failed query all set it to GONE.
     */
    private FrameLayout fl_bottom_dialog_firstPage;//底部弹窗
    private TextView tv_title1_bottom_dialog_firstPage,//底部弹窗文字
            tv_title2_bottom_dialog_firstPage,
            tv_go_tucao_firstPage;//去吐槽
    /**
     * Pull-to-refresh container; setViews gives it custom header and footer views and
     * onViewCreated attaches the refresh listener.
     */
    SmartRefreshLayout refreshLayout;
    /**
     * Its scroll-state callbacks drive the width animation of the customer-service button; see the
     * listener added in setViews.
     */
    private LimpidScrollView scrollView;
    private CircleImageView civ_my_head;
    private TextView tv_my_point, tv_my_fund, tv_my_account;
    private TextView tv_my_username;//名字
    private TextView tv_first_kefu_msg_number;
    private Button btn_my_signin;//签到
    private TextView tv_my_top_stage, tv_my_top_day, tv_my_top_weight_change, tv_my_top_height, tv_my_top_weight;//顶部麦吉的数据


    /**
     * Banner pager; its height is set from the screen width in onViewCreated, and setCanScroll is
     * switched off when there is at most one real banner.
     */
    private CustomViewPager vp_my_banner;
    private TextView tv_my_health_data_weight, tv_my_health_data_weight_unit, tv_my_health_data_last_time, tv_my_health_quota_fat, tv_my_health_quota_last_time;
    private ImageView sex_img, imgSign, imgMessage1, imgMessage2, imgSet1;
    private TextView tvMePage, tvMyQuan, tvGoodCar, tvMyOrder, tvMyCollect, tvAddCheng, tvProgress, tvMyWallet, tvMyDietRecord, tvAddress, tvBackOrder, tvSign, tvCooperation;
    private TextView tvFankui, tvKefu, tvSet, tvShebei, tvActivityCenter;

    /**
     * User data from the last getUserInfo response with status value 1; initGalderoTripInfo reads
     * it, so until the first such response it stays null and that method returns without touching
     * the views.
     */
    private UserInfoResData userInfo = null;
    /**
     * Real banners in the order their responses arrived (cashback type 0, lottery type 1), without
     * the two padding copies; pull-to-refresh clears it before the new requests add to it again.
     */
    private List<PersonCenterBanner> adImageList;
    /**
     * Recreated with a fresh image list on every setAdapter call, so the pager always gets an
     * adapter matching mImageViewList.
     */
    private CirculatePagerAdapter mCirculatePagerAdapter;
    /**
     * Rebuilt by initAdsImageView each time; it always holds adImageList.size() + 2 views, index 0
     * and the last index being the padding copies.
     */
    private List<ImageView> mImageViewList;
    /**
     * Number of pager pages including the two padding copies; onPageScrolled uses it to find the
     * trailing copy (adsSize - 1) and the last real page (adsSize - 2).
     */
    private int adsSize = 0;
    /**
     * Created once, the first time the banner has more than one entry; afterwards later
     * initViewPager calls find it non-null and leave the running schedule alone. onDestroy shuts
     * it down and clears it.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Page index shared by onPageSelected, which records it, and the auto-scroll handler, which
     * increments it and moves the pager there.
     */
    private int currentIndex = 0;
    /**
     * Null means the cashback response has not yet arrived since the last refresh; initViewPager
     * needs both this and prizeBanner to be non-null.
     */
    private FunctionMemu cashbackBanner = null;
    /**
     * Lottery banner data; its status decides whether a type 1 banner is added, and null holds
     * initViewPager back just like cashbackBanner.
     */
    private LotteryBannerDto prizeBanner = null;
    /**
     * One flag per request, set to true in its onSuccess callback before the status is checked and
     * never reset; the NetChangeEvent handler re-issues only requests whose flag is still false.
     */
    private boolean getUserInfo_finish = false,
            getTodaySignInOrNot_finish = false,
            getCapitalInfo_finish = false,
            getHealthQuota_finish = false,
            findAllOrderStatusCount_finish = false,
            getUserShopcartCount_finish = false,
            getCashbackBanner_finish = false,
            getPrizeBanner_finish = false;

    private GuidePage page_sign = null,
            page_weight_data = null,
            page_record = null,
            page_progress = null;

    /**
     * The message code checked by showMaskHandler.handleMessage.
     */
    private int HANDLER_MESSAGE_WHAT = 1001;

    private boolean activityIsShow = true;//判断客服图标是显示 true 还是隐藏 false
    /**
     * Created lazily by the MessageActivityDialog handler and reused on later events; it gets new
     * arguments before each show.
     */
    private NormalActivityDialog normalActivityDialog;


    @Override
    public int getLayoutRes() {
        // Same layout that onCreateView inflates directly.
        return R.layout.fragment_main_my;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered once per fragment instance, paired with the unregister in onDestroy, so
        // events are received for the whole fragment lifetime rather than only while the view
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as fragments must; the system adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_main_my, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: initWeightUnitView, the banner sizing and setListeners all dereference
        // the view fields that setViews assigns.
        setViews(view);

        // Sets the kg or 斤 label from the saved unit before any data arrives.
        initWeightUnitView();

        //banner宽高比例710:180
        int width = ScreenUtil.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 24);
        // Keeps the 710:180 ratio with integer arithmetic; for a 1080 px wide screen at density 3
        // the width is 1080 - 72 = 1008 and the height is 180 * 1008 / 710 = 255 after truncation.
        int height = 180 * width / 710;
        // LinearLayout params, so the pager's parent is expected to be a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        vp_my_banner.setLayoutParams(params);
        // Created before any request is sent, so the banner callbacks always have a list to add
        // to.
        adImageList = new ArrayList<>();

        // Runs after setViews so every view reference is already bound.
        setListeners();

        // The first batch of requests is posted 2000 ms later through showMaskHandler; the
        // Runnable runs directly on the handler's looper, without passing through handleMessage.
        showMaskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getUserInfo();
                getTodaySignInOrNot();
                getCapitalInfo();
                getHealthQuota();
                findAllOrderStatusCount();
                getUserShopcartCount();
                getCashoutBanner();
                getPrizeBanner();
                // Message count is fetched here and on refresh, but it has no finish flag and so
                // is not retried on network change.
                getComMessageCount();
            }
        }, 2000);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Both banner holders are reset together with the list so initViewPager waits for
                // two fresh responses and does not build the pager from half-old data.
                adImageList.clear();
                cashbackBanner = null;
                prizeBanner = null;
                getUserInfo();
                getTodaySignInOrNot();
                getCapitalInfo();
                getHealthQuota();
                findAllOrderStatusCount();
                getUserShopcartCount();
                getCashoutBanner();
                getPrizeBanner();
                getComMessageCount();
                // Called right after the requests are sent, so the refresh animation ends without
                // waiting for any response to arrive.
                refreshlayout.finishRefresh();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every switch to this tab, so the bottom notice and buoys are requested again
        // each time the page becomes visible.
        if (isVisibleToUser) {
            // getContext is null when the fragment is not attached; in that case nothing is posted
            // or requested.
            if (getContext() != null) {
                MessageBottomDialog bottomDialog = new MessageBottomDialog();
                // Position 3 is the value the MessageActivityDialog handler below also treats as
                // the personal center.
                bottomDialog.setPostion(3);
                EventBus.getDefault().post(bottomDialog);
                getPopup();
            }
        }
    }

    private void getPopup() {
        BaseInputDto baseInputDto = new BaseInputDto();
        // The same input with data 5 is reused for both the vent query and the buoy query below.
        baseInputDto.setData(5);
        ComMessageSubscribe.queryUserVent(baseInputDto, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        QueryUserVentEntity queryUserVentEntity = JsonUtils.stringToObject(result, QueryUserVentEntity.class);
                        // With null data the bottom frame keeps whatever visibility it already
                        // had; only a failed request hides it here.
                        if (queryUserVentEntity.getData() != null) {
                            fl_bottom_dialog_firstPage.setVisibility(View.VISIBLE);
                            tv_title1_bottom_dialog_firstPage.setText(queryUserVentEntity.getData().getTitle());
                            tv_title2_bottom_dialog_firstPage.setText(queryUserVentEntity.getData().getIntroduce());

                            // Listeners are set again on each successful response; each call
                            // replaces the previous listener, so repeated visits do not stack
                            // handlers.
                            img_close_dialog_bottom_firstPage.setOnClickListener(new OnOneClickListener() {
                                @Override
                                protected void onOneClickListener(View v) {
                                    fl_bottom_dialog_firstPage.setVisibility(View.GONE);
                                }
                            });

                            tv_go_tucao_firstPage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Opens feedback and then hides the frame, so returning to
                                    // this page does not show the same notice until the next
                                    // query.
                                    Intent intent = new Intent(getContext(), OpinionFeedbackActivity.class);
                                    startActivity(intent);
                                    fl_bottom_dialog_firstPage.setVisibility(View.GONE);
                                }
                            });
                        }
                        Log.e("JZVD", "onSuccess: " + queryUserVentEntity.toString());
                    }


                    @Override
                    public void onFault(String errorMsg) {
                        // Hides a notice left from an earlier query when this request fails.
                        fl_bottom_dialog_firstPage.setVisibility(View.GONE);
                        Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
                    }
                }
        ));

        ComMessageSubscribe.queryBuoyPopup(baseInputDto, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        QueryBuoyPopupEntity list = JsonUtils.stringToObject(result, QueryBuoyPopupEntity.class);
                        // The popup dialog and the buoys are independent: a response may carry
                        // either, both or neither.
                        if (list.getData() != null && list.getData().getPopup() != null) {
                            DialogMain.showdialog(getActivity(), list);
                        }
                        if (list.getData() != null && list.getData().getBuoys() != null) {
                            // Only counts 1 and 2 are handled; 0 or more than 2 buoys leave the
                            // current buoy views as they are.
                            int size = list.getData().getBuoys().size(); //size = 1显示其中1个，size = 2显示2个
                            if (size == 1) {
                                // One buoy: the first image and its close icon are shown and the
                                // second pair is hidden in case an earlier response showed it.
                                Glide.with(getContext()).load(list.getData().getBuoys().get(0).getImg()).into(img_activity_small_shequ);
                                img_close_activity_small_shequ.setVisibility(View.VISIBLE);
                                img_activity_small_shequ.setVisibility(View.VISIBLE);
                                img_activity_small_shequ1.setVisibility(View.GONE);
                                img_close_activity_small_shequ1.setVisibility(View.GONE);
                                // The click re-reads the buoy from the response captured in this
                                // callback; an empty link makes the tap do nothing.
                                img_activity_small_shequ.setOnClickListener(new OnOneClickListener() {
                                    @Override
                                    protected void onOneClickListener(View v) {
                                        if (!TextUtils.isEmpty(list.getData().getBuoys().get(0).getLink())) {
                                            String link = list.getData().getBuoys().get(0).getLink();
                                            String buoyType = list.getData().getBuoys().get(0).getBuoyType();
                                            interActivity(getContext(), buoyType, link);
                                        }
                                    }
                                });
                            } else if (size == 2) {
                                // Two buoys: entry 0 goes to the first image view and entry 1 to
                                // the second, and all four views are shown.
                                Glide.with(getContext()).load(list.getData().getBuoys().get(0).getImg()).into(img_activity_small_shequ);
                                Glide.with(getContext()).load(list.getData().getBuoys().get(1).getImg()).into(img_activity_small_shequ1);
                                img_close_activity_small_shequ.setVisibility(View.VISIBLE);
                                img_close_activity_small_shequ1.setVisibility(View.VISIBLE);
                                img_activity_small_shequ.setVisibility(View.VISIBLE);
                                img_activity_small_shequ1.setVisibility(View.VISIBLE);

                                img_activity_small_shequ.setOnClickListener(new OnOneClickListener() {
                                    @Override
                                    protected void onOneClickListener(View v) {
                                        if (!TextUtils.isEmpty(list.getData().getBuoys().get(0).getLink())) {
                                            String link = list.getData().getBuoys().get(0).getLink();
                                            String buoyType = list.getData().getBuoys().get(0).getBuoyType();
                                            interActivity(getContext(), buoyType, link);
                                        }
                                    }
                                });

                                // Same routing as the first buoy, reading entry 1 of the captured
                                // list.
                                img_activity_small_shequ1.setOnClickListener(new OnOneClickListener() {
                                    @Override
                                    protected void onOneClickListener(View v) {
                                        if (!TextUtils.isEmpty(list.getData().getBuoys().get(1).getLink())) {
                                            String link = list.getData().getBuoys().get(1).getLink();
                                            String buoyType = list.getData().getBuoys().get(1).getBuoyType();
                                            interActivity(getContext(), buoyType, link);
                                        }
                                    }
                                });

                            }
                        } else {
                            // No data or a null buoy list hides both buoys and both close buttons.
                            img_activity_small_shequ.setVisibility(View.GONE);
                            img_activity_small_shequ1.setVisibility(View.GONE);

                            img_close_activity_small_shequ.setVisibility(View.GONE);
                            img_close_activity_small_shequ1.setVisibility(View.GONE);
                        }
                        Log.e("JZVD", "onSuccess: " + list.toString());
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
                    }
                }
        ));
    }

    public void interActivity(Context context, String buoyType, String link) {
        // Routes by buoyType; for types 1, 2, 3, 4 and 8 the link is passed as the id of the
        // target item, every target gets isToMain true, and type 5 ignores the link. Type 7 and
        // any unknown code open nothing.
        if (buoyType.equals("1")) {
            Intent intent = new Intent(context, ArticleDetailsActivity.class);
            intent.putExtra("articleId", link);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else if (buoyType.equals("2")) {
            Intent intent = new Intent(context, DynamicDetailsActivity.class);
            intent.putExtra("dynamicId", link);
            // DynamicDetailsActivity is the only target here that also receives an oriSite extra,
            // fixed to "usual".
            intent.putExtra("oriSite", "usual");
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else if (buoyType.equals("3")) {
            Intent intent = new Intent(context, GoodsDetailsActivity.class);
            intent.putExtra("goodsId", link);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else if (buoyType.equals("4")) {
            Intent intent = new Intent(context, CookbookDetailsActivity.class);
            intent.putExtra("cookbookId", link);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else if (buoyType.equals("5")) {
            Intent intent = new Intent(context, MyWalletTicketActivity.class);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else if (buoyType.equals("6")) {
            //按链接页面区分训练营类型
            int type = 0;
            // Checked in this order; "index1.html" and "index2.html" do not contain "index.html"
            // as a substring, so a link ending in "index2.html" fails the first two tests and gets
            // type 3.
            if (link.contains("index.html")) {
                type = 1;
            } else if (link.contains("index1.html")) {
                type = 2;
            } else if (link.contains("index2.html")) {
                type = 3;
            }
            //判断是否为训练营
            if (type != 0) {
                // A camp page joins the matching camp through the server instead of opening the
                // link.
                confrimJoinCamp(type);
            } else {
                // Any other link is opened as a plain web page through the splashUrl extra.
                Intent intent = new Intent(context, UsualWebActivity.class);//普通跳转WEB页
                intent.putExtra("splashUrl", link);
                intent.putExtra("isToMain", true);
                startActivity(intent);
            }

        } else if (buoyType.equals("7")) {//类型7不跳转

        } else if (buoyType.equals("8")) {
            Intent intent = new Intent(context, MaterialDetailsActivity.class);
            intent.putExtra("materialId", link);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        }
    }

    private void confrimJoinCamp(int type) {
        // The progress dialog is hidden in both callbacks, so it closes whether the join succeeds
        // or fails.
        showProgress("进入中...");
        BaseInputDto baseInputDto = new BaseInputDto();
        // The camp type 1, 2 or 3 from interActivity is sent as the request data and later passed
        // on in the chat bundle.
        baseInputDto.setData(type);
        ComMessageSubscribe.addUserSlimPlanNew(baseInputDto, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override

                    public void onSuccess(String result) {
                        hideProgress();

                        JoinCampBean entity = new Gson().fromJson(result, JoinCampBean.class);
                        // Only a "SUCCESS" status opens the chat; any other status just closes the
                        // progress dialog with no message.
                        if (entity.getStatus().equals("SUCCESS")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("conversationId", entity.getData().getGroupId());
                            bundle.putString("title", entity.getData().getGroupName());
                            bundle.putString("username", entity.getData().getUsername());
                            bundle.putString("password", entity.getData().getPassword());
                            // chatType 2 and isFirstIn true are fixed values handed to
                            // CampChatActivity together with the group id, name and login pair
                            // from the response.
                            bundle.putInt("chatType", 2);
                            bundle.putInt("type", type);
                            bundle.putBoolean("isFirstIn", true);
                            startActivity(new Intent(getContext(), CampChatActivity.class).putExtras(bundle));

                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        Log.i("==getComMessageCount", "网络错误：" + errorMsg);
                    }
                }
        ));
    }

    private void setListeners() {
        // Closing a buoy hides only its own pair; the other buoy stays.
        img_close_activity_small_shequ.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                img_close_activity_small_shequ.setVisibility(View.GONE);
                img_activity_small_shequ.setVisibility(View.GONE);
            }
        });
        img_close_activity_small_shequ1.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                img_close_activity_small_shequ1.setVisibility(View.GONE);
                img_activity_small_shequ1.setVisibility(View.GONE);
            }
        });
        // The sign icon, tvSign and btn_my_signin all open the same sign-in screen.
        imgSign.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), SigninActivity.class);
                startActivity(intent);
            }
        });
        imgMessage1.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), MyNoticeActivity.class);
                startActivity(intent);
            }
        });
        tvShebei.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), SmartDeviceActivity.class);
                startActivity(intent);
            }
        });
        imgSet1.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), SetActivity.class);
                startActivity(intent);
            }
        });
        // Same target as the ll_my_qianbao row below.
        tvMyWallet.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(intent);
            }
        });

        tvActivityCenter.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                    // Opens the notice list with type "activity"; imgMessage1 opens
                    // MyNoticeActivity instead.
                    Intent intent1 = new Intent(getActivity(), MyNoticeActivity2.class);
                    intent1.putExtra("type","activity");
                    startActivity(intent1);
            }
        });
        tvMePage.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // Gate shared by several entries: a null MyApplication.curUserInfo means data is
                // still loading and shows a wait toast; a null or empty weight means the profile
                // is incomplete and sends the user to GuideActivity.
                if (MyApplication.curUserInfo == null) {

                    ToastUtils.showShort(getActivity(), "请稍后");

                    return;
                }
                if (!((MyApplication.curUserInfo.getWeight() == null) || "".equals(MyApplication.curUserInfo.getWeight()))) {
                    Intent intent = new Intent(getActivity(), PersonHomepageActivity.class);
                    // The user id comes from this fragment's userInfo, which getUserInfo fills,
                    // while the gate above reads MyApplication.curUserInfo.
                    intent.putExtra("userId", userInfo.getUserId());
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }

            }
        });
        llMyQuan.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), MyWalletTicketActivity.class);
                startActivity(intent);
            }
        });
        // Uses a plain click listener, unlike most entries here that use OnOneClickListener.
        civ_my_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.curUserInfo == null) {

                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                // Same gate as the homepage entry; a loaded profile with a weight opens the
                // profile editor.
                if (!((MyApplication.curUserInfo.getWeight() == null) || "".equals(MyApplication.curUserInfo.getWeight()))) {
                    Intent intent = new Intent(getActivity(), MyInformationActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }

            }
        });
        tvGoodCar.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), MyShopcartActivity.class);
                startActivity(intent);
            }
        });
        tvMyOrder.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                // page 0 selects the first tab of the order list; the ll_my_wodedingdan row sends
                // the same value.
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        });
        tvMyCollect.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), MyCollectActivity.class);
                startActivity(intent);
            }
        });
        tvMyDietRecord.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // Same gate without an early return: the three cases are chained, so exactly one
                // branch runs.
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");

                } else if (!((MyApplication.curUserInfo.getWeight() == null) || "".equals(MyApplication.curUserInfo.getWeight()))) {

                    Intent intent = new Intent(getActivity(), DietPeriodActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }

            }
        });

        // Shown only while no scale is saved (see setViews); it leads to the device screen where
        // one can be added.
        tvAddCheng.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                startActivity(new Intent(getActivity(), SmartDeviceActivity.class));
            }
        });

        llCeLiang.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // Unlike the other gated entries, a missing user is treated like an incomplete
                // profile here; GuideActivity then gets isFirstGuide true.
                if (MyApplication.curUserInfo == null || (MyApplication.curUserInfo.getWeight() == null) || "".equals(MyApplication.curUserInfo.getWeight())) {
                    ToastUtils.showShort(getContext(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class)
                            .putExtra("isFirstGuide", true);
                    startActivity(intent);
                } else {
                    // With a complete profile the user goes straight to connecting the scale.
                    Intent intent = new Intent(getActivity(), SteelyardLinkActivity.class);
                    startActivity(intent);
                }


            }
        });

        tvProgress.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                } else if (!((MyApplication.curUserInfo.getWeight() == null) || "".equals(MyApplication.curUserInfo.getWeight()))) {
                    Intent intent = new Intent(getActivity(), GalderoHeadwayActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });
        tvAddress.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), AddressManageActivity.class);
                // type "look" is passed to the address list, unlike the other entries which send
                // no mode.
                intent.putExtra("type", "look");
                startActivity(intent);
            }
        });
        tvBackOrder.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), OrderCashbackActivity.class);
                startActivity(intent);
            }
        });
        tvSign.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), SigninActivity.class);
                startActivity(intent);
            }
        });
        tvCooperation.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), MyResellActivity.class);
                startActivity(intent);
            }
        });
        tvFankui.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), HelpAndFeedbackActivity.class);
                startActivity(intent);
            }
        });
        tvKefu.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // Customer service needs MyApplication.curUserInfo, which is passed to SobotUtils;
                // analytics is recorded before the chat opens.
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(getActivity(), "请稍候");
                    return;
                }
                AppConstant.analytics_customer_service(getActivity(), "我的页面");
                SobotUtils.startSobot(getActivity(), MyApplication.curUserInfo);
            }
        });
        tvSet.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent = new Intent(getActivity(), SetActivity.class);
                startActivity(intent);
            }
        });
        btn_my_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SigninActivity.class);
                startActivity(intent);
            }
        });
        // The three wallet figures filled by getCapitalInfo each open their own wallet detail
        // screen.
        ll_my_point.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyWalletPointActivity.class);
                startActivity(intent);
            }
        });
        ll_my_fund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyWalletFundActivity.class);
                startActivity(intent);
            }
        });
        ll_my_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyWalletAccountActivity.class);
                startActivity(intent);
            }
        });
        // Same gate as above; mode "updateInfo" is handed to HealthDataActivity.
        ll_my_health_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                } else if (!((MyApplication.curUserInfo.getWeight() == null) || "".equals(MyApplication.curUserInfo.getWeight()))) {
                    Intent intent = new Intent(getActivity(), HealthDataActivity.class);
                    intent.putExtra("mode", "updateInfo");
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Same gate; the quota screen gets no extras.
        ll_my_health_quota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                } else if (!((MyApplication.curUserInfo.getWeight() == null) || "".equals(MyApplication.curUserInfo.getWeight()))) {
                    Intent intent = new Intent(getActivity(), HealthQuotaActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Row version of the order entry; it sends the same page 0 as tvMyOrder.
        ll_my_wodedingdan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyOrderActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        });
        ll_my_gouwuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyShopcartActivity.class);
                startActivity(intent);
            }
        });
        ll_my_qianbao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                startActivity(intent);
            }
        });
        ll_my_wodeshoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyCollectActivity.class);
                startActivity(intent);
            }
        });
        ll_my_dailihezuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MyResellActivity.class);
                startActivity(intent);
            }
        });
        // Same gate and target as tvMyDietRecord.
        ll_my_yinshijilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");

                } else if (!((MyApplication.curUserInfo.getWeight() == null) || "".equals(MyApplication.curUserInfo.getWeight()))) {

                    Intent intent = new Intent(getActivity(), DietPeriodActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Same gate and target as tvProgress.
        ll_my_maijijindu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.curUserInfo == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                } else if (!((MyApplication.curUserInfo.getWeight() == null) || "".equals(MyApplication.curUserInfo.getWeight()))) {
                    Intent intent = new Intent(getActivity(), GalderoHeadwayActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(getActivity(), "请完善基础信息");
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Same target as tvShebei and tvAddCheng.
        ll_my_zhinengshebei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SmartDeviceActivity.class);
                startActivity(intent);
            }
        });
        ll_my_jianyifankui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), OpinionFeedbackActivity.class);
                startActivity(intent);
            }
        });
        ll_my_shezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SetActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * onViewCreated uses this handler to delay the first request batch; Runnables posted with
     * postDelayed run directly and never reach handleMessage.
     */
    public Handler showMaskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_MESSAGE_WHAT) {
            }
        }
    };

    private void initWeightUnitView() {
        // 0 means kg and 1 means 斤; any other stored value leaves the label text from the layout.
        if (SPInit.getWeightUnit(getActivity()) == 0) {
            tv_my_health_data_weight_unit.setText("kg");
        } else if (SPInit.getWeightUnit(getActivity()) == 1) {
            tv_my_health_data_weight_unit.setText("斤");
        }
    }

    private void getUserInfo() {
        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        // The raw response is logged in full on each success.
                        Log.i(tag + "==getUserInfo", result);
                        // Set before parsing and before the status check, so a reply with a non-1
                        // status still counts as finished and is not retried on network change.
                        getUserInfo_finish = true;
                        UserInfoResDto userInfoResDto = GsonUtils.fromJson(result, UserInfoResDto.class);
                        // Only a status value of 1 updates the cached user data and the header.
                        if (userInfoResDto.getStatus().getValue() == 1) {


                            userInfo = userInfoResDto.getData();
                            // The avatar is loaded only for a non-empty URL, so an empty one
                            // leaves the current image in place.
                            if (userInfo.getHeadUrl() != null && !"".equals(userInfo.getHeadUrl()))
                                Glide.with(getActivity())
                                        .load(userInfo.getHeadUrl())
                                        .into(civ_my_head);
                            tv_my_username.setText(userInfo.getNickName());


                            // Runs after userInfo is replaced so the header shows the new stage,
                            // day and weights.
                            initGalderoTripInfo();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag + "==getUserInfo", "网络错误：" + errorMsg);

                    }
                }));
    }

    private void initGalderoTripInfo() {
        // Also reached from the weight-unit event, which may arrive before any user data has been
        // loaded.
        if (userInfo == null)
            return;
        //判断是否已填写体重
        if (!((userInfo.getWeight() == null) || "".equals(userInfo.getWeight()))) {
            //获取麦吉阶段
            if (userInfo.getStage() == 1) {
                // Stages 1 to 4 each have a label; any other value leaves the previous stage text.
                tv_my_top_stage.setText("麦吉一阶段");
            } else if (userInfo.getStage() == 2) {
                tv_my_top_stage.setText("麦吉二阶段");
            } else if (userInfo.getStage() == 3) {
                tv_my_top_stage.setText("麦吉三阶段");
            } else if (userInfo.getStage() == 4) {
                tv_my_top_stage.setText("麦吉四阶段");
            }
            //获取麦吉天数
            tv_my_top_day.setText("第" + userInfo.getDay() + "天");

            //获取麦吉体重相关数据
            if (userInfo.getCurrentWeight() != null && userInfo.getWeight() != null) {
                // targetWeight is not part of the null check above and is only converted alongside
                // the other two values.
                String currentWeight = userInfo.getCurrentWeight();
                String weight = userInfo.getWeight();
                String targetWeight = userInfo.getTargetWeight();

                // Each value is cut to 2 decimals before any unit conversion.
                double currentWeightDouble = DecimalUtil.cutDotDecimal(2, currentWeight);
                double weightDouble = DecimalUtil.cutDotDecimal(2, weight);
                double targetWeightDouble = DecimalUtil.cutDotDecimal(2, targetWeight);

                String unit = "kg"; //kg 或 斤
                // For 斤 (1 kg = 2 斤) all three values are scaled with Arith.multiplys and the unit
                // suffix changes, so every figure below is shown in the same unit.
                if (SPInit.getWeightUnit(getActivity()) == 1) {//如果是斤的单位更换所有单位
                    unit = "斤";
                    currentWeightDouble = Arith.multiplys(2, currentWeightDouble, 2);
                    weightDouble = Arith.multiplys(2, weightDouble, 2);
                    targetWeightDouble = Arith.multiplys(2, targetWeightDouble, 2);
                }


                // Starting weight minus current weight; for 60 kg and 57.5 kg this gives 2.5,
                // shown as "-2.5kg", and in 斤 the same figures give 120 - 115 = 5.0, shown as
                // "-5.0斤".
                double quesu = Arith.subtract(2, weightDouble, currentWeightDouble);//体重减少量保留2位小数
                // A negative difference means the user gained weight; for 60 kg and 62 kg it is
                // -2.0, which is negated and shown as "+2.0kg".
                if (quesu >= 0) {
                    tv_my_top_weight_change.setText("减重效果：-" + quesu + unit);
                } else {
                    tv_my_top_weight_change.setText("减重效果：+" + ((-1) * quesu) + unit);

                }


                // Height is always shown in cm, whatever weight unit is chosen.
                tv_my_top_height.setText("身高：" + userInfo.getHeight() + "cm");
                tv_my_top_weight.setText("体重：" + currentWeightDouble + unit);

                // The health card shows only the number; its unit label is set separately by
                // initWeightUnitView.
                tv_my_health_data_weight.setText(currentWeightDouble + "");
            }


            // 0 selects the female icon and any other value the male one; the icon is set only for
            // users with a weight.
            if (userInfo.getSex() == 0) {
                sex_img.setImageResource(R.mipmap.icon_woman);
            } else {
                sex_img.setImageResource(R.mipmap.icon_man);
            }


        } else {
            zeroGalderoTripInfo();
        }
    }

    //用户未填写数据时显示为0
    private void zeroGalderoTripInfo() {
        // Placeholder state for a user who has not entered a weight; the day text is cleared and
        // every figure is shown as 0.
        tv_my_top_stage.setText("未开启麦吉之旅");
        tv_my_top_day.setText("");
        tv_my_top_height.setText("身高：0cm");

        // Uses the same unit rule as initWeightUnitView, so other stored values leave both texts
        // unchanged.
        if (SPInit.getWeightUnit(getActivity()) == 0) {
            tv_my_top_weight_change.setText("减重效果：0kg");
            tv_my_top_weight.setText("体重：0kg");
        } else if (SPInit.getWeightUnit(getActivity()) == 1) {
            tv_my_top_weight_change.setText("减重效果：0斤");
            tv_my_top_weight.setText("体重：0斤");
        }

        // The sex icon is not reset here, so it keeps whatever was set before.
        tv_my_health_data_weight.setText("0");
    }

    private void getTodaySignInOrNot() {
        UserSubscribe.todaySigninOrNotForNull(new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==getTodaySignInOrNot", result);
                        // Marked finished before parsing; see the flag note on the field.
                        getTodaySignInOrNot_finish = true;
                        Type type = new TypeToken<BaseDataResDto<Boolean>>() {
                        }.getType();
                        BaseDataResDto<Boolean> baseDataResDto = new Gson().fromJson(result, type);
                        // Only status 1 touches the button; other replies leave its text as it
                        // was.
                        if (baseDataResDto.getStatus().getValue() == 1) {
                            boolean isSignIn = baseDataResDto.getData();
                            if (isSignIn)
                                btn_my_signin.setText("已签到");
                            else
                                btn_my_signin.setText("签到");
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag + "==getTodaySignInOrNot", "网络错误：" + errorMsg);

                    }
                }));
    }

    private void getCapitalInfo() {
        CapitalSubscribe.getCapitalInfoForNull(new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==getCapitalInfo", result);
                        // Marked finished before parsing; see the flag note on the field.
                        getCapitalInfo_finish = true;
                        Type type = new TypeToken<BaseDataResDto<CapitalInfoResData>>() {
                        }.getType();
                        BaseDataResDto<CapitalInfoResData> baseDataResDto = new Gson().fromJson(result, type);
                        if (baseDataResDto.getStatus().getValue() == 1) {
                            // Points, fund and balance are shown as returned, turned into text by
                            // appending an empty string.
                            tv_my_point.setText(baseDataResDto.getData().getIntegral() + "");
                            tv_my_fund.setText(baseDataResDto.getData().getFund() + "");
                            tv_my_account.setText(baseDataResDto.getData().getMoney() + "");
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag + "==getCapitalInfo", "网络错误：" + errorMsg);

                    }
                }));
    }

    private void getCashoutBanner() {
        CommonSubscribe.findPersonImageForNull(new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==getCashoutBanner", result);
                        // Marked finished before parsing; a reply with any status therefore counts
                        // as done.
                        getCashbackBanner_finish = true;
                        Type type = new TypeToken<BaseDataResDto<FunctionMemu>>() {
                        }.getType();
                        BaseDataResDto<FunctionMemu> baseDataResDto = new Gson().fromJson(result, type);
                        if (baseDataResDto.getStatus().getValue() == 1) {
                            cashbackBanner = baseDataResDto.getData();
                            // Only a non-empty URL adds a cashback banner, but cashbackBanner is
                            // set either way, so initViewPager may still go ahead with zero or one
                            // banner.
                            if (cashbackBanner.getUrl() != null && !"".equals(cashbackBanner.getUrl())) {
                                PersonCenterBanner banner = new PersonCenterBanner();
                                banner.setUrl(cashbackBanner.getUrl());
                                banner.setType(0);
                                adImageList.add(banner);
                            }
                            // Called by both banner callbacks; the one that arrives first returns
                            // early and the second builds the pager.
                            initViewPager();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag + "==getCashoutBanner", "网络错误：" + errorMsg);

                    }
                }));
    }

    private void getPrizeBanner() {
        UserSubscribe.lotteryBannerForNull(new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==getPrizeBanner", result);
                        // Marked finished before parsing; see the flag note on the field.
                        getPrizeBanner_finish = true;
                        Type type = new TypeToken<BaseDataResDto<LotteryBannerDto>>() {
                        }.getType();
                        BaseDataResDto<LotteryBannerDto> baseDataResDto = new Gson().fromJson(result, type);
                        if (baseDataResDto.getStatus().getValue() == 1) {
                            prizeBanner = baseDataResDto.getData();
                            // A false status still sets prizeBanner, which lets the pager be built
                            // without a lottery banner.
                            if (prizeBanner.getStatus()) {
                                PersonCenterBanner banner = new PersonCenterBanner();
                                banner.setUrl(prizeBanner.getBannerUrl());
                                banner.setType(1);
                                adImageList.add(banner);
                            }
                            // Second half of the wait on both banners; see the cashback callback.
                            initViewPager();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag + "==getPrizeBanner", "网络错误：" + errorMsg);

                    }
                }));
    }

    private synchronized void initViewPager() {
        // Both banner responses must have succeeded since the last refresh; a cashback and a
        // lottery reply are needed before any page is built.
        if (cashbackBanner == null || prizeBanner == null)
            return;


        // Views must exist before the adapter is created from mImageViewList.
        initAdsImageView();
        setAdapter();
        //判断有无广告
        if (adImageList.size() <= 1) {
            // With 0 or 1 real banner swiping is off and no auto-scroll is started.
            vp_my_banner.setCanScroll(false);
        } else {
            vp_my_banner.setCanScroll(true);
            // The schedule is started only once; later rebuilds keep the existing executor, which
            // keeps advancing whatever adapter is current.
            if (scheduledExecutorService == null) {
                scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                // First tick after 5 seconds, then 5 seconds after each tick finishes.
                scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 5, 5, TimeUnit.SECONDS);
            }
        }

    }

    public void initAdsImageView() {
        LinearLayout.LayoutParams paramsTemp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int adsSizeTemp = adImageList.size();//判断广告的size
        // Two extra pages pad the real ones for wrap-around; with 2 banners the list holds 4
        // views.
        int adsSizeTemp2 = adsSizeTemp + 2;

        mImageViewList = new ArrayList<ImageView>();

        for (int i = 0; i < adsSizeTemp2; i++) {
            // A new set of views is made on every rebuild, so views from an older adapter are
            // never reused.
            CustomCornerImageView iv = new CustomCornerImageView(getActivity());
            iv.setLayoutParams(paramsTemp);
            iv.setDefaultRadius(10);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViewList.add(iv);
        }

        setAdsImage(adsSizeTemp2);
    }

    public void setAdsImage(int adsSizeTemp2) {
        // adsSize stores the padded count, not the number of real banners.
        adsSize = adsSizeTemp2;

        for (int i = 0; i < adsSizeTemp2; i++) {
            // Real banner i is loaded into view i + 1, which leaves index 0 and the last index for
            // the copies.
            if (i < adsSizeTemp2 - 2) {
                final PersonCenterBanner banner = adImageList.get(i);
                Glide.with(getActivity())
                        .load(banner.getUrl()).into(mImageViewList.get(i + 1));

                // Only the real pages get click listeners; the padding copies are immediately
                // swapped for real pages by onPageScrolled, so a tap normally lands on a real
                // page.
                mImageViewList.get(i + 1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (banner.getType() == 0) {
                            //限时返现
                            Intent intent = new Intent(getActivity(), OrderCashbackActivity.class);
                            startActivity(intent);
                        } else if (banner.getType() == 1) {
                            //幸运大转盘
                            Intent intent = new Intent(getActivity(), PrizeListActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        //首尾两页用于循环滚动，没有广告时不加载
        if (!adImageList.isEmpty()) {
            // Page 0 shows the last banner, so swiping back from the first real page reveals it
            // seamlessly.
            Glide.with(getActivity())
                    .load(adImageList.get(adImageList.size() - 1).getUrl())
                    .into(mImageViewList.get(0));
            // The last page shows the first banner; with 2 banners the order is copy of 1, banner
            // 0, banner 1, copy of 0.
            Glide.with(getActivity())
                    .load(adImageList.get(0).getUrl())
                    .into(mImageViewList.get(adsSizeTemp2 - 1));
        }
    }

    public void setAdapter() {
        mCirculatePagerAdapter = new CirculatePagerAdapter(getActivity(), mImageViewList);
        vp_my_banner.setAdapter(mCirculatePagerAdapter);
        // Cleared first because setAdapter runs on each rebuild, and listeners would otherwise
        // pile up.
        vp_my_banner.clearOnPageChangeListeners();
        vp_my_banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Offset 0 means the pager has settled on page i. With 2 banners (adsSize 4),
                // settling on page 0 jumps without animation to page 2, the last real one, and
                // settling on page 3 jumps to page 1.
                if (v == 0) {
                    if (i == 0) {
                        vp_my_banner.setCurrentItem(adsSize - 2, false);
                    } else if (i == adsSize - 1) {
                        vp_my_banner.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the auto-scroll counter in step with manual swipes and with the jumps made
                // above.
                currentIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Starts on the first real banner instead of the leading copy.
        vp_my_banner.setCurrentItem(1);
    }

    //自动切换滑动
    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {
            // Runs on the executor's own thread, so it only posts a message.
            // The index bump and the page change happen in handler.
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment, and setCurrentItem runs there. Each message advances currentIndex and moves to it
     * with animation.
     * Reaching the trailing copy lets onPageScrolled jump back to page 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Advances from the page last reported by onPageSelected; after the pager reaches the
            // trailing copy it jumps back, and that jump resets currentIndex to 1.
            currentIndex++;
            vp_my_banner.setCurrentItem(currentIndex, true);
        }
    };


    private void getHealthQuota() {
        WeightScaleSubscribe.latestRecordForNull(new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==getHealthQuota", result);
                        // Marked finished before parsing; see the flag note on the field.
                        getHealthQuota_finish = true;
                        Type type = new TypeToken<BaseDataResDto<WeightScaleResDto>>() {
                        }.getType();
                        BaseDataResDto<WeightScaleResDto> baseDataResDto = new Gson().fromJson(result, type);
                        if (baseDataResDto.getStatus().getValue() == 1) {
                            WeightScaleResDto weightScaleResDto = baseDataResDto.getData();
                            // A null payload with status 1 means no record yet; all three views
                            // then get their defaults in the else branch.
                            if (weightScaleResDto != null) {
                                // The same interval value feeds both the body-data card and the
                                // quota card.
                                if (weightScaleResDto.getIntervalDays() != null) {
                                    tv_my_health_data_last_time.setText(weightScaleResDto.getIntervalDays() + "天前");
                                } else {
                                    tv_my_health_data_last_time.setText("无记录");
                                }

                                // The fat value is shown as returned; a missing value shows "0".
                                if (weightScaleResDto.getFat() != null) {
                                    tv_my_health_quota_fat.setText(weightScaleResDto.getFat() + "");
                                } else {
                                    tv_my_health_quota_fat.setText("0");
                                }

                                if (weightScaleResDto.getIntervalDays() != null) {
                                    tv_my_health_quota_last_time.setText(weightScaleResDto.getIntervalDays() + "天前");
                                } else {
                                    tv_my_health_quota_last_time.setText("无记录");
                                }
                            } else {
                                // Same defaults as the missing-field cases above.
                                tv_my_health_data_last_time.setText("无记录");

                                tv_my_health_quota_fat.setText("0");
                                tv_my_health_quota_last_time.setText("无记录");
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag + "==getHealthQuota", "网络错误：" + errorMsg);
                        // This is the only request in the batch that also tells the user about a
                        // failure.
                        ToastUtils.showShort(getActivity(), "获取数据失败，请稍后重试");
                    }
                }));
    }

    private void findAllOrderStatusCount() {
        OrderSubscribe.findAllOrderStatusCountForNull(new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==findOrderCount", result);
                        // Marked finished before parsing; see the flag note on the field.
                        findAllOrderStatusCount_finish = true;
                        Type type = new TypeToken<BaseDataResDto<List<ShopingOrderStatusCountResData>>>() {
                        }.getType();
                        BaseDataResDto<List<ShopingOrderStatusCountResData>> baseDataResDto = new Gson().fromJson(result, type);
                        if (baseDataResDto.getStatus().getValue() == 1) {


                            for (int i = 0; i < baseDataResDto.getData().size(); i++) {
                                ShopingOrderStatusCountResData orderCountResData = baseDataResDto.getData().get(i);
                                if (orderCountResData.getStatus() != null && orderCountResData.getStatus() < 4) {
                                    int orderCount = orderCountResData.getCount();
                                }
                                if (orderCountResData.getRefundStatus() != null && orderCountResData.getRefundStatus() > -1
                                        && orderCountResData.getRefundStatus() < 3) {
                                    int refundCount = orderCountResData.getCount();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag + "==findOrderCount", "网络错误：" + errorMsg);
                    }
                }));
    }

    private void getUserShopcartCount() {
        OrderSubscribe.getUserShopcartCountForNull(new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==getUserShopcartCount", result);
                        // Marked finished before parsing; see the flag note on the field.
                        getUserShopcartCount_finish = true;
                        Type type = new TypeToken<BaseDataResDto<Integer>>() {
                        }.getType();
                        BaseDataResDto<Integer> baseDataResDto = new Gson().fromJson(result, type);
                        if (baseDataResDto.getStatus().getValue() == 1) {
                            if (baseDataResDto.getData() != null) {
                                int shopcartCount = baseDataResDto.getData();
                            }
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag + "==getUserShopcartCount", "网络错误：" + errorMsg);
                    }
                }));
    }

    private void getComMessageCount() {
        BaseInputDto inputDto = new BaseInputDto();
        ComMessageSubscribe.comMessageCountForBody(inputDto, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Type type = new TypeToken<BaseOutPutDto<ComUserMsgCountOutPutDto>>() {
                        }.getType();
                        BaseOutPutDto<ComUserMsgCountOutPutDto> baseOutPutDto = new Gson().fromJson(result, type);
                        // A total above zero shows the unread dot; zero hides it.
                        if (baseOutPutDto.getStatus().getValue() == 1) {
                            ComUserMsgCountOutPutDto comUserMsgCountOutPutDto = baseOutPutDto.getData();
                            if (comUserMsgCountOutPutDto.getAllCount() > 0) {
                                imgMessage2.setVisibility(View.VISIBLE);
                            } else {
                                imgMessage2.setVisibility(View.GONE);
                            }
                            MessageGetMessageNum messageGetMessageNum = new MessageGetMessageNum();
                            messageGetMessageNum.setNum(comUserMsgCountOutPutDto.getAllCount());
                            // Posted sticky so a subscriber registering later still gets the
                            // latest total; because this fragment also subscribes to the same
                            // event type, its own handler below runs too and sets the dot again.
                            EventBus.getDefault().postSticky(messageGetMessageNum);
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
                    }
                }
        ));
    }

    /**
     * With no threadMode, EventBus calls each handler here on the thread that posted the event, so
     * these view updates rely on the events being posted from the UI thread.
     */
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        // Only the "nickname" change is shown here; any other what value is ignored.
        if (event.getWhat().equals("nickname")) {
            tv_my_username.setText(event.getMessage());
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateUserHeaderEvent event) {
        // Loads the new avatar URL carried by the event without another request.
        if (event.getWhat().equals("updateUserHeaderSuccess")) {
            Glide.with(getActivity())
                    .load(event.getUrl())
                    .into(civ_my_head);
        }
    }

    @Subscribe
    public void onEventMainThread(UserSigninEvent event) {
        // Marks the button as signed at once, with no request to the server.
        btn_my_signin.setText("已签到");
    }

    @Subscribe
    public void onEventMainThread(SubmitUserInfoSuccessEvent event) {
        // A profile change can affect both the header and the health numbers, so both are
        // requested again.
        if (event.getWhat().equals("userInfoSubmitSuccess")) {
            getUserInfo();
            getHealthQuota();
        }
    }

    @Subscribe
    public void onEventMainThread(CapitalChangeEvent event) {
        // Any wallet change reloads points, fund and balance.
        getCapitalInfo();
    }

    @Subscribe
    public void onEventMainThread(OrderOperateEvent event) {
        // The order counts are requested again for every order event; the cart count only for
        // submit and pay.
        findAllOrderStatusCount();
        String what = event.getWhat();

        if ("submitOrder".equals(what)) {
            getUserShopcartCount();
        } else if ("payOrder".equals(what)) {
            getUserShopcartCount();
        }
    }

    @Subscribe
    public void onEventMainThread(GoodsAddToShopcartEvent event) {
        // Adding to or deleting from the cart both reload the cart count.
        getUserShopcartCount();
    }

    @Subscribe
    public void onEventMainThread(ShopcartGoodsDeleteFinishEvent event) {
        getUserShopcartCount();
    }

    @Subscribe
    public void onEventMainThread(ChangeWeightUnitEvent event) {
        // Only re-reads the saved unit and redraws from the cached userInfo; nothing is fetched.
        if (event.getWhat().equals("changeWeightUnitFinish")) {
            initWeightUnitView();
            initGalderoTripInfo();
        }
    }

    @Subscribe
    public void onEventMainThread(MessageBindChengSuccess event) {
        // Same rule as in setViews: an empty saved scale shows the add entry, anything else shows
        // the measuring entry.
        if ("".equals(SPInit.getSteelyard(getContext()))) {
            tvAddCheng.setVisibility(View.VISIBLE);
            llCeLiang.setVisibility(View.GONE);
        } else {
            tvAddCheng.setVisibility(View.GONE);
            llCeLiang.setVisibility(View.VISIBLE);

        }
    }

    @Subscribe
    public void onEventMainThread(NetChangeEvent event) {
        String what = event.getWhat();
        NetworkStatus curStatus = event.getCurStatus();

        // Only mobile data or Wi-Fi triggers retries; any other status is ignored.
        switch (curStatus) {
            case NETWORK_MOBILE://移动数据
            case NETWORK_WIFI://WIFI
                // Each request is resent only while its flag is still false, that is, until its
                // first success.
                if (!getUserInfo_finish) {
                    getUserInfo();
                }
                if (!getTodaySignInOrNot_finish) {
                    getTodaySignInOrNot();
                }
                if (!getCapitalInfo_finish) {
                    getCapitalInfo();
                }
                if (!getHealthQuota_finish) {
                    getHealthQuota();
                }
                if (!findAllOrderStatusCount_finish) {
                    findAllOrderStatusCount();
                }
                if (!getUserShopcartCount_finish) {
                    getUserShopcartCount();
                }
                if (!getCashbackBanner_finish) {
                    getCashoutBanner();
                }
                if (!getPrizeBanner_finish) {
                    getPrizeBanner();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(ReceiveJPushMsgEvent event) {
        // Only "receiveJPushMsg" refreshes the customer-service unread count.
        if (event.getWhat().equals("receiveJPushMsg")) {
            getZhichiUnreadMsg();
        }
    }

    @Subscribe
    public void onEventMainThread(MessageGetMessageNum messageGetMessageNum) {
        // Also receives the sticky event this fragment posts in getComMessageCount, so the dot
        // follows the latest total from any source.
        int Num = messageGetMessageNum.getNum();
        if (Num > 0) {
            imgMessage2.setVisibility(View.VISIBLE);
        } else {
            imgMessage2.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEventMainThread(MessageActivityDialog event) {
        //位置3对应个人中心
        if (event.getPosition() == 3) {
            // One dialog instance is kept for the fragment's life and shown again with fresh
            // arguments.
            if (normalActivityDialog == null) {
                normalActivityDialog = new NormalActivityDialog();
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", "个人中心活动");
            normalActivityDialog.setArguments(bundle);
            // Shown through the child fragment manager, so it is tied to this fragment rather than
            // to the activity.
            normalActivityDialog.show(getChildFragmentManager(), "me");
        }
    }

    private void setViews(View view) {
        tv_first_kefu_msg_number = view.findViewById(R.id.tv_first_kefu_msg_number);
        img_close_activity_small_shequ = view.findViewById(R.id.img_close_activity_small_shequ);//客服，推广图标关闭
        img_close_activity_small_shequ1 = view.findViewById(R.id.img_close_activity_small_shequ1);//客服，推广图标关闭
        img_activity_small_shequ = view.findViewById(R.id.img_activity_small_shequ);//客服，推广图标
        img_activity_small_shequ1 = view.findViewById(R.id.img_activity_small_shequ1);//客服，推广图标

        //底部弹窗
        fl_bottom_dialog_firstPage = view.findViewById(R.id.fl_bottom_dialog_firstPage);
        tv_title1_bottom_dialog_firstPage = view.findViewById(R.id.tv_title1_bottom_dialog_firstPage);
        tv_title2_bottom_dialog_firstPage = view.findViewById(R.id.tv_title2_bottom_dialog_firstPage);
        tv_go_tucao_firstPage = view.findViewById(R.id.tv_go_tucao_firstPage);
        img_close_dialog_bottom_firstPage = view.findViewById(R.id.img_close_dialog_bottom_firstPage);

        // Header and footer are custom views; the header height is passed as 60.
        refreshLayout = view.findViewById(R.id.refresh_me);
        CustomHeader2 customHeader = new CustomHeader2(getActivity());//实例化
        refreshLayout.setRefreshHeader(customHeader);//将刷新头添加到刷新控件里
        refreshLayout.setHeaderHeight(60);//设置刷新头的高度
        refreshLayout.setRefreshFooter(new CustomFooter2(getActivity()));

        scrollView = view.findViewById(R.id.scroll_my);

        //麦吉数据
        civ_my_head = (CircleImageView) view.findViewById(R.id.civ_my_head);
        tv_my_username = (TextView) view.findViewById(R.id.tv_my_username);
        btn_my_signin = (Button) view.findViewById(R.id.btn_my_signin);
        tv_my_top_stage = (TextView) view.findViewById(R.id.tv_my_top_stage);
        tv_my_top_day = (TextView) view.findViewById(R.id.tv_my_top_day);
        tv_my_top_weight_change = (TextView) view.findViewById(R.id.tv_my_top_weight_change);
        tv_my_top_height = (TextView) view.findViewById(R.id.tv_my_top_height);
        tv_my_top_weight = (TextView) view.findViewById(R.id.tv_my_top_weight);

        ll_my_point = (LinearLayout) view.findViewById(R.id.ll_my_point);
        ll_my_fund = (LinearLayout) view.findViewById(R.id.ll_my_fund);
        ll_my_account = (LinearLayout) view.findViewById(R.id.ll_my_account);
        tv_my_point = (TextView) view.findViewById(R.id.tv_my_point);
        tv_my_fund = (TextView) view.findViewById(R.id.tv_my_fund);
        tv_my_account = (TextView) view.findViewById(R.id.tv_my_account);

        // Cast to the custom pager so that setCanScroll is available to initViewPager.
        vp_my_banner = (CustomViewPager) view.findViewById(R.id.vp_my_banner);
        sex_img = view.findViewById(R.id.sex_img);

        ll_my_health_data = (LinearLayout) view.findViewById(R.id.ll_my_health_data);
        tv_my_health_data_weight = (TextView) view.findViewById(R.id.tv_my_health_data_weight);
        tv_my_health_data_weight_unit = (TextView) view.findViewById(R.id.tv_my_health_data_weight_unit);
        tv_my_health_data_last_time = (TextView) view.findViewById(R.id.tv_my_health_data_last_time);
        ll_my_health_quota = (LinearLayout) view.findViewById(R.id.ll_my_health_quota);
        tv_my_health_quota_fat = (TextView) view.findViewById(R.id.tv_my_health_quota_fat);
        tv_my_health_quota_last_time = (TextView) view.findViewById(R.id.tv_my_health_quota_last_time);

        ll_my_wodedingdan = (LinearLayout) view.findViewById(R.id.ll_my_wodedingdan);
        ll_my_gouwuche = (LinearLayout) view.findViewById(R.id.ll_my_gouwuche);
        ll_my_qianbao = (LinearLayout) view.findViewById(R.id.ll_my_qianbao);
        ll_my_wodeshoucang = (LinearLayout) view.findViewById(R.id.ll_my_wodeshoucang);
        ll_my_dailihezuo = (LinearLayout) view.findViewById(R.id.ll_my_dailihezuo);
        ll_my_yinshijilu = (LinearLayout) view.findViewById(R.id.ll_my_yinshijilu);
        ll_my_maijijindu = (LinearLayout) view.findViewById(R.id.ll_my_maijijindu);
        ll_my_zhinengshebei = (LinearLayout) view.findViewById(R.id.ll_my_zhinengshebei);
        ll_my_jianyifankui = (LinearLayout) view.findViewById(R.id.ll_my_jianyifankui);
        ll_my_shezhi = (LinearLayout) view.findViewById(R.id.ll_my_shezhi);

        llWeightData = (LinearLayout) view.findViewById(R.id.ll_weight_data);
        imgSign = (ImageView) view.findViewById(R.id.img_me_sign);
        imgMessage1 = (ImageView) view.findViewById(R.id.img_me_message1);
        imgMessage2 = (ImageView) view.findViewById(R.id.img_me_message2);
        imgSet1 = (ImageView) view.findViewById(R.id.img_me_set1);

        tvMePage = (TextView) view.findViewById(R.id.tv_go_to_me_page);
        llMyQuan = (LinearLayout) view.findViewById(R.id.ll_my_quan);
        tvMyQuan = (TextView) view.findViewById(R.id.tv_my_quan);
        tvGoodCar = (TextView) view.findViewById(R.id.tv_me_good_car);
        tvMyOrder = (TextView) view.findViewById(R.id.tv_me_order);
        tvMyCollect = (TextView) view.findViewById(R.id.tv_me_collect);
        tvMyDietRecord = (TextView) view.findViewById(R.id.tv_me_diet_record);

        tvAddCheng = (TextView) view.findViewById(R.id.tv_go_to_add_cheng);
        llCeLiang = (LinearLayout) view.findViewById(R.id.ll_celiang);
        // An empty saved scale shows the add-scale entry; otherwise the measuring entry replaces
        // it. The MessageBindChengSuccess handler applies the same rule later.
        if ("".equals(SPInit.getSteelyard(getContext()))) {
            tvAddCheng.setVisibility(View.VISIBLE);
            llCeLiang.setVisibility(View.GONE);
        } else {
            tvAddCheng.setVisibility(View.GONE);
            llCeLiang.setVisibility(View.VISIBLE);
        }
        tvProgress = (TextView) view.findViewById(R.id.tv_me_progress);
        tvMyWallet = (TextView) view.findViewById(R.id.tv_my_wallet);
        tvProgress = (TextView) view.findViewById(R.id.tv_me_progress);
        tvActivityCenter = (TextView) view.findViewById(R.id.tv_activity_center);
        tvAddress = (TextView) view.findViewById(R.id.tv_me_address);
        tvBackOrder = (TextView) view.findViewById(R.id.tv_me_back_order);
        tvSign = (TextView) view.findViewById(R.id.tv_me_sign);
        tvCooperation = (TextView) view.findViewById(R.id.tv_me_cooperation);
        tvFankui = (TextView) view.findViewById(R.id.tv_me_fankui);
        tvKefu = (TextView) view.findViewById(R.id.tv_me_kefu);
        tvSet = (TextView) view.findViewById(R.id.tv_me_set);
        tvShebei = (TextView) view.findViewById(R.id.tv_my_shebei);

        ll_first_kefu = (LinearLayout) view.findViewById(R.id.ll_first_kefu);
        img_activity_small_me = (ImageView) view.findViewById(R.id.img_activity_small_me);

        // Only the scroll-state callback acts; it hides the service button while the page scrolls
        // and shows it again when scrolling stops.
        scrollView.addOnScrollListener(new LimpidScrollView.OnStateScrollListener() {
            @Override
            public void onScrollToTop() {

            }

            @Override
            public void onScrollToBottom() {

            }

            @Override
            public void onScroll(LimpidScrollView scrollView, int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollStateChanged(LimpidScrollView view, int scrollState) {
                //0：停止滚动；1、2：滚动中
                if (scrollState == 0) {
                    // The flag makes the show animation run only on the change from scrolling to
                    // stopped, not on every stop callback.
                    if (!activityIsShow) {
                        activityIsShow = true;
                        showKefuButton();
                    }
                } else if (scrollState == 1 || scrollState == 2) {
                    // States 1 and 2 both count as scrolling, so the hide animation runs once when
                    // scrolling begins.
                    if (activityIsShow) {
                        activityIsShow = false;
                        hideKefuButton();
                    }
                }
            }
        });

        img_activity_small_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //客服
                if (AFactory.mainFirstFragmentNew != null) {
                    // This entry reads user data from MainFirstFragment.userInfoData, not from
                    // MyApplication.curUserInfo. While AFactory.mainFirstFragmentNew is null a tap
                    // does nothing at all.
                    if (MainFirstFragment.userInfoData == null) {
                        ToastUtils.showShort(getActivity(), "请稍候");
                        return;
                    }
                    AppConstant.analytics_customer_service(getActivity(), "我的页面");
                    SobotUtils.startSobot(getActivity(), MainFirstFragment.userInfoData);
                }
            }
        });
    }

    private void showMask() {
        scrollView.scrollTo(0, 0);
        HighlightOptions optionsSign = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAntiAlias(true);
                        paint.setStrokeWidth(45);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            canvas.drawRoundRect(rectF.left - 21, rectF.top - 21,
                                    rectF.right + 21, rectF.bottom + 21,
                                    DensityUtils.dp2px(getActivity(), 21), DensityUtils.dp2px(getActivity(), 21), paint);
                        }

                    }
                })
                .build();
        HighlightOptions optionsWeight = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAntiAlias(true);
                        paint.setStrokeWidth(0);
                        paint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0));
                    }
                })
                .build();
        HighlightOptions optionsRecord = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAntiAlias(true);
                        paint.setStrokeWidth(2);
                    }
                })
                .build();
        new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setAntiAlias(true);
                        paint.setStrokeWidth(2);
                    }
                })
                .build();
        page_sign = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(btn_my_signin, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 21), 0, optionsSign)
                .setLayoutRes(R.layout.page_mask_my_sign)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        View view_mask_my_sign = view.findViewById(R.id.view_mask_my_sign);
                        int[] viewPosition = new int[2];
                        btn_my_signin.getLocationInWindow(viewPosition);
                        Log.i("viewPosition", "getLocationInWindow:" + viewPosition[0] + "," + viewPosition[1]);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_mask_my_sign.getLayoutParams();
                        layoutParams.height = viewPosition[1] + btn_my_signin.getHeight() - ScreenUtils.getStatusBarHeight(getActivity()) + DensityUtils.dp2px(getActivity(), 30);
                        view_mask_my_sign.setLayoutParams(layoutParams);

                        TextView textViewSign = view.findViewById(R.id.tv_content_sign);
                        String contentStringSign = "每日签到拿积分，" + " <font color = '#FF7700'>积分兑换商品</font> " + "鸭！";
                        Spanned contentSpannedSign = Html.fromHtml(contentStringSign);
                        textViewSign.setText(contentSpannedSign);

                        TextView buttonJump = view.findViewById(R.id.btn_mask_my_sign_jump);
                        buttonJump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 移除全部引导层
                                controller.remove();
                            }
                        });

                        Button buttonNext = view.findViewById(R.id.btn_mask_my_sign_next);
                        buttonNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 逐层进行
                                controller.showPage(controller.getCurrent() + 1);
                            }
                        });
                    }
                });
        page_weight_data = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(llWeightData, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 21), 0, optionsWeight)
                .setLayoutRes(R.layout.page_mask_my_weight_data)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        View view_mask_my_weight = view.findViewById(R.id.view_mask_my_weight);
                        int[] viewPosition = new int[2];
                        llWeightData.getLocationInWindow(viewPosition);
                        Log.i("viewPosition", "getLocationInWindow:" + viewPosition[0] + "," + viewPosition[1]);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_mask_my_weight.getLayoutParams();
                        layoutParams.height = viewPosition[1] - DensityUtils.dp2px(getActivity(), 200) - ScreenUtils.getStatusBarHeight(getActivity());
                        view_mask_my_weight.setLayoutParams(layoutParams);

                        TextView textViewData = view.findViewById(R.id.tv_content_data);
                        String contentStringData = "点击身体数据，" + "<br>" + " <font color = '#FF7700'>9大健康指标</font> " + "时刻为你保驾护航！";
                        Spanned contentSpannedData = Html.fromHtml(contentStringData);
                        textViewData.setText(contentSpannedData);

                        TextView buttonJump = view.findViewById(R.id.btn_mask_my_weight_jump);
                        buttonJump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 移除全部引导层
                                controller.remove();
                            }
                        });

                        Button buttonNext = view.findViewById(R.id.btn_mask_my_weight_next);
                        buttonNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scrollView.scrollTo(0, llWeightData.getTop());
                                // 逐层进行
                                controller.showPage(controller.getCurrent() + 1);
                            }
                        });
                    }
                });
        page_record = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(ll_my_yinshijilu, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 21), 0, optionsRecord)
                .setLayoutRes(R.layout.page_mask_my_record)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        View view_mask_my_record = view.findViewById(R.id.view_mask_my_record);
                        int[] viewPosition = new int[2];
                        ll_my_yinshijilu.getLocationInWindow(viewPosition);
                        Log.i("viewPosition", "getLocationInWindow:" + viewPosition[0] + "," + viewPosition[1]);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_mask_my_record.getLayoutParams();
                        layoutParams.height = viewPosition[1] - DensityUtils.dp2px(getActivity(), 200) - ScreenUtils.getStatusBarHeight(getActivity());
                        view_mask_my_record.setLayoutParams(layoutParams);

                        TextView textViewRecord = view.findViewById(R.id.tv_content_record);
                        String contentStringRecord = "点击这里可以查看自己的 " + "<font color = '#FF7700'>饮食记录</font> " + "，也<br>可以添加！";
                        Spanned contentSpannedRecord = Html.fromHtml(contentStringRecord);
                        textViewRecord.setText(contentSpannedRecord);

                        TextView buttonJump = view.findViewById(R.id.btn_mask_my_record_jump);
                        buttonJump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 移除全部引导层
                                controller.remove();
                            }
                        });

                        Button buttonNext = view.findViewById(R.id.btn_mask_my_record_next);
                        buttonNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 逐层进行
                                controller.showPage(controller.getCurrent() + 1);
                            }
                        });
                    }
                });
        page_progress = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(ll_my_maijijindu, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 21), 0, optionsRecord)
                .setLayoutRes(R.layout.page_mask_my_progress)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        View view_mask_my_progress = view.findViewById(R.id.view_mask_my_progress);
                        int[] viewPosition = new int[2];
                        ll_my_maijijindu.getLocationInWindow(viewPosition);
                        Log.i("viewPosition", "getLocationInWindow:" + viewPosition[0] + "," + viewPosition[1]);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_mask_my_progress.getLayoutParams();
                        layoutParams.height = viewPosition[1] - DensityUtils.dp2px(getActivity(), 200) - ScreenUtils.getStatusBarHeight(getActivity());
                        view_mask_my_progress.setLayoutParams(layoutParams);

                        TextView textViewProgress = view.findViewById(R.id.tv_content_progress);
                        String contentStringProgress = "点击可以看自己的 " + "<font color = '#FF7700'>体重记录</font> " + "和曲线变化！";
                        Spanned contentSpannedProgress = Html.fromHtml(contentStringProgress);
                        textViewProgress.setText(contentSpannedProgress);

                        TextView buttonJump = view.findViewById(R.id.btn_mask_my_progress_jump);
                        buttonJump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 移除全部引导层
                                controller.remove();
                            }
                        });

                        Button buttonNext = view.findViewById(R.id.btn_mask_my_progress_next);
                        buttonNext.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                scrollView.scrollTo(0, 0);
                                // 最后一页，移除引导层
                                controller.remove();
                            }
                        });
                    }
                });

        Builder builder = NewbieGuide.with(MainMyFragment.this)
                .setLabel("firstMask")
                .anchor(getActivity().getWindow().getDecorView())
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);
                        SPInit.setIsShowMaskMe(true, getActivity());
                        scrollView.scrollTo(0, 0);
                        getPopup();
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                    }
                })
                .alwaysShow(true);
        builder.addGuidePage(page_sign);
        builder.addGuidePage(page_weight_data);
        builder.addGuidePage(page_record);
        builder.addGuidePage(page_progress);
        builder.show();
    }

    private void showKefuButton() {
        // ViewWrapper lets ObjectAnimator drive the row's width as an int property, here from 0 to
        // 65 dp.
        ObjectAnimator widthAnim = ObjectAnimator.ofInt(new ViewWrapper(ll_first_kefu), "width", 0, DensityUtils.dp2px(getActivity(), 65));
        widthAnim.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(widthAnim);
        // 300 ms linear growth; hideKefuButton runs the same span in reverse.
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

    private void hideKefuButton() {
        // Reverse of showKefuButton: 65 dp down to 0 over the same 300 ms.
        ObjectAnimator widthAnim = ObjectAnimator.ofInt(new ViewWrapper(ll_first_kefu), "width", DensityUtils.dp2px(getActivity(), 65), 0);
        widthAnim.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(widthAnim);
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

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the unread badge is refreshed whenever the fragment comes back
        // on screen.
        getZhichiUnreadMsg();
    }

    private void getZhichiUnreadMsg() {
        // Without the current user there is no id to ask Sobot for, so the badge is left
        // unchanged.
        if (MyApplication.curUserInfo==null){
            return;
        }
        // The unread count comes from the Sobot SDK for the current user id, not from the app's
        // own message server.
        int count = SobotApi.getUnreadMsg(getActivity(), MyApplication.curUserInfo.getUserId());

        MessageGetMessageNum_zhichi messageGetMessageNum = new MessageGetMessageNum_zhichi();
        messageGetMessageNum.setNum(count);
        // The count is broadcast before the badge is updated, so other screens receive it even if
        // this fragment's view is not shown.
        EventBus.getDefault().post(messageGetMessageNum);

        // Zero hides the badge and resets its text; any other count is shown as a number.
        if (count == 0){
            tv_first_kefu_msg_number.setVisibility(View.GONE);
            tv_first_kefu_msg_number.setText("0");
        }else {
            tv_first_kefu_msg_number.setVisibility(View.VISIBLE);
            tv_first_kefu_msg_number.setText(""+count);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate, so no event reaches this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        // Stopped and cleared first so no new page-advance messages get queued; clearing it also
        // lets a new executor be created if the banner is built again.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        // Drops pending auto-scroll messages so none of them moves the pager after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void getActivityInfo(final int type, final String link) {
        showProgress("加载中...");
        BaseInputDto baseInputDto = new BaseInputDto();
        baseInputDto.setData(type);
        ComMessageSubscribe.clickUserSlimPlan(baseInputDto, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        hideProgress();
                        ActivityInfoBean activityInfoBean = JsonUtils.stringToObject(result, ActivityInfoBean.class);
                        Bundle bundle = new Bundle();

                        if (activityInfoBean.getData() != null) {
                            SPInit.setAvatar(activityInfoBean.getData().getHeadUrl(), getContext());
                            SPInit.setNickname(activityInfoBean.getData().getNickname(), getContext());

                            if (type == 1&&activityInfoBean.getData().getStateHours()==1||type == 2&&activityInfoBean.getData().getStateDay()==1||type == 3&&activityInfoBean.getData().getStateStage()==1) {
                                //对应状态为1时进入群聊界面
                                bundle.putString("conversationId", activityInfoBean.getData().getGroupId());
                                bundle.putString("title", activityInfoBean.getData().getGroupName());
                                bundle.putString("username", activityInfoBean.getData().getUsername());
                                bundle.putString("password", activityInfoBean.getData().getPassword());
                                bundle.putInt("chatType", 2);
                                bundle.putInt("type", type);
                                if (activityInfoBean.getData().getGroupId().isEmpty()) {
                                    ToastUtils.showShort(getActivity(), "群组不存在");
                                } else {
                                    startActivity(new Intent(getActivity(), MiddleActivity.class)
                                            .putExtras(bundle));

                                }
                            } else {
                                //否则打开活动网页
                                bundle.putString("url", link + "?" + SPInit.getToken(getContext()));
                                bundle.putInt("type", type);
                                bundle.putInt("attend", activityInfoBean.getData().getAttend());
                                bundle.putInt("stateDay", activityInfoBean.getData().getStateDay());
                                bundle.putInt("stateHours", activityInfoBean.getData().getStateHours());
                                bundle.putInt("stateStage", activityInfoBean.getData().getStateStage());
                                bundle.putString("secondUrl", activityInfoBean.getData().getVideoUrl2());
                                bundle.putString("thirdUrl", activityInfoBean.getData().getVideoUrl3());
                                bundle.putString("conversationId", activityInfoBean.getData().getGroupId());
                                bundle.putString("username", activityInfoBean.getData().getUsername());
                                bundle.putString("password", activityInfoBean.getData().getPassword());
                                startActivity(new Intent(getActivity(), ActivityWebActivity.class)
                                        .putExtras(bundle));
                            }

                        } else {
                            ToastUtils.showShort(getContext(), activityInfoBean.getMessage());
                        }
                        Log.e("JZVD", "onSuccess: ");
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        hideProgress();
                        Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
                    }
                }
        ));
    }

}
