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
import com.lc.galdero.customView.LimpidScrollView;
import com.lc.galdero.customView.RoundProgressBar;
import com.lc.galdero.customView.jzvd.MyJzvdStd;
import com.lc.galdero.customView.smartrefresh.SmartRefreshLayout;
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

public class MainFirstFragment extends BaseFragment {

    /**
     * Static, so the expanded state of the function menu is shared across fragment instances.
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
    private int ntjc_value = -1;


    /**卖肌功能相关控件**/
    private TextView tv_first_search;//搜索栏
    private LinearLayout ll_first_function_more;//右上角的 ...更多 这个按钮布局
    private RelativeLayout rl_first_page;//首屏的内容总布局
    private RecyclerView rv_first_function_menu;//应用九宫格列表
    private FirstFunctionAdapter functionAdapter;
    private List<FunctionMenuResDto.HomeClassify> functionList;

    //首页视频
    private CardView cv_first_video;
    private MyJzvdStd jc_first_video;
    private FunctionMenuResDto.GalderoVideo videoInfo;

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
    private List<ComRecsOutputDto> caseList;//用户案例列表
    private int page_case = 1;
    private int size_case = 10;
    private long dynTime = 0l;

    private boolean healthQuotaTermIsExpand = false;




    private HuodongDialog huodongDialog;//活动弹窗
    private NormalActivityDialog normalActivityDialog;
    private SignDialog signDialog;
    private int signDay = 1;

    private int screenW;
    private int screenH;
    private int videoW;
    private int videoH;


    private WeightScaleResDto healthQuotaInfo;
    private HeatDietEntity dietOfDay;

    private IsHaveReduceWeightFundLogResData helpingFund = null;


    private Map<Integer, List<WeightScaleStandardDetailEntity>> standardListMap = new HashMap<>();

    /**
     * One formatter per fragment instance; SimpleDateFormat is not thread-safe, so it should only
     * be used from one thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String today_str = "";

    //新手引导页
    private GuidePage page_animation = null;
    private GuidePage page_recordWeight = null;
    private GuidePage page_video = null;
    private GuidePage page_4_function = null;
    private GuidePage page_galderoKnowledge = null;
    private GuidePage page_dietRecord = null;
    private GuidePage page_materialQuery = null;
    private GuidePage page_galderoCookbook = null;
    private GuidePage page_kefu = null;

    /**
     * Message codes for showMaskHandler; the two values must stay distinct.
     */
    private int HANDLER_MESSAGE_WHAT = 1001;
    private int HANDLER_MESSAGE_REFRESH_FINISH = 1002;

    private boolean isFinish1 = true;
    private boolean isFinish2 = true;
    private int progress1 = 0;
    private int progress2 = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than onViewCreated, so events posted before setViews has
        // run can reach this fragment while its views are still unbound.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_first2, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);

        // Fixed once when the view is created and passed to getHotOfDay; it does not roll over at
        // midnight while the same view stays alive.
        today_str = sdf.format(new Date());

        screenW = ScreenUtil.getScreenWidth(getActivity());
        screenH = ScreenUtil.getScreenHeight(getActivity());

