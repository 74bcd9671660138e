/*
 * Shows the user's comment-related notices as a paged list. lazyLoad, the LazyFragment hook,
 * builds the list and adapter and starts the first refresh. A refresh clears msgList, resets
 * page_msg to 1, raises requestGeneration and calls getCommentMsgList; a load-more advances
 * page_msg and calls it again. Each successful reply appends rows and posts a ReadMessageEvent of
 * type "comment". Replies from before the latest refresh are dropped by comparing generations, and
 * a failed load-more page steps the counter back.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MyNoticeCommentAdapter;
import com.lc.galdero.customView.LazyFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.ReadMessageEvent;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.comMessage.ComUserMessageOutputDto;
import com.lc.galdero.net.netbean.comMessage.ComUserMessageQueryInputDto;
import com.lc.galdero.net.netsubscribe.ComMessageSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyNoticeCommentFragment extends LazyFragment {

    private String tag = "MyNoticeCommentFragment";

    private SmartRefreshLayout srl_my_notice_comment_overall_refresh;
    private RecyclerView rv_my_notice_comment_list;
    private LinearLayout ll_my_notice_comment_no_data_tip;

    private MyNoticeCommentAdapter myNoticeCommentAdapter;
    private List<ComUserMessageOutputDto> msgList;

    /**
     * The 1-based page number last requested. It is reset to 1 on refresh, advanced before each
     * load-more, and stepped back when that page fails.
     */
    private int page_msg = 1;
    /**
     * The page size sent with every request; a reply shorter than 10 items ends paging.
     */
    private int size_msg = 10;
    private int requestGeneration = 0; // raised on every refresh; older replies are ignored

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_notice_comment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setViews(view);
        setListeners();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        // The list and adapter are created here, not in onViewCreated, so msgList stays null until
        // lazyLoad runs. The refresh and load-more handlers that use it are installed afterwards
        // by initOverallRefresh below.
        msgList = new ArrayList<>();
        myNoticeCommentAdapter = new MyNoticeCommentAdapter(getActivity(), msgList);
        rv_my_notice_comment_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_my_notice_comment_list.setAdapter(myNoticeCommentAdapter);

        initOverallRefresh();
    }

    private void initOverallRefresh() {
        srl_my_notice_comment_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_my_notice_comment_overall_refresh.setHeaderHeight(60);
        srl_my_notice_comment_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        // With auto load-more on, reaching the end of the list fires onLoadMore without a pull.
        srl_my_notice_comment_overall_refresh.setEnableAutoLoadMore(true);
        srl_my_notice_comment_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // Posted with zero delay, so the reload runs after the library's callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding the tip and clearing the no-more-data flag lets a list that had
                        // reached its end page again.
                        ll_my_notice_comment_no_data_tip.setVisibility(View.GONE);
                        refreshLayout.resetNoMoreData();
                        //这里是刷新的话，先清空旧数据
                        msgList.clear();
                        myNoticeCommentAdapter.notifyDataSetChanged();
                        page_msg = 1;
                        // Raised before the request, so only the request sent just below carries
                        // the new generation.
                        requestGeneration++;
                        getCommentMsgList(page_msg, size_msg);
                        // Ends the header animation at once; the rows arrive later in onSuccess.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_my_notice_comment_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing loaded yet: page 1 is pending or failed, and only a refresh
                        // asks for it.
                        if (msgList.size() == 0) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The page is advanced before the request and is stepped back if the
                        // request fails.
                        page_msg++;
                        getCommentMsgList(page_msg, size_msg);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // Fires the refresh listener above, which loads page 1.
        srl_my_notice_comment_overall_refresh.autoRefresh();
    }

    /**
     * Sends one page request. pageMsg is kept so the callbacks can tell whether this page is still
     * the latest before stepping back.
     */
    private void getCommentMsgList(final int pageMsg, int sizeMsg) {
        // 要查询的消息类型
        List<Integer> commentTypes = new ArrayList<>();
        // The same four type codes are sent as the query filter on every request.
        commentTypes.add(0);
        commentTypes.add(3);
        commentTypes.add(4);
        commentTypes.add(5);
        // 构建请求体参数
        BaseInputDto baseInputDto = new BaseInputDto();
        ComUserMessageQueryInputDto comUserMessageQueryInputDto = new ComUserMessageQueryInputDto();
        comUserMessageQueryInputDto.setTypes(commentTypes);
        baseInputDto.setData(comUserMessageQueryInputDto);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(pageMsg);
        reqMetaData.setSize(sizeMsg);
        baseInputDto.setMetaData(reqMetaData);
        // The generation at send time; both callbacks compare it with the current value.
        final int generation = requestGeneration;

        ComMessageSubscribe.comCommonMessagesListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCommentMsgList", result);
                // A reply from before the latest refresh is dropped without changing the list or
                // the page.
                if (generation != requestGeneration) {
                    return;
                }
                Type type = new TypeToken<BaseOutPutDto<List<ComUserMessageOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComUserMessageOutputDto>> networkResponseObj = new Gson().fromJson(result, type);
                if (networkResponseObj.getStatus().getValue() == 1) {
                    // 发送评论消息已读的事件
                    ReadMessageEvent readMessageEvent = new ReadMessageEvent();
                    readMessageEvent.setWhat("readMessage");
                    readMessageEvent.setType("comment");
                    EventBus.getDefault().post(readMessageEvent);
                    // Rows are appended after those already loaded, so page 2 follows page 1 in
                    // order.
                    msgList.addAll(networkResponseObj.getData());
                    myNoticeCommentAdapter.notifyDataSetChanged();
                    // The tip shows only when no rows are loaded at all after this reply.
                    if (msgList.size() == 0) {
                        ll_my_notice_comment_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_my_notice_comment_no_data_tip.setVisibility(View.GONE);
                    }
                    // A short page ends paging: with a size of 10, a reply of 4 items stops
                    // further load-more until the next refresh.
                    if (networkResponseObj.getData().size() < size_msg) {
                        srl_my_notice_comment_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (pageMsg > 1 && pageMsg == page_msg) {
                    page_msg--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCommentMsgList", "网络错误：" + errorMsg);
                if (generation != requestGeneration) {
                    return;
                }
                // Same step-back rule on a network fault; no message is shown to the user.
                if (pageMsg > 1 && pageMsg == page_msg) {
                    page_msg--;
                }
            }
        }));
    }

    private void setViews(View view) {
        srl_my_notice_comment_overall_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_my_notice_comment_overall_refresh);
        rv_my_notice_comment_list = (RecyclerView) view.findViewById(R.id.rv_my_notice_comment_list);
        ll_my_notice_comment_no_data_tip = (LinearLayout) view.findViewById(R.id.ll_my_notice_comment_no_data_tip);
    }

    /**
     * Empty; the listeners are set in initOverallRefresh.
     */
    private void setListeners() {

    }
}
