/*
 * Builds a user's profile screen: it fetches the user's details, community counts, a horizontal
 * strip of hot posts and a paged list of all posts, and lets the viewer follow, unfollow or report
 * that user, or replace their own cover image. onCreate binds the views, registers with EventBus
 * and fires the first requests; the all-posts list is first loaded by the autoRefresh call at the
 * end of initOverallRefresh. Paging state (page_dynAll) and the requestGeneration counter are
 * shared between the refresh and load-more listeners and the userAllDynamicList callbacks, so
 * replies from an earlier refresh are dropped. A new cover goes through the picture selector,
 * onActivityResult, a multipart OkHttp upload and then updateUserInfo with the returned URL.
 * EventBus handlers keep the follow buttons and the cached posts in step with actions taken here
 * or on other screens, until onDestroy unregisters.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.adapter.RecomDynamicAdapter;
import com.lc.galdero.adapter.UserHotDynamicAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.customView.CenterDialog;
import com.lc.galdero.customView.LimpidScrollView;
import com.lc.galdero.customView.flowlayout.FlowLayoutAdapter;
import com.lc.galdero.customView.flowlayout.FlowLayoutScrollView;
import com.lc.galdero.customView.happybubble.Auto;
import com.lc.galdero.customView.happybubble.BubbleDialog;
import com.lc.galdero.customView.happybubble.BubbleLayout;
import com.lc.galdero.customView.happybubble.Util;
import com.lc.galdero.customView.pictureselector.GlideEngine;
import com.lc.galdero.customView.pictureselector.GridImageAdapter;
import com.lc.galdero.customView.pictureselector.SelectorStytle;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.ChangeWeightUnitEvent;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.eventbus.UpdateUserHeaderEvent;
import com.lc.galdero.eventbus.UpdateUserInfoEvent;
import com.lc.galdero.net.netapi.URLConstant;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.IdInputDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netbean.community.ComReportInputDto;
import com.lc.galdero.net.netbean.community.CommunityStatisticsOutputDto;
import com.lc.galdero.net.netbean.file.UploadImageResData;
import com.lc.galdero.net.netbean.login.TokenResDto;
import com.lc.galdero.net.netbean.user.UpdateUserInfoReqDto;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netbean.user.UserInfoResDto;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.Arith;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.PermissionHelper;
import com.lc.galdero.util.PermissionInterface;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.StatusBarUtil;
import com.lc.galdero.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.galdero.common.sp.SPInit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人主页
 */
public class PersonHomepageActivity extends BaseActivity implements PermissionInterface {

    /**
     * Prefix for every log tag in the network callbacks, which append "==" and the method name,
     * e.g. "PersonHomepageActivity==getUserInfoById".
     */
    private String tag = "PersonHomepageActivity";

    private ImageView iv_person_homepage_cover;
    private SmartRefreshLayout srl_person_homepage_overall_refresh;
    private LimpidScrollView lsv_person_homepage_slide;

    private View view_person_homepage_cover_upper;
    private ImageButton ib_person_homepage_operate;

    private TextView tv_person_homepage_number_dynamic;
    private TextView tv_person_homepage_number_concern;
    private TextView tv_person_homepage_number_fans;
    /**
     * Header block that scrolls with the content; the scroll listener uses its top offset as the
     * point at which the pinned copy appears.
     */
    private LinearLayout ll_person_homepage_copy_movable;
    private TextView tv_person_homepage_copy_movable_name;
    private Button btn_person_homepage_copy_movable_update_info;
    private LinearLayout ll_person_homepage_copy_movable_concern;
    private Button btn_person_homepage_copy_movable_concern_yes;
    private Button btn_person_homepage_copy_movable_concern_no;
    private TextView tv_person_homepage_stage;
    private TextView tv_person_homepage_day;
    private TextView tv_person_homepage_sex;
    private TextView tv_person_homepage_weight_change;
    private TextView tv_person_homepage_dynamic_search;

    private RadioGroup rg_person_homepage_list_type;
    private RadioButton rb_person_homepage_list_type_dynamic;
    private RadioButton rb_person_homepage_list_type_diet;
    private RadioButton rb_person_homepage_list_type_collect;

    private TextView tv_person_homepage_dynamic_hot_title;
    private Button btn_person_homepage_dynamic_hot_more;
    private RecyclerView rv_person_homepage_dynamic_hot;
    private TextView tv_person_homepage_dynamic_all_title;
    private RecyclerView rv_person_homepage_dynamic_all;
    private LinearLayout ll_person_homepage_dynamic_all_no_data_tip;

    /**
     * Pinned copy of the header, shown once the page scrolls past ll_person_homepage_copy_movable;
     * each visibility change on the movable buttons is repeated on these stick buttons so both
     * copies agree.
     */
    private LinearLayout ll_person_homepage_copy_stick;
    private ImageButton ib_person_homepage_copy_stick_back;
    private TextView tv_person_homepage_copy_stick_name;
    private Button btn_person_homepage_copy_stick_update_info;
    private LinearLayout ll_person_homepage_copy_stick_concern;
    private Button btn_person_homepage_copy_stick_concern_yes;
    private Button btn_person_homepage_copy_stick_concern_no;

    private RecyclerView recyclerView;

    /**
     * Filled from the "userId" intent extra in onCreate; it is sent as the id in every request and
     * compared against the ids in follow events.
     */
    private String userId = "";
    /**
     * Stays null until getUserInfoById succeeds, so the cover click handler, initWeightInfo and
     * the follow event handler all check it before use.
     */
    private UserInfoResData userInfo = null;

    private List<ComRecsOutputDto> dynHotList;           //热点动态数据源
    private UserHotDynamicAdapter userHotDynamicAdapter; //热点动态Adapter
    /**
     * Read once in onCreate for the single hot-posts request.
     */
    private int page_dynHot = 1;                         //查询热点动态的页数
    private int size_dynHot = 10;                        //查询热点动态的条数

    private List<ComRecsOutputDto> dynAllList;           //动态数据源
    private RecomDynamicAdapter recommendDynamicAdapter; //动态Adapter
    /**
     * Reset to 1 on pull-to-refresh, raised by one before each load-more, and stepped back in
     * userAllDynamicList when that page's request fails while it is still the current page.
     */
    private int page_dynAll = 1;                         //查询动态的页数
    private int size_dynAll = 10;                        //查询动态的条数
    private int requestGeneration = 0; // raised on every refresh; older replies are ignored

    /**
     * Request codes for the camera, album and crop intents; onActivityResult only acts on the
     * picture-selector codes 111 and 113.
     */
    private static final int ALBUM_REQUEST_CODE = 101;
    private static final int CAMERA_REQUEST_CODE = 102;
    private static final int CROP_SMALL_PICTURE = 103;

