/*
 * Shows a paged list of point-earning records limited to a date range, with the same refresh and
 * paging scheme as the spending list, but with the range sent in each request. The range starts as
 * the current month, from its first to its last day. It is replaced when a SelectTimeFinishEvent
 * arrives over EventBus, and that handler then triggers a refresh. The refresh clears the list,
 * raises loadGeneration and asks for page 1 of the new range. EventBus registration lasts from
 * onCreate to onDestroy.
 */
package com.lc.galdero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.SelectTimeActivity;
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

public class PointFlowingGainFragment extends Fragment {

    private String tag = "PointFlowingGainFragment";

    private List<FinancialDetailsResData> logList;
    private int page_log = 1;
    private int size_log = 10;
    /**
     * Raised whenever the list is cleared, so replies to earlier requests are ignored.
     */
    private int loadGeneration = 0;

    private Button btn_point_flowing_gain_period;
    private SmartRefreshLayout srl_point_flowing_gain_overall_refresh;
    private RecyclerView rv_point_flowing_gain_list;
    private LinearLayout ll_point_flowing_gain_no_data_tip;

    private PointGainLogAdapter pointGainLogAdapter;
    /**
     * Used only to work out the last day of the month being shown.
     */
    private Calendar lookCal;
    /**
     * Start and end of the range sent with every request. They are read when each request is
     * built, so a change takes effect from the next request.
     */
    private String look_startTime;
    private String look_endTime;

