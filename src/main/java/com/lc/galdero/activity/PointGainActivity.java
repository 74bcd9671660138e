/*
 * Shows a paged list of point-gain records for a chosen period, with pull-to-refresh and
 * load-more. onCreate registers with EventBus, sets the period to the current month and binds the
 * adapter to logList. It then calls initOverallRefresh, whose autoRefresh fires onRefresh for the
 * first load. Each refresh clears the list, resets the page to 1, bumps requestSeq and calls
 * getPointGainLogList; each load-more asks for the next page. A SelectTimeFinishEvent replaces the
 * start and end times and triggers another refresh, and onDestroy unregisters from EventBus.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.adapter.PointGainLogAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.SelectTimeFinishEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.capital.FinancialDetailsResData;
import com.lc.galdero.net.netbean.capital.IntegralFlowResDto;
import com.lc.galdero.net.netbean.capital.IntegralGainFlowReqData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 积分获取记录页面：显示获得的积分，可选择时间进行积分查询
 */
public class PointGainActivity extends BaseActivity {
    private String tag = "PointGainActivity";

    private ImageButton ib_point_gain_back; //点击返回上一页
    private Button btn_point_gain_period; //选择查看历年和月份积分

    private SmartRefreshLayout srl_point_gain_overall_refresh; //用于全局数据刷新的控件
    private RecyclerView rv_point_gain_log_list; //展示获得积分的记录
    private LinearLayout ll_point_gain_no_data_tip; //告诉用户所选时间没有数据

    private PointGainLogAdapter pointGainLogAdapter;
    private List<FinancialDetailsResData> logList; //积分记录列表
    /**
     * Pages are 1-based. Load-more advances this before sending its request, and a failed request
     * can roll it back.
     */
    private int page_log = 1;
    private int size_log = 10;
    /**
     * Each callback of getPointGainLogList keeps the value from when its request was sent. A late
     * response from an earlier period then cannot append rows to a list that a newer refresh has
     * cleared.
     */
    private int requestSeq = 0; //每次刷新递增，用于丢弃旧请求的响应

