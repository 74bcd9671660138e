/*
 * Shows a paged list of cashback order records in a pull-to-refresh RecyclerView, with a no-data
 * layout when the list is empty. onCreate binds the views, hides the clear button and attaches an
 * adapter to a shared list, and initOverallRefresh then triggers an automatic refresh. A refresh
 * clears the list, resets the page to 1, bumps a batch counter and fetches; a load-more advances
 * the page and fetches. Each response is applied only if the batch counter it captured still
 * matches, so replies from before a later refresh are dropped. A failed later page rolls the page
 * number back.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.OrderCashbackAllAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.order.ShareOrderLogResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 *  返现记录
 */
public class CashbackLogActivity extends BaseActivity {
    /**表头视图**/
    private ImageButton ib_cashback_log_back; //返回箭头
    private Button btn_cashback_log_clear;  //"清除记录"按钮
    /**内容视图**/
    private SmartRefreshLayout srl_cashback_log_all_overall_refresh;  //整体刷新视图
    private RecyclerView rv_cashback_log_all_list; //列表
    private LinearLayout ll_cashback_log_all_no_data_tip; //无内容布局
    private String tag = "CashbackLogActivity";

    /**分享订单列表返现**/
    private List<ShareOrderLogResData> cashbackOrderList; //订单列表
    private OrderCashbackAllAdapter orderCashbackAllAdapter; //适配器
    /**
     * Current page, starting at 1; load-more raises it before the request, and the callbacks lower
     * it again when that page fails.
     */
    private int page_cashbackOrder = 1; //第几页的订单列表
    private int size_cashbackOrder = 10; //一页有多少条数据
    /**
     * Incremented on each refresh; getCashbackOrderList captures it when sending so that a reply
     * from an older batch can be recognised and skipped.
     */
    private int request_cashbackOrder = 0; //刷新批次，旧批次的返回结果将被忽略

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashback_log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because the following lines dereference the view fields it assigns.
        setViews();
        btn_cashback_log_clear.setVisibility(View.GONE); //不可见
        cashbackOrderList = new ArrayList<>(); //初始化
        // The adapter gets this list instance, which is afterwards only cleared and appended to in
        // place, never reassigned, and each change is followed by notifyDataSetChanged.
        orderCashbackAllAdapter = new OrderCashbackAllAdapter(this, cashbackOrderList);
        rv_cashback_log_all_list.setLayoutManager(new LinearLayoutManager(this));
        rv_cashback_log_all_list.setAdapter(orderCashbackAllAdapter);
        rv_cashback_log_all_list.addItemDecoration(new CommonDivider(this, 12));
        //初始化刷新
        initOverallRefresh();
        //监听器设置
        setListeners();
    }

    //监听器设置
    private void setListeners() {
        /**表头相关**/
        //点击返回
        ib_cashback_log_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish(); //结束当前页面
            }
        });
    }

    //初始化刷新
    private void initOverallRefresh(){
        //设置 Header
        srl_cashback_log_all_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_cashback_log_all_overall_refresh.setHeaderHeight(60);
        //设置 Footer
        srl_cashback_log_all_overall_refresh.setRefreshFooter(new CustomFooter(this));
        //启用自动加载更多
        srl_cashback_log_all_overall_refresh.setEnableAutoLoadMore(true);
        //设置刷新监听器
        srl_cashback_log_all_overall_refresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay still posts the work to the view's message queue, so it runs after
                // this listener callback returns rather than inside it.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_cashback_log_all_no_data_tip.setVisibility(View.GONE);  //无数据时的提示语布局
                        // Re-enables load-more in case an earlier short page had called
                        // finishLoadMoreWithNoMoreData.
                        refreshLayout.resetNoMoreData();
                        // Cleared before fetching page 1 so the new results are not appended after
                        // the old entries.
                        cashbackOrderList.clear();
                        orderCashbackAllAdapter.notifyDataSetChanged();
                        //重新获取返现订单列表数据
                        page_cashbackOrder = 1;
                        // Any request still in flight from before this refresh now holds an older
                        // value and its reply will be ignored.
                        request_cashbackOrder++;
                        getCashbackOrderList(page_cashbackOrder,size_cashbackOrder);
                        // Called right after sending, not when the reply arrives, so the header
                        // closes before the data is shown.
                        refreshLayout.finishRefresh(); //完成刷新
                    }
                }, 0);
            }
        });
        //设置加载监听器
        srl_cashback_log_all_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number advances before the request and is stepped back if the
                        // request fails.
                        page_cashbackOrder++;
                        getCashbackOrderList(page_cashbackOrder,size_cashbackOrder);
                        // Likewise ends the footer state immediately; the list updates later in
                        // onSuccess.
                        refreshLayout.finishLoadMore(); //完成加载
                    }
                }, 0);
            }
        });
        //自动刷新
        srl_cashback_log_all_overall_refresh.autoRefresh();
    }

    //获取返现订单列表
    private void getCashbackOrderList(int page,int size){
        BaseDataReqDto<Integer> reqDto = new BaseDataReqDto<>();
        reqDto.setData(2);
        //拼装metaData对象
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);  //设置page
        metaData.setSize(size); //设置size
        reqDto.setMetaData(metaData);
        // Snapshot of the batch counter at send time, compared in both callbacks.
        final int request = request_cashbackOrder;
        //发送请求
        OrderSubscribe.findCashbackOrderListForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getCashbackOrderList",result);
                // Example: a request sent with batch 1 returns after the user refreshed (batch now
                // 2); it returns here without touching the list or the page number.
                if (request != request_cashbackOrder) {
                    return;
                }
                Type jsonType = new TypeToken<BaseMetaResDto<List<ShareOrderLogResData>>>(){}.getType();
                BaseMetaResDto<List<ShareOrderLogResData>> dto = new Gson().fromJson(result, jsonType);
                // A status value of 1 is treated as success; any other value falls to the page
                // rollback below.
                if(dto.getStatus().getValue()==1){
                    //成功
                    if (dto.getData() != null){
                        cashbackOrderList.addAll(dto.getData());
                        orderCashbackAllAdapter.notifyDataSetChanged();
                    }
                    //如果返现记录数组为空则显示无数据界面，否则不显示
                    if(cashbackOrderList.size()==0){
                        ll_cashback_log_all_no_data_tip.setVisibility(View.VISIBLE);
                    }
                    else{
                        ll_cashback_log_all_no_data_tip.setVisibility(View.GONE);
                    }
                    // Null data counts as a short page. With size 10, a reply of 7 items stops
                    // load-more; exactly 10 keeps it enabled, so the next page may come back empty
                    // and stop it then.
                    if(dto.getData()!=null?dto.getData().size()<size_cashbackOrder:true){
                        srl_cashback_log_all_overall_refresh.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                    }
                } else if (page > 1 && page == page_cashbackOrder) {
                    page_cashbackOrder--;
                }
            }

            @Override
            public void onFault(String err) {
                Log.i(tag+"==getCashbackOrderList","网络错误："+err);
                if (request != request_cashbackOrder) {
                    return;
                }
                // Same rollback rule for a network failure as for a non-success status.
                if (page > 1 && page == page_cashbackOrder) {
                    page_cashbackOrder--;
                }
            }
        }));
    }

    //绑定视图
    private void setViews(){
        /**表头部分**/
        ib_cashback_log_back = findViewById(R.id.ib_cashback_log_back); //返回
        btn_cashback_log_clear = findViewById(R.id.btn_cashback_log_clear); //“清除记录”按钮
        /**内容部分**/
        srl_cashback_log_all_overall_refresh = findViewById(R.id.srl_cashback_log_all_overall_refresh);
        rv_cashback_log_all_list = findViewById(R.id.rv_cashback_log_all_list); //列表
        ll_cashback_log_all_no_data_tip = findViewById(R.id.ll_cashback_log_all_no_data_tip);
    }
}
