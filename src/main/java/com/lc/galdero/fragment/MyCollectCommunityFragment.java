/*
 * Shows the user's collected community posts in a paged, pull-to-refresh list and keeps that list
 * in step with events from the rest of the app. onViewCreated binds the views, builds the adapter
 * over dynList and starts an automatic refresh. Refresh and load-more both lead into
 * findMyCollectDynamicList, which appends each returned page to dynList. The listeners and the
 * network callbacks share page_dyn and requestGen, so a failed page is asked for again and
 * responses from an earlier refresh are dropped. EventBus subscribers update follow and praise
 * flags in place, set check marks for manage mode, and start batch removal of collections,
 * reloading the list after a successful removal.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.MyCollectActivity;
import com.lc.galdero.adapter.MyCollectCommunityAdapter;
import com.lc.galdero.customView.CenterDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.eventbus.MyCollectAllCheckedClickEvent;
import com.lc.galdero.eventbus.MyCollectBatchDeleteEvent;
import com.lc.galdero.eventbus.MyCollectManageStateChangeEvent;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏中的社区
 */
public class MyCollectCommunityFragment extends Fragment {

    private String tag = "MyCollectCommunityFragment";

    private SmartRefreshLayout srl_my_collect_commun_overall_refresh;
    private RecyclerView rv_my_collect_commun_list;
    private LinearLayout ll_my_collect_commun_no_data_tip;

    /**
     * Backing list shared with the adapter. Items are cleared and appended in place rather than
     * the field being reassigned, so the adapter built in onViewCreated keeps seeing the same list
     * and only needs a notify call after each change.
     */
    private List<ComRecsOutputDto> dynList;
    /**
     * The next page to request. It is reset to 1 on every refresh, incremented before each
     * load-more and stepped back when that load-more request fails.
     */
    private int page_dyn = 1;
    /**
     * Refresh generation. It goes up on every refresh, and each request captures it, so a callback
     * whose captured value differs belongs to an earlier refresh and is ignored. Example: a page-2
     * response that arrives after a pull-to-refresh sees gen 1 against requestGen 2, so it is not
     * appended to the new list.
     */
    private int requestGen = 0;
    /**
     * Page size sent with every request. A response with fewer items than this marks the last
     * page.
     */
    private int size_dyn = 10;

