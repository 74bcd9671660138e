/*
 * Builds a shop page shown inside a parent fragment. Once the view exists it sizes the banner
 * pager and the discount image from the screen width, connects four RecyclerViews to lists it
 * owns, and starts six network loads; each success callback refills one list or view. The top
 * banner is a looping ViewPager with an extra copy page at each end, and a single-thread timer
 * posts to a main-thread Handler every 5 seconds to advance it. EventBus events refresh the unread
 * badge, scroll to the top, or retry loads that have not yet succeeded. ShowView loads a feedback
 * prompt and floating buoys, whose clicks go through interActivity and getActivityInfo.
 */
package com.lc.galdero.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.AppConstant;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.activity.ActivityWebActivity;
import com.lc.galdero.activity.ArticleDetailsActivity;
import com.lc.galdero.activity.CampChatActivity;
import com.lc.galdero.activity.CookbookDetailsActivity;
import com.lc.galdero.activity.DiscountRegionActivity;
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.activity.MaterialDetailsActivity;
import com.lc.galdero.activity.MyWalletTicketActivity;
import com.lc.galdero.activity.OpinionFeedbackActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.adapter.FreeTicketAdapter;
import com.lc.galdero.adapter.MallMjscClassifyAdapter;
import com.lc.galdero.adapter.MallMjscGoodsAdapter;
import com.lc.galdero.adapter.MallMjscPromoteAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.ActivityInfoBean;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.customView.LimpidScrollView;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter2;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader2;
import com.lc.galdero.dialog.DialogMain;
import com.lc.galdero.entity.QueryBuoyPopupEntity;
import com.lc.galdero.entity.QueryUserVentEntity;
import com.lc.galdero.eventbus.MainNavigationButtonClickEvent;
import com.lc.galdero.eventbus.MessageGetMessageNum_zhichi;
import com.lc.galdero.eventbus.NetChangeEvent;
import com.lc.galdero.eventbus.ReceiveJPushMsgEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.common.FunctionMemu;
import com.lc.galdero.net.netbean.common.GetShoppingBannerImgsResData;
import com.lc.galdero.net.netbean.common.GetShoppingBannerImgsResDto;
import com.lc.galdero.net.netbean.coupons.FreeDiscountCouponListResDto;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netbean.goods.LabelResData;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netsubscribe.CouponsSubscribe;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.sobot.SobotUtils;
import com.lc.galdero.util.AFactory;
import com.lc.galdero.util.CirculatePagerAdapter;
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
 * 作用：商城界面
 */

public class MallMjscFragment extends Fragment {
    /**
     * Prefix for the log tags built in the network callbacks, such as tag + "==getAdImageList".
     */
    private String tag = "MallMjscFragment";

    // 父Fragment
    private MainMallFragment parentFragment;
    //轮播图指示栏布局
    private LinearLayout ll_mall_mjsc_ads_marker_parent;
    /**
     * llQuanHead is shown or hidden in getFreeTicketList, depending on whether the ticket list is
     * empty after the response; llTuijianHead is only bound in setViews.
     */
    public LinearLayout llTuijianHead, llQuanHead;
    //轮播图
    private ViewPager vp_mall_mjsc_ads;
    //全部刷新
    private SmartRefreshLayout srl_mall_maijisc_overall_refresh;
    //客服
    private LinearLayout ll_first_kefu;
    /**
     * Unread customer-service badge, written by getZhichiUnreadMsg; it is hidden when the count is
     * zero.
     */
    private TextView tv_first_kefu_msg_number;
    /**
     * Tapping it opens the customer-service chat through SobotUtils; the listener is set in
     * setViews.
     */
    private ImageView img_activity_small_me;
    /**
     * Two buoy images, each with its own close button, filled by the queryBuoyPopup callback in
     * getPopup. One or both are shown, depending on how many buoys the server returns.
     */
    public ImageView img_activity_small_shequ, img_activity_small_shequ1, img_close_activity_small_shequ, img_close_activity_small_shequ_1;
    /**
     * Bottom prompt container. It is shown only when queryUserVent returns data, hidden when that
     * request fails, and hidden again after either of its buttons is used.
     */
    private FrameLayout fl_bottom_dialog_firstPage;
    private TextView tv_title1_bottom_dialog_firstPage, tv_title2_bottom_dialog_firstPage, tv_go_tucao_firstPage;
    private ImageView img_close_dialog_bottom_firstPage;

    /**
     * Tracks whether the customer-service button is expanded, so the width animation runs only
     * when the scroll state crosses between idle and moving. Without it, every state callback
     * would restart the animation. It starts true, so the first scroll hides the button.
     */
    private boolean kefuIsShow = true;

    //顶部广告轮播
    private List<GetShoppingBannerImgsResData> adImageList;
    //整体滚动容器
    public LimpidScrollView lsv_mall_mjsc_slide;
    /**
     * Holds the banner pages, which number two more than the ads. Index 0 repeats the last ad, the
     * last index repeats the first ad, and indices 1 to size hold the real ads in order.
     */
    private List<ImageView> mImageViewList;
    /**
     * Rebuilt by setAdapter on every successful banner load.
     */
    private CirculatePagerAdapter mCirculatePagerAdapter;
    /**
     * Created only once, on the first successful banner load, and shut down in onDestroy. A
     * pull-to-refresh calls getAdImageList again; the null check keeps a second timer from
     * doubling the advance rate.
     */
    private ScheduledExecutorService scheduledExecutorService;
    /**
     * Total page count, including the two copy pages. setAdsImage sets it, and onPageScrolled uses
     * it to detect the copy page at the right end. Example: 3 ads give adsSize 5.
     */
    private int adsSize = 0;
    /**
     * Pager position the next auto-advance moves to; the handler and onPageSelected write it,
     * both on the main thread.
     */
    private int currentIndex = 0;

