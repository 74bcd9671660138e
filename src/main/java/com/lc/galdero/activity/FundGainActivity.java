/*
 * Shows a paged list of fund-gain log entries for a date range, which defaults to the current
 * month. Pull-to-refresh clears the list, resets to page 1 and bumps a request counter. Load-more
 * asks for the next page. Both call getFundGainLogList, whose reply handlers drop any reply sent
 * before the latest refresh. A SelectTimeFinishEvent received over EventBus replaces the range and
 * starts a new refresh. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy.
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
import com.lc.galdero.adapter.FundGainLogAdapter;
import com.lc.galdero.base.OnOneClickListener;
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
import com.lc.galdero.net.netbean.capital.ReduceWeightFundLogReqData;
import com.lc.galdero.net.netbean.capital.ReduceWeightFundLogResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：资金收益界面
 */
public class FundGainActivity extends BaseActivity {

    private String tag = "FundGainActivity";

    private ImageButton ib_fund_gain_back;
    private Button btn_fund_gain_period;
    private TextView tv_fund_gain_period;
    private SmartRefreshLayout srl_fund_gain_overall_refresh;
    private RecyclerView rv_fund_gain_log_list;
    private LinearLayout ll_fund_gain_no_data_tip;

    /**
     * Last page number requested; the reply handlers step it back by one when a page above 1
     * fails, so the next load-more asks for that page again.
     */
    private int page_log = 1;
    /**
     * Page size sent with each request, and also the threshold below which a reply is taken to be
     * the last page.
     */
    private int size_log = 10;
    private int request_log = 0; // raised on every refresh; older replies are ignored
    /**
     * The same list instance passed to the adapter; it is cleared on refresh and appended to on
     * each successful page, then the adapter is notified.
     */
    private List<ReduceWeightFundLogResData> logList;
    private FundGainLogAdapter fundGainLogAdapter;

    /**
     * Range bounds sent to the server, written as year-month-day strings; they span either a whole
     * month or one day.
     */
    private String look_startTime,look_endTime;
    private Calendar lookCal;
    /**
     * Formats only year and month; the day part is appended by hand.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM");

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fund_gain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setViews();

        lookCal=Calendar.getInstance();
        // Worked example: in February of a non-leap year this gives "yyyy-02-01" as the start and,
        // via getActualMaximum, "yyyy-02-28" as the end.
        look_startTime=sdf.format(new Date(lookCal.getTimeInMillis()))+"-01";
        look_endTime=sdf.format(new Date(lookCal.getTimeInMillis()))+"-"+lookCal.getActualMaximum(Calendar.DAY_OF_MONTH);

        logList=new ArrayList<>();
        fundGainLogAdapter=new FundGainLogAdapter(this,logList);
        rv_fund_gain_log_list.setLayoutManager(new LinearLayoutManager(this));
        rv_fund_gain_log_list.setAdapter(fundGainLogAdapter);

        // Inserts a spacing divider of 12 between log rows.
        rv_fund_gain_log_list.addItemDecoration(new CommonDivider(this,12));

        initOverallRefresh();
        setListeners();
    }

    private void setListeners() {
        ib_fund_gain_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_fund_gain_period.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(FundGainActivity.this, SelectTimeActivity.class);
                startActivity(intent);
            }
        });

        tv_fund_gain_period.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                Intent intent=new Intent(FundGainActivity.this, SelectTimeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initOverallRefresh() {
        srl_fund_gain_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_fund_gain_overall_refresh.setHeaderHeight(60);
        srl_fund_gain_overall_refresh.setRefreshFooter(new CustomFooter(this));

        // Starts load-more by itself when the list is scrolled to its end.
        srl_fund_gain_overall_refresh.setEnableAutoLoadMore(true);

        srl_fund_gain_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter","Activity===onRefresh");
                // The zero delay queues the reset on the layout's message queue, so it runs after
                // the current refresh callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_fund_gain_no_data_tip.setVisibility(View.GONE);

                        // Re-enables load-more, which an earlier short page may have switched off
                        // with finishLoadMoreWithNoMoreData.
                        refreshLayout.resetNoMoreData();

                        logList.clear();
                        fundGainLogAdapter.notifyDataSetChanged();

                        page_log=1;
                        // Any reply still in flight from before this point carries an older
                        // generation and is ignored.
                        request_log++;
                        getFundGainLogList(page_log,size_log);

                        // Ends the refresh animation at once; the list fills in later, when the
                        // asynchronous reply arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_fund_gain_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Advanced before sending; a failed reply rolls it back.
                        page_log++;
                        getFundGainLogList(page_log,size_log);

                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        //开始加载数据
        srl_fund_gain_overall_refresh.autoRefresh();
    }

    /**
     * 获取资金收益记录列表
     * @param page 页码
     * @param size 每页条数
     */
    private void getFundGainLogList(final int page, int size) {
        // Wraps paging metadata and the current look_startTime/look_endTime range into one request
        // body.
        BaseDataReqDto<ReduceWeightFundLogReqData> reqDto=new BaseDataReqDto<ReduceWeightFundLogReqData>();

        ReqMetaData reqMetaData=new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);

