/*
 * Shows community posts that match the search text in CommunitySearchActivity.inputWords, in a
 * pull-to-refresh list with paged loading. A refresh can come from a pull, from a
 * CommunSearchStartEvent, or from a delete event for a listed post. It clears the list, resets the
 * page to 1 and raises a request counter, while load-more advances the page. Each request captures
 * the counter, so replies from an earlier search are dropped, and failed later pages step the page
 * back. EventBus handlers, registered from onCreate to onDestroy, patch follow, collect, praise,
 * nickname and avatar state in the loaded items in place.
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
import com.lc.galdero.activity.CommunitySearchActivity;
import com.lc.galdero.adapter.RecomDynamicAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.CommunSearchStartEvent;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.eventbus.UpdateUserHeaderEvent;
import com.lc.galdero.eventbus.UpdateUserInfoEvent;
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

/**
 * @title: CommunSearchDynamicFragment.java
 * @package: package com.lc.galdero.fragment;
 */
public class CommunSearchDynamicFragment extends Fragment {
    /**
     * Looked up in setViews. After each successful reply, the list and the no-data tip swap
     * visibility depending on whether dynList is empty.
     */
    private SmartRefreshLayout srl_commun_search_dynamic_overall_refresh;
    private RecyclerView rv_commun_search_dynamic_list;
    private LinearLayout ll_commun_search_dynamic_no_data_tip;

    /**
     * Changed in place by the refresh, reply and event handlers. The adapter built in
     * onViewCreated renders this same list, so each change must be followed by a notify call.
     */
    private List<ComRecsOutputDto> dynList;
    private RecomDynamicAdapter recommendDynamicAdapter;
    private int dynamicViewW;
    private String TAG = "CommunSearchDynamicFragment";

    /* 搜索条目的请求参数*/
    private int page_dyn = 1;
    /**
     * Sent as the page size and also used as the last-page test. A reply with fewer than this many
     * items ends load-more.
     */
    private int size_dyn = 10;
    private int request_dyn = 0; // raised on every refresh; older replies are ignored

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so handlers keep receiving events for the whole
        // fragment lifetime, including while the view is being recreated.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_commun_search_dynamic, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view fields must be found before the list and refresh layout are configured below.
        setViews(view);

        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        dynList = new ArrayList<>();
        // Each item gets the screen width minus 12dp per side. For example, 1080 px at density 3
        // gives 1080 - 72 = 1008 px, which is passed to the adapter.
        dynamicViewW = screenWidth - DensityUtils.dp2px(getActivity(), 12 + 12);
        recommendDynamicAdapter = new RecomDynamicAdapter(getActivity(), dynList, dynamicViewW);
        rv_commun_search_dynamic_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_commun_search_dynamic_list.setAdapter(recommendDynamicAdapter);
        rv_commun_search_dynamic_list.addItemDecoration(new CommonDivider(getActivity(), 6));

