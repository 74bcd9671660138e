/*
 * Lists distribution users of one level, either those added today or all of them, with
 * pull-to-refresh and paged load-more. The launching intent supplies "level" (default 1) and
 * "todayAdd" (default true); these fix the title and decide which of two request methods
 * getResellUserList calls. A refresh clears the shared list, resets the page to 1 and raises
 * requestGeneration. Each request captures the generation when it is sent and drops its reply if a
 * refresh has happened since then. On success a page is appended to the list shared with the
 * adapter, the empty tip is shown when nothing has loaded, and loading is marked as finished when
 * a page is shorter than size_user; a failed load-more rolls page_user back.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ResellUserAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.distribution.DistributionLogListReqData;
import com.lc.galdero.net.netbean.distribution.DistributionLogListReqDto;
import com.lc.galdero.net.netbean.distribution.DistributionUserListResData;
import com.lc.galdero.net.netbean.distribution.DistributionUserListResDto;
import com.lc.galdero.net.netsubscribe.DistributionSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 分销用户列表:
 * 按等级查看今日新增用户或全部用户
 */
public class ResellUserActivity extends BaseActivity {
    private String tag = "ResellUserActivity";

    // 页面显示
    private ImageButton ib_resell_user_back; // 返回按钮
    private TextView tv_resell_user_title; // 标题
    private SmartRefreshLayout srl_resell_user_overall_refresh; // 总刷新
    private RecyclerView rv_resell_user_list; // 用户列表
    private LinearLayout ll_resell_user_no_data_tip; // 暂无数据的提示

    private ResellUserAdapter resellUserAdapter; // 用户列表适配器

    /**
     * Last requested page, starting at 1. It is raised before each load-more and lowered again
     * when that page fails.
     */
    private int page_user = 1;
    /**
     * Page size sent with each request, and also the limit below which a page counts as the last
     * one.
     */
    private int size_user = 10;
    private int requestGeneration = 0; // raised on every refresh; older replies are ignored

    /**
     * Shared with the adapter; it is only cleared and appended in place and is never replaced.
     */
    private List<DistributionUserListResData> userList = null; // 用户列表

    private boolean todayAdd; // 是否为今日新增用户

    private int level; // 查看的用户等级

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resell_user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        Intent intent = getIntent();
        level = intent.getIntExtra("level", 1);
        todayAdd = intent.getBooleanExtra("todayAdd", true);
        if (todayAdd) {
            tv_resell_user_title.setText("今日新增");
        } else {
            tv_resell_user_title.setText("用户总数");
        }
        userList = new ArrayList<>();
        resellUserAdapter = new ResellUserAdapter(this, userList);
        rv_resell_user_list.setLayoutManager(new LinearLayoutManager(this));
        rv_resell_user_list.setAdapter(resellUserAdapter);
        rv_resell_user_list.addItemDecoration(new CommonDivider(this, 6));

