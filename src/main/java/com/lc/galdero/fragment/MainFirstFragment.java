/*
 * Runs the home tab of the app: it binds the layout, replays cached JSON for the feed, health
 * metrics and fund tip, then requests user info, fund, latest scale record, today's diet, function
 * menu and video, community feed, unread counts, stage dialog, onboarding state and weight-loss
 * plans. Each reply is parsed with Gson into its own widgets. The user and diet replies meet in
 * closeRefresh through the isFinish and progress pairs, which animates both rings. Pull-to-refresh
 * reissues most requests, load-more pages the feed by a publish-time cursor, and EventBus events
 * from other screens update counts and items or trigger refetches.
 */
package com.lc.galdero.fragment;
import android.annotation.SuppressLint;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lc.galdero.R;
import com.lc.galdero.adapter.FirstFunctionAdapter;
import com.lc.galdero.adapter.RecomDynamicAdapter;
import com.lc.galdero.base.AccountManager2;
import com.lc.galdero.entity.HotPlanBean;
import com.lc.galdero.util.AFactory;
import com.lc.galdero.customView.LimpidScrollView;
import com.lc.galdero.customView.RoundProgressBar;
import com.lc.galdero.customView.jzvd.MyJzvdStd;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lc.galdero.dialog.HuodongDialog;
import com.lc.galdero.dialog.NormalActivityDialog;
import com.lc.galdero.dialog.SignDialog;
import com.lc.galdero.eventbus.MessageBottomDialog;
import com.lc.galdero.guide.model.GuidePage;
import com.lc.galdero.net.netbean.common.FunctionMenuResDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netbean.heat.HeatDietEntity;
import com.lc.galdero.net.netbean.user.IsHaveReduceWeightFundLogResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.weightScale.WeightScaleResDto;
import com.lc.galdero.net.netbean.weightScale.WeightScaleStandardDetailEntity;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import cn.jpush.android.api.JPushInterface;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.bumptech.glide.Glide;
import com.galdero.common.sp.SPInit;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.activity.EntireSearchActivity;
import com.lc.galdero.activity.GalderoHeadwayActivity;
import com.lc.galdero.activity.GuideActivity;
import com.lc.galdero.activity.HealthDataActivity;
import com.lc.galdero.activity.HeatCountDayActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.activity.MyNoticeActivity;
import com.lc.galdero.activity.MyShopcartActivity;
import com.lc.galdero.activity.MyWalletTicketActivity;
import com.lc.galdero.activity.ReceiveFundActivity;
import com.lc.galdero.activity.SteelyardBodyActivity;
import com.lc.galdero.activity.SteelyardLinkActivity;
import com.lc.galdero.activity.SteelyardRecordActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.activity.WeightCalendarActivity;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.RulerView;
import cn.jzvd.Jzvd;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.ChangeWeightUnitEvent;
import com.lc.galdero.eventbus.DietRecordFinishEvent;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.eventbus.KefuNewsChangeEvent;
import com.lc.galdero.eventbus.MainNavigationButtonClickEvent;
import com.lc.galdero.eventbus.MessageActivityDialog;
import com.lc.galdero.eventbus.MessageBindChengSuccess;
import com.lc.galdero.eventbus.MessageGetMessageNum;
import com.lc.galdero.eventbus.MessageGetMessageNum_zhichi;
import com.lc.galdero.eventbus.MessageMainCloseLoading;
import com.lc.galdero.eventbus.MessageOpenKefu;
import com.lc.galdero.eventbus.MessageOpenQuan;
import com.lc.galdero.eventbus.MessageOpenShopCar;
import com.lc.galdero.eventbus.MessagePageSelect;
import com.lc.galdero.eventbus.MessageRefreshFirstPage;
import com.lc.galdero.eventbus.MessageSign7;
import com.lc.galdero.eventbus.NetChangeEvent;
import com.lc.galdero.eventbus.ReadMessageEvent;
import com.lc.galdero.eventbus.ReceiveJPushMsgEvent;
import com.lc.galdero.eventbus.SubmitUserInfoSuccessEvent;
import com.lc.galdero.eventbus.UpdateUserHeaderEvent;
import com.lc.galdero.eventbus.UpdateUserInfoEvent;
import com.lc.galdero.guide.NewbieGuide;
import com.lc.galdero.guide.core.Builder;
import com.lc.galdero.guide.core.Controller;
import com.lc.galdero.guide.listener.OnGuideChangedListener;
import com.lc.galdero.guide.listener.OnHighlightDrewListener;
import com.lc.galdero.guide.listener.OnLayoutInflatedListener;
import com.lc.galdero.guide.listener.OnPageChangedListener;
import com.lc.galdero.guide.model.HighLight;
import com.lc.galdero.guide.model.HighlightOptions;
import com.lc.galdero.guide.util.ScreenUtils;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.comMessage.ComUserMsgCountOutPutDto;
import com.lc.galdero.net.netbean.community.ComRecsInputDto;
import com.lc.galdero.net.netbean.user.GetKetonuriaReqData;
import com.lc.galdero.net.netbean.user.MessageInfoResData;
import com.lc.galdero.net.netbean.user.NewGuideBean;
import com.lc.galdero.net.netbean.user.RecordWeightReqDto;
import com.lc.galdero.net.netbean.user.RecordWeightResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netbean.user.WeightChangeLogListData;
import com.lc.galdero.net.netbean.weightScale.WeightScaleStandardGoalResDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netsubscribe.HeatSubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netsubscribe.WeightScaleSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.sobot.SobotUtils;
import com.lc.galdero.util.AnimUtil;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.DecimalUtil;
import com.lc.galdero.util.HealthQuotaStandardColorUtil;
import com.lc.galdero.util.NetworkStatus;
import com.lc.galdero.util.ShowRecordWeightSuccessUtil;
import com.lc.galdero.util.ToastUtils;
import com.lc.galdero.util.ViewWrapper;
import com.sobot.chat.SobotApi;
import java.lang.reflect.Type;
import java.util.Collection;
import org.greenrobot.eventbus.Subscribe;

/**
 * Request callbacks, click handlers and EventBus subscribers all share the instance fields. A
 * value written by one of them, such as userInfoData, dynTime, page_case or a finish flag, is read
 * later by the others.
 */
public class MainFirstFragment extends BaseFragment {

    /**
     * Expanded state of the function grid. The arrow handler flips it and then calls
     * notifyDataSetChanged so the grid rebinds. Because it is static, the value outlives this
     * fragment instance and any class can read it.
     */
    public static boolean isFunctionMenuShowAll;

    private String tag = "MainFirstFragment";

    private View viewAnimation;
    private SmartRefreshLayout srl_first_overall_refresh;//下拉刷新控件
    private ImageButton ib_first_kefu_enter;//悬浮的客服入口按钮
    private ImageButton ib_first_remind;//悬浮的消息提醒按钮
    private TextView tv_first_message_number;//消息提醒的数字
    private TextView tv_first_kefu_msg_number;//客服消息提示的数字
    private LinearLayout ll_first_kefu;//点击进入客服的快捷入口

    private LimpidScrollView lsv_first_slide;//可上下滚动的scrollview

    /**头部**/
    private RelativeLayout rl_first_function_menu_parent;//页面标题栏的背景布局
    private ImageButton ib_first_function_down_arrow;//点击展开功能菜单的向下小箭头
    private TextView tv_first_cur_weight;//当前体重
    private TextView tv_first_target_weight;//目标体重
    private TextView tv_first_lost_weight;//已减体重
    private TextView tv_first_weight_direction;//体重->方向
    private RoundProgressBar rpb_first_lost_weight;//减重进度条
    private TextView tv_first_hot_intake_rate;//热量达标率
    private RoundProgressBar rpb_first_hot_intake_rate;//热量达标率进度条
    private TextView tv_first_hot_suggest;//(建议)热量摄入
    private TextView tv_first_hot_lack;//(已超过/缺少)摄入热量
    private LinearLayout ll_first_hot;//底部热量摄入情况

    private LinearLayout llGoBind;
    private LinearLayout llWeight;

    //活动小弹窗
    private ImageView img_activity_small;
    private ImageView img_close_activity_small;

    //记录体重
    private LinearLayout ll_first_record_weight_tip;//记录体重提示语
    private Button btn_first_record_weight;//立即记录按钮
    private TextView tv_first_record_weight_tip_words;//两个提示语

    //开通卖肌练肌相关控件
    private RelativeLayout ll_first_lost_parent;//这部分的父布局
    private LinearLayout ll_first_stage_and_day;//阶段内容，和阶段第X天
    private TextView tv_first_stage_num;//阶段几, 用数字
    private TextView tv_first_day_num;//第几天，用数字

    private Button btn_first_open_galdero;//开通按钮


    private LinearLayout ll_first_top_quota_bmi;//BMI
    private TextView tv_first_top_quota_bmi;
    private LinearLayout ll_first_top_quota_tizhi;//体脂
    private TextView tv_first_top_quota_tizhi;
    private LinearLayout ll_first_top_quota_jirou;//肌肉量
    private TextView tv_first_top_quota_jirou;

    //今日体重弹窗相关控件
    private LinearLayout ll_dialog_jrtz_ntjc;
    /**
     * These dialog views are held in fields rather than locals. isLackRecordWeight,
     * getTodayKetonuria and setNtjcChecked update them from callbacks after showWeightRecordDialog
     * has returned. Each newly opened dialog overwrites them.
     */
    private FrameLayout fl_dialog_jrtz_ntjc_01;
    private FrameLayout fl_dialog_jrtz_ntjc_02;
    private FrameLayout fl_dialog_jrtz_ntjc_03;
    private FrameLayout fl_dialog_jrtz_ntjc_04;
    private ImageView iv_dialog_jrtz_ntjc_checked_01;
    private ImageView iv_dialog_jrtz_ntjc_checked_02;
    private ImageView iv_dialog_jrtz_ntjc_checked_03;
    private ImageView iv_dialog_jrtz_ntjc_checked_04;
    private Button btn_dialog_jrtz_ntjc_handbook;
    private Button btn_dialog_jrtz_defect;
    /**
     * Selected urine-ketone option in the weight dialog. -1 means none, and 1 to 4 match the four
     * option frames. showWeightRecordDialog resets it to -1 on each open, and getTodayKetonuria
     * may preset it from today's record. The confirm handler sends it only when it is not -1.
     */
    private int ntjc_value = -1;


    /**卖肌功能相关控件**/
    private TextView tv_first_search;//搜索栏
    private LinearLayout ll_first_function_more;//右上角的 ...更多 这个按钮布局
    private RelativeLayout rl_first_page;//首屏的内容总布局
    private RecyclerView rv_first_function_menu;//应用九宫格列表
    private FirstFunctionAdapter functionAdapter;
    /**
     * FirstFunctionAdapter receives this same list instance in onViewCreated.
     * getFunctionMenuAndVideo therefore refills it in place with clear then addAll and only
     * notifies; assigning a new list would detach it from the adapter.
     */
    private List<FunctionMenuResDto.HomeClassify> functionList;

    //首页视频
    private CardView cv_first_video;
    private MyJzvdStd jc_first_video;
    /**
     * Video part of the last successful menu reply; its url and background image are passed to
     * initVideoPlayer.
     */
    private FunctionMenuResDto.GalderoVideo videoInfo;

    /**
     * True while the floating customer-service entry is at full width. The scroll listener checks
     * it so the width animation runs once per show or hide, not on every repeated state callback.
     */
    private boolean kefuIsShow = true;

    /**健康指标相关控件**/
    private LinearLayout ll_first_health_quota_title;//标题，可点展开
    private TextView tv_first_health_quota_title_last_date;//上次测量时间
    private ImageView iv_first_health_quota_title_arrow;//标题右侧向下箭头

    private LinearLayout ll_first_health_quota_term_bmi;//BMI项
    private TextView tv_first_health_quota_term_bmi;
    private LinearLayout ll_first_health_quota_term_zhifang;//脂肪项
    private TextView tv_first_health_quota_term_zhifang;
    private LinearLayout ll_first_health_quota_term_shuifen;//水分项
    private TextView tv_first_health_quota_term_shuifen;
    private LinearLayout ll_first_health_quota_term_neizangzhifang;//内脏脂肪项
    private TextView tv_first_health_quota_term_neizangzhifang;
    private LinearLayout ll_first_health_quota_term_jirou;//肌肉项
    private TextView tv_first_health_quota_term_jirou;
    private LinearLayout ll_first_health_quota_term_danbaizhi;//蛋白质项
    private TextView tv_first_health_quota_term_danbaizhi;
    private LinearLayout ll_first_health_quota_term_shentinianling;//身体年龄项
    private TextView tv_first_health_quota_term_shentinianling;
    private LinearLayout ll_first_health_quota_term_guge;//骨骼项
    private TextView tv_first_health_quota_term_guge;
    private LinearLayout ll_first_health_quota_term_kaluli;//卡路里项
    private TextView tv_first_health_quota_term_kaluli;
    private LinearLayout ll_first_health_quota_term_parent;//树状结构全部放进来，包括分割线


    /**用户案例列表**/
    private LinearLayout ll_first_case_no_data_tip;//列表为空时的提示
    private RecyclerView rv_first_case_list;
    private RecomDynamicAdapter recommendDynamicAdapter;
    /**
     * Backing list for RecomDynamicAdapter. dispatchDynamic appends to it, and the EventBus
     * handlers edit its items in place before notifying the adapter.
     */
    private List<ComRecsOutputDto> caseList;//用户案例列表
    /**
     * Current feed page, starting at 1. Load-more increments it before the request. A failed or
     * non-success reply decrements it again, so the same page is asked for next time.
     */
    private int page_case = 1;
    /**
     * Page size sent with every feed request; the delete handler sets it back to 10 before
     * reloading.
     */
    private int size_case = 10;
    private int request_case = 0; // raised on every refresh; older replies are ignored
    /**
     * Publish-time cursor for the feed. 0 asks for the newest items; after each reply
     * dispatchDynamic stores the publish time of the last item, and the next load-more sends it.
     * It is reset to 0 before every full reload, and the feed cache is written only while it is
     * still 0.
     */
    private long dynTime = 0l;

    /**
     * Whether the health-metric list is open. The title click flips it before starting the
     * animation, so it holds the target state even while the list is still moving.
     */
    private boolean healthQuotaTermIsExpand = false;




    private HuodongDialog huodongDialog;//活动弹窗
    private NormalActivityDialog normalActivityDialog;
    private SignDialog signDialog;
    /**
     * Runs 1 to 7 and advances on each pull-to-refresh while signDialog is set. It reaches the
     * dialog through a Bundle under the key signDay.
     */
    private int signDay = 1;

    /**
     * Screen size in pixels, read once in onViewCreated. screenW also sizes the video and the feed
     * card width.
     */
    private int screenW;
    private int screenH;
    /**
     * Video player size in pixels. The width is the screen minus 24dp of margins, and the height
     * keeps a 1010:480 frame (worked example in onViewCreated).
     */
    private int videoW;
    private int videoH;


    /**
     * Latest scale record from getHealthQuota or the cache. It is null until one arrives, and in
     * that case checkQuotaTerm opens the metric dialog in its no-data form.
     */
    private WeightScaleResDto healthQuotaInfo;
    /**
     * Today's diet summary. initHotInfo reads dayHeat and surplusHeat from it as numeric strings.
     */
    private HeatDietEntity dietOfDay;

