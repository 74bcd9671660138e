/*
 * Shows the fund balance with yesterday's and cumulative figures, plus a pull-to-refresh, paged
 * list of fund deductions, with buttons for a help web page and the fund gain screen. The summary
 * comes from a capital request sent at start and again on every capital-change event. The
 * deduction list is filled only through the refresh layout, whose autoRefresh at setup triggers
 * the first page. Refresh and load-more share page_log, logList and logRequestGen. A refresh bumps
 * the generation, clears the list and restarts at page 1; load-more advances the page; every reply
 * from an older generation is dropped.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.CapitalCostLogAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.CapitalChangeEvent;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.capital.CapitalInfoResData;
import com.lc.galdero.net.netbean.capital.FinancialDetailsResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//我的钱包-》减肥基金
public class MyWalletFundActivity extends BaseActivity {
    /**
     * Prefix for log lines, joined with the method name.
     */
    private String tag = "MyWalletFundActivity";

    private ImageButton ib_my_wallet_fund_back;
    private Button btn_my_wallet_fund_use_explain;//使用说明
    private SmartRefreshLayout srl_my_wallet_fund_overall_refresh;
    private TextView tv_my_wallet_fund_surplus;//待返现
    private TextView tv_my_wallet_fund_yesterday_income;//昨日收入
    private TextView tv_my_wallet_fund_yesterday_cost;//昨日扣款
    private Button btn_my_wallet_fund_gain_log;//基金进账记录
    private TextView tv_my_wallet_fund_sum;//累计减肥基金
    private TextView tv_my_wallet_fund_cost;//累计减肥扣款
    private RecyclerView rv_my_wallet_fund_cost_log;//减肥扣款记录
    private CapitalCostLogAdapter capitalCostLogAdapter;
    /**
     * Passed to the adapter; the page callback appends to it and a refresh clears it in place, so
     * this instance must stay the one the adapter was built with.
     */
    private List<FinancialDetailsResData> logList;
    /**
     * Number of the last page requested, starting at 1: refresh resets it to 1, load-more raises
     * it before sending, and a failed reply for that page lowers it again.
     */
    private int page_log = 1;
    /**
     * Both the page size sent to the server and the threshold that detects the last page.
     */
    private int size_log = 10;
    /**
     * Bumped on each refresh so replies to requests sent before it are ignored.
     */
    private int logRequestGen = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet_fund;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册
        EventBus.getDefault().register(this);

        setViews();

        // The list and adapter must exist before initOverallRefresh, because the autoRefresh it
        // triggers clears logList and notifies the adapter.
        logList = new ArrayList<>();
        capitalCostLogAdapter = new CapitalCostLogAdapter(MyWalletFundActivity.this, logList);
        rv_my_wallet_fund_cost_log.setLayoutManager(new LinearLayoutManager(MyWalletFundActivity.this));
        rv_my_wallet_fund_cost_log.setAdapter(capitalCostLogAdapter);

        //初始化刷新
        initOverallRefresh();

        // Independent of the deduction list; it only fills the summary text views.
        getCapitalInfo();//获取减肥基金相关信息

        setListeners();
    }

    private void setListeners() {
        //返回
        ib_my_wallet_fund_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //使用说明
        btn_my_wallet_fund_use_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletFundActivity.this, UsualWebActivity.class);
                // The help page address goes to the web screen under the "url" extra key.
                intent.putExtra("url", "https://static.example/help/fund-explain.html");
                startActivity(intent);
            }
        });
        //基金进账记录
        btn_my_wallet_fund_gain_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletFundActivity.this, FundGainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets up the header and footer and the two listeners, then starts the first load.
     */
    private void initOverallRefresh() {
        //刷新
        srl_my_wallet_fund_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_my_wallet_fund_overall_refresh.setHeaderHeight(60);
        srl_my_wallet_fund_overall_refresh.setRefreshFooter(new CustomFooter(this));
        // Reaching the bottom of the list triggers onLoadMore without the user having to pull.
        srl_my_wallet_fund_overall_refresh.setEnableAutoLoadMore(true);
        srl_my_wallet_fund_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay still queues the work on the layout's message queue, so it runs
                // after this callback returns rather than inside it.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears a no-more-data state left by an earlier short page, so load-more
                        // works again after the refresh.
                        refreshLayout.resetNoMoreData();

                        //清空原来数据
                        logRequestGen += 1;
                        // The generation is bumped before clearing, so a reply still in flight
                        // from earlier, e.g. for page 3, returns early instead of appending old
                        // rows to the emptied list.
                        logList.clear();
                        capitalCostLogAdapter.notifyDataSetChanged();

                        page_log = 1;
                        //重新查询信息
                        getFundCostLogList(page_log, size_log);

                        // The header closes as soon as the request is sent, not when its reply
                        // arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_my_wallet_fund_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number advances when the request is sent and steps back if it fails.
                        page_log += 1;
                        //重新查询信息
                        getFundCostLogList(page_log, size_log);

                        // Also closes right after sending; any no-more-data state is set later by
                        // the reply callback.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // Shows the header and fires onRefresh, which requests page 1; this is the list's only
        // initial load.
        srl_my_wallet_fund_overall_refresh.autoRefresh();
    }

    //获取减肥基金扣款记录
    private void getFundCostLogList(int page, int size) {
        //信息获取
        final int gen = logRequestGen;
        // The generation captured just above ties this request to the refresh cycle that sent it;
        // page and size travel in the request body.
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);

        CapitalSubscribe.getFundCostLogListForBody(reqMetaData, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(MyWalletFundActivity.this.tag + "==getFundCostLogList", result);
                // A refresh happened after this request was sent, so its rows belong to a list
                // that has since been cleared.
                if (gen != logRequestGen) {
                    return;
                }
                Type type = new TypeToken<BaseDataResDto<List<FinancialDetailsResData>>>() {
                }.getType();
                BaseDataResDto<List<FinancialDetailsResData>> dataResDto = new Gson().fromJson(result, type);
                if (dataResDto.getStatus().getValue() == 1) {
                    logList.addAll(dataResDto.getData());
                    capitalCostLogAdapter.notifyDataSetChanged();

                    // A short page marks the end: with size 10, a reply of 7 rows stops further
                    // load-more until the next refresh. A final page of exactly 10 rows leads to
                    // one more request, which returns 0 rows and stops there.
                    if (dataResDto.getData().size() < size_log) {
                        //本次数据少于请求数
                        srl_my_wallet_fund_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page == page_log) {
                    // Steps back only if no later load-more has moved the page on: page_log 3 with
                    // a bad reply for page 3 becomes 2, so the next load-more asks for page 3
                    // again.
                    page_log = page - 1;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(MyWalletFundActivity.this.tag + "==getFundCostLogList", "网络错误：" + errorMsg);
                // Same step-back as in onSuccess, but the generation test is written inline
                // because this path has no early return.
                if (gen == logRequestGen && page == page_log) {
                    page_log = page - 1;
                }
            }
        }));
    }

    //初始化减肥基金信息
    private void getCapitalInfo() {
        // Fetches the capital summary; on status 1 it fills each summary view, and a fault is only
        // logged.
        CapitalSubscribe.getCapitalInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(MyWalletFundActivity.this.tag + "==getCapitalInfo", result);
                Type type = new TypeToken<BaseDataResDto<CapitalInfoResData>>() {
                }.getType();
                BaseDataResDto<CapitalInfoResData> dataResDto = new Gson().fromJson(result, type);
                // Each field is written only when it is non-null; a missing field leaves that
                // view's current text unchanged.
                if (dataResDto.getStatus().getValue() == 1) {
                    //请求成功，进行信息初始化
                    if (dataResDto.getData().getFund() != null) {
                        //待返现
                        tv_my_wallet_fund_surplus.setText("" + dataResDto.getData().getFund());
                    }
                    // A sign is prefixed to the raw value, e.g. 5 shows as "+5" here and 3 shows
                    // as "-3" for yesterday's deductions.
                    if (dataResDto.getData().getFundInYesterday() != null) {
                        //昨日收入
                        tv_my_wallet_fund_yesterday_income.setText("+" + dataResDto.getData().getFundInYesterday());
                    }
                    if (dataResDto.getData().getFundOutYesterday() != null) {
                        //昨日扣款
                        tv_my_wallet_fund_yesterday_cost.setText("-" + dataResDto.getData().getFundOutYesterday());
                    }
                    //累计基金
                    if (dataResDto.getData().getSumHaveFund() != null) {
                        // Cumulative totals get a currency sign, e.g. 120 shows as "￥120".
                        tv_my_wallet_fund_sum.setText("￥" + dataResDto.getData().getSumHaveFund());
                    }
                    //累计扣款
                    if (dataResDto.getData().getSumConsumeFund() != null) {
                        tv_my_wallet_fund_cost.setText("￥" + dataResDto.getData().getSumConsumeFund());
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(MyWalletFundActivity.this.tag + "==getCapitalInfo", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 订阅管理，订阅用户资源变更
     *
     * @param messageEvent
     */
    @Subscribe
    public void onEventMainThread(CapitalChangeEvent messageEvent) {
        //用户资源变更，修改信息
        getCapitalInfo();
    }

    /**
     * Must run before the adapter and refresh setup in onCreate, which use these fields.
     */
    private void setViews() {
        ib_my_wallet_fund_back = findViewById(R.id.ib_my_wallet_fund_back);
        btn_my_wallet_fund_use_explain = findViewById(R.id.btn_my_wallet_fund_use_explain);
        srl_my_wallet_fund_overall_refresh = findViewById(R.id.srl_my_wallet_fund_overall_refresh);
        tv_my_wallet_fund_surplus = findViewById(R.id.tv_my_wallet_fund_surplus);
        tv_my_wallet_fund_yesterday_income = findViewById(R.id.tv_my_wallet_fund_yesterday_income);
        tv_my_wallet_fund_yesterday_cost = findViewById(R.id.tv_my_wallet_fund_yesterday_cost);
        btn_my_wallet_fund_gain_log = findViewById(R.id.btn_my_wallet_fund_gain_log);
        tv_my_wallet_fund_sum = findViewById(R.id.tv_my_wallet_fund_sum);
        tv_my_wallet_fund_cost = findViewById(R.id.tv_my_wallet_fund_cost);
        rv_my_wallet_fund_cost_log = findViewById(R.id.rv_my_wallet_fund_cost_log);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with register in onCreate; after this, capital-change events no longer trigger
        // getCapitalInfo.
        EventBus.getDefault().unregister(this);
    }
}
