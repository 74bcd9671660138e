/*
 * Shows cashback gain records for a chosen period in a paged, pull-to-refresh list. The period is
 * held as start and end strings, which default to the current month. A button opens a selector
 * screen, whose choice comes back as an EventBus event that rewrites the range and triggers a
 * refresh. Each refresh empties the list, raises a generation counter and fetches page 1 for the
 * current range, and load-more fetches the following pages. Replies from an older generation are
 * ignored, and a failed network call rolls the page counter back. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy.
 */
package com.lc.galdero.activity;

import android.content.Intent;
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
import com.lc.galdero.adapter.OrderCashbackGainLogAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.SelectTimeFinishEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.capital.OrderReturnMoneyFlowReqData;
import com.lc.galdero.net.netbean.capital.OrderReturnMoneyFlowResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderCashbackLogActivity extends BaseActivity {

  private String tag = "OrderCashbackLogActivity";
  private ImageButton ib_order_cashback_log_back;
  private Button btn_order_cashback_log_period;
  private SmartRefreshLayout srl_order_cashback_log_overall_refresh;
  private RecyclerView rv_order_cashback_log_list;
  private LinearLayout ll_order_cashback_log_no_data_tip;

  /**
   * Last page requested: set to 1 on refresh, raised before each load-more, and lowered by
   * onFault. It can reach 0 when page 1 fails.
   */
  private int page_log = 1;
  /**
   * Used both as the page size and as the end-of-data threshold.
   */
  private int size_log = 10;
  // Bumped on every refresh so replies requested for an earlier range can be told apart.
  private int loadGeneration = 0;

  private List<OrderReturnMoneyFlowResData> logList;
  private OrderCashbackGainLogAdapter orderCashbackGainLogAdapter;

  /**
   * Formats only the year and month; the day part is appended by hand.
   */
  private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
  /**
   * The start and end bounds are read on every request, so all pages after a refresh use the range
   * that was current when they were sent.
   */
  private String look_startTime;
  private String look_endTime;
  /**
   * Used to find the last day of the viewed month; only its year, month and day fields are set.
   */
  private Calendar lookCal;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_order_cashback_log;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //注册事件
    EventBus.getDefault().register(this);

    //设置视图View
    setViews();

    //初始化时间
    lookCal = Calendar.getInstance();
    // The default range is the current month: "-01" up to the month's last day. That day is 28 to
    // 31, so it never needs padding.
    look_startTime = sdf.format(new Date(lookCal.getTimeInMillis())) + "-01";
    look_endTime = sdf.format(new Date(lookCal.getTimeInMillis())) + "-" + lookCal.getActualMaximum(Calendar.DAY_OF_MONTH);

    //显示返现记录列表
    logList = new ArrayList<>();
    orderCashbackGainLogAdapter = new OrderCashbackGainLogAdapter(OrderCashbackLogActivity.this, logList);
    rv_order_cashback_log_list.setLayoutManager(new LinearLayoutManager(this));
    rv_order_cashback_log_list.setAdapter(orderCashbackGainLogAdapter);
    rv_order_cashback_log_list.addItemDecoration(new CommonDivider(this, 12));

    //刷新
    initOverallRefresh();

    //设置监听器
    setListeners();
  }

  private void setListeners() {
    ib_order_cashback_log_back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    btn_order_cashback_log_period.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent(OrderCashbackLogActivity.this, SelectTimeActivity.class);
        // The chosen period comes back through the EventBus subscriber below, not as an activity
        // result.
        startActivity(intent);
      }
    });
  }

  private void initOverallRefresh() {
    srl_order_cashback_log_overall_refresh.setRefreshHeader(new CustomHeader(this));
    srl_order_cashback_log_overall_refresh.setHeaderHeight(60);

    srl_order_cashback_log_overall_refresh.setRefreshFooter(new CustomFooter(this));
    srl_order_cashback_log_overall_refresh.setEnableAutoLoadMore(true);

    srl_order_cashback_log_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        Log.i("CustomFooter", "Activity===onRefresh");
        refreshLayout.getLayout().postDelayed(new Runnable() {
          @Override
          public void run() {
            ll_order_cashback_log_no_data_tip.setVisibility(View.GONE);
            refreshLayout.resetNoMoreData();
            logList.clear();
            orderCashbackGainLogAdapter.notifyDataSetChanged();
            // Raising the generation makes replies for the previous range or list fail the check
            // in both callbacks.
            loadGeneration++;
            page_log = 1;
            getOrderCashbackGainLogList(page_log, size_log);
            // The header is closed as soon as the request is sent, without waiting for the reply.
            refreshLayout.finishRefresh();
          }
        }, 0);
      }
    });

    srl_order_cashback_log_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.getLayout().postDelayed(new Runnable() {
          @Override
          public void run() {
            // The counter moves before the request; onFault lowers it again if this page fails.
            page_log++;
            getOrderCashbackGainLogList(page_log, size_log);
            refreshLayout.finishLoadMore();
          }
        }, 0);
      }
    });

    // Starts the first load through the refresh listener, for the default month range.
    srl_order_cashback_log_overall_refresh.autoRefresh();
  }

  private void getOrderCashbackGainLogList(int page, int size) {
    // The generation is captured before the request is built, and each callback compares it to the
    // current value.
    final int generation = loadGeneration;
    BaseDataReqDto<OrderReturnMoneyFlowReqData> orderReturnMoneyFlowReqDataBaseDataReqDto = new BaseDataReqDto<>();
    ReqMetaData reqMetaData = new ReqMetaData();
    reqMetaData.setPage(page);
    reqMetaData.setSize(size);
    orderReturnMoneyFlowReqDataBaseDataReqDto.setMetaData(reqMetaData);

    OrderReturnMoneyFlowReqData orderReturnMoneyFlowReqData = new OrderReturnMoneyFlowReqData();
    // The range is copied into the request at call time.
    orderReturnMoneyFlowReqData.setStartTime(look_startTime);
    orderReturnMoneyFlowReqData.setEndTime(look_endTime);
    orderReturnMoneyFlowReqDataBaseDataReqDto.setData(orderReturnMoneyFlowReqData);

    CapitalSubscribe.orderCashbackGainLogListForBody(orderReturnMoneyFlowReqDataBaseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
      @Override
      public void onSuccess(String result) {
        Log.i(tag + "==getOrderCashbackGain", result);
        if (generation != loadGeneration) {
          return;
        }
        Type type = new TypeToken<BaseDataResDto<List<OrderReturnMoneyFlowResData>>>() {
        }.getType();
        BaseDataResDto<List<OrderReturnMoneyFlowResData>> baseDataResDto = new Gson().fromJson(result, type);
        // Only status 1 appends rows. Other statuses leave the list and the page counter
        // unchanged.
        if (baseDataResDto.getStatus().getValue() == 1) {
          if (baseDataResDto.getData() != null) {
            logList.addAll(baseDataResDto.getData());
          }
          orderCashbackGainLogAdapter.notifyDataSetChanged();

          // The tip checks the whole list, so it shows only if nothing has loaded since the last
          // refresh.
          if (logList.size() == 0) {
            ll_order_cashback_log_no_data_tip.setVisibility(View.VISIBLE);
          } else {
            ll_order_cashback_log_no_data_tip.setVisibility(View.GONE);
          }
          // For example, with a size of 10, a reply of 4 rows or null data switches the footer to
          // no-more-data until the next refresh resets it.
          if (baseDataResDto.getData() == null || baseDataResDto.getData().size() < size_log) {
            srl_order_cashback_log_overall_refresh.finishLoadMoreWithNoMoreData();
          }
        }
      }

      @Override
      public void onFault(String errorMsg) {
        Log.i(tag + "==getOrderCashbackGain", "网络错误：" + errorMsg);
        // The counter is lowered only for the current generation and only while it still equals
        // the failed page. For example, if page 2 fails with the counter at 2, the counter drops
        // to 1 and the next load-more asks for page 2 again. If page 1 fails, the counter drops to
        // 0 and the next load-more asks for page 1.
        if (generation == loadGeneration && page == page_log) {
          page_log--;
        }
      }
    }));
  }

  /**
   * Reacts only to events whose what is "selectTimeFinish". The button shows the chosen text as it
   * is, and then the range is rebuilt from that text.
   */
  @Subscribe
  public void onEventMainThread(SelectTimeFinishEvent event) {
    if (event.getWhat().equals("selectTimeFinish")) {
      btn_order_cashback_log_period.setText(event.getTime());
      if (event.isMonth()) {
        // The day is set to 1 before the year and month, so a current day such as 31 cannot roll
        // into the next month when the target month is shorter.
        lookCal.set(Calendar.DAY_OF_MONTH, 1);
        // Expects text beginning "yyyy-MM": characters 0 to 3 are the year and 5 to 6 the month.
        // One is subtracted because Calendar months start at 0, so "03" becomes 2.
        lookCal.set(Calendar.YEAR, Integer.parseInt(event.getTime().substring(0, 4)));
        lookCal.set(Calendar.MONTH, Integer.parseInt(event.getTime().substring(5, 7)) - 1);
        int year = lookCal.get(Calendar.YEAR);
        int month = lookCal.get(Calendar.MONTH) + 1;
        // Read after the year and month are set, so February gives 28 or 29 depending on the year.
        int day = lookCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Months below 10 are zero-padded: month 3 gives "-03-" and month 11 gives "-11-". The day
        // is never padded, since it is always at least 28.
        if (month < 10) {
          look_startTime = year + "-0" + month + "-01";
          look_endTime = year + "-0" + month + "-" + day;
        } else {
          look_startTime = year + "-" + month + "-01";
          look_endTime = year + "-" + month + "-" + day;
        }
      } else {
        // For a choice that is not a month, both bounds are set to the selected text unchanged.
        look_startTime = event.getTime();
        look_endTime = event.getTime();
      }
      // The refresh listener raises the generation, empties the list and fetches page 1 with the
      // new range, so replies for the old range are dropped.
      srl_order_cashback_log_overall_refresh.autoRefresh();
    }
  }

  private void setViews() {
    ib_order_cashback_log_back = findViewById(R.id.ib_order_cashback_log_back);
    btn_order_cashback_log_period = findViewById(R.id.btn_order_cashback_log_period);
    srl_order_cashback_log_overall_refresh = findViewById(R.id.srl_order_cashback_log_overall_refresh);
    rv_order_cashback_log_list = findViewById(R.id.rv_order_cashback_log_list);
    ll_order_cashback_log_no_data_tip = findViewById(R.id.ll_order_cashback_log_no_data_tip);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs the register call in onCreate, so events stop reaching this activity once it is
    // destroyed.
    EventBus.getDefault().unregister(this);
  }
}