        initOverallRefresh(); // 总刷新控件初始化
        setListeners();
    }

    private void setListeners() {
        ib_resell_user_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化总刷新控件
     */
    private void initOverallRefresh() {

        srl_resell_user_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_resell_user_overall_refresh.setHeaderHeight(60);
        srl_resell_user_overall_refresh.setRefreshFooter(new CustomFooter(this));
        //是否启用自动加载更多
        srl_resell_user_overall_refresh.setEnableAutoLoadMore(true);
        srl_resell_user_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // The work is posted to the layout with zero delay, so it runs on the UI thread
                // after the current callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tip is hidden and the list is emptied before the first page arrives,
                        // so old rows do not stay on screen. resetNoMoreData turns load-more back
                        // on after an earlier end of data.
                        ll_resell_user_no_data_tip.setVisibility(View.GONE);
                        refreshLayout.resetNoMoreData();
                        userList.clear();
                        resellUserAdapter.notifyDataSetChanged();
                        page_user = 1;
                        // Raised after the page reset, so replies to any earlier request,
                        // including a pending load-more, are dropped when they arrive.
                        requestGeneration++;
                        getResellUserList(page_user, size_user);
                        // Called right after sending the request, not when the reply arrives, so
                        // the header closes before the data is shown.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });

        //加载更多，根据接口数据判断是否显示没有更多数据状态
        srl_resell_user_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request, and the failure paths roll it
                        // back. Example: page_user goes from 2 to 3; if page 3 fails it returns to
                        // 2, and the next load-more asks for 3 again.
                        page_user++;
                        getResellUserList(page_user, size_user);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        // 在总刷新中自动完成刷新动作，控件完成创建后，才能执行刷新操作
        srl_resell_user_overall_refresh.autoRefresh();
    }

    // -----网络请求----

    /**
     * 根据类型获取今日新增或全部用户列表
     */
    private void getResellUserList(int page, int size) {
        // todayAdd only chooses the endpoint; both calls build the same request body.
        if (todayAdd) {
            getResellUserTodayList(page, size);
        } else {
            getResellUserAllList(page, size);
        }
    }

    /**
     * 获取所有用户列表
     *
     * @param page
     * @param size
     */
    private void getResellUserAllList(final int page, int size) {
        // The body carries the level inside data, with page and size at the top level.
        DistributionLogListReqDto dis = new DistributionLogListReqDto();
        DistributionLogListReqData disData = new DistributionLogListReqData();
        disData.setLevel(level);
        dis.setData(disData);
        dis.setPage(page);
        dis.setSize(size);
        // The generation is captured at send time and compared in both callbacks.
        final int generation = requestGeneration;
        DistributionSubscribe.getResellUserAllListForBody(dis, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getResellUserAll", result);
                // A reply from before a later refresh is dropped, so it cannot append old rows to
                // the new list.
                if (generation != requestGeneration) {
                    return;
                }
                DistributionUserListResDto disUserAll = GsonUtils.fromJson(result, DistributionUserListResDto.class);
                if (disUserAll.getStatus().getValue() == 1) { // 成功
                    userList.addAll(disUserAll.getData());
                    resellUserAdapter.notifyDataSetChanged();
                    // The tip appears only when the list is still empty after appending, which
                    // means a first page with no rows.
                    if (userList.size() == 0) {
                        ll_resell_user_no_data_tip.setVisibility(View.VISIBLE); // 显示暂无数据提示
                    }
                    // A short page means the end of the data: with size 10, a page of 4 marks no
                    // more data. A full page of 10 allows another load-more, which may return 0
                    // rows.
                    if (disUserAll.getData().size() < size_user) {
                        srl_resell_user_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_user) {
                    page_user--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getResellUserAll", "网络错误：" + errorMsg);
                if (generation != requestGeneration) {
                    return;
                }
                // A network failure follows the same rollback rule as a non-success status.
                if (page > 1 && page == page_user) {
                    page_user--;
                }
            }
        }));
    }

    /**
     * 获取今日新增用户列表
     *
     * @param page
     * @param size
     */
    private void getResellUserTodayList(final int page, int size) {
        // Same body and handling as getResellUserAllList; only the endpoint and the log tag
        // differ.
        DistributionLogListReqDto dis = new DistributionLogListReqDto();
        DistributionLogListReqData disData = new DistributionLogListReqData();
        disData.setLevel(level);
        dis.setData(disData);
        dis.setPage(page);
        dis.setSize(size);
        final int generation = requestGeneration;
        DistributionSubscribe.getResellUserTodayListForBody(dis, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getResellUserToday", result);
                // Drops replies that belong to a request sent before the latest refresh.
                if (generation != requestGeneration) {
                    return;
                }
                DistributionUserListResDto disUserToday = GsonUtils.fromJson(result, DistributionUserListResDto.class);
                if (disUserToday.getStatus().getValue() == 1) { // 成功
                    userList.addAll(disUserToday.getData());
                    resellUserAdapter.notifyDataSetChanged();
                    if (userList.size() == 0) {
                        ll_resell_user_no_data_tip.setVisibility(View.VISIBLE); // 显示暂无数据提示
                    }
                    // Applies the same short-page rule: fewer than size_user rows ends load-more.
                    if (disUserToday.getData().size() < size_user) {
                        srl_resell_user_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_user) {
                    page_user--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getResellUserToday", "网络错误：" + errorMsg);
                if (generation != requestGeneration) {
                    return;
                }
                // Rolls the failed page back only if no newer load-more has moved page_user past
                // it.
                if (page > 1 && page == page_user) {
                    page_user--;
                }
            }
        }));
    }

    /**
     * 找到资源id
     */
    private void setViews() {
        ib_resell_user_back = findViewById(R.id.ib_resell_user_back);
        tv_resell_user_title = findViewById(R.id.tv_resell_user_title);
        srl_resell_user_overall_refresh = findViewById(R.id.srl_resell_user_overall_refresh);
        rv_resell_user_list = findViewById(R.id.rv_resell_user_list);
        ll_resell_user_no_data_tip = findViewById(R.id.ll_resell_user_no_data_tip);
    }
}
