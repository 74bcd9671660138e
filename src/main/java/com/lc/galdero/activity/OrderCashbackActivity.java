/*
 * Shows a paged, pull-to-refresh list of ongoing cashback orders and opens the cashback log screen
 * from a header button. On start, autoRefresh runs the refresh listener, which empties the shared
 * list, resets to page 1 and fetches. Scrolling to the bottom fetches the next page. Each reply is
 * appended to the list the adapter was built over, then the empty tip and the no-more-data footer
 * are updated. A generation counter drops replies that began before the latest refresh, and failed
 * pages roll the page counter back so the same page is asked for again.
 */
package com.lc.galdero.activity;

import android.content.Intent;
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
import com.lc.galdero.adapter.OrderCashbackOngoingAdapter;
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

public class OrderCashbackActivity extends BaseActivity {

  private String tag = "OrderCashbackActivity";
  private ImageButton ib_order_cashback_back, btn_order_cashback_log;
  private SmartRefreshLayout srl_order_cashback_overall_refresh;
  private RecyclerView rv_order_cashback_ongoing_list;
  private LinearLayout ll_order_cashback_no_data_tip;
  /**
   * Last page requested: reset to 1 on refresh, raised before each load-more, and lowered again by
   * rollbackCashbackOrderPage when that page fails.
   */
  private int page_cashbackOrder = 1;
  /**
   * Sent as the page size and also used as the end-of-data threshold: a reply shorter than this
   * ends paging.
   */
  private int size_cashbackOrder = 10;
  private int requestGeneration = 0; // raised on every refresh; older replies are ignored
  /**
   * Rows gathered across pages; only a refresh clears it, and every change is followed by
   * notifyDataSetChanged.
   */
  private List<ShareOrderLogResData> cashbackOrderList;
  private OrderCashbackOngoingAdapter orderCashbackOngoingAdapter;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_order_cashback;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //设置视图View
    setViews();

    //显示进行中的视图
    cashbackOrderList = new ArrayList<>();
    // The adapter is given the same list instance that later pages are appended to.
    orderCashbackOngoingAdapter = new OrderCashbackOngoingAdapter(OrderCashbackActivity.this, cashbackOrderList);
    rv_order_cashback_ongoing_list.setLayoutManager(new LinearLayoutManager(this));
    rv_order_cashback_ongoing_list.setAdapter(orderCashbackOngoingAdapter);
    rv_order_cashback_ongoing_list.addItemDecoration(new CommonDivider(OrderCashbackActivity.this, 12));

    //刷新
    initOverallRefresh();