        reqDto.setMetaData(reqMetaData);

        ReduceWeightFundLogReqData reduceWeightFundLogReqData=new ReduceWeightFundLogReqData();
        reduceWeightFundLogReqData.setStartTime(look_startTime);
        reduceWeightFundLogReqData.setEndTime(look_endTime);

        reqDto.setData(reduceWeightFundLogReqData);
        // Captures the refresh generation at send time, so the callbacks can tell whether a
        // refresh has happened since.
        final int generation=request_log;

        CapitalSubscribe.getFundGainLogListForBody(reqDto,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getFundGainLogList",result);
                // Stale reply from before the latest refresh: its rows would mix with the new
                // range's list, so it is dropped.
                if(generation!=request_log){
                    return;
                }
                Type type = new TypeToken<BaseDataResDto<List<ReduceWeightFundLogResData>>>() {}.getType();
                BaseDataResDto<List<ReduceWeightFundLogResData>> dataResDto = new Gson().fromJson(result, type);
                // Status value 1 is the only case treated as success; any other status is handled
                // like a failure.
                if(dataResDto.getStatus().getValue()==1){
                    logList.addAll(dataResDto.getData());
                    fundGainLogAdapter.notifyDataSetChanged();

                    // Checks the whole accumulated list, so the tip appears only when nothing at
                    // all has loaded, not when a later page is empty.
                    if(logList.size()==0){
                        ll_fund_gain_no_data_tip.setVisibility(View.VISIBLE);
                    }else {
                        ll_fund_gain_no_data_tip.setVisibility(View.GONE);
                    }

                    // Example: with size 10, a page of 7 rows marks the end and stops further
                    // load-more until the next refresh.
                    if(dataResDto.getData().size()<size_log){
                        srl_fund_gain_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                }else if(page > 1 && page == page_log){
                    page_log--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getFundGainLogList","网络错误："+errorMsg);
                if(generation!=request_log){
                    return;
                }
                // Same rollback rule as a non-success status.
                if(page > 1 && page == page_log){
                    page_log--;
                }
            }
        }));
    }

    @Subscribe
    public void onEventMainThread(SelectTimeFinishEvent selectTimeFinishEvent){
        // Only events tagged "selectTimeFinish" change the range.
        if(selectTimeFinishEvent.getWhat().equals("selectTimeFinish")){
            btn_fund_gain_period.setText(selectTimeFinishEvent.getTime());
            tv_fund_gain_period.setText(selectTimeFinishEvent.getTime());

            if(selectTimeFinishEvent.isMonth()){
                // Day is set to 1 before year and month, so a current day such as 31 cannot
                // overflow into the next month when the target month is shorter.
                lookCal.set(Calendar.DAY_OF_MONTH, 1);

                // Month mode expects a "yyyy-MM…" text: characters 0–3 are the year, 5–6 the
                // month. For example "-03" gives Calendar.MONTH 2.
                lookCal.set(Calendar.YEAR,Integer.parseInt(selectTimeFinishEvent.getTime().substring(0,4)));
                lookCal.set(Calendar.MONTH,Integer.parseInt(selectTimeFinishEvent.getTime().substring(5,7))-1);

                int year=lookCal.get(Calendar.YEAR);
                int month=lookCal.get(Calendar.MONTH)+1;
                int lastDay = lookCal.getActualMaximum(Calendar.DAY_OF_MONTH);
                // Pads single-digit months with a zero, so month 3 yields "yyyy-03-01" up to
                // "yyyy-03-31".
                if(month<10){
                    look_startTime =year+"-0"+month+"-"+"01";
                    look_endTime =year+"-0"+month+"-"+lastDay;
                }else {
                    look_startTime =year+"-"+month+"-"+"01";
                    look_endTime =year+"-"+month+"-"+lastDay;
                }
            }else {
                // Day mode: the selected text is used unchanged as both start and end.
                look_startTime=selectTimeFinishEvent.getTime();
                look_endTime=selectTimeFinishEvent.getTime();
            }
            // Goes through the refresh listener, which clears the list and reloads page 1 with the
            // new range.
            srl_fund_gain_overall_refresh.autoRefresh();
        }
    }

    private void setViews() {
        ib_fund_gain_back=findViewById(R.id.ib_fund_gain_back);
        btn_fund_gain_period=findViewById(R.id.btn_fund_gain_period);
        tv_fund_gain_period=findViewById(R.id.tv_fund_gain_period);

        srl_fund_gain_overall_refresh=findViewById(R.id.srl_fund_gain_overall_refresh);
        rv_fund_gain_log_list=findViewById(R.id.rv_fund_gain_log_list);
        ll_fund_gain_no_data_tip=findViewById(R.id.ll_fund_gain_no_data_tip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the destroyed activity no longer receives
        // time-selection events.
        EventBus.getDefault().unregister(this);
    }
}