    //商品分类
    private List<LabelResData> goodsClassifyList;
    /**
     * Four-column grid of classify labels. Its backing list is refilled in place by
     * getGoodsClassifyList.
     */
    public RecyclerView rv_mall_mjsc_classify_list;
    private MallMjscClassifyAdapter mallMjscClassifyAdapter;

    //免费券
    private List<FreeDiscountCouponListResDto.FreeDiscountCouponListResData> freeTicketList;
    /**
     * Horizontal list of free tickets. Its backing list and the count text are updated together in
     * getFreeTicketList.
     */
    private RecyclerView rv_mall_mjsc_ticket_list;
    private TextView tv_mall_mjsc_ticket_number;
    private FreeTicketAdapter freeTicketAdapter;

    //促销
    private List<LabelResData> goodsPromoteList;
    /**
     * Two-column grid of promotion labels; getGoodsPromoteList hides it when the server returns
     * none.
     */
    private RecyclerView rv_mall_mjsc_promote_list;
    private MallMjscPromoteAdapter mallMjscPromoteAdapter;

    //推荐商品
    private List<GoodsResData> recomGoodsList;
    /**
     * Two-column grid of recommended goods, refilled by findRecomGoodsList.
     */
    private RecyclerView rv_mall_mjsc_recom_goods_list;
    private MallMjscGoodsAdapter mallMjscGoodsAdapter;
    /**
     * Its height is derived from the screen width in onViewCreated. Its image comes from
     * findMallMjscImage, and a tap opens DiscountRegionActivity.
     */
    private ImageView iv_mall_mjsc_discount_region;

    //判断各接口是否加载完毕
    private boolean getAdImageList_finish = false, getGoodsClassifyList_finish = false, getFreeTicketList_finish = false, getGoodsPromoteList_finish = false,
            findMallMjscImage_finish = false, findRecomGoodsList_finish = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration happens here, before any view exists, and is undone in onDestroy. The
        // instance is also published in the static field AFactory.mallMjscFragment.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        AFactory.mallMjscFragment = this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment manager adds the view to the container itself.
        View view = inflater.inflate(R.layout.fragment_mall_mjsc, container, false);
        // 获取父Fragment
        parentFragment = (MainMallFragment) getParentFragment();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: the sizing and adapter setup below use the view fields that setViews
        // fills.
        setViews(view);

        //设置TabAds宽高
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        // The height is half of the screen width minus 24 dp. Example: on a 1080 px screen where
        // 24 dp is 72 px, the width is 1008 and the height is 1008*175/350 = 504.
        int img_tab_ads_width = screenWidth - DensityUtils.dp2px(getActivity(), 24);
        int img_tab_ads_height = img_tab_ads_width * 175 / 350;
        // The pager gets the full screen width; the narrower width is used only to derive the
        // height.
        FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(screenWidth, img_tab_ads_height);
        vp_mall_mjsc_ads.setLayoutParams(params1);

        //商品分类
        goodsClassifyList = new ArrayList<>();
        // Each list is created here and handed to its adapter. Later callbacks change it with
        // clear and addAll rather than replacing the field, so the instance given to the adapter
        // is the one that changes.
        mallMjscClassifyAdapter = new MallMjscClassifyAdapter(getActivity(), goodsClassifyList);
        rv_mall_mjsc_classify_list.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rv_mall_mjsc_classify_list.setAdapter(mallMjscClassifyAdapter);

        ///优惠券
        freeTicketList = new ArrayList<>();
        freeTicketAdapter = new FreeTicketAdapter(getActivity(), freeTicketList);
        // Horizontal orientation lets the ticket cards scroll sideways in a single row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_mall_mjsc_ticket_list.setLayoutManager(linearLayoutManager);
        rv_mall_mjsc_ticket_list.setAdapter(freeTicketAdapter);

        //促销
        goodsPromoteList = new ArrayList<>();
        mallMjscPromoteAdapter = new MallMjscPromoteAdapter(getActivity(), goodsPromoteList);
        rv_mall_mjsc_promote_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_mall_mjsc_promote_list.setAdapter(mallMjscPromoteAdapter);

        //优惠专区
        int point_region_width = screenWidth - DensityUtils.dp2px(getActivity(), 24);
        // Keeps a 710:150 aspect ratio. Example: a width of 1008 gives 1008*150/710 = 212, because
        // integer division drops the .95.
        int point_region_height = point_region_width * 150 / 710;
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(point_region_width, point_region_height);
        iv_mall_mjsc_discount_region.setLayoutParams(params2);


        //推荐商品
        recomGoodsList = new ArrayList<>();
        // This adapter also receives the screen width, unlike the other three.
        mallMjscGoodsAdapter = new MallMjscGoodsAdapter(getActivity(), recomGoodsList, screenWidth);
        rv_mall_mjsc_recom_goods_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_mall_mjsc_recom_goods_list.setAdapter(mallMjscGoodsAdapter);

        //设置监听器
        setListeners();