    /**
     * Target file for the camera intent, named by the current time in milliseconds, e.g.
     * "1700000000000.png".
     */
    private File tempFile;
    /**
     * Cached crop output path, set lazily by getPath.
     */
    private String mFile;

    /**
     * Created in onCreate and asked first in onRequestPermissionsResult, so it must exist before
     * any permission result arrives.
     */
    private PermissionHelper mPermissionHelper;

    /**
     * Set to 1 by openPhoto for both image and video modes before the picker opens.
     */
    private int maxSelectNum = 9;

    private int selectType = 1;

    /**
     * Request code passed to the picker: 111 for images, 112 for videos, 113 for the camera;
     * onActivityResult handles 111 and 113.
     */
    private int backCode = 111;

    private GridImageAdapter adapter;

    /**
     * Passed to the picker as the preselected media and replaced by the picker result in
     * onActivityResult.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Both permissions are requested together by PermissionHelper in onCreate.
     */
    @Override
    public String[] getPermissions() {
        return new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"};
    }

    @Override
    public void requestPermissionsSuccess() {
        initViews();
    }

    /**
     * When PermissionHelper reports the request as failed, the screen is closed.
     */
    @Override
    public void requestPermissionsFail() {
        finish();
    }

    /**
     * Code PermissionHelper uses to recognise its own result in onRequestPermissionsResult.
     */
    @Override
    public int getPermissionsRequestCode() {
        return 10000;
    }