    /**
     * Formats to year and month only; the day part is appended by hand.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    public PointFlowingGainFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is held for the fragment's whole lifetime and is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_point_flowing_gain, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        lookCal = Calendar.getInstance();
        // The current month's string plus "-01". The end uses getActualMaximum, so a 30-day month
        // ends with "-30" and a 31-day month with "-31".
        look_startTime = sdf.format(new Date(lookCal.getTimeInMillis()))+"-01";
        look_endTime = sdf.format(new Date(lookCal.getTimeInMillis()))+"-"+lookCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        logList = new ArrayList<>();
        pointGainLogAdapter = new PointGainLogAdapter(getActivity(), logList);
        rv_point_flowing_gain_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_point_flowing_gain_list.setAdapter(pointGainLogAdapter);
        rv_point_flowing_gain_list.addItemDecoration(new CommonDivider(getActivity(), 6));
        // Ends with autoRefresh, which loads the first page for the current month.
        initOverallRefresh();
        setListeners();
    }

    private void setListeners() {
        btn_point_flowing_gain_period.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SelectTimeActivity.class);
                // No result is read back here; the range changes only when a SelectTimeFinishEvent
                // is received.
                startActivity(intent);
            }
        });
    }

    private void initOverallRefresh() {
        //设置刷新头
        srl_point_flowing_gain_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_point_flowing_gain_overall_refresh.setHeaderHeight(60);
        //设置脚
        srl_point_flowing_gain_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        srl_point_flowing_gain_overall_refresh.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        //刷新触发的事件
        srl_point_flowing_gain_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter","Activity===onRefresh");
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the empty tip during the reload; it shows again only if the new
                        // page 1 reply is empty.
                        ll_point_flowing_gain_no_data_tip.setVisibility(View.GONE);
                        refreshLayout.resetNoMoreData();
                        // Raised before the clear and the new request, so replies for the old
                        // range or old pages are dropped.
                        loadGeneration += 1;
                        logList.clear();
                        pointGainLogAdapter.notifyDataSetChanged();
                        page_log = 1;
                        getPointGainLogList(page_log,size_log);
                        refreshLayout.finishRefresh();
                    }
                }, 0);

            }
        });
        //加载触发的事件
        srl_point_flowing_gain_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing loaded yet: page 1 is pending or failed, and only a refresh
                        // asks for it.
                        if(logList.size() == 0){
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Same stepping as on refresh failure: a failed newest page is lowered
                        // back, so this retries it.
                        page_log += 1;
                        getPointGainLogList(page_log,size_log);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);

            }
        });
        srl_point_flowing_gain_overall_refresh.autoRefresh();
    }

    /**
     * Builds a request from paging metadata plus the current look_startTime and look_endTime, then
     * appends successful rows to logList. Replies are compared with the loadGeneration captured at
     * send time, and those from before the latest clear are dropped. On failure or a non-1 status,
     * page_log steps back only when page is above 1 and is still the newest page.
     */
    private void getPointGainLogList(final int page,int size){
        BaseDataReqDto<IntegralGainFlowReqData> baseDataReqDto = new BaseDataReqDto<>();
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseDataReqDto.setMetaData(reqMetaData);
        IntegralGainFlowReqData integralGainFlowReqData = new IntegralGainFlowReqData();
        integralGainFlowReqData.setStartTime(look_startTime);
        integralGainFlowReqData.setEndTime(look_endTime);
        baseDataReqDto.setData(integralGainFlowReqData);
        final int generation = loadGeneration;
        CapitalSubscribe.getPointGainLogListForBody(baseDataReqDto,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getPointGainLogList",result);
                if(generation != loadGeneration){
                    return;
                }
                IntegralFlowResDto integralFlowResDto = GsonUtils.fromJson(result,IntegralFlowResDto.class);
                if(integralFlowResDto.getStatus().getValue()==1){
                    logList.addAll(integralFlowResDto.getData());
                    pointGainLogAdapter.notifyDataSetChanged();
                    if(logList.size() == 0){
                        ll_point_flowing_gain_no_data_tip.setVisibility(View.VISIBLE);
                    }else{
                        ll_point_flowing_gain_no_data_tip.setVisibility(View.GONE);
                    }
                    // A short page, such as 4 rows against size_log 10, marks the end of data and
                    // turns off further load-more until the next refresh.
                    if(integralFlowResDto.getData().size() < size_log){
                        srl_point_flowing_gain_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                }else if(page > 1 && page == page_log){
                    page_log--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // The error is logged before the generation check, so failures of dropped requests
                // are logged too.
                Log.i(tag+"==getPointGainLogList", "网络错误："+errorMsg);
                if(generation != loadGeneration){
                    return;
                }
                if(page > 1 && page == page_log){
                    page_log--;
                }
            }
        }));
    }

    /**
     * Acts only when getWhat is "selectTimeFinish", and shows the chosen time text on the period
     * button. For a month, the text is read as a year in characters 0–3 and a month in 5–6, and
     * the calendar is moved there to find the last day. Otherwise the same text is used as both
     * start and end. In both cases autoRefresh reloads from page 1.
     */
    @Subscribe
    public void onEventMainThread(SelectTimeFinishEvent selectTimeFinishEvent) {
        String event = selectTimeFinishEvent.getWhat();
        if (event.equals("selectTimeFinish")) {
            btn_point_flowing_gain_period.setText(selectTimeFinishEvent.getTime());
            if(selectTimeFinishEvent.isMonth()){
                int thisYear = Integer.parseInt(selectTimeFinishEvent.getTime().substring(0,4));
                int thisMonth = Integer.parseInt(selectTimeFinishEvent.getTime().substring(5,7));
                // Reset the day so a day past the selected month's end doesn't roll into the next month
                lookCal.set(Calendar.DAY_OF_MONTH, 1);
                lookCal.set(Calendar.YEAR, thisYear);
                // Calendar months count from 0, so the parsed month is lowered by one.
                lookCal.set(Calendar.MONTH, thisMonth-1);
                look_startTime = selectTimeFinishEvent.getTime()+"-01";
                // A selected 28-day month gives the selected text plus "-01" as start and plus
                // "-28" as end.
                look_endTime = selectTimeFinishEvent.getTime()+"-"+lookCal.getActualMaximum(Calendar.DAY_OF_MONTH);
            }else{
                look_startTime = selectTimeFinishEvent.getTime();
                look_endTime = selectTimeFinishEvent.getTime();
            }

            // Triggers onRefresh, which clears the list, raises loadGeneration and requests page 1
            // with the new range.
            srl_point_flowing_gain_overall_refresh.autoRefresh();
        }
    }

    private void setViews(View view) {
        btn_point_flowing_gain_period = (Button)view. findViewById(R.id.btn_point_flowing_gain_period);
        srl_point_flowing_gain_overall_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_point_flowing_gain_overall_refresh);
        rv_point_flowing_gain_list = (RecyclerView) view.findViewById(R.id.rv_point_flowing_gain_list);
        ll_point_flowing_gain_no_data_tip = (LinearLayout)view. findViewById(R.id.ll_point_flowing_gain_no_data_tip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
