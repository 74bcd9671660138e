/*
 * Builds the recommend tab of a community screen, which has a looping banner carousel, a fixed row
 * of four topic entries and a paged feed of recommended posts with load-more. On view creation it
 * first shows the cached first page of the feed. It then posts a task to the main-thread handler
 * that requests the banners and a fresh first page. Every feed reply goes through dispatchDynamic,
 * which appends posts, remembers the last post's publish time for the next request and tells the
 * parent fragment when a page comes back empty. EventBus events drive pull-to-refresh, reloading
 * when the network returns, and in-place updates of follow, collect, praise, nickname and avatar
 * state on shown posts. Scrolling of the nested scroll view is reported as start and end events,
 * found by polling every 300 ms.
 */
package com.lc.galdero.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.ActivityWebActivity;
import com.lc.galdero.activity.CampChatActivity;
import com.lc.galdero.activity.GoodsDetailsActivity;
import com.lc.galdero.activity.MiddleActivity;
import com.lc.galdero.activity.UsualWebActivity;
import com.lc.galdero.adapter.CommunityRecommendTopicAdapter;
import com.lc.galdero.adapter.RecomDynamicAdapter;
import com.lc.galdero.base.AccountManager2;
import com.lc.galdero.bean.ActivityInfoBean;
import com.lc.galdero.bean.JoinCampBean;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter2;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.eventbus.MainCommunityPageChangeEvent;
import com.lc.galdero.eventbus.MainCommunitySmartRefreshBack;
import com.lc.galdero.eventbus.MainCommunitySmartRefreshEvent;
import com.lc.galdero.eventbus.MainShowPageEvent;
import com.lc.galdero.eventbus.MessageScrollEnd;
import com.lc.galdero.eventbus.MessageScrollStart;
import com.lc.galdero.eventbus.NetChangeEvent;
import com.lc.galdero.eventbus.UpdateUserHeaderEvent;
import com.lc.galdero.eventbus.UpdateUserInfoEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.common.BannerImgsResData;
import com.lc.galdero.net.netbean.community.ComActivityDto;
import com.lc.galdero.net.netbean.community.ComRecsInputDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CirculatePagerAdapter;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.JsonUtils;
import com.lc.galdero.util.NetworkStatus;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityRecommendFragment extends BaseFragment {
    private String tag = "CommunityRecommendFragment";
    /**
     * Set in onCreateView by casting getParentFragment, so this fragment must be hosted inside
     * MainCommunityFragment. It receives the root view for position 0 and the no-more-pages flag.
     */
    private MainCommunityFragment parentFragment;
    private CirculatePagerAdapter mCirculatePagerAdapter;
    private ViewPager vp_commun_ads;//banner轮播
    private LinearLayout ll_commun_ads_marker_parent;//小圆点parent
    private CommunityRecommendTopicAdapter communityRecommendTopicAdapter;
    private List<ComActivityDto> topicList;
    public RecyclerView rv_commun_recom_topic_list;
    private LinearLayout ll_commun_recom_norm;//规范
    public RecyclerView rv_commun_recom_dynamic_list;
    public LinearLayout llHead;//推荐头部：菜单+topic
    public NestedScrollView nestedScrollView;
    private RecomDynamicAdapter recommendDynamicAdapter;
    private List<ComRecsOutputDto> dynList;
    private List<BannerImgsResData> adImageList;//推荐topic图片
    private List<ImageView> mImageViewList;
    private SmartRefreshLayout refreshLayout;
    /**
     * 1-based feed page. Load more raises it before the request, every refresh path sets it back
     * to 1, and failures lower it again so the same page is asked for next time.
     */
    private int page_dyn = 1;
    private int size_dyn = 10;
    private int request_dyn = 0; // raised on every refresh; older replies are ignored
    /**
     * Publish time of the last post in the latest parsed page, sent with every feed request. Each
     * refresh path sets it to 0 before asking for page 1.
     */
    private long dynTime = 0;
    private LinearLayout llNoData;//无动态提示
    //轮播属性
    private int currentIndex = 0;
    /**
     * Number of carousel pages including the two copies, that is banner count + 2. onPageScrolled
     * uses it to find the last copy slot.
     */
    private int adsSize = 0;
    /**
     * Created on the first successful banner load while the view exists, and shut down and nulled
     * in onDestroyView.
     */
    private ScheduledExecutorService scheduledExecutorService;//定时任务启动

    private boolean getAdImageList_finish = false;
    private boolean getTopicList_finish = false;
    /**
     * Set by dispatchDynamic, including when it parses the cached page. The network-recovery
     * handler reloads the feed only while this is still false.
     */
    private boolean getRecomLabelDynamicList_finish = false;
    /**
     * Screen width in pixels, read in onViewCreated. It sizes the topic items and the feed items,
     * including the adapter rebuilt on each refresh.
     */
    int screenW;
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_community_recommend;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }
 @Override
  public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       EventBus.getDefault().register(this);
  }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout directly, then hands the root view to the parent fragment as the
        // child for position 0.
        View view = inflater.inflate(R.layout.fragment_community_recommend, container, false);
        parentFragment=(MainCommunityFragment)getParentFragment();
        parentFragment.setChildObjectForPosition(view,0);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run first, because the adapters below are set on the RecyclerViews that setViews
        // finds.
        setViews(view);
        screenW=ScreenUtil.getScreenWidth(getActivity());
        // Topic item width is the screen width less 12 dp converted to pixels. Feed items below
        // use 24 dp instead.
        int childWidth=screenW-DensityUtils.dp2px(getActivity(),12);
        topicList=new ArrayList<>();
        // Fills topicList with the four fixed entries before the adapter is built over that same
        // list.
        initTopMenuData();
        communityRecommendTopicAdapter=new CommunityRecommendTopicAdapter(getActivity(),topicList,childWidth);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_commun_recom_topic_list.setLayoutManager(linearLayoutManager);
        rv_commun_recom_topic_list.setAdapter(communityRecommendTopicAdapter);
        int childWidth2=screenW-DensityUtils.dp2px(getActivity(),24);
        dynList=new ArrayList<>();
        recommendDynamicAdapter=new RecomDynamicAdapter(getActivity(),dynList,childWidth2);
        rv_commun_recom_dynamic_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_commun_recom_dynamic_list.setAdapter(recommendDynamicAdapter);

       // The cache holds the raw JSON of the last successful refresh. It is parsed with isRefresh
       // false, so its posts are appended to the still-empty list. A parse error is only logged
       // and the network load still follows.
       String cacheDynamic= AccountManager2.getSecondPageCache("Dynamic");
       if (!TextUtils.isEmpty(cacheDynamic)){
          try {
              dispatchDynamic(cacheDynamic,false);
          }
          catch (Exception e){
              Log.d("社区页面", "onViewCreated: "+e.toString());
          }

       }
       //异常崩溃处理//获取缓存的推荐动态

        page_dyn=1;
        dynTime=0;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                getAdImageList();//获取轮播图
                getRecomLabelDynamicList(page_dyn,size_dyn,true);//推荐动态信息
            }
        };
        //扔到主线程
        mHandler.postDelayed(runnable, 0);
        setListeners();
    }

    //获取社区里的轮播图（消息-底部栏）
    private void getAdImageList() {
        // The carousel is rebuilt from the reply. Faults are only logged.
        CommonSubscribe.getCommunityBannerForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getAdImageList", result);
                getAdImageList_finish = true;
                Type type = new TypeToken<BaseDataResDto<List<BannerImgsResData>>>() {
                }.getType();
                Gson gson = new Gson();
                BaseDataResDto<List<BannerImgsResData>> obj = gson.fromJson(result, type);
                // Markers, pages and adapter are rebuilt only for status 1 with at least one
                // banner; anything else leaves the previous carousel in place.
                if (obj.getStatus().getValue() == 1 && obj.getData() != null && !obj.getData().isEmpty()) {
                    adImageList = obj.getData();
                    initAdMarkers();//添加小圆点标志
                    initAdsImageView();//各个banner数据
                    setAdapter();
                    // Later successful loads rebuild the pages but reuse this timer. The first
                    // tick comes after 5 seconds and each next one 5 seconds after the previous
                    // run.
                    if (scheduledExecutorService == null) {
                        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                        scheduledExecutorService.scheduleWithFixedDelay(new ViewPagerTask(), 5, 5, TimeUnit.SECONDS);//定时活动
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
     * Runs on the scheduler thread, so it only hands the page change to the main-thread handler,
     * which advances the index, because ViewPager must be updated on the UI thread.
     */
    private class ViewPagerTask implements Runnable {
        @Override
        public void run() {
            // Sends an empty message to the carousel handler. That handler, not mHandler, advances
            // the page.
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * Each message moves the carousel one page forward with animation. Example with 3 banners (5
     * pages): from the real last banner at page 3 it moves to page 4, the copy of the first, and
     * onPageScrolled then jumps to page 1.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            currentIndex++;
            vp_commun_ads.setCurrentItem(currentIndex, true);
        };
    };

    //初始化 轮播图的标记
    private void initAdMarkers() {
        ll_commun_ads_marker_parent.removeAllViews();//每次都先移除所有标记
        // One marker per real banner. The copy slots get none.
        for (int i = 0; i < adImageList.size(); i++) {
            LinearLayout ll_banner_strip_bg = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.slip_banner_strip, null).findViewById(R.id.ll_banner_strip_bg);
            ImageView ivBannerStrip = (ImageView) ll_banner_strip_bg.findViewById(R.id.iv_banner_strip);
            ll_banner_strip_bg.removeView(ivBannerStrip);//从原父布局移除后才能加入新的父布局
            // The first marker starts checked because setAdapter opens the carousel on page 1, the
            // first real banner.
            if (i == 0) {
                ivBannerStrip.setImageResource(R.drawable.bg_marker_mjsc_top_ads_checked);
            } else {
                ivBannerStrip.setImageResource(R.drawable.bg_marker_mjsc_top_ads_unchecked);
            }
            ll_commun_ads_marker_parent.addView(ivBannerStrip);//将改造好的标志加入
        }

    }

    //初始化轮播图片
    public void initAdsImageView() {
        LinearLayout.LayoutParams paramsShow = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int count_reset = adImageList.size() + 2;//首尾各多一张，用于循环轮播
        mImageViewList = new ArrayList<>();
        // Slots are created empty here. setAdsImage loads images and click handlers into them.
        for (int i = 0; i < count_reset; i++) {//首尾各留一组
            CustomCornerImageView imageView = new CustomCornerImageView(getActivity());
            imageView.setLayoutParams(paramsShow);
            imageView.setDefaultRadius(10);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViewList.add(imageView);
        }
        setAdsImage(count_reset);//显示图片设定
    }

    //加载轮播图片并设置点击跳转
    public void setAdsImage(int count_reset) {
        // Stored before loading so onPageScrolled can find the copy slots.
        adsSize = count_reset;
        for (int i = 0; i < count_reset; i++) {
            if ( i < count_reset - 2) {//真实图片放在下标 1 到 count_reset - 2
                // Banner i goes into slot i + 1. With 3 banners, count_reset is 5 and slots 1 to 3
                // hold banners 0 to 2.
                Glide.with(getActivity()).load(adImageList.get(i).getUrl()).into(mImageViewList.get(i + 1));
                String routUrl=adImageList.get(i).getWebUrl();
                mImageViewList.get(i + 1).setOnClickListener(new View.OnClickListener() {
                   @Override
                    public void onClick(View view) {

                       // A link containing "/page" opens the goods detail screen. The id is
                       // everything after the first '=', so a link ending in "?id=42" gives "42".
                       int a=routUrl.indexOf("/page");
                       int type=0;
                       if (a != -1){
                           //商品详情
                           String id = routUrl.substring(routUrl.indexOf("=") + 1);
                           Intent intent2 =new Intent(getContext(), GoodsDetailsActivity.class);
                           intent2.putExtra("goodsId",id);
                           startActivity(intent2);
                       }else {
                           // index.html maps to camp type 1, index1.html to 2 and index2.html to
                           // 3. None of these names contains another, so the order of checks does
                           // not change the result. Any other link opens the generic web page.
                           if (routUrl.contains("index.html")){
                               type=1;
                           }else if (routUrl.contains("index1.html")){
                               type=2;
                           }else if (routUrl.contains("index2.html")){
                               type=3;
                           }
                           if (type!=0){
                               confrimJoinCamp(type);
                           }else {
                               Intent intent =new Intent(getActivity(),UsualWebActivity.class);
                               intent.putExtra("url",routUrl);
                               startActivity(intent);
                           }
                       }

                    }
                });



            }
        }
        // The copies let a swipe past either end show the neighbouring banner before the jump to
        // the real page. With a single banner, all three slots show the same image.
        Glide.with(getActivity()).load(adImageList.get(adImageList.size() - 1).getUrl()).into(mImageViewList.get(0));//首位放最后一张图片
        Glide.with(getActivity()).load(adImageList.get(0).getUrl()).into(mImageViewList.get(count_reset - 1));//末位放第一张图片
    }


    /**
     * Joins the camp of the given type. A reply with status "SUCCESS" opens the camp chat with the
     * returned group id, name and login, marked as a first entry. Any other status only hides the
     * progress, and so does a fault.
     */
    private void confrimJoinCamp(int type){
        showProgress("进入中...");
        BaseInputDto baseInputDto = new BaseInputDto();
        baseInputDto.setData(type);
        ComMessageSubscribe.addUserSlimPlanNew(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                hideProgress();
                JoinCampBean joinCampBean2 = new Gson().fromJson(result, JoinCampBean.class);

                if (joinCampBean2.getStatus().equals("SUCCESS")) {

                    Bundle bundle = new Bundle();
                    bundle.putString("conversationId", joinCampBean2.getData().getGroupId());
                    bundle.putString("title", joinCampBean2.getData().getGroupName());
                    bundle.putString("username",joinCampBean2.getData().getUsername());
                    bundle.putString("password",joinCampBean2.getData().getPassword());
                    bundle.putInt("chatType",2);
                    bundle.putInt("type", type);
                    bundle.putBoolean("isFirstIn",true);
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

    public void setAdapter() {
        // The adapter is built over the slot views that initAdsImageView filled.
        mCirculatePagerAdapter = new CirculatePagerAdapter(getActivity(), mImageViewList);
        vp_commun_ads.setAdapter(mCirculatePagerAdapter);
        vp_commun_ads.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Only acts once the scroll has settled (offset 0) on a copy slot, and jumps
                // without animation to the real page it mirrors. Example with 3 banners (adsSize
                // 5): page 0 goes to 3 and page 4 goes to 1.
                if (v == 0.0) {
                    if (i == 0) {
                        vp_commun_ads.setCurrentItem(adsSize - 2, false);//首位是最后一张的副本，跳到真实的最后一张
                    } else if (i == adsSize - 1) {
                        vp_commun_ads.setCurrentItem(1, false);//尾组跳到首组
                    }
                }

            }

            @Override
            public void onPageSelected(int i) {
                // Keeping currentIndex in sync lets the timer continue from the page the user
                // swiped to.
                currentIndex = i;// 当前页
                // Page p maps to marker p - 1. The copy pages give -1 and the banner count, and
                // the range check skips both.
                int mIndex = i - 1;//切图标记
                if (mIndex < adImageList.size() && mIndex >= 0) {
                    setCheckedAdMarker(mIndex);//切图标记
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Without animation, because this is the first page shown. It also fires onPageSelected,
        // which checks marker 0.
        vp_commun_ads.setCurrentItem(1);//从第一张真实图片开始
    }

    /**
     * Four fixed entries. Each image is stored as the decimal string of a drawable resource id,
     * and each path is a route string with the topic name as a query value.
     */
    private void initTopMenuData() {
        ComActivityDto bean_0 = new ComActivityDto();
         bean_0.setActName("麦吉小贴士");
         bean_0.setImageUrl(String.valueOf(R.mipmap.ic_maijixiaotieshi));
         bean_0.setPath("/pages/community/actMsgs?actName=麦吉小贴士");
         topicList.add(bean_0);

         ComActivityDto bean_1 = new ComActivityDto();
         bean_1.setActName("美食分享");
         bean_1.setImageUrl(String.valueOf(R.mipmap.ic_meishifengxiang));
         bean_1.setPath("/pages/community/actMsgs?actName=美食分享");
         topicList.add(bean_1);

         ComActivityDto bean_2 = new ComActivityDto();
         bean_2.setActName("减重打卡");
         bean_2.setImageUrl(String.valueOf(R.mipmap.ic_jianzhongdaka));
         bean_2.setPath("/pages/community/actMsgs?actName=减重打卡");
         topicList.add(bean_2);

         ComActivityDto bean_3 = new ComActivityDto();
         bean_3.setActName("案例精选");
         bean_3.setImageUrl(String.valueOf(R.mipmap.ic_anlijingxuan));
        bean_3.setPath("/pages/community/caseMsgs");
         topicList.add(bean_3);

    }

    private void setListeners() {
        // Opens the fixed community rules page in the generic web screen.
        ll_commun_recom_norm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //社区规范
                Intent intent=new Intent(getActivity(), UsualWebActivity.class);
                intent.putExtra("url","https://cdn.community-app.example/rules/shequguifan.html");
                startActivity(intent);
            }
        });
    }

    //获取麦吉精选列表
    private void getTopicList() {
        // Sends default paging metadata. On status 1 the reply replaces every topic entry in
        // place, including the four fixed ones.
        BaseInputDto baseInputDto = new BaseInputDto();
        ReqMetaData metaData = new ReqMetaData();//metadata分页
        baseInputDto.setMetaData(metaData);//翻页 数据
        CommunitySubscribe.pickedTopicListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getTopicList", result);
                getTopicList_finish = true;
                Type type = new TypeToken<BaseOutPutDto<List<ComActivityDto>>>() {
                }.getType();
                Gson gson = new Gson();
                BaseOutPutDto<List<ComActivityDto>> obj = gson.fromJson(result, type);
                if (obj.getStatus().getValue() == 1) {

                    topicList.clear();
                    topicList.addAll(obj.getData());
                    communityRecommendTopicAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getTopicList", "网络错误：" + errorMsg);
            }
        }));
    }

    //获取麦吉推荐动态
    private void getRecomLabelDynamicList(int page, int size, boolean isRefresh) {
        // A refresh that fails while no post is shown leaves page_dyn at 0 (1 minus the
        // rollback), so a page below 1 is raised back to 1 here.
        if(page<1){

            page=1;
        page_dyn=1;
        }

        // The body carries the last publish time and type 0 as data, and the page and size as
        // paging metadata.
        BaseInputDto baseInputDto = new BaseInputDto();
        ComRecsInputDto inputDto = new ComRecsInputDto();
        inputDto.setPublishTime(dynTime);
        inputDto.setType(0);
        ReqMetaData metaData = new ReqMetaData();//metadata分页
        metaData.setPage(page);metaData.setSize(size);
        baseInputDto.setData(inputDto);
        baseInputDto.setMetaData(metaData);//翻页 数据
        // Only refreshes raise the counter, so a load-more shares the number of the latest
        // refresh. Any reply from before a newer refresh, load-more included, is then dropped on
        // success and skips the page rollback on failure.
        if (isRefresh) {
            request_dyn++;
        }
        final int request = request_dyn;
        CommunitySubscribe.recomLabelDynamicListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recomLabelDynamicList", result);
                if (request != request_dyn) {
                    return;
                }
                // Only refresh replies are cached, so the cache always holds a first page for the
                // next onViewCreated.
                if(isRefresh&&!TextUtils.isEmpty(result)){
                    AccountManager2.setSecondPageCache("Dynamic",result);
                }

                dispatchDynamic(result,isRefresh);
                // Decided on the whole list after the merge, so an empty load-more page never
                // hides posts that are already shown.
                if(dynList.size()==0){

                    rv_commun_recom_dynamic_list.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }else {

                    rv_commun_recom_dynamic_list.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
                // Load-more state is closed and MainCommunitySmartRefreshBack is posted in both
                // callbacks. A success dropped above as older than the latest refresh does
                // neither; the newer request does.
                refreshLayout.finishLoadMore();
                isLoadMore = false;
                MainCommunitySmartRefreshBack callBack = new MainCommunitySmartRefreshBack();
                EventBus.getDefault().post(callBack);

            }
            @Override
            public void onFault(String errorMsg) {

                // Undoes the page_dyn++ from load more, so the next attempt asks for the same
                // page. A failed refresh keeps page_dyn at 1 while posts (such as the cached first
                // page) are still shown.
                if (request == request_dyn && (!isRefresh || dynList.isEmpty())) {
                    page_dyn--;
                }

                // Turns load-more back on after a failure so the user can try the same page again.
                refreshLayout.setEnableLoadMore(true);
                Log.i(tag + "==recomLabelDynamicList", "网络错误：" + errorMsg);
                refreshLayout.finishLoadMore();
                isLoadMore = false;
                MainCommunitySmartRefreshBack callBack = new MainCommunitySmartRefreshBack();
                EventBus.getDefault().post(callBack);

            }
        }));
    }
    /**
     * Turns a feed reply into list changes. Called by the cache path in onViewCreated and by
     * successful network replies, and in both cases it marks the feed as parsed.
     */
    public void dispatchDynamic(String result,boolean isRefresh){
        getRecomLabelDynamicList_finish = true;
        Type type = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>() {
        }.getType();
        Gson gson = new Gson();
        BaseOutPutDto<List<ComRecsOutputDto>> obj = gson.fromJson(result, type);
        if (obj.getStatus().getValue() == 1) {
            if ((obj.getData() != null) && (obj.getData().size() != 0)) {
                // Remembers the publish time of the last post in this page, which is sent with the
                // next request. An empty page keeps the previous value.
                dynTime = obj.getData().get((obj.getData().size() - 1)).getMsg().getPublishTime();

            }

            if (isRefresh) {

                // A refresh clears the list and binds a new adapter and layout manager over the
                // same list object. The insert notification below therefore reaches the new
                // adapter.
                dynList.clear();
                int childWidth2=screenW-DensityUtils.dp2px(getActivity(),24);
                recommendDynamicAdapter = new RecomDynamicAdapter(getActivity(), dynList,childWidth2);
                rv_commun_recom_dynamic_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                rv_commun_recom_dynamic_list.setAdapter(recommendDynamicAdapter);
            }


            // A status-1 reply without data counts as an empty page.
            List<ComRecsOutputDto> newData = obj.getData() != null ? obj.getData() : new ArrayList<ComRecsOutputDto>();
            dynList.addAll(newData);
            // The range starts at the old size: with 10 posts shown and 10 new ones, items 10 to
            // 19 are inserted.
            recommendDynamicAdapter.notifyItemRangeInserted((dynList.size() - newData.size()), newData.size());
            // An empty page marks position 0 as having no more pages in the parent's map and asks
            // the parent to apply that state.
            if (newData.size() == 0) {

                    parentFragment.haveMoreMap.put(0,false);
                    parentFragment.initListHaveMore();
            }
        } else {
            // Non-1 status is rolled back by the same rule as onFault: always on load more, and on
            // refresh only while no post is shown.
            if (!isRefresh || dynList.isEmpty()) {
                page_dyn--;
            }

        }
    }

    //推荐任意动态的用户动作
    @Subscribe
    public void onEventMainThread(DynamicOrUserOperateEvent event){
        // Follow and unfollow change every post by that user, because one user can have several
        // posts in the list. Collect and praise change only the first post with the id, adjust its
        // count by one and return.
        String action = event.getWhat();
        if (action.equals("concernUser")){//用户关注
            for (int i=0;i<dynList.size();i++){
                if (event.getUserId().equals(dynList.get(i).getUser().getUserId())){
                    dynList.get(i).getUser().setFollow(true);
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }else if(action.equals("concernUserCancel")){//用户取关
            for (int i=0;i<dynList.size();i++){
                if (event.getUserId().equals(dynList.get(i).getUser().getUserId())){
                    dynList.get(i).getUser().setFollow(false);
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }else if(action.equals("collectDynamic")){//动态收藏
            for (int i=0;i<dynList.size();i++){
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())){
                    dynList.get(i).getMsg().setCollect(true);
                    dynList.get(i).getMsg().setCollect_count((dynList.get(i).getMsg().getCollect_count()+1));
                    recommendDynamicAdapter.notifyItemChanged(i);
                    return;
                }
            }

        }else if(action.equals("collectDynamicCancel")){//动态取消收藏
            for (int i=0;i<dynList.size();i++){
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())){
                    dynList.get(i).getMsg().setCollect(false);
                    dynList.get(i).getMsg().setCollect_count((dynList.get(i).getMsg().getCollect_count()-1));
                    recommendDynamicAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }else if(action.equals("praiseDynamic")){//动态点赞
            for (int i=0;i<dynList.size();i++){
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())){
                    dynList.get(i).getMsg().setPraise(true);
                    dynList.get(i).getMsg().setPraise_count((dynList.get(i).getMsg().getPraise_count()+1));
                    recommendDynamicAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }else if(action.equals("praiseDynamicCancel")){//动态取消点赞
            for (int i=0;i<dynList.size();i++){
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())){
                    dynList.get(i).getMsg().setPraise(false);
                    dynList.get(i).getMsg().setPraise_count((dynList.get(i).getMsg().getPraise_count()-1));
                    recommendDynamicAdapter.notifyItemChanged(i);
                    return;
                }
            }
        }else if(action.equals("deleteDynamic")){//动态删除
            for (int i=0;i<dynList.size();i++){
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())){
                    // Deleting any shown post refetches from page 1 instead of removing it
                    // locally. A post that is not shown is ignored.
                    dynTime=0;
                    page_dyn=1;
                    getRecomLabelDynamicList(page_dyn,size_dyn,true);
                    return;
                }
            }
        }
    }

    //切换选中的小圆点
    private void setCheckedAdMarker(int index) {
        // Resets every marker, then checks the one at index. The index must be below the marker
        // count, which onPageSelected ensures.
        for (int i = 0; i < ll_commun_ads_marker_parent.getChildCount(); i++) {
            ((ImageView) ll_commun_ads_marker_parent.getChildAt(i)).setImageResource(R.drawable.bg_marker_mjsc_top_ads_unchecked);
        }
        ((ImageView) ll_commun_ads_marker_parent.getChildAt(index)).setImageResource(R.drawable.bg_marker_mjsc_top_ads_checked);
    }

    @Subscribe
    public void onEventMainThread(MainCommunitySmartRefreshEvent event) {//下拉刷新
        // Only reacts when page 0 of the community pager, this tab, asks for a refresh.
        if (event.getCurPage() == 0 && event.isFrefresh()) {
            dynTime=0;
            page_dyn=1;
            getRecomLabelDynamicList(page_dyn,size_dyn,true);
        }
    }

    //社区页切换，暂不处理
    @Subscribe
    public void onEventMainThread(MainCommunityPageChangeEvent event) {
        String msgWhat = event.getWhat();
        int curPage = event.getIndex();
    }

    //一级页面选择触发
    @Subscribe
    public void onEventMainThread(MainShowPageEvent event) {//显示页面
        String msgWhat = event.getWhat();
        String num = event.getPageCode();
        if (msgWhat.equals("mainShowPageHappen") && !num.startsWith("community-recommend-find")) {
            num.startsWith("community-recommend-point");
        }
    }

    //网络恢复时补取数据
    @Subscribe
    public void onEventMainThread(NetChangeEvent event) {
        String msgWhat = event.getWhat();
        NetworkStatus curStatus=event.getCurStatus();
        // Only Wi-Fi and mobile connections trigger work. Other states are ignored.
        switch (curStatus){//根据网络状态判断执行的任务
            case NETWORK_WIFI:case NETWORK_MOBILE://wifi 或 移动
                boolean topicListFinish = getTopicList_finish;
                // Reloads only if the feed was never parsed, neither from the cache nor from the
                // network. If data is already shown, a reconnect does nothing.
                if(!getRecomLabelDynamicList_finish){
                    //刷新
                    dynTime=0;
                    page_dyn=1;
                    getRecomLabelDynamicList(page_dyn,size_dyn,true);
                }
                break;
            default:
                break;
        }
    }

    //用户昵称更新
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        // Posts flagged as the user's own take the new nickname from the event message.
        if (event.getWhat().equals("nickname")) {
            for (int i=0;i<dynList.size();i++){
                if(dynList.get(i).getMsg().getOfSelf()){
                    dynList.get(i).getUser().setNickName(event.getMessage());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateUserHeaderEvent event) {
        // Posts flagged as the user's own take the new avatar url from the event.
        if (event.getWhat().equals("updateUserHeaderSuccess")) {
            for (int i=0;i<dynList.size();i++){
                if(dynList.get(i).getMsg().getOfSelf()){
                    dynList.get(i).getUser().setHeadUrl(event.getUrl());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }

    //找到View
    private void setViews(View v) {
        vp_commun_ads = v.findViewById(R.id.vp_commun_ads);
        ll_commun_ads_marker_parent = v.findViewById(R.id.ll_commun_ads_marker_parent);
        rv_commun_recom_topic_list = v.findViewById(R.id.rv_commun_recom_topic_list);
        ll_commun_recom_norm = v.findViewById(R.id.ll_commun_recom_norm);
        rv_commun_recom_dynamic_list = v.findViewById(R.id.rv_commun_recom_dynamic_list);
        llHead = v.findViewById(R.id.ll_head_community_recommend);
        nestedScrollView = v.findViewById(R.id.nestScroll_community);
        refreshLayout=v.findViewById(R.id.refresh_good_dynamic);
        llNoData=v.findViewById(R.id.ll_no_data_community);
        // Pull-to-refresh is turned off here because refreshes arrive as
        // MainCommunitySmartRefreshEvent. This layout only handles load more.
        refreshLayout.setEnableRefresh(false);
        CustomFooter2 classicsFooter= new CustomFooter2(getContext());
        refreshLayout.setRefreshFooter(classicsFooter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request. A failure lowers it again so the next
                // load more repeats it.
                page_dyn++;
                isLoadMore = true;
                getRecomLabelDynamicList(page_dyn,size_dyn,false);
            }
        });
        // View.setOnScrollChangeListener exists from API level 23, so on older devices no scroll
        // start or end events are posted.
        if (Build.VERSION.SDK_INT>=23){
            nestedScrollView.setOnScrollChangeListener		(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // The first event of a scroll records the offset as both values, posts the
                    // start event and schedules the first check in 300 ms. Later events only
                    // update scrollYY.
                    if(!start){//滑动开始时只通知一次
                      mHandler.sendEmptyMessageDelayed(0,300);
                      start=true;
                      scrollYY2=i1;
                      scrollYY=i1;
                        MessageScrollStart event = new MessageScrollStart();//开始滑动
                        EventBus.getDefault().post(event);
                    }
                        scrollYY=i1;


                }
            });
        }
    }
    /**
     * scrollYY follows the latest offset, and scrollYY2 keeps the offset where the scroll started.
     */
    int scrollYY=0;
    int scrollYY2=0;
    /**
     * True from the first scroll event until the end event, so the start event is posted once per
     * scroll.
     */
    boolean start=false;
    boolean isLoadMore=false;
    /**
     * Polls for the end of a scroll. Example: a scroll starts at 100 and reaches 250, so the check
     * sees 250 ≠ 100, sets scrollYY back to 100 and checks again. If no event arrives in the next
     * 300 ms, it sees 100 == 100 and posts the end event.
     */
    Handler mHandler=new Handler(){

        @Override
        public void handleMessage( Message msg) {
            if(msg.what==0){

                if(scrollYY!=scrollYY2){

                    mHandler.sendEmptyMessageDelayed(0,300);
                    scrollYY=scrollYY2;
                }else {

                    start=false;
                    // Drops any other pending check so only one end event is posted and the next
                    // scroll starts clean.
                    mHandler.removeMessages(0);
                    MessageScrollEnd event=new MessageScrollEnd();//滑动结束
                    EventBus.getDefault().post(event);
                }
            }
        }
    };
    @Override
    public void onDestroyView() {
        // The banner load in onViewCreated creates the timer again when the view returns.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            scheduledExecutorService = null;
        }
        // Removes pending carousel messages so none of them moves the ViewPager of a destroyed
        // view.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy to match the registration in onCreate, so events are handled
        // across view recreations.
        EventBus.getDefault().unregister(this);
    }

    //活动入口：已参加则进群，否则打开活动页
    private void getActivityInfo(int type, String routURl) {
        // Asks for the state of the given activity type and saves the returned avatar and
        // nickname. If the user is in that stage, it opens the group chat through the middle
        // screen, or shows a toast when the group id is empty. Otherwise it opens the activity web
        // page with the token added after "?" and the state flags as extras. If the reply has no
        // data, the reply message is shown as a toast.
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
                    // && binds tighter than ||, so each type checks only its own flag: 1 uses
                    // stateHours, 2 uses stateDay and 3 uses stateStage.
                    if (type == 1 && activityInfoBean.getData().getStateHours() == 1
                            || type == 2 && activityInfoBean.getData().getStateDay() == 1
                            || type == 3 && activityInfoBean.getData().getStateStage() == 1) {
                        bundle.putString("conversationId", activityInfoBean.getData().getGroupId());
                        bundle.putString("title", activityInfoBean.getData().getGroupName());
                        bundle.putString("username", activityInfoBean.getData().getUsername());
                        bundle.putString("password", activityInfoBean.getData().getPassword());
                        bundle.putInt("chatType", 2);
                        bundle.putInt("type", type);
                        if (activityInfoBean.getData().getGroupId().isEmpty()) {
                            ToastUtils.showShort(getActivity(), "群组不存在");
                        } else {
                            startActivity(new Intent(getActivity(), MiddleActivity.class).putExtras(bundle));
                        }
                    } else {
                        bundle.putString("url", routURl + "?" + SPInit.getToken(getContext()));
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