        //加载所有数据
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getAdImageList();
                getGoodsClassifyList();
                getFreeTicketList();
                getGoodsPromoteList();
                findMallMjscImage();
                findRecomGoodsList();
            }
        }, 0);
    }

    public void ShowView() {
        // getPopup is reached only through this public method; nothing in this class's own
        // lifecycle calls it.
        getPopup();
    }

    private void getPopup() {
        // A single input object with data 3 is reused for both requests below. The two requests
        // run independently, so either UI part can appear without the other.
        BaseInputDto<Integer> dto = new BaseInputDto<>();
        dto.setData(3);
        ComMessageSubscribe.queryUserVent(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                QueryUserVentEntity entity = JsonUtils.stringToObject(result, QueryUserVentEntity.class);
                // Null data leaves the prompt's visibility as it was. Each success that carries
                // data replaces both button listeners.
                if (entity.getData() != null) {
                    fl_bottom_dialog_firstPage.setVisibility(View.VISIBLE);
                    tv_title1_bottom_dialog_firstPage.setText(entity.getData().getTitle());
                    tv_title2_bottom_dialog_firstPage.setText(entity.getData().getIntroduce());
                    img_close_dialog_bottom_firstPage.setOnClickListener(new OnOneClickListener() {
                        @Override
                        protected void onOneClickListener(View v) {
                            fl_bottom_dialog_firstPage.setVisibility(View.GONE);
                        }
                    });
                    tv_go_tucao_firstPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the feedback screen and hides the prompt, so it is not left
                            // showing when the user returns.
                            Intent intent = new Intent(getContext(), OpinionFeedbackActivity.class);
                            startActivity(intent);
                            fl_bottom_dialog_firstPage.setVisibility(View.GONE);
                        }
                    });
                }
                Log.e("JZVD", "onSuccess: " + entity.toString());
            }

            @Override
            public void onFault(String errorMsg) {
                // A failed request hides the prompt, unlike a success with null data, which leaves
                // it unchanged.
                fl_bottom_dialog_firstPage.setVisibility(View.GONE);
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
        ComMessageSubscribe.queryBuoyPopup(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                QueryBuoyPopupEntity buoyPopup = JsonUtils.stringToObject(result, QueryBuoyPopupEntity.class);
                // The dialog depends only on popup being present and is decided separately from
                // the buoys below.
                if (buoyPopup.getData() != null && buoyPopup.getData().getPopup() != null) {
                    DialogMain.showdialog(getActivity(), buoyPopup);
                }
                if (buoyPopup.getData() != null && buoyPopup.getData().getBuoys() != null) {
                    // A count of 1 shows the first buoy and hides the second, and a count of 2
                    // shows both. Any other count, such as 0 or 3, matches no case and leaves all
                    // four views as they were. Only null data or null buoys reach the else branch,
                    // which hides them.
                    switch (buoyPopup.getData().getBuoys().size()) {
                        case 1:
                            Glide.with(getContext()).load(buoyPopup.getData().getBuoys().get(0).getImg()).into(img_activity_small_shequ);
                            img_close_activity_small_shequ.setVisibility(View.VISIBLE);
                            img_activity_small_shequ.setVisibility(View.VISIBLE);
                            img_activity_small_shequ1.setVisibility(View.GONE);
                            img_close_activity_small_shequ_1.setVisibility(View.GONE);
                            img_activity_small_shequ.setOnClickListener(new OnOneClickListener() {
                                @Override
                                protected void onOneClickListener(View v) {
                                    // A tap does nothing when the link is empty. Otherwise the
                                    // buoy type and link go to interActivity, which decides the
                                    // destination screen.
                                    if (!TextUtils.isEmpty(buoyPopup.getData().getBuoys().get(0).getLink())) {
                                        String url = buoyPopup.getData().getBuoys().get(0).getLink();
                                        String type2 = buoyPopup.getData().getBuoys().get(0).getBuoyType();
                                        interActivity(getContext(), type2, url);
                                    }
                                }
                            });
                            break;
                        case 2:
                            Glide.with(getContext()).load(buoyPopup.getData().getBuoys().get(0).getImg()).into(img_activity_small_shequ);
                            Glide.with(getContext()).load(buoyPopup.getData().getBuoys().get(1).getImg()).into(img_activity_small_shequ1);
                            img_activity_small_shequ.setVisibility(View.VISIBLE);
                            img_activity_small_shequ1.setVisibility(View.VISIBLE);
                            img_close_activity_small_shequ.setVisibility(View.VISIBLE);
                            img_close_activity_small_shequ_1.setVisibility(View.VISIBLE);
                            img_activity_small_shequ.setOnClickListener(new OnOneClickListener() {
                                @Override
                                protected void onOneClickListener(View v) {
                                    if (!TextUtils.isEmpty(buoyPopup.getData().getBuoys().get(0).getLink())) {
                                        String url = buoyPopup.getData().getBuoys().get(0).getLink();
                                        String type2 = buoyPopup.getData().getBuoys().get(0).getBuoyType();
                                        interActivity(getContext(), type2, url);
                                    }
                                }
                            });
                            img_activity_small_shequ1.setOnClickListener(new OnOneClickListener() {
                                @Override
                                protected void onOneClickListener(View v) {
                                    // Same routing as the first buoy, but it reads index 1, which
                                    // exists only in this two-buoy case.
                                    if (!TextUtils.isEmpty(buoyPopup.getData().getBuoys().get(1).getLink())) {
                                        String url = buoyPopup.getData().getBuoys().get(1).getLink();
                                        String type2 = buoyPopup.getData().getBuoys().get(1).getBuoyType();
                                        interActivity(getContext(), type2, url);
                                    }
                                }
                            });
                            break;
                    }
                } else {
                    // The else branch hides both buoys and both close buttons at once, so no close
                    // button is left without its image.
                    img_activity_small_shequ.setVisibility(View.GONE);
                    img_activity_small_shequ1.setVisibility(View.GONE);
                    img_close_activity_small_shequ.setVisibility(View.GONE);
                    img_close_activity_small_shequ_1.setVisibility(View.GONE);
                }
                Log.e("JZVD", "onSuccess: " + buoyPopup.toString());
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }


    //按类型跳转到对应页面
    public void interActivity(Context context, String type, String url) {
        // Routes by a string code: "1" article, "2" dynamic, "3" goods, "4" cookbook, and "8"
        // material, each taking url as its id, with "5" opening the ticket wallet. "6" treats url
        // as a page address; "7" and any unknown code do nothing. type must be non-null, since
        // equals is called on it.
        if (type.equals("1")) {
            Intent intent = new Intent(context, ArticleDetailsActivity.class);
            intent.putExtra("articleId", url);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else if (type.equals("2")) {
            Intent intent = new Intent(context, DynamicDetailsActivity.class);
            intent.putExtra("dynamicId", url);
            intent.putExtra("oriSite", "usual");
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else if (type.equals("3")) {
            Intent intent = new Intent(context, GoodsDetailsActivity.class);
            intent.putExtra("goodsId", url);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else if (type.equals("4")) {
            Intent intent = new Intent(context, CookbookDetailsActivity.class);
            intent.putExtra("cookbookId", url);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else if (type.equals("5")) {
            Intent intent = new Intent(context, MyWalletTicketActivity.class);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else if (type.equals("6")) {
            int activityType = 0;
            // None of the three names contains another, so the order of these tests does not
            // matter. Example: ".../index2.html" gives 3 and calls getActivityInfo(3, url); a URL
            // matching none of them falls through to UsualWebActivity.
            if (url.contains("index.html")) {
                activityType = 1;
            } else if (url.contains("index1.html")) {
                activityType = 2;
            } else if (url.contains("index2.html")) {
                activityType = 3;
            }
            if (activityType != 0) {
                getActivityInfo(activityType, url);
            } else {
                Intent intent = new Intent(context, UsualWebActivity.class);
                intent.putExtra("splashUrl", url);
                intent.putExtra("isToMain", true);
                startActivity(intent);
            }
        } else if (type.equals("7")) {

        } else if (type.equals("8")) {
            Intent intent = new Intent(context, MaterialDetailsActivity.class);
            intent.putExtra("materialId", url);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        }
    }

    //设置监听器
    private void setListeners() {
        // Of the four callbacks, only the state change does anything; the scroll and edge
        // callbacks are left empty.
        lsv_mall_mjsc_slide.addOnScrollListener(new LimpidScrollView.OnStateScrollListener() {
            @Override
            public void onScroll(LimpidScrollView scrollView, int x, int y, int oldx, int oldy) {

            }

            @Override
            public void onScrollToTop() {

            }

            @Override
            public void onScrollToBottom() {

            }

            @Override
            public void onScrollStateChanged(LimpidScrollView scrollView, int newState) {
                // 停止滚动时显示客服按钮，滚动时隐藏
                if (newState == 0) {
                    // State 0 expands the button and states 1 and 2 collapse it. Any other value
                    // changes nothing, and the flag check skips repeated calls in the same state.
                    if (!kefuIsShow) {
                        kefuIsShow = true;
                        showKefuButton();
                    }
                } else if (newState == 1
                        || newState == 2) {
                    if (kefuIsShow) {
                        kefuIsShow = false;
                        hideKefuButton();
                    }
                }
            }
        });

        // Opens the discount-region screen whatever image findMallMjscImage has loaded.
        iv_mall_mjsc_discount_region.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), DiscountRegionActivity.class);
                startActivity(intent);
            }
        });
    }

    //Action：获取轮播图
    private void getAdImageList() {
        // Runs from onViewCreated, pull-to-refresh, and network recovery.
        CommonSubscribe.getGalderoMallBannerForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getAdImageList", result);
                // Set before the status is checked, so a reply whose status is not 1 still counts
                // as finished, and NetChangeEvent will not retry it.
                getAdImageList_finish = true;
                GetShoppingBannerImgsResDto resDto = GsonUtils.fromJson(result, GetShoppingBannerImgsResDto.class);
                if (resDto.getStatus().getValue() == 1) {
                    // The markers, pages, and adapter are rebuilt from scratch in this order.
                    // setAdapter must come after initAdsImageView, because its listener reads
                    // adsSize, which setAdsImage sets.
                    adImageList = resDto.getData();

                    //加载指标
                    initAdMarkers();

                    //初始化轮播图
                    initAdsImageView();

                    // 设置适配器
                    setAdapter();

                    if (scheduledExecutorService == null) {
                        // 使用ScheduledExecutorService,让ViewPager自动播放
                        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                        // The first advance comes 5 seconds after scheduling, and each later one 5
                        // seconds after the previous run ends. The task only posts a message, so
                        // it never touches views off the main thread.
                        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 5, 5, TimeUnit.SECONDS);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getAdImageList", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * This runs on the executor's thread, so it only posts a message; the index is bumped and
     * the pager is moved in the handler, on the thread that created it.
     */
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            // The message carries no data; the handler treats every message as one step forward.
            handler.obtainMessage().sendToTarget();
        }
    }

    // 顶部广告轮播
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // After a step onto the right-hand copy page, onPageScrolled jumps back to page 1, and
            // onPageSelected then resets currentIndex. Example: with 3 ads (adsSize 5), the index
            // goes 3 to 4, the jump sets the item to 1, and currentIndex becomes 1.
            currentIndex++;
            vp_mall_mjsc_ads.setCurrentItem(currentIndex, true);
        }
    };

    // 广告指示物
    private void initAdMarkers() {
        // Rebuilt from scratch on each successful load, so marker i matches ad i; an empty list
        // leaves no markers.
        ll_mall_mjsc_ads_marker_parent.removeAllViews();
        for (int i = 0; i < adImageList.size(); i++) {
            LinearLayout ll_banner_strip = (LinearLayout) LayoutInflater
                    .from(getActivity()).inflate(
                            R.layout.slip_banner_strip, null).findViewById(
                    R.id.ll_banner_strip_bg);
            ImageView iv_banner_strip = (ImageView) ll_banner_strip
                    .findViewById(R.id.iv_banner_strip);
            // Each ImageView is detached from its inflated parent first, because a view with a
            // parent makes addView throw IllegalStateException.
            ll_banner_strip.removeView(iv_banner_strip);
            // The first marker starts checked, matching setAdapter, which opens on page 1, the
            // first real ad.
            if (i == 0) {
                iv_banner_strip
                        .setImageResource(R.drawable.bg_banner_scroll_point_checked);
            } else {
                iv_banner_strip
                        .setImageResource(R.drawable.bg_banner_scroll_point_unchecked);
            }
            ll_mall_mjsc_ads_marker_parent.addView(iv_banner_strip);
        }
    }

    // 初始化广告轮播图
    public void initAdsImageView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        int size = adImageList.size();
        // Two pages are added for the copy pages at each end. Example: 3 ads give 5 views, and an
        // empty list still gives 2 blank views.
        int totalPager = size + 2;
        mImageViewList = new ArrayList<ImageView>();
        for (int i = 0; i < totalPager; i++) {
            CustomCornerImageView imageView = new CustomCornerImageView(getActivity());
            imageView.setLayoutParams(layoutParams);
            // Every page gets rounded corners of radius 10 and a center crop.
            imageView.setDefaultRadius(10);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViewList.add(imageView);
        }

        setAdsImage(totalPager);
    }

    public void setAdsImage(int totalPager) {
        // adsSize is stored here, so it always matches the view list just built.
        adsSize = totalPager;
        for (int i = 0; i < totalPager; i++) {
            // Only the real pages, indices 1 to totalPager-2, get an image and a click listener.
            // The two copy pages are filled after the loop, without listeners. Example: 3 ads put
            // ads 0, 1, 2 on views 1, 2, 3.
            if (i < totalPager - 2) {
                Glide.with(getActivity()).load(adImageList.get(i).getUrl()).into(mImageViewList.get(i + 1));

                final String routeUrl = adImageList.get(i).getWebUrl();
                //广告点击事件
                mImageViewList.get(i + 1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int type = 0;
                        // A webUrl containing "/page" is read as a goods link, and its id is the
                        // text after the first "=". Example: "x/pages/g?id=42" gives "42". With no
                        // "=", indexOf gives -1, and the whole URL becomes the id.
                        int index1 = routeUrl.indexOf("/page");
                        if (index1 != -1) {
                            String substring = routeUrl.substring(routeUrl.indexOf("=") + 1);
                            Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
                            intent.putExtra("goodsId", substring);
                            startActivity(intent);
                        } else {
                            // Same file-name mapping as type "6" in interActivity, but the
                            // fallback passes the address under the extra "url" rather than
                            // "splashUrl", and it sets no isToMain.
                            if (routeUrl.contains("index.html")) {
                                type = 1;
                            } else if (routeUrl.contains("index1.html")) {
                                type = 2;
                            } else if (routeUrl.contains("index2.html")) {
                                type = 3;
                            }
                            if (type != 0) {
                                getActivityInfo(type, routeUrl);
                            } else {
                                Intent intent = new Intent(getActivity(), UsualWebActivity.class);
                                intent.putExtra("url", routeUrl);
                                startActivity(intent);
                            }
                        }
                    }
                });
            }
        }

        // Guarded so that an empty list never calls get(-1). View 0 repeats the last ad and the
        // last view repeats the first ad, which makes the wrap-around jump look seamless.
        if (!adImageList.isEmpty()) {
            Glide.with(getActivity()).load(adImageList.get(adImageList.size() - 1).getUrl()).into(mImageViewList.get(0));
            Glide.with(getActivity()).load(adImageList.get(0).getUrl()).into(mImageViewList.get(totalPager - 1));
        }
    }

    // 设置轮播图适配器
    public void setAdapter() {
        // clearOnPageChangeListeners stops each reload from stacking another listener on the same
        // pager.
        mCirculatePagerAdapter = new CirculatePagerAdapter(getActivity(), mImageViewList);
        vp_mall_mjsc_ads.setAdapter(mCirculatePagerAdapter);
        vp_mall_mjsc_ads.clearOnPageChangeListeners();
        // 设置滑动监听
        vp_mall_mjsc_ads.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 means the pager has settled. Settling on a copy page jumps,
                // without animation, to the real page showing the same ad. Example with adsSize 5:
                // position 0 jumps to 3, and position 4 jumps to 1.
                if (positionOffset == 0) {
                    if (position == 0) {
                        vp_mall_mjsc_ads.setCurrentItem(adsSize - 2, false);
                    } else if (position == adsSize - 1) {
                        vp_mall_mjsc_ads.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Syncing currentIndex makes the timer continue from wherever the user swiped,
                // instead of snapping back to its own count.
                currentIndex = position;
                // Copy pages give -1 or size here and are skipped. The marker updates once the
                // jump lands on the matching real page.
                int realPositon = position - 1;
                if (realPositon < adImageList.size() && realPositon >= 0) {
                    setCheckedAdMarker(realPositon);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Opens on the first real ad instead of the copy page at index 0.
        vp_mall_mjsc_ads.setCurrentItem(1);
    }

    // 设置当前的指标
    private void setCheckedAdMarker(int position) {
        // Clears every marker and then checks one. position must be below the child count, which
        // holds because the markers and pages come from the same adImageList.
        for (int i = 0; i < ll_mall_mjsc_ads_marker_parent.getChildCount(); i++) {
            ImageView imageView = (ImageView) ll_mall_mjsc_ads_marker_parent.getChildAt(i);
            imageView.setImageResource(R.drawable.bg_banner_scroll_point_unchecked);
        }
        ImageView imageView = (ImageView) ll_mall_mjsc_ads_marker_parent.getChildAt(position);
        imageView.setImageResource(R.drawable.bg_banner_scroll_point_checked);
    }


    //Action：获取商品分类接口
    private void getGoodsClassifyList() {
        // The finish flag below is set on any successful response, whatever its status value.
        GoodsSubscribe.findAllGoodsLabelListForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getGoodsClassifyList", result);
                getGoodsClassifyList_finish = true;
                // A TypeToken keeps the List<LabelResData> element type at runtime. With a plain
                // class, Gson would not know what element type to build.
                Type jsonType = new TypeToken<BaseDataResDto<List<LabelResData>>>() {
                }.getType();
                BaseDataResDto<List<LabelResData>> dto = new Gson().fromJson(result, jsonType);
                if (dto.getStatus().getValue() == 1) {
                    // The list contents are replaced rather than appended, so a refresh does not
                    // duplicate labels.
                    goodsClassifyList.clear();
                    goodsClassifyList.addAll(dto.getData());
                    mallMjscClassifyAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getGoodsClassifyList", "网络错误：" + errorMsg);
            }
        }));
    }

    //Action：免费券列表
    private void getFreeTicketList() {
        // Sends an empty request body.
        CouponsSubscribe.getFreeTicketListForBody(new BaseDataReqDto<>(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getFreeTicketList", result);
                getFreeTicketList_finish = true;
                FreeDiscountCouponListResDto resDto = GsonUtils.fromJson(result, FreeDiscountCouponListResDto.class);
                if (resDto.getStatus().getValue() == 1) {
                    // The list is replaced by this response, so the count text and the header
                    // below follow the same tickets.
                    tv_mall_mjsc_ticket_number.setText("共" + resDto.getData().size() + "张");
                    freeTicketList.clear();
                    freeTicketList.addAll(resDto.getData());
                    freeTicketAdapter.notifyDataSetChanged();
                }
                // Runs outside the status check. On a status other than 1, the header follows the
                // tickets kept from the previous load.
                if (freeTicketList.size() != 0) {
                    llQuanHead.setVisibility(View.VISIBLE);
                } else {
                    llQuanHead.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getFreeTicketList", "网络错误：" + errorMsg);
            }
        }));
    }

    //Action：获取促销标签接口
    private void getGoodsPromoteList() {
        GoodsSubscribe.findAllGoodsClassifyLabelsForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getGoodsPromoteList", result);
                getGoodsPromoteList_finish = true;
                Type jsonType = new TypeToken<BaseDataResDto<List<LabelResData>>>() {
                }.getType();
                BaseDataResDto<List<LabelResData>> dto = new Gson().fromJson(result, jsonType);
                if (dto.getStatus().getValue() == 1) {
                    // The grid is hidden when the server sends no labels, so an empty section
                    // takes no space.
                    if (dto.getData() != null && dto.getData().size() != 0) {
                        rv_mall_mjsc_promote_list.setVisibility(View.VISIBLE);
                    } else {
                        rv_mall_mjsc_promote_list.setVisibility(View.GONE);
                    }
                    goodsPromoteList.clear();
                    goodsPromoteList.addAll(dto.getData());
                    mallMjscPromoteAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getGoodsPromoteList", "网络错误：" + errorMsg);
            }
        }));
    }

    //Action：获取省钱专区接口
    private void findMallMjscImage() {
        CommonSubscribe.findMallMjscImageForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findMallMjscImage", result);
                findMallMjscImage_finish = true;
                Type jsonType = new TypeToken<BaseDataResDto<FunctionMemu>>() {
                }.getType();
                BaseDataResDto<FunctionMemu> dto = new Gson().fromJson(result, jsonType);
                if (dto.getStatus().getValue() == 1) {
                    FunctionMemu functionMemu = dto.getData();
                    // Null or empty URLs skip the load, so the view keeps whatever it showed
                    // before.
                    if (functionMemu.getUrl() != null && !"".equals(functionMemu.getUrl())) {
                        Glide.with(getActivity()).load(functionMemu.getUrl()).into(iv_mall_mjsc_discount_region);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findMallMjscImage", "网络错误：" + errorMsg);
            }
        }));
    }

    //Action：获取推荐商品接口
    private void findRecomGoodsList() {
        GoodsSubscribe.findAllRecommendGoodsForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findRecomGoodsList", result);
                findRecomGoodsList_finish = true;
                Type jsonType = new TypeToken<BaseDataResDto<List<GoodsResData>>>() {
                }.getType();
                BaseDataResDto<List<GoodsResData>> dto = new Gson().fromJson(result, jsonType);
                if (dto.getStatus().getValue() == 1) {
                    // Same in-place replacement as the other lists, so the adapter keeps its list.
                    recomGoodsList.clear();
                    recomGoodsList.addAll(dto.getData());
                    mallMjscGoodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findRecomGoodsList", "网络错误：" + errorMsg);
            }
        }));
    }

    //收到接收到极光消息的推送
    @Subscribe
    public void onEventMainThread(ReceiveJPushMsgEvent event) {
        // A plain @Subscribe uses EventBus's default posting mode, so the handler runs on the
        // poster's thread whatever the method is named. Only the "receiveJPushMsg" action
        // refreshes the unread count.
        String what = event.getWhat();
        if (what.equals("receiveJPushMsg")) {
            getZhichiUnreadMsg();
        }
    }

    //事件：主页面按钮点击
    @Subscribe
    public void onEventMainThread(MainNavigationButtonClickEvent event) {
        String what = event.getWhat();
        int curIndex = event.getIndex();
        // Scrolls to the top only when index 2 is tapped while MainActivity.curPage is already 2.
        if (curIndex == 2 && MainActivity.curPage == 2) {
            lsv_mall_mjsc_slide.smoothScrollTo(0, 0);
        }
    }

    //事件：网络状态变化
    @Subscribe
    public void onEventMainThread(NetChangeEvent event) {
        String what = event.getWhat();
        NetworkStatus curStatus = event.getCurStatus();
        // Mobile or Wi-Fi reruns only the loads whose finish flag is still false. Each flag is set
        // only in a success callback, so only loads that have not yet succeeded are retried. Other
        // states are ignored.
        switch (curStatus) {
            case NETWORK_MOBILE:
            case NETWORK_WIFI:
                if (!getAdImageList_finish) {
                    getAdImageList();
                }
                if (!getGoodsClassifyList_finish) {
                    getGoodsClassifyList();
                }
                if (!getFreeTicketList_finish) {
                    getFreeTicketList();
                }
                if (!getGoodsPromoteList_finish) {
                    getGoodsPromoteList();
                }
                if (!findMallMjscImage_finish) {
                    findMallMjscImage();
                }
                if (!findRecomGoodsList_finish) {
                    findRecomGoodsList();
                }
                break;
            default:
                break;
        }
    }

    //设置界面
    private void setViews(View view) {
        ll_first_kefu = view.findViewById(R.id.ll_first_kefu);
        tv_first_kefu_msg_number = view.findViewById(R.id.tv_first_kefu_msg_number);
        img_activity_small_me = view.findViewById(R.id.img_activity_small_me);
        fl_bottom_dialog_firstPage = view.findViewById(R.id.fl_bottom_dialog_firstPage);
        tv_title1_bottom_dialog_firstPage = view.findViewById(R.id.tv_title1_bottom_dialog_firstPage);
        tv_title2_bottom_dialog_firstPage = view.findViewById(R.id.tv_title2_bottom_dialog_firstPage);
        tv_go_tucao_firstPage = view.findViewById(R.id.tv_go_tucao_firstPage);
        img_close_dialog_bottom_firstPage = view.findViewById(R.id.img_close_dialog_bottom_firstPage);
        img_activity_small_shequ = view.findViewById(R.id.img_activity_small_shequ);
        img_activity_small_shequ1 = view.findViewById(R.id.img_activity_small_shequ1);
        img_close_activity_small_shequ = view.findViewById(R.id.img_close_activity_small_shequ);
        img_close_activity_small_shequ_1 = view.findViewById(R.id.img_close_activity_small_shequ1);
        srl_mall_maijisc_overall_refresh = view.findViewById(R.id.srl_mall_maijisc_overall_refresh);
        lsv_mall_mjsc_slide = view.findViewById(R.id.lsv_mall_mjsc_slide);
        vp_mall_mjsc_ads = view.findViewById(R.id.vp_mall_mjsc_ads);
        ll_mall_mjsc_ads_marker_parent = view.findViewById(R.id.ll_mall_mjsc_ads_marker_parent);
        rv_mall_mjsc_classify_list = view.findViewById(R.id.rv_mall_mjsc_classify_list);
        tv_mall_mjsc_ticket_number = view.findViewById(R.id.tv_mall_mjsc_ticket_number);
        rv_mall_mjsc_ticket_list = view.findViewById(R.id.rv_mall_mjsc_ticket_list);
        iv_mall_mjsc_discount_region = view.findViewById(R.id.iv_mall_mjsc_discount_region);
        rv_mall_mjsc_promote_list = view.findViewById(R.id.rv_mall_mjsc_promote_list);
        rv_mall_mjsc_recom_goods_list = view.findViewById(R.id.rv_mall_mjsc_recom_goods_list);
        llQuanHead = view.findViewById(R.id.ll_quan_head);
        llTuijianHead = view.findViewById(R.id.ll_tuijian_head);

        // The header and footer are custom views; the header height is set to 60.
        srl_mall_maijisc_overall_refresh.setRefreshHeader(new CustomHeader2(getActivity()));
        srl_mall_maijisc_overall_refresh.setHeaderHeight(60);
        srl_mall_maijisc_overall_refresh.setRefreshFooter(new CustomFooter2(getActivity()));
        srl_mall_maijisc_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull reloads all six sources regardless of their flags. finishRefresh is
                // called right away, so the spinner stops before any response arrives.
                getAdImageList();
                getGoodsClassifyList();
                getFreeTicketList();
                getGoodsPromoteList();
                findMallMjscImage();
                findRecomGoodsList();
                srl_mall_maijisc_overall_refresh.finishRefresh();
            }
        });
        /**
         * 打开商城客服
         */
        img_activity_small_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chat only when AFactory.mainFirstFragmentNew is set and
                // MainFirstFragment.userInfoData is loaded. A missing user shows a short wait
                // toast; a missing fragment does nothing.
                if (AFactory.mainFirstFragmentNew != null) {
                    if (MainFirstFragment.userInfoData == null) {
                        ToastUtils.showShort(getActivity(), "请稍候");
                        return;
                    }
                    AppConstant.analytics_customer_service(getActivity(), "商城");
                    SobotUtils.startSobot(getActivity(), MainFirstFragment.userInfoData);
                }
            }
        });
        /**
         * 浮标1关闭
         */
        img_close_activity_small_shequ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only buoy 1 and its close button; buoy 2 is left as it was.
                img_activity_small_shequ.setVisibility(View.GONE);
                img_close_activity_small_shequ.setVisibility(View.GONE);
            }
        });
        /**
         * 浮标2关闭
         */
        img_close_activity_small_shequ_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides only buoy 2 and its close button.
                img_activity_small_shequ1.setVisibility(View.GONE);
                img_close_activity_small_shequ_1.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the badge each time the fragment starts, not just when a push event arrives.
        getZhichiUnreadMsg();
    }

    //获取智齿未读消息数，并发消息通知到其它页面
    private void getZhichiUnreadMsg() {
        // With no current user, it returns before posting an event or touching the badge, so the
        // badge keeps its last state.
        if (MyApplication.curUserInfo == null) {
            return;
        }
        // The count is posted for other pages before the badge here is updated. Example: 3 unread
        // makes the badge visible with the text "3", and 0 hides it.
        int unreadMsgNumber = SobotApi.getUnreadMsg(getActivity(), MyApplication.curUserInfo.getUserId());
        MessageGetMessageNum_zhichi event = new MessageGetMessageNum_zhichi();
        event.setNum(unreadMsgNumber);
        EventBus.getDefault().post(event);
        if (unreadMsgNumber == 0) {
            tv_first_kefu_msg_number.setVisibility(View.GONE);
            tv_first_kefu_msg_number.setText("0");
        } else {
            tv_first_kefu_msg_number.setVisibility(View.VISIBLE);
            tv_first_kefu_msg_number.setText("" + unreadMsgNumber);
        }
    }


    //显示客服按钮
    private void showKefuButton() {
        // ObjectAnimator drives the "width" property through ViewWrapper's setter, from 0 to 65 dp
        // over 300 ms at a steady rate. The listener overrides only call super.
        ObjectAnimator mAnimator = ObjectAnimator.ofInt(new ViewWrapper(ll_first_kefu), "width",
                new int[]{0, DensityUtils.dp2px(getActivity(), 65)});
        mAnimator.setInterpolator(new LinearInterpolator());

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(mAnimator);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        mAnimatorSet.start();
    }

    //隐藏客服按钮
    private void hideKefuButton() {
        // Mirror of showKefuButton: width goes from 65 dp to 0 over 300 ms. The linear
        // interpolator is set on both the animator and the set.
        ObjectAnimator mAnimator1 = ObjectAnimator.ofInt(new ViewWrapper(ll_first_kefu), "width",
                new int[]{DensityUtils.dp2px(getActivity(), 65), 0});
        mAnimator1.setInterpolator(new LinearInterpolator());

        AnimatorSet mAnimatorSet = new AnimatorSet();
        mAnimatorSet.play(mAnimator1);
        mAnimatorSet.setDuration(300);
        mAnimatorSet.setInterpolator(new LinearInterpolator());
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        mAnimatorSet.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
        if (scheduledExecutorService != null) {
            // shutdownNow stops the timer thread, so it no longer posts advance messages.
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        // Drops queued advance messages and a pending initial-load runnable, so neither can touch
        // the pager after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * type is 1, 2, or 3, taken from the index file name of url. The server reply decides between
     * a group chat and a web page.
     */
    private void getActivityInfo(int type, String url) {
        BaseInputDto<Integer> dto = new BaseInputDto<>();
        dto.setData(type);
        ComMessageSubscribe.clickUserSlimPlan(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                ActivityInfoBean activityInfoBean = JsonUtils.stringToObject(result, ActivityInfoBean.class);
                Bundle bundle = new Bundle();
                // Null data shows the server's message as a toast and opens nothing. With data,
                // the avatar and nickname are stored first, whichever screen opens.
                if (activityInfoBean.getData() != null) {
                    SPInit.setAvatar(activityInfoBean.getData().getHeadUrl(), getContext());
                    SPInit.setNickname(activityInfoBean.getData().getNickname(), getContext());
                    // && binds tighter than ||, so each type is paired only with its own state
                    // flag. Example: type 2 with getStateDay() of 1 opens the chat, and a stateDay
                    // of 0 opens the web page.
                    if (type == 1 && activityInfoBean.getData().getStateHours() == 1 ||
                            type == 2 && activityInfoBean.getData().getStateDay() == 1 ||
                            type == 3 && activityInfoBean.getData().getStateStage() == 1) {
                        bundle.putString("conversationId", activityInfoBean.getData().getGroupId());
                        bundle.putString("title", activityInfoBean.getData().getGroupName());
                        bundle.putString("username", activityInfoBean.getData().getUsername());
                        bundle.putString("password", activityInfoBean.getData().getPassword());
                        // The chat screen gets chat type 2, together with the group id, name, and
                        // login fields from the reply.
                        bundle.putInt("chatType", 2);
                        bundle.putInt("type", type);
                        // An empty group id shows a toast instead of opening the chat.
                        if (activityInfoBean.getData().getGroupId().isEmpty()) {
                            ToastUtils.showShort(getActivity(), "群组不存在");
                        } else {
                            AppConstant.analytics_ChatRoomEntrance(getContext(), "商城");
                            startActivity(new Intent(getActivity(), CampChatActivity.class).putExtras(bundle));
                        }
                    } else {
                        // The stored token is added after a question mark with no parameter name.
                        // Every state flag and both video URLs are passed, so the web screen gets
                        // the full state.
                        bundle.putString("url", url + "?" + SPInit.getToken(getContext()));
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
                    ToastUtils.showShort(getContext(), activityInfoBean.getMessage());
                }
                Log.e("JZVD", "onSuccess: ");
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }
}
