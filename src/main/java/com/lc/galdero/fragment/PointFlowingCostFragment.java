/*
 * Shows a paged list of point-spending records in a pull-to-refresh list. Once the view exists,
 * one shared list backs the adapter, and the refresh layout's listeners drive paging. A refresh
 * clears the list and asks for page 1. A load-more asks for the next page, and each reply appends
 * its rows and updates the empty tip and the footer. A generation counter, raised on each refresh,
 * lets replies from before the latest refresh be dropped, and page_log steps back when the newest
 * page request fails so the next load-more retries it.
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

import com.lc.galdero.R;
import com.lc.galdero.adapter.CapitalCostLogAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.capital.FinancialDetailsResData;
import com.lc.galdero.net.netbean.capital.IntegralFlowResDto;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.List;

public class PointFlowingCostFragment extends Fragment {


    private String tag = "PointFlowingCostFragment";

    /**
     * Backs the adapter directly, so each change must be followed by notifyDataSetChanged; it is
     * null until onViewCreated runs.
     */
    private List<FinancialDetailsResData> logList;
    /**
     * Number of the last page asked for, starting at 1. Load-more raises it before sending, and a
     * failed reply for that same page lowers it again.
     */
    private int page_log = 1;
    /**
     * Page size sent with each request, and also the end-of-data threshold: a reply with fewer
     * rows than this ends load-more.
     */
    private int size_log = 10;
    /**
     * Raised on every refresh, so replies to requests sent before it are ignored.
     */
    private int requestGeneration = 0;

    private SmartRefreshLayout srl_point_flowing_cost_overall_refresh;
    private RecyclerView rv_point_flowing_cost_list;
    private LinearLayout ll_point_flowing_cost_no_data_tip;

    private CapitalCostLogAdapter capitalCostLogAdapter;

    public PointFlowingCostFragment(){

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_flowing_cost, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        // Created before the adapter so the adapter and the reply handlers share this one list
        // instance.
        logList = new ArrayList<>();
        capitalCostLogAdapter = new CapitalCostLogAdapter(getActivity(), logList);
        rv_point_flowing_cost_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_point_flowing_cost_list.setAdapter(capitalCostLogAdapter);
        // Must run after setViews because it uses the refresh layout; it ends with autoRefresh,
        // which makes the first page load.
        initOverallRefresh();
        setListeners();
    }

    private void initOverallRefresh() {
        //设置刷新头
        srl_point_flowing_cost_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_point_flowing_cost_overall_refresh.setHeaderHeight(60);
        //设置脚
        srl_point_flowing_cost_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        srl_point_flowing_cost_overall_refresh.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        //刷新触发的事件
        srl_point_flowing_cost_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter","Activity===onRefresh");
                // Posting with zero delay runs the reset and request on a later pass of the view's
                // message queue, after the listener has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears a previous no-more-data state so load-more works again on the
                        // reloaded list.
                        refreshLayout.resetNoMoreData();
                        logList.clear();
                        capitalCostLogAdapter.notifyDataSetChanged();
                        page_log = 1;
                        // Raised before the request is sent, so the new page 1 request carries the
                        // new generation and any reply still in flight for older pages is ignored.
                        requestGeneration += 1;
                        getPointCostLogList(page_log,size_log);
                        // The refresh indicator closes as soon as the request is sent; the rows
                        // appear later, when the reply arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);

            }
        });
        //加载触发的事件
        srl_point_flowing_cost_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing loaded yet: page 1 is pending or failed, and only a refresh
                        // asks for it.
                        if(logList.size() == 0){
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Raised before sending. For example, if page 3 fails while it is still
                        // the latest request, page_log returns to 2, so the next load-more asks
                        // for page 3 again.
                        page_log += 1;
                        getPointCostLogList(page_log,size_log);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);

            }
        });
        srl_point_flowing_cost_overall_refresh.autoRefresh();
    }

    /**
     * Requests one page and appends its rows to logList in the order replies arrive. Replies to
     * requests sent before the latest refresh are dropped.
     */
    private void getPointCostLogList(final int page,int size){
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        final int generation = requestGeneration;
        CapitalSubscribe.getPointCostLogListForBody(reqMetaData,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getPointCostLogList",result);
                if(generation != requestGeneration){
                    return;
                }
                IntegralFlowResDto integralFlowResDto = GsonUtils.fromJson(result,IntegralFlowResDto.class);
                // A status value of 1 counts as success; any other value is treated like a fault
                // for page stepping.
                if(integralFlowResDto.getStatus().getValue() == 1){
                    logList.addAll(integralFlowResDto.getData());
                    capitalCostLogAdapter.notifyDataSetChanged();
                    // The tip shows only when the whole list is still empty after a successful
                    // reply, so an empty later page leaves it hidden.
                    if(logList.size() == 0){
                        ll_point_flowing_cost_no_data_tip.setVisibility(View.VISIBLE);
                    }else{
                        ll_point_flowing_cost_no_data_tip.setVisibility(View.GONE);
                    }
                    // With size_log 10, a reply of 7 rows stops further load-more; a reply of
                    // exactly 10 leaves it on, and the next, empty page then stops it.
                    if(integralFlowResDto.getData().size() < size_log){
                        srl_point_flowing_cost_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                }else if(page > 1 && page == page_log){
                    page_log--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                if(generation != requestGeneration){
                    return;
                }
                if(page > 1 && page == page_log){
                    page_log--;
                }
            }
        }));
    }

    private void setViews(View view) {
        srl_point_flowing_cost_overall_refresh = (SmartRefreshLayout)view. findViewById(R.id.srl_point_flowing_cost_overall_refresh);
        rv_point_flowing_cost_list = (RecyclerView)view. findViewById(R.id.rv_point_flowing_cost_list);
        ll_point_flowing_cost_no_data_tip = (LinearLayout)view. findViewById(R.id.ll_point_flowing_cost_no_data_tip);
    }

    private void setListeners() {
    }
}
