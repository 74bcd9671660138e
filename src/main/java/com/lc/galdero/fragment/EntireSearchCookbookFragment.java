/*
 * Shows a two-column grid of recipes whose names match the search text in
 * EntireSearchActivity.inputWords, paged through a SmartRefreshLayout. A pull-down or an
 * EntireSearchStartEvent from EventBus clears cookbookList, resets the page to 1 and calls
 * findAllCookbookByName. Scrolling to the end advances page_cookbook and calls the same method.
 * The raw search string is sent as the request data, and the JSON reply is parsed into
 * RecipeResData items appended to the list. request_generation is raised on every refresh, so
 * callbacks can recognise and ignore replies from an earlier search.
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
import com.lc.galdero.adapter.CookbookRecommendAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.EntireSearchStartEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.diet.RecipeResData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EntireSearchCookbookFragment extends Fragment {
    private String tag = "EntireSearchCookbookFragment";

    /**
     * 菜谱相关变量定义
     **/
    private LinearLayout ll_entire_search_cookbook_no_data_tip;
    private RecyclerView rv_entire_search_cookbook_list;
    private SmartRefreshLayout srl_entire_search_cookbook_overall_refresh;

    private List<RecipeResData> cookbookList;
    private CookbookRecommendAdapter cookbookRecommendAdapter;
    /**
     * 菜谱列表分页相关变量定义
     **/
    private int page_cookbook = 1;
    /**
     * Requested page size, also compared with each reply's item count to detect the last page.
     */
    private int size_cookbook = 10;
    /**
     * Raised on each refresh; a request carries the value it started with, and its reply is
     * ignored once the two differ.
     */
    private int request_generation = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unregistered in onDestroy, so events reach this fragment from creation to destruction.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_entire_search_cookbook, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        cookbookList = new ArrayList<>();
        cookbookRecommendAdapter = new CookbookRecommendAdapter(getActivity(), cookbookList);
        // Two items per row; the same divider as the community list is added below.
        rv_entire_search_cookbook_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_entire_search_cookbook_list.setAdapter(cookbookRecommendAdapter);
        // 设置分割线
        rv_entire_search_cookbook_list.addItemDecoration(new CommonDivider(getActivity(), 6));

        // 初始化整体刷新功能（Smart那一套）
        initOverallRefresh();

        setListeners();
    }
    private void initOverallRefresh() {
        //初始化 Header
        srl_entire_search_cookbook_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_entire_search_cookbook_overall_refresh.setHeaderHeight(60);
        //初始化 Footer
        srl_entire_search_cookbook_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        // Lets load-more fire when the grid is scrolled to its end, without an extra pull on the
        // footer.
        srl_entire_search_cookbook_overall_refresh.setEnableAutoLoadMore(true);
        //设置监听
        srl_entire_search_cookbook_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reads the static search text at run time, so a refresh always uses the
                        // activity's current input. The refresh is finished even when nothing is
                        // sent.
                        if ("".equals(EntireSearchActivity.inputWords)) {
                            ToastUtils.showShort(getActivity(), "请先输入搜索内容");
                            refreshLayout.finishRefresh();
                            return;
                        }
                        // 重置无更多数据的状态
                        ll_entire_search_cookbook_no_data_tip.setVisibility(View.GONE);
                        // Without this reset, a previous search that reached its last page would
                        // keep load-more disabled for the new search.
                        refreshLayout.resetNoMoreData();
                        // Done before clearing and sending, so a late reply from the previous
                        // search no longer matches and cannot add stale recipes to the empty list.
                        request_generation++;
                        cookbookList.clear();
                        // 通知适配器，使其将适配器中数据集的数据进行刷新，即更新界面
                        cookbookRecommendAdapter.notifyDataSetChanged();
                        page_cookbook = 1;
                        findAllCookbookByName(page_cookbook, size_cookbook, EntireSearchActivity.inputWords);
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_entire_search_cookbook_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("".equals(EntireSearchActivity.inputWords)) {
                            ToastUtils.showShort(getActivity(), "请先输入搜索内容");
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Advanced before sending; the callbacks step it back if this page fails,
                        // so the next load-more retries the same page.
                        page_cookbook++;
                        findAllCookbookByName(page_cookbook, size_cookbook, EntireSearchActivity.inputWords);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
    }
    // 根据输入的名称分页查询菜谱
    private void findAllCookbookByName(final int page, int size, String name) {
        // Unlike the community request, the name string itself is the data payload, with paging in
        // ReqMetaData.
        BaseDataReqDto<String> baseData = new BaseDataReqDto<>();
// data
        baseData.setData(name);
// metaData
        ReqMetaData metaData2 = new ReqMetaData();
        metaData2.setPage(page);
        metaData2.setSize(size);
        baseData.setMetaData(metaData2);
        // Snapshot taken before the call so the callbacks compare against the generation this
        // request belongs to.
        final int generation = request_generation;
        DietSubscribe.findAllRecipeByNameForBody(baseData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findAllCookbookByName", result);
                if (generation != request_generation) {
                    return;
                }

                Gson gson = new Gson();
                Type type = new TypeToken<BaseMetaResDto<List<RecipeResData>>>() {
                }.getType();
                BaseMetaResDto<List<RecipeResData>> baseOP2 = gson.fromJson(result, type);
                // Only a status value of 1 appends items and updates the views; any other status
                // leaves them as they are.
                if (baseOP2.getStatus().getValue() == 1) {
                    cookbookList.addAll(baseOP2.getData());
                    cookbookRecommendAdapter.notifyDataSetChanged();
                    // Checked on the total list after appending, so the tip shows only when the
                    // whole search produced no recipes.
                    if (cookbookList.size() == 0) {
                        rv_entire_search_cookbook_list.setVisibility(View.GONE);
                        ll_entire_search_cookbook_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        rv_entire_search_cookbook_list.setVisibility(View.VISIBLE);
                        ll_entire_search_cookbook_no_data_tip.setVisibility(View.GONE);
                    }
                    // 判断是否是最后一页了，比如当前页返回数据的个数小于一面最大个数，就说明没数据啦
                    if (baseOP2.getData().size() < size_cookbook) {
                        srl_entire_search_cookbook_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_cookbook) {
                    page_cookbook--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures are logged and step the page back; the list and the view state stay as
                // they were.
                Log.i(tag + "==findAllCookbookByName", "网络错误：" + errorMsg);
                // Same rollback as a failed status, plus an inline generation test, since this
                // path has no early return for stale replies.
                if (generation == request_generation && page > 1 && page == page_cookbook) {
                    page_cookbook--;
                }
            }
        }));
    }


    @Subscribe
    public void onEventMainThread(EntireSearchStartEvent event) {
        // Events with any other what value are ignored.
        if (event.getWhat().equals("entireSearchStart")) {
            srl_entire_search_cookbook_overall_refresh.autoRefresh();
        }
    }
    private void setViews(@NonNull View urView) {
        srl_entire_search_cookbook_overall_refresh = (SmartRefreshLayout) urView.findViewById(R.id.srl_entire_search_cookbook_overall_refresh);
        rv_entire_search_cookbook_list = (RecyclerView) urView.findViewById(R.id.rv_entire_search_cookbook_list);
        ll_entire_search_cookbook_no_data_tip = (LinearLayout) urView.findViewById(R.id.ll_entire_search_cookbook_no_data_tip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setListeners() {
    }
}
