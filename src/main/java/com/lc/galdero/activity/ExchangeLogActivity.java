/*
 * Shows a log list fetched from CouponsSubscribe, reloaded by pull-down refresh and extended a
 * page at a time by pull-up load-more. Both gestures end in getExchangedLogList, which asks for
 * one page and appends the reply to logList, the list the adapter was built with. The fields
 * page_log and request_log are shared between the gesture handlers and the reply callbacks: a
 * refresh resets the page to 1 and starts a new batch, and replies from an older batch are
 * dropped. setViews must run before anything touches the view fields.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ExchangedLogAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.coupons.GetExchangeLogResDto;
import com.lc.galdero.net.netsubscribe.CouponsSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.util.ArrayList;
import java.util.List;

public class ExchangeLogActivity extends BaseActivity {

    private String tag = "ExchangeLogActivity";

    private ImageButton ib_exchange_log_back;
    private SmartRefreshLayout srl_exchange_log_overall_refresh;
    private RecyclerView rv_exchange_log_list;
    private LinearLayout ll_exchange_log_no_data_tip;

    /**
     * Created in onCreate and handed to the adapter; the activity only adds to or clears this same
     * list and then calls notifyDataSetChanged.
     */
    private List<GetExchangeLogResDto.GetExchangeLogResData> logList;
    private ExchangedLogAdapter exchangedLogAdapter;

    /**
     * Number of the last page requested, starting at 1; load-more raises it before sending and a
     * failed or rejected reply lowers it again.
     */
    private int page_log = 1;
    /**
     * Page size sent with each request, and also the threshold used to detect the last page.
     */
    private int size_log = 10;
    private int request_log = 0;//刷新批次，旧批次的返回结果将被忽略

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化View
        setViews();
        // The list must exist before the adapter is built with it, since every later update goes
        // through this same object.
        logList = new ArrayList<>();
        exchangedLogAdapter = new ExchangedLogAdapter(ExchangeLogActivity.this, logList);
        rv_exchange_log_list.setLayoutManager(new LinearLayoutManager(this));
        rv_exchange_log_list.setAdapter(exchangedLogAdapter);
        rv_exchange_log_list.addItemDecoration(new CommonDivider(this,12));

        // initOverallRefresh ends with autoRefresh, so the first page is requested from here; the
        // views must already be bound by setViews.
        initOverallRefresh();
        setListeners();
    }
    private void setListeners(){
        ib_exchange_log_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initOverallRefresh(){
        //设置头部下拉的全局刷新
        srl_exchange_log_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_exchange_log_overall_refresh.setHeaderHeight(60);
        //设置尾部上拉加载更多的全局加载
        srl_exchange_log_overall_refresh.setRefreshFooter(new CustomFooter(this));
        srl_exchange_log_overall_refresh.setEnableAutoLoadMore(true);
        //设置下拉刷新监听
        srl_exchange_log_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                Log.i("CustomFooter", "Activity===onRefresh");
                // Posted with no delay, so the reset runs on a later pass of the main thread's
                // message loop instead of inside the listener call.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ll_exchange_log_no_data_tip.setVisibility(View.GONE);
                        // Clears any earlier no-more-data state so load-more works again after a
                        // short final page.
                        refreshLayout.resetNoMoreData();
                        logList.clear();
                        exchangedLogAdapter.notifyDataSetChanged();
                        page_log = 1;
                        // Starting a new batch before the request makes any reply still in flight
                        // from the old batch fail the check in getExchangedLogList, so it cannot
                        // append stale rows to the emptied list.
                        request_log++;
                        getExchangedLogList(page_log,size_log);
                        // The header closes right away; rows appear only when the reply arrives.
                        refreshLayout.finishRefresh();


                    }
                }, 0);

            }
        });
        //设置上拉加载更多监听
        srl_exchange_log_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {


                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // The page is raised before the request; if the reply fails, the callback
                        // lowers it again so the next pull asks for the same page.
                        page_log++;
                        getExchangedLogList(page_log,size_log);

                        refreshLayout.finishLoadMore();


                    }
                }, 0);

            }
        });
        //**********自动刷新，很重要******************
        srl_exchange_log_overall_refresh.autoRefresh();
    }

    private void getExchangedLogList(int page,int size) {
        // Captures the batch at call time; both callbacks compare it with the current request_log.
        // For example, a page-2 load sent in batch 1 that returns after a refresh moved to batch 2
        // is ignored.
        final int request = request_log;
        CouponsSubscribe.getExchangedLogListForBody(page, size,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getExchangedLogList", result);
                if (request != request_log) {
                    return;
                }

                GetExchangeLogResDto getExchangeLogResDto = GsonUtils.fromJson(result, GetExchangeLogResDto.class);


                // Only a status value of 1 counts as success; any other value takes the rollback
                // branch below.
                if (getExchangeLogResDto.getStatus().getValue() == 1) {

                    logList.addAll(getExchangeLogResDto.getData());

                    exchangedLogAdapter.notifyDataSetChanged();

                    // The empty tip shows only when the whole list is still empty after a
                    // successful reply, that is, when the first page came back with no rows.
                    if(logList.size()==0){
                        ll_exchange_log_no_data_tip.setVisibility(View.VISIBLE);
                    }

                    // A page shorter than the page size is taken as the last: with size 10, a
                    // reply of 7 rows stops load-more until the next refresh resets it.
                    if (getExchangeLogResDto.getData().size() < size_log) {
                        srl_exchange_log_overall_refresh.finishLoadMoreWithNoMoreData();
                    }

                } else if (page > 1 && page_log == page) {
                    page_log--;
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getExchangedLogList", "网络错误：" + errorMsg);
                if (request != request_log) {
                    return;
                }
                // Same rollback as for a rejected status, so network errors also leave the page
                // retryable.
                if (page > 1 && page_log == page) {
                    page_log--;
                }
            }
        }));
    }

    private void setViews() {
        ib_exchange_log_back = (ImageButton)findViewById(R.id.ib_exchange_log_back);
        srl_exchange_log_overall_refresh = (SmartRefreshLayout)findViewById(R.id.srl_exchange_log_overall_refresh);
        rv_exchange_log_list = (RecyclerView)findViewById(R.id.rv_exchange_log_list);
        ll_exchange_log_no_data_tip = (LinearLayout)findViewById(R.id.ll_exchange_log_no_data_tip);

    }
}
