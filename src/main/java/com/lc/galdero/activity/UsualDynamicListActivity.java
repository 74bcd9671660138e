/*
 * Shows a paged, pull-to-refresh list of posts for one topic, whose name arrives in the labelName
 * extra and also becomes the title. initOverallRefresh wires the refresh layout: a pull resets the
 * paging state, and reaching the end asks for the next page. Both go through usualDynamicList,
 * which sends the topic, page number and last loaded post's publish time, then appends the reply
 * to the list the adapter holds. The page auto-refreshes once at start. Follow, collect, praise,
 * delete, nickname and avatar events from the default EventBus are applied to loaded items in
 * place, then the adapter is notified.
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

//常规动态列表页面
public class UsualDynamicListActivity extends BaseActivity {
    private String tag = "UsualDynamicListActivity";
    private ImageButton ib_usual_dynamic_list_back;//返回按钮
    private TextView tv_usual_dynamic_list_title;//标题

    /**
     * Stays empty when the extra is absent; requests then send an empty topic name and the title
     * keeps its layout text.
     */
    private String labelName = "";

    private SmartRefreshLayout srl_usual_dynamic_list_overall_refresh;
    private LinearLayout ll_usual_dynamic_list_no_data_tip;
    private RecyclerView rv_usual_dynamic_list_date;//动态列表

    /**
     * Screen width minus 24dp, handed to the adapter as the width for each item.
     */
    int dynamicViewW;
    private List<ComRecsOutputDto> dynList;//动态列表（用于列表适配器）
    private RecomDynamicAdapter recommendDynamicAdapter;//动态列表适配器
    int screenW;
    /**
     * Raised before each load-more request and lowered again when a request fails or returns a
     * status other than 1, so afterwards it names the last page that loaded.
     */
    private int page_dyn = 1;//动态列表page
    private int size_dyn = 10;//动态列表size
    /**
     * Sent as publishTime with every request: 0 on a fresh load, then the publish time of the last
     * post in the latest non-empty reply.
     */
    private long dynTime = 0L;//动态列表的最后一个动态的发布时间


    @Override
    protected int getLayoutId() {
        return R.layout.activity_usual_dynamic_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the three event handlers act only while
        // this page exists.
        EventBus.getDefault().register(this);

        setViews();
        Intent intent = this.getIntent();
        // The first getStringExtra call only guards against a missing extra; the second supplies
        // the value.
        if(intent.getStringExtra("labelName") != null){
            labelName = intent.getStringExtra("labelName");
            tv_usual_dynamic_list_title.setText(labelName);
        }

        screenW = ScreenUtil.getScreenWidth(this);
        dynamicViewW = screenW-DensityUtils.dp2px(this, 24.0F);
        dynList = new ArrayList<>();
        recommendDynamicAdapter =new RecomDynamicAdapter(this,dynList,dynamicViewW);
        rv_usual_dynamic_list_date.setLayoutManager(new LinearLayoutManager(this));
        rv_usual_dynamic_list_date.setAdapter(recommendDynamicAdapter);
        rv_usual_dynamic_list_date.addItemDecoration(new  CommonDivider(UsualDynamicListActivity.this,6));

        // Must come after the adapter is set, because it ends with autoRefresh, and that starts
        // the first request that fills dynList.
        initOverallRefresh();//整体刷新控件初始化

        setListeners();
    }

    private void setListeners() {
        //返回按钮
        ib_usual_dynamic_list_back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //（动态列表）整体刷新控件初始化
    private void initOverallRefresh(){
        srl_usual_dynamic_list_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_usual_dynamic_list_overall_refresh.setHeaderHeight(60.0F);
        srl_usual_dynamic_list_overall_refresh.setRefreshFooter(new CustomFooter(this));
        //自动加载更多
        srl_usual_dynamic_list_overall_refresh.setEnableAutoLoadMore(true);

        //下拉刷新时调用这里
        srl_usual_dynamic_list_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero-delay post puts the reset on the layout's message queue, so it runs after
                // this callback returns rather than inside it.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Every reset happens before the request. dynTime 0 and page 1 start again
                        // from the newest posts. resetNoMoreData reopens loading after an earlier
                        // end of list. Clearing dynList keeps the reply from being appended after
                        // stale items.
                        dynTime = 0L;
                        ll_usual_dynamic_list_no_data_tip.setVisibility(View.GONE);
                        refreshLayout.resetNoMoreData();
                        dynList.clear();
                        recommendDynamicAdapter.notifyDataSetChanged();
                        page_dyn = 1;//重置page为1
                        usualDynamicList(page_dyn, size_dyn, true);
                    }
                }, 0L);
            }
        });

        //上拉加载更多时调用这里
        srl_usual_dynamic_list_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: page_dyn 2 becomes 3 here; if the request fails or gets a
                        // status other than 1, the callback sets it back to 2, so the next scroll
                        // asks for page 3 again.
                        page_dyn = page_dyn+1;
                        usualDynamicList(page_dyn, size_dyn,false);
                    }
                }, 0L);
            }
        });

        // Fires the refresh listener above, which loads page 1; this is the page's only initial
        // load.
        srl_usual_dynamic_list_overall_refresh.autoRefresh();
    }

    //按话题获取动态列表
    private void usualDynamicList(final int page, final int size, final boolean showRefresh) {
        // Load-more stays off while a request is out, so a second page cannot be requested at the
        // same time; both callbacks switch it back on.
        srl_usual_dynamic_list_overall_refresh.setEnableLoadMore(false);
        int var_page = page;
        // A page below 1 is raised to 1 in both the request and page_dyn; for example, page 0 is
        // sent as 1.
        if(var_page<1){
            page_dyn=1;
            var_page=1;
        }

        BaseInputDto<ComRecsInputDto> input = new BaseInputDto<>();//构造请求Dto类
        ComRecsInputDto reqData = new ComRecsInputDto();
        reqData.setActName(labelName);
        reqData.setPublishTime(dynTime);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(var_page);
        reqMetaData.setSize(size);
        input.setData(reqData);
        input.setMetaData(reqMetaData);

        CommunitySubscribe.findDynamicListByTopicForBody(input, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==usualDynamicList",result);
                Type type=new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>(){}.getType();
                BaseOutPutDto<List<ComRecsOutputDto>> baseOutPutDto = new Gson().fromJson(result,type);
                // A status other than 1 keeps the list and dynTime unchanged and undoes the page
                // step taken for this request.
                if(baseOutPutDto.getStatus().getValue() == 1){
                    if(baseOutPutDto.getData()!=null && baseOutPutDto.getData().size()!=0){
                        // Only a non-empty reply moves dynTime forward; an empty one leaves it at
                        // the last post already loaded.
                        dynTime = baseOutPutDto.getData().get(baseOutPutDto.getData().size()-1).getMsg().getPublishTime();
                    }

                    dynList.addAll(baseOutPutDto.getData());
                    // The adapter set in onCreate is kept and notified, so the list keeps its
                    // scroll position and the event handlers below notify the adapter it shows.
                    recommendDynamicAdapter.notifyDataSetChanged();
                    // The empty-state hint depends on the whole list, not on this reply, so an
                    // empty later page keeps the loaded posts visible.
                    if(dynList.size()==0){
                        ll_usual_dynamic_list_no_data_tip.setVisibility(View.VISIBLE);
                    }else {
                        ll_usual_dynamic_list_no_data_tip.setVisibility(View.GONE);
                    }
                    // An empty reply marks the end of the list and stops further load-more until a
                    // refresh calls resetNoMoreData.
                    if(baseOutPutDto.getData().size()==0){
                        srl_usual_dynamic_list_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                }else {
                    page_dyn = page_dyn-1;
                }
                // Both finishLoadMore and finishRefresh are called whichever gesture started the
                // request, so the indicator that is showing always ends.
                srl_usual_dynamic_list_overall_refresh.setEnableLoadMore(true);
                srl_usual_dynamic_list_overall_refresh.finishLoadMore();
                srl_usual_dynamic_list_overall_refresh.finishRefresh();
            }

            @Override
            public void onFault(String errorMsg) {
                // A network fault undoes the page step, as a failed status does, and leaves
                // dynList and dynTime as they were.
                page_dyn = page_dyn-1;
                srl_usual_dynamic_list_overall_refresh.setEnableLoadMore(true);
                Log.i(tag+"==usualDynamicList","网络错误："+errorMsg);
                srl_usual_dynamic_list_overall_refresh.finishLoadMore();
                srl_usual_dynamic_list_overall_refresh.finishRefresh();
            }
        }));
    }

    //EventBus接收动态或用户的操作，如关注某用户，取消关注某用户，点赞某动态，取消点赞某动态等
    @Subscribe
    public void onEventMainThread(DynamicOrUserOperateEvent event) {
        String what = event.getWhat();
        if (what.equals("concernUser")) {
            for(int i=0;i<dynList.size();i++){
                if (event.getUserId().equals(dynList.get(i).getUser().getUserId())) {
                    dynList.get(i).getUser().setFollow(true);
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        } else if (what.equals("concernUserCancel")) {
            for(int i=0;i<dynList.size();i++){
                if (event.getUserId().equals(dynList.get(i).getUser().getUserId())) {
                    dynList.get(i).getUser().setFollow(false);
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        } else if (what.equals("collectDynamic")) {
            for(int i=0;i<dynList.size();i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    dynList.get(i).getMsg().setCollect(true);
                    dynList.get(i).getMsg().setCollect_count(dynList.get(i).getMsg().getCollect_count()+1);
                    recommendDynamicAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (what.equals("collectDynamicCancel")) {
            for(int i=0;i<dynList.size();i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    dynList.get(i).getMsg().setCollect(false);
                    dynList.get(i).getMsg().setCollect_count(dynList.get(i).getMsg().getCollect_count()-1);
                    recommendDynamicAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (what.equals("praiseDynamic")) {
            for(int i=0;i<dynList.size();i++){
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    dynList.get(i).getMsg().setPraise(true);
                    dynList.get(i).getMsg().setPraise_count(dynList.get(i).getMsg().getPraise_count()+1);
                    recommendDynamicAdapter.notifyDataSetChanged();
                    return;
                }
            }
        } else if (what.equals("praiseDynamicCancel")) {
            for(int i=0;i<dynList.size();i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    dynList.get(i).getMsg().setPraise(false);
                    dynList.get(i).getMsg().setPraise_count(dynList.get(i).getMsg().getPraise_count()-1);
                    recommendDynamicAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }else if (what.equals("deleteDynamic")) {
            for(int i=0;i<dynList.size();i++) {
                if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                    // A deleted post still in the list is not removed locally; autoRefresh goes
                    // through the refresh listener, which resets paging and reloads from page 1.
                    srl_usual_dynamic_list_overall_refresh.autoRefresh();
                    return;
                }
            }
        }
    }
    //EventBus接收用户修改昵称事件
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        if(event.getWhat().equals("nickname")){
            for(int i=0;i<dynList.size();i++){
                if(dynList.get(i).getMsg().getOfSelf()){
                    dynList.get(i).getUser().setNickName(event.getMessage());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }


    //EventBus接收用户头像更新成功事件
    @Subscribe
    public void onEventMainThread(UpdateUserHeaderEvent event) {
        // As with nicknames, only posts flagged by getOfSelf take the new avatar URL.
        if (event.getWhat().equals("updateUserHeaderSuccess")) {
            for(int i=0;i<dynList.size();i++){
                if(dynList.get(i).getMsg().getOfSelf()){
                    dynList.get(i).getUser().setHeadUrl(event.getUrl());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }

    private void setViews() {
        ib_usual_dynamic_list_back = (ImageButton) this.findViewById(R.id.ib_usual_dynamic_list_back);
        tv_usual_dynamic_list_title = (TextView) this.findViewById(R.id.tv_usual_dynamic_list_title);
        srl_usual_dynamic_list_overall_refresh = (SmartRefreshLayout) this.findViewById(R.id.srl_usual_dynamic_list_overall_refresh);
        rv_usual_dynamic_list_date = (RecyclerView) this.findViewById(R.id.rv_usual_dynamic_list_date);
        ll_usual_dynamic_list_no_data_tip = (LinearLayout) this.findViewById(R.id.ll_usual_dynamic_list_no_data_tip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