    /**
     * dispatchHelpFund sets this to today's fund when its uuId is non-empty, and to null
     * otherwise. The tip text click opens the fund page only while it is set, passing its uuId.
     */
    private IsHaveReduceWeightFundLogResData helpingFund = null;


    /**
     * Cache of metric standard bands keyed by metric type 1 to 9. An entry is fetched the first
     * time its metric is tapped and kept for the fragment's lifetime, so later taps open the
     * dialog without a request.
     */
    private Map<Integer, List<WeightScaleStandardDetailEntity>> standardListMap = new HashMap<>();

    /**
     * Formats dates as yyyy-MM-dd for the diet query. onViewCreated computes today_str from it
     * once, and refreshes and events reuse it, so it keeps the date on which the view was created.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String today_str = "";

    //新手引导页
    private GuidePage page_animation = null;
    /**
     * Guide pages built by showMask or showMask2. Both build methods test several of these for
     * null to decide whether another page follows, so the values carry over between builds.
     */
    private GuidePage page_recordWeight = null;
    private GuidePage page_video = null;
    private GuidePage page_4_function = null;
    private GuidePage page_galderoKnowledge = null;
    private GuidePage page_dietRecord = null;
    private GuidePage page_materialQuery = null;
    private GuidePage page_galderoCookbook = null;
    private GuidePage page_kefu = null;

    /**
     * what codes for showMaskHandler. The first starts the showMask2 guide; the second finishes
     * both the refresh and the load-more indicators.
     */
    private int HANDLER_MESSAGE_WHAT = 1001;
    private int HANDLER_MESSAGE_REFRESH_FINISH = 1002;

    /**
     * Join flags for the two sources behind the ring bars. getUserInfo and getHotOfDay clear their
     * flag before requesting. initWeightData and initHotInfo set their flag and store progress1 or
     * progress2. Whichever side finishes with both flags true calls closeRefresh. Both flags start
     * true, so an update while the other side is idle animates at once.
     */
    private boolean isFinish1 = true;
    private boolean isFinish2 = true;
    /**
     * Target percentages for the two rings, already clamped to the bar max. progress1 is the
     * weight lost toward the goal and progress2 is today's heat intake rate.
     */
    private int progress1 = 0;
    private int progress2 = 0;

    /**
     * The fragment registers with EventBus here and unregisters in onDestroy, so the subscriber
     * methods below can run for its whole life, even while its view is off screen. The instance is
     * also published through AFactory.mainFirstFragmentNew.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        AFactory.mainFirstFragmentNew = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates fragment_main_first2, the same layout getLayoutRes returns. Views are looked up
        // afterwards in onViewCreated.
        return inflater.inflate(R.layout.fragment_main_first2, container, false);
    }

    /**
     * Order matters here. setViews must run first because every later step touches the bound
     * fields. getCache runs before the requests so cached content shows until fresh replies
     * overwrite it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);

        today_str = sdf.format(new Date());

        screenW = ScreenUtil.getScreenWidth(getActivity());
        screenH = ScreenUtil.getScreenHeight(getActivity());

        // Example: screenW 1080 at density 3 gives videoW = 1080 - 72 = 1008. videoH is then 1008
        // * 480 / 1010 = 479 after integer division, which keeps the 1010:480 frame.
        videoW = screenW - DensityUtils.dp2px(getActivity(), 24.0F);
        videoH = videoW * 480 / 1010;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoW, videoH);
        jc_first_video.setLayoutParams(params);

        initWeightUnitView();

        functionList = new ArrayList<>();
        functionAdapter = new FirstFunctionAdapter(getActivity(), functionList);
        // The grid has four columns. getFunctionMenuAndVideo shows the more button only when the
        // menu has over four entries, that is, more than one row.
        rv_first_function_menu.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_first_function_menu.setAdapter(functionAdapter);

        // Feed card width uses the same 24dp margin as the video. dispatchDynamic recomputes it
        // the same way when it rebuilds the adapter.
        int contentW = screenW - DensityUtils.dp2px(getActivity(), 24.0F);
        caseList = new ArrayList<>();
        recommendDynamicAdapter = new RecomDynamicAdapter(getActivity(), caseList, contentW);
        rv_first_case_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_first_case_list.setAdapter(recommendDynamicAdapter);

        initOverallRefresh();
        setListeners();

        // Cached replies render first. getCache clears the finish flags it touched, so the
        // network-restored handler still refetches those sources if the requests below fail.
        getCache();

        //应用九宫格
        getFunctionMenuAndVideo();

        getUserInfo();
        getIsHaveHelpFundToday();
        getHealthQuota();
        getHotOfDay(today_str);

        // A fresh load starts from the newest items with dynTime 0 and isRefresh true. isRefresh
        // also bumps request_case, so any earlier feed reply is ignored.
        dynTime = 0l;
        getHomeDynamicList(page_case, size_case, true);//获取用户案例

        getComMessageCount();//获取红点数字/【社区】的所有动态

        getUserStageDialog();

        getNewGuide();

        getWeightLossProgram();//减肥方案，体脂报告页读取
    }

    /**
     * Rereads the customer-service unread count every time the fragment starts. The call returns
     * at once until a user has been stored in MyApplication.curUserInfo.
     */
    @Override
    public void onStart() {
        super.onStart();
        getZhichiUnreadMsg();//获取客服系统红点

    }