    private Calendar lookCal; //用于修改查看月份，转化为字符串，再加到look_endTime和look_startTime
    private String look_startTime;//查看的起始时间
    private String look_endTime;//查看的结束时间
    /**
     * Gives only year and month, and the callers append the day. In a 30-day month the end time
     * becomes yyyy-MM-30, always two digits because a month has at least 28 days.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");//默认日期格式为yyyy-MM

    @Override
    protected int getLayoutId() {
        return R.layout.activity_point_gain;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);

        setViews();

        //设置默认的查看月份为当前月份
        lookCal = Calendar.getInstance();//创建日历
        look_startTime = sdf.format(new Date(lookCal.getTimeInMillis())) + "-01";//获取当前月第一天
        look_endTime = sdf.format(new Date(lookCal.getTimeInMillis())) + "-" + lookCal.getActualMaximum(Calendar.DAY_OF_MONTH);//获取当前月最后一天

        logList = new ArrayList<>();
        pointGainLogAdapter = new PointGainLogAdapter(PointGainActivity.this, logList);
        rv_point_gain_log_list.setLayoutManager(new LinearLayoutManager(this));
        rv_point_gain_log_list.setAdapter(pointGainLogAdapter);
        rv_point_gain_log_list.addItemDecoration(new CommonDivider(this,6));

        // The list and adapter must exist before this call, because its autoRefresh leads to the
        // first fill of logList.
        initOverallRefresh();
        setListeners();
    }

    private void setListeners(){
        ib_point_gain_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_point_gain_period.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is read back here; the period changes only when onEventMainThread
                // receives the chosen time.
                Intent intent = new Intent(PointGainActivity.this , SelectTimeActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initOverallRefresh(){
        //设置整个页面的下拉刷新，上拉加载更多控件
        srl_point_gain_overall_refresh.setRefreshHeader(new CustomHeader(PointGainActivity.this));
        srl_point_gain_overall_refresh.setHeaderHeight(60);
        srl_point_gain_overall_refresh.setRefreshFooter(new CustomFooter(PointGainActivity.this));
        // Lets the footer start load-more by itself when the list is scrolled to the end.
        srl_point_gain_overall_refresh.setEnableAutoLoadMore(true);
        srl_point_gain_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay still posts the work to the view's message queue, so it runs after
                // this listener returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_point_gain_no_data_tip.setVisibility(View.GONE);

                        // Clears a no-more-data state left by an earlier, shorter result, so
                        // load-more works again after a refresh.
                        refreshLayout.resetNoMoreData();
                        logList.clear();
                        pointGainLogAdapter.notifyDataSetChanged();

                        page_log = 1;
                        // Incremented before the request so the new request keeps the new value,
                        // and every response still pending from before is dropped.
                        requestSeq++;
                        getPointGainLogList(page_log , size_log);

                        // Ends the header animation as soon as the request is sent, not when data
                        // arrives, since the call returns without waiting for the network.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });

        srl_point_gain_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advanced before the request, for example from 2 to 3. It is moved back
                        // only if page 3 fails while still the latest page.
                        page_log++;
                        getPointGainLogList(page_log, size_log);

                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        srl_point_gain_overall_refresh.autoRefresh();
    }

    private void getPointGainLogList(final int page , int size){
        final int seq = requestSeq;
        BaseDataReqDto<IntegralGainFlowReqData> integralFlowReqDto = new BaseDataReqDto<>();
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(size);
        integralFlowReqDto.setMetaData(metaData);

        IntegralGainFlowReqData gainFlowReqData = new IntegralGainFlowReqData();
        gainFlowReqData.setStartTime(look_startTime);
        gainFlowReqData.setEndTime(look_endTime);
        integralFlowReqDto.setData(gainFlowReqData);

        CapitalSubscribe.getPointGainLogListForBody(integralFlowReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getPointGainLogList" , result);
                // Ignores responses for a request sent before the latest refresh.
                if (seq != requestSeq){
                    return;
                }
                IntegralFlowResDto response = GsonUtils.fromJson(result , IntegralFlowResDto.class);
                // Only a status value of 1 appends rows. Any other status adds nothing and is
                // treated like a failure for the page counter.
                if (response.getStatus().getValue() == 1){
                    logList.addAll(response.getData());
                    pointGainLogAdapter.notifyDataSetChanged();

                    if (logList.size() == 0){
                        ll_point_gain_no_data_tip.setVisibility(View.VISIBLE);
                    }else {
                        ll_point_gain_no_data_tip.setVisibility(View.GONE);
                    }

                    // With size_log 10, a page of 7 rows marks the end and stops the footer. A
                    // page of exactly 10 still allows one more request, which may return 0 rows.
                    if (response.getData().size() < size_log){
                        srl_point_gain_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                }else if (page > 1 && page_log == page){
                    page_log--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getPointGainLogList" , "网络错误：" + errorMsg);
                if (seq != requestSeq){
                    return;
                }
                if (page > 1 && page_log == page){
                    page_log--;
                }
                // The toast is shown only for the current request, since stale failures return
                // above.
                Toast.makeText(PointGainActivity.this, "网络错误：" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        }) );
    }




    //EventBus通过接收SelectTimeActivity发过来的选中时间，用于改变再次发请求时的start_time，end_time
    @Subscribe
    public void onEventMainThread(SelectTimeFinishEvent event){
        // Events whose what value is different are ignored.
        if (event.getWhat().equals("selectTimeFinish")){
            //重新设置按钮条目上的查看时间
            btn_point_gain_period.setText(event.getTime());

            //选的是月份，则查看该月第一天到最后一天
            if (event.isMonth()){
                // The day is set to 1 first, so a current day such as 31 cannot roll the date into
                // the next month when a shorter month is set. getActualMaximum then gives the last
                // day of the chosen month.
                lookCal.set(Calendar.DAY_OF_MONTH , 1);
                // Expects a time of the form yyyy-MM, a four-digit year and a two-digit month. A
                // month part of 04 gives Calendar.MONTH 3.
                lookCal.set(Calendar.YEAR , Integer.parseInt(event.getTime().substring(0,4)));
                lookCal.set(Calendar.MONTH , Integer.parseInt(event.getTime().substring(5,7)) - 1);

                int pYear = lookCal.get(Calendar.YEAR);
                int pMonth = lookCal.get(Calendar.MONTH) + 1;
                int pDay = lookCal.getActualMaximum(Calendar.DAY_OF_MONTH);

                // Pads single-digit months: month 4 gives -04-01 to -04-30, and month 11 gives
                // -11-01 to -11-30.
                if (pMonth < 10){
                    look_startTime = pYear+"-0"+pMonth+"-01";
                    look_endTime = pYear+"-0"+pMonth+"-"+pDay;
                }else {
                    look_startTime = pYear+"-"+pMonth+"-01";
                    look_endTime = pYear+"-"+pMonth+"-"+pDay;
                }
            }else {
                //否则以所选时间同时作为起始和结束时间
                look_startTime = event.getTime();
                // The time is passed on unchanged as both bounds, without reformatting.
                look_endTime = event.getTime();
            }

            //重新设置查看时间后，刷新界面，会根据新的起始时间去请求新的数据
            srl_point_gain_overall_refresh.autoRefresh();
        }
    }

    /**
     * 获取所有需要使用到的组件
     */
    private void setViews(){
        // Must run before any view field is used, which is why onCreate calls it before the list
        // and refresh setup.
        ib_point_gain_back = findViewById(R.id.ib_point_gain_back);
        btn_point_gain_period = findViewById(R.id.btn_point_gain_period);

        srl_point_gain_overall_refresh = findViewById(R.id.srl_point_gain_overall_refresh);
        rv_point_gain_log_list = findViewById(R.id.rv_point_gain_log_list);
        ll_point_gain_no_data_tip = findViewById(R.id.ll_point_gain_no_data_tip);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
