/*
 * Shows paged topic search results for the term held in CommunitySearchActivity.inputWords inside
 * a pull-to-refresh list. A "communSearchStart" EventBus event starts an automatic refresh. The
 * refresh callback clears the list, resets the page to 1 and calls findAllTopicByName; load-more
 * advances the page and calls it again. Responses are parsed with Gson and appended to the shared
 * topicList the adapter displays. A generation counter drops responses sent before the latest
 * refresh, and failed page loads roll the page counter back. EventBus registration spans onCreate
 * to onDestroy, while the views are bound only in onViewCreated.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.CommunitySearchActivity;
import com.lc.galdero.adapter.CommunSearchTopicAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.CommunSearchStartEvent;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.community.ComActivityDto;
import com.lc.galdero.net.netbean.community.ComSearchInputDto;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunSearchTopicFragment extends Fragment {
    private String tag = "CommunSearchTopicFragment";
    private LinearLayout ll_commun_search_topic_no_data_tip;
    private SmartRefreshLayout srl_commun_search_topic_overall_refresh;
    private RecyclerView rv_commun_search_topic_list;
    private CommunSearchTopicAdapter communSearchTopicAdapter;
    private List<ComActivityDto> topicList;
    /**
     * One-based number of the page most recently requested. Load-more raises it before sending,
     * refresh resets it to 1, and a failed request for that page lowers it again.
     */
    private int page_topic = 1;
    /**
     * Raised on every refresh with a non-empty term. Each request records the value it was sent
     * under, and a success whose recorded value no longer matches is ignored, so results from an
     * earlier search are never appended to the new list.
     */
    private int request_generation = 0;
    /**
     * Page size sent in the request metadata and also used to detect the last page.
     */
    private int size_topic = 10;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before onViewCreated binds the views; onEventMainThread uses the
        // refresh layout, so it relies on the view already being created.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commun_search_topic,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        // The list is created once and afterwards only changed in place with clear and addAll,
        // followed by a notify call on the adapter.
        topicList = new ArrayList<>();
        communSearchTopicAdapter = new CommunSearchTopicAdapter(getActivity(),topicList);
        rv_commun_search_topic_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_commun_search_topic_list.setAdapter(communSearchTopicAdapter);
        rv_commun_search_topic_list.addItemDecoration(new CommonDivider(getActivity(), DividerItemDecoration.VERTICAL));
        initOverallRefresh();
        setListeners();
    }

    private void initOverallRefresh() {
        srl_commun_search_topic_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_commun_search_topic_overall_refresh.setHeaderHeight(60);
        srl_commun_search_topic_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        // Lets the footer trigger onLoadMore on its own when the list is scrolled to its end.
        srl_commun_search_topic_overall_refresh.setEnableAutoLoadMore(true);
        srl_commun_search_topic_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay still runs the body later from the layout's message queue, after
                // the current callback has returned.
                refreshlayout.getLayout().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if ("".equals(CommunitySearchActivity.inputWords)){
                                    ToastUtils.showShort(getActivity(), "请先输入搜索内容");
                                    refreshlayout.finishRefresh();
                                } else {
                                    ll_commun_search_topic_no_data_tip.setVisibility(View.GONE);
                                    // Re-enables load-more after an earlier short page called
                                    // finishLoadMoreWithNoMoreData.
                                    refreshlayout.resetNoMoreData();
                                    // The generation is raised before the list is cleared. For
                                    // example, page 2 is sent under generation 3, then the user
                                    // refreshes and the generation becomes 4. When the page-2
                                    // response arrives, 3 != 4 and it is discarded.
                                    request_generation++;
                                    topicList.clear();
                                    communSearchTopicAdapter.notifyDataSetChanged();
                                    page_topic = 1;
                                    findAllTopicByName(page_topic, size_topic, CommunitySearchActivity.inputWords);
                                    // The header closes right after the request is sent, not when
                                    // it answers; the list fills in later in onSuccess.
                                    refreshlayout.finishRefresh();
                                }
                            }
                        }, 0);
            }
        });
        srl_commun_search_topic_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                if ("".equals(CommunitySearchActivity.inputWords)){
                                    ToastUtils.showShort(getActivity(), "请先输入搜索内容");
                                    refreshlayout.finishLoadMore();
                                } else {
                                    // The page is advanced before the request. For example, it
                                    // goes from 2 to 3, the request fails and it is rolled back to
                                    // 2, so the next load-more asks for page 3 again.
                                    page_topic++;
                                    findAllTopicByName(page_topic, size_topic, CommunitySearchActivity.inputWords);
                                    refreshlayout.finishLoadMore();
                                }
                            }
                        }, 0);
            }
        });
    }

    private void findAllTopicByName(final int page, int size, String words) {
        BaseInputDto<ComSearchInputDto> baseInputDto = new BaseInputDto<>();
        ComSearchInputDto comSearchInputDto = new ComSearchInputDto();
        comSearchInputDto.setText(words);
        baseInputDto.setData(comSearchInputDto);
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(size);
        baseInputDto.setMetaData(metaData);
        // Captured at send time and compared inside the callbacks against the field's value at
        // response time.
        final int generation = request_generation;
        CommunitySubscribe.searchTopicForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findAllTopicByName", result);
                if (generation != request_generation) {
                    return;
                }
                Type type = new TypeToken<BaseOutPutDto<List<ComActivityDto>>>(){}.getType();
                BaseOutPutDto<List<ComActivityDto>> baseOutPutDto = new Gson().fromJson(result, type);
                // Only a status value of 1 appends data. Any other status takes the rollback
                // branch below.
                if (baseOutPutDto.getStatus().getValue() == 1){
                    topicList.addAll(baseOutPutDto.getData());
                    communSearchTopicAdapter.notifyDataSetChanged();
                    // Checked after appending. A first page with zero results hides the list and
                    // shows the no-data tip, while any earlier rows keep the list visible.
                    if (topicList.size() == 0){
                        rv_commun_search_topic_list.setVisibility(View.GONE);
                        ll_commun_search_topic_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        rv_commun_search_topic_list.setVisibility(View.VISIBLE);
                        ll_commun_search_topic_no_data_tip.setVisibility(View.GONE);
                    }
                    // A short page means the last page has been reached
                    if (baseOutPutDto.getData().size()<size_topic){
                        // With size 10, a page of 7 items stops further loading. If the final page
                        // holds exactly 10 items, one more load-more returns 0 items and stops it.
                        srl_commun_search_topic_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page == page_topic && page > 1) {
                    page_topic--;
                }
            }
            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==findAllTopicByName", "网络错误："+errorMsg);
                // Same rollback as for a failed status, but also limited to requests from the
                // current generation, since a refresh has already reset the page to 1.
                if (generation == request_generation && page > 1 && page == page_topic) {
                    page_topic--;
                }
            }
        }));
    }

    @Subscribe
    public void onEventMainThread(CommunSearchStartEvent communSearchStartEvent){
        // Any other event name is ignored.
        if (communSearchStartEvent.getWhat().equals("communSearchStart")){
            // autoRefresh animates the header and calls the onRefresh listener set in
            // initOverallRefresh, which runs the search.
            srl_commun_search_topic_overall_refresh.autoRefresh();
        }
    }

    private void setViews(View view) {
        srl_commun_search_topic_overall_refresh = view.findViewById(R.id.srl_commun_search_topic_overall_refresh);
        rv_commun_search_topic_list = view.findViewById(R.id.rv_commun_search_topic_list);
        ll_commun_search_topic_no_data_tip = view.findViewById(R.id.ll_commun_search_topic_no_data_tip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void setListeners() {
    }
}