    private MyCollectCommunityAdapter myCollectCommunityAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the subscribers below receive events
        // from creation until destruction.
        EventBus.getDefault().register(this);
    }

    //第2步、onCreateView()
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_collect_community, container, false);
        return rootView;
    }

    //第3步、可以在此方法里面初始化布局View，以及实现相关业务处理
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because the adapter setup and initOverallRefresh below use
        // the fields set here.
        setViews(view);
        setListeners();

        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        dynList = new ArrayList<>();
        myCollectCommunityAdapter = new MyCollectCommunityAdapter(getActivity(), dynList, screenWidth);
        rv_my_collect_commun_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_my_collect_commun_list.setAdapter(myCollectCommunityAdapter);
        rv_my_collect_commun_list.addItemDecoration(new CommonDivider(getActivity(), 6));

        // Runs last because it ends with autoRefresh, which triggers the first load and needs the
        // list and adapter already in place.
        initOverallRefresh();
    }

    /******************************************************************************
     ***                                刷新事件                                    ***
     ******************************************************************************/
    /**
     * 初始化总体刷新
     */
    private void initOverallRefresh(){
        //下拉刷新
        srl_my_collect_commun_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_my_collect_commun_overall_refresh.setHeaderHeight(60f);
        //设置 Footer 多种情况刷新效果
        srl_my_collect_commun_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        // Lets the layout fire load-more on its own when the list reaches its end.
        srl_my_collect_commun_overall_refresh.setEnableAutoLoadMore(true);

        srl_my_collect_commun_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay runs the reset on a later pass of the main message loop rather than
                // inside the layout's own callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_my_collect_commun_no_data_tip.setVisibility(View.GONE);
                        // Clears any earlier finishLoadMoreWithNoMoreData, so load-more works
                        // again after the reload.
                        refreshLayout.resetNoMoreData();

                        dynList.clear();
                        myCollectCommunityAdapter.notifyDataSetChanged();
                        page_dyn = 1;
                        // Bumped before the new request, so responses still in flight for the old
                        // list are discarded.
                        requestGen++;
                        findMyCollectDynamicList(page_dyn, size_dyn);

                        // The header closes at once; the list fills in later, when the response
                        // arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });

        srl_my_collect_commun_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多事件
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing loaded yet: page 1 is pending or failed, and only a refresh
                        // asks for it.
                        if(dynList.size() == 0){
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Advanced before the request, and the callbacks step it back on failure.
                        // Example: page_dyn 2 becomes 3, page 3 fails, page_dyn returns to 2, and
                        // the next load-more asks for page 3 again.
                        page_dyn++;
                        findMyCollectDynamicList(page_dyn, size_dyn);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        //自动刷新
        srl_my_collect_commun_overall_refresh.autoRefresh();
    }

    /******************************************************************************
     ***                              查询用户收藏的动态列表                          ***
     ******************************************************************************/
    private void findMyCollectDynamicList(final int page, int size){
        // Page and size travel in the request metadata. The page parameter is final so the
        // callbacks can compare it with page_dyn.
        BaseInputDto baseInputDto = new BaseInputDto();
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setMetaData(reqMetaData);
        final int gen = requestGen;
        CommunitySubscribe.userCollectDynamicListForBody(
                baseInputDto,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag+ "==MyCollectDynamicList", result);
                        // Drops a response from a request made before the latest refresh; see
                        // requestGen.
                        if(gen != requestGen) return;
                        Type type = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>(){}.getType();
                        BaseOutPutDto<List<ComRecsOutputDto>> baseOutPutDto = new Gson().fromJson(result, type);
                        // A status value of 1 counts as success. Any other value is handled like a
                        // failed page.
                        if(baseOutPutDto.getStatus().getValue() == 1){
                            if(baseOutPutDto.getData() != null){
                                for(int i=0; i<baseOutPutDto.getData().size(); i++){
                                    // New items take the activity's current select-all state, so a
                                    // page loaded during select-all arrives already checked.
                                    if(MyCollectActivity.allChecked){
                                        baseOutPutDto.getData().get(i).setChecked(true);
                                    }else{
                                        baseOutPutDto.getData().get(i).setChecked(false);
                                    }
                                    dynList.add(baseOutPutDto.getData().get(i));
                                }
                            }
                            myCollectCommunityAdapter.notifyDataSetChanged();
                            // The empty tip is shown only when nothing at all has been loaded, not
                            // when a later page comes back empty.
                            if(dynList.size() == 0){
                                ll_my_collect_commun_no_data_tip.setVisibility(View.VISIBLE);
                            }else{
                                ll_my_collect_commun_no_data_tip.setVisibility(View.GONE);
                            }
                            //返回条数少于每页条数，说明已经到最后一页了
                            if(baseOutPutDto.getData() == null || baseOutPutDto.getData().size() < size_dyn){
                                srl_my_collect_commun_overall_refresh.finishLoadMoreWithNoMoreData();
                            }
                        }else if(page > 1 && page == page_dyn){
                            page_dyn--;
                        }
                    }

                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag+"==MyCollectDynamicList", "网络错误："+errorMsg);
                        if(gen != requestGen) return;
                        if(page > 1 && page == page_dyn){
                            page_dyn--;
                        }
                        // The callback can arrive after the fragment has left its activity, so the
                        // toast is shown only while an activity is attached.
                        if(getActivity() != null){
                            ToastUtils.showShort(getActivity(), "加载失败，请稍后重试");
                        }
                    }
                })
        );

    }

    /******************************************************************************
     ***                              对话框事件                                   ***
     ******************************************************************************/
    /**
     * 提示选择要删除的收藏对话框
     */
    private void showCheckedListIsNullTipDialog(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_confirm_tip, null);
        CenterDialog centerConfirmTipDialog = new CenterDialog(getActivity()).builder(view);
        TextView tv_dialog_confirm_tip_words = (TextView)view.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = (Button)view.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = (Button)view.findViewById(R.id.btn_dialog_confirm_tip_yes);
        tv_dialog_confirm_tip_words.setText("请先选择要删除的收藏？");
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerConfirmTipDialog.dismiss();
            }
        });
        // Both buttons only close the dialog, so it works as a notice rather than a choice.
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerConfirmTipDialog.dismiss();
            }
        });
        centerConfirmTipDialog.show();
    }

    /**
     * 是否确定要删除被选中的收藏的提示对话框
     */
    private void showBatchDeleteCollectListTipDialog(List<String> dynamicIdsList){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_confirm_tip, null);
        CenterDialog centerConfirmTipDialog = new CenterDialog(getActivity()).builder(view);
        TextView tv_dialog_confirm_tip_words = (TextView)view.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = (Button)view.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = (Button)view.findViewById(R.id.btn_dialog_confirm_tip_yes);
        tv_dialog_confirm_tip_words.setText("确定要删除已勾选的收藏？");
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                centerConfirmTipDialog.dismiss();
            }
        });
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal starts only after confirmation, and the dialog closes before the request
                // is sent.
                centerConfirmTipDialog.dismiss();
                batchCancelCollectArticle(dynamicIdsList);
            }
        });
        centerConfirmTipDialog.show();
    }

    /**
     * 批量取消收藏
     * @param dynamicIdsList
     */
    private void batchCancelCollectArticle(List<String> dynamicIdsList){
        // Passes on the given id list, or the null that the clear-all path sends, without changing
        // it.
        CommunitySubscribe.cancelCollectDynamicBatchForBody(
                dynamicIdsList,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i("==batchCancelArticle", result);
                        BaseOutPutDto baseOutPutDto = GsonUtils.fromJson(result, BaseOutPutDto.class);
                        if(baseOutPutDto.getStatus().getValue() == 1){
                            // On success the list reloads through autoRefresh, which runs the
                            // refresh listener, so removed items disappear and page counting
                            // starts over.
                            srl_my_collect_commun_overall_refresh.autoRefresh();
                        }else{
                            ToastUtils.showShort(getActivity(), "清除失败，请稍后重试或联系客服");
                        }
                    }
                    @Override
                    public void onFault(String errorMsg) {
                        Log.i(tag+"==batchCancelArticle", "网络错误："+errorMsg);
                        ToastUtils.showShort(getActivity(), "清除失败，请稍后重试");
                    }
                })
        );
    }

    /******************************************************************************
     ***                             接收事件                                      ***
     ******************************************************************************/
    /**
     * 列表项：关注、收藏、点赞状态切换
     * @param dynamicOrUserOperateEvent
     */
    @Subscribe
    public void onEventMainThread(DynamicOrUserOperateEvent dynamicOrUserOperateEvent){
        // Dispatches on the string in what; any value not listed below changes nothing.
        String what = dynamicOrUserOperateEvent.getWhat();
        if(what.equals("concernUser")){     //添加关注
            // Updates every entry by that user, not just the first, since one author can have
            // several collected posts. A full notify follows because the matches may be anywhere
            // in the list.
            for(int i=0; i<dynList.size(); i++){
                if(dynamicOrUserOperateEvent.getUserId().equals(dynList.get(i).getUser().getUserId())){
                    dynList.get(i).getUser().setFollow(true);
                }
            }
            myCollectCommunityAdapter.notifyDataSetChanged();
        }else if(what.equals("concernUserCancel")){     //取消关注
            for(int i=0; i<dynList.size(); i++){
                if(dynamicOrUserOperateEvent.getUserId().equals(dynList.get(i).getUser().getUserId())){
                    dynList.get(i).getUser().setFollow(false);
                }
            }
            myCollectCommunityAdapter.notifyDataSetChanged();
        }else if(what.equals("collectDynamic")){
            // A collection added or removed elsewhere changes which items belong here, so the
            // whole list is reloaded instead of edited.
            srl_my_collect_commun_overall_refresh.autoRefresh();
        }else if(what.equals("collectDynamicCancel")){
            srl_my_collect_commun_overall_refresh.autoRefresh();
        }else if(what.equals("praiseDynamic")){     //点赞动态
            for(int i=0; i<dynList.size(); i++){
                // Only the first post with that id is changed: its count goes up by one and only
                // that row is redrawn. Example: a count of 5 at index i becomes 6.
                if(dynamicOrUserOperateEvent.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())){
                    dynList.get(i).getMsg().setPraise(true);
                    dynList.get(i).getMsg().setPraise_count(dynList.get(i).getMsg().getPraise_count() + 1);
                    myCollectCommunityAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else if(what.equals("praiseDynamicCancel")){     //取消点赞
            for(int i=0; i<dynList.size(); i++){
                if(dynamicOrUserOperateEvent.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())){
                    dynList.get(i).getMsg().setPraise(false);
                    // Mirror of the praise branch: the first matching post loses one from its
                    // count and only its row redraws.
                    dynList.get(i).getMsg().setPraise_count(dynList.get(i).getMsg().getPraise_count() - 1);
                    myCollectCommunityAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * 我的收藏管理状态更改
     * @param myCollectManageStateChangeEvent
     */
    @Subscribe
    public void onEventMainThread(MyCollectManageStateChangeEvent myCollectManageStateChangeEvent){
        String what = myCollectManageStateChangeEvent.getWhat();
        // Acts only on events for the community tab; events for other tabs are ignored.
        if(myCollectManageStateChangeEvent.getWhich().equals("community")){
            // A hidden bottom bar means manage mode has ended, so every check mark is cleared. The
            // notify still runs either way, so rows redraw for the new mode.
            if(!MyCollectActivity.bottomIsShow){
                for(int i=0; i<dynList.size(); i++){
                    dynList.get(i).setChecked(false);
                }
            }
            myCollectCommunityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 全选按钮点击事件
     * @param myCollectAllCheckedClickEvent
     */
    @Subscribe
    public void onEventMainThread(MyCollectAllCheckedClickEvent myCollectAllCheckedClickEvent){
        String what = myCollectAllCheckedClickEvent.getWhat();
        if(myCollectAllCheckedClickEvent.getWhich().equals("community")){
            // Sets every loaded item to the event's select-all value. On an empty list this only
            // redraws.
            if(myCollectAllCheckedClickEvent.isAllChecked()){
                for(int i=0; i<dynList.size(); i++){
                    dynList.get(i).setChecked(true);
                }
            }else{
                for(int i=0; i<dynList.size(); i++){
                    dynList.get(i).setChecked(false);
                }
            }
            myCollectCommunityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 批量删除收藏事件
     * @param myCollectBatchDeleteEvent
     */
    @Subscribe
    public void onEventMainThread(MyCollectBatchDeleteEvent myCollectBatchDeleteEvent){
        String what = myCollectBatchDeleteEvent.getWhat();
        if(myCollectBatchDeleteEvent.getWhich().equals("community")){
            // Clear-all skips both dialogs and the scan for checked items.
            if(myCollectBatchDeleteEvent.isClear()){
                batchCancelCollectArticle(null);    //null就表示全部清除
            }else{
                List<String> dynamicIdList = new ArrayList<>();
                for(int i=0; i<dynList.size(); i++){
                    ComRecsOutputDto dynamic = dynList.get(i);
                    if(dynamic.getChecked()){
                        // Collects the id of each checked item in list order. An empty result
                        // leads to the notice dialog instead of removal.
                        dynamicIdList.add(dynamic.getMsgId());
                    }
                }
                //如果没有选中项就提示 "请先选择要删除的收藏"
                if(dynamicIdList.size() == 0){
                    showCheckedListIsNullTipDialog();
                }else{
                    //如果有选中项，就提示确定要删除选中的收藏？
                    showBatchDeleteCollectListTipDialog(dynamicIdList);
                }
            }
            myCollectCommunityAdapter.notifyDataSetChanged();
        }
    }

    /******************************************************************************
     ***                              findViews()                                 ***
     ******************************************************************************/
    private void setViews(View rootView){
        // Binds the three views that the rest of the fragment reads from these fields.
        srl_my_collect_commun_overall_refresh = (SmartRefreshLayout)rootView.findViewById(R.id.srl_my_collect_commun_overall_refresh);
        rv_my_collect_commun_list = (RecyclerView) rootView.findViewById(R.id.rv_my_collect_commun_list);
        ll_my_collect_commun_no_data_tip = (LinearLayout)rootView.findViewById(R.id.ll_my_collect_commun_no_data_tip);
    }

    //EventBus 移除注册
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the registration made in onCreate, so no further events reach this fragment.
        EventBus.getDefault().unregister(this);  //将当前类移除注册
    }

    private void setListeners(){

    }
}