    //设置监听器
    setListeners();
  }

  private void setListeners() {
    ib_order_cashback_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    btn_order_cashback_log.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(OrderCashbackActivity.this, CashbackLogActivity.class);
        startActivity(intent);
      }
    });
  }

  private void initOverallRefresh() {
    srl_order_cashback_overall_refresh.setRefreshHeader(new CustomHeader(this));
    srl_order_cashback_overall_refresh.setHeaderHeight(60);

    srl_order_cashback_overall_refresh.setRefreshFooter(new CustomFooter(this));
    srl_order_cashback_overall_refresh.setEnableAutoLoadMore(true);

    srl_order_cashback_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        Log.i("CustomFooter", "Activity===onRefresh");
        // A zero delay still posts the work to the layout's message queue instead of running it
        // inside the refresh callback.
        refreshLayout.getLayout().postDelayed(new Runnable() {
          @Override
          public void run() {
            ll_order_cashback_no_data_tip.setVisibility(View.GONE);
            refreshLayout.resetNoMoreData();
            cashbackOrderList.clear();
            orderCashbackOngoingAdapter.notifyDataSetChanged();
            page_cashbackOrder = 1;
            // The list is cleared and the page reset before the generation is raised, so any reply
            // still in flight for the old list fails the generation check and is dropped.
            requestGeneration++;
            getCashbackOrderList(page_cashbackOrder, size_cashbackOrder);
            // The header is closed as soon as the request is sent; it does not wait for the reply.
            refreshLayout.finishRefresh();
          }
        }, 0);
      }
    });

    srl_order_cashback_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
          @Override
          public void run() {
            // The counter moves before the request; if that page fails, the rollback undoes this
            // step.
            page_cashbackOrder++;
            getCashbackOrderList(page_cashbackOrder, size_cashbackOrder);
            refreshLayout.finishLoadMore();
          }
        }, 0);
      }
    });

    // Starts the first load by running the refresh listener above, which fetches page 1.
    srl_order_cashback_overall_refresh.autoRefresh();
  }

  private void getCashbackOrderList(final int page, int size) {
    BaseDataReqDto<Integer> baseDataReqDto = new BaseDataReqDto<>();
    baseDataReqDto.setData(0);
    ReqMetaData reqMetaData = new ReqMetaData();
    reqMetaData.setPage(page);
    reqMetaData.setSize(size);
    baseDataReqDto.setMetaData(reqMetaData);
    // The generation is captured now and compared in both callbacks, so a refresh made while this
    // request is pending makes its reply a no-op.
    final int generation = requestGeneration;

    OrderSubscribe.findCashbackOrderListForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
      @Override
      public void onSuccess(String result) {
        Log.i(tag + "==getCashbackOrderList", result);
        if (generation != requestGeneration) {
          return;
        }
        Type type = new TypeToken<BaseMetaResDto<List<ShareOrderLogResData>>>() {
        }.getType();
        BaseMetaResDto<List<ShareOrderLogResData>> baseMetaResDto = new Gson().fromJson(result, type);
        // Only status 1 appends rows; any other status is handled like a network failure and rolls
        // the page back.
        if (baseMetaResDto.getStatus().getValue() == 1) {
          if (baseMetaResDto.getData() != null) {
            cashbackOrderList.addAll(baseMetaResDto.getData());
          }
          orderCashbackOngoingAdapter.notifyDataSetChanged();
          // The tip depends on the whole list, not on this page, so it shows only when nothing has
          // been loaded since the last refresh.
          if (cashbackOrderList.size() == 0) {
            ll_order_cashback_no_data_tip.setVisibility(View.VISIBLE);
          } else {
            ll_order_cashback_no_data_tip.setVisibility(View.GONE);
          }
          // For example, with a size of 10, a reply of 7 rows or null data switches the footer to
          // no-more-data until the next refresh calls resetNoMoreData.
          if ((baseMetaResDto.getData() == null || baseMetaResDto.getData().size() < size_cashbackOrder)) {
            srl_order_cashback_overall_refresh.finishLoadMoreWithNoMoreData();
          }
        } else {
          rollbackCashbackOrderPage(page);
        }
      }

      @Override
      public void onFault(String errorMsg) {
        Log.i(tag + "==getCashbackOrderList", "网络错误：" + errorMsg);
        if (generation != requestGeneration) {
          return;
        }
        rollbackCashbackOrderPage(page);
      }
    }));
  }

  /**
   * Lowers the counter only for pages above 1, and only while it still equals the failed page. For
   * example, if page 3 fails with the counter at 3, the counter drops to 2 and the next load-more
   * asks for page 3 again. A failed page 1 leaves the counter at 1.
   */
  private void rollbackCashbackOrderPage(int page) {
    if (page > 1 && page_cashbackOrder == page) {
      page_cashbackOrder--;
    }
  }

  /**
   * Runs first in onCreate; everything after it assumes these fields are set.
   */
  private void setViews() {
    ib_order_cashback_back = findViewById(R.id.ib_order_cashback_back);
    btn_order_cashback_log = findViewById(R.id.btn_order_cashback_log);
    srl_order_cashback_overall_refresh = findViewById(R.id.srl_order_cashback_overall_refresh);
    rv_order_cashback_ongoing_list = findViewById(R.id.rv_order_cashback_ongoing_list);
    ll_order_cashback_no_data_tip = findViewById(R.id.ll_order_cashback_no_data_tip);
  }
}
