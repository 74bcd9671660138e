/*
 * Runs a points-mall page with a looping banner pager and its marker dots, the user's points, a
 * two-column goods grid with pull-to-refresh and load-more, floating activity buoys and a bottom
 * feedback prompt. Each request goes through a subscribe helper, and its callback fills the views
 * directly. The banner, points and goods callbacks set finish flags, so a later network-change
 * event retries only the requests that never got a response. To auto-play the banners, a
 * single-thread scheduler posts empty messages to the main-thread handler, which advances
 * currentIndex; onPageSelected writes the same index back when the user swipes. setViews must run
 * in onViewCreated before any listener or callback touches a view field, and onDestroy undoes the
 * EventBus registration and stops the scheduler and the handler.
 */
package com.lc.galdero.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.lc.galdero.activity.DynamicDetailsActivity;
import com.lc.galdero.activity.ExchangeLogActivity;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.activity.MainActivity;
import com.lc.galdero.activity.MaterialDetailsActivity;
import com.lc.galdero.activity.MiddleActivity;
import com.lc.galdero.activity.MyWalletTicketActivity;
import com.lc.galdero.activity.OpinionFeedbackActivity;
import com.lc.galdero.activity.PointGainActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.adapter.ExchangeableGoodsAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.ActivityInfoBean;
import com.lc.galdero.bean.JoinCampBean;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.customView.LimpidScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.dialog.DialogMain;
import com.lc.galdero.entity.QueryBuoyPopupEntity;
import com.lc.galdero.entity.QueryUserVentEntity;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.eventbus.MainNavigationButtonClickEvent;
import com.lc.galdero.eventbus.MessageGetMessageNum_zhichi;
import com.lc.galdero.eventbus.NetChangeEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.capital.CapitalInfoResData;
import com.lc.galdero.net.netbean.common.BannerImgsResData;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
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
 * ClassName: MallJfscFragment
 * Description: 商城->兑换商品(积分商城Fragment)
 */

public class MallJfscFragment extends Fragment {

    /**
     * Set in onCreateView by casting getParentFragment(); a non-null parent of any other type
     * makes that cast throw ClassCastException.
     */
    private MainMallFragment parentFragment;

    /**
     * Prefix for the log tags written by the request callbacks.
     */
    private String tag = "MallJfscFragment";

    private SmartRefreshLayout srl_mall_jfsc_overall_refresh;

    private LimpidScrollView lsv_mall_jfsc_slide;

    /**
     * Number of pager pages including the two edge copies, set by setAdsImage; with 3 banners it
     * is 5, and onPageScrolled uses it to find the copy at the end.
     */
    private int adsSize = 0;

    private TextView tv_mall_jfsc_points;
    private RecyclerView rv_mall_jfsc_exchangeable_goods_list;

    private LinearLayout ll_first_kefu;

    private TextView tv_first_kefu_msg_number;

    private ImageView img_activity_small_me;

    private FrameLayout fl_bottom_dialog_firstPage;

    private TextView tv_title1_bottom_dialog_firstPage;

    private TextView tv_title2_bottom_dialog_firstPage;

    private TextView tv_go_tucao_firstPage;

    private ImageView img_close_dialog_bottom_firstPage;
    /**
     * Close buttons for the first and second buoy; each hides itself and its buoy (see setViews).
     */
    public ImageView img_close_activity_small_shequ, img_close_activity_small_shequ_1;

    /**
     * Buoy images filled from the buoy list in getPopup: index 0 goes to the first view and index
     * 1 to the second.
     */
    public ImageView img_activity_small_shequ, img_activity_small_shequ1;

