/*
 * Shows a paged feed of posts from followed users inside a parent community fragment, and keeps it
 * in step with app-wide EventBus events. onViewCreated builds the list and queues the first load.
 * getConcernDynamicList sends the page number, the page size and the dynTime cursor, and its
 * callback replaces or extends dynList, toggles the empty tip and posts
 * MainCommunitySmartRefreshBack. Reloads come from the parent's pull event and from follow,
 * unfollow, delete and reconnect events, while the footer asks for further pages and other events
 * patch items in place. A scroll listener and mHandler together post start and end events around
 * each burst of scrolling.
 */
package com.lc.galdero.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.RecomDynamicAdapter;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter2;
import com.lc.galdero.eventbus.DynamicOrUserOperateEvent;
import com.lc.galdero.eventbus.MainCommunitySmartRefreshBack;
import com.lc.galdero.eventbus.MainCommunitySmartRefreshEvent;
import com.lc.galdero.eventbus.MessageScrollEnd;
import com.lc.galdero.eventbus.MessageScrollStart;
import com.lc.galdero.eventbus.NetChangeEvent;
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
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.NetworkStatus;
import com.lc.galdero.util.ScreenUtil;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunityConcernFragment extends BaseFragment {

    private String tag = "CommunityConcernFragment";
    private RecyclerView rv_commun_concern_list;
    private LinearLayout ll_commun_concern_no_data_tip;
    private SmartRefreshLayout refreshLayout;
    /**
     * Set in onCreateView from getParentFragment, so the parent must be a MainCommunityFragment;
     * the reply callback writes key 1 of its haveMoreMap.
     */
    private MainCommunityFragment parentFragment;

    // 关注动态页面参数
    private int page_dyn = 1;
    /**
     * Page size sent with every request.
     */
    private int size_dyn = 10;
    private long dynTime = 0; // 0表示刷新，动态时间戳表示加载更多
    private int request_dyn = 0; // raised on every refresh; older replies are ignored

    private List<ComRecsOutputDto> dynList; // 关注动态列表数据源
    private RecomDynamicAdapter recommendDynamicAdapter; // 关注动态适配器

    /**
     * Set by the first accepted success reply, whatever its status value; the network event
     * reloads only while this is still false.
     */
    private boolean getConcernDynamicList_finish = false; // 是否获取了关注动态列表

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_community_concern;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Looked up with the same id as ll_commun_concern_no_data_tip, so both fields hold one view.
     */
    LinearLayout llNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community_concern, container, false);
        parentFragment = (MainCommunityFragment) getParentFragment();
        // Registers the inflated view with the parent under position 1, the same key this fragment
        // later writes into parentFragment.haveMoreMap.
        parentFragment.setChildObjectForPosition(view, 1);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        // Item width is the screen width less 24dp; a refresh recomputes the same value when it
        // rebuilds the adapter.
        int width = ScreenUtil.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 24.0F);
        // 1. 关注动态
        dynList = new ArrayList<>();
        recommendDynamicAdapter = new RecomDynamicAdapter(getActivity(), dynList, width);
        rv_commun_concern_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_commun_concern_list.setAdapter(recommendDynamicAdapter);
        page_dyn = 1;
        dynTime = 0;
        // Posted with zero delay, so the first load runs after onViewCreated returns, by which
        // time setListeners has also run.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getConcernDynamicList(page_dyn, size_dyn, true);
            }
        }, 0);
        setListeners();
    }

    /**
     * Requests one page of followed users' posts: page and size go in the metadata and dynTime in
     * the body. With refresh the reply replaces dynList; otherwise it is appended.
     */
    private void getConcernDynamicList(int page, int size, boolean refresh) {
        // page_dyn can drop to 0 when a refresh fails on an empty list (1 becomes 0); the next
        // call resets both values to 1 here.
        if (page < 1) {
            page_dyn = 1;
            page = 1;
        }
        BaseInputDto<ComRecsInputDto> baseInputDto = new BaseInputDto<>();
        ComRecsInputDto concernInputDto = new ComRecsInputDto();
        concernInputDto.setPublishTime(dynTime);
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(size);
        baseInputDto.setData(concernInputDto);
        baseInputDto.setMetaData(metaData);
        // Only refreshes take a new request number. A load-more reply keeps the current number and
        // is still accepted unless a refresh has started since.
        if (refresh) {
            request_dyn++;
        }
        final int request = request_dyn;
        CommunitySubscribe.focusersBlogListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==concernDynamicList", result);
                // Example: a refresh takes number 3 and another takes 4 before the first reply
                // arrives; reply 3 then sees 4 and is dropped here.
                if (request != request_dyn) {
                    return;
                }
                getConcernDynamicList_finish = true;
                Type type = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComRecsOutputDto>> baseOutPutDto = new Gson().fromJson(result, type);
                // Only a status value of 1 takes the data path; any other status goes to the else
                // branch.
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    if (baseOutPutDto.getData() != null && baseOutPutDto.getData().size() != 0) {
                        // The next cursor is the publish time of the last returned post, so a
                        // following load-more continues from that post. An empty reply leaves
                        // dynTime unchanged.
                        dynTime = baseOutPutDto.getData().get(baseOutPutDto.getData().size() - 1).getMsg().getPublishTime();
                    }
                    // On refresh the list is cleared, and a new adapter and layout manager are
                    // bound over the same dynList before the new items are added.
                    if (refresh) {
                        dynList.clear();
                        int width = ScreenUtil.getScreenWidth(getActivity()) - DensityUtils.dp2px(getActivity(), 24.0F);
                        recommendDynamicAdapter = new RecomDynamicAdapter(getActivity(), dynList, width);
                        rv_commun_concern_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                        rv_commun_concern_list.setAdapter(recommendDynamicAdapter);
                    }
                    if (baseOutPutDto.getData() != null) {
                        dynList.addAll(baseOutPutDto.getData());
                        // The insert range starts at the old size: with 10 posts shown and 10
                        // received, the size becomes 20 and positions 10 to 19 are announced.
                        recommendDynamicAdapter.notifyItemRangeInserted(dynList.size() - baseOutPutDto.getData().size(), baseOutPutDto.getData().size());
                    }
                    if (dynList.size() == 0) {
                        ll_commun_concern_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_commun_concern_no_data_tip.setVisibility(View.GONE);
                    }
                    // An empty or missing page tells the parent that position 1 has no more data.
                    if (baseOutPutDto.getData() == null || baseOutPutDto.getData().size() == 0) {
                        parentFragment.haveMoreMap.put(1, false);
                        parentFragment.initListHaveMore();
                    }
                } else {
                    // Undoes the increment made by onLoadMore, so the same page is requested again
                    // next time. A failed refresh keeps page_dyn at 1 while posts are still shown.
                    if (!refresh || dynList.isEmpty()) {
                        page_dyn--;
                    }
                }
                // Toggles the list against the no-data view that llNoData holds, the same view as
                // the tip above.
                if (dynList.size() == 0) {
                    rv_commun_concern_list.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                } else {
                    rv_commun_concern_list.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
                // Both success and fault paths stop the footer and post
                // MainCommunitySmartRefreshBack, so the parent can end its own refresh state. A
                // success dropped above as older than the latest refresh does neither; the newer
                // request does.
                refreshLayout.finishLoadMore();
                MainCommunitySmartRefreshBack refreshBack = new MainCommunitySmartRefreshBack();
                EventBus.getDefault().post(refreshBack);
            }

            @Override
            public void onFault(String errorMsg) {
                // Same decrement rule as the failed-status branch, but only for the latest
                // request; the footer is stopped and the back event posted even for an outdated
                // reply.
                if (request == request_dyn && (!refresh || dynList.isEmpty())) {
                    page_dyn--;
                }
                Log.i(tag + "==concernDynamicList", "网络错误：" + errorMsg);
                refreshLayout.finishLoadMore();
                MainCommunitySmartRefreshBack refreshBack = new MainCommunitySmartRefreshBack();
                EventBus.getDefault().post(refreshBack);
            }
        }));
    }

    // 关注动态下拉事件
    @Subscribe
    public void onEventMainThread(MainCommunitySmartRefreshEvent event) {
        // The annotation sets no thread mode, so this runs on the posting thread. Only an event
        // with page 1 in refresh mode restarts the list from page 1 with a zero cursor.
        if (event.getCurPage() == 1 && event.isFrefresh()) {
            dynTime = 0;
            page_dyn = 1;
            getConcernDynamicList(page_dyn, size_dyn, true);
        }
    }

    // 社区主动操作事件
    @Subscribe
    public void onEventMainThread(DynamicOrUserOperateEvent event) {
        String what = event.getWhat();
        // Both follow events reload from the first page with a zero cursor.
        if (what.equals("concernUser")) {
            dynTime = 0;
            page_dyn = 1;
            getConcernDynamicList(page_dyn, size_dyn, true);
        } else if (what.equals("concernUserCancel")) {
            dynTime = 0;
            page_dyn = 1;
            getConcernDynamicList(page_dyn, size_dyn, true);
        } else if (what.equals("collectDynamic")) {
            // Marks the first post whose msgId matches as collected, adds 1 to its count and
            // redraws only that row; if nothing matches, nothing changes.
            for (int i = 0; i < dynList.size(); i++) {
                ComRecsOutputDto item = dynList.get(i);
                if (event.getDynamicId().equals(item.getMsg().getMsgId())) {
                    item.getMsg().setCollect(true);
                    item.getMsg().setCollect_count(item.getMsg().getCollect_count() + 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (what.equals("collectDynamicCancel")) {
            for (int i = 0; i < dynList.size(); i++) {
                ComRecsOutputDto item = dynList.get(i);
                if (event.getDynamicId().equals(item.getMsg().getMsgId())) {
                    item.getMsg().setCollect(false);
                    item.getMsg().setCollect_count(item.getMsg().getCollect_count() - 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (what.equals("praiseDynamic")) {
            // Same in-place pattern as collecting, applied to the praise flag and praise count.
            for (int i = 0; i < dynList.size(); i++) {
                ComRecsOutputDto item = dynList.get(i);
                if (event.getDynamicId().equals(item.getMsg().getMsgId())) {
                    item.getMsg().setPraise(true);
                    item.getMsg().setPraise_count(item.getMsg().getPraise_count() + 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (what.equals("praiseDynamicCancel")) {
            for (int i = 0; i < dynList.size(); i++) {
                ComRecsOutputDto item = dynList.get(i);
                if (event.getDynamicId().equals(item.getMsg().getMsgId())) {
                    item.getMsg().setPraise(false);
                    item.getMsg().setPraise_count(item.getMsg().getPraise_count() - 1);
                    recommendDynamicAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (what.equals("deleteDynamic")) {
            // A delete reloads from page 1 only if the post is currently listed; the row itself is
            // not removed locally.
            for (int i = 0; i < dynList.size(); i++) {
                ComRecsOutputDto item = dynList.get(i);
                if (event.getDynamicId().equals(item.getMsg().getMsgId())) {
                    dynTime = 0;
                    page_dyn = 1;
                    getConcernDynamicList(page_dyn, size_dyn, true);
                    break;
                }
            }
        }
    }

    // 社区个人信息操作事件
    @Subscribe
    public void onEventMainThread(UpdateUserInfoEvent event) {
        // Rewrites the nickname on every listed post whose message getOfSelf() marks as the user's
        // own, then redraws the whole list, since several rows may change.
        if (event.getWhat().equals("nickname")) {
            for (int i = 0; i < dynList.size(); i++) {
                ComRecsOutputDto item = dynList.get(i);
                if (item.getMsg().getOfSelf()) {
                    item.getUser().setNickName(event.getMessage());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }

    // 头像更新事件
    @Subscribe
    public void onEventMainThread(UpdateUserHeaderEvent event) {
        // Same pattern as the nickname update, applied to the head image URL of the user's own
        // posts.
        if (event.getWhat().equals("updateUserHeaderSuccess")) {
            for (int i = 0; i < dynList.size(); i++) {
                ComRecsOutputDto item = dynList.get(i);
                if (item.getMsg().getOfSelf()) {
                    item.getUser().setHeadUrl(event.getUrl());
                }
            }
            recommendDynamicAdapter.notifyDataSetChanged();
        }
    }

    // 网络状态变化事件
    @Subscribe
    public void onEventMainThread(NetChangeEvent event) {
        event.getWhat();
        NetworkStatus curStatus = event.getCurStatus();
        switch (curStatus) {
            case NETWORK_WIFI:
            case NETWORK_MOBILE:
                // Reconnecting reloads only while no accepted reply has arrived, for example after
                // the first load failed offline.
                if (!getConcernDynamicList_finish) {
                    dynTime = 0;
                    page_dyn = 1;
                    getConcernDynamicList(page_dyn, size_dyn, true);
                }
                break;
            default:
                break;
        }
    }

    private void setViews(View view) {
        rv_commun_concern_list = view.findViewById(R.id.rv_commun_concern_list);
        ll_commun_concern_no_data_tip = view.findViewById(R.id.ll_commun_concern_no_data_tip);
        refreshLayout = view.findViewById(R.id.refresh_focus_dynamic);
        llNoData = view.findViewById(R.id.ll_commun_concern_no_data_tip);
        // Pull-to-refresh is off here; refreshing is driven by the parent's
        // MainCommunitySmartRefreshEvent, and the footer serves load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new CustomFooter2(getContext()));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advances the page before the request; a failed reply decrements it again, so the
                // same page is asked for next time.
                page_dyn++;
                getConcernDynamicList(page_dyn, size_dyn, false);
            }
        });
        nestedScrollView = view.findViewById(R.id.nestScroll_community2);
        // View.setOnScrollChangeListener exists from API 23, so older devices get no scroll start
        // or end events.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {//校验版本号
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // Only the first callback of a burst starts polling: it records the starting
                    // offset in both fields and posts MessageScrollStart. The assignment start =
                    // true comes before the local of the same name is declared, so it sets the
                    // field.
                    if (!start) {
                        mHandler.sendEmptyMessageDelayed(0, 300);
                        start = true;
                        scrollYY = i1;
                        scrollYY2 = i1;
                        MessageScrollStart start = new MessageScrollStart();
                        EventBus.getDefault().post(start);
                    }
                    // Every callback stores the latest vertical offset for the next poll to
                    // compare.
                    scrollYY = i1;
                }
            });
        }
    }
    NestedScrollView nestedScrollView;
    boolean start = false;
    int scrollYY = 0;
    int scrollYY2 = 0;
    // 每300ms检查一次滚动位置，位置不再变化时发送滚动结束事件
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // scrollYY2 keeps the offset where the burst began, and each tick that sees a
                // difference resets scrollYY to it. The next tick then differs only if a scroll
                // callback arrived in between. Example: start at 0 and scroll to 120; the tick
                // sees 120 against 0 and resets to 0, and with no further scrolling the next tick
                // sees 0 against 0 and ends.
                if (scrollYY != scrollYY2) {
                    mHandler.sendEmptyMessageDelayed(0, 300);
                    scrollYY = scrollYY2;
                } else {
                    // Clearing start lets the next scroll callback begin a new burst.
                    start = false;
                    mHandler.removeMessages(0);
                    MessageScrollEnd refreshBack = new MessageScrollEnd();
                    EventBus.getDefault().post(refreshBack);
                }
            }
        }
    };
    /**
     * Empty; the load-more and scroll listeners are attached in setViews.
     */
    private void setListeners() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
