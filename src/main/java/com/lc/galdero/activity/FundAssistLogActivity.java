/*
 * Shows a paged list of assist records for the fund whose id arrives in the intent, inside a
 * pull-to-refresh layout with load-more. A refresh empties the shared list, resets page_help to 1
 * and raises request_help. Loading more increments page_help. Both then call getFundUserHelpList,
 * which appends the returned rows. Each request remembers the request_help value it started with,
 * so replies that come back after a newer refresh are dropped, and a failed later page rolls
 * page_help back so that page is asked for again.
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
import com.lc.galdero.adapter.FundAssistLogAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.user.ShareWeightUserHelpList;
import com.lc.galdero.net.netsubscribe.UserSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FundAssistLogActivity extends BaseActivity {
    private ImageButton ib_fund_assist_log_back;
    private SmartRefreshLayout srl_fund_assist_log_overall_refresh;
    private RecyclerView rv_fund_assist_log_list;
    private List<ShareWeightUserHelpList> helpList;
    private FundAssistLogAdapter fundAssistLogAdapter;
    private LinearLayout ll_fund_assist_log_no_data_tip;
    private String fundId = "";
    private String tag = "FundAssistLogActivity";
    /**
     * Number of the page last requested, counted from 1.
     */
    private int page_help = 1;
    /**
     * Page size sent to the server; it is also the threshold that detects the last page.
     */
    private int size_help = 10;
    private int request_help = 0; // raised on every refresh; older replies are ignored

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fund_assist_log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();
        // Replaces the empty default with the intent extra; it becomes null when the caller passed
        // no fundId.
        fundId = getIntent().getStringExtra("fundId");
        helpList = new ArrayList<>();
        // helpList is later cleared and appended in place, each time followed by
        // notifyDataSetChanged, rather than being replaced.
        fundAssistLogAdapter = new FundAssistLogAdapter(this, helpList);
        rv_fund_assist_log_list.setLayoutManager(new LinearLayoutManager(this));
        rv_fund_assist_log_list.setAdapter(fundAssistLogAdapter);
        rv_fund_assist_log_list.addItemDecoration(new CommonDivider(this, 2));

        //初始化下拉刷新控件
        initOverallRefresh();

        //设置监听器列表
        setListeners();
    }

    private void setListeners() {
        //返回
        ib_fund_assist_log_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化下拉刷新控件
     */
    private void initOverallRefresh() {
        //设置 Header
        srl_fund_assist_log_overall_refresh.setRefreshHeader(new CustomHeader(this));

        //设置Header的高度
        srl_fund_assist_log_overall_refresh.setHeaderHeight(60);

        //设置 Footer
        srl_fund_assist_log_overall_refresh.setRefreshFooter(new CustomFooter(this));

        //设置自动上拉加载
        srl_fund_assist_log_overall_refresh.setEnableAutoLoadMore(true);

        //配置监听器：下拉刷新数据
        srl_fund_assist_log_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");

                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the layout's message queue with no delay. The tip stays hidden
                        // until the new data shows the list is empty.
                        ll_fund_assist_log_no_data_tip.setVisibility(View.GONE);

                        //恢复可加载更多的状态
                        refreshLayout.resetNoMoreData();

                        //重新加载数据
                        helpList.clear();
                        // Clearing, resetting to page 1 and raising the generation must all happen
                        // before the request. Otherwise in-flight replies for older pages would be
                        // appended to the new list instead of being discarded.
                        fundAssistLogAdapter.notifyDataSetChanged();
                        page_help = 1;
                        request_help++;
                        getFundUserHelpList(page_help, size_help);

                        // The spinner is closed right away; it does not wait for the reply.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });

        //配置监听器：上拉加载数据
        srl_fund_assist_log_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载数据
                        page_help++;
                        // page_help was raised before the call so the request asks for the next
                        // page; the callbacks move it back if that page fails.
                        getFundUserHelpList(page_help, size_help);

                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        // Triggers onRefresh once, which loads page 1; nothing else starts the first load.
        srl_fund_assist_log_overall_refresh.autoRefresh();
    }

    /**
     * 请求接口：获取基金用户助力数据列表
     *
     * @param page : 页数
     * @param size : 条数
     */
    private void getFundUserHelpList(final int page, int size) {
        // Captured at send time. For example, a page-3 request sent under generation 1 has its
        // reply ignored once a refresh has raised request_help to 2.
        final int generation = request_help;
        BaseDataReqDto<String> baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(fundId);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseDataReqDto.setMetaData(reqMetaData);
        UserSubscribe.getFundUserHelpListForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getFundUserHelpList", result);
                if (generation != request_help) {
                    return;
                }
                Type baseReqData = new TypeToken<BaseDataResDto<List<ShareWeightUserHelpList>>>() {
                }.getType();
                BaseDataResDto<List<ShareWeightUserHelpList>> baseDataResDtoOfFundUserHelpList = new Gson().fromJson(result, baseReqData);

                if (baseDataResDtoOfFundUserHelpList.getStatus().getValue() == 1) {
                    helpList.addAll(baseDataResDtoOfFundUserHelpList.getData());
                    fundAssistLogAdapter.notifyDataSetChanged();

                    // The tip appears only when the whole list is still empty after the append.
                    if (helpList.size() == 0) {
                        ll_fund_assist_log_no_data_tip.setVisibility(View.VISIBLE);
                    }

                    // A short page ends paging: 7 rows against a size of 10 switch the footer to
                    // no-more-data until the next refresh calls resetNoMoreData.
                    if (baseDataResDtoOfFundUserHelpList.getData().size() < size_help) {
                        srl_fund_assist_log_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page_help == page) {
                    page_help--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getFundUserHelpList", "网络错误：" + errorMsg);
                if (generation != request_help) {
                    return;
                }
                // Same rollback as for a bad status; stale replies were already filtered out
                // above.
                if (page > 1 && page_help == page) {
                    page_help--;
                }
            }
        }));
    }

    private void setViews() {
        ib_fund_assist_log_back = findViewById(R.id.ib_fund_assist_log_back);
        srl_fund_assist_log_overall_refresh = findViewById(R.id.srl_fund_assist_log_overall_refresh);
        rv_fund_assist_log_list = findViewById(R.id.rv_fund_assist_log_list);
        ll_fund_assist_log_no_data_tip = findViewById(R.id.ll_fund_assist_log_no_data_tip);
    }
}