    /**
     * Sends two independent requests with the same input object: the vent query drives the bottom
     * feedback prompt, and the buoy-popup query drives a dialog and up to two floating buoys.
     * Reached through ShowView.
     */
    private void getPopup() {
        BaseInputDto baseInputDto = new BaseInputDto();
        baseInputDto.setData(4);
        ComMessageSubscribe.queryUserVent(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {

                QueryUserVentEntity queryUserVentEntity = JsonUtils.stringToObject(result, QueryUserVentEntity.class);
                // The prompt is shown only when data is present; a response with null data leaves
                // the prompt's visibility as it already was. Each success installs new click
                // listeners, replacing the earlier ones.
                if (queryUserVentEntity.getData() != null) {
                    fl_bottom_dialog_firstPage.setVisibility(View.VISIBLE);
                    tv_title1_bottom_dialog_firstPage.setText(queryUserVentEntity.getData().getTitle());
                    tv_title2_bottom_dialog_firstPage.setText(queryUserVentEntity.getData().getIntroduce());


                    img_close_dialog_bottom_firstPage.setOnClickListener(new OnOneClickListener() {
                        @Override
                        protected void onOneClickListener(View v) {

                            fl_bottom_dialog_firstPage.setVisibility(View.GONE);
                        }
                    });

                    // Opening feedback also hides the prompt, so it is gone when the user returns.
                    tv_go_tucao_firstPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                // A failed request hides the prompt, unlike a successful response with no data.
                fl_bottom_dialog_firstPage.setVisibility(View.GONE);
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));

        ComMessageSubscribe.queryBuoyPopup(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                QueryBuoyPopupEntity queryBuoyPopupEntity = JsonUtils.stringToObject(result, QueryBuoyPopupEntity.class);
                // The popup dialog and the buoys are checked separately, so one response can show
                // both.
                if (queryBuoyPopupEntity.getData() != null && queryBuoyPopupEntity.getData().getPopup() != null) {

                    DialogMain.showdialog(getActivity(), queryBuoyPopupEntity);

                }
                if (queryBuoyPopupEntity.getData() != null && queryBuoyPopupEntity.getData().getBuoys() != null) {
                    // Only sizes 1 and 2 are handled: an empty list, or one with three or more
                    // entries, leaves the buoy views as they were. Only a null data or null buoy
                    // list hides all four views, in the else branch below.
                    int s = queryBuoyPopupEntity.getData().getBuoys().size();
                    if (s == 1) {
                        Glide.with(getContext()).load(queryBuoyPopupEntity.getData().getBuoys().get(0).getImg()).into(img_activity_small_shequ);
                        img_activity_small_shequ.setVisibility(View.VISIBLE);
                        img_activity_small_shequ1.setVisibility(View.GONE);
                        img_close_activity_small_shequ.setVisibility(View.VISIBLE);
                        img_close_activity_small_shequ_1.setVisibility(View.GONE);
                        img_activity_small_shequ.setOnClickListener(new OnOneClickListener() {
                            @Override
                            protected void onOneClickListener(View v) {
                                // A buoy with an empty link ignores taps; otherwise its type code
                                // and link go to interActivity, which picks the screen.
                                if (!TextUtils.isEmpty(queryBuoyPopupEntity.getData().getBuoys().get(0).getLink())) {
                                    String link = queryBuoyPopupEntity.getData().getBuoys().get(0).getLink();
                                    String buoytype = queryBuoyPopupEntity.getData().getBuoys().get(0).getBuoyType();
                                    interActivity(getContext(), buoytype, link);
                                }
                            }
                        });
                    } else if (s == 2) {
                        Glide.with(getContext()).load(queryBuoyPopupEntity.getData().getBuoys().get(0).getImg()).into(img_activity_small_shequ);
                        Glide.with(getContext()).load(queryBuoyPopupEntity.getData().getBuoys().get(1).getImg()).into(img_activity_small_shequ1);
                        img_activity_small_shequ.setVisibility(View.VISIBLE);
                        img_activity_small_shequ1.setVisibility(View.VISIBLE);
                        img_close_activity_small_shequ.setVisibility(View.VISIBLE);
                        img_close_activity_small_shequ_1.setVisibility(View.VISIBLE);

                        // Each listener reads its buoy again from the captured response at tap
                        // time, by index 0 or 1.
                        img_activity_small_shequ.setOnClickListener(new OnOneClickListener() {
                            @Override
                            protected void onOneClickListener(View v) {
                                if (!TextUtils.isEmpty(queryBuoyPopupEntity.getData().getBuoys().get(0).getLink())) {
                                    String link = queryBuoyPopupEntity.getData().getBuoys().get(0).getLink();
                                    String buoytype = queryBuoyPopupEntity.getData().getBuoys().get(0).getBuoyType();
                                    interActivity(getContext(), buoytype, link);
                                }
                            }
                        });
                        img_activity_small_shequ1.setOnClickListener(new OnOneClickListener() {
                            @Override
                            protected void onOneClickListener(View v) {
                                if (!TextUtils.isEmpty(queryBuoyPopupEntity.getData().getBuoys().get(1).getLink())) {
                                    String link = queryBuoyPopupEntity.getData().getBuoys().get(1).getLink();
                                    String buoytype = queryBuoyPopupEntity.getData().getBuoys().get(1).getBuoyType();
                                    interActivity(getContext(), buoytype, link);
                                }
                            }
                        });
                    }
                } else {
                    // Reached when data or the buoy list is null; it hides both buoys and both
                    // close buttons.
                    img_activity_small_shequ.setVisibility(View.GONE);
                    img_activity_small_shequ1.setVisibility(View.GONE);
                    img_close_activity_small_shequ.setVisibility(View.GONE);
                    img_close_activity_small_shequ_1.setVisibility(View.GONE);
                }


                Log.e("JZVD", "onSuccess: " + queryBuoyPopupEntity.toString());
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getComMessageCount", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * Dispatches on a string type code, so buoytype must be non-null. For codes 1 to 4 and 8, link
     * is passed through as the id of the content to open; code 5 ignores link; code 6 treats link
     * as a web address; code 7 and any unmatched code do nothing. For example, ("3", "42") opens
     * GoodsDetailsActivity with goodsId "42". Every screen this method opens directly gets
     * isToMain set to true.
     */
    public void interActivity(Context context, String buoytype, String link) {
        if (buoytype.equals("1")) {
            //文章
            Intent intent = new Intent(context, ArticleDetailsActivity.class);
            intent.putExtra("articleId", link);
            intent.putExtra("isToMain", true);

            startActivity(intent);
        } else if (buoytype.equals("2")) {
            //动态
            Intent intent = new Intent(context, DynamicDetailsActivity.class);
            intent.putExtra("dynamicId", link);
            intent.putExtra("oriSite", "usual");

            intent.putExtra("isToMain", true);
            startActivity(intent);

        } else if (buoytype.equals("3")) {
            //商品
            Intent intent = new Intent(context, GoodsDetailsActivity.class);
            intent.putExtra("goodsId", link);

            intent.putExtra("isToMain", true);
            startActivity(intent);

        } else if (buoytype.equals("4")) {
            //食谱
            Intent intent = new Intent(context, CookbookDetailsActivity.class);
            intent.putExtra("cookbookId", link);
            intent.putExtra("isToMain", true);
            startActivity(intent);

        } else if (buoytype.equals("5")) {
            //卡券
            Intent intent = new Intent(context, MyWalletTicketActivity.class);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        } else if (buoytype.equals("6")) {


            //活动
            int type = 0;

            // Plain substring tests, so "a/index2.html?x=1" gives type 3. None of the three names
            // contains another, so the order of the tests does not change the result. Types 1 to 3
            // join a camp instead of opening a page.
            if (link.contains("index.html")) {
                type = 1;
            } else if (link.contains("index1.html")) {
                type = 2;
            } else if (link.contains("index2.html")) {
                type = 3;
            }
            if (type != 0) {
                confrimJoinCamp(type); //添加到营地



            } else {
                // Any other activity link opens as a web page under the "splashUrl" extra.
                Intent intent = new Intent(context, UsualWebActivity.class);
                intent.putExtra("splashUrl",link);
                intent.putExtra("isToMain", true);
                startActivity(intent);

            }
        } else if (buoytype.equals("7")) {
            // 类型7不跳转
        } else if (buoytype.equals("8")) {
            //动作库
            Intent intent = new Intent(context, MaterialDetailsActivity.class);
            intent.putExtra("materialId", link);
            intent.putExtra("isToMain", true);
            startActivity(intent);
        }
    }

    /**
     * Sends the camp type (1 to 3, from the page-name match) to the join request. Only the status
     * string "SUCCESS" leads anywhere: it opens the group chat with the group id, name and login
     * fields from the response, and isFirstIn set to true. Any other status does nothing visible,
     * and a network failure is only logged.
     */
    private void confrimJoinCamp(int type) {
        BaseInputDto baseInputDto = new BaseInputDto();
        baseInputDto.setData(type);
        ComMessageSubscribe.addUserSlimPlanNew(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();

                JoinCampBean joinCampBean2 = gson.fromJson(result, JoinCampBean.class);
                if (joinCampBean2.getStatus().equals("SUCCESS")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("conversationId", joinCampBean2.getData().getGroupId());
                    bundle.putString("title", joinCampBean2.getData().getGroupName());
                    bundle.putString("username", joinCampBean2.getData().getUsername());
                    bundle.putString("password", joinCampBean2.getData().getPassword());
                    // 群聊
                    bundle.putInt("chatType", 2);
                    // The camp type goes along with the chat so that screen knows which plan was
                    // joined.
                    bundle.putInt("type", type);
                    bundle.putBoolean("isFirstIn", true);
                    startActivity(new Intent(getContext(), CampChatActivity.class).putExtras(bundle));
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i("==getComMessageCount", "网络错误：" + errorMsg);

            }
        }));

    }

    private LinearLayout ll_mall_jfsc_exchanged_log_no_data_tip;
    private Button btn_mall_jfsc_flowing;
    private Button btn_mall_jfsc_exchange_log;

    /**
     * Banner pager, sized in onViewCreated and given a new adapter on each successful banner load.
     */
    private ViewPager vp_mall_jfsc_ads;                 // 广告区域
    private LinearLayout ll_mall_jfsc_ads_marker_parent;   // 广告图对应的标志点父容器
    private CirculatePagerAdapter mCirculatePagerAdapter;
    /**
     * Holds two more pages than adImageList: page 0 copies the last banner, and the final page
     * copies the first.
     */
    private List<ImageView> mImageViewList;                 // viewPager图片列表
    private List<BannerImgsResData> adImageList;            // 广告图片URL列表
    private ExchangeableGoodsAdapter exchangeableGoodsAdapter;

    /**
     * page_goods is the page most recently requested. size_goods is both the page size and the
     * threshold for "no more data".
     */
    private int page_goods = 1, size_goods = 10;        // 分页参数
    /**
     * The same list instance is shared with the adapter, which is why it is filled and cleared in
     * place and never reassigned.
     */
    private List<GoodsResData> goodsList;
    // 播放广告线程池
    private ScheduledExecutorService scheduledExecutorService;

    /**
     * Current pager position, written on the main thread by both the timer's handler and onPageSelected.
     */
    private int currentIndex = 0;
    /**
     * Each flag turns true the first time its request gets any response, whatever the status
     * value, and nothing here sets it back to false. The network-change handler retries only the
     * requests whose flag is still false.
     */
    private boolean getAdImageList_finish = false, getCapitalInfo_finish = false, getExchangeGoodsList_finish = false;

    /**
     * ClassName: ViewPagerTask
     * Description: viewPager滑动任务
     */

    private class ViewPagerTask implements Runnable {

        @Override
        public void run() {

            // This runs on the scheduler thread, so it only posts a message and leaves advancing
            // the index and the page change to the handler. Because onPageSelected also writes
            // currentIndex, the timer continues from wherever the user last swiped.
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * Built with the no-argument constructor, so it delivers on the thread that created the
     * fragment. Messages carry no data; each one advances currentIndex and shows that page.
     */
    private Handler handler = new Handler() {
        // The handler also runs the delayed first load posted in onViewCreated.
        @Override
        public void handleMessage(Message msg) {
            // The index may reach the copy of the first banner. For example, with adsSize 5, page
            // 3 advances to 4; once that scroll settles, onPageScrolled jumps back to page 1
            // without animation.
            currentIndex++;
            vp_mall_jfsc_ads.setCurrentItem(currentIndex, true);
        }
    };

    /**
     * Registration must be balanced by the unregister in onDestroy. AFactory keeps a static
     * reference to this instance so other code can reach it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        AFactory.mallJfscFragment = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mall_jfsc, container, false);
        // Keeps the enclosing fragment; the cast assumes this fragment is nested inside
        // MainMallFragment.
        parentFragment = (MainMallFragment) getParentFragment();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setViews(view);

        // Height follows a 350:175 aspect ratio of the screen width less 24 dp, using integer
        // math. For example, a 1080 px screen at density 3 gives (1080 − 72) × 175 / 350 = 504 px.
        // The width is the full screen width, and the FrameLayout params assume the pager sits in
        // a FrameLayout.
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        int pagerHeight = (screenWidth - DensityUtils.dp2px(getActivity(), 24)) * 175 / 350;// 宽高比 350:175
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, pagerHeight);
        vp_mall_jfsc_ads.setLayoutParams(layoutParams);
        goodsList = new ArrayList<>();
        exchangeableGoodsAdapter = new ExchangeableGoodsAdapter(getActivity(), goodsList, screenWidth);
        // Two columns; the adapter also gets the screen width.
        rv_mall_jfsc_exchangeable_goods_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_mall_jfsc_exchangeable_goods_list.setAdapter(exchangeableGoodsAdapter);

        // This ends with autoRefresh, which loads the first goods page and the banners. The
        // delayed call below therefore requests the banners a second time; the null check on the
        // scheduler keeps that from starting a second timer.
        initOverallRefresh(); // 初始化下拉刷新

        setListeners(); // 初始化监听器

        // Posted through the handler, so the removeCallbacksAndMessages in onDestroy drops it if
        // the fragment dies within that second. The points balance is first requested here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置广告
                getAdImageList();
                //获取积分
                getCapitalInfo();
            }

        }, 1000);


    }

    //展示弹窗
    public void ShowView() {
        // Public entry that fetches and shows the feedback prompt, the popup dialog and the buoys.
        getPopup();
    }


    /**
     * Tracks whether the customer-service button is expanded, so each animation runs only on a
     * change rather than on every scroll callback.
     */
    private boolean kefuIsShow = true;

    private void setListeners() {
        lsv_mall_jfsc_slide.addOnScrollListener(new LimpidScrollView.OnStateScrollListener() {
            @Override
            public void onScrollStateChanged(LimpidScrollView view, int scrollState) {
                // State 0 expands the button; states 1 and 2 collapse it. Any other value changes
                // nothing.
                if (scrollState == 0) {
                    if (!kefuIsShow) {
                        kefuIsShow = true;
                        showKefuButton();

                    }
                } else if (scrollState == 1 || scrollState == 2) {

                    if (kefuIsShow) {
                        kefuIsShow = false;

                        hideKefuButton();
                    }
                }
            }

            @Override
            public void onScroll(LimpidScrollView scrollView, int x, int y, int oldx, int oldy) {

            }

            @Override
            public void onScrollToBottom() {

            }


            @Override
            public void onScrollToTop() {

            }
        });

        // Opens the points-flow screen; the button below opens the exchange log.
        btn_mall_jfsc_flowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PointGainActivity.class);
                startActivity(intent);
            }
        });

