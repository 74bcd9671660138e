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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lc.galdero.R;
import com.lc.galdero.activity.ActivityWebActivity;
import com.lc.galdero.activity.ArticleDetailsActivity;
import com.lc.galdero.activity.CampChatActivity;
import com.lc.galdero.activity.CommunitySearchActivity;
import com.lc.galdero.activity.CookbookDetailsActivity;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.activity.MaterialDetailsActivity;
import com.lc.galdero.activity.MiddleActivity;
import com.lc.galdero.activity.MyWalletTicketActivity;
import com.lc.galdero.activity.OpinionFeedbackActivity;
import com.lc.galdero.activity.PublishDynamicActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.adapter.FixFragmentPagerAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.ActivityInfoBean;
import com.lc.galdero.bean.JoinCampBean;
import com.lc.galdero.customView.CeilingLayout;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.customView.FullScreenDialog;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter2;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader2;
import com.lc.galdero.dialog.DialogMain;
import com.lc.galdero.dialog.NormalActivityDialog;
import com.lc.galdero.entity.QueryBuoyPopupEntity;
import com.lc.galdero.entity.QueryUserVentEntity;
import com.lc.galdero.eventbus.MainCommunityPageChangeEvent;
import com.lc.galdero.eventbus.MainCommunitySmartRefreshBack;
import com.lc.galdero.eventbus.MainCommunitySmartRefreshEvent;
import com.lc.galdero.eventbus.MainNavigationButtonClickEvent;
import com.lc.galdero.eventbus.MainShowPageEvent;
import com.lc.galdero.eventbus.MessageActivityDialog;
import com.lc.galdero.eventbus.MessageBottomDialog;
import com.lc.galdero.eventbus.MessageScrollEnd;
import com.lc.galdero.eventbus.MessageScrollStart;
import com.lc.galdero.eventbus.NetChangeEvent;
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
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.common.BannerImgsResData;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CirculatePagerAdapter;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.JsonUtils;
import com.lc.galdero.util.NetworkStatus;
import com.lc.galdero.util.ToastUtils;
import com.lc.galdero.util.ViewWrapper;
import com.galdero.common.sp.SPInit;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * A single fragment owns the outer refresh layout, the tab pager and the guide overlay, while the
 * two child fragments own their own lists; all coordination between them goes through EventBus
 * events and a few public fields read across fragments.
 */
public class MainCommunityFragment extends BaseFragment {

    /**
     * Prefix for the log tags written when a network request fails.
     */
    private String tag = "MainCommunityFragment";

    /**
     * Public, and the only refresh layout on this screen; its refresh animation is ended by the
     * MainCommunitySmartRefreshBack handler, not by the refresh listener that starts it.
     */
    public SmartRefreshLayout srl_commun_overall_refresh;

    /**
     * Header view that the second guide page highlights; its window position and height also size
     * that page's mask.
     */
    LinearLayout llHead2;
    private LinearLayout ll_main_community;                         // 此页面（包括广告栏）
    private ImageButton ib_search;                                  // 社区搜索图标
    private LinearLayout ll_commun_module_title_movable;            // 连续滑动模块标题父布局
    private LinearLayout ll_commun_module_title_movable_quality;    // 优品推荐标题
    private TextView tv_commun_module_title_movable_quality_name;
    private ImageView iv_commun_module_title_movable_quality_marker;
    private LinearLayout ll_commun_module_title_movable_concern;    // 我的关注标题
    private TextView tv_commun_module_title_movable_concern_name;
    private ImageView iv_commun_module_title_movable_concern_marker;
    private ViewPager vp_commun_module;                             // 连续滑动分类模块切换器
    private LinearLayout ll_commun_module_title_stick;              // 连续滑动分类模块吸附标题父布局
    private LinearLayout ll_commun_module_title_stick_quality;      // 优品推荐吸附标题
    private TextView tv_commun_module_title_stick_quality_name;
    private ImageView iv_commun_module_title_stick_quality_marker;
    private LinearLayout ll_commun_module_title_stick_concern;      // 我的关注吸附标题
    private TextView tv_commun_module_title_stick_concern_name;
    private ImageView iv_commun_module_title_stick_concern_marker;

    private LinearLayout ll_commun_publish_open_parent;                // 发布动态唤出组件父布局
    private ImageButton ib_commun_publish_open;                     // 发布动态唤出按钮

    private FrameLayout fl_bottom_dialog_firstPage;
    private TextView tv_title1_bottom_dialog_firstPage;
    private TextView tv_title2_bottom_dialog_firstPage;
    private ImageView img_close_dialog_bottom_firstPage;
    private TextView tv_go_tucao_firstPage;

    /**
     * Source list for the ad dots and ad image views; setAdsImage reads its first and last entries
     * directly, so it must hold at least one item before that method runs.
     */
    private List<BannerImgsResData> adImageList;                    // 广告图片列表
    private LinearLayout ll_commun_ads_marker_parent;               // 广告图片切换标记的父布局
    private ViewPager vp_commun_ads;                                // 广告图片切换器
    private CirculatePagerAdapter mCirculatePagerAdapter;           // 广告图片适配器
    /**
     * Built by initAdsImageView with two more slots than there are ads; slot 0 and the last slot
     * are the wrap-around copies.
     */
    private List<ImageView> mImageViewList;
    /**
     * Set in setAdsImage to the full view count; for example, 3 ads give 5.
     */
    private int adsSize = 0;                                        // 广告ImageView总数（含首尾补位的两张）

    private FixFragmentPagerAdapter fixFragmentPagerAdapter;        // 分类模块ViewPager适配器
    private int currentIndex = 0;                                   // 当前ViewPager索引
    /**
     * Cleared and refilled in initViewPager so that index 0 is always the recommend page and index
     * 1 the concern page; these same indices are the keys of haveMoreMap and the index carried by
     * the refresh and page-change events.
     */
    private List<Fragment> mListFragment = new ArrayList<>();       // ViewPager对应的数据源

    /**
     * Both child fragments are created together the first time initViewPager sees them as null,
     * and the same instances are reused if the view is created again; showMask reaches into the
     * recommend fragment's public views directly.
     */
    private CommunityRecommendFragment communityRecommendFragment;  // 优品推荐
    private CommunityConcernFragment communityConcernFragment;      // 我的关注

    /**
     * The first image and close pair shows buoy 0, the second pair shows buoy 1; getPopup sets
     * their visibility from the buoy count.
     */
    private ImageView img_activity_small_shequ;
    private ImageView img_activity_small_shequ1;
    private ImageView img_close_activity_small_shequ;
    private ImageView img_close_activity_small_shequ1;

    private CeilingLayout ceilingLayout;
    private PagerAdapter mPagerAdapter;
    /**
     * Starts true because the publish button starts shown; ScrollStart and ScrollEnd flip it so
     * each hide or show animation runs once per change, not once per event.
     */
    private boolean publishIsShow = true;                           // 下滑滚动时隐藏发布动态组件
    private boolean getAdImageList_finish = false;

