/*
 * Shows a paged list of community posts that match the search text in
 * EntireSearchActivity.inputWords, inside a SmartRefreshLayout with pull-to-refresh and auto
 * load-more. A refresh can come from a pull or from an EntireSearchStartEvent received over
 * EventBus. It clears the list, sets the page back to 1 and calls findAllDynamicByName. Load-more
 * advances the page and calls the same method. Replies are parsed with Gson and appended to
 * dynList, which then sets the empty-state tip and the no-more-data footer. A generation counter,
 * shared by the refresh path and the reply callbacks, drops replies sent before the latest
 * refresh.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.EntireSearchActivity;
import com.lc.galdero.adapter.RecomDynamicAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.EntireSearchStartEvent;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netbean.community.ComSearchInputDto;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EntireSearchCommunityFragment extends Fragment {
    private String tag = "EntireSearchCommunityFragment";

    /**
     * 社区相关变量定义
     **/
    private LinearLayout ll_entire_search_community_no_data_tip;
    private RecyclerView rv_entire_search_community_list;
    private SmartRefreshLayout srl_entire_search_community_overall_refresh;

    private List<ComRecsOutputDto> dynList;
    private RecomDynamicAdapter recommendDynamicAdapter;
    /**
     * 动态列表相关变量定义
     **/
    private int dynamicViewW;
    /**
     * Page number for the next request, starting at 1. Refresh resets it, load-more increments it
     * before sending, and a failed load steps it back so the same page is asked for again.
     */
    private int page_dyn = 1;
    /**
     * Sent as the page size and also used as the threshold for spotting the last page.
     */
    private int size_dyn = 10;
    /**
     * Bumped on each refresh. Each request remembers the value it was sent under, and a reply
     * whose value no longer matches is dropped, so results of a superseded search never land in
     * the freshly cleared list.
     */
    private int request_generation = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without it onEventMainThread never receives the
        // search-start event.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_entire_search_community, container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because every later step here uses the view fields it fills.
        setViews(view);
        // 根据手机实际宽度，进行动态图片样式的宽高比适配
        int screenW = ScreenUtil.getScreenWidth(getActivity());
        dynList = new ArrayList<>();
        // For example, a 1080 px wide screen at density 3 gives 1080 - 72 = 1008 px for the
        // adapter.
        dynamicViewW = screenW - DensityUtils.dp2px(getActivity(), 24);
        recommendDynamicAdapter = new RecomDynamicAdapter(getActivity(), dynList, dynamicViewW);
        rv_entire_search_community_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_entire_search_community_list.setAdapter(recommendDynamicAdapter);
        // 设置分割线
        rv_entire_search_community_list.addItemDecoration(new CommonDivider(getActivity(), 6));

        // 初始化整体刷新功能（Smart那一套）
        initOverallRefresh();

        setListeners();
    }

    private void initOverallRefresh() {
        //初始化 Header
        srl_entire_search_community_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_entire_search_community_overall_refresh.setHeaderHeight(60);
        //初始化 Footer
        srl_entire_search_community_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        srl_entire_search_community_overall_refresh.setEnableAutoLoadMore(true);
        //设置监听
        srl_entire_search_community_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay defers the work to a later turn of the layout's message queue,
                // after this listener has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only the empty string is rejected; the check does not match null. The
                        // refresh is still finished so the header closes.
                        if ("".equals(EntireSearchActivity.inputWords)) {
                            ToastUtils.showShort(getActivity(), "请先输入搜索内容");
                            refreshLayout.finishRefresh();
                            return;
                        }
                        // 重置无更多数据的状态
                        ll_entire_search_community_no_data_tip.setVisibility(View.GONE);
                        refreshLayout.resetNoMoreData();
                        // Incremented before the list is cleared and the new request is sent, so a
                        // reply still pending from the old search sees a changed generation and is
                        // discarded.
                        request_generation++;
                        dynList.clear();
                        // 通知适配器，使其将适配器中数据集的数据进行刷新，即更新界面
                        recommendDynamicAdapter.notifyDataSetChanged();
                        page_dyn = 1;
                        findAllDynamicByName(page_dyn, size_dyn, EntireSearchActivity.inputWords);
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_entire_search_community_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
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
                        // Example: page_dyn goes from 2 to 3, the page-3 request faults, page_dyn
                        // returns to 2, and the next load-more asks for page 3 again.
                        page_dyn++;
                        findAllDynamicByName(page_dyn, size_dyn, EntireSearchActivity.inputWords);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
    }
    // 查询所有动态，根据给定的输入框内容担任查询条件
    private void findAllDynamicByName(final int page, int size, String words) {
        BaseInputDto<ComSearchInputDto> baseData = new BaseInputDto<>();
        //data
        ComSearchInputDto comSearchInputDto = new ComSearchInputDto();
        comSearchInputDto.setText(words);
        baseData.setData(comSearchInputDto);
        //metaData
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(size);
        baseData.setMetaData(metaData);
        // Captured now so both callbacks can tell whether a refresh happened while this request
        // was in flight.
        final int generation = request_generation;
        CommunitySubscribe.searchDynamicForBody(baseData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findAllDynamicByName", result);
                if (generation != request_generation) {
                    return;
                }

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // ComRecsOutputDto elements instead of generic maps.
                Type type = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComRecsOutputDto>> baseOP = gson.fromJson(result, type);
                if (baseOP.getStatus().getValue() == 1) {
                    dynList.addAll(baseOP.getData());
                    recommendDynamicAdapter.notifyDataSetChanged();
                    // Emptiness is judged on the whole accumulated list, so a load-more that
                    // returns nothing keeps earlier items on screen.
                    if (dynList.size() == 0) {
                        rv_entire_search_community_list.setVisibility(View.GONE);
                        ll_entire_search_community_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        rv_entire_search_community_list.setVisibility(View.VISIBLE);
                        ll_entire_search_community_no_data_tip.setVisibility(View.GONE);
                    }
                    // 判断是否是最后一页了，比如当前页返回数据的个数小于一面最大个数，就说明没数据啦
                    if (baseOP.getData().size() < size_dyn) {
                        srl_entire_search_community_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_dyn) {
                    page_dyn--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures are logged and step the page back, with no message shown and no change
                // to the list.
                Log.i(tag + "==findAllDynamicByName", "网络错误：" + errorMsg);
                // The generation test is inline here, so a fault from before a refresh leaves the
                // counter that refresh reset untouched.
                if (generation == request_generation && page > 1 && page == page_dyn) {
                    page_dyn--;
                }
            }
        }));
    }

    @Subscribe
    public void onEventMainThread(EntireSearchStartEvent event) {
        // Only the entireSearchStart event triggers anything; autoRefresh runs the same onRefresh
        // listener as a pull-down.
        if (event.getWhat().equals("entireSearchStart")) {
            srl_entire_search_community_overall_refresh.autoRefresh();
        }
    }

    private void setViews(@NonNull View urView) {
        srl_entire_search_community_overall_refresh = (SmartRefreshLayout) urView.findViewById(R.id.srl_entire_search_community_overall_refresh);
        rv_entire_search_community_list = (RecyclerView) urView.findViewById(R.id.rv_entire_search_community_list);
        ll_entire_search_community_no_data_tip = (LinearLayout) urView.findViewById(R.id.ll_entire_search_community_no_data_tip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void setListeners() {
    }
}