        // Video width is the screen width less 24dp of side margins; the case list uses the same
        // width below.
        videoW = screenW - DensityUtils.dp2px(getActivity(), 24.0F);
        // Height keeps a 1010:480 ratio in integer math, multiplying first so the result isn't
        // truncated early. Example: screenW 1080 at density 3 gives videoW 1008, videoH
        // 1008*480/1010 = 479.
        videoH = videoW * 480 / 1010;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoW, videoH);
        jc_first_video.setLayoutParams(params);

        initWeightUnitView();

        functionList = new ArrayList<>();
        functionAdapter = new FirstFunctionAdapter(getActivity(), functionList);
        // Function menu is laid out as a grid of four columns.
        rv_first_function_menu.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_first_function_menu.setAdapter(functionAdapter);

        int contentW = screenW - DensityUtils.dp2px(getActivity(), 24.0F);
        caseList = new ArrayList<>();
        recommendDynamicAdapter = new RecomDynamicAdapter(getActivity(), caseList, contentW);
        rv_first_case_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_first_case_list.setAdapter(recommendDynamicAdapter);

        initOverallRefresh();
        setListeners();

        // Cached sections are drawn before any of the network requests below are started, so the
        // page has content while they run.
        getCache();

        //应用九宫格
        getFunctionMenuAndVideo();

        getUserInfo();
        getIsHaveHelpFundToday();
        getHealthQuota();
        getHotOfDay(today_str);

        // Reset before requesting the first page (page_case starts at 1, size_case at 10).
        dynTime = 0l;
        getHomeDynamicList(page_case, size_case, true);//获取用户案例

        getComMessageCount();//获取红点数字/【社区】的所有动态

        getUserStageDialog();

        getNewGuide();
    }

    @Override
    public void onStart() {
        super.onStart();
        getZhichiUnreadMsg();//获取客服系统红点

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only when the page becomes visible: posts position 0 so listeners of MessageBottomDialog
        // learn this tab is showing.
        if (isVisibleToUser) {
            MessageBottomDialog event = new MessageBottomDialog();
            event.setPostion(0);
            EventBus.getDefault().post(event);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler showMaskHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The two codes are checked independently; HANDLER_MESSAGE_WHAT shows the mask,
            // HANDLER_MESSAGE_REFRESH_FINISH ends both refresh and load-more.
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
     * Ends the pull-to-refresh after 600 ms, then at 900 ms animates both ring progress bars from
     * 0 to num1 and num2. num1 and num2 are percentages, and neither may be negative, since a
     * negative animator duration is rejected.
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
                ObjectAnimator animator = ObjectAnimator.ofInt(rpb_first_lost_weight, "progress", 0, num1);
                animator.setInterpolator(new LinearInterpolator());//匀速动画
                // Duration scales with the target so the ring moves at a constant 10 ms per
                // percent. Example: num1 = 75 gives 750 ms, 100 gives 1 s, and 0 gives an instant
                // animation.
                animator.setDuration(num1 * 1000 / 100);
                animator.start();
            }
        }, 900);
        rpb_first_hot_intake_rate.postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator animator = ObjectAnimator.ofInt(rpb_first_hot_intake_rate, "progress", 0, num2);
                animator.setInterpolator(new LinearInterpolator());//匀速动画
                // Same 10 ms per percent rule as the weight ring.
                animator.setDuration(num2 * 1000 / 100);
                animator.start();
            }
        }, 900);
    }

    /**
     * Each cached section is parsed on its own. A null or empty cache is skipped, and a parse
     * failure is only logged, so one bad entry does not stop the others from showing.
     */
    private void getCache(){
        String cacheDynamic = AccountManager2.getFirstPageCache("Dynamic");
        if (!TextUtils.isEmpty(cacheDynamic)) {
            try {
                // false is passed for cached data, unlike the true used for the first network
                // request in onViewCreated.
                dispatchDynamic(cacheDynamic, false);
            } catch (Exception e) {
                Log.d("JZVD", "onViewCreated: "+ e.toString());
            }
        }

        String cacheHealth = AccountManager2.getFirstPageCache("HealthInfo");
        if (!TextUtils.isEmpty(cacheHealth)) {
            try {
                dispathHealthInfo(cacheHealth);
            } catch (Exception e) {
                Log.d("JZVD", "onViewCreated: "+ e.toString());
            }
        }

        String cacheHandler = AccountManager2.getFirstPageCache("HelpFund");
        if (!TextUtils.isEmpty(cacheHandler)) {
            try {
                dispatchHelpFund(cacheHandler);
            } catch (Exception e) {
                Log.d("JZVD", "onViewCreated: "+ e.toString());
            }
        }
    }

    /**
     * Static, so the value is shared by every instance of this fragment and outlives any one of
     * them.
     */
    public static UserInfoResData userInfoData;//用户基本信息
    /**
     * Per-request completion flags; all start false and belong to this fragment instance.
     */
    private boolean getComMessageCount_finish = false;//获取【社区】的所有动态
    private boolean getUserInfo_finish = false;//获取用户信息
    private boolean getIsHaveHelpFundToday_finish = false;
    private boolean getHealthQuota_finish = false;//获取健康指标
    private boolean getHotOfDay_finish = false;//获取今日日记数据
    private boolean getFunctionMenuAndVideo_finish = false;//应用九宫格 + 首页视频
    private boolean getHomeDynamicList_finish = false;//页面卡片列表
    private boolean getUserStageDialog_finish = false;//弹阶段弹窗


}