    /**
     * Per-page flag that decides whether the footer may still load more. Keys 0 and 1 are seeded
     * true in onViewCreated, and initListHaveMore unboxes the looked-up value, so a page index
     * with no entry would throw a NullPointerException there.
     */
    public Map<Integer, Boolean> haveMoreMap = new HashMap<>();

    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Created on first use and reused; its arguments are set again before every show.
     */
    private NormalActivityDialog normalActivityDialog;

    /**
     * State for mHandler's scroll-settle check: scrollYY2 holds the latest scroll position,
     * scrollYY the value seen at the previous tick, start marks a check in progress, and isTop
     * suppresses the end event when the page is at the top.
     */
    boolean isTop = false;
    boolean start = false;
    int scrollYY = 0;
    int scrollYY2 = 0;

    // 滚动位置不再变化时结束检测，不在顶部则发送滚动结束事件
    Handler mHandler = new Handler() {

        // Runs as a 300 ms polling loop on message 0. For example, with scrollYY 100 and scrollYY2
        // 240 the positions differ, so the next tick is scheduled and 240 is copied; if the next
        // tick still sees 240 the two match, the loop stops and, unless isTop is set, a
        // MessageScrollEnd is posted.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (scrollYY != scrollYY2) {
                    // The next tick is queued before the copy so that it compares against the
                    // position sampled now, not against a value that is already stale.
                    mHandler.sendEmptyMessageDelayed(0, 300);
                    scrollYY = scrollYY2;
                } else {
                    start = false;
                    // Removing any other queued 0 messages makes sure that one settled check ends
                    // the loop, even if several ticks were posted.
                    mHandler.removeMessages(0);
                    if (!isTop) {
                        MessageScrollEnd messageScrollEnd = new MessageScrollEnd();
                        EventBus.getDefault().post(messageScrollEnd);
                    }
                }
            }
        }
    };

    /**
     * Registering here, not in onViewCreated, lets the subscriber methods receive events for the
     * whole fragment lifetime; the matching unregister is in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);
    }

    /**
     * Inflates the same layout that getLayoutRes reports, without attaching it, as the fragment
     * framework requires.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_community, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come first: every later setup call dereferences the fields that setViews assigns.
        setViews(view);

        // Both pages start as having more data, so the footer allows load-more and
        // initListHaveMore always finds an entry for either page.
        haveMoreMap.put(0, true);
        haveMoreMap.put(1, true);

        // The pager must exist before the refresh listeners, which read its current item when they
        // fire.
        initViewPager();

        initOverallRefresh();

        setListeners();

        showMaskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 0);

        // Tells MessageBottomDialog subscribers that position 1 is showing; setUserVisibleHint
        // posts the same event each time the tab becomes visible.
        MessageBottomDialog messageBottomDialog = new MessageBottomDialog();
        messageBottomDialog.setPostion(1);
        EventBus.getDefault().post(messageBottomDialog);
    }

    /**
     * The pager calls this whenever visibility changes, possibly before the fragment is attached,
     * so the method returns early when the tab is hidden or there is no context yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (!isVisibleToUser || getContext() == null) {
            return;
        }

        // While the SPInit flag is false the guide has not been completed: the activity-wide cover
        // is shown and showMask is queued. Otherwise the popups load at once. The guide's
        // onRemoved callback sets the flag and calls getPopup, so on a first visit the popups load
        // only after the guide closes.
        if (!SPInit.getIsShowMaskCommunity(getContext())) {
            ((MainActivity) getActivity()).view_main_cover.setVisibility(View.VISIBLE);
            showMaskHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_WHAT, 0);
        } else {
            getPopup();
        }

        MessageBottomDialog messageBottomDialog = new MessageBottomDialog();
        messageBottomDialog.setPostion(1);
        EventBus.getDefault().post(messageBottomDialog);

    }

    /**
     * Sends two independent requests with the same input value 2. Their results can arrive in
     * either order and each updates only its own views: the first drives the bottom feedback card,
     * the second the popup dialog and the buoys.
     */
    private void getPopup() {
        BaseInputDto<Integer> personDto = new BaseInputDto<>();
        personDto.setData(2);
        ComMessageSubscribe.queryUserVent(personDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A response with null data hides the card, so a stale card from an earlier visit
                // does not stay on screen.
                QueryUserVentEntity queryUserVentEntity = JsonUtils.stringToObject(result, QueryUserVentEntity.class);
                if (queryUserVentEntity.getData() != null) {
                    fl_bottom_dialog_firstPage.setVisibility(View.VISIBLE);
                    tv_title1_bottom_dialog_firstPage.setText(queryUserVentEntity.getData().getTitle());
                    tv_title2_bottom_dialog_firstPage.setText(queryUserVentEntity.getData().getIntroduce());
                    // Click listeners are attached again on each successful response, which
                    // replaces the previous ones on the same views.
                    img_close_dialog_bottom_firstPage.setOnClickListener(new OnOneClickListener() {
                        @Override
                        protected void onOneClickListener(View view) {
                            fl_bottom_dialog_firstPage.setVisibility(View.GONE);
                        }
                    });
                    tv_go_tucao_firstPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Opens the feedback screen and hides the card in the same tap, so the
                            // card is not showing when the user comes back.
                            Intent intent = new Intent(getContext(), OpinionFeedbackActivity.class);
                            startActivity(intent);
                            fl_bottom_dialog_firstPage.setVisibility(View.GONE);
                        }
                    });

                } else {
                    fl_bottom_dialog_firstPage.setVisibility(View.GONE);
                }
                Log.e("JZVD", "onSuccess: " + queryUserVentEntity.toString());
            }

            @Override
            public void onFault(String errorMsg) {
                // A failed request also hides the card, which matches the null-data case.
                fl_bottom_dialog_firstPage.setVisibility(View.GONE);
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
        ComMessageSubscribe.queryBuoyPopup(personDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                QueryBuoyPopupEntity queryBuoyPopupEntity = JsonUtils.stringToObject(result, QueryBuoyPopupEntity.class);
                // The popup dialog and the buoys are checked separately, so a response may show
                // either one, both or neither.
                if (queryBuoyPopupEntity.getData() != null && queryBuoyPopupEntity.getData().getPopup() != null) {
                    DialogMain.showdialog(getActivity(), queryBuoyPopupEntity);

                }
                if (queryBuoyPopupEntity.getData() != null && queryBuoyPopupEntity.getData().getBuoys() != null) {
                    // Only counts 1 and 2 are handled. An empty list, or one with more than two
                    // buoys, matches no case and leaves all four views as they were, while a null
                    // list falls to the else branch and hides them.
                    switch (queryBuoyPopupEntity.getData().getBuoys().size()) {
                        case 1:
                            // Images load through Glide bound to this fragment's context; in the
                            // one-buoy case the second image and close button are hidden so an
                            // earlier two-buoy result does not linger.
                            Glide.with(getContext()).load(queryBuoyPopupEntity.getData().getBuoys().get(0).getImg()).into(img_activity_small_shequ);
                            img_activity_small_shequ.setVisibility(View.VISIBLE);
                            img_activity_small_shequ1.setVisibility(View.GONE);
                            img_close_activity_small_shequ.setVisibility(View.VISIBLE);
                            img_close_activity_small_shequ1.setVisibility(View.GONE);

                            img_activity_small_shequ.setOnClickListener(new OnOneClickListener() {
                                @Override
                                protected void onOneClickListener(View view) {
                                    // A tap navigates only when the buoy has a non-empty link; the
                                    // buoy type string picks the destination in interActivity, so
                                    // that type must be non-null for any buoy with a link.
                                    if (!TextUtils.isEmpty(queryBuoyPopupEntity.getData().getBuoys().get(0).getLink())) {
                                        String link = queryBuoyPopupEntity.getData().getBuoys().get(0).getLink();
                                        String type = queryBuoyPopupEntity.getData().getBuoys().get(0).getBuoyType();
                                        interActivity(getContext(), type, link);
                                    }
                                }
                            });
                            break;
                        case 2:
                            Glide.with(getContext()).load(queryBuoyPopupEntity.getData().getBuoys().get(0).getImg()).into(img_activity_small_shequ);
                            Glide.with(getContext()).load(queryBuoyPopupEntity.getData().getBuoys().get(1).getImg()).into(img_activity_small_shequ1);

                            img_activity_small_shequ.setVisibility(View.VISIBLE);
                            img_activity_small_shequ1.setVisibility(View.VISIBLE);
                            img_close_activity_small_shequ.setVisibility(View.VISIBLE);
                            img_close_activity_small_shequ1.setVisibility(View.VISIBLE);

                            img_activity_small_shequ.setOnClickListener(new OnOneClickListener() {
                                @Override
                                protected void onOneClickListener(View view) {
                                    if (!TextUtils.isEmpty(queryBuoyPopupEntity.getData().getBuoys().get(0).getLink())) {
                                        String link = queryBuoyPopupEntity.getData().getBuoys().get(0).getLink();
                                        String type = queryBuoyPopupEntity.getData().getBuoys().get(0).getBuoyType();
                                        interActivity(getContext(), type, link);
                                    }
                                }
                            });
                            img_activity_small_shequ1.setOnClickListener(new OnOneClickListener() {
                                @Override
                                protected void onOneClickListener(View view) {
                                    if (!TextUtils.isEmpty(queryBuoyPopupEntity.getData().getBuoys().get(1).getLink())) {
                                        String link = queryBuoyPopupEntity.getData().getBuoys().get(1).getLink();
                                        String type = queryBuoyPopupEntity.getData().getBuoys().get(1).getBuoyType();
                                        interActivity(getContext(), type, link);
                                    }
                                }
                            });
                            break;
                    }
                } else {
                    // Null data or a null buoy list hides both buoys and both close buttons.
                    img_activity_small_shequ.setVisibility(View.GONE);
                    img_activity_small_shequ1.setVisibility(View.GONE);
                    img_close_activity_small_shequ.setVisibility(View.GONE);
                    img_close_activity_small_shequ1.setVisibility(View.GONE);
                }
                Log.e("JZVD", "onSuccess: " + queryBuoyPopupEntity.toString());
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the buoy views keep whatever state they had.
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Maps a type code string to a destination: 1 article, 2 dynamic, 3 goods, 4 cookbook and 8
     * material each receive the link as their id extra; 5 opens the wallet ticket screen and
     * ignores the link; 6 is a web link; 7 and any unknown code do nothing. Every intent carries
     * isToMain true. The type must be non-null, because equals is called on it.
     */
    public void interActivity(Context context, String type, String link) {
        if (type.equals("1")) {
            Intent intent = new Intent(context, ArticleDetailsActivity.class).putExtra("articleId", link).putExtra("isToMain", true);
            startActivity(intent);
        } else if (type.equals("2")) {
            Intent intent = new Intent(context, DynamicDetailsActivity.class).putExtra("dynamicId", link).putExtra("oriSite", "usual").putExtra("isToMain", true);
            startActivity(intent);
        } else if (type.equals("3")) {
            Intent intent = new Intent(context, GoodsDetailsActivity.class).putExtra("goodsId", link).putExtra("isToMain", true);
            startActivity(intent);
        } else if (type.equals("4")) {
            Intent intent = new Intent(context, CookbookDetailsActivity.class).putExtra("cookbookId", link).putExtra("isToMain", true);
            startActivity(intent);
        } else if (type.equals("5")) {
            Intent intent = new Intent(context, MyWalletTicketActivity.class).putExtra("isToMain", true);
            startActivity(intent);
        } else if (type.equals("6")) {
            // Picks a camp type from the page name in the link. Order matters only in reading: a
            // link containing index1.html does not contain index.html, so each name maps to
            // exactly one value. For example, a link ending in index2.html gives 3 and goes to
            // confrimJoinCamp(3); a link with none of the three names stays 0 and opens in
            // UsualWebActivity under the splashUrl extra.
            int mType = 0;
            if (link.contains("index.html")) {
                mType = 1;
            } else if (link.contains("index1.html")) {
                mType = 2;
            } else if (link.contains("index2.html")) {
                mType = 3;
            }
            if (mType != 0) {
                confrimJoinCamp(mType);
            } else {
                Intent intent = new Intent(context, UsualWebActivity.class).putExtra("splashUrl", link).putExtra("isToMain", true);
                startActivity(intent);
            }
        } else if (type.equals("7")) {
            // 类型7不跳转
        } else if (type.equals("8")) {
            Intent intent = new Intent(context, MaterialDetailsActivity.class).putExtra("materialId", link).putExtra("isToMain", true);
            startActivity(intent);
        }

    }

    /**
     * Shows a progress indicator, sends the camp type, and on a SUCCESS status opens
     * CampChatActivity with the group id, group name, chat credentials, chat type 2, the camp type
     * and isFirstIn true. Any other status closes the progress with no message, and the status
     * must be non-null for the equals check.
     */
    private void confrimJoinCamp(int mType) {
        showProgress("进入中...");
        BaseInputDto<Integer> personDto = new BaseInputDto<>();
        personDto.setData(mType);
        ComMessageSubscribe.addUserSlimPlanNew(personDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // The progress is hidden on both success and failure before anything else, so it
                // cannot stay up after the request ends.
                hideProgress();
                JoinCampBean bean = new Gson().fromJson(result, JoinCampBean.class);
                if (bean.getStatus().equals("SUCCESS")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("conversationId", bean.getData().getGroupId());
                    bundle.putString("title", bean.getData().getGroupName());
                    bundle.putString("username", bean.getData().getUsername());
                    bundle.putString("password", bean.getData().getPassword());
                    bundle.putInt("chatType", 2);
                    bundle.putInt("type", mType);
                    bundle.putBoolean("isFirstIn", true);
                    startActivity(new Intent(getContext(), CampChatActivity.class).putExtras(bundle));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i("==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Wires the buoy close buttons, search, the four title tabs and the publish button; a close
     * button hides only its own buoy and close icon, leaving the other buoy alone.
     */
    private void setListeners() {

        img_close_activity_small_shequ.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                img_close_activity_small_shequ.setVisibility(View.GONE);
                img_activity_small_shequ.setVisibility(View.GONE);
            }
        });
        img_close_activity_small_shequ1.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View view) {
                img_close_activity_small_shequ1.setVisibility(View.GONE);
                img_activity_small_shequ1.setVisibility(View.GONE);
            }
        });
        // 社区搜索点击事件
        ib_search.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent intent = new Intent(getActivity(), CommunitySearchActivity.class);
                        startActivity(intent);
                    }
                });

        // 优品推荐标题点击事件
        ll_commun_module_title_movable_quality.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // setCurrentItem fires onPageSelected, which updates both title rows, the
                        // footer state and the page-change event, so the title clicks need nothing
                        // more than this call.
                        vp_commun_module.setCurrentItem(0);
                    }
                });

        // 我的关注标题的点击事件
        ll_commun_module_title_movable_concern.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vp_commun_module.setCurrentItem(1);
                    }
                });

        // 优品推荐标题点击事件
        ll_commun_module_title_stick_quality.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The sticky row maps to the same indices as the movable row, so a tap on
                        // either gives identical results.
                        vp_commun_module.setCurrentItem(0);
                    }
                });
        // 我的关注标题的点击事件
        ll_commun_module_title_stick_concern.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vp_commun_module.setCurrentItem(1);
                    }
                });
        // 发布动态图标按钮点击事件
        ib_commun_publish_open.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 隐藏唤出按钮并显示发布动态弹窗，弹窗关闭后再显示唤出按钮
                        ib_commun_publish_open.setVisibility(View.GONE);
                        showPublishDynamicDialog();
                    }
                });
    }

    /**
     * 初始化上下拉更新组件
     */
    private void initOverallRefresh() {
        // 下拉刷新头部
        srl_commun_overall_refresh.setRefreshHeader(new CustomHeader2(getActivity()));
        // The header is replaced before its height is set, so the height applies to the custom
        // header.
        srl_commun_overall_refresh.setHeaderHeight(60);

        // 上拉加载更多底部
        srl_commun_overall_refresh.setRefreshFooter(new CustomFooter2(getActivity()));
        srl_commun_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
                                                            @Override
                                                            public void onRefresh(RefreshLayout refreshLayout) {
                                                                Log.i("CustomFooter", "Activity===onRefresh");
                                                                // Posting with zero delay runs the work on a later
                                                                // turn of the main loop, after SmartRefreshLayout
                                                                // returns from this callback. The refresh is not
                                                                // finished here; it stays open until a
                                                                // MainCommunitySmartRefreshBack event arrives.
                                                                refreshLayout.getLayout().postDelayed(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // The current page's flag is reset before
                                                                        // initListHaveMore runs, so a pull-to-refresh
                                                                        // re-enables load-more. For example, if page 1 was
                                                                        // false (exhausted), it becomes true and the footer
                                                                        // is told setNoMoreData(false).
                                                                        haveMoreMap.put(vp_commun_module.getCurrentItem(), true);

                                                                        initListHaveMore();

                                                                        MainCommunitySmartRefreshEvent event = new MainCommunitySmartRefreshEvent();
                                                                        event.setWhat("onRefresh");
                                                                        // Only the refresh event sets frefresh to true; the
                                                                        // load-more event leaves it unset, and both name the
                                                                        // action through setWhat.
                                                                        event.setFrefresh(true);
                                                                        event.setCurPage(vp_commun_module.getCurrentItem());
                                                                        EventBus.getDefault().post(event);
                                                                    }
                                                                }, 0);
                                                            }
                                                        }
        );
        // The load-more event carries only the action name and the current page index; nothing in
        // this fragment finishes the load-more animation.
        srl_commun_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
                                                             @Override
                                                             public void onLoadMore(RefreshLayout refreshLayout) {
                                                                 refreshLayout.getLayout().postDelayed(new Runnable() {
                                                                     @Override
                                                                     public void run() {
                                                                         MainCommunitySmartRefreshEvent event = new MainCommunitySmartRefreshEvent();
                                                                         event.setWhat("onLoadMore");
                                                                         event.setCurPage(vp_commun_module.getCurrentItem());
                                                                         EventBus.getDefault().post(event);
                                                                     }
                                                                 }, 0);
                                                             }
                                                         }
        );
    }

    /**
     * Switches the footer into no-more-data mode, or turns load-more back on, to match the current
     * page. The current ViewPager item must have an entry in haveMoreMap.
     */
    public void initListHaveMore() {
        // Runs after a refresh and after every page change, so the footer reflects the page now
        // shown. For example, switching to a page whose flag is false marks the footer as having
        // no more data, and switching back to a page whose flag is true clears that mark.
        if (!haveMoreMap.get(vp_commun_module.getCurrentItem())) {
            srl_commun_overall_refresh.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
        } else {
            srl_commun_overall_refresh.setNoMoreData(false);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        // The fragments are created only when missing, so a recreated view reuses the same child
        // instances and their state.
        if (communityRecommendFragment == null) {
            communityRecommendFragment = new CommunityRecommendFragment();
            communityConcernFragment = new CommunityConcernFragment();
        }

        // Clearing first keeps the list at exactly two entries, even when this runs again for a
        // recreated view.
        mListFragment.clear();
        mListFragment.add(communityRecommendFragment);
        mListFragment.add(communityConcernFragment);
        /** 创建ViewPager适配器 */
        fixFragmentPagerAdapter = new FixFragmentPagerAdapter(getChildFragmentManager(), mListFragment);

        vp_commun_module.setAdapter(fixFragmentPagerAdapter);

        // 根据ViewPager的页面滑动改变对应的各标题的状态
        vp_commun_module.addOnPageChangeListener(
                new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Only two pages exist, so these cases cover every position the pager can
                        // report.
                        switch (position) {
                            case 0:
                                initModuleTitleCheckedState(0);
                                break;
                            case 1:
                                initModuleTitleCheckedState(1);
                                break;
                        }

                        // The footer flag is per page, so it is refreshed on every switch before
                        // the other fragments are told about the new page.
                        initListHaveMore();

                        // Subscribers receive the new page index through this event, under the
                        // action name set by setWhat.
                        MainCommunityPageChangeEvent event = new MainCommunityPageChangeEvent();
                        event.setWhat("mainCommunityPageChange");
                        event.setIndex(position);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
    }

    /**
     * 设置分类模块标题选中/未选效果
     *
     * @param index 分类索引，0表示优品推荐，1表示我的关注
     */
    private void initModuleTitleCheckedState(int index) {
        // 判断当前需要设置选中哪个分类名称
        switch (index) {
            //优品推荐
            case 0:
                // Both the movable and sticky rows get the same state, so whichever row is on
                // screen shows the same selected tab: the selected name gets the checked style and
                // a visible marker, and the other gets the unchecked style with its marker
                // INVISIBLE (still taking up space).
                tv_commun_module_title_movable_quality_name.setTextAppearance(getActivity(), R.style.text_style_module_checked_yes);
                iv_commun_module_title_movable_quality_marker.setVisibility(View.VISIBLE);
                tv_commun_module_title_movable_concern_name.setTextAppearance(getActivity(), R.style.text_style_module_checked_no);
                iv_commun_module_title_movable_concern_marker.setVisibility(View.INVISIBLE);
                tv_commun_module_title_stick_quality_name.setTextAppearance(getActivity(), R.style.text_style_module_checked_yes);
                iv_commun_module_title_stick_quality_marker.setVisibility(View.VISIBLE);
                tv_commun_module_title_stick_concern_name.setTextAppearance(getActivity(), R.style.text_style_module_checked_no);
                iv_commun_module_title_stick_concern_marker.setVisibility(View.INVISIBLE);
                break;

            //我的关注
            case 1:
                tv_commun_module_title_movable_quality_name.setTextAppearance(getActivity(), R.style.text_style_module_checked_no);
                iv_commun_module_title_movable_quality_marker.setVisibility(View.INVISIBLE);
                tv_commun_module_title_movable_concern_name.setTextAppearance(getActivity(), R.style.text_style_module_checked_yes);
                iv_commun_module_title_movable_concern_marker.setVisibility(View.VISIBLE);
                tv_commun_module_title_stick_quality_name.setTextAppearance(getActivity(), R.style.text_style_module_checked_no);
                iv_commun_module_title_stick_quality_marker.setVisibility(View.INVISIBLE);
                tv_commun_module_title_stick_concern_name.setTextAppearance(getActivity(), R.style.text_style_module_checked_yes);
                iv_commun_module_title_stick_concern_marker.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 初始化广告图片指示器
     */
    private void initAdMarkers() {
        // Builds one dot per ad, with the first dot checked; old dots are removed first so that
        // repeated calls do not pile up.
        ll_commun_ads_marker_parent.removeAllViews();
        // 创建点标记
        for (int i = 0; i < adImageList.size(); i++) {
            LinearLayout linearLayout =
                    (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.slip_banner_strip, null).findViewById(R.id.ll_banner_strip_bg);
            // 获得指示器图标，从原父布局中移除后单独添加
            ImageView imageView = linearLayout.findViewById(R.id.iv_banner_strip);
            // The image must leave its inflated parent before addView, because Android throws an
            // IllegalStateException when adding a view that already has a parent.
            linearLayout.removeView(imageView);
            // 判断当前需要设置选中还是未选
            if (i == 0) {
                // 选中
                imageView.setImageResource(R.drawable.bg_marker_mjsc_top_ads_checked);
            } else {
                // 未选
                imageView.setImageResource(R.drawable.bg_marker_mjsc_top_ads_unchecked);
            }
            // 添加进布局
            ll_commun_ads_marker_parent.addView(imageView);
        }
    }

    /**
     * 初始化广告图片的ImageView
     */
    public void initAdsImageView() {
        // Creates ads + 2 rounded image views for a wrap-around pager. For example, 3 ads give 5
        // views: view 0 later shows the last ad, views 1 to 3 show ads 0 to 2, and view 4 shows
        // the first ad.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // 首尾各多加一张，用于循环显示
        int length = adImageList.size() + 2;

        mImageViewList = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            CustomCornerImageView customRoundImageView = new CustomCornerImageView(getActivity());
            customRoundImageView.setLayoutParams(params);
            customRoundImageView.setDefaultRadius(10);
            customRoundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP); // 设置图片显示形式，显示中心
            mImageViewList.add(customRoundImageView);
        }

        // Images are assigned right after creation, with the padded count passed along.
        setAdsImage(length);
    }

    /**
     * 设置广告图片的ImageView图片
     */
    public void setAdsImage(int length) {
        // Loads ad i into view i + 1 for every real ad, then fills the two padding views. With
        // length 5 the loop handles i = 0, 1, 2 into views 1, 2, 3, then view 0 gets ad 2 and view
        // 4 gets ad 0.
        adsSize = length;

        // 下标0和length-1这样设置len-2个图片，下标1到length-2的下标-1与之对应
        // 由于前面创建时还生成了后面两张图片用来显示头尾，所以这里下标起始需要相应地加1
        for (int i = 0; i < length; i++) {
            // 只处理实际广告图片对应的位置
            if (i < length - 2) {
                Glide.with(getActivity()).load(adImageList.get(i).getUrl()).into(mImageViewList.get(i + 1));
                // Captured per ad so that each click listener opens its own target.
                String routeUrl = adImageList.get(i).getWebUrl();
                mImageViewList.get(i + 1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A route containing /page is treated as a goods link whose id is
                        // everything after the first equals sign; for example, a route ending in
                        // ?id=42 gives 42. With no equals sign indexOf returns -1, so substring(0)
                        // passes the whole route. Any other route opens in UsualWebActivity under
                        // the url extra.
                        if (routeUrl.indexOf("/page") != -1) {
                            String goodsId = routeUrl.substring(routeUrl.indexOf("=") + 1);
                            Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);

                            intent.putExtra("goodsId", goodsId);
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(getActivity(), UsualWebActivity.class);
                            intent.putExtra("url", routeUrl);
                            startActivity(intent);
                        }

                    }
                });
            }
        }
        // The padding views are loaded outside the loop: the first holds the last ad and the last
        // holds the first, so swiping past either end shows the matching neighbour.
        Glide.with(getActivity()).load(adImageList.get(adImageList.size() - 1).getUrl()).into(mImageViewList.get(0));
        Glide.with(getActivity()).load(adImageList.get(0).getUrl()).into(mImageViewList.get(length - 1));
    }

    /**
     * 设置广告图片点标记选中还是未选
     */
    private void setCheckedAdMarker(int position) {
        // Resets every dot to unchecked, then checks the one at position. Position is a dot index
        // from 0 to the dot count minus 1, not a pager index that includes padding; any other
        // value makes getChildAt return null.
        for (int i = 0; i < ll_commun_ads_marker_parent.getChildCount(); i++) {
            ImageView imageView = (ImageView) ll_commun_ads_marker_parent.getChildAt(i);
            // 设置未选
            imageView.setImageResource(R.drawable.bg_marker_mjsc_top_ads_unchecked);
        }
        // 设置选中
        ImageView ll_banner_strip_bg = (ImageView) ll_commun_ads_marker_parent.getChildAt(position);

        ll_banner_strip_bg.setImageResource(R.drawable.bg_marker_mjsc_top_ads_checked);
    }


    /**
     * Grows the publish container's width from 0 to 65 dp over 300 ms. It is skipped while the
     * guide is showing, so scroll events during the guide do not resize the enlarged guide
     * button's container.
     */
    private void showPublishButton() {
        if (isGuide) {
            return;
        }

        // ObjectAnimator drives the width property through a setter on the ViewWrapper, because it
        // needs an object that exposes that property.
        ObjectAnimator translationAnim = ObjectAnimator.ofInt(new ViewWrapper(ll_commun_publish_open_parent), "width", 0, DensityUtils.dp2px(getActivity(), 65f));
        translationAnim.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationAnim);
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

    /**
     * The reverse of showPublishButton: the width shrinks from 65 dp to 0 over 300 ms. The same
     * isGuide guard applies.
     */
    private void hidePublishButton() {
        if (isGuide) {
            return;
        }

        ObjectAnimator translationAnim = ObjectAnimator.ofInt(new ViewWrapper(ll_commun_publish_open_parent), "width", DensityUtils.dp2px(getActivity(), 65f), 0);
        translationAnim.setInterpolator(new LinearInterpolator());

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationAnim);
        animatorSet.setDuration(300);
        // The linear interpolator is set both on the single animator and on the set.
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

    /**
     * 显示发布动态弹窗
     */
    private void showPublishDynamicDialog() {
        // Builds a full-screen dialog with four exits: tapping the background, either of the two
        // topic buttons, or the close button. Each exit dismisses the dialog, so the dismiss
        // listener always shows the open button again.
        View dialogFullScreenView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_main_community_publish_dynamic, null);

        final FullScreenDialog fullScreenDialog = new FullScreenDialog(getActivity()).builder(dialogFullScreenView);

        LinearLayout ll_dialog_main_community_root = (LinearLayout) dialogFullScreenView.findViewById(R.id.ll_dialog_main_community_root);
        ImageButton ib_dialog_main_community_record_food = (ImageButton) dialogFullScreenView.findViewById(R.id.ib_dialog_main_community_record_food);
        ImageButton ib_dialog_main_community_record_weight = (ImageButton) dialogFullScreenView.findViewById(R.id.ib_dialog_main_community_record_weight);
        ImageButton ib_dialog_main_community_close = (ImageButton) dialogFullScreenView.findViewById(R.id.ib_dialog_main_community_close);

        // Taps on the empty background dismiss the dialog; taps on the buttons are handled by the
        // buttons' own listeners.
        ll_dialog_main_community_root.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fullScreenDialog.dismiss();
                    }
                });

        ib_dialog_main_community_record_food.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Dismissing before the new activity starts means the open button is
                        // already visible again when the user returns.
                        fullScreenDialog.dismiss();

                        Intent intent = new Intent(getActivity(), PublishDynamicActivity.class);
                        intent.putExtra("topic", "美食分享");
                        startActivity(intent);
                    }
                });

        ib_dialog_main_community_record_weight.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fullScreenDialog.dismiss();

                        // Both buttons open the same publish screen and differ only in the topic
                        // extra they pass.
                        Intent intent = new Intent(getActivity(), PublishDynamicActivity.class);
                        intent.putExtra("topic", "减重打卡");
                        startActivity(intent);
                    }
                });

        ib_dialog_main_community_close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fullScreenDialog.dismiss();
                    }
                });

        fullScreenDialog.setOnDialogDismissListener(new FullScreenDialog.OnDialogDismissListener() {
            @Override
            public void onDismiss() {
                // This is the only place in this class that restores the open button after
                // showPublishDynamicDialog hides it.
                ib_commun_publish_open.setVisibility(View.VISIBLE);
            }
        });

        // 显示弹窗
        fullScreenDialog.show();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    /**
     * Sends the camp type, then chooses between the group chat and the camp web page. Because &&
     * binds tighter than ||, the chat branch runs only for the matching pairs: type 1 with
     * stateHours 1, type 2 with stateDay 1, or type 3 with stateStage 1. For example, type 2 with
     * stateDay 0 opens the web page instead.
     */
    private void getActivityInfo(int type, String weblink) {
        showProgress("加载中...");
        BaseInputDto<Integer> personDto = new BaseInputDto<>();
        personDto.setData(type);
        ComMessageSubscribe.clickUserSlimPlan(personDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                ActivityInfoBean activityInfoBean = JsonUtils.stringToObject(result, ActivityInfoBean.class);
                Bundle bundle = new Bundle();
                if (activityInfoBean.getData() != null) {
                    // Avatar and nickname are stored in SPInit on every response with data, before
                    // either branch runs.
                    SPInit.setAvatar(activityInfoBean.getData().getHeadUrl(), getContext());
                    SPInit.setNickname(activityInfoBean.getData().getNickname(), getContext());
                    if (type == 1 && activityInfoBean.getData().getStateHours() == 1 || type == 2 && activityInfoBean.getData().getStateDay() == 1 || type == 3 && activityInfoBean.getData().getStateStage() == 1) {
                        bundle.putString("conversationId", activityInfoBean.getData().getGroupId());
                        bundle.putString("title", activityInfoBean.getData().getGroupName());
                        bundle.putString("username", activityInfoBean.getData().getUsername());
                        bundle.putString("password", activityInfoBean.getData().getPassword());
                        bundle.putInt("chatType", 2);
                        bundle.putInt("type", type);
                        // An empty group id shows a toast and opens nothing; otherwise
                        // MiddleActivity receives the chat bundle.
                        if (activityInfoBean.getData().getGroupId().isEmpty()) {
                            ToastUtils.showShort(getActivity(), "群组不存在");
                        } else {
                            startActivity(new Intent(getActivity(), MiddleActivity.class).putExtras(bundle));
                        }

                    } else {
                        // The stored token is appended after a question mark, so it forms the
                        // whole query string of the page URL.
                        bundle.putString("url", weblink + "?" + SPInit.getToken(getContext()));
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
                        startActivity(new Intent(getActivity(), ActivityWebActivity.class).putExtras(bundle));
                    }
                } else {
                    // Null data shows the server's message as a toast, and no screen opens.
                    ToastUtils.showShort(getContext(), activityInfoBean.getMessage());
                }
                Log.e("JZVD", "onSuccess: ");
            }

            @Override
            public void onFault(String errorMsg) {
                hideProgress();
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 子fragment接收事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(MainShowPageEvent event) {
        // 事件类型
        String what = event.getWhat();
        // @Subscribe names no threadMode, so EventBus uses its default POSTING mode and this runs
        // on whatever thread posted the event; the method name does not change that. The action
        // name and pageCode must both be non-null, because the switch and startsWith dereference
        // them.
        String pageCode = event.getPageCode();

        switch (what) {
            // 主页面事件
            case "mainShowPageHappen":
                // Any page code with this prefix selects page 0 and triggers the usual
                // onPageSelected updates.
                if (pageCode.startsWith("community-recommend")) {
                    vp_commun_module.setCurrentItem(0);
                }
                break;
        }
    }

    /**
     * 子fragment接收导航栏点击事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(MainNavigationButtonClickEvent event) {
        // 事件类型
        String what = event.getWhat();
        // Only a tap on navigation index 1 while MainActivity.curPage is already 1 triggers this,
        // which means a repeat tap on this tab. autoRefresh fires the refresh listener, which
        // posts the onRefresh event for the current page.
        int index = event.getIndex();
        if (index == 1) {
            if (MainActivity.curPage == 1) {
                srl_commun_overall_refresh.autoRefresh();
            }
        }
    }

    /**
     * 网络状态变化事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(NetChangeEvent event) {
        // 事件类型
        String what = event.getWhat();
        NetworkStatus curStatus = event.getCurStatus();

        switch (curStatus) {
            case NETWORK_WIFI:
            case NETWORK_MOBILE:
                if (!getAdImageList_finish) {
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds every view field and configures the refresh layout: overscroll drag and bounce are
     * off, the footer can be dragged up to 1.0 times its height, pure scroll mode is off, and
     * nested scrolling is on so that the inner scrolling pages can drive the refresh gestures.
     */
    private void setViews(View view) {
        fl_bottom_dialog_firstPage = view.findViewById(R.id.fl_bottom_dialog_firstPage);
        tv_title1_bottom_dialog_firstPage = view.findViewById(R.id.tv_title1_bottom_dialog_firstPage);
        tv_title2_bottom_dialog_firstPage = view.findViewById(R.id.tv_title2_bottom_dialog_firstPage);
        tv_go_tucao_firstPage = view.findViewById(R.id.tv_go_tucao_firstPage);
        img_close_dialog_bottom_firstPage = view.findViewById(R.id.img_close_dialog_bottom_firstPage);
        ll_main_community = (LinearLayout) view.findViewById(R.id.ll_main_community);
        ib_search = view.findViewById(R.id.ib_search);
        srl_commun_overall_refresh = view.findViewById(R.id.srl_commun_overall_refresh);
        srl_commun_overall_refresh.setEnableOverScrollDrag(false);
        srl_commun_overall_refresh.setFooterMaxDragRate(1.0f);
        srl_commun_overall_refresh.setEnableOverScrollBounce(false);
        srl_commun_overall_refresh.setEnablePureScrollMode(false);
        srl_commun_overall_refresh.setEnableNestedScroll(true);
        ll_commun_module_title_movable = view.findViewById(R.id.ll_commun_module_title_movable);
        ll_commun_module_title_movable_quality = view.findViewById(R.id.ll_commun_module_title_movable_quality);
        tv_commun_module_title_movable_quality_name = view.findViewById(R.id.tv_commun_module_title_movable_quality_name);
        iv_commun_module_title_movable_quality_marker = view.findViewById(R.id.iv_commun_module_title_movable_quality_marker);
        ll_commun_module_title_movable_concern = view.findViewById(R.id.ll_commun_module_title_movable_concern);
        tv_commun_module_title_movable_concern_name = view.findViewById(R.id.tv_commun_module_title_movable_concern_name);
        iv_commun_module_title_movable_concern_marker = view.findViewById(R.id.iv_commun_module_title_movable_concern_marker);
        vp_commun_module = view.findViewById(R.id.vp_commun_module);
        ll_commun_module_title_stick = view.findViewById(R.id.ll_commun_module_title_stick);
        ll_commun_module_title_stick_quality = view.findViewById(R.id.ll_commun_module_title_stick_quality);
        tv_commun_module_title_stick_quality_name = view.findViewById(R.id.tv_commun_module_title_stick_quality_name);
        iv_commun_module_title_stick_quality_marker = view.findViewById(R.id.iv_commun_module_title_stick_quality_marker);
        ll_commun_module_title_stick_concern = view.findViewById(R.id.ll_commun_module_title_stick_concern);
        tv_commun_module_title_stick_concern_name = view.findViewById(R.id.tv_commun_module_title_stick_concern_name);
        iv_commun_module_title_stick_concern_marker = view.findViewById(R.id.iv_commun_module_title_stick_concern_marker);
        ll_commun_publish_open_parent = view.findViewById(R.id.ll_commun_publish_open_parent);
        ib_commun_publish_open = view.findViewById(R.id.ib_commun_publish_open);
        llHead2 = view.findViewById(R.id.ll_head_community2);
        img_activity_small_shequ = view.findViewById(R.id.img_activity_small_shequ);
        img_activity_small_shequ1 = view.findViewById(R.id.img_activity_small_shequ1);
        img_close_activity_small_shequ = view.findViewById(R.id.img_close_activity_small_shequ);
        img_close_activity_small_shequ1 = view.findViewById(R.id.img_close_activity_small_shequ1);
    }

    /**
     * 子fragment接收事件
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(MainCommunitySmartRefreshBack event) {

        // Makes the whole page visible and ends the refresh animation; this handler ends only the
        // refresh, not a load-more.
        ll_main_community.setVisibility(View.VISIBLE);

        srl_commun_overall_refresh.finishRefresh();
    }

    /**
     * 子fragment接收事件:页面滑动结束
     *
     * @param event
     */
    @Subscribe
    public void ScrollEnd(MessageScrollEnd event) {
        // Show-on-end runs only if the button is currently hidden. For example, the events start,
        // start, end give one hide animation and one show animation.
        if (!publishIsShow) {
            publishIsShow = true;
            showPublishButton();
            Log.e("滚动结束", "ScrollStart: " + String.valueOf(this.getClass()));
        }
    }

    /**
     * 子fragment接收事件:页面滑动开始
     *
     * @param event
     */
    @Subscribe
    public void ScrollStart(MessageScrollStart event) {
        // Hide-on-start runs only if the button is currently shown, so repeated start events while
        // scrolling do nothing.
        if (publishIsShow) {
            publishIsShow = false;
            hidePublishButton();
            Log.e("滚动开始", "ScrollStart: " + String.valueOf(this.getClass()));
        }
    }

    /**
     * 子fragment接收事件:活动弹窗
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(MessageActivityDialog event) {
        // Only position 1 belongs to this tab; the single dialog instance is given fresh arguments
        // and shown through the child fragment manager under a fixed tag.
        if (event.getPosition() == 1) {
            if (normalActivityDialog == null) {
                normalActivityDialog = new NormalActivityDialog();
            }
            Bundle bundle = new Bundle();
            bundle.putString("content", "社区活动");
            normalActivityDialog.setArguments(bundle);
            normalActivityDialog.show(getChildFragmentManager(), "mainPage");
        }
    }

    /**
     * Reports the same layout that onCreateView inflates.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_main_community;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in onCreate, so the subscriber methods stop receiving
        // events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The message code that showMaskHandler responds to; setUserVisibleHint sends it with zero
     * delay.
     */
    private int HANDLER_MESSAGE_WHAT = 1001;
    /**
     * A zero-delay message makes showMask run on a later turn of the main loop, not inside
     * setUserVisibleHint.
     */
    private Handler showMaskHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_MESSAGE_WHAT) {
                showMask();
            }
        }
    };
    /**
     * The three guide pages, built in showMask and shown in the order function list, header, then
     * publish button.
     */
    private GuidePage page_4_function = null;
    private GuidePage page_dynamic = null;
    private GuidePage page_spread = null;
    /**
     * True from the start of showMask until a skip or finish button clears it; while true, the
     * publish button's width animations do nothing.
     */
    boolean isGuide = false;

    /**
     * Puts the screen in a known state before highlighting: page 0, recommend scroll at the top,
     * and an enlarged publish button. The recommend fragment's scroll view, topic list and header
     * must already exist, because they are read directly.
     */
    private void showMask() {
        isGuide = true;
        vp_commun_module.setCurrentItem(0);
        communityRecommendFragment.nestedScrollView.scrollTo(0, 0);

        ib_commun_publish_open.setImageResource(R.mipmap.ic_edit_big);
        LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) ib_commun_publish_open.getLayoutParams();
        // Layout params are in pixels, so the guide button is 144 by 144 px; the skip and finish
        // handlers set it back to WRAP_CONTENT.
        params0.width = 144;
        params0.height = 144;
        params0.setMargins(0, 0, 0, 0);
        ib_commun_publish_open.setLayoutParams(params0);

        HighlightOptions options = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(0f);

                paint.setPathEffect(new DashPathEffect(new float[]{5f, 5f}, 0f));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                }

            }
        }).build();
        HighlightOptions options2 = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(0f);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                }

            }
        }).build();
        // The circle highlight gets two white rings. A 2 px ring sits at radius + 30. A 32 px
        // stroke centred on radius + 15 covers radius - 1 to radius + 31. For example, a 144 px
        // wide highlight has radius 72, so the thin ring is at 102 and the thick band runs from 71
        // to 103.
        HighlightOptions options3 = new HighlightOptions.Builder().setOnHighlightDrewListener(new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setAntiAlias(true);
                paint.setStrokeWidth(2);
                canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2 + 30, paint);
                Paint paint2 = new Paint();
                paint2.setColor(Color.WHITE);
                paint2.setStyle(Paint.Style.STROKE);
                paint2.setAntiAlias(true);
                paint2.setStrokeWidth(32);
                canvas.drawCircle(rectF.centerX(), rectF.centerY(), rectF.width() / 2 + 15, paint2);
            }
        }).build();

        // The first page highlights the topic list with rounded corners of 21 dp and cannot be
        // dismissed by tapping outside; its mask view is sized from the list's position in the
        // window.
        page_4_function = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(communityRecommendFragment.rv_commun_recom_topic_list, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 21), 0, options)
                .setLayoutRes(R.layout.page_mask_coummunity_4_function)    //自定义的布局文件
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        View mask_view = view.findViewById(R.id.view_mask_4_function);

                        int location[] = new int[2];
                        communityRecommendFragment.rv_commun_recom_topic_list.getLocationInWindow(location);
                        Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," + location[1]);

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mask_view.getLayoutParams();
                        //设置高度
                        layoutParams.height = location[1] + DensityUtils.dp2px(getActivity(), 100);

                        mask_view.setLayoutParams(layoutParams);
                        TextView btn = (TextView) view.findViewById(R.id.btn_mask_video_jump);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Skipping clears isGuide before remove, and the guide's onRemoved
                                // callback then stores the shown flag and loads the popups, so
                                // skipping from any page ends the guide for good.
                                isGuide = false;
                                controller.remove();
                            }
                        });
                        Button btn_next = (Button) view.findViewById(R.id.btn_mask_4_function_next);
                        btn_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Scrolling the recommend page down by its header height brings
                                // the next highlighted header into position before the second page
                                // is drawn.
                                int height = communityRecommendFragment.llHead.getHeight();
                                communityRecommendFragment.nestedScrollView.scrollTo(0, height);
                                controller.showPage(controller.getCurrent() + 1);
                            }
                        });
                    }
                });
        // The second page highlights llHead2 with the same rounded shape; its mask reaches the
        // bottom edge of that header.
        page_dynamic = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(llHead2, HighLight.Shape.ROUND_RECTANGLE, DensityUtils.dp2px(getActivity(), 21), 0, options2)
                .setLayoutRes(R.layout.page_mask_coummunity_dynamic)    //自定义的布局文件
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        View mask_view = view.findViewById(R.id.view_mask_dynamic);

                        int location[] = new int[2];
                        llHead2.getLocationInWindow(location);
                        Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," + location[1]);

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mask_view.getLayoutParams();
                        //设置高度
                        layoutParams.height = location[1] + llHead2.getHeight();

                        mask_view.setLayoutParams(layoutParams);
                        TextView btn = (TextView) view.findViewById(R.id.btn_mask_dynamic_jump);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isGuide = false;
                                controller.remove();
                            }
                        });
                        Button btn_next = (Button) view.findViewById(R.id.btn_mask_dynamic);
                        btn_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button is made visible before the third page, because that
                                // page highlights it and measures its position.
                                ib_commun_publish_open.setVisibility(View.VISIBLE);
                                controller.showPage(controller.getCurrent() + 1);
                            }
                        });
                    }
                });
        // The third page circles the enlarged publish button using the two-ring drawing in
        // options3.
        page_spread = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(Color.parseColor("#c0000000"))
                .addHighLightWithOptions(ib_commun_publish_open, HighLight.Shape.CIRCLE, options3)
                .setLayoutRes(R.layout.page_mask_coummunity_spread)    //自定义的布局文件
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        View mask_view = view.findViewById(R.id.view_mask_spread);

                        int location[] = new int[2];
                        ib_commun_publish_open.getLocationInWindow(location);
                        Log.i("viewPosition", "getLocationInWindow:" + location[0] + "," + location[1]);

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mask_view.getLayoutParams();
                        //设置高度
                        layoutParams.height = location[1] - DensityUtils.dp2px(getActivity(), 200) - ScreenUtils.getStatusBarHeight(getActivity());

                        mask_view.setLayoutParams(layoutParams);
                        TextView tv_content = (TextView) view.findViewById(R.id.tv_content_spread);
                        // Html.fromHtml turns the line break and the font color tag into styled
                        // text for the prompt.
                        tv_content.setText(Html.fromHtml("点击这里参与进来吧~<br>发布获取积分，可 <font color = '#FF7700'>免费兑换商品！</font>"));
                        TextView btn = (TextView) view.findViewById(R.id.btn_mask_spread_jump);
                        btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Skipping from the last page undoes the guide layout: the scroll
                                // goes back to the top and the button goes back to WRAP_CONTENT
                                // size with no margins.
                                communityRecommendFragment.nestedScrollView.scrollTo(0, 0);

                                ib_commun_publish_open.setImageResource(R.mipmap.ic_edit_big);
                                LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) ib_commun_publish_open.getLayoutParams();
                                params0.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                params0.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                params0.setMargins(0, 0, 0, 0);
                                ib_commun_publish_open.setLayoutParams(params0);

                                isGuide = false;
                                controller.remove();
                            }
                        });
                        Button btn_next = (Button) view.findViewById(R.id.btn_mask_spread_next);
                        btn_next.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                communityRecommendFragment.nestedScrollView.scrollTo(0, 0);

                                ib_commun_publish_open.setImageResource(R.mipmap.ic_edit_big);
                                LinearLayout.LayoutParams params0 = (LinearLayout.LayoutParams) ib_commun_publish_open.getLayoutParams();
                                params0.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                params0.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                params0.setMargins(0, 0, 0, 0);
                                ib_commun_publish_open.setLayoutParams(params0);

                                // Clearing isGuide and removing the guide come before the dialog
                                // opens, and the dialog then hides the open button until it is
                                // dismissed.
                                isGuide = false;
                                controller.remove();
                                showPublishDynamicDialog();
                            }
                        });
                    }
                });
        // The guide is labelled and anchored on the activity's decor view, so it covers the whole
        // window. Whether it appears at all is decided by the SPInit check in setUserVisibleHint.
        Builder builder = NewbieGuide.with(this)
                .setLabel("firstMask")//设置引导层标示
                .anchor(getActivity().getWindow().getDecorView())
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {

                        ((MainActivity) getActivity()).view_main_cover.setVisibility(View.GONE);
                        // The flag is stored when the guide closes, whether through skip or
                        // finish, so setUserVisibleHint goes straight to getPopup on later visits.
                        SPInit.setIsShowMaskCommunity(true, getActivity());
                        getPopup();
                    }
                })
                .setOnPageChangedListener(new OnPageChangedListener() {
                    @Override
                    public void onPageChanged(int page) {
                    }
                })
                .alwaysShow(true);
        // 添加引导页
        builder.addGuidePage(page_4_function);
        builder.addGuidePage(page_dynamic);
        builder.addGuidePage(page_spread);

        // 显示引导层
        builder.show();
    }

    public void setChildObjectForPosition(View v, int position) {

    }
}
