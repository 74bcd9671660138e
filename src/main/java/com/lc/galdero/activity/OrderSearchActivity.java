/*
 * Searches the user's orders by the typed text and lists the results in pages, driven entirely
 * through the pull-to-refresh layout. A keyboard search, the search button or an order event calls
 * autoRefresh. The refresh callback clears the list, resets to page 1 and bumps searchGeneration
 * before issuing the request. Load-more asks for the next page, and each response is appended to
 * myOrderList only if its captured generation still matches, so results from an earlier search are
 * dropped. EventBus order events either patch a single row's status in place or rerun the whole
 * search.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.OrderSearchAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.OrderOperateEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderSearchActivity extends BaseActivity {

    /**
     * Prefix for every log entry written by this screen, combined with the method name.
     */
    private String tag ="OrderSearchActivity";
    //我的订单列表
    private List<ShopingOrderResData> myOrderList;
    /**
     * Built over the same myOrderList instance, so every change to that list must be followed by a
     * notify call on this adapter.
     */
    private OrderSearchAdapter orderSearchAdapter;
    //分页参数
    private int page_order = 1;
    /**
     * Used both as the page size sent to the server and as the threshold for spotting the last
     * page: a reply with fewer than 10 orders ends paging.
     */
    private int size_order = 10;
    //搜索批次，刷新时递增
    private int searchGeneration = 0;
    //界面控件
    private ImageButton ib_order_search_back;
    private EditText et_order_search_input;
    private Button btn_order_search_act;

    private SmartRefreshLayout srl_order_search_overall_refresh;
    private RecyclerView rv_order_search_list;
    /**
     * Shown only after a successful search leaves myOrderList empty; hidden again when a new
     * search starts or results arrive.
     */
    private LinearLayout ll_order_search_no_data_tip;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        EventBus.getDefault().register(this);

        // Must run before the adapter, refresh layout and listeners are set up, because all of
        // them use the view fields it fills.
        setViews();

        //初始化列表控件
        myOrderList = new ArrayList<>();
        orderSearchAdapter = new OrderSearchAdapter(OrderSearchActivity.this,myOrderList);
        rv_order_search_list.setLayoutManager(new LinearLayoutManager(this));
        rv_order_search_list.setAdapter(orderSearchAdapter);
        // Adds a divider of 6 between rows.
        rv_order_search_list.addItemDecoration(new CommonDivider(OrderSearchActivity.this,6));

        //初始化下拉刷新布局
        initOverallRefresh();
        // Listeners are attached last because both entry points call autoRefresh, which needs the
        // refresh listeners installed by initOverallRefresh.
        setListeners();

    }

    private void setListeners() {
        ib_order_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_order_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId){
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Only the IME search action is handled. Empty or whitespace-only input
                        // shows a toast; otherwise autoRefresh fires onRefresh, which performs the
                        // actual search.
                        if("".equals(et_order_search_input.getText().toString().trim())){
                            ToastUtils.showShort(OrderSearchActivity.this,"搜索内容不能为空");
                        }else {
                            srl_order_search_overall_refresh.autoRefresh();
                        }
                        break;
                }
                // Returns true for every action id, so the keyboard's default handling never runs
                // for this field.
                return true;
            }
        });
        btn_order_search_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("".equals(et_order_search_input.getText().toString().trim())){
                    ToastUtils.showShort(OrderSearchActivity.this,"请输入搜索内容");
                }else {
                    // Same path as the keyboard search: the request is made inside the refresh
                    // callback, not here.
                    srl_order_search_overall_refresh.autoRefresh();
                }
            }
        });
    }

    private void initOverallRefresh() {
        srl_order_search_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_order_search_overall_refresh.setHeaderHeight(60f);
        srl_order_search_overall_refresh.setRefreshFooter(new CustomFooter(this));
        // Lets the footer trigger onLoadMore on its own when the list is scrolled to the end.
        srl_order_search_overall_refresh.setEnableAutoLoadMore(true);
        srl_order_search_overall_refresh.setOnRefreshListener(new OnRefreshListener(){
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A delay of 0 posts the work to the view's queue, so it runs after the current
                // refresh callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            // The input is checked again here because refresh can also start from
                            // a pull gesture or an order event, not only from the guarded button
                            // or keyboard.
                            if("".equals(et_order_search_input.getText().toString().trim())){
                                ToastUtils.showShort(OrderSearchActivity.this,"请先输入搜索内容");
                                refreshLayout.finishRefresh();
                            }else {
                                ll_order_search_no_data_tip.setVisibility(View.GONE);
                                // Clears the no-more-data flag so load-more works again for the
                                // new query. The list is then emptied and the page reset before
                                // the request goes out.
                                refreshLayout.resetNoMoreData();
                                myOrderList.clear();
                                orderSearchAdapter.notifyDataSetChanged();
                                page_order=1;
                                // Incremented before the request so that any response still in
                                // flight from the previous search carries an older generation and
                                // is ignored.
                                searchGeneration++;
                                searchOrderList(page_order,size_order);
                                // The header closes right after the request is issued, not when
                                // the response arrives.
                                refreshLayout.finishRefresh();
                            }
                    }
                }, 0);
            }
        });
        srl_order_search_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            if("".equals(et_order_search_input.getText().toString().trim())){
                                ToastUtils.showShort(OrderSearchActivity.this,"请先输入搜索内容");
                                refreshLayout.finishLoadMore();
                            }else {
                                // The page is advanced before the request. If the request fails,
                                // onFault moves it back so the same page is asked for again.
                                page_order++;
                                searchOrderList(page_order,size_order);
                                refreshLayout.finishLoadMore();
                            }
                    }
                }, 0);
            }
        });
    }

    /**
    * 根据条件分页查询订单
    * page
    */
    private void searchOrderList(int page,int size) {
        // The request body carries the trimmed input text as data and the page and size in its
        // metadata.
        BaseDataReqDto<String> reqDto = new BaseDataReqDto();
        reqDto.setData(et_order_search_input.getText().toString().trim());
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(size);
        reqDto.setMetaData(metaData);
        // Captures the search batch this request belongs to, so both callbacks can tell whether a
        // newer refresh has started since.
        final int generation = searchGeneration;
        OrderSubscribe.searchOrderListForBody(reqDto,new OnSuccessAndFaultSub( new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==searchOrderList",result);
                // Example: page 2 of search A is in flight, then the user refreshes (generation 1
                // to 2). A's reply still holds 1 and returns here without touching the new list.
                if(generation != searchGeneration){
                    return;
                }
                Type resultType = new TypeToken<BaseDataResDto<List<ShopingOrderResData>>>(){}.getType();
                BaseDataResDto<List<ShopingOrderResData>> orderList = new Gson().fromJson(result,resultType);
                // Only status value 1 updates the list; any other status leaves the list and
                // paging state unchanged.
                if(1 ==orderList.getStatus().getValue()){
                    // Null data ends paging and shows the empty tip only when nothing is listed.
                    if(null == orderList.getData()){
                        // Null data means no further results: the empty tip appears only if
                        // nothing has been listed yet, and the footer stops loading.
                        orderSearchAdapter.notifyDataSetChanged();
                        if(myOrderList.size()==0){
                            ll_order_search_no_data_tip.setVisibility(View.VISIBLE);
                        }
                        srl_order_search_overall_refresh.finishLoadMoreWithNoMoreData();
                    }else{
                        myOrderList.addAll(orderList.getData());
                        orderSearchAdapter.notifyDataSetChanged();
                        if(myOrderList.size()==0){
                            ll_order_search_no_data_tip.setVisibility(View.VISIBLE);
                        }else {
                            ll_order_search_no_data_tip.setVisibility(View.GONE);
                        }
                        // Example with size 10: a page of 7 ends paging. A full page of 10 allows
                        // one more load, which may come back empty or null and end paging then.
                        if(orderList.getData().size()<size_order){
                            srl_order_search_overall_refresh.finishLoadMoreWithNoMoreData();
                        }
                    }

                }


            }

            @Override
            public void onFault(String errorMsg) {
                // Failures are logged and a failed load-more page is requested again next time.
                // Nothing is shown to the user.
                Log.i(tag+"==searchOrderList","网络错误："+errorMsg);
                // Example: page_order is 3 and page 3 fails, so it drops back to 2 and the next
                // load-more asks for page 3 again. Nothing happens for page 1, for a reply from an
                // older search, or when a later page has already been requested.
                if(generation == searchGeneration && page > 1 && page == page_order){
                    page_order--;
                }
            }
        }));
    }



    /**
     * 主页订单操作回调，通过EventBus实现，实时更新数据
     * What:
     * submitOrder 生成订单
     * cancelOrder 取消订单
     * payOrder 支付订单
     * deleteOrder 删除订单
     * receivedOrder 确认收货
     * evaluateOrder 评论
     * applyRefundOrder 退款申请；
     * cancelRefundOrder 取消退款申请。
     */
    @Subscribe
    public void onEventMainThread(OrderOperateEvent orderOperateEvent){
        // Rows are matched by comparing the event's order id with each entry's getUuId. Only the
        // first match is updated, because each loop breaks on it.
        String operateOrderId = orderOperateEvent.getOrderId();
        String operateWhat = orderOperateEvent.getWhat();
        // submitOrder, applyRefundOrder and cancelRefundOrder rerun the whole search through
        // autoRefresh. The other operations patch a single row locally.
        if("submitOrder".equals(operateWhat)){
            //提交订单
            srl_order_search_overall_refresh.autoRefresh();
        }else if("cancelOrder".equals(operateWhat)){
            //取消订单
            for(int i=0;i<myOrderList.size();i++){
                if(operateOrderId.equals(myOrderList.get(i).getUuId())){
                    // The numeric status is set on the local entry only, without a server request,
                    // and just that row is redrawn.
                    myOrderList.get(i).setStatus(4);
                    orderSearchAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else if("payOrder".equals(operateWhat)){
            //支付订单
            for(int i=0;i<myOrderList.size();i++){
                if(operateOrderId.equals(myOrderList.get(i).getUuId())){
                    myOrderList.get(i).setStatus(1);
                    orderSearchAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else if("deleteOrder".equals(operateWhat)){
            //删除订单
            for(int i=0;i<myOrderList.size();i++){
                if(operateOrderId.equals(myOrderList.get(i).getUuId())){
                    // The entry is removed and notifyItemRemoved is called with the same index,
                    // which keeps the adapter positions in step with the list.
                    myOrderList.remove(i);
                    orderSearchAdapter.notifyItemRemoved(i);
                    break;
                }
            }
        }else if("receivedOrder".equals(operateWhat)){
            //确认收货
            for(int i=0;i<myOrderList.size();i++){
                if(operateOrderId.equals(myOrderList.get(i).getUuId())){
                    myOrderList.get(i).setStatus(3);
                    orderSearchAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else if("evaluateOrder".equals(operateWhat)){
            //评论
            for(int i=0;i<myOrderList.size();i++){
                if(operateOrderId.equals(myOrderList.get(i).getUuId())){
                    myOrderList.get(i).setStatus(5);
                    orderSearchAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else if("applyRefundOrder".equals(operateWhat)){
            //退款申请；
            srl_order_search_overall_refresh.autoRefresh();
        }else if("cancelRefundOrder".equals(operateWhat)){
            //取消退款申请
            srl_order_search_overall_refresh.autoRefresh();
        }
    }


    /**
     * Looks up every view from the layout returned by getLayoutId; the fields stay null until this
     * runs.
     */
    private void setViews() {
        ib_order_search_back = findViewById(R.id.ib_order_search_back);
        et_order_search_input = findViewById(R.id.et_order_search_input);
        btn_order_search_act = findViewById(R.id.btn_order_search_act);
        srl_order_search_overall_refresh = findViewById(R.id.srl_order_search_overall_refresh);
        rv_order_search_list = findViewById(R.id.rv_order_search_list);
        ll_order_search_no_data_tip = findViewById(R.id.ll_order_search_no_data_tip);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so no order events reach
        // this screen after it is destroyed.
        super.onDestroy();
        //反注册eventbus
        EventBus.getDefault().unregister(this);
    }
}
