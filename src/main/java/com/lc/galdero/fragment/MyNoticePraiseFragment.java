/*
 * Shows a paged list of praise messages in a pull-to-refresh list built only once the fragment's
 * lazy load runs. lazyLoad creates the list and adapter and calls initOverallRefresh, which sets
 * the refresh and load-more handlers and ends with autoRefresh, so page 1 is fetched by the same
 * code a manual pull uses. Each handler calls getPraiseMsgList; its reply adds rows to msgList,
 * shows or hides the empty tip and closes the footer when a page comes back short. page_msg and
 * requestGeneration are shared state: refresh sets the page to 1 and raises the generation, load
 * more advances the page, and a failed reply moves it back.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MyNoticePraiseAdapter;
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

public class MyNoticePraiseFragment extends LazyFragment {
    private String tag = "MyNoticePraiseFragment";

    // ----UI----//
    private SmartRefreshLayout srl_my_notice_praise_overall_refresh;
    private RecyclerView rv_my_notice_praise_list;
    private LinearLayout ll_my_notice_praise_no_data_tip;

    // ----UI----//

    private List<ComUserMessageOutputDto> msgList;
    private MyNoticePraiseAdapter myNoticePraiseAdapter;
    /**
     * Page number last requested: reset to 1 by refresh, raised by each load more, and lowered
     * when that page's request fails.
     */
    private int page_msg = 1;
    /**
     * Rows asked for per request, and the test for the last page, since a reply with fewer rows
     * stops load more.
     */
    private int size_msg = 10;
    private int requestGeneration = 0; // raised on every refresh; older replies are ignored


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_notice_praise, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding happens before the base class call because lazyLoad uses the list and the
        // refresh layout through these fields.
        setViews(view);
        setListeners();
        super.onViewCreated(view, savedInstanceState);
    }


    private void setViews(View view) {
        srl_my_notice_praise_overall_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_my_notice_praise_overall_refresh);
        rv_my_notice_praise_list = (RecyclerView) view.findViewById(R.id.rv_my_notice_praise_list);
        ll_my_notice_praise_no_data_tip = (LinearLayout) view.findViewById(R.id.ll_my_notice_praise_no_data_tip);
    }

    private void setListeners() {

    }

    @Override
    protected void lazyLoad() {
        // The adapter gets this list; refresh clears it and replies append to it, each time
        // followed by notifyDataSetChanged.
        msgList = new ArrayList<>();
        myNoticePraiseAdapter = new MyNoticePraiseAdapter(MyNoticePraiseFragment.this.getActivity(), msgList);
        rv_my_notice_praise_list.setLayoutManager(new LinearLayoutManager(MyNoticePraiseFragment.this.getActivity()));
        rv_my_notice_praise_list.setAdapter(myNoticePraiseAdapter);
        initOverallRefresh();
    }

    private void initOverallRefresh() {
        srl_my_notice_praise_overall_refresh.setRefreshHeader(new CustomHeader(MyNoticePraiseFragment.this.getActivity()));
        srl_my_notice_praise_overall_refresh.setHeaderHeight(60);
        srl_my_notice_praise_overall_refresh.setRefreshFooter(new CustomFooter(MyNoticePraiseFragment.this.getActivity()));
        srl_my_notice_praise_overall_refresh.setEnableAutoLoadMore(true);
        srl_my_notice_praise_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // The zero delay moves the work onto a later pass of the view's message queue,
                // after onRefresh returns.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_my_notice_praise_no_data_tip.setVisibility(View.GONE);
                        refreshlayout.resetNoMoreData();
                        msgList.clear();
                        myNoticePraiseAdapter.notifyDataSetChanged();
                        page_msg = 1;
                        // Raising the generation before the request lets the new request capture
                        // the new value, so a page 2 load sent under generation 0 and answered
                        // after this refresh sets 1 is ignored.
                        requestGeneration++;
                        getPraiseMsgList(page_msg, size_msg);
                        // The refresh spinner ends right after the request is sent, without
                        // waiting for the reply.
                        refreshlayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_my_notice_praise_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing loaded yet: page 1 is pending or failed, and only a refresh
                        // asks for it.
                        if (msgList.size() == 0) {
                            refreshlayout.finishLoadMore();
                            return;
                        }
                        // The page is advanced before sending; on failure it is moved back only if
                        // no later load has advanced it again.
                        page_msg++;
                        getPraiseMsgList(page_msg, size_msg);
                        refreshlayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // Triggers the refresh listener above, which fetches page 1, so both listeners are set
        // before this call.
        srl_my_notice_praise_overall_refresh.autoRefresh(); //触发自动刷新
    }

    /**
     * 获取点赞消息列表
     */
    private void getPraiseMsgList(final int page, int size) {
        // The query is limited to messages of type 1.
        List<Integer> types = new ArrayList<>();
        types.add(1);

        BaseInputDto<ComUserMessageQueryInputDto> baseInputDto = new BaseInputDto<>();
        ComUserMessageQueryInputDto requestData = new ComUserMessageQueryInputDto();
        requestData.setTypes(types);
        baseInputDto.setData(requestData);

        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setMetaData(reqMetaData);
        // Generation when the request is sent; both callbacks compare it with the current one.
        final int generation = requestGeneration;

        ComMessageSubscribe.comCommonMessagesListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getPraiseMsgList", result);
                if (generation != requestGeneration) {
                    return;
                }
                Type listType = new TypeToken<BaseOutPutDto<List<ComUserMessageOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComUserMessageOutputDto>> baseOutPutDto = new Gson().fromJson(result, listType);

                // A status value of 1 is the only success; any other value leads only to the page
                // step-back below.
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    // 发送EvendBus 通知消息已经被阅读
                    ReadMessageEvent event = new ReadMessageEvent();
                    event.setWhat("readMessage");
                    event.setType("praise");
                    EventBus.getDefault().post(event);
                    // Rows are appended, so pages add up in the order their replies arrive until
                    // the next refresh clears the list.
                    msgList.addAll(baseOutPutDto.getData());
                    myNoticePraiseAdapter.notifyDataSetChanged();
                    // The tip appears only if the whole list is still empty after this reply, as
                    // when page 1 returns no rows.
                    if (msgList.size() == 0) {
                        ll_my_notice_praise_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_my_notice_praise_no_data_tip.setVisibility(View.GONE);
                    }
                    // A short page stops paging: with size 10, a reply of 4 rows marks no more
                    // data, and with exactly 20 rows in total the third load gets 0 rows and stops
                    // there; resetNoMoreData on refresh lifts this.
                    if (baseOutPutDto.getData().size() < size_msg) {
                        srl_my_notice_praise_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_msg) {
                    page_msg--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Logs and steps the page back. The list, the tip and the footer are not touched.
                Log.i(tag + "==getPraiseMsgList", "网络错误：" + errorMsg);
                if (generation != requestGeneration) {
                    return;
                }
                // Same step-back rule as the non-success status branch in onSuccess.
                if (page > 1 && page == page_msg) {
                    page_msg--;
                }
            }
        }));
    }
}
