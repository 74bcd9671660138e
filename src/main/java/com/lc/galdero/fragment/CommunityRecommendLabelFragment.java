/*
 * Shows one label's list of recommended community posts in a RecyclerView and keeps it in step
 * with server replies and EventBus events. onViewCreated binds the views, builds the adapter over
 * dynList and asks for page 1; pulling up asks for the next page, sending the page number together
 * with dynTime, the publish time of the last post received so far. Each request remembers the
 * value of request_dyn when it was sent, and its reply is dropped once a refresh has raised that
 * counter. The event handlers edit dynList items in place, and a refresh event for this fragment's
 * label type clears everything and starts again from page 1.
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.RecomDynamicAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.lc.galdero.eventbus.CommunityRecommendRefreshEvent;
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

/**
 * 社区的推荐标签页面
 **/

public class CommunityRecommendLabelFragment extends Fragment {
    /**
     * Prefix for the Log.i tags written by the request callbacks.
     */
    private String tag = "CommunityRecommendLabelFragment";

    /**
     * Only a custom footer and a load-more listener are set on this layout here; reloading from
     * the top is driven by CommunityRecommendRefreshEvent.
     */
    private SmartRefreshLayout srl_commun_recom_label_overall_refresh; //总刷新
    private RecyclerView rv_commun_recom_label_list; //所有动态列表
    /**
     * Made visible when a successful reply leaves dynList empty; only the refresh event handler
     * hides it again.
     */
    private LinearLayout ll_commun_recom_label_no_data_tip; //无数据
    private RecomDynamicAdapter recommendDynamicAdapter;

    /**
     * page_dyn is the latest page asked for, starting at 1; size_dyn is the page size sent with
     * every request and is never changed.
     */
    private int page_dyn = 1, size_dyn = 10;
    /**
     * Owned by this fragment and shared by reference with the adapter, so it is changed in place
     * and not replaced after onViewCreated.
     */
    private List<ComRecsOutputDto> dynList;

    /**
     * Paging cursor sent as publishTime: 0 for the first page and after a refresh, otherwise the
     * publish time of the last post in the latest successful non-empty reply.
     */
    private long dynTime = 0L;
    private int request_dyn = 0; // raised on every refresh; older replies are ignored

    public CommunityRecommendLabelFragment() {

    }

    /**
     * labelType goes into the arguments Bundle, which Android keeps when it recreates the
     * fragment; the refresh event handler compares against it.
     */
    public static CommunityRecommendLabelFragment newInstance(int labelType) {
        CommunityRecommendLabelFragment fragment = new CommunityRecommendLabelFragment();
        Bundle args = new Bundle();
        args.putInt("labelType", labelType);
        fragment.setArguments(args);
        return fragment;
    }

