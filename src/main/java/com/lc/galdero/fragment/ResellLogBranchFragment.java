/*
 * Shows paged commission records for one level and one month in a pull-to-refresh list. The level
 * comes from the arguments and the month from look_time, and both go into every request with the
 * page number and page size. A refresh empties the list, sets page_log back to 1 and bumps
 * requestGeneration so replies to older requests are dropped; load-more advances page_log and
 * appends. A ResellLogTimeSelectedEvent replaces look_time and starts a refresh, which works only
 * while the fragment is registered between onCreate and onDestroy.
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

import com.lc.galdero.R;
import com.lc.galdero.adapter.CommisGainDetailsAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.ResellLogTimeSelectedEvent;
import com.lc.galdero.net.netbean.distribution.DistributionLogListReqData;
import com.lc.galdero.net.netbean.distribution.DistributionLogListReqDto;
import com.lc.galdero.net.netbean.distribution.DistributionLogListResData;
import com.lc.galdero.net.netbean.distribution.DistributionLogListResDto;
import com.lc.galdero.net.netsubscribe.DistributionSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分销记录：一个代理层级的分佣记录，按年月查看。层级从fragment参数读取，年月由ResellLogActivity通过事件传来。
 */
public class ResellLogBranchFragment extends Fragment {

    private String tag = "ResellLogBranchFragment";

    private SmartRefreshLayout srl_resell_log_branch_overall_refresh;
    private RecyclerView rv_resell_log_branch_list;
    private LinearLayout ll_resell_log_branch_no_data_tip;

    private List<DistributionLogListResData> logList;
    private CommisGainDetailsAdapter commisGainDetailsAdapter;
    /**
     * Last page asked for, starting at 1; a failed later page moves it back by one so the next
     * load-more asks for that page again.
     */
    private int page_log = 1;
    /**
     * Page size; a reply with fewer rows than this ends paging.
     */
    private int size_log = 10;
    private int requestGeneration = 0; // 刷新时递增，旧请求的返回被忽略

    /**
     * 查看的年月，"yyyy-MM"，开始为当前月
     */
    private String look_time = new SimpleDateFormat("yyyy-MM").format(new Date());

    /**
     * newInstance构造方法、传参
     */
    public static ResellLogBranchFragment newInstance(int level) {
        ResellLogBranchFragment fragment = new ResellLogBranchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("level", level);
        fragment.setArguments(bundle);
        return fragment;
    }

    //定义方法获取参数
    public int getLevel() {
        // Precondition: built through newInstance, which stores the level sent with every request.
        return getArguments().getInt("level");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. The two calls must stay paired.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resell_log_branch, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        // This list object is cleared and refilled in place and the adapter notified, so it is
        // never swapped.
        logList = new ArrayList<>();
        commisGainDetailsAdapter = new CommisGainDetailsAdapter(getActivity(), logList);
        rv_resell_log_branch_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_resell_log_branch_list.setAdapter(commisGainDetailsAdapter);
        rv_resell_log_branch_list.addItemDecoration(new CommonDivider(getActivity(), 6));
        // Called last because autoRefresh at its end starts a load that uses the list and adapter
        // set up above.
        initOverallRefresh();
    }