    /**
     * When the fragment becomes the visible page, it posts a MessageBottomDialog with position 0
     * for other subscribers. Nothing is posted when the fragment is hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MessageBottomDialog event = new MessageBottomDialog();
            event.setPostion(0);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it uses the looper of the thread that
     * constructs the fragment. Besides its two message codes, it carries plain postDelayed
     * runnables from closeRefresh, the activity dialog and showMask2.
     */
    @SuppressLint("HandlerLeak")
    private Handler showMaskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_MESSAGE_WHAT) {
                showMask2();//加载页显示
            }
            if (msg.what == HANDLER_MESSAGE_REFRESH_FINISH) {
                srl_first_overall_refresh.finishRefresh();
                srl_first_overall_refresh.finishLoadMore();
            }
        }
    };


    /**
     * Ends the refresh indicator after 600 ms. At 900 ms it animates both ring bars from 0 to
     * their targets at a constant 10 ms per percent: num1 = 75 runs for 750 ms, and 0 runs for 0
     * ms. The first task is posted on showMaskHandler and the other two on each bar's own post
     * queue.
     */
    private void closeRefresh(int num1, int num2) {
        showMaskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                srl_first_overall_refresh.finishRefresh();
            }
        }, 600);

        rpb_first_lost_weight.postDelayed(new Runnable() {
            @Override
            public void run() {
                // ObjectAnimator finds the setter for the property name "progress" by reflection,
                // so RoundProgressBar must keep a setProgress(int) method.
                ObjectAnimator animator = ObjectAnimator.ofInt(rpb_first_lost_weight, "progress", 0, num1);
                animator.setInterpolator(new LinearInterpolator());//匀速动画
                animator.setDuration(num1 * 1000 / 100);
                animator.start();
            }
        }, 900);
        rpb_first_hot_intake_rate.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(rpb_first_hot_intake_rate, "progress", 0, num2);
                animator.setInterpolator(new LinearInterpolator());//匀速动画
                animator.setDuration(num2 * 1000 / 100);
                animator.start();
            }
        }, 900);
    }

    /**
     * Replays the last successful JSON saved under the keys Dynamic, HealthInfo and HelpFund, so
     * the page is filled before the network answers. A cached string that fails to parse is only
     * logged, and the page then waits for the live reply.
     */
    private void getCache(){
        String cacheDynamic = AccountManager2.getFirstPageCache("Dynamic");
        if (!TextUtils.isEmpty(cacheDynamic)) {
            try {
                // rebuild false appends the cached items to the still-empty caseList. The first
                // live refresh reply later clears the list and builds a new adapter.
                dispatchDynamic(cacheDynamic, false);
            } catch (Exception e) {
                Log.d("JZVD", "onViewCreated: "+ e.toString());
            }
            // Cached data does not count as a completed request.
            getHomeDynamicList_finish = false;
        }

        String cacheHealth = AccountManager2.getFirstPageCache("HealthInfo");
        if (!TextUtils.isEmpty(cacheHealth)) {
            try {
                dispathHealthInfo(cacheHealth);
            } catch (Exception e) {
                Log.d("JZVD", "onViewCreated: "+ e.toString());
            }
            // dispathHealthInfo sets this flag on entry, so it is cleared again here for the same
            // reason as the feed flag above.
            getHealthQuota_finish = false;
        }

        String cacheHandler = AccountManager2.getFirstPageCache("HelpFund");
        if (!TextUtils.isEmpty(cacheHandler)) {
            try {
                // dispatchHelpFund sets no finish flag, so nothing needs resetting after it.
                dispatchHelpFund(cacheHandler);
            } catch (Exception e) {
                Log.d("JZVD", "onViewCreated: "+ e.toString());
            }
        }
    }

    /**
     * Static copy of the parsed user, set by dispathcUserInfo and shared with other classes. It is
     * null until the first successful reply. Click handlers check it first and show a please-wait
     * toast when it is missing. They treat an empty start weight (getWeight) as an unfinished
     * profile and route to GuideActivity.
     */
    public static UserInfoResData userInfoData;//用户基本信息
    /**
     * getWeightLossProgram clears and refills this same list, so any holder of the reference sees
     * the new data.
     */
    public static List<HotPlanBean.Data> listWeightLossProgram = new ArrayList<>();//减肥方案，体脂报告页读取
    /**
     * Each finish flag becomes true when its request's success callback or dispatch method runs.
     * The NetChangeEvent handler reissues every request whose flag is still false once wifi or
     * mobile data returns. Only getCache sets a flag back to false.
     */
    private boolean getComMessageCount_finish = false;//获取【社区】的所有动态
    private boolean getUserInfo_finish = false;//获取用户信息
    private boolean getIsHaveHelpFundToday_finish = false;
    private boolean getHealthQuota_finish = false;//获取健康指标
    private boolean getHotOfDay_finish = false;//获取今日日记数据
    private boolean getFunctionMenuAndVideo_finish = false;//应用九宫格 + 首页视频
    private boolean getHomeDynamicList_finish = false;//页面卡片列表
    private boolean getUserStageDialog_finish = false;//弹阶段弹窗

    /**
     * Wires every click and scroll handler of the page. Most metric and progress handlers share
     * one guard. With no user yet, they show a please-wait toast and stop. A user without a start
     * weight gets a toast asking for basic info and is sent to GuideActivity. Only after both
     * checks does the real action run.
     */
    private void setListeners() {
        // Closing the small activity image hides both the image and its own close button.
        img_close_activity_small.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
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
                    // Scroll state 0 brings the floating customer-service entry back, and states 1
                    // and 2 shrink it away. The kefuIsShow check limits this to one animation per
                    // transition.
                    case 0:
                        if (!kefuIsShow) {
                            kefuIsShow = true;
                            showKefuButton();
                        }
                        break;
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
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                // Once a start weight exists, the stage row opens GalderoHeadwayActivity; the
                // weight panel handler below does exactly the same.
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
                Intent intent = new Intent(getActivity(), GuideActivity.class);
                startActivity(intent);
            }
        });

        //记录体脂数据 处理
        btn_first_record_weight.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                // Opens the weight dialog seeded with the current weight in kilograms. When no
                // current weight is known it starts at 80, which the dialog doubles to 160 in 斤
                // mode.
                if (userInfoData != null && userInfoData.getCurrentWeight() != null
                        && !"".equals(userInfoData.getCurrentWeight())) {
                    showWeightRecordDialog(Float.parseFloat(userInfoData.getCurrentWeight()));
                } else {
                    showWeightRecordDialog(80);
                }
            }
        });

        //减脂基金提示语点击处理
        tv_first_record_weight_tip_words.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fund found by dispatchHelpFund makes the tip act on a tap; its uuId goes
                // to ReceiveFundActivity as fundId.
                if (helpingFund != null) {
                    //领取减脂基金页面
                    Intent intent = new Intent(getActivity(), ReceiveFundActivity.class);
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
                // The BMI, body-fat and muscle summaries all open SteelyardBodyActivity. Only the
                // body-fat one passes an extra, sign7 = false.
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
                    // sign7 is passed explicitly, as false, only from this entry.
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
                // Expanding rotates the arrow from 0 to 180 degrees and collapsing from 180 to
                // 360. Because 360 looks the same as 0, the next expand starts from a matching
                // angle. The flag changes before notifyDataSetChanged, so the rebind sees the new
                // state.
                if (isFunctionMenuShowAll) {//如果是展开状态，点一下则是收缩
                    isFunctionMenuShowAll = false;
                    functionAdapter.notifyDataSetChanged();
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ib_first_function_down_arrow, "rotation", 180f, 360f);
                    objectAnimator.setInterpolator(new LinearInterpolator());
                    objectAnimator.setDuration(300);
                    objectAnimator.start();
                } else {//收缩状态，点一下则是展开
                    isFunctionMenuShowAll = true;
                    functionAdapter.notifyDataSetChanged();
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
                // The flag flips before the animation starts. Both animations disable the title
                // while they run, so a second tap cannot start the reverse animation midway.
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
                // Metric items map to fixed type codes shared with getStandardAndGoal and
                // showHealthQuotaDialog: 1 fat, 2 water, 3 muscle, 4 calories, 5 bone, 6 body age,
                // 7 visceral fat, 8 BMI and 9 protein.
                if (userInfoData.getWeight() != null && !"".equals(userInfoData.getWeight())) {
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
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍候");
                    return;
                }
                // Opens the customer-service chat through SobotUtils with the loaded user. Without
                // a user it only shows a wait toast.
                SobotUtils.startSobot(getActivity(), userInfoData);
            }
        });
    }

    /**
     * Grows the metric list from 0 to a fixed 432dp through ViewWrapper's height property while
     * the title arrow turns from 0 to 180 degrees. Both run over 300 ms after a 10 ms delay. The
     * height is a constant rather than a measurement, so it has to match the content placed in
     * ll_first_health_quota_term_parent.
     */
    private void showHealthQuotaArea() {
        ObjectAnimator heightAnimation = ObjectAnimator.ofInt(new ViewWrapper(ll_first_health_quota_term_parent), "height", new int[]{0, DensityUtils.dp2px(getActivity(), 432)});
        heightAnimation.setInterpolator(new LinearInterpolator());
        ObjectAnimator rotationAnimation = ObjectAnimator.ofFloat(iv_first_health_quota_title_arrow, "rotation", 0F, 180F);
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
     * Mirror of showHealthQuotaArea: the height goes from 432dp back to 0 and the arrow from 180
     * to 360 degrees, with the same title lock while animating.
     */
    private void closeHealthQuotaArea() {
        ObjectAnimator heightAnimation = ObjectAnimator.ofInt(new ViewWrapper(ll_first_health_quota_term_parent), "height", new int[]{DensityUtils.dp2px(getActivity(), 432), 0});
        heightAnimation.setInterpolator(new LinearInterpolator());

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
        // Asks for the community unread total with an empty input body. The finish flag is set on
        // any success reply, before the status is checked.
        ComMessageSubscribe.comMessageCountForBody(new BaseInputDto<>(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getComMessageCount", result);

                getComMessageCount_finish = true;

                Type type = new TypeToken<BaseOutPutDto<ComUserMsgCountOutPutDto>>() {
                }.getType();
                Gson gson = new Gson();
                BaseOutPutDto<ComUserMsgCountOutPutDto> resData = gson.fromJson(result, type);
                // Status value 1 is the success code that every reply in this class is checked
                // against.
                if (resData.getStatus().getValue() == 1) {
                    ComUserMsgCountOutPutDto data = resData.getData();
                    // A count above 0 shows the red badge with the number; otherwise the badge is
                    // hidden and its text reset to 0. The count is then posted as
                    // MessageGetMessageNum so other subscribers can show it too.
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

    /**
     * Unit setting 0 means kilograms and 1 means 斤. Any other value leaves the label as it was.
     */
    private void initWeightUnitView() {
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
        // Marks the weight side of the ring join as pending. Both callbacks set it back, so a
        // failed request does not block the join.
        isFinish1 = false;

        UserSubscribe.getUserInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                isFinish1 = true;
                Log.i(tag + "==getUserInfo", result);

                getUserInfo_finish = true;

                // The raw reply is stored under UserInfo in the first-page cache before it is
                // parsed.
                AccountManager2.setFirstPageCache("UserInfo", result);

                dispathcUserInfo(result);

                //检查关闭加载框
                MessageMainCloseLoading messageMainCloseLoading = new MessageMainCloseLoading();
                // This fragment also subscribes to MessageMainCloseLoading, and its handler hides
                // the progress view.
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
        // Parses a user-info reply. On status 1 it stores the user in both the static userInfoData
        // and MyApplication.curUserInfo, reveals the page content, and sets the JPush alias to the
        // user id with sequence 0. It then rereads the customer-service unread count and redraws
        // the weight panel. Any other status changes nothing.
        UserInfoResDto userInfoResDto = GsonUtils.fromJson(result, UserInfoResDto.class);
        if (userInfoResDto.getStatus().getValue() == 1) {
            userInfoData = userInfoResDto.getData();
            MyApplication.curUserInfo = userInfoResDto.getData();

            rl_first_page.setVisibility(View.VISIBLE);

            JPushInterface.setAlias(MyApplication.getAppContext(), 0, userInfoResDto.getData().getUserId());

            // curUserInfo was just set, so the unread lookup no longer returns early.
            getZhichiUnreadMsg();

            initWeightData();
        }
    }

    /**
     * 获取智齿未读消息数并显示
     */
    private void getZhichiUnreadMsg() {
        // The unread count is looked up by user id, so the method does nothing before a user is
        // loaded.
        if (MyApplication.curUserInfo == null) {
            return;
        }
        int unReadCount = SobotApi.getUnreadMsg(getActivity(), MyApplication.curUserInfo.getUserId());
        //发送智齿未读消息条数事件
        MessageGetMessageNum_zhichi zhichiMsgNum = new MessageGetMessageNum_zhichi();
        // The count is first posted as MessageGetMessageNum_zhichi for other subscribers. It is
        // then shown on this page's badge, which is hidden at 0 and visible with the number
        // otherwise.
        zhichiMsgNum.setNum(unReadCount);
        EventBus.getDefault().post(zhichiMsgNum);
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
        // Three display states. With no user, the record button, open button and tip are all
        // hidden. A user without a start weight sees only the open button, and the panel is
        // zeroed. Otherwise the record button and tip show and the figures below are computed.
        if (userInfoData == null) {
            btn_first_record_weight.setVisibility(View.GONE);
            btn_first_open_galdero.setVisibility(View.GONE);
            ll_first_record_weight_tip.setVisibility(View.GONE);
            return;
        }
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

        // Stages 1 to 4 get fixed labels; any other stage value keeps the previous text.
        if (userInfoData.getStage() == 1) {
            tv_first_stage_num.setText("第一阶段");
        } else if (userInfoData.getStage() == 2) {
            tv_first_stage_num.setText("第二阶段");
        } else if (userInfoData.getStage() == 3) {
            tv_first_stage_num.setText("第三阶段");
        } else if (userInfoData.getStage() == 4) {
            tv_first_stage_num.setText("第四阶段");
        }

        // The day label wraps getDay's value, so day 12 shows 第12天.
        tv_first_day_num.setText("第" + userInfoData.getDay().toString() + "天");
        String targetWeight = userInfoData.getTargetWeight();
        String curWeight = userInfoData.getCurrentWeight();
        String beginWeight = userInfoData.getWeight();

        // All three weights arrive as strings and pass through DecimalUtil.cutDotDecimal with
        // scale 2. In 斤 mode each is then doubled, since one kilogram is two 斤.
        double dtargetWeight = DecimalUtil.cutDotDecimal(2, targetWeight);
        double dcurWeight = DecimalUtil.cutDotDecimal(2, curWeight);
        double dbeginWeight = DecimalUtil.cutDotDecimal(2, beginWeight);
        String weightDirection = "公斤";
        if (SPInit.getWeightUnit(getActivity()) == 1) {
            dtargetWeight = Arith.multiplys(2, dtargetWeight, 2);
            dcurWeight = Arith.multiplys(2, dcurWeight, 2);
            dbeginWeight = Arith.multiplys(2, dbeginWeight, 2);
            weightDirection = "斤";
        }

        // lost = begin - current. Example: begin 80 and current 70 give 10.0 kg lost; in 斤 mode,
        // 160 - 140 gives 20.0. A negative result switches the label to weight gained and shows
        // the absolute value.
        double lostWeight = Arith.subtract(2, dbeginWeight, dcurWeight);

        tv_first_cur_weight.setText("" + dcurWeight);
        tv_first_target_weight.setText("" + dtargetWeight);
        if (lostWeight >= 0) {
            tv_first_lost_weight.setText("" + lostWeight);
            tv_first_weight_direction.setText("已减重（" + weightDirection + "）");
        } else {
            tv_first_lost_weight.setText("" + lostWeight * (-1));
            tv_first_weight_direction.setText("体重增加（" + weightDirection + "）");
        }

        // Progress is the share of the planned loss already achieved. Example: begin 80, target 60
        // and current 70 give 10 / 20 * 100 = 50, and doubling for 斤 leaves the ratio unchanged.
        // When begin equals target the divisor is 0, so the bar is full if current is at or below
        // target and empty otherwise.
        double remainder = Arith.subtract(2, dbeginWeight, dtargetWeight);
        //remainder为除数，为0时不能相除
        double progress;
        if (remainder == 0) {//如果除数为0
            if (dcurWeight <= dtargetWeight) {
                //如果当前体重已经小于等于目标体重，进度条拉满
                progress = 100;
            } else {
                //如果当前体重已经大于目标体重，进度条为空
                progress = 0F;
            }
        } else {//如果除数不为0
            progress = Arith.divides(2, Double.valueOf(lostWeight), Double.valueOf(remainder)) * 100;
        }
        // The value is truncated to an int and clamped to 0..max, so a weight gain gives a
        // negative ratio that becomes 0. Being below target forces max whatever the ratio.
        int curProgress = (int) progress;
        if (curProgress < 0) {
            curProgress = 0;
        }
        if (curProgress > rpb_first_lost_weight.getMax()) {
            curProgress = rpb_first_lost_weight.getMax();
        }
        if (dcurWeight < dtargetWeight) {
            curProgress = rpb_first_lost_weight.getMax();
        }
        // Stores the weight target and completes the weight side of the join. closeRefresh runs
        // now only if the heat side is also done.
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
        // Resets the weight panel for a user with no start weight. All figures become 0.0, the
        // stage shows the not-started label, the day label is emptied and the bar is set to 0
        // directly, without animation.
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
        // Asks whether today has a weight-loss fund. The reply is cached as HelpFund and rendered
        // by dispatchHelpFund.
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
        // The payload type is generic, so the reply is parsed with a TypeToken. A status other
        // than 1 keeps the previous helpingFund and tip text.
        Type type = new TypeToken<BaseDataResDto<IsHaveReduceWeightFundLogResData>>() {
        }.getType();
        Gson gson = new Gson();
        BaseDataResDto<IsHaveReduceWeightFundLogResData> resDto = gson.fromJson(result, type);
        if (resDto.getStatus().getValue() == 1) {
            // Data with an empty uuId counts as no fund today. helpingFund holds the fund in that
            // case and is cleared otherwise.
            if (resDto.getData() != null && !"".equals(resDto.getData().getUuId())) {
                helpingFund = resDto.getData();
                //如果当天有减肥基金，则将提示语改为“领取减肥基金”
                tv_first_record_weight_tip_words.setText("领取减肥基金");

            } else {
                helpingFund = null;
                tv_first_record_weight_tip_words.setText("记录体重，立即获减肥基金");
            }
        }
    }

    /**
     * 检查基准值是否已经获取和健康指标情况
     */
    private void checkStandardAndQuota(int type) {
        // Opens a metric dialog in two steps. Without cached bands for the type it fetches them,
        // and getStandardAndGoal calls back into this method after storing them. The second call
        // finds the list and goes on to checkQuotaTerm. If the fetch fails, the tap shows nothing.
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
        // Chooses the dialog form for a type. No scale record, or a null field, gives the no-data
        // form with value -1. Otherwise the field is turned into a float through its string form.
        // A type outside 1 to 9 opens nothing.
        if (healthQuotaInfo == null) {
            showHealthQuotaDialog(type, false, -1F);
            return;
        }
        if (type == 1) {
            if (healthQuotaInfo.getFat() == null) {
                showHealthQuotaDialog(type, false, -1F);
            } else {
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

    /*
     * 从服务器获取指定类型的健康指标标准
     * */
    private void getStandardAndGoal(final int type) {
        // Requests the standard bands for one metric type. type is final because both callbacks
        // capture it.
        BaseReqDto baseReqDto = new BaseReqDto();
        baseReqDto.setData(type);
        WeightScaleSubscribe.standardAndGoalForBody(baseReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "=getStandardAndGoal=" + type, result);
                BaseDataResDto<WeightScaleStandardGoalResDto> baseResDto = new Gson().fromJson(result, new TypeToken<BaseDataResDto<WeightScaleStandardGoalResDto>>() {
                }.getType());
                if (baseResDto.getStatus().getValue() == 1) {
                    List<WeightScaleStandardDetailEntity> standardDateilList = baseResDto.getData().getStandards(); // 身体指标标准表值列表
                    List<String> colorList = new ArrayList<>();
                    // Each type has its own color palette in HealthQuotaStandardColorUtil, and an
                    // unknown type gets a one-color palette.
                    switch (type) {
                        case 1:
                            colorList = HealthQuotaStandardColorUtil.zhifangColorList; // 脂肪率
                            break;
                        case 2:
                            colorList = HealthQuotaStandardColorUtil.shuifenColorList; // 水分
                            break;
                        case 3:
                            colorList = HealthQuotaStandardColorUtil.jirouColorList; // 肌肉率
                            break;
                        case 4:
                            colorList = HealthQuotaStandardColorUtil.kaluliColorList; // 基础代谢
                            break;
                        case 5:
                            colorList = HealthQuotaStandardColorUtil.gugeColorList; // 骨骼数值
                            break;
                        case 6:
                            colorList = HealthQuotaStandardColorUtil.shentinianlingColorList; // 身体年龄
                            break;
                        case 7:
                            colorList = HealthQuotaStandardColorUtil.neizangzhifangColorList; // 内脏脂肪
                            break;
                        case 8:
                            colorList = HealthQuotaStandardColorUtil.bmiColorList; // BMI指数
                            break;
                        case 9:
                            colorList = HealthQuotaStandardColorUtil.danbaizhiColorList; // 蛋白质率
                            break;
                        default:
                            colorList = new ArrayList<>();
                            colorList.add("#bb53fb");
                            break;
                    }
                    // A null band list is treated as empty.
                    if (standardDateilList == null) {
                        standardDateilList = new ArrayList<>();
                    }
                    // With no bands from the server, a single default band named 正常 starting at 0
                    // is created, so the dialog always has at least one band.
                    if (standardDateilList.size() == 0) { // 没有标准时，添加一个默认标准
                        WeightScaleStandardDetailEntity standardDateil = new WeightScaleStandardDetailEntity();
                        standardDateil.setUuId(100);
                        standardDateil.setStandardId(type);
                        standardDateil.setMin(0.0);
                        standardDateil.setName("正常");
                        standardDateil.setRemark("正常");
                        standardDateil.setColorCode("#26dfbe");
                        standardDateilList.add(standardDateil);
                    } else {
                        // Colors are assigned cyclically over the palette: five bands and a
                        // three-color palette use indices 0, 1, 2, 0, 1. The first band's lower
                        // bound is then forced to 0, so every non-negative value falls in some
                        // band.
                        for (int y = 0; y < standardDateilList.size(); y++) {
                            int colorIndex = y % colorList.size();
                            standardDateilList.get(y).setColorCode(colorList.get(colorIndex));
                        }
                        standardDateilList.get(0).setMin(0.0);
                    }
                    // The list is stored before the callback, so checkStandardAndQuota finds it
                    // and does not fetch again.
                    standardListMap.put(type, standardDateilList);
                    checkStandardAndQuota(type);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "=getStandardAndGoal=" + type, "网络错误：" + errorMsg);
            }
        }));
    }

    /*
     * 显示健康指标项详情对话框
     * type :  1.脂肪率  2.水分  3.肌肉量  4.基础代谢量  5.骨骼数值  6.身体年龄  7.内脏脂肪指数  8.BMI指数  9.蛋白质指数
     * */
    private void showHealthQuotaDialog(final int type, boolean isInflate, float value) {
        // Builds and shows the metric dialog. With isInflate true it draws one colored segment and
        // one name per band, places the value marker, and takes the tip from the band the value
        // falls in. With false it shows only a no-data tip. Body age (type 6) replaces the band
        // names with the user's real age. Whether a scale id is stored decides between the connect
        // and record buttons.
        String name = "";
        final String unit;
        // 标题和单位
        switch (type) {
            case 1: // 脂肪率
                name = "脂肪指数";
                unit = "%";
                break;
            case 2: // 水分
                name = "水分指数";
                unit = "%";
                break;
            case 3: // 肌肉量
                name = "肌肉指数";
                unit = "%";
                break;
            case 4: // 基础代谢量
                name = "基础代谢";
                unit = "cal";
                break;
            case 5: // 骨骼数值
                name = "骨骼数值";
                unit = "";
                break;
            case 6: // 身体年龄
                name = "身体年龄";
                unit = "岁";
                break;
            case 7: // 内脏脂肪指数
                name = "内脏脂肪";
                unit = "";
                break;
            case 8: // BMI指数
                name = "BMI指数";
                unit = "";
                break;
            case 9: // 蛋白质指数
                name = "蛋白质指数";
                unit = "%";
                break;
            default:
                name = "";
                unit = "";
                break;
        }

        // 当前身体指标标准表
        final List<WeightScaleStandardDetailEntity> detailEntityList = standardListMap.get(type);

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_health_quota_term, null);
        final CenterDialog mDialog = new CenterDialog(getActivity()).builder(dialogView);

        final TextView title = (TextView) dialogView.findViewById(R.id.tv_dialog_health_quota_term_title);
        final TextView tip = (TextView) dialogView.findViewById(R.id.tv_dialog_health_quota_term_tip);
        final TextView showValue = (TextView) dialogView.findViewById(R.id.tv_dialog_health_quota_term_value);
        final LinearLayout llzs = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_health_quota_term_strip_parent);
        final View viewDialogHealthQuotaTermDot = dialogView.findViewById(R.id.view_dialog_health_quota_term_dot);
        final LinearLayout llname = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_health_quota_term_name_parent);
        final LinearLayout llrealage = (LinearLayout) dialogView.findViewById(R.id.ll_dialog_health_quota_term_real_age);
        final TextView tvRealage = (TextView) dialogView.findViewById(R.id.tv_dialog_health_quota_term_real_age);

        final Button btn_link_now = (Button) dialogView.findViewById(R.id.btn_dialog_health_quota_term_link_now);
        final Button btn_link_alerady = (Button) dialogView.findViewById(R.id.btn_dialog_health_quota_term_link_already);
        ImageButton ib_close = (ImageButton) dialogView.findViewById(R.id.ib_dialog_health_quota_term_close);

        title.setText(name);
        // 根据是否连接智能脂肪称，显示不同的跳转按钮
        if ("".equals(SPInit.getSteelyard(getActivity()))) {
            btn_link_now.setVisibility(View.VISIBLE);
            btn_link_alerady.setVisibility(View.GONE);
        } else {
            btn_link_now.setVisibility(View.GONE);
            btn_link_alerady.setVisibility(View.VISIBLE);
        }
        if (!isInflate) { // 无数据 - value=0.0，isInflate=false
            tip.setText("暂无数据，需要连接麦吉智能电子秤获取数据");
        } else {
            // detailEntityList is non-null on this path, since checkQuotaTerm is reached only
            // after checkStandardAndQuota found the entry. Each band contributes one segment to
            // the strip and one name beneath it, both taken out of freshly inflated layouts.
            for (int i = 0; i < detailEntityList.size(); i++) { // 创建滑块（条幅）
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.slip_dialog_health_quota_term_strip, null);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_dialog_health_quota_term_strip_root);
                View v = linearLayout.findViewById(R.id.view_dialog_health_quota_term_strip);
                // The segment has to leave its inflated parent before addView, because a view can
                // have only one parent; the same applies to the name below.
                linearLayout.removeView(v);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawable.setCornerRadius(0);
                String color = detailEntityList.get(i).getColorCode();
                gradientDrawable.setColor(Color.parseColor(color));
                v.setBackground(gradientDrawable);
                llzs.addView(v); // 添加滑块（条幅）

                View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.slip_dialog_health_quota_term_name, null);
                LinearLayout linearLayout1 = (LinearLayout) view1.findViewById(R.id.ll_dialog_health_quota_term_name_root);
                TextView tName = (TextView) linearLayout1.findViewById(R.id.tv_dialog_health_quota_term_name);
                linearLayout1.removeView(tName);
                tName.setText(detailEntityList.get(i).getName());
                tName.setTextColor(Color.parseColor(detailEntityList.get(i).getColorCode()));
                llname.addView(tName); // 添加滑块名称（条幅名称）
            }
            // 处理条幅优化 - 处理圆角
            int cornerRadius = 5;
            // Half of 5dp, which is 2.5dp converted to pixels, rounds the outer ends of the strip.
            // A single segment gets all corners rounded. Otherwise the radii arrays, given as
            // top-left, top-right, bottom-right and bottom-left pairs, round only the left end of
            // the first segment and the right end of the last.
            int radius = DensityUtils.dp2px(getActivity(), (float) (cornerRadius / 2.0));
            int childCount = llzs.getChildCount();
            if (childCount == 1) {
                GradientDrawable gradientDrawable = (GradientDrawable) llzs.getChildAt(0).getBackground();
                gradientDrawable.setCornerRadius(radius);
            } else {
                GradientDrawable gradientDrawable1 = (GradientDrawable) llzs.getChildAt(0).getBackground();
                float[] radii1 = {radius, radius, 0, 0, 0, 0, radius, radius};
                gradientDrawable1.setCornerRadii(radii1);
                GradientDrawable gradientDrawable2 = (GradientDrawable) llzs.getChildAt(childCount - 1).getBackground();
                float[] radii2 = {0, 0, radius, radius, radius, radius, 0, 0};
                gradientDrawable2.setCornerRadii(radii2);
            }

            // 寻找该数据所在的标准范围（分福transformLeft，右福transformRight）
            int indexBg_value = 0;
            // The marker position is kept as a left:right ratio in which every band has equal
            // visual width and the value sits proportionally inside its band. For band k with
            // width w, left = k * w + (value - min_k) and right = (n - k - 1) * w + (min_next -
            // value). So left / (left + right) = (k + offset / w) / n.
            float transformLeft_value = 0;
            float transformRight_value = 0;
            // Example with minima 0, 18.5, 24, 28 and value 22: i = 2 is the first minimum above
            // 22, so the band is 1 and w = 5.5. Then left = 5.5 + 3.5 = 9 and right = 2 * 5.5 + 2
            // = 13. The marker sits at 9/22, about 41% along the strip.
            for (int i = 1; i <= detailEntityList.size(); i++) {
                // A value at or above the last minimum lands in the last band at its middle: left
                // = 2n - 1 and right = 1, so four bands give 7/8. A single band likewise centers
                // the marker.
                if (i == detailEntityList.size()) { // 最后一个
                    indexBg_value = detailEntityList.size() - 1;
                    transformLeft_value = (detailEntityList.size() * 2 - 1) * 1.0f;
                    transformRight_value = 1;
                    break; // 退出for循环
                }
                // 该指数值的滑块
                if (value < detailEntityList.get(i).getMin()) { // 该value值位于上一个滑块的范围内
                    indexBg_value = i - 1;
                    transformLeft_value = (i - 1) * (float) (detailEntityList.get(i).getMin() - detailEntityList.get(indexBg_value).getMin())
                            + (value - Float.parseFloat(detailEntityList.get(indexBg_value).getMin() + ""));
                    transformRight_value = (detailEntityList.size() - i) * (float) (detailEntityList.get(i).getMin() - detailEntityList.get(indexBg_value).getMin())
                            + (Float.parseFloat(detailEntityList.get(i).getMin() + "") - value);
                    break; // 退出for循环
                }
            }
            final float finalTransformLeft_value = transformLeft_value;
            final float finalTransformRight_value = transformRight_value;
            // 设置标签（圆点）颜色
            GradientDrawable gradientDrawableDot = (GradientDrawable) viewDialogHealthQuotaTermDot.getBackground();
            gradientDrawableDot.setColor(Color.parseColor(detailEntityList.get(indexBg_value).getColorCode()));
            // 设置标签（圆点）值显示
            showValue.setText(value + unit);
            showValue.setTextColor(Color.parseColor(detailEntityList.get(indexBg_value).getColorCode()));
            // 控件绘制完成后调用（设置标签位置）
            llzs.post(new Runnable() {
                public void run() {
                    // This runs after layout, so the strip and marker have real widths. Each
                    // margin centers its view on the ratio point and is clamped to 0..(strip width
                    // - view width), so the view stays over the strip.
                    int maxWidth = llzs.getWidth(); // 获取该控件父控件宽度
                    int minLeft = maxWidth - showValue.getWidth();
                    int marginLeft = (int) (maxWidth * finalTransformLeft_value / (finalTransformLeft_value + finalTransformRight_value) - showValue.getWidth() / 2);
                    if (marginLeft > minLeft) {
                        marginLeft = minLeft;
                    }
                    if (marginLeft < 0) {
                        marginLeft = 0;
                    }
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) showValue.getLayoutParams();
                    lp1.setMargins(marginLeft, 0, 0, 0);
                    showValue.setLayoutParams(lp1);

                    int minLeft2 = maxWidth - viewDialogHealthQuotaTermDot.getWidth();
                    int marginLeft2 = (int) (maxWidth * finalTransformLeft_value / (finalTransformLeft_value + finalTransformRight_value) - viewDialogHealthQuotaTermDot.getWidth() / 2);
                    if (marginLeft2 > minLeft2) {
                        marginLeft2 = minLeft2;
                    }
                    if (marginLeft2 < 0) {
                        marginLeft2 = 0;
                    }
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) viewDialogHealthQuotaTermDot.getLayoutParams();
                    lp2.setMargins(marginLeft2, 0, 0, 0);
                    viewDialogHealthQuotaTermDot.setLayoutParams(lp2);
                }
            });
            // Body age shows no band remark; every other type shows the remark of the band the
            // value fell in.
            if (type == 6) { // 身体年龄
                tip.setText("");
            } else {
                tip.setText(detailEntityList.get(indexBg_value).getRemark());
            }
        }
        // Real age is the current year minus the birth year, less one when the MMdd part of the
        // birth date is later than today's. Example: birth 19900820 and today 20240315 give 34,
        // and 0820 > 0315 lowers it to 33. A negative result becomes 0. Without a user, the field
        // keeps its layout text.
        if (type == 6) {
            // 身体年龄，显示真实年龄
            llrealage.setVisibility(View.VISIBLE);
            llname.setVisibility(View.GONE);
            if (userInfoData != null) { // 真实年龄 = (当前时间 - birth)的年份
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                // getBirth is passed to Date as milliseconds and formatted in the device's default
                // time zone.
                long birth = userInfoData.getBirth();
                String datebrith = sdf.format(new Date(birth));
                String datenow = sdf.format(new Date());
                int brith_before_year = Integer.parseInt(datebrith.substring(0, 4));
                int brith_before_month = Integer.parseInt(datebrith.substring(4));
                int current_after_year = Integer.parseInt(datenow.substring(0, 4));
                int current_after_month = Integer.parseInt(datenow.substring(4));
                int realAge = current_after_year - brith_before_year;
                if (brith_before_month > current_after_month) {
                    realAge -= 1;
                }
                realAge = realAge < 0 ? 0 : realAge;
                tvRealage.setText(realAge + "");
            }
        } else {
            // 非身体年龄，显示标准名称
            llrealage.setVisibility(View.GONE);
            llname.setVisibility(View.VISIBLE);
        }
        // 点击监听
        final CenterDialog dialog = mDialog;
        // Each of the two navigation buttons dismisses the dialog before starting its activity.
        // Only one of them is visible, chosen above from the stored scale id.
        btn_link_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 跳转至脂肪称连接页面
                Intent intent = new Intent(getActivity(), SteelyardLinkActivity.class); // 立即连接
                startActivity(intent);
            }
        });
        btn_link_alerady.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // 进入脂肪称数据记录页面
                Intent intent = new Intent(getActivity(), SteelyardRecordActivity.class);
                startActivity(intent);
            }
        });
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void getHealthQuota() {
        // Fetches the latest scale record, caches it as HealthInfo and renders it. A failure shows
        // a retry toast but leaves whatever the cache had shown.
        WeightScaleSubscribe.latestRecordForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getHealthQuota", result);
                // 存储缓存首页健康指标
                AccountManager2.setFirstPageCache("HealthInfo", result);
                dispathHealthInfo(result);
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getHealthQuota", "网络错误：" + errorMsg);
                ToastUtils.showShort(getActivity(), "获取数据失败，请稍后重试");
            }
        }));
    }

    public void dispathHealthInfo(String result) {
        // The flag is set before parsing, so even a reply with a failing status counts as done.
        // getCache relies on clearing it afterwards.
        getHealthQuota_finish = true;
        BaseDataResDto<WeightScaleResDto> baseResDto = new Gson().fromJson(result, new TypeToken<BaseDataResDto<WeightScaleResDto>>() {
        }.getType());
        if (baseResDto.getStatus().getValue() == 1) {
            // Status 1 with null data is accepted and makes initHealthQuotaInfo show zeros.
            healthQuotaInfo = baseResDto.getData();
            initHealthQuotaInfo();
        }
    }

    private void initHealthQuotaInfo() {
        // A null record resets every metric text to zero with its unit and sets the last-measure
        // label to 无记录. Otherwise each non-null field is written, and a null field keeps its
        // previous text.
        if (healthQuotaInfo == null) {
            tv_first_top_quota_bmi.setText("0");
            tv_first_top_quota_tizhi.setText("0%");
            tv_first_top_quota_jirou.setText("0%");

            tv_first_health_quota_title_last_date.setText("无记录");
            tv_first_health_quota_term_zhifang.setText("0%");
            tv_first_health_quota_term_shuifen.setText("0%");
            tv_first_health_quota_term_jirou.setText("0%");
            tv_first_health_quota_term_kaluli.setText("0cal");
            tv_first_health_quota_term_guge.setText("0");
            tv_first_health_quota_term_shentinianling.setText("0");
            tv_first_health_quota_term_neizangzhifang.setText("0");
            tv_first_health_quota_term_bmi.setText("0");
            tv_first_health_quota_term_danbaizhi.setText("0%");
            return;
        }

        if (healthQuotaInfo.getBmi() != null) {
            tv_first_top_quota_bmi.setText(healthQuotaInfo.getBmi() + "");
        }
        if (healthQuotaInfo.getFat() != null) {
            tv_first_top_quota_tizhi.setText(healthQuotaInfo.getFat() + "%");
        }
        if (healthQuotaInfo.getMuscle() != null) {
            tv_first_top_quota_jirou.setText(healthQuotaInfo.getMuscle() + "%");
        }


        // intervalDays is shown as the number of days since the last measurement.
        if (healthQuotaInfo.getIntervalDays() != null) {
            tv_first_health_quota_title_last_date.setText(healthQuotaInfo.getIntervalDays() + "天前");
        }

        if (healthQuotaInfo.getFat() != null) {
            tv_first_health_quota_term_zhifang.setText(healthQuotaInfo.getFat() + "%");
        }
        if (healthQuotaInfo.getWater() != null) {
            tv_first_health_quota_term_shuifen.setText(healthQuotaInfo.getWater() + "%");
        }
        if (healthQuotaInfo.getMuscle() != null) {
            tv_first_health_quota_term_jirou.setText(healthQuotaInfo.getMuscle() + "%");
        }
        if (healthQuotaInfo.getCalorie() != null) {
            tv_first_health_quota_term_kaluli.setText(healthQuotaInfo.getCalorie() + "cal");
        }
        if (healthQuotaInfo.getSkeleton() != null) {
            tv_first_health_quota_term_guge.setText(healthQuotaInfo.getSkeleton() + "");
        }
        if (healthQuotaInfo.getBodyAge() != null) {
            tv_first_health_quota_term_shentinianling.setText(healthQuotaInfo.getBodyAge() + "");
        }
        if (healthQuotaInfo.getVisceralFat() != null) {
            tv_first_health_quota_term_neizangzhifang.setText(healthQuotaInfo.getVisceralFat() + "");
        }
        if (healthQuotaInfo.getBmi() != null) {
            tv_first_health_quota_term_bmi.setText(healthQuotaInfo.getBmi() + "");
        }
        if (healthQuotaInfo.getProtein() != null) {
            tv_first_health_quota_term_danbaizhi.setText(healthQuotaInfo.getProtein() + "%");
        }
    }

    private void getKefuNum(int day) {
        BaseDataReqDto<Integer> dto = new BaseDataReqDto();
        dto.setData(day);
        UserSubscribe.sign7Kefu(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String json) {

            }

            @Override
            public void onFault(String errorMsg) {

            }
        }));
    }

    private void getHotOfDay(String today_str) {
        // Marks the heat side of the ring join as pending and asks for the diet summary of the
        // given yyyy-MM-dd date. Both callbacks clear the pending state.
        isFinish2 = false;
        BaseReqDto<String> dto = new BaseReqDto();
        dto.setData(today_str);
        HeatSubscribe.queryDietByDayForBody(dto, new OnSuccessAndFaultSub(
                new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String json) {
                        isFinish2 = true;
                        Log.i(tag + "==getHotOfDay", json);
                        getHotOfDay_finish = true;
                        Type beanType = new TypeToken<BaseDataResDto<HeatDietEntity>>() {
                        }.getType();
                        BaseDataResDto<HeatDietEntity> resDto = new Gson().fromJson(json, beanType);
                        if (resDto.getStatus().getValue() == 1) {
                            dietOfDay = resDto.getData();
                            initHotInfo();
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        isFinish2 = true;
                        Log.i(tag + "==getHotOfDay", "网络错误：" + errorMsg);
                    }
                }));
    }

    private void initHotInfo() {
        if (dietOfDay == null) {
            return;
        }

        // Suggested intake is taken as eaten plus remaining. Eaten 1200 with 300 left gives 1500,
        // and a rate of 1200 / 1500 * 100 = 80. With a negative remainder, such as 1800 eaten and
        // -300 left, the suggestion is still 1500 and the rate of 120 is clamped to the bar max.
        float intake = Float.parseFloat(dietOfDay.getDayHeat());
        float lack = Float.parseFloat(dietOfDay.getSurplusHeat());
        double suggest = Arith.add(2, intake, lack);

        tv_first_hot_suggest.setText(suggest + "");
        tv_first_hot_lack.setText(dietOfDay.getSurplusHeat());

        // The rate is truncated to an int and clamped to 0..max before it becomes progress2.
        int rate = (int) Arith.multiplys(2, Arith.divides(2, intake, suggest), 100);
        if (rate < 0) {
            rate = 0;
        }
        if (rate > rpb_first_hot_intake_rate.getMax()) {
            rate = rpb_first_hot_intake_rate.getMax();
        }
        tv_first_hot_intake_rate.setText(rate + "%");

        // Completes the heat side of the join. closeRefresh runs only if the weight side is done
        // as well.
        progress2 = rate;
        isFinish2 = true;

        if (isFinish1 && isFinish2) {
            closeRefresh(progress1, progress2);
        }


    }

    /**
     * 获取首页菜单and视频
     */
    private void getFunctionMenuAndVideo() {
        // One request fills both the function grid and the home video. The finish flag is set on
        // any success reply, before the status check.
        CommonSubscribe.getFunctionmenusForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==functionMenu", "网络错误：" + errorMsg);
            }

            @Override
            public void onSuccess(String json) {
                Log.i(tag + "==functionMenu", json);
                getFunctionMenuAndVideo_finish = true;
                FunctionMenuResDto functionMenuResDto = GsonUtils.fromJson(json, FunctionMenuResDto.class);
                if (functionMenuResDto.getStatus().getValue() == 1) {

                    //----------首页功能-----------
                    if (functionMenuResDto.getData().getHomeClassify().size() <= 4) {
                        // Up to four entries fit one grid row, so the more button is hidden; with
                        // more it is shown.
                        ll_first_function_more.setVisibility(View.GONE);
                    } else {
                        ll_first_function_more.setVisibility(View.VISIBLE);
                    }
                    functionList.clear();
                    functionList.addAll(functionMenuResDto.getData().getHomeClassify());
                    functionAdapter.notifyDataSetChanged();

                    //----------首页视频-----------
                    videoInfo = functionMenuResDto.getData().getGalderoVideo();
                    // The video player is set up again on every successful reply, refreshes
                    // included.
                    initVideoPlayer(videoInfo.getUrl(), videoInfo.getBgImage());
                }
            }

        }));

    }

    /**
     * 获取减肥方案列表，存入listWeightLossProgram
     */
    private void getWeightLossProgram() {
        ComMessageSubscribe.listProjectSvelteNew(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==weightLossProgram", result);
                HotPlanBean hotPlanBean = GsonUtils.fromJson(result, HotPlanBean.class);
                // This reply reports success with the string SUCCESS instead of the numeric status
                // used elsewhere. The shared list is replaced only when data is present.
                if ("SUCCESS".equals(hotPlanBean.getStatus()) && hotPlanBean.getData() != null) {
                    listWeightLossProgram.clear();
                    listWeightLossProgram.addAll(hotPlanBean.getData());
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==weightLossProgram", "网络错误：" + errorMsg);
            }
        }));
    }

    private void initVideoPlayer(String url, String imgUrl) {
        // Sets the URL with an empty title, and Glide loads the cover image into the player's
        // thumbImageView.
        jc_first_video.setUp(url, "");
        Glide.with(getContext()).load(imgUrl).into(jc_first_video.thumbImageView);
    }

    /**
     * 初始化全局刷新
     */
    private void initOverallRefresh() {
        // Installs the custom header and footer and both listeners. Auto load-more is on, but
        // getHomeDynamicList disables load-more while a feed request is in flight.
        srl_first_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_first_overall_refresh.setHeaderHeight(60);

        srl_first_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));

        srl_first_overall_refresh.setEnableAutoLoadMore(true);//开启自动加载功能
        srl_first_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // The reload runs as a posted task with 0 delay, so it starts after the refresh
                // callback returns. It clears the empty-feed tip, re-arms load-more after a
                // no-more-data state, and restarts paging at page 1 with dynTime 0. It then
                // reissues the page's requests.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        dynTime = 0;
                        ll_first_case_no_data_tip.setVisibility(View.GONE);
                        refreshLayout.resetNoMoreData();//恢复上拉状态
                        page_case = 1;
                        getFunctionMenuAndVideo();
                        getUserInfo();
                        getIsHaveHelpFundToday();
                        getHealthQuota();

                        getHotOfDay(today_str);

                        dynTime = 0;
                        getHomeDynamicList(page_case, size_case, true);
                        getComMessageCount();
                        getUserStageDialog();
                        // 签到天数在 1 到 7 之间循环，并显示签到弹窗
                        if (signDialog != null) {
                            // Example: 3 becomes 4 and 7 wraps to 1. The dialog is then shown with
                            // the parent fragment manager.
                            signDay = signDay < 7 ? signDay + 1 : 1;

                            Bundle bundle = new Bundle();
                            bundle.putInt("signDay", signDay);
                            signDialog.setArguments(bundle);
                            signDialog.show(getParentFragmentManager(), "");
                        }

                    }
                }, 0);
            }
        });

        srl_first_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number advances before the request. The fault path or a
                        // non-success reply steps it back, so the same page is retried.
                        page_case++;
                        getHomeDynamicList(page_case, size_case, false);
                    }
                }, 0);
            }
        });
        SPInit.getIsShowMaskFirst(getActivity()).booleanValue();
    }

    /**
     * 获取动态
     */
    private void getHomeDynamicList(int page, int size, final boolean isRefrsh) {

        // Load-more stays off until a response or failure arrives, which keeps requests from
        // overlapping; dispatchDynamic and onFault turn it back on for the latest request only.
        srl_first_overall_refresh.setEnableLoadMore(false);

        // A page below 1 resets both the argument and page_case to 1.
        if (page < 1) {
            page = page_case = 1;
        }

        BaseInputDto<ComRecsInputDto> dto = new BaseInputDto();
        ComRecsInputDto comDto = new ComRecsInputDto();
        // publishTime carries the cursor: 0 asks for the newest items, otherwise it is the last
        // item's time from the previous page.
        comDto.setPublishTime(dynTime);

        ReqMetaData data = new ReqMetaData();
        data.setPage(page);
        data.setSize(size);


        dto.setData(comDto);
        dto.setMetaData(data);
        // Only a refresh starts a new generation. A load-more keeps the current number, so its
        // reply is dropped if a refresh begins before it arrives.
        if (isRefrsh) {
            request_case++;
        }
        final int request = request_case;

        CommunitySubscribe.homePageListForBody(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String json) {
                if (request != request_case) {
                    return;
                }
                // Only the first page of a refresh is cached. dynTime is still 0 because no reply
                // of this generation has been dispatched yet.
                if (isRefrsh) {
                    if (!TextUtils.isEmpty(json)) {
                        if (dynTime == 0) {
                            AccountManager2.setFirstPageCache("Dynamic", json);
                        }
                    }
                }
                dispatchDynamic(json, isRefrsh);
                // Both indicators are finished whichever kind of request this was. MainActivity's
                // view_main_cover is then hidden, so the host activity has to be MainActivity.
                srl_first_overall_refresh.finishRefresh();
                srl_first_overall_refresh.finishLoadMore();
                //隐藏mv背景
                ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);
            }

            @Override
            public void onFault(String errorMsg) {
                // A stale fault is only logged. A current one steps the page back and re-enables
                // load-more, which dispatchDynamic would otherwise have done.
                Log.i(tag + "==getHomeDynamicList", "网络错误：" + errorMsg);
                if (request != request_case) {
                    return;
                }
                page_case--;
                srl_first_overall_refresh.setEnableLoadMore(true);
                srl_first_overall_refresh.finishRefresh();
                srl_first_overall_refresh.finishLoadMore();
                //隐藏mv背景
                ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Renders one feed reply, either live or from getCache. With rebuild true it clears the list
     * and installs a new adapter; otherwise it appends the items and announces them as an inserted
     * range.
     */
    public void dispatchDynamic(String json, boolean rebuild) {
        getHomeDynamicList_finish = true;
        Type jsonType = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>() {
        }.getType();
        BaseOutPutDto<List<ComRecsOutputDto>> data = new Gson().fromJson(json, jsonType);
        if (data.getStatus().getValue() == 1) {
            if (data.getData() != null && data.getData().size() != 0) {
                // Advances the cursor to the last item's publish time. An empty page leaves the
                // cursor unchanged.
                dynTime = data.getData().get(data.getData().size() - 1).getMsg().getPublishTime();
            }

            if (rebuild) {
                caseList.clear();
                int width = screenW - DensityUtils.dp2px(getActivity(), 24);
                recommendDynamicAdapter = new RecomDynamicAdapter(getActivity(), caseList, width);
                rv_first_case_list.setAdapter(recommendDynamicAdapter);
            }

            caseList.addAll(data.getData());
            // The inserted range starts at the old size: with 10 items already shown and 10 new
            // ones, positions 10 to 19 are announced.
            recommendDynamicAdapter.notifyItemRangeInserted(caseList.size() - data.getData().size(), data.getData().size());

            // The empty tip depends on the whole list. An empty page by itself ends load-more with
            // the no-more-data state.
            if (caseList.size() == 0) {
                ll_first_case_no_data_tip.setVisibility(View.VISIBLE);
            } else {
                ll_first_case_no_data_tip.setVisibility(View.GONE);
            }
            if (data.getData().size() == 0) {
                srl_first_overall_refresh.finishLoadMoreWithNoMoreData();
            }
        } else {
            // A non-success status steps the page back, so the next load-more asks for it again.
            page_case--;
        }
        // Load-more is re-enabled after every dispatch, pairing with the disable in
        // getHomeDynamicList.
        srl_first_overall_refresh.setEnableLoadMore(true);
    }

    /**
     * 弹窗，录制体脂秤体重
     */
    private void showWeightRecordDialog(float weight) {

        // Each dialog starts with no ketone option selected. The ruler range, unit label and
        // initial value follow the weight unit. The given weight is always in kilograms and is
        // doubled for 斤.
        ntjc_value = -1;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_bottomslip_record_weight, null);
        BottomslipDialog dialog = new BottomslipDialog(getActivity()).builder(view);
        TextView tv_dialog_jrtz_tizhong = (TextView) view.findViewById(R.id.tv_dialog_jrtz_tizhong);
        TextView tv_dialog_unit = (TextView) view.findViewById(R.id.tv_dialog_unit);
        Button btn_dialog_steelyard = (Button) view.findViewById(R.id.btn_dialog_steelyard);//体脂秤绑定
        LinearLayout ll_dialog_steelyard = (LinearLayout) view.findViewById(R.id.ll_dialog_steelyard);//体脂秤绑定
        TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);//体脂秤绑定
        TextView tv_dialog_desc = (TextView) view.findViewById(R.id.tv_dialog_desc);//体脂秤绑定

        // Without a stored scale id, the scale row offers binding; with one, it offers recording
        // by scale. Its click dismisses the dialog and opens the link or record page accordingly.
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

        // These fields now point at the newest dialog's views, which setNtjcChecked and the async
        // callbacks write to.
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
            // The kilogram ruler spans 20 to 200, and the 斤 ruler spans 40 to 400, the same range
            // doubled. Example: 70 kg starts the 斤 ruler at 140.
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
                // The label follows the ruler while it scrolls. The value actually saved is read
                // from currentScale on confirm.
                tv_dialog_jrtz_tizhong.setText(result);
            }
        });

        ll_dialog_steelyard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


        // Asynchronously shows the view-records button only when the weight calendar has gaps.
        // Until the reply arrives the button stays as laid out.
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
            // The ketone section appears only in stage 1, and there today's recorded result is
            // fetched to preselect an option.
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

                // The ketone result goes out on its own request, independent of the weight save;
                // its success only redraws the selection.
                if (ntjc_value != -1) {
                    recordKetonuria();
                }


                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String format = sdf.format(new Date());

                // The ruler value is converted back to kilograms before saving, so 140 斤 becomes
                // 70.0. The kilogram branch keeps the value unchanged, and an unknown unit saves
                // 0.
                float weight = rv_dialog_jrtz_tizhong.currentScale;
                if (SPInit.getWeightUnit(getActivity()).intValue() == 0) {//缓存的unit单位为0，公斤
                } else if (SPInit.getWeightUnit(getActivity()).intValue() == 1) {//缓存的unit单位为1，斤
                    weight = (float) Arith.divides(2, weight, 2);
                } else {
                    //未知单位
                    weight = 0;
                }


                Log.i("weight_qinyan_aaa", "==" + weight);

                // Both join flags are cleared, so the ring animation waits until the weight panel
                // and today's heat have both been redrawn after the save.
                isFinish1 = false;
                isFinish2 = false;

                // The weight is sent as a string, with today's yyyy-MM-dd date as the record time.
                recordWeight(weight + "", format, dialog);

            }
        });

        dialog.show();
    }

    //判断体重记录有无缺失，以显示查看记录按钮
    private void isLackRecordWeight() {

        // A true reply shows the missing-records button. False makes it INVISIBLE, which keeps its
        // space in the layout. The button field belongs to the most recently opened dialog.
        UserSubscribe.isLackRecordWeightForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==isLackRecordWeight", result);

                Type type = new TypeToken<BaseDataResDto<Boolean>>() {
                }.getType();
                BaseDataResDto<Boolean> responseBean = new Gson().fromJson(result, type);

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
        // Queries ketone records for the whole current day, 00:00:00 to 23:59:59, and preselects
        // the option from the first record returned. The value is read with Integer.valueOf, so it
        // has to be a number string.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        GetKetonuriaReqData getKetonuriaReqData = new GetKetonuriaReqData();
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

    //选择尿酮检测结果时，变化外框颜色，显示右上角√
    private void setNtjcChecked() {

        // Clears every option first, then marks the one matching ntjc_value with a grey background
        // and a tick. -1, or any value outside 1 to 4, leaves all options cleared.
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

        // Sends ntjc_value as a string. Status 15 shows the server's own message; any other
        // non-success status shows a generic failure toast.
        BaseDataReqDto<String> retrieveBean = new BaseDataReqDto<>();
        retrieveBean.setData(ntjc_value + "");

        UserSubscribe.recordKetonuriaForBody(retrieveBean, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                BaseResDto responseBean = GsonUtils.fromJson(result, BaseResDto.class);
                if (responseBean.getStatus().getValue() == 1) {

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

    //录入体重
    private void recordWeight(String data, String format, BottomslipDialog dialog) {

        // Shows the progress view, which both callbacks hide. On success it closes the weight
        // dialog and stores the new weight as the user's current weight. It then redraws the
        // weight panel and refetches fund, heat and metrics so the rings and tip match the new
        // record.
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

                    // data is the kilogram string built in the confirm handler, so the panel
                    // recomputes in the same unit as the server values.
                    userInfoData.setCurrentWeight(data);

                    initWeightData();
                    getIsHaveHelpFundToday();
                    getHotOfDay(today_str);
                    getHealthQuota();

                    ShowRecordWeightSuccessUtil showRecordWeightSuccessUtil = new ShowRecordWeightSuccessUtil();
                    // The success tip's fund action opens ReceiveFundActivity only when the reply
                    // carries a non-empty url. It passes the fund uuId and isWeight true.
                    showRecordWeightSuccessUtil.setOnReceiveFundListener(new ShowRecordWeightSuccessUtil.OnReceiveFundListener() {
                        @Override
                        public void onReceiveFund() {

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

                            // Closing the success tip posts a sticky MessageSign7, so a subscriber
                            // that registers later still receives it.
                            MessageSign7 messageSign7 = new MessageSign7();
                            EventBus.getDefault().postSticky(messageSign7);

                        }
                    });
                    showRecordWeightSuccessUtil.showRecordWeightSuccessTip(getActivity(), responseBean.getData());

                } else if (responseBean.getStatus().getValue() == 15) {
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
        // Fetches the stage message and shows it when the server flags it for display. Failures
        // are silent. The finish flag is set on any success reply.
        UserSubscribe.getUserStageDialogForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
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

        // MainActivity.curPage 0 is the home tab. On any other tab the message is dropped, not
        // queued.
        if (MainActivity.curPage != 0) {
            //只在首页显示
            return;
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_stage_message, null);
        CenterDialog dialog = new CenterDialog(getActivity()).builder(view);

        TextView tv_dialog_stage_tips = (TextView) view.findViewById(R.id.tv_dialog_stage_message_tips);
        LinearLayout ll_dialog_stage_operate = (LinearLayout) view.findViewById(R.id.ll_dialog_stage_message_operate_parent);

        tv_dialog_stage_tips.setText(messageInfoResData.getMessageInfo());

        // The map entries become the dialog's buttons, in the map's own iteration order.
        initDialogOperateList(ll_dialog_stage_operate, dialog, messageInfoResData.getMap());


        dialog.show();

    }

    private void initDialogOperateList(LinearLayout ll_container, CenterDialog stageDialog, Map<Integer, String> map){
        // i starts non-zero, so only the first entry uses the solid button layout. It then becomes
        // 0, and every later entry uses the hollow layout. Each button reports its code and then
        // closes the dialog.
        int i=1;
        for(Map.Entry<Integer, String> entry:map.entrySet()){
            final int opeCode = entry.getKey();
            String content = entry.getValue();
            LinearLayout ll_btn;
            Button btn_operate;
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
                    stageDialogOperate(opeCode);
                    stageDialog.dismiss();
                }
            });
            ll_container.addView(ll_btn);
        }
    }

    private void stageDialogOperate(final int opeCode){
        // Reports the chosen code to the server. On success, code 3 opens HealthDataActivity in
        // restartTrip mode. Every code then refetches user info so the stage panel updates.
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
                        case 3:
                            //重开行程
                            Intent intent = new Intent(getActivity(), HealthDataActivity.class);
                            intent.putExtra("mode", "restartTrip");
                            startActivity(intent);
                            break;
                    }
                    getUserInfo();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==stageDialogOperate", "网络错误：" + errorMsg);
            }
        }));
    }

    private void showKefuButton(){
        // Animates the entry's width from 0 to 82dp over 300 ms through ViewWrapper.
        // hideKefuButton runs the same range in reverse. The listeners only call through to their
        // superclass.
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
        // With a bare @Subscribe, EventBus delivers on the posting thread, whatever the method
        // name says. A push message refreshes both the community and the customer-service unread
        // counts.
        String what = event.getWhat();
        if (what.equals("receiveJPushMsg")) {
            getComMessageCount();
            getZhichiUnreadMsg();
        }
    }

    // Event接收器，接收客服信息改变事件
    @Subscribe
    public void onEventMainThread(KefuNewsChangeEvent event) {
        String what = event.getWhat();
        // kefuMessageChangeHappen carries the new unread count for the badge. openKefu opens the
        // chat with the current user.
        if (what.equals("kefuMessageChangeHappen")) {
            int unreadNum = event.getUnreadNum();
            if (unreadNum == 0) {
                tv_first_kefu_msg_number.setVisibility(View.GONE);
                tv_first_kefu_msg_number.setText("0");
            } else {
                tv_first_kefu_msg_number.setVisibility(View.VISIBLE);
                tv_first_kefu_msg_number.setText(unreadNum + "");
            }
        }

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
        // Reading a message refreshes only the community unread count.
        if (what.equals("readMessage")) {
            getComMessageCount();
        }
    }

    // 用户信息提交成功事件接受器
    @Subscribe
    public void onEventMainThread(SubmitUserInfoSuccessEvent event) {
        String what = event.getWhat();
        // After the profile is submitted, the four sources behind the top panel are fetched again.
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
        // Follow and unfollow update every feed item by that user and rebind the whole list.
        // Collect and praise change the flag and adjust the count by one on the first matching
        // item only. Deleting a shown item clears the feed and reloads from the first page. An id
        // that matches no item changes nothing.
        if (what.equals("concernUser")) {
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getUserId().equals(caseList.get(i).getUser().getUserId())) {
                    caseList.get(i).getUser().setFollow(true);
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        } else if (what.equals("concernUserCancel")) {
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getUserId().equals(caseList.get(i).getUser().getUserId())) {
                    caseList.get(i).getUser().setFollow(false);
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        } else if (what.equals("collectDynamic")) {
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getDynamicId().equals(caseList.get(i).getMsg().getMsgId())) {
                    caseList.get(i).getMsg().setCollect(true);
                    caseList.get(i).getMsg().setCollect_count(caseList.get(i).getMsg().getCollect_count() + 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    return;
                }
            }
        } else if (what.equals("collectDynamicCancel")) {
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getDynamicId().equals(caseList.get(i).getMsg().getMsgId())) {
                    caseList.get(i).getMsg().setCollect(false);
                    caseList.get(i).getMsg().setCollect_count(caseList.get(i).getMsg().getCollect_count() - 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    return;
                }
            }
        } else if (what.equals("praiseDynamic")) {
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getDynamicId().equals(caseList.get(i).getMsg().getMsgId())) {
                    caseList.get(i).getMsg().setPraise(true);
                    caseList.get(i).getMsg().setPraise_count(caseList.get(i).getMsg().getPraise_count() + 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    return;
                }
            }
        } else if (what.equals("praiseDynamicCancel")) {
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getDynamicId().equals(caseList.get(i).getMsg().getMsgId())) {
                    caseList.get(i).getMsg().setPraise(false);
                    caseList.get(i).getMsg().setPraise_count(caseList.get(i).getMsg().getPraise_count() - 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    return;
                }
            }
        } else if (what.equals("deleteDynamic")) {
            for (int i = 0; i < caseList.size(); i++) {
                if (event.getDynamicId().equals(caseList.get(i).getMsg().getMsgId())) {
                    // The reload uses a cleared list, page 1, size 10 and cursor 0, with isRefresh
                    // true so a new generation starts.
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
                // Only items marked as the user's own get the new nickname. The avatar handler
                // below follows the same rule.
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
            // A unit change redraws the unit label first and then the weight figures in the new
            // unit.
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
            // Only a diet record dated today_str refreshes the heat panel; any other date is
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
        // Tapping the home button while already on the home tab scrolls the page back to the top.
        if (event.getIndex() == 0 && MainActivity.curPage == 0) {
            lsv_first_slide.scrollTo(0, 0);
        }
    }

    @Subscribe
    public void onEventMainThread(MessageRefreshFirstPage message) {
        // Refetches user info, fund, metrics and today's heat, but not the feed or the menu.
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
        // With a user loaded, opens the chat and also sends the event's day number through
        // getKefuNum.
        if (userInfoData == null) {
            ToastUtils.showShort(getActivity(), "请稍候");
        } else {
            SobotUtils.startSobot(getActivity(), userInfoData);
            getKefuNum(messageOpenKefu.getDayNum());
        }
    }

    @Subscribe
    public void onEventMainThread(MessageOpenQuan messageOpenQuan) {
        // The coupon and cart events start their activities from getContext, which must be
        // non-null when the event arrives.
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
        // Only a restored wifi or mobile connection retries. Each request whose finish flag is
        // still false is sent again. The feed is retried through autoRefresh, which runs the full
        // pull-to-refresh reload rather than the feed request alone.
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
                    srl_first_overall_refresh.autoRefresh();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MessageBindChengSuccess messageBindChengSuccess) {
        // The go-bind row shows while no scale id is stored and hides once one is saved.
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
        // Only position 0 opens the activity dialog. The instance is reused across events, gets
        // new arguments each time, and is shown with the child fragment manager under the tag
        // mainPage.
        if (message.getPosition() == 0) {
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
        // Hides the progress view. getUserInfo posts this event after every successful user reply.
        hideProgress();
    }

    /**
     * Covers the page with MainActivity's view_main_cover and asks the server whether to show
     * onboarding. unShow 1 clears all five mask flags and, because the activity flag was just
     * cleared, shows HuodongDialog 800 ms later. unShow 0 starts the showMask2 guide directly if
     * the first-page mask was never shown. A fault only removes the cover.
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
                            // The dialog and its num argument are created only once, so later
                            // calls reuse the instance with the first number.
                            if (huodongDialog == null) {
                                huodongDialog = new HuodongDialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("num", number);
                                huodongDialog.setArguments(bundle);
                            }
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
                                    // Accepting posts a sticky selection of page 0, starts the
                                    // guide, and dismisses with state loss allowed.
                                    MessagePageSelect event = new MessagePageSelect();
                                    event.setPageNum(0);
                                    EventBus.getDefault().postSticky(event);
                                    showMask2();
                                    huodongDialog.dismissAllowingStateLoss();
                                }
                            });
                            huodongDialog.setOnCancelListener(new HuodongDialog.OnCancelListener() {
                                @Override
                                public void onCancelListener() {
                                    // Cancelling starts the guide through showMaskHandler only if
                                    // the first-page mask has not been marked as shown.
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
                // The cover has just been hidden. For unShow 0 with the first mask still pending,
                // it is shown again before the guide message is sent.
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
                Log.i(tag + "==userSignin", "网络错误：" + errorMsg);
                ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * 显示新手引导mask
     */
    private void showMask() {
        //恢复滚动位置
        lsv_first_slide.scrollTo(0, 0);
        // Builds the longer guide: record weight, video, up to four function-grid items, then
        // customer service. The record button is forced visible and the open button hidden, so the
        // first highlight has a target. onRemoved later calls initWeightData to restore the real
        // state.
        btn_first_record_weight.setVisibility(View.VISIBLE);
        btn_first_open_galdero.setVisibility(View.GONE);

        //用来画虚线框的
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        // Each options object draws a dashed white outline around its highlight.
                        // The button and the video get rounded rectangles, drawn only from API 21,
                        // where that drawRoundRect overload exists. Grid icons and the
                        // customer-service entry get circles 10px outside their radius.
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2);
                        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                        paint.setPathEffect(effects);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            canvas.drawRoundRect(rectF.left - 5, rectF.top - 5,
                                    rectF.right + 5, rectF.bottom + 5,
                                    DensityUtils.dp2px(getActivity(),19), DensityUtils.dp2px(getActivity(),19), paint);
                        }
                    }
                }).build();

        //用来画虚线框的
        HighlightOptions options1 = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2);
                        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                        paint.setPathEffect(effects);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            canvas.drawRoundRect(rectF.left, rectF.top,
                                    rectF.right, rectF.bottom,
                                    DensityUtils.dp2px(getActivity(),10), DensityUtils.dp2px(getActivity(),10), paint);
                        }
                    }
                }).build();

        //用来画虚线框的
        HighlightOptions options2 = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2);
                        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                        paint.setPathEffect(effects);
                        canvas.drawCircle(rectF.centerX(),rectF.centerY(), rectF.width()/2 + 10, paint);
                    }
                }).build();

        //用来画虚线框的
        HighlightOptions options3 = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(new OnHighlightDrewListener() {
                    @Override
                    public void onHighlightDrew(Canvas canvas, RectF rectF) {
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(2);
                        PathEffect effects = new DashPathEffect(new float[]{5, 5}, 0);
                        paint.setPathEffect(effects);
                        canvas.drawCircle(rectF.centerX(),rectF.centerY(), rectF.width()/2 + 10, paint);
                    }
                }).build();

        // Every page has a semi-transparent black background and ignores taps outside its buttons.
        // Jump removes the whole guide; next moves to the following page.
        page_recordWeight = GuidePage.newInstance()
                        .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                        .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                        .addHighLightWithOptions(btn_first_record_weight, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 14), 0, options)//虚线框
                        .setLayoutRes(R.layout.page_mask_record_weight)//layout布局
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(final View view, final Controller controller) {
                                //先调整弱点位置
                                final View view_mask_hold = view.findViewById(R.id.view_mask_record_weight_hold);
                                int[] location = new int[2];
                                btn_first_record_weight.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                                Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                                // The hold view pushes the page text below the highlighted button.
                                // Its height is the button's window y plus its height, minus the
                                // status bar, plus 12dp.
                                linearParams.height = location[1] + btn_first_record_weight.getHeight() - ScreenUtils.getStatusBarHeight(getActivity())
                                        + DensityUtils.dp2px(getActivity(),12);//view的高 = Y轴绝对坐标 + 弱点的高 - 顶部状态栏高度 + 弱点的marginBottom
                                view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                                //跳过mask
                                Button btn_mask_record_weight_jump = view.findViewById(R.id.btn_mask_record_weight_jump);
                                btn_mask_record_weight_jump.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                    }
                                });

                                //查看下一个
                                Button btn_mask_record_weight_next = view.findViewById(R.id.btn_mask_record_weight_next);
                                btn_mask_record_weight_next.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ll_first_kefu.setVisibility(View.GONE);
                                        // Scrolls so the video card is on screen before the video
                                        // page shows; the terms are fixed dp offsets for this
                                        // layout.
                                        lsv_first_slide.scrollTo(0,cv_first_video.getTop() + DensityUtils.dp2px(getActivity(),40)
                                                - ScreenUtil.getScreenHeight(getActivity()) + cv_first_video.getHeight() + DensityUtils.dp2px(getActivity(),90));//滑动至视频界面
                                        controller.showPage(controller.getCurrent() + 1);//切换下一页mask
                                    }
                                });
                            }
                        });

        page_video = GuidePage.newInstance()
                .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                .addHighLightWithOptions(cv_first_video, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 10),0,options1)//虚线框
                .setLayoutRes(R.layout.page_mask_video)//layout布局
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(final View view, final Controller controller) {
                        //先调整弱点位置
                        final View view_mask_hold = view.findViewById(R.id.view_mask_video_hold);
                        int[] location = new int[2];
                        cv_first_video.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                        Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                        linearParams.height = location[1] - DensityUtils.dp2px(getActivity(),150) - ScreenUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(),12);
                        view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                        //跳过mask
                        Button btn_mask_video_jump = view.findViewById(R.id.btn_mask_video_jump);
                        btn_mask_video_jump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.remove();
                            }
                        });

                        //查看下一个
                        Button btn_mask_video_next = view.findViewById(R.id.btn_mask_video_next);
                        btn_mask_video_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no grid page, the next page is the customer-service one, so
                                // the view returns to the top and the entry is shown again.
                                // Otherwise it scrolls to the function menu.
                                if (page_galderoKnowledge == null && page_dietRecord == null && page_materialQuery == null && page_galderoCookbook == null) {
                                    lsv_first_slide.scrollTo(0,0);
                                    ll_first_kefu.setVisibility(View.VISIBLE);
                                } else {
                                    lsv_first_slide.scrollTo(0, rl_first_function_menu_parent.getTop() - ScreenUtil.getScreenHeight(getActivity())
                                            + DensityUtils.dp2px(getActivity(), 40) + DensityUtils.dp2px(getActivity(), 120) + rl_first_function_menu_parent.getHeight());//滑动至功能菜单
                                }
                                controller.showPage(controller.getCurrent() + 1);//切换下一页mask
                            }
                        });
                    }
                });

        //卖姬知识库
        if (functionList != null && functionList.size() >= 1 && "webUrl".equals(functionList.get(0).getSkip())) {
            // A grid page is built only when the menu item at that position has the expected skip
            // value: webUrl, record, foodSearch and recipeRec for positions 0 to 3. It highlights
            // the icon of the grid child at that position, which must already be laid out.
            page_galderoKnowledge = GuidePage.newInstance()
                    .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                    .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                    .addHighLightWithOptions(rv_first_function_menu.getChildAt(0).findViewById(R.id.iv_item_first_function_image),
                            HighLight.Shape.CIRCLE, options2)//虚线框
                    .setLayoutRes(R.layout.page_mask_galdero_knowledge)//layout布局
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(final View view, final Controller controller) {
                            //先调整弱点位置
                            final View view_mask_hold = view.findViewById(R.id.view_mask_galdero_knowledge_hold);
                            int[] location = new int[2];
                            rv_first_function_menu.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                            Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                            linearParams.height = location[1] - DensityUtils.dp2px(getActivity(),150) - ScreenUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(),6);
                            view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                            //跳过mask
                            Button btn_mask_galdero_knowledge_jump = view.findViewById(R.id.btn_mask_galdero_knowledge_jump);
                            btn_mask_galdero_knowledge_jump.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    controller.remove();
                                }
                            });

                            //查看下一个
                            Button btn_mask_galdero_knowledge_next = view.findViewById(R.id.btn_mask_galdero_knowledge_next);
                            btn_mask_galdero_knowledge_next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (page_dietRecord == null && page_materialQuery == null && page_galderoCookbook == null) {
                                        lsv_first_slide.scrollTo(0,0);
                                        ll_first_kefu.setVisibility(View.VISIBLE);
                                    } else {
                                        lsv_first_slide.scrollTo(0, rl_first_function_menu_parent.getTop() + DensityUtils.dp2px(getActivity(), 40)
                                                - ScreenUtil.getScreenHeight(getActivity()) + rl_first_function_menu_parent.getHeight() + DensityUtils.dp2px(getActivity(), 120));
                                    }
                                    controller.showPage(controller.getCurrent() + 1);//切换下一页mask
                                }
                            });
                        }
                    });
        }

        //饮食记录
        if (functionList != null && functionList.size() >= 2 && "record".equals(functionList.get(1).getSkip())) {
            page_dietRecord = GuidePage.newInstance()
                    .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                    .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                    .addHighLightWithOptions(rv_first_function_menu.getChildAt(1).findViewById(R.id.iv_item_first_function_image), HighLight.Shape.CIRCLE, options2)//虚线框
                    .setLayoutRes(R.layout.page_mask_diet_record)//layout布局
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(final View view, final Controller controller) {
                            //先调整弱点位置
                            final View view_mask_hold = view.findViewById(R.id.view_mask_diet_record_hold);
                            int[] location = new int[2];
                            rv_first_function_menu.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                            Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                            linearParams.height = location[1] - DensityUtils.dp2px(getActivity(),150) - ScreenUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(),6);
                            view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                            //跳过mask
                            Button btn_mask_diet_record_jump = view.findViewById(R.id.btn_mask_diet_record_jump);
                            btn_mask_diet_record_jump.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    controller.remove();
                                }
                            });

                            //查看下一个
                            Button btn_mask_diet_record_next = view.findViewById(R.id.btn_mask_diet_record_next);
                            btn_mask_diet_record_next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (page_materialQuery == null && page_galderoCookbook == null) {
                                        lsv_first_slide.scrollTo(0,0);
                                        ll_first_kefu.setVisibility(View.VISIBLE);
                                    } else {
                                        lsv_first_slide.scrollTo(0, rl_first_function_menu_parent.getTop() + DensityUtils.dp2px(getActivity(), 40)
                                                - ScreenUtil.getScreenHeight(getActivity()) + rl_first_function_menu_parent.getHeight() + DensityUtils.dp2px(getActivity(), 120));
                                    }
                                    controller.showPage(controller.getCurrent() + 1);//切换下一页mask
                                }
                            });
                        }
                    });
        }

        //素材查询
        if (functionList != null && functionList.size() >= 3 && "foodSearch".equals(functionList.get(2).getSkip())) {
            page_materialQuery = GuidePage.newInstance()
                    .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                    .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                    .addHighLightWithOptions(rv_first_function_menu.getChildAt(2).findViewById(R.id.iv_item_first_function_image), HighLight.Shape.CIRCLE, options2)//虚线框
                    .setLayoutRes(R.layout.page_mask_material_query)//layout布局
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(final View view, final Controller controller) {
                            //先调整弱点位置
                            final View view_mask_hold = view.findViewById(R.id.view_mask_material_query_hold);
                            int[] location = new int[2];
                            rv_first_function_menu.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                            Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                            linearParams.height = location[1] - DensityUtils.dp2px(getActivity(),150) - ScreenUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(),6);
                            view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                            //跳过mask
                            Button btn_mask_material_query_jump = view.findViewById(R.id.btn_mask_material_query_jump);
                            btn_mask_material_query_jump.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    controller.remove();
                                }
                            });

                            //查看下一个
                            Button btn_mask_material_query_next = view.findViewById(R.id.btn_mask_material_query_next);
                            btn_mask_material_query_next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (page_galderoCookbook == null) {
                                        lsv_first_slide.scrollTo(0,0);
                                        ll_first_kefu.setVisibility(View.VISIBLE);
                                    } else {
                                        lsv_first_slide.scrollTo(0, rl_first_function_menu_parent.getTop() + DensityUtils.dp2px(getActivity(), 40)
                                                - ScreenUtil.getScreenHeight(getActivity()) + rl_first_function_menu_parent.getHeight() + DensityUtils.dp2px(getActivity(), 120));
                                    }
                                    controller.showPage(controller.getCurrent() + 1);//切换下一页mask
                                }
                            });
                        }
                    });
        }

        //卖姬菜谱
        if (functionList != null && functionList.size() >= 4 && "recipeRec".equals(functionList.get(3).getSkip())) {
            page_galderoCookbook = GuidePage.newInstance()
                    .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                    .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                    .addHighLightWithOptions(rv_first_function_menu.getChildAt(3).findViewById(R.id.iv_item_first_function_image), HighLight.Shape.CIRCLE, options2)//虚线框
                    .setLayoutRes(R.layout.page_mask_galdero_cookbook)//layout布局
                    .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                        @Override
                        public void onLayoutInflated(final View view, final Controller controller) {
                            //先调整弱点位置
                            final View view_mask_hold = view.findViewById(R.id.view_mask_galdero_cookbook_hold);
                            int[] location = new int[2];
                            rv_first_function_menu.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                            Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                            linearParams.height = location[1] - DensityUtils.dp2px(getActivity(),150) - ScreenUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(),6);
                            view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                            //跳过mask
                            Button btn_mask_galdero_cookbook_jump = view.findViewById(R.id.btn_mask_galdero_cookbook_jump);
                            btn_mask_galdero_cookbook_jump.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    controller.remove();
                                }
                            });

                            //查看下一个
                            Button btn_mask_galdero_cookbook_next = view.findViewById(R.id.btn_mask_galdero_cookbook_next);
                            btn_mask_galdero_cookbook_next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    lsv_first_slide.scrollTo(0,0);
                                    ll_first_kefu.setVisibility(View.VISIBLE);
                                    controller.showPage(controller.getCurrent() + 1);//切换下一页mask
                                }
                            });
                        }
                    });
        }

        // The customer-service page always comes last, and both of its buttons remove the guide.
        page_kefu = GuidePage.newInstance()
                .setEverywhereCancelable(false)//是否点击空白区域跳到下一页，false不跳转，true跳转
                .setBackgroundColor(Color.parseColor("#c0000000"))//背景色半透明
                .addHighLightWithOptions(ib_first_kefu_enter, HighLight.Shape.CIRCLE, options3)//虚线框
                .setLayoutRes(R.layout.page_mask_kefu)//layout布局
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(final View view, final Controller controller) {
                        //先调整弱点位置
                        final View view_mask_hold = view.findViewById(R.id.view_mask_kefu_hold);
                        int[] location = new int[2];
                        ib_first_kefu_enter.getLocationInWindow(location);//获取在当前窗口内的绝对坐标
                        Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," +location[1]);
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view_mask_hold.getLayoutParams();//取控件当前的布局参数
                        linearParams.height = location[1] - DensityUtils.dp2px(getActivity(),150) - ScreenUtils.getStatusBarHeight(getActivity()) - DensityUtils.dp2px(getActivity(),12);
                        view_mask_hold.setLayoutParams(linearParams);//使设置好的布局参数应用到控件

                        //跳过mask
                        Button btn_mask_kefu_jump = view.findViewById(R.id.btn_mask_kefu_jump);
                        btn_mask_kefu_jump.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.remove();
                            }
                        });

                        //完成
                        Button btn_mask_kefu_finish = view.findViewById(R.id.btn_mask_kefu_finish);
                        btn_mask_kefu_finish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                controller.remove();
                            }
                        });
                    }
                });

        // alwaysShow(true) shows the guide every time this method runs. Optional grid pages are
        // added only when built, keeping the order record, video, grid, customer service.
        Builder builder = NewbieGuide.with(this).setLabel("firstMask")//设置引导层标示区分多个引导层
                .anchor(getActivity().getWindow().getDecorView())//传入根View
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        //引导页显示

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        //引导页移除
                        ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);//蒙板消失
                        SPInit.setIsShowMaskFirst(true, getActivity());
                        //恢复滚动位置
                        lsv_first_slide.scrollTo(0, 0);
                        ll_first_kefu.setVisibility(View.VISIBLE);

                        //弹窗用户目标阶段
                        getUserStageDialog();

                        //初始化体重数据
                        initWeightData();
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int position) {

                    }
                })
                .alwaysShow(true);//每次都显示引导层
        builder.addGuidePage(page_recordWeight);
        builder.addGuidePage(page_video);
        if (page_galderoKnowledge != null) {
            builder.addGuidePage(page_galderoKnowledge);
        }
        if (page_dietRecord != null) {
            builder.addGuidePage(page_dietRecord);
        }
        if (page_materialQuery != null) {
            builder.addGuidePage(page_materialQuery);
        }
        if (page_galderoCookbook != null) {
            builder.addGuidePage(page_galderoCookbook);
        }
        builder.addGuidePage(page_kefu);//添加一页引导页
        builder.show();
    }

    /**
     * Builds the first-run onboarding masks (weight record, function menu, customer service)
     * and shows them as one guide sequence.
     */
    private void showMask2() {

        // The page is forced to the top with the record button showing, so the first highlight has
        // a target. initWeightData in onRemoved restores the real buttons.
        lsv_first_slide.scrollTo(0, 0);
        btn_first_record_weight.setVisibility(View.VISIBLE);
        btn_first_open_galdero.setVisibility(View.GONE);

        // Draws a thick white rounded frame 21px outside the highlighted weight area, only from
        // API 21.
        HighlightOptions weightOptions = new HighlightOptions.Builder()
                //重写绘制，这个监听类似的监听可以在NewbieGuide中找到，这里直接快捷写了
                .setOnHighlightDrewListener((canvas, rectF) -> {
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    // 效果为空心，我就简单把它弄成圆角矩形啦
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setStrokeWidth(45);
                    paint.setDither(true);

                    // 新版的才有了
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        canvas.drawRoundRect(rectF.left - 21, rectF.top - 21, rectF.right + 21, rectF.bottom + 21,
                                DensityUtils.dp2px(getActivity(),21), DensityUtils.dp2px(getActivity(),21),
                                paint);
                    }
                }).build();

        HighlightOptions functionOptions = new HighlightOptions.Builder()
                //重写绘制，这个监听类似的监听可以在NewbieGuide中找到，这里直接快捷写了
                .setOnHighlightDrewListener((canvas, rectF) -> {
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setStrokeWidth(0);
                    paint.setPathEffect(new DashPathEffect(new float[] { 5, 5}, 0));
                    // 外边缘-效果为虚边
                    // 此处不额外绘制
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    }
                }).build();

        // Draws two rings around the customer-service entry: a 2px white ring 30px outside its
        // radius, and a 32px semi-transparent ring at 15px.
        HighlightOptions kefuOptions = new HighlightOptions.Builder()
                //重写绘制，这个监听类似的监听可以在NewbieGuide中找到，这里直接快捷写了
                .setOnHighlightDrewListener((canvas, rectF) -> {
                    Paint paint = new Paint();
                    paint.setColor(Color.WHITE);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setStrokeWidth(2);
                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2f + 30, paint);

                    Paint paint2 = new Paint();
                    paint2.setColor(getResources().getColor(R.color.white_alph_50));
                    paint2.setStyle(Paint.Style.STROKE);
                    paint2.setAntiAlias(true);
                    paint2.setStrokeWidth(32);
                    canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2f + 15, paint2);
                })
                .build();

        page_animation = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .setLayoutRes(R.layout.page_mask_animation)//自定义的页面
                .setOnLayoutInflatedListener((view, controller) -> {
                    TextView tv_next = view.findViewById(R.id.tv_next);
                    TextView tv_close = view.findViewById(R.id.tv_close);
                    tv_next.setOnClickListener(v -> {
                        controller.showPage(controller.getCurrent() + 1);
                    });
                    tv_close.setOnClickListener(v -> {
                        controller.remove();
                    });
                    LinearLayout llData = view.findViewById(R.id.ll_data_guide);
                    LottieAnimationView animationView = view.findViewById(R.id.iv_robot_icon);
                    animationView.setRenderMode(RenderMode.SOFTWARE);
                    animationView.setAnimation("guide_animation.json");
                    animationView.setImageAssetsFolder("images/");
                    animationView.playAnimation();
                    animationView.addAnimatorListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AnimUtil.getInstance().setShowAnimation(llData, 1000);
                                    llData.setVisibility(View.VISIBLE);

                                }
                            }, 1400);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                });

        // The first page highlights the weight panel llWeight, but sizes its hold view from the
        // record button: window y plus button height, minus the status bar, plus 42dp.
        page_recordWeight = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(llWeight,
                        HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 21), 0,
                        weightOptions)
                .setLayoutRes(R.layout.page_mask_record_weight)//自定义的页面
                .setOnLayoutInflatedListener((view, controller) -> {
                    View holdView = view.findViewById(R.id.view_mask_record_weight_hold);
                    int[] viewPosition = new int[2];
                    btn_first_record_weight.getLocationInWindow(viewPosition);
                    Log.i("viewPosition", "getLocationInWindow:" + viewPosition[0] + "," + viewPosition[1]);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holdView.getLayoutParams();

                    param.height = viewPosition[1] + btn_first_record_weight.getHeight()
                            - ScreenUtils.getStatusBarHeight(getActivity()) + DensityUtils.dp2px(getActivity(), 42);
                    holdView.setLayoutParams(param);
                    TextView tv_content_weight = view.findViewById(R.id.tv_content_weight);
                    tv_content_weight.setText(Html.fromHtml("嗨，看这里喽~<br>数万和你一样的小可爱每天在这里记录<br>体重；其中 " +
                            "<font color = '#FF7700'>超过80%</font> 的人会快速瘦身"));

                    view.findViewById(R.id.btn_mask_record_weight_jump).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.remove();
                        }
                    });
                    view.findViewById(R.id.btn_mask_record_weight_next).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ll_first_kefu.setVisibility(View.GONE);
                            // next hides the floating entry and scrolls so the function menu sits
                            // 150dp below the top before the menu page appears.
                            lsv_first_slide.scrollTo(0, rl_first_function_menu_parent.getTop() - DensityUtils.dp2px(getActivity(), 150));
                            controller.showPage(controller.getCurrent() + 1);
                        }
                    });
                });

        page_4_function = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(rl_first_function_menu_parent,
                        HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 21), 0,
                        functionOptions)
                .setLayoutRes(R.layout.page_mask_4_function)//自定义的页面
                .setOnLayoutInflatedListener((view, controller) -> {
                    View holdView = view.findViewById(R.id.view_mask_4_function);
                    int[] viewPosition = new int[2];
                    rl_first_function_menu_parent.getLocationInWindow(viewPosition);
                    Log.i("viewPosition", "getLocationInWindow:" + viewPosition[0] + "," + viewPosition[1]);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holdView.getLayoutParams();

                    // The menu page's text starts 100dp below the menu's window y.
                    param.height = viewPosition[1] + DensityUtils.dp2px(getActivity(), 100);
                    holdView.setLayoutParams(param);
                    TextView tv_content_function = view.findViewById(R.id.tv_content_function);
                    tv_content_function.setText(Html.fromHtml("小麦跟你说哦，看这块的知识就能帮<br>你瘦喽! " +
                            "<font color = '#FF7700'>想更快的瘦身嘛？</font> 快来~"));

                    view.findViewById(R.id.btn_mask_video_jump).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.remove();
                        }
                    });
                    view.findViewById(R.id.btn_mask_4_function_next).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With no grid page, the view returns to the top; otherwise it scrolls
                            // by the customer-service entry's position. Both paths show the entry
                            // again before the last page.
                            if (page_galderoKnowledge == null && page_dietRecord == null && page_materialQuery == null && page_galderoCookbook == null) {

                                lsv_first_slide.scrollTo(0, 0);
                                ll_first_kefu.setVisibility(View.VISIBLE);
                            } else {
                                ll_first_kefu.setVisibility(View.VISIBLE);
                                lsv_first_slide.scrollTo(0, ib_first_kefu_enter.getTop() - ScreenUtil.getScreenHeight(getActivity()) + DensityUtils.dp2px(getActivity(), 40)
                                        + DensityUtils.dp2px(getActivity(), 120) + ib_first_kefu_enter.getHeight());

                            }

                            controller.showPage(controller.getCurrent() + 1);
                        }
                    });
                });


        page_kefu = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(ib_first_kefu_enter,
                        HighLight.Shape.CIRCLE, kefuOptions)
                .setLayoutRes(R.layout.page_mask_kefu)//自定义的页面

                .setOnLayoutInflatedListener((view, controller) -> {
                    View holdView = view.findViewById(R.id.view_mask_kefu_hold);
                    int[] viewPosition = new int[2];
                    ib_first_kefu_enter.getLocationInWindow(viewPosition);
                    Log.i("viewPosition", "getLocationInWindow:" + viewPosition[0] + "," + viewPosition[1]);
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holdView.getLayoutParams();

                    // The customer-service text is placed above the entry: window y minus 150dp,
                    // the status bar, the entry height and 12dp.
                    param.height = viewPosition[1] - DensityUtils.dp2px(getActivity(), 150) - ScreenUtils.getStatusBarHeight(getActivity())
                            - ib_first_kefu_enter.getHeight() - DensityUtils.dp2px(getActivity(), 12);
                    holdView.setLayoutParams(param);
                    TextView tv_content_kefu = view.findViewById(R.id.tv_content_kefu);
                    tv_content_kefu.setText(Html.fromHtml("哈哈，<br>更快瘦身，我们的 <font color = '#FF7700'>客服专家</font> 和您相会，<br>快速免费减肥，我们在等你喽~"));

                    view.findViewById(R.id.btn_mask_kefu_jump).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            controller.remove();
                        }
                    });
                    view.findViewById(R.id.btn_mask_kefu_finish).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // finish also opens the chat when a user is loaded; jump only closes
                            // the guide.
                            controller.remove();
                            if (userInfoData == null) {
                                ToastUtils.showShort(getActivity(), "请稍候");
                                return;
                            }
                            SobotUtils.startSobot(getActivity(), userInfoData);

                        }
                    });
                });

        final Builder guideBuilder = NewbieGuide.with(this)
                .setLabel("firstMask")
                .anchor(getActivity().getWindow().getDecorView())
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    // Removal by any button hides the cover and marks the first-page mask as
                    // shown. It then restores scroll and the entry, asks for the stage dialog, and
                    // redraws the weight panel to undo the forced button states.
                    @Override
                    public void onRemoved(Controller controller) {
                        ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);
                        SPInit.setIsShowMaskFirst(true, getActivity());
                        lsv_first_slide.scrollTo(0, 0);
                        ll_first_kefu.setVisibility(View.VISIBLE);
                        getUserStageDialog();
                        initWeightData();
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                    }
                })
                .alwaysShow(true);

        // Pages run record weight, function menu, customer service. Showing is posted through
        // showMaskHandler, so it starts after the current message has finished.
        guideBuilder.addGuidePage(page_recordWeight);
        guideBuilder.addGuidePage(page_4_function);
        guideBuilder.addGuidePage(page_kefu);

        showMaskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                guideBuilder.show();
            }
        }, 0);
    }

    /**
     * Binds every field the page uses; rl_first_page is bound to the id ll_first_page2. This
     * method runs first in onViewCreated.
     */
    private void setViews(View view) {
        rl_first_page = view.findViewById(R.id.ll_first_page2);
        tv_first_search = view.findViewById(R.id.tv_first_search);
        viewAnimation = view.findViewById(R.id.view_animation);
        ib_first_remind = view.findViewById(R.id.ib_first_remind);
        tv_first_message_number = view.findViewById(R.id.tv_first_message_number);
        srl_first_overall_refresh = view.findViewById(R.id.srl_first_overall_refresh);
        lsv_first_slide = view.findViewById(R.id.lsv_first_slide);
        ll_first_stage_and_day = view.findViewById(R.id.ll_first_stage_and_day);
        tv_first_day_num = view.findViewById(R.id.tv_first_day_num);
        tv_first_stage_num = view.findViewById(R.id.tv_first_stage_num);
        rpb_first_lost_weight = view.findViewById(R.id.rpb_first_lost_weight);
        ll_first_lost_parent = view.findViewById(R.id.ll_first_lost_parent);
        tv_first_lost_weight = view.findViewById(R.id.tv_first_lost_weight);
        tv_first_weight_direction = view.findViewById(R.id.tv_first_weight_direction);
        btn_first_open_galdero = view.findViewById(R.id.btn_first_open_galdero);
        btn_first_record_weight = view.findViewById(R.id.btn_first_record_weight);
        tv_first_cur_weight = view.findViewById(R.id.tv_first_cur_weight);
        tv_first_target_weight = view.findViewById(R.id.tv_first_target_weight);
        ll_first_record_weight_tip = view.findViewById(R.id.ll_first_record_weight_tip);
        tv_first_record_weight_tip_words = view.findViewById(R.id.tv_first_record_weight_tip_words);
        ll_first_top_quota_bmi = view.findViewById(R.id.ll_first_top_quota_bmi);
        tv_first_top_quota_bmi = view.findViewById(R.id.tv_first_top_quota_bmi);
        ll_first_top_quota_tizhi = view.findViewById(R.id.ll_first_top_quota_tizhi);
        tv_first_top_quota_tizhi = view.findViewById(R.id.tv_first_top_quota_tizhi);
        ll_first_top_quota_jirou = view.findViewById(R.id.ll_first_top_quota_jirou);
        tv_first_top_quota_jirou = view.findViewById(R.id.tv_first_top_quota_jirou);
        ll_first_hot = view.findViewById(R.id.ll_first_hot);
        tv_first_hot_suggest = view.findViewById(R.id.tv_first_hot_suggest);
        tv_first_hot_lack = view.findViewById(R.id.tv_first_hot_lack);
        rpb_first_hot_intake_rate = view.findViewById(R.id.rpb_first_hot_intake_rate);
        tv_first_hot_intake_rate = view.findViewById(R.id.tv_first_hot_intake_rate);
        cv_first_video = view.findViewById(R.id.cv_first_video);
        jc_first_video = view.findViewById(R.id.jc_first_video);
        rl_first_function_menu_parent = view.findViewById(R.id.rl_first_function_menu_parent);
        rv_first_function_menu = view.findViewById(R.id.rv_first_function_menu);
        ll_first_function_more = view.findViewById(R.id.ll_first_function_more);
        ib_first_function_down_arrow = view.findViewById(R.id.ib_first_function_down_arrow);
        ll_first_health_quota_title = view.findViewById(R.id.ll_first_health_quota_title);
        tv_first_health_quota_title_last_date = view.findViewById(R.id.tv_first_health_quota_title_last_date);
        iv_first_health_quota_title_arrow = view.findViewById(R.id.iv_first_health_quota_title_arrow);
        ll_first_health_quota_term_parent = view.findViewById(R.id.ll_first_health_quota_term_parent);
        ll_first_health_quota_term_zhifang = view.findViewById(R.id.ll_first_health_quota_term_zhifang);
        tv_first_health_quota_term_zhifang = view.findViewById(R.id.tv_first_health_quota_term_zhifang);
        ll_first_health_quota_term_shuifen = view.findViewById(R.id.ll_first_health_quota_term_shuifen);
        tv_first_health_quota_term_shuifen = view.findViewById(R.id.tv_first_health_quota_term_shuifen);
        ll_first_health_quota_term_jirou = view.findViewById(R.id.ll_first_health_quota_term_jirou);
        tv_first_health_quota_term_jirou = view.findViewById(R.id.tv_first_health_quota_term_jirou);
        ll_first_health_quota_term_kaluli = view.findViewById(R.id.ll_first_health_quota_term_kaluli);
        tv_first_health_quota_term_kaluli = view.findViewById(R.id.tv_first_health_quota_term_kaluli);
        ll_first_health_quota_term_guge = view.findViewById(R.id.ll_first_health_quota_term_guge);
        tv_first_health_quota_term_guge = view.findViewById(R.id.tv_first_health_quota_term_guge);
        ll_first_health_quota_term_shentinianling = view.findViewById(R.id.ll_first_health_quota_term_shentinianling);
        tv_first_health_quota_term_shentinianling = view.findViewById(R.id.tv_first_health_quota_term_shentinianling);
        ll_first_health_quota_term_neizangzhifang =
                view.findViewById(R.id.ll_first_health_quota_term_neizangzhifang);
        tv_first_health_quota_term_neizangzhifang = view.findViewById(R.id.tv_first_health_quota_term_neizangzhifang);
        ll_first_health_quota_term_bmi = view.findViewById(R.id.ll_first_health_quota_term_bmi);
        tv_first_health_quota_term_bmi = view.findViewById(R.id.tv_first_health_quota_term_bmi);
        ll_first_health_quota_term_danbaizhi = view.findViewById(R.id.ll_first_health_quota_term_danbaizhi);
        tv_first_health_quota_term_danbaizhi = view.findViewById(R.id.tv_first_health_quota_term_danbaizhi);
        rv_first_case_list = view.findViewById(R.id.rv_first_case_list);
        ll_first_case_no_data_tip = view.findViewById(R.id.ll_first_case_no_data_tip);
        ll_first_kefu = view.findViewById(R.id.ll_first_kefu);
        ib_first_kefu_enter = view.findViewById(R.id.ib_first_kefu_enter);
        tv_first_kefu_msg_number = view.findViewById(R.id.tv_first_kefu_msg_number);
        llWeight = view.findViewById(R.id.ll_weight);
        llGoBind = view.findViewById(R.id.ll_go_bind_cheng);
        img_activity_small = view.findViewById(R.id.img_activity_small);
        img_close_activity_small = view.findViewById(R.id.img_close_activity_small);

        // Show the scale-binding prompt only while no scale is stored
        if ("".equals(SPInit.getSteelyard(getContext()))) {
            llGoBind.setVisibility(View.VISIBLE);
        } else {
            llGoBind.setVisibility(View.GONE);
        }

        // Binding needs a user. Without a start weight the user is sent to GuideActivity with
        // isBind true; otherwise straight to the scale link page.
        llGoBind.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                if (userInfoData == null) {
                    ToastUtils.showShort(getActivity(), "请稍后");
                    return;
                }
                if (userInfoData.getWeight() == null || "".equals(userInfoData.getWeight())) {
                    Intent intent = new Intent(getActivity(), GuideActivity.class);
                    intent.putExtra("isBind", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SteelyardLinkActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops and releases every Jzvd player when the fragment pauses.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getLayoutRes() {
        // Same layout that onCreateView inflates.
        return R.layout.fragment_main_first2;
    }
}
