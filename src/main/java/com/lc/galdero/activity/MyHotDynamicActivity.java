/*
 * Shows one user's hot posts as a paged list with pull-to-refresh and auto load-more. onCreate
 * binds the views, wraps dynHotList in the adapter and calls initOverallRefresh, whose closing
 * autoRefresh loads the first page. A refresh empties the list, resets the page to 1 and raises
 * requestGeneration. A load-more raises the page number. userHotDynamicList appends each accepted
 * reply to the same list the adapter reads, drops replies from an older generation, and steps the
 * page counter back when a later page fails.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.RecomDynamicAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.IdInputDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Description:
 * 1.我的热门动态
 */
public class MyHotDynamicActivity extends BaseActivity {

    private String tag = "MyHotDynamicActivity";

    //布局
    private ImageButton ib_my_hot_dynamic_back;//返回
    private SmartRefreshLayout srl_my_hot_dynamic_overall_refresh;//刷新布局
    private RecyclerView rv_my_hot_dynamic_list;
    private LinearLayout ll_my_hot_dynamic_no_data_tip;

    //变量
    private RecomDynamicAdapter recommendDynamicAdapter;//热门推荐adapter
    /**
     * The adapter holds this same list object, so it is only cleared and appended in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ComRecsOutputDto> dynHotList;//我的热门动态内容集合
    /**
     * Replaced in onCreate by the "userId" intent extra and sent as the id of every page request.
     */
    private String userId = "";//我的id

    //我的热门动态列表分页查询标识
    private int page_dynHot = 1;
    /**
     * Page size, and also the end-of-data test: a reply shorter than this marks the list as
     * complete.
     */
    private int size_dynHot = 10;
    private int requestGeneration = 0; // raised on every refresh; older replies are ignored

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_hot_dynamic;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the view fields, which every later step in onCreate relies on.
        setViews();

        userId = getIntent().getStringExtra("userId");
        int width = ScreenUtil.getScreenWidth(this);
        dynHotList = new ArrayList<>();
        int margin = DensityUtils.dp2px(this, 24);
        // Item width is the screen width minus 24dp; for example, if 24dp came to 72 px on a 1080
        // px screen, the adapter would get 1008.
        recommendDynamicAdapter = new RecomDynamicAdapter(this, dynHotList, (width - margin), true);
        rv_my_hot_dynamic_list.setLayoutManager(new LinearLayoutManager(this));
        rv_my_hot_dynamic_list.setAdapter(recommendDynamicAdapter);
        rv_my_hot_dynamic_list.addItemDecoration(new CommonDivider(this, 6));
        // This ends in autoRefresh, which starts the first request, so the adapter and layout
        // manager must already be set.
        initOverallRefresh();
        setListeners();
    }


    private void setListeners() {
        ib_my_hot_dynamic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initOverallRefresh() {
        //初始化整体刷新
        srl_my_hot_dynamic_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_my_hot_dynamic_overall_refresh.setHeaderHeight(60);
        srl_my_hot_dynamic_overall_refresh.setRefreshFooter(new CustomFooter(this));
        srl_my_hot_dynamic_overall_refresh.setEnableAutoLoadMore(true);
        srl_my_hot_dynamic_overall_refresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {

                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay still posts the work to a later turn of the UI message loop instead
                // of running it inside the listener callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        //隐藏我的热门动态为空提示
                        ll_my_hot_dynamic_no_data_tip.setVisibility(View.GONE);
                        // A short earlier page may have set the no-more-data state; without this
                        // reset, load-more would stay off after the refresh.
                        refreshLayout.resetNoMoreData();
                        //清空我的热门动态列表集合
                        dynHotList.clear();
                        recommendDynamicAdapter.notifyDataSetChanged();
                        //请求第一页我的热门动态列表
                        page_dynHot = 1;
                        // The reply handlers compare against this value, so replies to requests
                        // sent before the refresh are dropped instead of being appended to the
                        // emptied list.
                        requestGeneration++;
                        userHotDynamicList(page_dynHot, size_dynHot);
                        // The refresh is finished as soon as the request is sent, not when its
                        // reply arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_my_hot_dynamic_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //请求更多我的热门动态列表
                        page_dynHot++;
                        // The page number is raised before the request and stepped back only if
                        // that request fails.
                        userHotDynamicList(page_dynHot, size_dynHot);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        srl_my_hot_dynamic_overall_refresh.autoRefresh();
    }

    /**
     * 1、我的热门动态列表
     * param1：page         页码
     * param2：size         每页数量
     */
    private void userHotDynamicList(final int page, int size) {

        //设值
        BaseInputDto<IdInputDto> idInputdto = new BaseInputDto<IdInputDto>();
        IdInputDto dto = new IdInputDto();
        dto.setId(userId);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        idInputdto.setData(dto);
        idInputdto.setMetaData(reqMetaData);
        // Captured now so the handlers can tell whether a refresh happened while this request was
        // in flight.
        final int generation = requestGeneration;
        //请求数据
        CommunitySubscribe.userHotDynamicListForBody(idInputdto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==userHotDynamicList", result);
                if (generation != requestGeneration) {
                    return;
                }
                Type type = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComRecsOutputDto>> dto = new Gson().fromJson(result, type);
                // Only status value 1 changes the list; any other status, like a network fault,
                // leaves it as it was and steps a later page's number back.
                if (dto.getStatus().getValue() == 1) {
                    // Pages are appended in the order their replies arrive.
                    dynHotList.addAll(dto.getData());
                    recommendDynamicAdapter.notifyDataSetChanged();
                    //如果用户没有发布过热门动态,或者没有热门动态,也就是dynHotList为零的情况，直接填展示为空的布局
                    if (dynHotList.size() == 0) {
                        //显示我的热门动态为空提示
                        ll_my_hot_dynamic_no_data_tip.setVisibility(View.VISIBLE);
                    }
                    // With size 10, a reply of 7 items ends paging; a reply of exactly 10 allows
                    // one more load-more, which may come back empty.
                    if (dto.getData().size() < size_dynHot) {
                        srl_my_hot_dynamic_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_dynHot) {
                    // The page is stepped back only if no newer load-more has moved the counter
                    // since, and page 1 is never stepped back. For example, if page 3 fails while
                    // the counter is 3, it drops to 2 and the next load-more asks for page 3
                    // again.
                    page_dynHot--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==userHotDynamicList", "网络错误：" + errorMsg);
                if (generation != requestGeneration) {
                    return;
                }
                // The same step-back rule as for an error status, applied to a transport fault.
                if (page > 1 && page == page_dynHot) {
                    page_dynHot--;
                }
            }
        }));
    }

    /**
     * Looks up each view field by its id in the activity's layout.
     */
    private void setViews() {
        //设置引用
        ib_my_hot_dynamic_back = findViewById(R.id.ib_my_hot_dynamic_back);
        srl_my_hot_dynamic_overall_refresh = findViewById(R.id.srl_my_hot_dynamic_overall_refresh);
        rv_my_hot_dynamic_list = findViewById(R.id.rv_my_hot_dynamic_list);
        ll_my_hot_dynamic_no_data_tip = findViewById(R.id.ll_my_hot_dynamic_no_data_tip);
    }
}
