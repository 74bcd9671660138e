/*
 * Shows mall goods matching the search text in EntireSearchActivity.inputWords as a two-column
 * grid, with pull-to-refresh and paged load-more. A refresh clears the list, resets to page 1 and
 * requests that page; it can come from a user pull or from an EntireSearchStartEvent posted
 * through EventBus. Each load-more requests the next page and appends it. All replies pass through
 * findAllGoodsByName. It ignores replies from an earlier search by checking searchGen, then fills
 * the grid or shows the empty-data tip, and lowers the page number again when a load-more request
 * fails.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.EntireSearchActivity;
import com.lc.galdero.adapter.MallMjscGoodsAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.EntireSearchStartEvent;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EntireSearchMallFragment extends Fragment {

    //设备运行当前类标识
    private String tag = EntireSearchMallFragment.class.getSimpleName();

    private SmartRefreshLayout srl_entire_search_mall_overall_refresh;

    private RecyclerView rv_entire_search_mall_list;
    private LinearLayout ll_entire_search_mall_no_data_tip;

    private List<GoodsResData> goodsList;
    private MallMjscGoodsAdapter mallMjscGoodsAdapter;

    //请求用到的页数(当前页数)和每页条数
    private int page_goods = 1;
    /**
     * Page size sent with each request. A reply with fewer items than this marks the end of the
     * results.
     */
    private int size_goods = 10;
    /**
     * Incremented on every refresh. Each request captures the current value so replies that arrive
     * after a newer search has started can be recognised and ignored.
     */
    private int searchGen = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entire_search_mall, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //组件初始化
        setViews(view);

        //获取屏幕宽度
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());

        //初始化商城商品列表
        goodsList = new ArrayList<>();
        // The adapter holds this same goodsList instance. Later clear or addAll calls on the list,
        // followed by notifyDataSetChanged, are what update the grid.
        mallMjscGoodsAdapter = new MallMjscGoodsAdapter(getActivity(), goodsList, screenWidth);
        rv_entire_search_mall_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_entire_search_mall_list.setAdapter(mallMjscGoodsAdapter);
        rv_entire_search_mall_list.addItemDecoration(new CommonDivider(getActivity(), 12));

        //顶部刷新控件初始化
        initOverallRefresh();

        //组件设置监听器
        setListeners();

    }

    //初始化顶部刷新控件
    private void initOverallRefresh() {
        srl_entire_search_mall_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_entire_search_mall_overall_refresh.setHeaderHeight(60);
        srl_entire_search_mall_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        // Lets the footer fire onLoadMore by itself when the list is scrolled to its end.
        srl_entire_search_mall_overall_refresh.setEnableAutoLoadMore(true);
        srl_entire_search_mall_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // Posting with a zero delay runs the work on the layout's message queue after this
                // callback has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With empty search text the code only shows a prompt toast and closes the
                        // header. Nothing is cleared or requested.
                        if ("".equals(EntireSearchActivity.inputWords)) {
                            ToastUtils.showShort(getActivity(), "请先输入搜索内容");
                            refreshLayout.finishRefresh();
                        } else {
                            ll_entire_search_mall_no_data_tip.setVisibility(View.GONE);

                            // Clears any earlier no-more-data state so load-more works again for
                            // the new search.
                            refreshLayout.resetNoMoreData();//恢复上拉状态
                            goodsList.clear();
                            mallMjscGoodsAdapter.notifyDataSetChanged();
                            // Bumping the generation before the request makes stale replies get
                            // dropped. For example, a page 3 reply tagged 1 is ignored once
                            // searchGen has become 2.
                            searchGen++;
                            page_goods = 1;
                            //根据名称搜索商品
                            findAllGoodsByName(page_goods, size_goods, EntireSearchActivity.inputWords);

                            // The header closes right away; the results arrive later through the
                            // callback.
                            refreshLayout.finishRefresh();
                        }
                    }
                }, 0);
            }
        });
        srl_entire_search_mall_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("".equals(EntireSearchActivity.inputWords)) {
                            ToastUtils.showShort(getActivity(), "请先输入搜索内容");
                            refreshLayout.finishLoadMore();
                        } else {
                            // The page number is raised before the request. findAllGoodsByName
                            // lowers it again if this page fails, so the next pull asks for the
                            // same page.
                            page_goods++;
                            //根据名称搜索商品
                            findAllGoodsByName(page_goods, size_goods, EntireSearchActivity.inputWords);
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 0);
            }
        });
    }

    //查询所有商品（通过关键字模糊查询）
    private void findAllGoodsByName(final int page, int size, String name) {
        final int gen = searchGen;
        GoodsSubscribe.findAllGoodsByNameForBody(page, size, name, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findAllGoodsByName", result);
                if (gen != searchGen) {
                    return;
                }
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
                // the nested list of GoodsResData.
                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {
                }.getType();
                BaseMetaResDto<List<GoodsResData>> dto = new Gson().fromJson(result, type);
                if (dto.getStatus().getValue() == 1) {
                    goodsList.addAll(dto.getData());
                    mallMjscGoodsAdapter.notifyDataSetChanged();

                    // The tip depends on the total list size, so it appears only when nothing at
                    // all has loaded for the current search.
                    if (0 == goodsList.size()) {
                        rv_entire_search_mall_list.setVisibility(View.GONE);
                        ll_entire_search_mall_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        rv_entire_search_mall_list.setVisibility(View.VISIBLE);
                        ll_entire_search_mall_no_data_tip.setVisibility(View.GONE);
                    }

                    // A short page ends paging. With a size of 10, a reply of 7 goods switches the
                    // footer to no-more-data until the next refresh resets it.
                    if (dto.getData().size() < size_goods) {
                        srl_entire_search_mall_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_goods) {
                    page_goods--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findAllGoodsByName", "网络错误：" + errorMsg);
                // Uses the same rollback as a failed status. The generation check keeps a late
                // failure from an old search from lowering the new search's counter.
                if (gen == searchGen && page > 1 && page == page_goods) {
                    page_goods--;
                }
            }
        }));
    }

    //-----------------------------EventBus操作-------------------------------------
    //必须要有@Subscribe注解，不管方法名称是什么
    @Subscribe
    public void onEventMainThread(EntireSearchStartEvent event) {
        // Only "entireSearchStart" triggers autoRefresh, which runs the same onRefresh path as a
        // user pull. With no threadMode given, EventBus calls this on the posting thread.
        String what = event.getWhat();
        if (what.equals("entireSearchStart")) {
            srl_entire_search_mall_overall_refresh.autoRefresh();
        }
    }
    //-----------------------------EventBus操作-------------------------------------

    //组件初始化
    private void setViews(View view) {
        srl_entire_search_mall_overall_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_entire_search_mall_overall_refresh);

        rv_entire_search_mall_list = (RecyclerView) view.findViewById(R.id.rv_entire_search_mall_list);
        ll_entire_search_mall_no_data_tip = view.findViewById(R.id.ll_entire_search_mall_no_data_tip);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so EventBus stops holding this fragment once it
        // is destroyed.
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    //组件设置监听器
    private void setListeners() {

    }
}