        btn_mall_jfsc_exchange_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExchangeLogActivity.class);
                startActivity(intent);
            }
        });
    }

    // 初始化下拉刷新功能
    private void initOverallRefresh() {
        // Custom header and footer for the pull-down and load-more gestures.
        srl_mall_jfsc_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_mall_jfsc_overall_refresh.setHeaderHeight(60);
        srl_mall_jfsc_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        // Load-more fires by itself when the list reaches the bottom, without a pull.
        srl_mall_jfsc_overall_refresh.setEnableAutoLoadMore(true);
        srl_mall_jfsc_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // The zero delay posts the work to run after the current callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The empty tip is hidden before reloading, since getExchangeGoodsList can
                        // show it but never hides it. A refresh restarts at page 1 with fresh set
                        // and also reloads the banners; the points balance is not reloaded here.
                        ll_mall_jfsc_exchanged_log_no_data_tip.setVisibility(View.GONE);

                        page_goods = 1;
                        getExchangeGoodsList(page_goods, size_goods, true);
                        getAdImageList();
                    }
                }, 0);
            }
        });
        srl_mall_jfsc_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; the callbacks roll it back if
                        // that page fails.
                        page_goods += 1;
                        getExchangeGoodsList(page_goods, size_goods, false);
                    }
                }, 0);
            }
        });
        srl_mall_jfsc_overall_refresh.autoRefresh();
    }

    // 请求积分商城商品列表
    private void getExchangeGoodsList(final int page, int size, final boolean fresh) {
        // page and fresh are captured per call. fresh means the list is cleared only after a
        // successful first page, so a failed refresh keeps the old items on screen. Either way,
        // both refresh and load-more are finished at the end so the active spinner stops.
        GoodsSubscribe.getExchangeGoodsListForBody(page, size, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getExchangeGoodsList", result);
                getExchangeGoodsList_finish = true;

                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {
                }.getType();
                BaseMetaResDto<List<GoodsResData>> baseMetaResDto = new Gson().fromJson(result, type);
                // A status value of 1 is treated as success; any other value is handled like a
                // failure for paging purposes.
                if (baseMetaResDto.getStatus().getValue() == 1) {
                    if (fresh) {
                        goodsList.clear();
                        exchangeableGoodsAdapter.notifyDataSetChanged();
                    }
                    goodsList.addAll(baseMetaResDto.getData());
                    exchangeableGoodsAdapter.notifyDataSetChanged();
                    // Shown only when the list is still empty after merging, which can happen only
                    // on a fresh page 1.
                    if (goodsList.size() == 0) {
                        ll_mall_jfsc_exchanged_log_no_data_tip.setVisibility(View.VISIBLE);
                    }
                    // A short page ends paging. For example, with 23 items, page 3 returns 3,
                    // which is fewer than 10, so load-more stops offering further pages.
                    if (baseMetaResDto.getData().size() < size_goods) {
                        srl_mall_jfsc_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_goods) {
                    page_goods--;
                }

                srl_mall_jfsc_overall_refresh.finishRefresh();
                srl_mall_jfsc_overall_refresh.finishLoadMore();
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getExchangeGoodsList", "网络错误：" + errorMsg);
                if (page > 1 && page == page_goods) {
                    page_goods--;
                }

                srl_mall_jfsc_overall_refresh.finishRefresh();
                srl_mall_jfsc_overall_refresh.finishLoadMore();
            }
        }));
    }

    // 获取积分商城广告图
    private void getAdImageList() {
        // On a successful response, the method replaces the banner list and rebuilds the dots, the
        // pages and the adapter in that order. The dots come first because setAdapter's jump to
        // page 1 fires onPageSelected, which reads the dot views. The pages come next because the
        // adapter is built from mImageViewList.
        CommonSubscribe.getPointMallBannerForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getAdImageList", result);
                getAdImageList_finish = true;

                Type type = new TypeToken<BaseDataResDto<List<BannerImgsResData>>>() {
                }.getType();
                BaseDataResDto<List<BannerImgsResData>> baseDataResDto = new Gson().fromJson(result, type);
                if (baseDataResDto.getStatus().getValue() == 1) {
                    adImageList = baseDataResDto.getData();
                    initAdMarkers();
                    initAdsImageView();
                    setAdapter();

                    // The timer is created only once and reused by later reloads. With a fixed
                    // 5-second delay, the first tick comes 5 seconds after this call, then 5
                    // seconds after each tick finishes.
                    if (scheduledExecutorService == null) {
                        // 创建单线程线程池
                        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                        // 给线程池，添加任务；实现广告数据定时切换(5s)
                        // 1 任务执行体
                        // 2 延迟时间
                        // 3 频率
                        // 4 单位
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
     * 初始化图片标志点(默认选中第一个点)
     */
    private void initAdMarkers() {
        // Clearing first keeps repeated loads from piling up duplicate dots.
        ll_mall_jfsc_ads_marker_parent.removeAllViews();

        ImageView iv_mall_jfsc_ads_marker;
        LinearLayout linearLayout;
        for (int i = 0; i < adImageList.size(); i++) {
            // Each dot image is taken from a freshly inflated strip layout and detached from its
            // parent there. Android refuses to add a view that still has a parent.
            linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.slip_banner_strip, null);
            linearLayout = linearLayout.findViewById(R.id.ll_banner_strip_bg);
            iv_mall_jfsc_ads_marker = linearLayout.findViewById(R.id.iv_banner_strip);
            linearLayout.removeView(iv_mall_jfsc_ads_marker);
            // Dot 0 starts selected to match the first real page, which setAdapter shows.
            if (i == 0) {
                iv_mall_jfsc_ads_marker.setImageResource(R.drawable.bg_marker_mjsc_top_ads_checked);
            } else {
                iv_mall_jfsc_ads_marker.setImageResource(R.drawable.bg_marker_mjsc_top_ads_unchecked);
            }

            ll_mall_jfsc_ads_marker_parent.addView(iv_mall_jfsc_ads_marker);
        }
    }

    /**
     * Builds n + 2 pages for n banners: page 0 copies the last banner, pages 1 to n are the real
     * ones, and page n + 1 copies the first. For example, 3 banners give 5 views, and an empty
     * list gives 2 blank ones.
     */
    public void initAdsImageView() {
        // 根据商品页图片布局高度和父布局设置广告区域
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        int suitableSize = adImageList.size() + 2;
        mImageViewList = new ArrayList<>();
        for (int i = 0; i < suitableSize; i++) {
            CustomCornerImageView imageView = new CustomCornerImageView(getActivity());
            imageView.setLayoutParams(layoutParams);
            imageView.setDefaultRadius(10);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViewList.add(imageView);
        }

        setAdsImage(suitableSize);
    }

    // 设置循环播放的图片
    public void setAdsImage(int size) {
        // Stored for onPageScrolled, which needs to know where the trailing copy is.
        adsSize = size;

        for (int i = 0; i < size; i++) {
            // Real banner i goes on page i + 1; with size 5, banners 0, 1 and 2 fill pages 1, 2
            // and 3. Only these pages get click listeners, so the edge copies ignore taps.
            if (i < size - 2) {
                Glide.with(getActivity()).load(adImageList.get(i).getUrl()).into(mImageViewList.get(i + 1));
                String routeUrl = adImageList.get(i).getWebUrl();
                mImageViewList.get(i + 1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For a "/page" route, the goods id is everything after the first "=". For
                        // example, "x/page?id=77" gives "77". With no "=", indexOf returns −1 and
                        // the whole URL is used as the id.
                        int index = routeUrl.indexOf("/page");
                        if (index != -1) {
                            String substring = routeUrl.substring(routeUrl.indexOf("=") + 1);

                            Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);

                            intent.putExtra("goodsId", substring);
                            startActivity(intent);
                        } else {
                            // This uses the same page-name match as interActivity. Other links
                            // open in UsualWebActivity under the "url" extra rather than
                            // "splashUrl", and without isToMain.
                            int type = 0;
                            if (routeUrl.contains("index.html")) {
                                type = 1;
                            } else if (routeUrl.contains("index1.html")) {
                                type = 2;
                            } else if (routeUrl.contains("index2.html")) {
                                type = 3;
                            }
                            if (type != 0) {
                                confrimJoinCamp(type); //添加到营地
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

        // Fill the two edge copies: page 0 shows the last banner and page size - 1 shows the
        // first. Both reads are skipped when adImageList is empty.
        if (!adImageList.isEmpty()) {
            Glide.with(getActivity()).load(adImageList.get(adImageList.size() - 1).getUrl()).into(mImageViewList.get(0));
            Glide.with(getActivity()).load(adImageList.get(0).getUrl()).into(mImageViewList.get(size - 1));
        }
    }

    // 设置适配器
    public void setAdapter() {
        // Each load sets a fresh adapter. Removing the old page listeners first keeps them from
        // stacking up across reloads.
        mCirculatePagerAdapter = new CirculatePagerAdapter(getActivity(), mImageViewList);
        vp_mall_jfsc_ads.setAdapter(mCirculatePagerAdapter);
        vp_mall_jfsc_ads.clearOnPageChangeListeners();
        vp_mall_jfsc_ads.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // When a scroll settles (offset 0) on a copy page, the pager jumps without
                // animation to the real page it mirrors. For example, with adsSize 5, page 0 jumps
                // to 3 and page 4 jumps to 1, which makes the loop look endless.
                if (positionOffset == 0.0) {
                    if (position == 0) {
                        vp_mall_jfsc_ads.setCurrentItem(adsSize - 2, false);
                    } else if (position == adsSize - 1) {
                        vp_mall_jfsc_ads.setCurrentItem(1, false);
                    }
                }
            }

            @Override
            public void onPageSelected(int i) {
                // Page i shows banner i − 1. The range check keeps the two copy pages from
                // selecting a dot, and storing i lets the timer continue from wherever the user
                // swiped.
                currentIndex = i;
                int curIndex = i - 1;
                if (curIndex < adImageList.size() && curIndex >= 0) {
                    setCheckedAdMarker(curIndex);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Starts on page 1, the first real banner.
        vp_mall_jfsc_ads.setCurrentItem(1);
    }

    /**
     * 设置指定索引的广告图片标志点被选中，其余标志点取消选中
     *
     * @param checkedIndex 指定要设置为被选中的标志点索引
     */
    private void setCheckedAdMarker(int checkedIndex) {
        // Clears every dot, then marks one. checkedIndex must be below the dot count; the only
        // caller guards it against adImageList.size(), which equals the dot count because both are
        // built from that list.
        for (int i = 0; i < ll_mall_jfsc_ads_marker_parent.getChildCount(); i++) {
            ImageView child = (ImageView) ll_mall_jfsc_ads_marker_parent.getChildAt(i);
            child.setImageResource(R.drawable.bg_marker_mjsc_top_ads_unchecked);
        }

        ImageView selectedChild = (ImageView) ll_mall_jfsc_ads_marker_parent.getChildAt(checkedIndex);
        selectedChild.setImageResource(R.drawable.bg_marker_mjsc_top_ads_checked);
    }

    // 请求聚合资产信息
    private void getCapitalInfo() {
        // On success, shows the integral value with the points suffix; for example, 120 shows as
        // "120积分". Also rerun whenever a CapitalChangeEvent arrives.
        CapitalSubscribe.getCapitalInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCapitalInfo", result);
                getCapitalInfo_finish = true;

                Type type = new TypeToken<BaseDataResDto<CapitalInfoResData>>() {
                }.getType();
                BaseDataResDto<CapitalInfoResData> baseDataResDto = new Gson().fromJson(result, type);
                if (baseDataResDto.getStatus().getValue() == 1) {
                    tv_mall_jfsc_points.setText(baseDataResDto.getData().getIntegral() + "积分");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCapitalInfo", "网络错误：" + errorMsg);

            }
        }));
    }

    /**
     * With no threadMode given, EventBus delivers on the posting thread, so these handlers update
     * views safely only when the event is posted from the main thread.
     */
    @Subscribe
    public void onEventMainThread(CapitalChangeEvent capitalChangeEvent) {
        getCapitalInfo();
    }

    /**
     * Tapping navigation index 2 while MainActivity's current page is already 2 scrolls to the top
     * and refreshes. Any other combination is ignored. The value from getWhat is discarded.
     */
    @Subscribe
    public void onEventMainThread(MainNavigationButtonClickEvent e) {
        e.getWhat();
        int index = e.getIndex();
        if (index == 2) {
            if (MainActivity.curPage == 2) {
                lsv_mall_jfsc_slide.scrollTo(0, 0);
                srl_mall_jfsc_overall_refresh.autoRefresh();
            }
        }
    }

    /**
     * Only Wi-Fi and mobile connections trigger retries; other statuses fall through. The goods
     * retry goes through autoRefresh, which also reloads the banners.
     */
    @Subscribe
    public void onEventMainThread(NetChangeEvent e) {
        e.getWhat();
        NetworkStatus curStatus = e.getCurStatus();
        switch (curStatus) {
            case NETWORK_WIFI:
            case NETWORK_MOBILE:
                if (!getAdImageList_finish) {
                    getAdImageList();
                }
                if (!getCapitalInfo_finish) {
                    getCapitalInfo();
                }
                if (!getExchangeGoodsList_finish) {
                    srl_mall_jfsc_overall_refresh.autoRefresh();
                }
                break;
        }
    }

    /**
     * Binds every view field; it must run before the listeners and request callbacks that use
     * them.
     */
    private void setViews(View view) {
        ll_first_kefu = view.findViewById(R.id.ll_first_kefu);

        tv_first_kefu_msg_number = view.findViewById(R.id.tv_first_kefu_msg_number);

        img_activity_small_me = view.findViewById(R.id.img_activity_small_me);


        fl_bottom_dialog_firstPage = view.findViewById(R.id.fl_bottom_dialog_firstPage);

        tv_title1_bottom_dialog_firstPage = view.findViewById(R.id.tv_title1_bottom_dialog_firstPage);

        tv_title2_bottom_dialog_firstPage = view.findViewById(R.id.tv_title2_bottom_dialog_firstPage);

        tv_go_tucao_firstPage = view.findViewById(R.id.tv_go_tucao_firstPage);

        img_close_dialog_bottom_firstPage = view.findViewById(R.id.img_close_dialog_bottom_firstPage);


        img_close_activity_small_shequ = view.findViewById(R.id.img_close_activity_small_shequ);

        img_close_activity_small_shequ_1 = view.findViewById(R.id.img_close_activity_small_shequ1);

        img_activity_small_shequ = view.findViewById(R.id.img_activity_small_shequ);

        img_activity_small_shequ1 = view.findViewById(R.id.img_activity_small_shequ1);

        srl_mall_jfsc_overall_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_mall_jfsc_overall_refresh);
        lsv_mall_jfsc_slide = (LimpidScrollView) view.findViewById(R.id.lsv_mall_jfsc_slide);
        vp_mall_jfsc_ads = (ViewPager) view.findViewById(R.id.vp_mall_jfsc_ads);
        ll_mall_jfsc_ads_marker_parent = (LinearLayout) view.findViewById(R.id.ll_mall_jfsc_ads_marker_parent);
        btn_mall_jfsc_flowing = (Button) view.findViewById(R.id.btn_mall_jfsc_flowing);
        tv_mall_jfsc_points = (TextView) view.findViewById(R.id.tv_mall_jfsc_points);
        btn_mall_jfsc_exchange_log = (Button) view.findViewById(R.id.btn_mall_jfsc_exchange_log);
        rv_mall_jfsc_exchangeable_goods_list = (RecyclerView) view.findViewById(R.id.rv_mall_jfsc_exchangeable_goods_list);
        ll_mall_jfsc_exchanged_log_no_data_tip = (LinearLayout) view.findViewById(R.id.ll_mall_jfsc_exchanged_log_no_data_tip);

        // Each close button hides only its own buoy and itself.
        img_close_activity_small_shequ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_activity_small_shequ.setVisibility(View.GONE);
                img_close_activity_small_shequ.setVisibility(View.GONE);
            }
        });
        img_close_activity_small_shequ_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                img_close_activity_small_shequ_1.setVisibility(View.GONE);
                img_activity_small_shequ1.setVisibility(View.GONE);


            }
        });


        // Customer service opens only when AFactory holds the first-page fragment. If the user
        // info it provides is not loaded yet, the tap shows a wait toast and returns. Otherwise,
        // it logs the entry with the mall label and starts the chat with that user info.
        img_activity_small_me.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    }

    /**
     * Refreshes the unread badge every time the fragment starts.
     */
    @Override
    public void onStart() {
        super.onStart();
        getZhichiUnreadMsg();
    }

    /**
     * With no logged-in user, the badge is left as it was. Otherwise, the count is posted on
     * EventBus for other subscribers, and the local badge is hidden at 0 or shown with the number.
     */
    private void getZhichiUnreadMsg() {
        if (MyApplication.curUserInfo == null) {
            return;
        }
        int unreadMsg = SobotApi.getUnreadMsg(getActivity(), MyApplication.curUserInfo.getUserId());

        MessageGetMessageNum_zhichi messageGetMessageNum_zhichi = new MessageGetMessageNum_zhichi();
        messageGetMessageNum_zhichi.setNum(unreadMsg);
        EventBus.getDefault().post(messageGetMessageNum_zhichi);
        if (unreadMsg == 0) {
            tv_first_kefu_msg_number.setVisibility(View.GONE);
            tv_first_kefu_msg_number.setText("0");
        } else {
            tv_first_kefu_msg_number.setVisibility(View.VISIBLE);
            tv_first_kefu_msg_number.setText(unreadMsg + "");
        }
    }

    //显示客服
    private void showKefuButton() {
        // Animates the wrapper's width property from 0 to 65 dp over 300 ms, which is 195 px at
        // density 3. hideKefuButton runs the reverse; the listener overrides only call super.
        ObjectAnimator animator = ObjectAnimator.ofInt(new ViewWrapper(ll_first_kefu), "width", 0, DensityUtils.dp2px(getActivity(), 65));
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

    //隐藏客服
    private void hideKefuButton() {
        // Each call builds a new animator starting from the full width, regardless of the width at
        // that moment.
        ObjectAnimator animator = ObjectAnimator.ofInt(new ViewWrapper(ll_first_kefu), "width", DensityUtils.dp2px(getActivity(), 65), 0);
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

    /**
     * Unregisters from EventBus, stops the banner scheduler with shutdownNow, and nulls it so a
     * new view cycle could create a new one. Clearing the handler drops queued page advances and
     * the delayed first load.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Sends the camp type to the click request and, when data is present, saves the returned
     * avatar and nickname. The state field checked depends on type: 1 uses stateHours, 2 uses
     * stateDay and 3 uses stateStage. If that field is 1, it opens MiddleActivity for the group
     * chat, or shows a toast if the group id is empty. Otherwise, it opens ActivityWebActivity
     * with the state fields and video links. Null data shows the server message instead.
     */
    private void getActivityInfo(final int type, String url) {
        BaseInputDto baseInputDto = new BaseInputDto();
        baseInputDto.setData(type);
        ComMessageSubscribe.clickUserSlimPlan(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                ActivityInfoBean activityInfoBean = JsonUtils.stringToObject(result, ActivityInfoBean.class);
                Bundle bundle = new Bundle();
                if (activityInfoBean.getData() != null) {
                    SPInit.setAvatar(activityInfoBean.getData().getHeadUrl(), getContext());
                    SPInit.setNickname(activityInfoBean.getData().getNickname(), getContext());
                    if ((type == 1 && activityInfoBean.getData().getStateHours() == 1) || (type == 2 && activityInfoBean.getData().getStateDay() == 1) || ((type == 3 && activityInfoBean.getData().getStateStage() == 1))) {
                        bundle.putString("conversationId", activityInfoBean.getData().getGroupId());
                        bundle.putString("title", activityInfoBean.getData().getGroupName());
                        bundle.putString("username", activityInfoBean.getData().getUsername());
                        bundle.putString("password", activityInfoBean.getData().getPassword());
                        // 群聊
                        bundle.putInt("chatType", 2);
                        bundle.putInt("type", type);
                        if (activityInfoBean.getData().getGroupId().isEmpty()) {
                            ToastUtils.showShort(getActivity(), "群组不存在");
                        } else {
                            startActivity(new Intent(getActivity(), MiddleActivity.class).putExtras(bundle));
                        }
                    } else {
                        // The page address is the given url followed by "?" and the stored token.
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
