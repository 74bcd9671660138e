/*
 * Lists after-sale orders in a paged, pull-to-refresh list and reloads it when a refund is applied
 * for or cancelled elsewhere. Pull-to-refresh clears the list, resets to page 1 and raises
 * requestGeneration; load-more advances page_order; both then call findAftersaleOrderList, whose
 * callback appends the returned page to aftersaleOrderList for the adapter to show. page_order,
 * requestGeneration and the list are shared state between the two refresh handlers and the network
 * callbacks, which is what the generation check and the page rollback protect.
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
import com.lc.galdero.adapter.MyOrderAftersaleAdapter;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyOrderAftersaleActivity extends BaseActivity {

    private String tag = "MyOrderAftersaleActivity";

    private ImageButton ib_order_aftersale_back;
    private SmartRefreshLayout srl_order_aftersale_overall_refresh;
    private RecyclerView rv_order_aftersale_list;
    private LinearLayout ll_order_aftersale_no_data_tip;

    /**
     * The same list instance is given to the adapter and is only cleared or appended in place, so
     * the adapter keeps seeing its contents.
     */
    private List<ShopingOrderResData> aftersaleOrderList;
    private MyOrderAftersaleAdapter myOrderAftersaleAdapter;

    /**
     * Next page to request, counted from 1; load-more raises it before asking and a failed request
     * rolls it back.
     */
    private int page_order = 1;
    /**
     * Page size; a reply shorter than this ends paging.
     */
    private int size_order = 10;
    private int requestGeneration = 0; // raised on every refresh; older replies are ignored

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so refund events reach onEventMainThread only
        // while the screen exists.
        EventBus.getDefault().register(this);
        setViews();

        aftersaleOrderList = new ArrayList<>();
        myOrderAftersaleAdapter = new MyOrderAftersaleAdapter(this, aftersaleOrderList);

        rv_order_aftersale_list.setLayoutManager(new LinearLayoutManager(this));
        rv_order_aftersale_list.setAdapter(myOrderAftersaleAdapter);
        rv_order_aftersale_list.addItemDecoration(new CommonDivider(this, 6));

        // initOverallRefresh ends with autoRefresh, which starts the first load, so the list and
        // adapter must already exist.
        initOverallRefresh();
        setListeners();
    }

    private void setListeners() {
        //返回上一级
        ib_order_aftersale_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initOverallRefresh() {

        //自定义刷新头部
        srl_order_aftersale_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_order_aftersale_overall_refresh.setHeaderHeight(60);

        //自定义刷新尾部
        srl_order_aftersale_overall_refresh.setRefreshFooter(new CustomFooter(this));

        //开启自动加载更多
        srl_order_aftersale_overall_refresh.setEnableAutoLoadMore(true);

        srl_order_aftersale_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                //延迟主线程更新
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载更多重置
                        ll_order_aftersale_no_data_tip.setVisibility(View.GONE);
                        // Clears the no-more-data state so load-more works again after an earlier
                        // short page ended paging.
                        refreshLayout.resetNoMoreData();//重置尾部加载更多状态，

                        //刷新相关内容
                        aftersaleOrderList.clear();
                        myOrderAftersaleAdapter.notifyDataSetChanged();

                        page_order = 1;
                        // Raised before the request so any reply still in flight from before the
                        // refresh is dropped instead of appending old pages onto the cleared list.
                        requestGeneration++;
                        findAftersaleOrderList(page_order, size_order);

                        // Called right after sending the request, so the header closes before the
                        // reply arrives; the list fills in later.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_order_aftersale_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //延迟主线程更新
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //加载下一页
                        page_order++;
                        findAftersaleOrderList(page_order, size_order);

                        // Like finishRefresh above, this runs without waiting for the reply.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // Fires the refresh listener set above, so it must follow setOnRefreshListener; this is
        // the screen's first load.
        srl_order_aftersale_overall_refresh.autoRefresh();
    }

    /**
     * Appends one page to the list. Null data stops load-more and shows the empty tip if the list is empty. A page
     * shorter than size_order also stops load-more. For example, with 23 orders, pages 1 and 2
     * return 10 each, and page 3 returns 3, which ends paging.
     */
    private void findAftersaleOrderList(int page, int size) {
        BaseDataReqDto<String> reqDto = new BaseDataReqDto<>();
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        reqDto.setMetaData(reqMetaData);
        // Captured per request and compared in both callbacks with the current generation.
        final int generation = requestGeneration;
        OrderSubscribe.findAllRefundOrdersForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==aftersaleOrderList",result);
                if(generation!=requestGeneration){
                    return;
                }
                Type type=new TypeToken<BaseDataResDto<List<ShopingOrderResData>>>(){}.getType();
                BaseDataResDto<List<ShopingOrderResData>> resDto=new Gson().fromJson(result,type);
                // Only a status value of 1 touches the list; other values fall through to the page
                // rollback.
                if(resDto.getStatus().getValue()==1){
                    if(resDto.getData()==null){
                        myOrderAftersaleAdapter.notifyDataSetChanged();

                        ll_order_aftersale_no_data_tip.setVisibility(aftersaleOrderList.size()==0 ? View.VISIBLE : View.GONE);
                        srl_order_aftersale_overall_refresh.finishLoadMoreWithNoMoreData();
                    }else{
                        aftersaleOrderList.addAll(resDto.getData());
                        myOrderAftersaleAdapter.notifyDataSetChanged();

                        if(aftersaleOrderList.size()==0){
                            ll_order_aftersale_no_data_tip.setVisibility(View.VISIBLE);
                        }else {
                            ll_order_aftersale_no_data_tip.setVisibility(View.GONE);
                        }

                        if(resDto.getData().size()<size_order){
                            srl_order_aftersale_overall_refresh.finishLoadMoreWithNoMoreData();
                        }
                    }
                }else if(page>1 && page_order==page){
                    page_order--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==aftersaleOrderList","网络错误："+errorMsg);
                if(generation!=requestGeneration){
                    return;
                }
                if(page>1 && page_order==page){
                    page_order--;
                }
            }
        }));
    }

    @Subscribe
    public void onEventMainThread(OrderOperateEvent event) {
        event.getOrderId();
        String what = event.getWhat();

        if("applyRefundOrder".equals(what)){//申请退款
            srl_order_aftersale_overall_refresh.autoRefresh();
        }else if("cancelRefundOrder".equals(what)){//取消退款
            srl_order_aftersale_overall_refresh.autoRefresh();
        }
    }

    private void setViews() {
        ib_order_aftersale_back = (ImageButton) findViewById(R.id.ib_order_aftersale_back);
        srl_order_aftersale_overall_refresh = (SmartRefreshLayout) findViewById(R.id.srl_order_aftersale_overall_refresh);
        rv_order_aftersale_list = (RecyclerView) findViewById(R.id.rv_order_aftersale_list);

        ll_order_aftersale_no_data_tip = (LinearLayout) findViewById(R.id.ll_order_aftersale_no_data_tip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutId() {
        // The layout whose views setViews looks up.
        return R.layout.activity_my_order_aftersale;
    }
}