        // Listeners are installed only after the list and adapter exist, because the refresh
        // callback clears dynList and notifies the adapter.
        initOverallRefresh();
        setListeners();
    }

    private void initOverallRefresh() {
        srl_commun_search_dynamic_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_commun_search_dynamic_overall_refresh.setHeaderHeight(60);
        srl_commun_search_dynamic_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        // With auto load-more on, the load listener runs when the list is scrolled to its end,
        // without the user having to pull the footer.
        srl_commun_search_dynamic_overall_refresh.setEnableAutoLoadMore(true);
        srl_commun_search_dynamic_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay still posts the body to the layout's message queue, so it runs on
                // the UI thread after the listener call has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // An empty query only shows a toast and ends the animation; the previous
                        // results stay on screen.
                        if ("".equals(CommunitySearchActivity.inputWords)) {
                            ToastUtils.showShort(getActivity(), "请先输入搜索内容");
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.resetNoMoreData(); //避免上拉刷新时 底部没有更多数据的显示
                            // The list is emptied before sending, so it stays blank until the
                            // page-1 reply is appended.
                            dynList.clear();
                            recommendDynamicAdapter.notifyDataSetChanged();
                            page_dyn = 1; //重置page参数
                            // Raising the counter before sending marks any reply still in flight
                            // from an earlier search as stale.
                            request_dyn++;
                            findAllDynamicByName(page_dyn, size_dyn, CommunitySearchActivity.inputWords);
                            // The animation ends right after sending, not when the reply arrives;
                            // the list fills in later through onSuccess.
                            refreshLayout.finishRefresh(); //刷新结束
                        }
                    }
                }, 0);
            }
        });
        srl_commun_search_dynamic_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("".equals(CommunitySearchActivity.inputWords)) {
                            ToastUtils.showShort(getActivity(), "请先输入搜索内容");
                            refreshLayout.finishLoadMore();
                        } else {
                            // The page advances when the request is sent. A fault or a non-1
                            // status steps it back.
                            page_dyn++;
                            findAllDynamicByName(page_dyn, size_dyn, CommunitySearchActivity.inputWords);
                            // As with refresh, the footer is released at once, and the reply may
                            // later switch it to the no-more-data state.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * Sends words as data.text with page/size in metaData. Results are appended to dynList, so
     * page 1 callers clear the list and raise request_dyn first.
     */
    private void findAllDynamicByName(final int page, int size, String words) {
        BaseInputDto<ComSearchInputDto> baseInputDto = new BaseInputDto<>();
        ComSearchInputDto comSearchInputDto = new ComSearchInputDto();
        comSearchInputDto.setText(words); //设置条目内容，模糊查询到的
        baseInputDto.setData(comSearchInputDto);
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(size);
        baseInputDto.setMetaData(metaData);
        // Captures the counter at send time for the callbacks to compare. Load-more does not raise
        // it, so replies for pages 2 and 3 of the same search are all accepted.
        final int request = request_dyn;
        CommunitySubscribe.searchDynamicForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG + "==findAllDynamicByName", result);
                if (request != request_dyn) {
                    return;
                }
                Type typeRes = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>() {
                }.getType();
                // The TypeToken keeps the generic type, so Gson builds ComRecsOutputDto elements
                // instead of untyped maps.
                BaseOutPutDto<List<ComRecsOutputDto>> communDynamics = new Gson().fromJson(result, typeRes);
                // Only status value 1 changes the list; any other status steps the page back.
                if (communDynamics.getStatus().getValue() == 1) {
                    dynList.addAll(communDynamics.getData()); //显示动态list数据
                    recommendDynamicAdapter.notifyDataSetChanged();
                    // The no-data tip shows only when the accumulated list is empty, as when page
                    // 1 returns nothing; an empty later page leaves earlier items visible.
                    if (dynList.size() == 0) {
                        rv_commun_search_dynamic_list.setVisibility(View.GONE);
                        ll_commun_search_dynamic_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        rv_commun_search_dynamic_list.setVisibility(View.VISIBLE);
                        ll_commun_search_dynamic_no_data_tip.setVisibility(View.GONE);
                    }
                    // 判断下拉加载更多时有没有更多数据了
                    if (communDynamics.getData().size() < size_dyn) {
                        srl_commun_search_dynamic_overall_refresh.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    }
                } else if (page > 1 && page == page_dyn) {
                    page_dyn--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures are logged and step the page back; the list and the refresh state are
                // left unchanged.
                Log.i(TAG + "==findAllDynamicByName", "网络错误：" + errorMsg);
                if (request != request_dyn) {
                    return;
                }
                if (page > 1 && page == page_dyn) {
                    page_dyn--;
                }
            }
        }));
    }

    @Subscribe
    public void onEventMainThread(CommunSearchStartEvent event) {
        if (event.getWhat().equals("communSearchStart")) {
            srl_commun_search_dynamic_overall_refresh.autoRefresh();
        }
    }

    /**
     * Matches items by user id or post id. Follow changes update every post by that user and
     * redraw all rows. Collect and praise change only the first matching post and redraw that one
     * row.
     */
    @Subscribe
    public void onEventMainThread(DynamicOrUserOperateEvent event) {
        String what = event.getWhat();
        if (what.equals("concernUser")) {
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getUserId().equals(dynList.get(i).getUser().getUserId())) {
                    dynList.get(i).getUser().setFollow(true);
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        } else if (what.equals("concernUserCancel")) {
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getUserId().equals(dynList.get(i).getUser().getUserId())) {
                    dynList.get(i).getUser().setFollow(false);
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        } else if (what.equals("collectDynamic")) {
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    dynList.get(i).getMsg().setCollect(true);
                    // The count is adjusted locally by one rather than reloaded; for example, a
                    // post showing 4 collects now shows 5.
                    dynList.get(i).getMsg().setCollect_count(dynList.get(i).getMsg().getCollect_count() + 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (what.equals("collectDynamicCancel")) {
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    dynList.get(i).getMsg().setCollect(false);
                    dynList.get(i).getMsg().setCollect_count(dynList.get(i).getMsg().getCollect_count() - 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (what.equals("praiseDynamic")) {
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    dynList.get(i).getMsg().setPraise(true);
                    dynList.get(i).getMsg().setPraise_count(dynList.get(i).getMsg().getPraise_count() + 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (what.equals("praiseDynamicCancel")) {
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    dynList.get(i).getMsg().setPraise(false);
                    dynList.get(i).getMsg().setPraise_count(dynList.get(i).getMsg().getPraise_count() - 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (what.equals("deleteDynamic")) {
            for (int i = 0; i < dynList.size(); i++) {
                // Refreshes only if the deleted post is currently listed. The refresh clears the
                // list and reloads from page 1 instead of removing the single item.
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    srl_commun_search_dynamic_overall_refresh.autoRefresh(); //刷新列表
                    break;
                }
            }
        }
    }

    /**
     * Only items whose msg reports getOfSelf() as true take the new nickname from
     * event.getMessage(); then the whole list is redrawn.
     */
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        if (event.getWhat().equals("nickname")) {
            for (int i = 0; i < dynList.size(); i++) {
                if (dynList.get(i).getMsg().getOfSelf()) {
                    dynList.get(i).getUser().setNickName(event.getMessage());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same pattern as the nickname handler, but it sets the head URL on items whose msg reports
     * getOfSelf() as true.
     */
    @Subscribe
    public void onEventMainThread(UpdateUserHeaderEvent event) {
        if (event.getWhat().equals("updateUserHeaderSuccess")) {
            for (int i = 0; i < dynList.size(); i++) {
                if (dynList.get(i).getMsg().getOfSelf()) {
                    dynList.get(i).getUser().setHeadUrl(event.getUrl());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Must run before any other view setup, because all three view fields are null until then.
     */
    private void setViews(View view) {
        srl_commun_search_dynamic_overall_refresh = view.findViewById(R.id.srl_commun_search_dynamic_overall_refresh);
        rv_commun_search_dynamic_list = view.findViewById(R.id.rv_commun_search_dynamic_list);
        ll_commun_search_dynamic_no_data_tip = view.findViewById(R.id.ll_commun_search_dynamic_no_data_tip);
    }

    private void setListeners() {

    }

    /**
     * Matches the register call in onCreate; after this, no event handler runs for this instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
