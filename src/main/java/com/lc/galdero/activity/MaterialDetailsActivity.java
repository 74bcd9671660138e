/*
 * Shows one food material's details, chosen by the "materialId" intent extra, and lets the user
 * share it and mark it as collected. onCreate binds the views, builds a two-page ViewPager (goods
 * page 0, cookbook page 1) kept in step with a RadioGroup, and sends one asynchronous detail
 * request whose success callback fills the header, nutrition list and collect buttons. The outer
 * SmartRefreshLayout does no loading itself: its pull-up and pull-down callbacks post
 * MaterialDetailsSmartRefreshEvent on EventBus with the current page index, and haveMoreMap holds
 * a per-page "more data" flag that initListHaveMore turns into the footer state. When opened with
 * "isToMain", closing the screen starts MainActivity.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.bumptech.glide.Glide;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MaterialDetailsNutritionAdapter;
import com.lc.galdero.adapter.ViewPagerAdapter;
import com.lc.galdero.customView.CustomCornerImageView;
import com.lc.galdero.customView.WrapHeightViewPager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.MaterialDetailsSmartRefreshEvent;
import com.lc.galdero.eventbus.MaterialOperateEvent;
import com.lc.galdero.fragment.MaterialDetailCookbookFragment;
import com.lc.galdero.fragment.MaterialDetailGoodsFragment;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.diet.FoodMaterialDetialResDto;
import com.lc.galdero.net.netbean.diet.FoodMaterialResData;
import com.lc.galdero.net.netbean.diet.NutrientContentEntity;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 食材详情
 */

public class MaterialDetailsActivity extends BaseActivity{

    /**
     * Used as the prefix of every log tag in this class.
     */
    private String tag = "MaterialDetailsActivity";

    /**
     * The single outer refresh layout whose footer serves whichever pager page is showing, so its
     * no-more-data state has to be reset from haveMoreMap on every page change.
     */
    private SmartRefreshLayout srl_material_detail_overall_refresh;

    private ImageButton ib_material_details_back;//返回
    private CustomCornerImageView iv_material_details_image;
    private TextView tv_material_details_name;
    private TextView tv_material_details_des;
    private RecyclerView rv_material_details_nutrition_list;
    private TextView tv_material_details_remarks;

    private RadioGroup rg_material_details;//切换ViewPage fragment 栏
    private RadioButton rb_material_details_shicai;
    private RadioButton rb_material_details_caipu;
    private WrapHeightViewPager vp_material_details;

    private ImageButton ib_material_details_share;//分享
    private ImageButton ib_material_details_collect_no;//收藏
    private ImageButton ib_material_details_collect_yes;//取消收藏

    private MaterialDetailGoodsFragment goodsFragment;//商品
    private MaterialDetailCookbookFragment cookbookFragment;//食谱
    /**
     * List order fixes the page indexes: goods first (0), cookbook second (1), matching the radio
     * buttons and the haveMoreMap keys.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    private PagerAdapter  mPagerAdapter ;
    /**
     * Keyed by page index; public, so it can be read and changed from outside this class.
     * initListHaveMore unboxes the value for the current page, so every page index must have an
     * entry before that runs, which is why onCreate puts both keys first.
     */
    public Map<Integer, Boolean> haveMoreMap = new HashMap<>();//滑动到底部时是否有更多list信息

    /**
     * Read from the intent; passed to both fragments and to both server requests.
     */
    private String materialId;//食材Id

    /**
     * Stays null until the detail request succeeds with status 1; the share handler and the
     * display methods check for that.
     */
    private FoodMaterialResData materialDetails;//食材信息

    private List<NutrientContentEntity> nutritionList;//营养成分
    private MaterialDetailsNutritionAdapter materialDetailsNutritionAdapter;

    /**
     * Cleared once a back handler has started MainActivity, so onDestroy does not start a second
     * one.
     */
    private boolean isToMain = false;//是否回主页
    private String materialWebUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_material_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();

        // Both collect buttons stay hidden until the server reports the collection state, so the
        // user cannot toggle it before it is known.
        ib_material_details_collect_no.setVisibility(View.GONE);
        ib_material_details_collect_yes.setVisibility(View.GONE);
        Intent intent = getIntent();
        materialId = intent.getStringExtra("materialId");
        materialWebUrl = intent.getStringExtra("materialWebUrl");
        isToMain = intent.getBooleanExtra("isToMain", false);
        initOverallRefresh();

        // Seeded before initViewPager, because page selection calls initListHaveMore, which needs
        // an entry for the current page.
        haveMoreMap.put(0,true);
        haveMoreMap.put(1,true);
        initViewPager();

