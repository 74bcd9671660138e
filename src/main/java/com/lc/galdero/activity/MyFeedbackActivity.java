/*
 * Shows feedback entries as a paged list with pull-to-refresh and load-more. onCreate loads page 1
 * with a progress dialog. A refresh resets page to 1, raises request, clears the list and reloads
 * silently, while load-more raises page and loads with the dialog shown. The callbacks in
 * getMyFeedBackList append results, roll back a failed page, switch between the list and the empty
 * view, and close the dialog and both refresh indicators.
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
import com.lc.galdero.adapter.MyFeedBackAdapter;
import com.lc.galdero.base.OnOneClickListener;
import com.lc.galdero.bean.MyFeedBackBean;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter2;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader2;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的反馈界面
 */
public class MyFeedbackActivity extends BaseActivity {

    private String tag = MyFeedbackActivity.this.getClass().getSimpleName();
    private ImageButton ibBack;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyFeedBackAdapter myFeedBackAdapter;
    private LinearLayout llNoData;
    /**
     * Created at declaration so setViews can hand it to the adapter; afterwards it is only cleared
     * or appended to, with notifyDataSetChanged after each change.
     */
    private List<MyFeedBackBean> list=new ArrayList<>();
    /**
     * Page last requested; the callbacks lower it when a later page fails.
     */
    private int page = 1;
    private int page_size = 10;
    private int request = 0; // raised on every refresh; older replies are ignored

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        // 点击监听
        setListeners();
        // The first page is loaded with the progress dialog shown, since no pull indicator is
        // active at start.
        getMyFeedBackList(page, page_size,false);
    }

    private void setListeners() {
        // 回退按鈕
        ibBack.setOnClickListener(new OnOneClickListener() {
            @Override
            protected void onOneClickListener(View v) {
                MyFeedbackActivity.this.finish();
            }
        });

    }

    /**
     * Besides binding views, this attaches the header, footer, adapter and both refresh listeners,
     * so it must run before the first load.
     */
    private void setViews() {
        //回退
        ibBack = (ImageButton) findViewById(R.id.ib_opinion_my_feedback_back);
        //刷新控件
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_my_feed_back);
        refreshLayout.setRefreshHeader(new CustomHeader2(this));
        refreshLayout.setHeaderHeight(60);
        refreshLayout.setRefreshFooter(new CustomFooter2(this));
        refreshLayout.setFooterHeight(80);
        //列表
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_feed_back);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myFeedBackAdapter = new MyFeedBackAdapter(this, list);
        recyclerView.setAdapter(myFeedBackAdapter);
        //空布局
        llNoData= (LinearLayout) findViewById(R.id.ll_my_feed_back_no_data_tip);
        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The pull header already shows progress, so this load passes silent=true. Raising
                // request first makes replies to earlier loads be ignored.
                page = 1;
                request++;
                list.clear();
                myFeedBackAdapter.notifyDataSetChanged();
                //刷新
                getMyFeedBackList(page,page_size,true);
            }
        });
        //加载监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载
                page = page + 1;
                // Load-more is not silent, so the progress dialog shows as well; the callback
                // rolls back the page raised above if the request fails.
                getMyFeedBackList(page,page_size,false);
            }
        });
    }

    //silent 为 true 时不显示加载框
    private void getMyFeedBackList(int pageIn, int pageSize,boolean silent) {
        if (!silent){
            showProgress("加载中...");
        }
        BaseInputDto<String> baseInputDto = new BaseInputDto<>();
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(pageIn);
        metaData.setSize(pageSize);
        // The request body carries an empty string as data; only the page metadata varies.
        baseInputDto.setData("");
        baseInputDto.setMetaData(metaData);
        final int generation = request;
        CommunitySubscribe.getMyFeedBackList(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {

            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCaseList", result);
                // A stale reply returns before touching the list, the empty view or any progress
                // indicator.
                if (generation != request) {
                    return;
                }
                Type type = new TypeToken<BaseOutPutDto<List<MyFeedBackBean>>>() {
                }.getType();
                BaseOutPutDto<List<MyFeedBackBean>> output = new Gson().fromJson(result, type);
                if (output.getStatus().getValue() == 1) {
                    list.addAll(output.getData());
                } else if (page == pageIn && pageIn > 1) {
                    page = pageIn - 1;
                }
                // This runs for any status, so the empty view also appears when a failing first
                // page leaves the list empty.
                myFeedBackAdapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
                hideProgress();
                // Both indicators are closed because this callback does not know whether a refresh
                // or a load-more started it.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCaseList", "网络错误：" + errorMsg);
                // Unlike onSuccess, a stale fault still closes the dialog and indicators; only the
                // page rollback is skipped for it.
                if (generation == request && page == pageIn && pageIn > 1) {
                    page = pageIn - 1;
                }
                hideProgress();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }));
    }

}