    public int getLabelType() {
        // Reads back the value stored by newInstance, 0 if the key is absent; getArguments()
        // returns null if the fragment was built without arguments.
        return getArguments().getInt("labelType", 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering in onCreate and unregistering in onDestroy keeps the @Subscribe handlers
        // below active for the whole fragment lifetime, not only while the view exists.
        super.onCreate(savedInstanceState);

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_community_recommend_label, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        // Resetting the list, page and cursor and raising request_dyn on every view creation makes
        // replies sent for an earlier view get ignored and restarts loading from page 1.
        dynList = new ArrayList<>();
        page_dyn = 1;
        dynTime = 0L;
        request_dyn++;
        // Item width handed to the adapter is the screen width minus 24 dp; e.g. a 1080 px wide
        // screen where dp2px returns 72 gives 1008 px.
        int dynAdapterWidth = screenWidth - DensityUtils.dp2px(getActivity(), 24);
        recommendDynamicAdapter = new RecomDynamicAdapter(getActivity(), dynList, dynAdapterWidth);
        rv_commun_recom_label_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_commun_recom_label_list.setAdapter(recommendDynamicAdapter);
        rv_commun_recom_label_list.addItemDecoration(new CommonDivider(getActivity(), 6));

        initOverallRefresh();
        // Initial load: page 1 with dynTime 0, carrying the request_dyn value raised just above.
        recommendDynamicList(page_dyn, size_dyn);

        setListeners();
    }

    /**
     * 初始化总刷新
     */
    private void initOverallRefresh() {

        // 设置上拉加载更多监听
        srl_commun_recom_label_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        srl_commun_recom_label_overall_refresh.setFooterHeight(80);
        srl_commun_recom_label_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // postDelayed with a delay of 0 queues the load on the layout's message queue, so
                // it runs after onLoadMore has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page advances before the request; a fault or a non-1 status steps
                        // it back.
                        page_dyn++;
                        recommendDynamicList(page_dyn, size_dyn);

                        // The footer is finished as soon as the request is sent, not when the
                        // reply arrives, so its state does not depend on the result.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
    }

    /**
     * 社区-推荐动态列表
     *
     * @param page
     * @param size
     */
    private void recommendDynamicList(final int page, int size) {
        // ComRecsInputDto carries the cursor dynTime, and ReqMetaData carries the page and size.
        BaseInputDto<ComRecsInputDto> baseInputDto = new BaseInputDto<>();
        ComRecsInputDto comRecsInputDto = new ComRecsInputDto();
        comRecsInputDto.setPublishTime(dynTime);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setData(comRecsInputDto);
        baseInputDto.setMetaData(reqMetaData);
        // Generation captured at send time; e.g. a reply to a request sent while request_dyn was 1
        // arrives after a refresh raised it to 2, so onSuccess returns before parsing and onFault
        // leaves page_dyn alone.
        final int request = request_dyn;
        CommunitySubscribe.recommendsListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recommendDynamicList", result);
                if (request != request_dyn) {
                    return;
                }
                // The TypeToken keeps the full generic type so Gson builds ComRecsOutputDto items
                // rather than generic maps.
                Type baseOutPutDto11 = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComRecsOutputDto>> baseDataResDto = new Gson().fromJson(result, baseOutPutDto11);
                // Only status 1 changes the list; any other status steps a later page back.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    if (baseDataResDto.getData() != null && baseDataResDto.getData().size() != 0) {
                        // Moves the cursor to the last post's publish time; e.g. a page ending
                        // with a post whose publish time is 5000 makes the next request send 5000,
                        // while an empty or null page keeps the old cursor.
                        dynTime = baseDataResDto.getData().get(baseDataResDto.getData().size() - 1).getMsg().getPublishTime();
                    }
                    if (baseDataResDto.getData() != null) {
                        // New posts are appended after those already loaded; a null data field
                        // adds nothing but the adapter is still notified.
                        dynList.addAll(baseDataResDto.getData());
                    }
                    recommendDynamicAdapter.notifyDataSetChanged();

                    // The tip appears only when nothing has been loaded at all; an empty later
                    // page after a non-empty one leaves it as it is.
                    if (dynList.size() == 0) {
                        ll_commun_recom_label_no_data_tip.setVisibility(View.VISIBLE);
                    }

                    if (baseDataResDto.getData() == null || baseDataResDto.getData().size() < size_dyn) {
                    }
                } else if (page > 1 && page == page_dyn) {
                    page_dyn--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Faults are logged and step a later page back; the list and dynTime stay
                // unchanged.
                Log.i(tag + "==recommendDynamicList", "网络错误：" + errorMsg);
                // The generation check also applies here, so a fault from a request sent before a
                // refresh cannot lower a page asked for after it.
                if (request == request_dyn && page > 1 && page == page_dyn) {
                    page_dyn--;
                }
            }
        }));
    }

    /**
     * Follow and unfollow update every post by that user, since one user can appear many times,
     * then redraw the whole list; collect and praise change only the first post with the matching
     * id, move its count by one (e.g. 5 becomes 6 or 4) and redraw that row; other what values
     * change nothing.
     */
    @Subscribe
    public void onEventMainThread(DynamicOrUserOperateEvent event) {
        switch (event.getWhat()) {
            // 动态-用户-关注
            case "concernUser":
                for (int i = 0; i < dynList.size(); i++) {
                    if (event.getUserId().equals(dynList.get(i).getUser().getUserId())) {
                        dynList.get(i).getUser().setFollow(true);
                    }
                }
                recommendDynamicAdapter.notifyDataSetChanged();
                break;
            // 动态-用户-取消关注
            case "concernUserCancel":
                for (int i = 0; i < dynList.size(); i++) {
                    if (event.getUserId().equals(dynList.get(i).getUser().getUserId())) {
                        dynList.get(i).getUser().setFollow(false);
                    }
                }
                recommendDynamicAdapter.notifyDataSetChanged();
                break;
            // 收藏动态
            case "collectDynamic":
                for (int i = 0; i < dynList.size(); i++) {
                    if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                        dynList.get(i).getMsg().setCollect(true);
                        dynList.get(i).getMsg().setCollect_count(dynList.get(i).getMsg().getCollect_count() + 1);
                        recommendDynamicAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
            // 取消收藏动态
            case "collectDynamicCancel":
                for (int i = 0; i < dynList.size(); i++) {
                    if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                        dynList.get(i).getMsg().setCollect(false);
                        dynList.get(i).getMsg().setCollect_count(dynList.get(i).getMsg().getCollect_count() - 1);
                        recommendDynamicAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
            // 点赞动态
            case "praiseDynamic":
                for (int i = 0; i < dynList.size(); i++) {
                    if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                        dynList.get(i).getMsg().setPraise(true);
                        dynList.get(i).getMsg().setPraise_count(dynList.get(i).getMsg().getPraise_count() + 1);
                        recommendDynamicAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;

            // 取消点赞动态
            case "praiseDynamicCancel":
                for (int i = 0; i < dynList.size(); i++) {
                    if (event.getDynamicId().equals(dynList.get(i).getMsg().getMsgId())) {
                        dynList.get(i).getMsg().setPraise(false);
                        dynList.get(i).getMsg().setPraise_count(dynList.get(i).getMsg().getPraise_count() - 1);
                        recommendDynamicAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Puts the new nickname, taken from event.getMessage(), on the user of every post marked
     * ofSelf, then redraws the list; other what values are ignored.
     */
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        switch (event.getWhat()) {
            // 更改昵称
            case "nickname":
                for (int i = 0; i < dynList.size(); i++) {
                    if (dynList.get(i).getMsg().getOfSelf()) {
                        dynList.get(i).getUser().setNickName(event.getMessage());
                    }
                }
                recommendDynamicAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Same pattern as the nickname handler, replacing the head image URL on every post marked
     * ofSelf.
     */
    @Subscribe
    public void onEventMainThread(UpdateUserHeaderEvent event) {
        switch (event.getWhat()) {
            case "updateUserHeaderSuccess":
                for (int i = 0; i < dynList.size(); i++) {
                    if (dynList.get(i).getMsg().getOfSelf()) {
                        dynList.get(i).getUser().setHeadUrl(event.getUrl());
                    }
                }
                recommendDynamicAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Only the fragment whose label type equals the event's type reloads; other label pages ignore
     * the event.
     */
    @Subscribe
    public void onEventMainThread(CommunityRecommendRefreshEvent event) {
        switch (event.getWhat()) {
            // 刷新当前推荐动态列表
            case "communityRecommendRefresh":
                if (event.getType() == getLabelType()) {
                    // Cursor, no-data tip, the footer's no-more-data state, list and page all go
                    // back to their starting values before page 1 is requested again.
                    dynTime = 0;
                    ll_commun_recom_label_no_data_tip.setVisibility(View.GONE);
                    srl_commun_recom_label_overall_refresh.resetNoMoreData();
                    dynList.clear();
                    recommendDynamicAdapter.notifyDataSetChanged();
                    page_dyn = 1;
                    // Raised before the new request so that request captures the new value and any
                    // reply still in flight is discarded.
                    request_dyn++;
                    recommendDynamicList(page_dyn, size_dyn);
                }
                break;
        }
    }

    /**
     * Binds the three views; onViewCreated calls it first because everything after it uses them.
     */
    private void setViews(View view) {
        srl_commun_recom_label_overall_refresh = view.findViewById(R.id.srl_commun_recom_label_overall_refresh);
        rv_commun_recom_label_list = view.findViewById(R.id.rv_commun_recom_label_list);
        ll_commun_recom_label_no_data_tip = view.findViewById(R.id.ll_commun_recom_label_no_data_tip);
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in onCreate, so EventBus no longer holds this
        // fragment or delivers events to it.
        super.onDestroy();

        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    private void setListeners() {

    }
}