        // The adapter keeps this same list instance; later results are added into it with addAll
        // and notifyDataSetChanged, so replacing the field with a new list would leave the adapter
        // showing the old one.
        nutritionList = new ArrayList<>();
        materialDetailsNutritionAdapter = new MaterialDetailsNutritionAdapter(MaterialDetailsActivity.this,nutritionList);
        rv_material_details_nutrition_list.setLayoutManager(new LinearLayoutManager(MaterialDetailsActivity.this));
        rv_material_details_nutrition_list.setAdapter(materialDetailsNutritionAdapter);

        // Asynchronous: the views for name, image, nutrition and collection state are filled only
        // when the callback arrives.
        getMaterialDetailById();//获取食材信息

        setListeners();
    }

    private void setListeners() {
        ib_material_details_back.setOnClickListener(new View.OnClickListener() {//返回
            @Override
            public void onClick(View v) {
                // When the screen was opened with isToMain, back starts MainActivity before
                // finishing; clearing the flag keeps onDestroy from starting it again.
                if (isToMain){
                    Intent intent = new Intent(MaterialDetailsActivity.this, MainActivity.class);
                    startActivity(intent);
                    isToMain = false;
                }
                MaterialDetailsActivity.this.finish();
            }
        });

        // Tab to page; the page listener in initViewPager sets the tab back, and the loop stops
        // because checking an already-checked button or selecting the current page does not notify
        // again.
        rg_material_details.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb_material_details_shicai:
                        vp_material_details.setCurrentItem(0);//食材
                        break;
                    case R.id.rb_material_details_caipu:
                        vp_material_details.setCurrentItem(1);//菜谱
                        break;
                }
            }
        });

        ib_material_details_share.setOnClickListener(new View.OnClickListener() {//分享
            @Override
            public void onClick(View v) {
                // Sharing reads name, URLs and image from materialDetails, so it waits until the
                // detail request has succeeded.
                if (materialDetails == null){
                    ToastUtils.showShort(MaterialDetailsActivity.this, "请稍后重试");
                    return;
                }
                showShareMy();
            }
        });

        ib_material_details_collect_no.setOnClickListener(new View.OnClickListener() {//收藏
            @Override
            public void onClick(View v) {
                collectMaterialById(true);
            }
        });

        ib_material_details_collect_yes.setOnClickListener(new View.OnClickListener() {//取消收藏
            @Override
            public void onClick(View v) {
                collectMaterialById(false);
            }
        });
    }

    /**
     * Loading is delegated: both callbacks only post an event naming the current page and end the
     * animation at once, leaving the fetch to whoever receives the event.
     */
    private void initOverallRefresh() {//总体上下拉加载
        srl_material_detail_overall_refresh.setRefreshHeader(new CustomHeader(this));//自定义的header
        // SmartRefreshLayout takes this height in dp.
        srl_material_detail_overall_refresh.setHeaderHeight(60);
        srl_material_detail_overall_refresh.setRefreshFooter(new CustomFooter(this));
        srl_material_detail_overall_refresh.setEnableRefresh(false);//禁止下拉刷新总体
        // With auto load more on, reaching the bottom calls onLoadMore unless the footer is in the
        // no-more-data state set by initListHaveMore.
        srl_material_detail_overall_refresh.setEnableAutoLoadMore(true);//开启自动加载功能,上拉加载更多
        srl_material_detail_overall_refresh.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter","Activity===onRefresh");
                // A zero delay still runs the work on a later pass of the main thread, after this
                // callback has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh starts the current page over, so its flag goes back to true
                        // and the footer is reset before the event goes out.
                        haveMoreMap.put(vp_material_details.getCurrentItem(), true);
                        initListHaveMore();
                        MaterialDetailsSmartRefreshEvent materialDetailsSmartRefreshEvent = new MaterialDetailsSmartRefreshEvent();
                        materialDetailsSmartRefreshEvent.setWhat("onRefresh");
                        materialDetailsSmartRefreshEvent.setCurPage(vp_material_details.getCurrentItem());
                        EventBus.getDefault().post(materialDetailsSmartRefreshEvent);
                        // Ends the header animation right away; it does not wait for any data.
                        refreshLayout.finishRefresh();
                    }
                },0);
            }
        });
        srl_material_detail_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {//上拉加载功能
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MaterialDetailsSmartRefreshEvent materialDetailsSmartRefreshEvent = new MaterialDetailsSmartRefreshEvent();
                        materialDetailsSmartRefreshEvent.setWhat("onLoadMore");
                        materialDetailsSmartRefreshEvent.setCurPage(vp_material_details.getCurrentItem());
                        EventBus.getDefault().post(materialDetailsSmartRefreshEvent);
                        // Ends the footer animation at once; the no-more-data state is not set
                        // here but through haveMoreMap and initListHaveMore.
                        refreshLayout.finishLoadMore();
                    }
                },0);
            }
        });
    }

    /**
     * Hands a page's view and its index to the pager; onPageSelected later calls resetHeight with
     * the same kind of index.
     */
    public void setChildObjectForPosition(View child, int position) {
        vp_material_details.setObjectForPosition(child, position);
    }

    /**
     * Example: on page 1 with haveMoreMap {0=true, 1=false}, the footer is finished with no more
     * data and onLoadMore stops firing; switching to page 0 finds true and resetNoMoreData makes
     * loading possible again.
     */
    public void initListHaveMore() {//根据当前页设置是否还有更多数据
        if(haveMoreMap.get(vp_material_details.getCurrentItem())){
            srl_material_detail_overall_refresh.resetNoMoreData();//重置没有更多数据
        }else {
            srl_material_detail_overall_refresh.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据 , 直接调用没有加载更多
        }
    }

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        vp_material_details.setCanScroll(true);//允许滑动
        // Both fragments get the same materialId, so it must be read from the intent before this
        // runs.
        goodsFragment = MaterialDetailGoodsFragment.newInstance(materialId);
        mListFragment.add(goodsFragment);
        cookbookFragment = MaterialDetailCookbookFragment.newInstance(materialId);
        mListFragment.add(cookbookFragment);

        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        vp_material_details.setAdapter(mPagerAdapter);
        vp_material_details.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the radio buttons in step when the user swipes instead of tapping a tab.
                if(position == 0){
                    rb_material_details_shicai.setChecked(true);
                }else if (position == 1){
                    rb_material_details_caipu.setChecked(true);
                }
                // The footer state is rebuilt for the newly shown page, since one footer is shared
                // by both pages.
                vp_material_details.resetHeight(position);
                initListHaveMore();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 根据ID查询食材详细信息
     */
    private void getMaterialDetailById() {
        BaseDataReqDto<String> basereq = new BaseDataReqDto<>();
        // The request body carries only the material id.
        basereq.setData(materialId);
        DietSubscribe.getMaterialDetailByIdForBody(basereq,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getMaterialDetailById",result);
                FoodMaterialDetialResDto dto = GsonUtils.fromJson(result,FoodMaterialDetialResDto.class);
                // Only status 1 fills the screen; any other status or a network fault leaves
                // materialDetails null, so the collect buttons stay hidden and share shows the
                // retry toast.
                if (dto.getStatus().getValue() == 1){
                    materialDetails = dto.getData();
                    initMaterialInfo();
                    initCollectState();
                    // The list is appended to, not replaced; it starts empty because this request
                    // is made once per onCreate.
                    if (materialDetails.getNutrientContentEntityList()!= null){
                        nutritionList.addAll(materialDetails.getNutrientContentEntityList());
                        materialDetailsNutritionAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getMaterialDetailById","网络错误："+errorMsg);
            }
        }));
    }

    /**
     * 显示食材信息
     */
    private void initMaterialInfo() {
        if (materialDetails == null){
            return;
        }
        // Falls back to the placeholder image when there is no image data or its small URL is null
        // or empty.
        if (materialDetails.getImgData() != null
                && materialDetails.getImgData().getSmallUrl()!= null
                && !"".equals(materialDetails.getImgData().getSmallUrl())){
            Glide.with(MaterialDetailsActivity.this).load(materialDetails.getImgData().getSmallUrl()).into(iv_material_details_image);
        }else{
            iv_material_details_image.setImageResource(R.mipmap.galdero_placeholder);
        }
        tv_material_details_name.setText(materialDetails.getName());
        tv_material_details_des.setText("");
        tv_material_details_remarks.setText("注："+materialDetails.getDescription());
    }

    /**
     * 显示相应 已收藏或未收藏 按钮
     */
    private void initCollectState() {
        if (materialDetails == null){
            return;
        }
        // A value of 1 shows the button that cancels the collection; any other value shows the
        // collect button.
        if (materialDetails.getIsCollection() == 1){
            ib_material_details_collect_no.setVisibility(View.GONE);
            ib_material_details_collect_yes.setVisibility(View.VISIBLE);
        }else {
            ib_material_details_collect_no.setVisibility(View.VISIBLE);
            ib_material_details_collect_yes.setVisibility(View.GONE);
        }
        // Undoes the disabling done in collectMaterialById; both callback paths there end by
        // calling this method.
        ib_material_details_collect_no.setEnabled(true);
        ib_material_details_collect_yes.setEnabled(true);
    }

    /**
     * 收藏 或 取消收藏
     * @param isCollect 是否收藏
     */
    private void collectMaterialById(boolean isCollect) {
        // Both buttons are disabled while the request is in flight so repeated taps cannot send
        // overlapping requests.
        ib_material_details_collect_no.setEnabled(false);
        ib_material_details_collect_yes.setEnabled(false);
        // Only materialId is sent; isCollect decides which local flag, toast and event follow a
        // success.
        DietSubscribe.collectMaterialByIdForBody(materialId,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==collectMaterialById",result);
                BaseResDto dto = GsonUtils.fromJson(result,BaseResDto.class);
                // Updating the local flag lets the initCollectState call below swap the visible
                // button; the event carries the action name and material id for subscribers
                // elsewhere.
                if (dto.getStatus().getValue() == 1){
                    if (isCollect){
                        ToastUtils.showShort(MaterialDetailsActivity.this,"收藏成功");
                        materialDetails.setIsCollection(1);
                    }else {
                        ToastUtils.showShort(MaterialDetailsActivity.this,"取消收藏成功");
                        materialDetails.setIsCollection(0);
                    }
                    MaterialOperateEvent materialOperateEvent = new MaterialOperateEvent();
                    if (isCollect){
                        materialOperateEvent.setWhat("collectMaterial");
                    }else {
                        materialOperateEvent.setWhat("collectMaterialCancel");
                    }
                    materialOperateEvent.setMaterialId(materialId);
                    EventBus.getDefault().post(materialOperateEvent);
                }else if (dto.getStatus().getValue() == 15){
                    ToastUtils.showShort(MaterialDetailsActivity.this, dto.getMessage());
                }else{
                    ToastUtils.showShort(MaterialDetailsActivity.this,"操作失败，请稍后重试或联系客服");
                }
                initCollectState();
            }

            @Override
            public void onFault(String errorMsg) {
                // Re-enables the buttons with the unchanged state before reporting the fault.
                initCollectState();
                Log.i(tag+"==collectMaterialById","网络错误："+errorMsg);
                ToastUtils.showShort(MaterialDetailsActivity.this,"操作失败，请稍后重试");
            }
        }));
    }


    /**
     * Called only after the share handler has checked that materialDetails is set. Every platform
     * gets the name as title and text, the share URL and the small image URL (null when there is
     * no image data); the callback then switches only the WeChat friends platform to a
     * mini-program share that opens the material's mini page.
     */
    private void showShareMy() {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(materialDetails.getName());
        oks.setTitleUrl(materialDetails.getShareUrl());
        oks.setText(materialDetails.getName());
        oks.setUrl(materialDetails.getShareUrl());
        oks.setImageUrl(materialDetails.getImgData() != null ? materialDetails.getImgData().getSmallUrl() : null);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if(platform.getName().equals(Wechat.NAME)){
                    paramsToShare.setShareType(11);//微信小程序分享
                    paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                    paramsToShare.setWxPath(materialDetails.getMiniPage());
                    paramsToShare.setWxMiniProgramType(0);
                }
            }
        });
        oks.show(MaterialDetailsActivity.this);
    }

    /**
     * 绑定控件
     */
    private void setViews() {
        // Runs right after super.onCreate in onCreate, and every later setup step uses these
        // fields; each cast assumes the matching view type in activity_material_details.
        ib_material_details_back = (ImageButton) findViewById(R.id.ib_material_details_back);
        srl_material_detail_overall_refresh = (SmartRefreshLayout) findViewById(R.id.srl_material_detail_overall_refresh);
        iv_material_details_image = (CustomCornerImageView) findViewById(R.id.iv_material_details_image);
        tv_material_details_name = (TextView) findViewById(R.id.tv_material_details_name);
        tv_material_details_des = (TextView) findViewById(R.id.tv_material_details_des);
        rv_material_details_nutrition_list = (RecyclerView) findViewById(R.id.rv_material_details_nutrition_list);
        tv_material_details_remarks = (TextView) findViewById(R.id.tv_material_details_remarks);
        rg_material_details = (RadioGroup) findViewById(R.id.rg_material_details);
        rb_material_details_shicai = (RadioButton) findViewById(R.id.rb_material_details_shicai);
        rb_material_details_caipu = (RadioButton) findViewById(R.id.rb_material_details_caipu);
        vp_material_details = (WrapHeightViewPager) findViewById(R.id.vp_material_details) ;
        ib_material_details_share = (ImageButton) findViewById(R.id.ib_material_details_share);
        ib_material_details_collect_no = (ImageButton) findViewById(R.id.ib_material_details_collect_no);
        ib_material_details_collect_yes = (ImageButton) findViewById(R.id.ib_material_details_collect_yes);
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first; MainActivity is then started and the flag cleared so
        // onDestroy does not start it again.
        super.onBackPressed();
        if (isToMain){
            Intent intent = new Intent(MaterialDetailsActivity.this, MainActivity.class);
            startActivity(intent);
            isToMain = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With isToMain still set, this starts MainActivity when the screen is finishing and the
        // back handlers above have not already done so; a recreation starts none.
        if (isToMain && isFinishing()){
            Intent intent = new Intent(MaterialDetailsActivity.this, MainActivity.class);
            startActivity(intent);
        }
    }
}
