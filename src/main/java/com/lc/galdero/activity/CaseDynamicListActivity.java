/*
 * Shows a paged, pull-to-refresh list of case-library posts and keeps the rows in step with events
 * posted on the default EventBus. onCreate registers with EventBus, binds the views and builds the
 * adapter over the shared dynList. initOverallRefresh then installs the refresh and load-more
 * handlers and calls autoRefresh, which starts the first fetch. Both handlers go through
 * getCaseDynamicList, which sends page_dyn plus the cursor dynTime, appends the result to dynList
 * and re-attaches an adapter. The @Subscribe handlers edit entries of dynList in place and notify
 * the adapter, and onDestroy unregisters from EventBus.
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
import com.lc.galdero.adapter.RecomDynamicAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.eventbus.UpdateUserHeaderEvent;
import com.lc.galdero.eventbus.UpdateUserInfoEvent;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.community.ComRecsInputDto;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CaseDynamicListActivity extends BaseActivity {

    private String tag = "CaseDynamicListActivity";

    private ImageButton ib_case_dynamic_list_back;
    private SmartRefreshLayout srl_case_dynamic_list_overall_refresh;
    private RecyclerView rv_case_dynamic_list_date;
    private LinearLayout ll_case_dynamic_list_no_data_tip;

    private RecomDynamicAdapter recommendDynamicAdapter;
    /**
     * Backing list handed to every adapter instance: cleared on refresh, appended after each
     * successful page, and edited in place by the event handlers.
     */
    private List<ComRecsOutputDto> dynList;
    /**
     * Current page number: reset to 1 on refresh, incremented before a load-more, and decremented
     * again when the request fails or returns a status other than 1.
     */
    private int page_dyn = 1;
    private int size_dyn = 10;
    /**
     * Cursor sent as publishTime with every request: 0 after a refresh, then the publish time of
     * the last post received.
     */
    private long dynTime = 0;
    int screenW;
    /**
     * Row width handed to the adapter: the screen width minus 24dp, so a 1080-pixel screen on
     * which 24dp is 72 pixels gives 1008.
     */
    int dynamicViewW;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_case_dynamic_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must be paired with the unregister call in onDestroy, or EventBus keeps a
        // reference to this finished activity.
        EventBus.getDefault().register(this);

        setViews();
        screenW = ScreenUtil.getScreenWidth(CaseDynamicListActivity.this);
        dynamicViewW = screenW - DensityUtils.dp2px(CaseDynamicListActivity.this, 24);
        dynList = new ArrayList<>();
        // The adapter gets the dynList reference itself, so appending to the list and notifying is
        // enough for it to see new rows.
        recommendDynamicAdapter = new RecomDynamicAdapter(CaseDynamicListActivity.this, dynList, dynamicViewW);
        rv_case_dynamic_list_date.setLayoutManager(new LinearLayoutManager(CaseDynamicListActivity.this));
        rv_case_dynamic_list_date.setAdapter(recommendDynamicAdapter);

        rv_case_dynamic_list_date.addItemDecoration(new CommonDivider(CaseDynamicListActivity.this, 6));

        // Runs after dynList and the adapter exist because its closing autoRefresh starts the
        // first load, which uses both.
        initOverallRefresh();
        setListeners();
    }

    private void setListeners() {
        // 返回按钮
        ib_case_dynamic_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 病例库动态刷新/加载
     */
    private void initOverallRefresh() {

        srl_case_dynamic_list_overall_refresh.setRefreshHeader(new CustomHeader(CaseDynamicListActivity.this));
        srl_case_dynamic_list_overall_refresh.setHeaderHeight(60);
        srl_case_dynamic_list_overall_refresh.setRefreshFooter(new CustomFooter(CaseDynamicListActivity.this));
        srl_case_dynamic_list_overall_refresh.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        srl_case_dynamic_list_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {

                Log.i("CustomFooter", "Activity===onRefresh");
                // Posting with a delay of 0 queues the reset and the request as a later message on
                // the layout's handler, so they run after this callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resets everything for page 1: the cursor goes back to 0, the
                        // no-more-data state is cleared, and the list is emptied and notified
                        // before the request starts.
                        dynTime = 0;
                        ll_case_dynamic_list_no_data_tip.setVisibility(View.GONE);
                        refreshLayout.resetNoMoreData();//恢复上拉状态
                        dynList.clear();
                        recommendDynamicAdapter.notifyDataSetChanged();
                        page_dyn = 1;
                        getCaseDynamicList(page_dyn, size_dyn, true);
                    }
                }, 0);
            }
        });
        srl_case_dynamic_list_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; onFault or a non-1 status steps
                        // it back, so the next load-more asks for the same page again.
                        page_dyn += 1;
                        getCaseDynamicList(page_dyn, size_dyn, false);
                    }
                }, 0);
            }
        });

        //触发自动刷新
        srl_case_dynamic_list_overall_refresh.autoRefresh();
    }

    /**
     * 获取动态列表信息
     *
     * @param page
     * @param size
     */
    private void getCaseDynamicList(int page, int size, final boolean isRefresh) {

        // Load-more stays off while a request is in flight so a second page cannot be requested at
        // the same time; both callbacks turn it back on.
        srl_case_dynamic_list_overall_refresh.setEnableLoadMore(false);
        // Any page below 1 is coerced to 1, and page_dyn is realigned so later increments start
        // from there.
        if (page < 1) {
            page_dyn = 1;
            page = page_dyn;
        }

        BaseInputDto baseInputDto = new BaseInputDto();
        ComRecsInputDto inputDto = new ComRecsInputDto();
        inputDto.setActName("");
        inputDto.setPublishTime(dynTime);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setData(inputDto);
        baseInputDto.setMetaData(reqMetaData);

        CommunitySubscribe.caseListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCaseList", result);

                Type type = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComRecsOutputDto>> baseOutPutDto = new Gson().fromJson(result, type);
                // A status value of 1 is treated as success; any other value only rolls back
                // page_dyn.
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    if (baseOutPutDto.getData() != null && baseOutPutDto.getData().size() != 0) {
                        // Advances the cursor to the last item of this page: if the last of ten
                        // posts has publish time T, the next load-more sends T.
                        dynTime = baseOutPutDto.getData().get(baseOutPutDto.getData().size() - 1).getMsg().getPublishTime();
                    }

                    if (baseOutPutDto.getData() != null) {
                        dynList.addAll(baseOutPutDto.getData());
                    }
                    // A new adapter over the same dynList is set after each success, so the
                    // RecyclerView rebinds every row; the event handlers notify whichever adapter
                    // was assigned last.
                    recommendDynamicAdapter = new RecomDynamicAdapter(CaseDynamicListActivity.this, dynList, dynamicViewW);
                    rv_case_dynamic_list_date.setAdapter(recommendDynamicAdapter);


                    // The tip depends on the whole accumulated list, so an empty later page keeps
                    // the rows already shown.
                    if (dynList.size() == 0) {
                        ll_case_dynamic_list_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_case_dynamic_list_no_data_tip.setVisibility(View.GONE);
                    }

                    // An empty or null page marks the footer as having no more data, which stops
                    // load-more until a refresh calls resetNoMoreData.
                    if (baseOutPutDto.getData() == null || baseOutPutDto.getData().size() == 0) {
                        srl_case_dynamic_list_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    page_dyn--;
                }
                // 设置总体刷新完成（头和加载更多） 开启加载更多
                srl_case_dynamic_list_overall_refresh.setEnableLoadMore(true);
                // Both finish calls are made whichever gesture started the request, so one
                // callback closes either the header or the footer animation.
                srl_case_dynamic_list_overall_refresh.finishRefresh();
                srl_case_dynamic_list_overall_refresh.finishLoadMore();

            }

            @Override
            public void onFault(String errorMsg) {
                // Rolls back the page advanced by load-more; a failed refresh leaves page_dyn at
                // 0, and the next load-more then asks for page 1. dynTime is left as it was.
                page_dyn--;

                srl_case_dynamic_list_overall_refresh.setEnableLoadMore(true);
                Log.i(tag + "==getCaseList", "网络错误：" + errorMsg);

                // 设置总体刷新完成（头和加载更多）
                srl_case_dynamic_list_overall_refresh.finishRefresh();
                srl_case_dynamic_list_overall_refresh.finishLoadMore();
            }
        }));
    }

    /**
     * 与动态或用户操作有关的事件处理
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(DynamicOrUserOperateEvent event) {
        // The event's what string picks the action; an unmatched value changes no row but still
        // reaches the notify at the end.
        String what = event.getWhat();
        if (what.equals("concernUser")) {//关注用户成功
            // The follow loops do not break, because one user can author several posts and every
            // matching row must show the new follow state.
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getUserId().equals(dynList.get(i).getUser().getUserId())) {
                    dynList.get(i).getUser().setFollow(true);
                }
            }
        } else if (what.equals("concernUserCancel")) {//取消关注用户成功
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getUserId().equals(dynList.get(i).getUser().getUserId())) {
                    dynList.get(i).getUser().setFollow(false);
                }
            }
        } else if (what.equals("collectDynamic")) {//收藏动态成功
            // The collect and praise branches stop at the first post whose id matches and move its
            // count by one, for example 5 becomes 6 on collect and 4 on cancel.
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    dynList.get(i).getMsg().setCollect(true);
                    dynList.get(i).getMsg().setCollect_count(dynList.get(i).getMsg().getCollect_count() + 1);
                    break;
                }
            }
        } else if (what.equals("collectDynamicCancel")) {//取消收藏动态成功
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    dynList.get(i).getMsg().setCollect(false);
                    dynList.get(i).getMsg().setCollect_count(dynList.get(i).getMsg().getCollect_count() - 1);
                    break;
                }
            }
        } else if (what.equals("praiseDynamic")) {//点赞动态成功
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    dynList.get(i).getMsg().setPraise(true);
                    dynList.get(i).getMsg().setPraise_count(dynList.get(i).getMsg().getPraise_count() + 1);
                    break;
                }
            }
        } else if (what.equals("praiseDynamicCancel")) {//取消点赞动态成功
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    dynList.get(i).getMsg().setPraise(false);
                    dynList.get(i).getMsg().setPraise_count(dynList.get(i).getMsg().getPraise_count() - 1);
                    break;
                }
            }
        } else if (what.equals("deleteDynamic")) {//删除动态成功
            // A deleted post is not removed locally; if it appears in this list, autoRefresh
            // reloads everything from page 1.
            for (int i = 0; i < dynList.size(); i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    //刷新动态列表信息
                    srl_case_dynamic_list_overall_refresh.autoRefresh();
                    break;
                }
            }
        }
        // One notify covers every branch, including the ones where nothing matched.
        recommendDynamicAdapter.notifyDataSetChanged();
    }

    /**
     * 与用户信息更新有关的事件处理
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        if (event.getWhat().equals("nickname")) {
            for (int i = 0; i < dynList.size(); i++) {
                // Only posts flagged getOfSelf get the new nickname; every such row is updated.
                if (dynList.get(i).getMsg().getOfSelf()) {
                    dynList.get(i).getUser().setNickName(event.getMessage());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 与用户头像更新有关的事件处理
     *
     * @param event
     */
    @Subscribe
    public void onEventMainThread(UpdateUserHeaderEvent event) {
        if (event.getWhat().equals("updateUserHeaderSuccess")) {
            for (int i = 0; i < dynList.size(); i++) {
                // Same rule as the nickname handler: each own post gets the new avatar URL from
                // the event.
                if (dynList.get(i).getMsg().getOfSelf()) {
                    dynList.get(i).getUser().setHeadUrl(event.getUrl());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 找到控件id
     */
    private void setViews() {
        ib_case_dynamic_list_back = (ImageButton) findViewById(R.id.ib_case_dynamic_list_back);
        srl_case_dynamic_list_overall_refresh = (SmartRefreshLayout) findViewById(R.id.srl_case_dynamic_list_overall_refresh);
        rv_case_dynamic_list_date = (RecyclerView) findViewById(R.id.rv_case_dynamic_list_date);
        ll_case_dynamic_list_no_data_tip = (LinearLayout) findViewById(R.id.ll_case_dynamic_list_no_data_tip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
