/*
 * Shows a paged list of orders of one kind, chosen by the "type" argument, with pull-to-refresh
 * and load-more, and keeps it in step with order events from EventBus. newInstance stores the
 * type, and getType reads it back. findAllOrderList sends the type as request data unless it is
 * -1. onViewCreated builds the list and adapter and starts an automatic refresh. A refresh resets
 * paging and raises request_generation, while load-more asks for the next page. Replies are
 * appended unless a refresh happened after they were sent, and order events either patch a row of
 * the -1 list or trigger a refresh, depending on the event and the type.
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
import com.lc.galdero.adapter.MyOrderAdapter;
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

public class MyOrderTypeFragment extends Fragment {
    private String tag = "MyOrderTypeFragment";

    //控件相关
    private SmartRefreshLayout srl_my_order_type_overall_refresh;
    private RecyclerView rv_my_order_type_list;
    private LinearLayout ll_my_order_type_no_data_tip;

    //功能相关
    private List<ShopingOrderResData> myOrderList;//我的订单列表
    private MyOrderAdapter myOrderAdapter;

    //状态
    private int page_order = 1;
    /**
     * Page size per request. A reply shorter than this ends load-more.
     */
    private int size_order = 10;
    private int request_generation = 0;//刷新时递增，旧请求的返回被忽略

    /**
     * 获取实例
     * @param type 数据类型
     * @return
     */
    public static MyOrderTypeFragment newInstance(int type){
        // The type goes in the arguments bundle, which Android keeps when it recreates the
        // fragment.
        MyOrderTypeFragment fragment = new MyOrderTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 获取数据类型
     * @return
     */
    public int getType(){
        // Expects the arguments to have been set, as newInstance does. If the key is missing, the
        // type is 0.
        return getArguments().getInt("type",0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration here pairs with the unregister call in onDestroy, so events arrive from
        // onCreate to onDestroy, not only while the view exists.
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(MyOrderTypeFragment.this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order_type,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        //数据初始化
        myOrderList = new ArrayList<>();
        // The adapter shares myOrderList. Changes made by the request callbacks and the event
        // handler appear once a notify call is made.
        myOrderAdapter = new MyOrderAdapter(getActivity(),myOrderList);
        rv_my_order_type_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_my_order_type_list.setAdapter(myOrderAdapter);
        rv_my_order_type_list.addItemDecoration(new CommonDivider(getActivity(),1));
        // Starts the automatic refresh, so the first page is requested as soon as the view is set
        // up.
        initOverallRefresh();

        setListeners();
    }

    /**
     * 初始化刷新控件
     */
    private void initOverallRefresh() {
        srl_my_order_type_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_my_order_type_overall_refresh.setHeaderHeight(60);
        srl_my_order_type_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        srl_my_order_type_overall_refresh.setEnableAutoLoadMore(true);
        srl_my_order_type_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.i("CustomFooter","Activity===onRefresh");
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ll_my_order_type_no_data_tip.setVisibility(View.GONE);
                        // Clears a previous no-more-data footer state so that paging can resume.
                        refreshLayout.resetNoMoreData();
                        myOrderList.clear();
                        myOrderAdapter.notifyDataSetChanged();
                        page_order = 1;
                        // Raised before the request, so replies to requests sent before this
                        // refresh fail the generation check and are ignored.
                        request_generation++;
                        findAllOrderList(page_order,size_order);
                        // The header closes right after sending, before the reply comes back.
                        refreshLayout.finishRefresh();
                    }
                },0);
            }
        });

        srl_my_order_type_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Advanced before the request so that it asks for the next page. A failed
                        // request for that page steps it back.
                        page_order++;
                        findAllOrderList(page_order,size_order);

                        refreshLayout.finishLoadMore();
                    }
                },0);
            }
        });
        // Fires onRefresh, which loads page 1.
        srl_my_order_type_overall_refresh.autoRefresh();
    }

    /**
     * 查询订单列表
     * @param page 页数
     * @param size 每页数据量
     */
    private void findAllOrderList(final int page, int size) {
        // The request metadata carries page and size, and the data field carries the type filter.
        BaseDataReqDto<Integer> baseDataReqDto = new BaseDataReqDto<>();
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(size);
        baseDataReqDto.setMetaData(metaData);
        // Type -1 sends no data filter. Any other type is sent as the filter value.
        if (getType() != -1){
            baseDataReqDto.setData(getType());
        }
        // Snapshot of request_generation, compared in both callbacks. Once a refresh raises the
        // counter, replies to earlier requests are ignored, so a slow page 2 cannot be appended
        // after a fresh page 1.
        final int generation = request_generation;
        OrderSubscribe.findAllOrderListForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findAllOrderList", result);
                if (generation != request_generation) {
                    return;
                }
                Type type = new TypeToken<BaseDataResDto<List<ShopingOrderResData>>>() {
                }.getType();
                BaseDataResDto<List<ShopingOrderResData>> baseDataResDto = new Gson().fromJson(result, type);
                // A status value of 1 takes the data. Other values only roll the page back.
                if (baseDataResDto.getStatus().getValue() == 1) {
                   // Null data ends paging and shows the no-data tip when the list is empty. It
                   // still notifies the adapter so the list redraws.
                   if (baseDataResDto.getData() == null){
                       myOrderAdapter.notifyDataSetChanged();
                       if (myOrderList.size() == 0){
                           ll_my_order_type_no_data_tip.setVisibility(View.VISIBLE);
                       }
                       srl_my_order_type_overall_refresh.finishLoadMoreWithNoMoreData();
                   }else {
                       myOrderList.addAll(baseDataResDto.getData());
                       myOrderAdapter.notifyDataSetChanged();

                       if (myOrderList.size() == 0){
                           ll_my_order_type_no_data_tip.setVisibility(View.VISIBLE);
                       }else {
                           ll_my_order_type_no_data_tip.setVisibility(View.GONE);
                       }
                       // Fewer items than size_order, for example 4 of 10, means this was the last
                       // page.
                       if (baseDataResDto.getData().size()<size_order){
                           srl_my_order_type_overall_refresh.finishLoadMoreWithNoMoreData();
                       }
                   }

                } else if (page > 1 && page == page_order) {
                    page_order--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findAllOrderList", "网络错误：" + errorMsg);
                if (generation != request_generation) {
                    return;
                }
                // Applies the same rollback as a reply whose status is not 1.
                if (page > 1 && page == page_order) {
                    page_order--;
                }
            }
        }));
    }

    private void setListeners() {

    }
    /**
     * 订单操作
     * @param event
     */
    @Subscribe
    public void onEventMainThread(OrderOperateEvent event) {
        // Branches on event.getWhat(); with no threadMode given, EventBus calls this on the
        // posting thread. In the -1 list, the cancel, pay, receive and evaluate events set the
        // first row whose uuid matches orderId to a new status and redraw that row, and delete
        // removes that row. Submit and the two refund events refresh the -1 list, and for the
        // other types each event refreshes only the types it lists. Types that an event does not
        // list are left unchanged.
        String orderId = event.getOrderId();
        String what = event.getWhat();
        if ("submitOrder".equals(what)) {//提交订单、生成订单数据
            if (getType() == -1) {
                // autoRefresh goes through onRefresh, which clears the list and reloads page 1.
                srl_my_order_type_overall_refresh.autoRefresh();
            } else if (getType() == 0) {
                srl_my_order_type_overall_refresh.autoRefresh();
            }

        } else if ("cancelOrder".equals(what)) {//取消订单
            if (getType() == -1) {
                // Linear search by uuid that stops at the first match. Nothing changes if no row
                // matches.
                for (int i = 0; i < myOrderList.size(); i++) {
                    if (orderId.equals(myOrderList.get(i).getUuId())) {
                        myOrderList.get(i).setStatus(4);
                        myOrderAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if (getType() == 0){
                srl_my_order_type_overall_refresh.autoRefresh();
            }

        } else if ("payOrder".equals(what)) {//支付订单
            if (getType() == -1) {
                for (int i = 0; i < myOrderList.size(); i++) {
                    if (orderId.equals(myOrderList.get(i).getUuId())) {
                        myOrderList.get(i).setStatus(1);
                        myOrderAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if (getType() == 0){
                srl_my_order_type_overall_refresh.autoRefresh();
            } else if (getType() == 1) {
                srl_my_order_type_overall_refresh.autoRefresh();
            }

        } else if ("deleteOrder".equals(what)) {//删除订单
            if (getType() == -1) {
                for (int i = 0; i < myOrderList.size(); i++) {
                    if (orderId.equals(myOrderList.get(i).getUuId())) {
                        // Removing the row and then notifying the same index keeps the adapter
                        // positions in step with the list.
                        myOrderList.remove(i);
                        myOrderAdapter.notifyItemRemoved(i);
                        break;
                    }
                }
            }
        } else if ("receivedOrder".equals(what)) {//确认收货
            if (getType() == -1) {
                for (int i = 0; i < myOrderList.size(); i++) {
                    if (orderId.equals(myOrderList.get(i).getUuId())) {
                        myOrderList.get(i).setStatus(3);
                        myOrderAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if (getType() == 2) {
                srl_my_order_type_overall_refresh.autoRefresh();
            } else if (getType() == 3) {
                srl_my_order_type_overall_refresh.autoRefresh();
            }

        } else if ("evaluateOrder".equals(what)) {//评论订单
            if (getType() == -1) {
                for (int i = 0; i < myOrderList.size(); i++) {
                    if (orderId.equals(myOrderList.get(i).getUuId())) {
                        myOrderList.get(i).setStatus(5);
                        myOrderAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            } else if (getType() == 3) {
                srl_my_order_type_overall_refresh.autoRefresh();
            }

        } else if ("applyRefundOrder".equals(what)) {//申请退款
            if (getType() == -1) {
                srl_my_order_type_overall_refresh.autoRefresh();
            } else if (getType() == 1) {
                srl_my_order_type_overall_refresh.autoRefresh();
            } else if (getType() == 2) {
                srl_my_order_type_overall_refresh.autoRefresh();
            }

        } else if ("cancelRefundOrder".equals(what)) {//取消退款
            if (getType() == -1) {
                srl_my_order_type_overall_refresh.autoRefresh();
            } else if (getType() == 1) {
                srl_my_order_type_overall_refresh.autoRefresh();
            } else if (getType() == 2) {
                srl_my_order_type_overall_refresh.autoRefresh();
            }

        }
    }

    /**
     * 初始化控件
     * @param view
     */
    private void setViews(View view) {
        srl_my_order_type_overall_refresh = view.findViewById(R.id.srl_my_order_type_overall_refresh);
        rv_my_order_type_list = view.findViewById(R.id.rv_my_order_type_list);
        ll_my_order_type_no_data_tip = view.findViewById(R.id.ll_my_order_type_no_data_tip);
    }

    @Override
    public void onDestroy() {
        // Ends the event delivery that started in onCreate.
        super.onDestroy();
        //取消注册事件
        EventBus.getDefault().unregister(MyOrderTypeFragment.this);
    }
}
