/*
 * Wallet screen: shows the account balance and an accumulated total from the capital info request,
 * plus a paged list of cost records loaded by pull-to-refresh and load-more. onCreate registers
 * with EventBus (undone in onDestroy), binds the views, sets up the list and adapter, then
 * initOverallRefresh calls autoRefresh, which loads page 1. Capital info is fetched once at start
 * and again on each CapitalChangeEvent. page_log and loadGeneration are shared by the refresh and
 * load-more handlers and the asynchronous callbacks. A refresh bumps the generation, so responses
 * to older requests are ignored. A load-more moves page_log forward, and a failed load moves it
 * back.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.lc.galdero.util.Arith;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyWalletAccountActivity extends BaseActivity
{
    private String tag="MyWalletAccountActivity";

    private ImageButton ib_my_wallet_account_back;

    private Button btn_my_wallet_account_use_explain;

    private SmartRefreshLayout srl_my_wallet_account_overall_refresh;

    private TextView tv_my_wallet_account_total;//钱包（账户）总额
    private TextView tv_my_wallet_account_surplus;//账户余额
    private Button btn_my_wallet_account_cashout;//点击进入提现页

    private LinearLayout ll_my_wallet_account_gain_log;
    private RecyclerView rv_my_wallet_account_cost_log;

    /**
     * One-based number of the newest page requested.
     */
    private int page_log =1;
    /**
     * Page size sent with each request, and also the threshold below which a page counts as the
     * last one.
     */
    private int size_log =10;
    /**
     * Incremented on every refresh; each request captures its value so the callback can tell
     * whether a refresh has happened since.
     */
    private int loadGeneration=0;
    /**
     * Only cleared on refresh and appended to on success, with the adapter notified after each
     * change.
     */
    private List<FinancialDetailsResData> logList;
    private CapitalCostLogAdapter capitalCostLogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //EventBus3 注解方式注册
        EventBus.getDefault().register(this);

        setViews();

        logList=new ArrayList<>();
        capitalCostLogAdapter=new CapitalCostLogAdapter(this,logList);
        rv_my_wallet_account_cost_log.setLayoutManager(new LinearLayoutManager(this));
        rv_my_wallet_account_cost_log.setAdapter(capitalCostLogAdapter);

        // The autoRefresh at the end of initOverallRefresh loads the first page, so no explicit
        // list request is made here.
        initOverallRefresh();
        getCapitalInfo();
        setListeners();
    }

    private void setListeners()
    {
        ib_my_wallet_account_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        btn_my_wallet_account_use_explain.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //跳转到使用说明
                Intent toExplainIntent=new Intent(MyWalletAccountActivity.this, UsualWebActivity.class);
                toExplainIntent.putExtra("url","https://docs.app.example/help/account_balance.html");
                startActivity(toExplainIntent);
            }
        });

        btn_my_wallet_account_cashout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //跳转到提现页
                Intent toCashoutIntent=new Intent(MyWalletAccountActivity.this, CashoutActivity.class);
                startActivity(toCashoutIntent);
            }
        });

        ll_my_wallet_account_gain_log.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //跳转到账单
                Intent toIntent=new Intent(MyWalletAccountActivity.this, AccountGainTypeActivity.class);
                startActivity(toIntent);
            }
        });
    }

    /**
     * 全局刷新功能
     */
    private void initOverallRefresh()
    {
        //设置 Header
        srl_my_wallet_account_overall_refresh.setRefreshHeader(new CustomHeader(this));
        //设置 Header 高度
        srl_my_wallet_account_overall_refresh.setHeaderHeight(60);

        //设置 Footer
        srl_my_wallet_account_overall_refresh.setRefreshFooter(new CustomFooter(this));
        // With auto load-more on, scrolling to the end triggers onLoadMore without a pull.
        srl_my_wallet_account_overall_refresh.setEnableAutoLoadMore(true);// 开启自动加载功能（非必须）

        //　添加刷新监听
        srl_my_wallet_account_overall_refresh.setOnRefreshListener(new OnRefreshListener()
        {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout)
            {
                Log.i( "CustomFooter","Activity===onRefresh");

                // A zero delay still defers the work to a later pass of the main message loop.
                refreshLayout.getLayout().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Re-enables load-more after an earlier short page marked the list as
                        // complete.
                        refreshLayout.resetNoMoreData();//恢复上拉状态

                        //清空集合
                        logList.clear();
                        capitalCostLogAdapter.notifyDataSetChanged();

                        // The generation is bumped before the request, so the new request carries
                        // the new value and any older in-flight response is dropped.
                        loadGeneration++;
                        page_log =1;
                        getAccountCostLogList(page_log,size_log);

                        // The header is closed right after the request is sent, not when its
                        // response arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });

        //　添加加载监听
        srl_my_wallet_account_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout)
            {
                refreshLayout.getLayout().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The page number advances as soon as a load is triggered. A failed load
                        // steps it back, and a pull-to-refresh sets it back to 1.
                        page_log++;
                        getAccountCostLogList(page_log,size_log);

                        // Closes the footer immediately; the page is appended whenever the
                        // response arrives.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        //主动调用开始刷新
        srl_my_wallet_account_overall_refresh.autoRefresh();
    }

    /**
     * 获取账户开销记录
     */
    private void getAccountCostLogList(int page,int size)
    {
        ReqMetaData reqMetaData=new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        // Captured per request. For example, if a refresh raises the generation from 1 to 2 while
        // a page-3 request from generation 1 is in flight, its response is discarded.
        final int generation=loadGeneration;

        CapitalSubscribe.getAccountCostLogListForBody(reqMetaData,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener()
        {
            @Override
            public void onSuccess(String result)
            {
                Log.i(tag+"==getAccountCostLogList", result);
                if(generation!=loadGeneration)
                {
                    return;
                }

                Type getDataType = new TypeToken<BaseDataResDto<List<FinancialDetailsResData>>>(){}.getType();
                BaseDataResDto<List<FinancialDetailsResData>> getDataRt = new Gson().fromJson(result,getDataType);
                // A status other than 1 appends nothing and does not change page_log.
                if(getDataRt.getStatus().getValue()==1)
                {
                    // Pages are appended in arrival order. Only a refresh empties the list, and
                    // responses requested before the latest refresh are dropped.
                    logList.addAll(getDataRt.getData());
                    capitalCostLogAdapter.notifyDataSetChanged();

                    // A short page ends paging. For example, 4 records with size 10 shows the
                    // no-more-data footer. A full page of exactly 10 allows another load, which
                    // may come back empty.
                    if(getDataRt.getData().size()<size_log)
                    {
                        srl_my_wallet_account_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                }
            }

            @Override
            public void onFault(String errorMsg)
            {
                Log.i(tag+"==getAccountCostLogList", "网络错误："+errorMsg);
                // The page is stepped back only if this failure belongs to the current generation
                // and is still the newest page. For example, page_log 3 with a failed page 3 drops
                // it to 2, so the next load asks for 3 again. If a later load already moved it to
                // 4, it stays. Page 1 never steps back.
                if(generation==loadGeneration && page==page_log && page>1)
                {
                    page_log--;
                }
            }
        }));
    }

    /**
     * 获取账户钱包信息
     */
    private void getCapitalInfo()
    {
        // Requested without a body; it is also called again from the CapitalChangeEvent handler so
        // the figures follow asset changes.
        CapitalSubscribe.getCapitalInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener()
        {
            @Override
            public void onSuccess(String result)
            {
                Log.i(tag+"==getCapitalInfo", result);

                Type getDataType = new TypeToken<BaseDataResDto<CapitalInfoResData>>(){}.getType();
                BaseDataResDto<CapitalInfoResData> getDataRt = new Gson().fromJson(result,getDataType);
                if(getDataRt.getStatus().getValue()==1)
                {
                    // Running total: balance plus total withdrawn plus total consumed; each part
                    // is added only when present.
                    double dou=0;

                    //账户余额
                    if(getDataRt.getData().getMoney()!=null)
                    {
                        // When the balance is null, this text keeps its previous value.
                        tv_my_wallet_account_surplus.setText("￥" + getDataRt.getData().getMoney());
                        dou=Arith.add(2,dou, getDataRt.getData().getMoney());
                    }

                    //余额提现总额
                    if(getDataRt.getData().getBalanceWithdrawSum()!=null)
                    {
                        dou=Arith.add(2,dou,getDataRt.getData().getBalanceWithdrawSum());
                    }

                    //余额消费总额
                    if(getDataRt.getData().getBalanceConsumeSum()!=null)
                    {
                        dou=Arith.add(2,dou,getDataRt.getData().getBalanceConsumeSum());
                    }

                    //账户累计
                    tv_my_wallet_account_total.setText("￥"+dou);
                }
            }

            @Override
            public void onFault(String errorMsg)
            {
                Log.i(tag+"==getCapitalInfo", "网络错误："+errorMsg);
            }
        }));
    }

    /**
     * EventBus3注解方式声明
     * 用户资产信息改变事件
     */
    @Subscribe
    public void onEventMainThread(CapitalChangeEvent event)
    {
        //重新获取用户资产信息
        getCapitalInfo();
    }

    /**
     * Must run before the adapter and refresh setup in onCreate, which use these fields.
     */
    private void setViews()
    {
        ib_my_wallet_account_back=findViewById(R.id.ib_my_wallet_account_back);
        btn_my_wallet_account_use_explain=findViewById(R.id.btn_my_wallet_account_use_explain);

        srl_my_wallet_account_overall_refresh=findViewById(R.id.srl_my_wallet_account_overall_refresh);

        tv_my_wallet_account_total=findViewById(R.id.tv_my_wallet_account_total);
        tv_my_wallet_account_surplus=findViewById(R.id.tv_my_wallet_account_surplus);
        btn_my_wallet_account_cashout=findViewById(R.id.btn_my_wallet_account_cashout);

        ll_my_wallet_account_gain_log=findViewById(R.id.ll_my_wallet_account_gain_log);
        rv_my_wallet_account_cost_log=findViewById(R.id.rv_my_wallet_account_cost_log);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in onCreate; after this no CapitalChangeEvent reaches the
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_my_wallet_account;
    }
}