    private void initOverallRefresh() {
        //设置刷新头
        srl_resell_log_branch_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_resell_log_branch_overall_refresh.setHeaderHeight(60);
        //设置脚
        srl_resell_log_branch_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        srl_resell_log_branch_overall_refresh.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        //刷新触发的事件
        srl_resell_log_branch_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // postDelayed with 0 runs the reset on a later pass of the main loop, after this
                // callback has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tip is hidden and rows cleared before the request, so rows of the
                        // old month never mix with the new ones; resetNoMoreData lets load-more
                        // run again after an earlier short page.
                        ll_resell_log_branch_no_data_tip.setVisibility(View.GONE);
                        refreshLayout.resetNoMoreData();
                        logList.clear();
                        commisGainDetailsAdapter.notifyDataSetChanged();
                        page_log = 1;
                        // Bumped before the request, so any reply still in flight for the old
                        // month or old pages is ignored in onSuccess and onFault.
                        requestGeneration++;
                        getResellLogList(page_log, size_log);
                        // Ends the spinner right away, without waiting for the reply.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        //加载触发的事件
        srl_resell_log_branch_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing loaded yet: page 1 is pending or failed, and only a refresh
                        // asks for it.
                        if (logList.size() == 0) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Advanced before the reply arrives; e.g. with 10 rows loaded it goes from
                        // 1 to 2, and a failed page 2 puts it back to 1.
                        page_log += 1;
                        getResellLogList(page_log, size_log);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // The first load goes through the refresh listener, so it follows the same reset path as a
        // pull.
        srl_resell_log_branch_overall_refresh.autoRefresh();
    }

    /**
     * 获取分佣记录：层级、年月和分页一起发送
     */
    private void getResellLogList(final int page, int size) {
        // data carries level and month, while the outer dto carries page and size.
        DistributionLogListReqDto dto = new DistributionLogListReqDto();
        DistributionLogListReqData data = new DistributionLogListReqData();
        data.setLevel(getLevel());
        data.setTime(look_time);
        dto.setData(data);
        dto.setPage(page);
        dto.setSize(size);
        // Captured now and compared in both callbacks; a refresh in between makes them differ.
        final int generation = requestGeneration;
        DistributionSubscribe.getCommisGainListForBody(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getResellLogList", result);
                if (generation != requestGeneration) {
                    return;
                }
                DistributionLogListResDto dto = GsonUtils.fromJson(result, DistributionLogListResDto.class);
                // Only status value 1 appends rows; any other value leaves the list as it was.
                if (dto.getStatus().getValue() == 1) {
                    logList.addAll(dto.getData());
                    commisGainDetailsAdapter.notifyDataSetChanged();
                    // The tip follows the whole list, not this page, so an empty page 3 after full
                    // pages 1 and 2 keeps it hidden.
                    if (logList.size() == 0) {
                        ll_resell_log_branch_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_resell_log_branch_no_data_tip.setVisibility(View.GONE);
                    }
                    // A page shorter than size_log is the last one.
                    if (dto.getData().size() < size_log) {
                        // E.g. 4 rows with a size of 10 stops load-more until the next refresh
                        // resets it.
                        srl_resell_log_branch_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_log) {
                    // Rolls back only while this is still the latest page, and never below page 1;
                    // e.g. page 3 rejected while page_log is 3 sets it to 2.
                    page_log--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getResellLogList", "网络错误：" + errorMsg);
                if (generation != requestGeneration) {
                    return;
                }
                // Same rollback as a reply with another status, so a network failure and a
                // rejected reply leave paging alike.
                if (page > 1 && page == page_log) {
                    page_log--;
                }
            }
        }));
    }

    /**
     * ResellLogActivity选择了年月：两个层级都按新的年月重新加载
     */
    @Subscribe
    public void onEventMainThread(ResellLogTimeSelectedEvent event) {
        // Events with any other what value are ignored.
        if ("resellLogTimeSelected".equals(event.getWhat())) {
            // Stored even before the view exists, so the next request of this fragment uses the
            // new month.
            look_time = event.getTime();
            // A page whose view is not created yet loads the new month when it is.
            if (srl_resell_log_branch_overall_refresh != null) {
                // Goes through onRefresh, which clears the rows, restarts at page 1 and bumps the
                // generation.
                srl_resell_log_branch_overall_refresh.autoRefresh();
            }
        }
    }

    private void setViews(View view) {
        srl_resell_log_branch_overall_refresh = view.findViewById(R.id.srl_resell_log_branch_overall_refresh);
        rv_resell_log_branch_list = view.findViewById(R.id.rv_resell_log_branch_list);
        ll_resell_log_branch_no_data_tip = view.findViewById(R.id.ll_resell_log_branch_no_data_tip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so month events stop reaching the fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