    /**
     * Order matters here: views are bound first, the buttons whose state depends on the user are
     * hidden, userId is read before the requests that use it, and listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Light status bar mode over a transparent colour, so the cover image shows behind the
        // status bar.
        StatusBarUtil.setStatusBarMode(this, true, R.color.transparent);
        // Registered before the requests start so that follow events posted by their callbacks
        // reach this screen; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        setViews();

        // 默认隐藏setViews()中的控件
        ib_person_homepage_operate.setVisibility(View.GONE);
        // Hidden until getUserInfoById knows whether this is the viewer's own page, so neither the
        // edit nor the follow controls flash up before that.
        btn_person_homepage_copy_movable_update_info.setVisibility(View.GONE);
        ll_person_homepage_copy_movable_concern.setVisibility(View.GONE);
        btn_person_homepage_copy_stick_update_info.setVisibility(View.GONE);
        ll_person_homepage_copy_stick_concern.setVisibility(View.GONE);

        mPermissionHelper = new PermissionHelper(this, this);
        // The permission request runs asynchronously; the requests below are sent regardless of
        // its outcome.
        mPermissionHelper.requestPermissions();

        // Must be read before the requests below, each of which reads the userId field when it
        // builds its body.
        userId = getIntent().getStringExtra("userId");

        // 设置模块宽高
        int screenWidth = ScreenUtil.getScreenWidth(this);
        // Cover keeps a 750:860 width-to-height ratio with integer division, e.g. width 1080 gives
        // 1080 * 860 / 750 = 1238 (1238.4 truncated).
        int coverHeight = screenWidth * 860 / 750;
        // FrameLayout params are used, so the cover's parent in the layout is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth,coverHeight);
        iv_person_homepage_cover.setLayoutParams(layoutParams);

        // 1.获取用户信息
        getUserInfoById();

        // 2.获取动态、关注数量、粉丝数量
        getCommunityStatis();

        // 3.热点动态
        dynHotList = new ArrayList<ComRecsOutputDto>();
        // The adapter keeps this same list object, so userHotDynamicList adds to it and then calls
        // notifyDataSetChanged; replacing the list would detach it from the adapter.
        userHotDynamicAdapter = new UserHotDynamicAdapter(this,dynHotList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Hot posts scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_person_homepage_dynamic_hot.setLayoutManager(layoutManager);
        rv_person_homepage_dynamic_hot.setAdapter(userHotDynamicAdapter);
        // Only the first page of hot posts is requested here.
        userHotDynamicList(page_dynHot,size_dynHot);

        // 4.全部动态
        int itemWidth = ScreenUtil.getScreenWidth(this) - DensityUtils.dp2px(this,24.0F);
        dynAllList = new ArrayList<ComRecsOutputDto>();
        // Shares dynAllList with the adapter, which userAllDynamicList and the EventBus handlers
        // change in place.
        recommendDynamicAdapter = new RecomDynamicAdapter(this,dynAllList,itemWidth,true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_person_homepage_dynamic_all.setLayoutManager(mLayoutManager);
        rv_person_homepage_dynamic_all.setAdapter(recommendDynamicAdapter);
        // Adds a divider between post rows; 6 is passed to CommonDivider.
        rv_person_homepage_dynamic_all.addItemDecoration(new CommonDivider(this, 6));

        // No direct userAllDynamicList call is needed here because initOverallRefresh ends with
        // autoRefresh, which runs the refresh path and loads page 1.
        initOverallRefresh();

        setListeners();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_homepage;
    }

    /**
     * Attaches the scroll behaviour and every click handler; the follow and edit handlers exist in
     * both header copies and do the same thing.
     */
    private void setListeners() {
        // 整体滚动
        lsv_person_homepage_slide.addOnScrollListener(new LimpidScrollView.OnStateScrollListener() {
            @Override
            public void onScrollToBottom() {
            }

            @Override
            public void onScrollToTop() {
            }

            // Shows the pinned header once the scroll offset passes the movable header's top, e.g.
            // with a top of 600, y = 601 shows it and y = 600 hides it.
            @Override
            public void onScroll(LimpidScrollView scrollView, int x, int y, int oldX, int oldY) {
                Log.i("spsvQY-onScrollRoll","y===="+y);
                if (y > ll_person_homepage_copy_movable.getTop()){
                    ll_person_homepage_copy_stick.setVisibility(View.VISIBLE);
                }else {
                    ll_person_homepage_copy_stick.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(LimpidScrollView scrollView, int state) {
                Log.i("spsvQY-onScrollState","state===================="+state);
            }
        });

        // “我的”可以编辑个人主页图片
        view_person_homepage_cover_upper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userInfo != null){
                    if (userInfo.getSelf()){ // 自己
                        showUpdateHomepageImageDialog();
                    }
                }
            }
        });

        // 更多操作
        ib_person_homepage_operate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOperateMoreBubble(ib_person_homepage_operate);
            }
        });
        // 更新个人信息
        btn_person_homepage_copy_movable_update_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonHomepageActivity.this, MyInformationActivity.class);
                startActivity(intent);
            }
        });
        // 关注
        btn_person_homepage_copy_movable_concern_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernUser(userId);
            }
        });
        // 取消关注
        btn_person_homepage_copy_movable_concern_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernUserCancel(userId);
            }
        });
        // 查询动态
        tv_person_homepage_dynamic_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonHomepageActivity.this, MyDynamicQueryActivity.class);
                intent.putExtra("userId",userId);
                startActivity(intent);
            }
        });
        // 更多热点
        btn_person_homepage_dynamic_hot_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonHomepageActivity.this, MyHotDynamicActivity.class);
                intent.putExtra("userId",userId);
                startActivity(intent);
            }
        });

        // 返回
        ib_person_homepage_copy_stick_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 更新个人信息
        btn_person_homepage_copy_stick_update_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PersonHomepageActivity.this, MyInformationActivity.class);
                startActivity(intent);
            }
        });
        // 关注
        btn_person_homepage_copy_stick_concern_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernUser(userId);
            }
        });
        // 取消关注
        btn_person_homepage_copy_stick_concern_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                concernUserCancel(userId);
            }
        });

    }

    /**
     * 获取用户信息
     */
    private void getUserInfoById() {
        // Sends userId wrapped in an IdInputDto; only a reply whose status value is 1 updates the
        // screen, while other statuses and network faults just log and leave the default hidden
        // controls.
        BaseInputDto<IdInputDto> baseInputDto = new BaseInputDto<>();
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(userId);
        baseInputDto.setData(idInputDto);
        UserSubscribe.getUserByIdForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getUserInfoById",result);
                UserInfoResDto userInfoResDto = GsonUtils.fromJson(result,UserInfoResDto.class);
                // A status value of 1 is treated as success by every callback in this class.
                if (userInfoResDto.getStatus().getValue() == 1){
                    userInfo = userInfoResDto.getData();

                    // 自己的主页不显示更多操作
                    if (userInfo.getSelf()){
                        ib_person_homepage_operate.setVisibility(View.GONE);
                    }else {
                        ib_person_homepage_operate.setVisibility(View.VISIBLE);
                    }

                    // 个人主页图片
                    if (userInfo.getMainPageUrl() != null && !"".equals(userInfo.getMainPageUrl())){
                        Glide.with(PersonHomepageActivity.this).load(userInfo.getMainPageUrl()).into(iv_person_homepage_cover);
                    }
                    // 昵称
                    tv_person_homepage_copy_movable_name.setText(userInfo.getNickName());
                    tv_person_homepage_copy_stick_name.setText(userInfo.getNickName());
                    // 未开启麦吉之旅则无法显示阶段、天数
                    if (userInfo.getWeight() != null && !"".equals(userInfo.getWeight())){
                        // 阶段
                        if (userInfo.getStage() == 1){
                            tv_person_homepage_stage.setText("麦吉第一阶段");
                        }else if (userInfo.getStage() == 2){
                            tv_person_homepage_stage.setText("麦吉第二阶段");
                        }else if (userInfo.getStage() == 3){
                            tv_person_homepage_stage.setText("麦吉第三阶段");
                        }else if (userInfo.getStage() == 4){
                            tv_person_homepage_stage.setText("麦吉第四阶段");
                        }
                        // 天数
                        tv_person_homepage_day.setText("第" + userInfo.getDay() + "天");
                    }else {
                        tv_person_homepage_stage.setText("未开启麦吉之旅");
                        tv_person_homepage_day.setText("");
                    }

                    // 性别
                    if (userInfo.getSex() == null){
                        tv_person_homepage_sex.setText("");
                    }else if (userInfo.getSex() == 0){
                        tv_person_homepage_sex.setText("女");
                    }else {
                        tv_person_homepage_sex.setText("男");
                    }

                    // 是否展示“更新我的信息”/“关注”
                    if (userInfo.getSelf()){ // 自己
                        // 展示“个人信息”
                        btn_person_homepage_copy_movable_update_info.setVisibility(View.VISIBLE);
                        ll_person_homepage_copy_movable_concern.setVisibility(View.GONE);
                        // 展示“个人信息”
                        btn_person_homepage_copy_stick_update_info.setVisibility(View.VISIBLE);
                        ll_person_homepage_copy_stick_concern.setVisibility(View.GONE);
                        // 修改热点标题
                        tv_person_homepage_dynamic_hot_title.setText("我的热门动态");
                        // 修改全部标题
                        tv_person_homepage_dynamic_all_title.setText("我的全部动态");
                    }else { // 非自己
                        // 隐藏“个人信息”
                        btn_person_homepage_copy_movable_update_info.setVisibility(View.GONE);
                        ll_person_homepage_copy_movable_concern.setVisibility(View.VISIBLE);
                        // 隐藏“个人信息”
                        btn_person_homepage_copy_stick_update_info.setVisibility(View.GONE);
                        ll_person_homepage_copy_stick_concern.setVisibility(View.VISIBLE);
                        // 修改热点标题
                        tv_person_homepage_dynamic_hot_title.setText("TA的热门动态");
                        // 修改全部标题
                        tv_person_homepage_dynamic_all_title.setText("TA的全部动态");
                        // The follow flag chooses which of the follow and unfollow buttons is
                        // visible, in both the movable and the pinned header.
                        if (userInfo.getFollow()){ // 已关注
                            btn_person_homepage_copy_movable_concern_yes.setVisibility(View.GONE);
                            btn_person_homepage_copy_movable_concern_no.setVisibility(View.VISIBLE);
                            btn_person_homepage_copy_stick_concern_yes.setVisibility(View.GONE);
                            btn_person_homepage_copy_stick_concern_no.setVisibility(View.VISIBLE);
                        }else { // 未关注
                            btn_person_homepage_copy_movable_concern_yes.setVisibility(View.VISIBLE);
                            btn_person_homepage_copy_movable_concern_no.setVisibility(View.GONE);
                            btn_person_homepage_copy_stick_concern_yes.setVisibility(View.VISIBLE);
                            btn_person_homepage_copy_stick_concern_no.setVisibility(View.GONE);
                        }
                    }

                    // 体重变化
                    initWeightInfo();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getUserInfoById","网络错误："+errorMsg);
            }
        }));
    }

    /**
     * Shows the change as initial weight minus current weight, in the unit stored in preferences;
     * it is also called again when the weight unit changes. Example in kilograms: initial
     * "70.456", current "68.1" are cut to 70.45 and 68.1, giving 2.35 and "变化：减重2.35公斤".
     */
    private void initWeightInfo() {
        if (userInfo == null){
            return;
        }

        // A missing or empty weight on either side shows "变化：0" instead of a calculation.
        if(userInfo.getCurrentWeight() == null || userInfo.getWeight() == null
                || "".equals(userInfo.getCurrentWeight()) || "".equals(userInfo.getWeight())){
            tv_person_homepage_weight_change.setText("变化：0");
            return;
        }

        String currentWeightStr = userInfo.getCurrentWeight();
        String initialWeightStr = userInfo.getWeight();

        double currentWeight = cutDotDecimal(2, currentWeightStr);
        double initialWeight = cutDotDecimal(2, initialWeightStr);

        String weightUnit = "公斤";
        // 选择是斤单位还是公斤单位
        if (SPInit.getWeightUnit(this) == 1){ // 斤单位0.5公斤
            currentWeight = Arith.multiplys(2,currentWeight,2);
            initialWeight = Arith.multiplys(2,initialWeight,2);
            weightUnit = "斤";
        }
        double differenceWeight = Arith.subtract(2,initialWeight,currentWeight);
        // A zero difference counts as a loss, so equal weights show "减重0.0" followed by the unit.
        if (differenceWeight >= 0){ // 减重
            tv_person_homepage_weight_change.setText("变化：减重" + differenceWeight + weightUnit);
        }else { // 增加
            // A negative difference is multiplied by -1 so the gain is shown as a positive amount,
            // e.g. initial 60, current 62.5 gives -2.5 and "体重增加2.5".
            tv_person_homepage_weight_change.setText("变化：体重增加" + differenceWeight*-1 + weightUnit);
        }
    }

    /**
     * Truncates rather than rounds to decimalNum places before parsing. For "68.129" with 2: the
     * dot is at index 2, the fraction "129" is longer than 2, so substring(0, 5) gives "68.12".
     * "68.1" and "68" pass through unchanged; text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    private double cutDotDecimal(int decimalNum, String weight){
        double resultWeight = 0;
        String resultStr = weight;
        if (weight.indexOf(".") != -1){ // 包含小数点
            if(weight.substring(weight.indexOf(".") + 1).length() > decimalNum){ // 小数点后位数大于指定小数位数
                resultStr = weight.substring(0,weight.indexOf(".") + decimalNum + 1);
            }
        }
        resultWeight = Double.parseDouble(resultStr);
        return resultWeight;
    }

    /**
     * 展示个人主页更多操作
     */
    private void showOperateMoreBubble(View clickView) {
        BubbleLayout bubbleLayout = new BubbleLayout(this);
        bubbleLayout.setLookLength(Util.dpToPx(this,0));
        bubbleLayout.setLookWidth(Util.dpToPx(this,0));
        bubbleLayout.setBubbleRadius(Util.dpToPx(this,10));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bubble_person_homepager_operate,null);
        final BubbleDialog mCurrentDialog = new BubbleDialog(this)
                .addContentView(view)
                .setClickedView(clickView)
                .setPosition(BubbleDialog.Position.BOTTOM)
                .setBubbleLayout(bubbleLayout)
                .autoPosition(Auto.UP_AND_DOWN)//实现上下自动定位
                .setOffsetY(0)
                .setOffsetX(-60)
                .setThroughEvent(false,true);
        Button reportBtn = view.findViewById(R.id.btn_bubble_person_homepage_operate_report);
        Button blackBtn = view.findViewById(R.id.btn_bubble_person_homepage_operate_black);

        // 拉黑
        blackBtn.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                mCurrentDialog.dismiss();
            }
        });
        // 举报用户
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCurrentDialog.dismiss();
                showUserReportDialog();
            }
        });

        mCurrentDialog.show();
    }

    /***
     * 弹出举报项弹窗
     */
    private void showUserReportDialog() {
        List<String> data = new ArrayList<>();
        data.add("骚扰信息");
        data.add("虚假身份");
        data.add("广告欺诈");
        data.add("不当发言");
        data.add("其他");
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_center_dynamic_report, null);
        final CenterDialog dialog = new CenterDialog(this).builder(view);

        FlowLayoutScrollView flsv_dynamic_report_reason = view.findViewById(R.id.flsv_dialog_dynamic_report_reason);
        flsv_dynamic_report_reason.setAdapter(new FlowLayoutAdapter<String>(data) {
            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder holder, int pos, String s) {
                holder.setText(R.id.tv_dialog_dynamic_report_reason_word, s);
            }

            @Override
            public void onItemClick(int pos, String s) {
                // 点击其中之一后关闭并举报
                dialog.dismiss();
                userReport(s);
            }

            @Override
            public int getItemLayoutID(int pos, String s) {
                return R.layout.item_dialog_dynamic_report_reason;
            }
        });
        dialog.show();
    }

    /**
     * 用户举报
     */
    private void userReport(String reportReason) {
        BaseInputDto<ComReportInputDto> baseInputDto = new BaseInputDto<>();
        ComReportInputDto comReportInputDto = new ComReportInputDto();
        comReportInputDto.setMsgId(userId);
        comReportInputDto.setReportReason(reportReason);
        baseInputDto.setData(comReportInputDto);
        CommunitySubscribe.dynamicReportForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==userReport",result);
                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result,type);

                if (baseOutPutDto.getStatus().getValue() == 1){
                    ToastUtils.showShort(PersonHomepageActivity.this,"举报成功");
                }else {
                    ToastUtils.showShort(PersonHomepageActivity.this,"举报失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==userReport","网络错误："+errorMsg);
                ToastUtils.showShort(PersonHomepageActivity.this,"举报失败，请稍后重试");
            }
        }));
    }

    /**
     * 关注用户
     */
    private void concernUser(String concernUserId) {
        CommunitySubscribe.focusUserForBody(concernUserId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==concernUser",result);
                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result,type);

                if (baseOutPutDto.getStatus().getValue() == 1){
                    ToastUtils.showShort(PersonHomepageActivity.this,"关注成功");
                }else {
                    ToastUtils.showShort(PersonHomepageActivity.this,"关注失败，请稍后重试或联系客服");
                }

                // The event is posted only on a status of 1, so a failed follow leaves every
                // screen unchanged.
                if (baseOutPutDto.getStatus().getValue() == 1){
                    // 通知刷新数据
                    DynamicOrUserOperateEvent dynamicOrUserOperateEvent = new DynamicOrUserOperateEvent();
                    dynamicOrUserOperateEvent.setWhat("concernUser");
                    dynamicOrUserOperateEvent.setUserId(concernUserId);
                    EventBus.getDefault().post(dynamicOrUserOperateEvent);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==concernUser","网络错误："+errorMsg);
                ToastUtils.showShort(PersonHomepageActivity.this,"关注失败，请稍后重试");
            }
        }));
    }


    /**
     * 取消关注用户
     */
    private void concernUserCancel(String concernUserId) {
        CommunitySubscribe.cancelFocusUserForBody(concernUserId, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==concernUserCancel",result);
                Type type = new TypeToken<BaseOutPutDto<String>>(){}.getType();
                BaseOutPutDto<String> baseOutPutDto = new Gson().fromJson(result,type);

                if (baseOutPutDto.getStatus().getValue() == 1){
                    ToastUtils.showShort(PersonHomepageActivity.this,"取消关注成功");
                }else {
                    ToastUtils.showShort(PersonHomepageActivity.this,"取消关注失败，请稍后重试或联系客服");
                }

                if (baseOutPutDto.getStatus().getValue() == 1){
                    // 通知刷新数据
                    DynamicOrUserOperateEvent dynamicOrUserOperateEvent = new DynamicOrUserOperateEvent();
                    dynamicOrUserOperateEvent.setWhat("concernUserCancel");
                    dynamicOrUserOperateEvent.setUserId(concernUserId);
                    EventBus.getDefault().post(dynamicOrUserOperateEvent);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==concernUserCancel","网络错误："+errorMsg);
                ToastUtils.showShort(PersonHomepageActivity.this,"取消关注失败，请稍后重试");
            }
        }));
    }

    /**
     * 获取动态、关注数量、粉丝数量
     */
    private void getCommunityStatis() {
        BaseInputDto<String> baseInputDto = new BaseInputDto<>();
        baseInputDto.setData(userId);
        CommunitySubscribe.getCommunityStatisForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getCommunityStatis",result);
                Type type = new TypeToken<BaseOutPutDto<CommunityStatisticsOutputDto>>(){}.getType();
                BaseOutPutDto<CommunityStatisticsOutputDto> baseOutPutDto = new Gson().fromJson(result,type);

                if (baseOutPutDto.getStatus().getValue() == 1){
                    // 动态、关注、粉丝数量
                    CommunityStatisticsOutputDto outputDto = baseOutPutDto.getData();
                    // Counts are concatenated with "" so a String reaches setText; passing an int
                    // would make TextView treat it as a string resource id.
                    tv_person_homepage_number_dynamic.setText(outputDto.getDynamicSumCount() + "");
                    tv_person_homepage_number_concern.setText(outputDto.getAttentionSumCount() + "");
                    tv_person_homepage_number_fans.setText(outputDto.getFollowerSumCount() + "");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getCommunityStatis","网络错误："+errorMsg);
            }
        }));
    }

    /**
     * 查询用户的热门动态列表
     */
    private void userHotDynamicList(int page, int size) {
        BaseInputDto<IdInputDto> baseInputDto = new BaseInputDto<>();
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(userId);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setData(idInputDto);
        baseInputDto.setMetaData(reqMetaData);

        CommunitySubscribe.userHotDynamicListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==userHotDynamicList",result);
                Type type = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>(){}.getType();
                BaseOutPutDto<List<ComRecsOutputDto>> baseOutPutDto = new Gson().fromJson(result,type);
                if (baseOutPutDto.getStatus().getValue() == 1){
                    // 只展示包含图片或视频的动态
                    List<ComRecsOutputDto> comRecsOutputDtoList = baseOutPutDto.getData();
                    for (int i = 0; i < baseOutPutDto.getData().size(); i++) {
                        ComRecsOutputDto comRecsOutputDto = comRecsOutputDtoList.get(i);
                        // 类型为0(纯文字)， 或者 FileInfoList为null， 或者 FileInfoList.size()为0，都不显示
                        if(comRecsOutputDto.getMsg().getType() != 0 && comRecsOutputDto.getMsg().getFiles() != null && comRecsOutputDto.getMsg().getFiles().size() > 0){
                            dynHotList.add(comRecsOutputDto);
                        }
                    }

                    userHotDynamicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==userHotDynamicList","网络错误："+errorMsg);
            }
        }));
    }

    /**
     * Configures the pull-to-refresh layout for the whole page: refresh reloads the all-posts list
     * from page 1, and load-more appends the next page as the user nears the end.
     */
    private void initOverallRefresh() {
        srl_person_homepage_overall_refresh.setRefreshHeader(new CustomHeader(this));
        // Header height is 60, in the units SmartRefreshLayout uses for setHeaderHeight.
        srl_person_homepage_overall_refresh.setHeaderHeight(60);
        srl_person_homepage_overall_refresh.setRefreshFooter(new CustomFooter(this));
        srl_person_homepage_overall_refresh.setEnableAutoLoadMore(true);

        //下拉刷新
        srl_person_homepage_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter","Activity===onRefresh");
                // A zero delay still posts the work to the message queue, so it runs after the
                // current callback has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_person_homepage_dynamic_all_no_data_tip.setVisibility(View.GONE);
                        // Clears an earlier finishLoadMoreWithNoMoreData so load-more works again
                        // after a refresh.
                        refreshLayout.resetNoMoreData();
                        dynAllList.clear();
                        // The adapter is told the list is empty before the reload, so it holds no
                        // positions for the removed items.
                        recommendDynamicAdapter.notifyDataSetChanged();
                        page_dynAll = 1; // 下拉刷新时清空重载
                        // Raising the counter before the new request makes any reply to a request
                        // sent before this refresh fail its generation check in
                        // userAllDynamicList.
                        requestGeneration++;
                        userAllDynamicList(page_dynAll,size_dynAll);
                        // The spinner is closed right after the request is sent, not when its
                        // reply arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        //上拉加载更多
        srl_person_homepage_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request and is stepped back if the
                        // request fails, so the next load-more asks for the same page again.
                        page_dynAll++; // 上拉加载更多时数据只是新增，叠加展示即可，提升页数
                        userAllDynamicList(page_dynAll,size_dynAll);
                        // As with refresh, the footer is closed without waiting for the reply.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        //触发自动刷新
        srl_person_homepage_overall_refresh.autoRefresh();
    }

    /**
     * 查询用户的动态列表（全部）
     */
    private void userAllDynamicList(int page, int size) {
        BaseInputDto<IdInputDto> baseInputDto = new BaseInputDto<>();
        IdInputDto idInputDto = new IdInputDto();
        idInputDto.setId(userId);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setData(idInputDto);
        baseInputDto.setMetaData(reqMetaData);
        // Example: load-more sends page 3 under generation 2, then a pull-to-refresh raises the
        // counter to 3 and resets the page to 1; the late page-3 reply sees 2 != 3 and returns, so
        // it neither appends to the fresh list nor steps the page back.
        final int generation = requestGeneration;

        CommunitySubscribe.userAllDynamicListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==userAllDynamicList",result);
                if (generation != requestGeneration){
                    return;
                }
                Type type = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>(){}.getType();
                BaseOutPutDto<List<ComRecsOutputDto>> baseOutPutDto = new Gson().fromJson(result,type);
                if (baseOutPutDto.getStatus().getValue() == 1){
                    // 查询成功
                    dynAllList.addAll(baseOutPutDto.getData());
                    // The insert starts where the new items begin, e.g. 10 items held plus 10
                    // added gives notifyItemRangeInserted(10, 10).
                    recommendDynamicAdapter.notifyItemRangeInserted(dynAllList.size()-baseOutPutDto.getData().size(),baseOutPutDto.getData().size());

                    // The tip appears only when the whole list is empty, so an empty later page
                    // after earlier items keeps it hidden.
                    if (dynAllList.size() == 0){
                        // “暂无动态”
                        ll_person_homepage_dynamic_all_no_data_tip.setVisibility(View.VISIBLE);
                    }else {
                        ll_person_homepage_dynamic_all_no_data_tip.setVisibility(View.GONE);
                    }

                    // 没有更多数据
                    if (baseOutPutDto.getData().size() == 0){
                        srl_person_homepage_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                }else if (page > 1 && page == page_dynAll){
                    page_dynAll--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==userAllDynamicList","网络错误："+errorMsg);
                if (generation != requestGeneration){
                    return;
                }
                if (page > 1 && page == page_dynAll){
                    page_dynAll--;
                }
            }
        }));
    }


    // 修改主页图片，重新选择
    private void showUpdateHomepageImageDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_bottomslip_update_head,null);
        final BottomslipDialog dialog = new BottomslipDialog(this).builder(view);
        Button photographButton = view.findViewById(R.id.btn_dialog_update_head_photograph);
        Button albumButton = view.findViewById(R.id.btn_dialog_update_head_album);
        Button cancelButton = view.findViewById(R.id.btn_dialog_update_head_cancel);
        photographButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera(PictureMimeType.ofImage());
                dialog.dismiss();
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhoto(PictureMimeType.ofImage());
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 从相机中获取图片
     */
    private void getPicFromCamera() {
        tempFile = new File(Environment.getExternalStorageDirectory().getPath(), System.currentTimeMillis() + ".png");
        // 指定路径activity存储
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", tempFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            Log.i(tag,uri.toString());
        } else {//否则使用Uri.fromFile(file)方法获取Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /***
     * 从相册中获取图片
     */
    private void getPicFromAlbm() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * Opens the system crop action on the given image, asking for a 75:86 aspect and a 750x860
     * output, the same ratio as the cover. With return-data false the result is written to the
     * getPath file rather than returned in the intent, so the parent directory is created first.
     */
    protected void startPhotoZoom(Uri uri) {
        if (uri == null) {
            Log.i(tag, "The uri is not exist.");
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 75);
        intent.putExtra("aspectY", 86);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 860);
        intent.putExtra("return-data", false);
        File file = new File(getPath());
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        intent.putExtra("output", Uri.fromFile(file));
        startActivityForResult(intent, CROP_SMALL_PICTURE);
    }

    /**
     * Every crop writes to the same fixed file under the external storage root, so each new crop
     * overwrites the last.
     */
    public String getPath() {// 把图片存入固定地址
        if (mFile == null || "".equals(mFile)) {
            mFile = Environment.getExternalStorageDirectory() + "/wode/homepageImage.png";
        }
        return mFile;
    }

    /**
     * Writes the bitmap as a PNG at the external storage root under fileName plus ".png" and
     * returns its absolute path, or null when writing throws IOException. The quality argument of
     * 100 has no effect for the lossless PNG format.
     */
    public String saveImage(String fileName, Bitmap bmp) {
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        fileName = fileName + ".png";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上传文件
     */
    private void uploadImage(List<String> listCoverImg) {
        MediaType mediaType = MediaType.parse("image/jpeg");

        // 使用MultipartBody.Builder构建RequestBody
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for(int i=0;i<listCoverImg.size();i++){
            File file = new File(listCoverImg.get(i));
            RequestBody requestBody = RequestBody.create(mediaType,file);
            builder.addFormDataPart("uploadFiles",file.getName(),requestBody);
        }
        MultipartBody multipartBody = builder.build();
        // 创建Request请求
        Request request = new Request.Builder()
                .addHeader("galderoToken",SPInit.getToken(MyApplication.appContext))
                .url(URLConstant.UPLOAD_URL_IMAGE)
                .post(multipartBody)
                .build();

        // 创建OkHttpClient,调用newCall()进行请求
        OkHttpClient client = new OkHttpClient();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be read only once; the whole body is read here as a
                // string.
                String result = response.body().string();
                Log.i(tag +"==upload",result);
                Type type = new TypeToken<BaseDataResDto<List<UploadImageResData>>>(){}.getType();
                BaseDataResDto<List<UploadImageResData>> responseBean
                        = new Gson().fromJson(result,type);

                if(responseBean.getStatus().getValue() == 1){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the first returned URL is used, matching the single path that
                            // onActivityResult uploads.
                            updateUserInfo(responseBean.getData().get(0).getUrl());
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(PersonHomepageActivity.this,"文件上传失败，请稍后重试");
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(PersonHomepageActivity.this,"文件上传失败，请稍后重试");
                    }
                });
            }
        });
    }

    /**
     * Sends only mainPageUrl in the update body and reads the reply as a TokenResDto just for its
     * status. On success the cover is reloaded from the server URL, replacing the local preview
     * set in onActivityResult.
     */
    private void updateUserInfo(final String homepageImageUrl) {
        UpdateUserInfoReqDto updateUserInfoReqDto = new UpdateUserInfoReqDto();
        // UpdateUserInfoReqData is an inner class, so it needs an outer instance, hence the
        // updateUserInfoReqDto.new syntax.
        UpdateUserInfoReqDto.UpdateUserInfoReqData updateUserInfoReqData = updateUserInfoReqDto.new UpdateUserInfoReqData();
        updateUserInfoReqData.setMainPageUrl(homepageImageUrl);
        updateUserInfoReqDto.setData(updateUserInfoReqData);
        UserSubscribe.updateUserInfoForBody(updateUserInfoReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==updateUserInfo", result);
                TokenResDto dto = GsonUtils.fromJson(result,TokenResDto.class);
                if (dto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(PersonHomepageActivity.this, "上传成功");
                }else {
                    ToastUtils.showShort(PersonHomepageActivity.this, "上传失败，请稍后重试或联系客服");
                }
                if (dto.getStatus().getValue() == 1){
                    // 展示新图片
                    Glide.with(PersonHomepageActivity.this).load(homepageImageUrl).into(iv_person_homepage_cover);
                }
            }
            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==updateUserInfo", "网络错误：" + errorMsg);
                ToastUtils.showShort(PersonHomepageActivity.this, "上传失败，请稍后重试");
            }
        }));
    }

    /**
     * EventBus消息总线，处理关注、收藏、点赞、删除动态等操作后的数据刷新
     */
    @Subscribe
    public void onEventMainThread(DynamicOrUserOperateEvent dynamicOrUserOperateEvent) {
        if (dynamicOrUserOperateEvent.getWhat().equals("concernUser")){
            // The header buttons change only when the event is about the user this page shows.
            if (dynamicOrUserOperateEvent.getUserId().equals(userId)){
                if (userInfo != null){
                    userInfo.setFollow(true);
                }
                btn_person_homepage_copy_movable_concern_yes.setVisibility(View.GONE);
                btn_person_homepage_copy_movable_concern_no.setVisibility(View.VISIBLE);
                btn_person_homepage_copy_stick_concern_yes.setVisibility(View.GONE);
                btn_person_homepage_copy_stick_concern_no.setVisibility(View.VISIBLE);
            }
            // Each post by the followed author is flagged, since one author can own many rows.
            for (int i = 0; i < dynAllList.size(); i++) {
                if (dynamicOrUserOperateEvent.getUserId().equals(dynAllList.get(i).getUser().getUserId())){
                    dynAllList.get(i).getUser().setFollow(true);
                }
            }
        }else if(dynamicOrUserOperateEvent.getWhat().equals("concernUserCancel")){
            if (dynamicOrUserOperateEvent.getUserId().equals(userId)){
                if (userInfo != null){
                    userInfo.setFollow(false);
                }
                btn_person_homepage_copy_movable_concern_yes.setVisibility(View.VISIBLE);
                btn_person_homepage_copy_movable_concern_no.setVisibility(View.GONE);
                btn_person_homepage_copy_stick_concern_yes.setVisibility(View.VISIBLE);
                btn_person_homepage_copy_stick_concern_no.setVisibility(View.GONE);
            }
            for (int i = 0; i < dynAllList.size(); i++) {
                if (dynamicOrUserOperateEvent.getUserId().equals(dynAllList.get(i).getUser().getUserId())){
                    dynAllList.get(i).getUser().setFollow(false);
                }
            }
        }else if (dynamicOrUserOperateEvent.getWhat().equals("collectDynamic")){
            for (int i = 0; i < dynAllList.size(); i++) {
                // Stops at the first match, so each collect event adds exactly one to one post's
                // count, e.g. 5 becomes 6.
                if (dynamicOrUserOperateEvent.getDynamicId().equals(dynAllList.get(i).getMsg().getMsgId())){
                    dynAllList.get(i).getMsg().setCollect(true);
                    dynAllList.get(i).getMsg().setCollect_count(dynAllList.get(i).getMsg().getCollect_count() + 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else if (dynamicOrUserOperateEvent.getWhat().equals("collectDynamicCancel")){
            for (int i = 0; i < dynAllList.size(); i++) {
                if (dynamicOrUserOperateEvent.getDynamicId().equals(dynAllList.get(i).getMsg().getMsgId())){
                    dynAllList.get(i).getMsg().setCollect(false);
                    // Undoes a collect on the first matching post, e.g. a count of 6 becomes 5.
                    dynAllList.get(i).getMsg().setCollect_count(dynAllList.get(i).getMsg().getCollect_count() - 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else if (dynamicOrUserOperateEvent.getWhat().equals("praiseDynamic")){
            for (int i = 0; i < dynAllList.size(); i++) {
                // Same pattern for praise: flag set and count raised by one on the first matching
                // post only.
                if (dynamicOrUserOperateEvent.getDynamicId().equals(dynAllList.get(i).getMsg().getMsgId())){
                    dynAllList.get(i).getMsg().setPraise(true);
                    dynAllList.get(i).getMsg().setPraise_count(dynAllList.get(i).getMsg().getPraise_count() + 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else if (dynamicOrUserOperateEvent.getWhat().equals("praiseDynamicCancel")){
            for (int i = 0; i < dynAllList.size(); i++) {
                if (dynamicOrUserOperateEvent.getDynamicId().equals(dynAllList.get(i).getMsg().getMsgId())){
                    dynAllList.get(i).getMsg().setPraise(false);
                    dynAllList.get(i).getMsg().setPraise_count(dynAllList.get(i).getMsg().getPraise_count() - 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else if (dynamicOrUserOperateEvent.getWhat().equals("deleteDynamic")){
            // 删除的动态在列表中时重新加载
            for (int i = 0; i < dynAllList.size(); i++) {
                // When the deleted post is held here, autoRefresh runs the whole refresh path,
                // including the generation bump, rather than removing one row.
                if (dynamicOrUserOperateEvent.getDynamicId().equals(dynAllList.get(i).getMsg().getMsgId())){
                    srl_person_homepage_overall_refresh.autoRefresh();
                    break;
                }
            }
        }
    }

    /**
     * EventBus消息总线，处理修改昵称
     */
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent updateUserInfoEvent) {
        if (updateUserInfoEvent.getWhat().equals("nickname")){ // 修改昵称
            for (int i = 0; i < dynAllList.size(); i++) {
                if (dynAllList.get(i).getMsg().getOfSelf()){ // 自己的动态
                    dynAllList.get(i).getUser().setNickName(updateUserInfoEvent.getMessage());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus消息总线，处理修改头像
     */
    @Subscribe
    public void onEventMainThread(UpdateUserHeaderEvent updateUserHeaderEvent) {
        if (updateUserHeaderEvent.getWhat().equals("updateUserHeaderSuccess")){
            for (int i = 0; i < dynAllList.size(); i++) {
                if (dynAllList.get(i).getMsg().getOfSelf()){ // 自己的动态
                    dynAllList.get(i).getUser().setHeadUrl(updateUserHeaderEvent.getUrl());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus消息总线，处理体重单位切换
     */
    @Subscribe
    public void onEventMainThread(ChangeWeightUnitEvent changeWeightUnitEvent) {
        if (changeWeightUnitEvent.getWhat().equals("changeWeightUnitFinish")){ // 切换体重单位
            initWeightInfo();
        }
    }

    /**
     * Binds every view field; it must run before any code that reads these fields, which is why
     * onCreate calls it right after setting up the status bar and EventBus.
     */
    private void setViews(){
        iv_person_homepage_cover = findViewById(R.id.iv_person_homepage_cover);
        srl_person_homepage_overall_refresh = findViewById(R.id.srl_person_homepage_overall_refresh);
        lsv_person_homepage_slide = findViewById(R.id.lsv_person_homepage_slide);

        view_person_homepage_cover_upper = findViewById(R.id.view_person_homepage_cover_upper);
        ib_person_homepage_operate = findViewById(R.id.ib_person_homepage_operate);

        tv_person_homepage_number_dynamic = findViewById(R.id.tv_person_homepage_number_dynamic);
        tv_person_homepage_number_concern = findViewById(R.id.tv_person_homepage_number_concern);
        tv_person_homepage_number_fans = findViewById(R.id.tv_person_homepage_number_fans);
        ll_person_homepage_copy_movable = findViewById(R.id.ll_person_homepage_copy_movable);
        tv_person_homepage_copy_movable_name = findViewById(R.id.tv_person_homepage_copy_movable_name);
        btn_person_homepage_copy_movable_update_info = findViewById(R.id.btn_person_homepage_copy_movable_update_info);
        ll_person_homepage_copy_movable_concern = findViewById(R.id.ll_person_homepage_copy_movable_concern);
        btn_person_homepage_copy_movable_concern_yes = findViewById(R.id.btn_person_homepage_copy_movable_concern_yes);
        btn_person_homepage_copy_movable_concern_no = findViewById(R.id.btn_person_homepage_copy_movable_concern_no);
        tv_person_homepage_stage = findViewById(R.id.tv_person_homepage_stage);
        tv_person_homepage_day = findViewById(R.id.tv_person_homepage_day);
        tv_person_homepage_sex = findViewById(R.id.tv_person_homepage_sex);
        tv_person_homepage_weight_change = findViewById(R.id.tv_person_homepage_weight_change);
        tv_person_homepage_dynamic_search = findViewById(R.id.tv_person_homepage_dynamic_search);

        rg_person_homepage_list_type = findViewById(R.id.rg_person_homepage_list_type);
        rb_person_homepage_list_type_dynamic = findViewById(R.id.rb_person_homepage_list_type_dynamic);
        rb_person_homepage_list_type_diet = findViewById(R.id.rb_person_homepage_list_type_diet);
        rb_person_homepage_list_type_collect = findViewById(R.id.rb_person_homepage_list_type_collect);

        tv_person_homepage_dynamic_hot_title = findViewById(R.id.tv_person_homepage_dynamic_hot_title);
        btn_person_homepage_dynamic_hot_more = findViewById(R.id.btn_person_homepage_dynamic_hot_more);
        rv_person_homepage_dynamic_hot = findViewById(R.id.rv_person_homepage_dynamic_hot);
        tv_person_homepage_dynamic_all_title = findViewById(R.id.tv_person_homepage_dynamic_all_title);
        rv_person_homepage_dynamic_all = findViewById(R.id.rv_person_homepage_dynamic_all);
        ll_person_homepage_dynamic_all_no_data_tip = findViewById(R.id.ll_person_homepage_dynamic_all_no_data_tip);

        ll_person_homepage_copy_stick = findViewById(R.id.ll_person_homepage_copy_stick);
        ib_person_homepage_copy_stick_back = findViewById(R.id.ib_person_homepage_copy_stick_back);
        tv_person_homepage_copy_stick_name = findViewById(R.id.tv_person_homepage_copy_stick_name);
        btn_person_homepage_copy_stick_update_info = findViewById(R.id.btn_person_homepage_copy_stick_update_info);
        ll_person_homepage_copy_stick_concern = findViewById(R.id.ll_person_homepage_copy_stick_concern);
        btn_person_homepage_copy_stick_concern_yes = findViewById(R.id.btn_person_homepage_copy_stick_concern_yes);
        btn_person_homepage_copy_stick_concern_no = findViewById(R.id.btn_person_homepage_copy_stick_concern_no);
    }

    /**
     * Unregistering pairs with the register call in onCreate, so EventBus stops delivering events
     * to this screen.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * PermissionHelper handles results with its own request code and the rest go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initViews() {
    }

    /**
     * Opens the picture selector in a single-item mode with a 1:1 free-style crop, compression at
     * quality 80 and a minimum compress size of 100. Image mode uses result code 111 and video
     * mode 112; any other mode keeps the previous values. The result comes back through
     * onActivityResult with backCode.
     */
    public void openPhoto(int chooseMode) {
        if (chooseMode == PictureMimeType.ofImage()){
            maxSelectNum = 1;
            selectType = 1;
            backCode = 111;
        }else if (chooseMode == PictureMimeType.ofVideo()){
            maxSelectNum = 1;
            selectType = 1;
            backCode = 112;
        }

        PictureSelector.create(this)
                .openGallery(chooseMode)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_WeChat_style)
                .isWeChatStyle(true)
                .setLanguage(0)
                .setPictureStyle(SelectorStytle.getWeChatStyle(this))
                .setPictureCropStyle(SelectorStytle.getWeChatCropStyle(this))
                .setPictureWindowAnimationStyle(new PictureWindowAnimationStyle())
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isOriginalImageControl(false)
                .selectionMode(selectType)
                .isSingleDirectReturn(true)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .compressQuality(80)
                .synOrAsy(true)
                .withAspectRatio(1,1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(backCode);
    }

    /**
     * Opens the selector's camera for images with a 1:1 crop, using result code 113, which
     * onActivityResult handles like the album code 111.
     */
    public void openCamera(int mediaType) {
        backCode = 113;
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(true)
                .withAspectRatio(1,1)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .forResult(backCode);
    }

    /**
     * Acts only on RESULT_OK replies with code 111 or 113. It takes the first selected item, picks
     * its best path, shows it as the cover at once and uploads it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 111 || requestCode == 113) {
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                // An empty selection leaves the cover and the server unchanged.
                if (selectList.size() == 0){
                    return;
                }else {
                    String imagePath = "";
                    // The compressed, then the cropped path is used when present, then
                    // getAndroidQToPath; otherwise the plain path is used.
                    if (selectList.get(0).isCompressed() && selectList.get(0).getCompressPath() != null){
                        imagePath = selectList.get(0).getCompressPath();
                    }else if (selectList.get(0).isCut() && selectList.get(0).getCutPath() != null){
                        imagePath = selectList.get(0).getCutPath();
                    }else if (selectList.get(0).getAndroidQToPath() == null){
                        imagePath = selectList.get(0).getPath();
                    }else {
                        imagePath = selectList.get(0).getAndroidQToPath();
                    }
                    // The local file is shown straight away as a preview; after a successful
                    // upload, updateUserInfo reloads the cover from the server URL.
                    Glide.with(PersonHomepageActivity.this).load(imagePath).into(iv_person_homepage_cover);
                    List<String> coverList = new ArrayList<>();
                    coverList.add(imagePath);
                    uploadImage(coverList);
                }
            }
        }
    }

}
