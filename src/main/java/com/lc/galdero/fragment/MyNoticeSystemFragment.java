/*
 * Shows a paged list of system messages with pull-to-refresh and load-more, plus two tab headers
 * whose look switches on click. Views are bound in onViewCreated, and lazyLoad builds the list and
 * adapter, wires the refresh layout and starts an automatic refresh. Each refresh clears the list,
 * resets the page to 1 and raises requestGeneration before calling getSystemMsgList, while
 * load-more advances page_msg and calls it again. Replies append to msgList, which the adapter
 * shares, and are dropped if a refresh happened after the request was sent. A failed load-more
 * steps page_msg back.
 */
package com.lc.galdero.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MyNoticeSystemAdapter;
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

public class MyNoticeSystemFragment extends LazyFragment {

    private String tag = "MyNoticeSystemFragment";

    //控件相关
    private RelativeLayout rl_my_notice_system_server_title;
    private TextView tv_my_notice_system_server_name;
    private ImageView iv_my_notice_system_server_remind;
    private RelativeLayout rl_my_notice_system_radio_title;
    private TextView tv_my_notice_system_radio_name;
    private ImageView iv_my_notice_system_radio_remind;
    private SmartRefreshLayout srl_my_notice_system_overall_refresh;
    private RecyclerView rv_my_notice_system_list;

    private LinearLayout ll_my_notice_system_no_data_tip;

    //功能相关
    private List<ComUserMessageOutputDto> msgList;
    private MyNoticeSystemAdapter myNoticeSystemAdapter;
    /**
     * One-based number of the newest page requested. Refresh sets it to 1, load-more raises it,
     * and a failed request for that newest page lowers it again.
     */
    private int page_msg = 1;
    /**
     * Page size sent with every request. A reply with fewer items than this marks the end of the
     * list.
     */
    private int size_msg = 10;
    private int requestGeneration = 0; // raised on every refresh; older replies are ignored
    /**
     * Which tab header is styled as selected: 0 for the server header, 1 for the radio header.
     * Only the two click handlers read or change it.
     */
    private int curShowMold = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_notice_system,container,false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view fields must be bound before lazyLoad or any click handler runs, since both use
        // them.
        setViews(view);
        setListeners();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void lazyLoad() {
        // The list is created here and handed to the adapter, so the adapter and the request
        // callbacks share one instance. msgList is null until this runs.
        msgList = new ArrayList<>();
        myNoticeSystemAdapter = new MyNoticeSystemAdapter(getActivity(),msgList);
        rv_my_notice_system_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_my_notice_system_list.setAdapter(myNoticeSystemAdapter);
        initOverallRefresh();



    }

    private void setListeners() {
        rl_my_notice_system_server_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the header that is already selected does nothing. Otherwise the two
                // headers swap backgrounds and text colours, and curShowMold records the choice.
                if (curShowMold == 0){
                    return;
                }
                rl_my_notice_system_server_title.setBackgroundResource(R.drawable.bg_btn_my_notice_system_server_checked_yes);
                tv_my_notice_system_server_name.setTextColor(Color.parseColor("#ffffff"));

                rl_my_notice_system_radio_title.setBackgroundResource(R.drawable.bg_btn_my_notice_system_radio_checked_no);
                tv_my_notice_system_radio_name.setTextColor(Color.parseColor("#bb54fb"));
                curShowMold = 0;

            }
        });
        // Mirrors the server header handler: it selects the radio header and sets curShowMold to
        // 1.
        rl_my_notice_system_radio_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curShowMold == 1){
                    return;
                }
                rl_my_notice_system_server_title.setBackgroundResource(R.drawable.bg_btn_my_notice_system_server_checked_no);
                tv_my_notice_system_server_name.setTextColor(Color.parseColor("#bb54fb"));

                rl_my_notice_system_radio_title.setBackgroundResource(R.drawable.bg_btn_my_notice_system_radio_checked_yes);
                tv_my_notice_system_radio_name.setTextColor(Color.parseColor("#ffffff"));
                curShowMold = 1;

            }
        });

    }

    /**
     * 初始化刷新控件
     */
    private void initOverallRefresh() {
        srl_my_notice_system_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_my_notice_system_overall_refresh.setHeaderHeight(60);
        srl_my_notice_system_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        // With auto load-more on, reaching the bottom of the list fires onLoadMore without a pull
        // on the footer.
        srl_my_notice_system_overall_refresh.setEnableAutoLoadMore(true);
        srl_my_notice_system_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // Posting with zero delay runs the reset on the UI thread after this callback has
                // returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ll_my_notice_system_no_data_tip.setVisibility(View.GONE);
                        // Clears any earlier no-more-data state so that load-more works again
                        // after a refresh.
                        refreshLayout.resetNoMoreData();
                        msgList.clear();
                        myNoticeSystemAdapter.notifyDataSetChanged();
                        page_msg = 1;
                        // Raised before the request is sent, so the new request captures the new
                        // value and every reply still pending from earlier requests is ignored.
                        requestGeneration++;
                        getSystemMsgList(page_msg, size_msg);
                        // The header closes as soon as the request is sent, not when the reply
                        // arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });

        srl_my_notice_system_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing loaded yet: page 1 is pending or failed, and only a refresh
                        // asks for it.
                        if (msgList.size() == 0) {
                            refreshLayout.finishLoadMore();
                            return;
                        }

                        // The page is advanced before the request, so the request asks for the
                        // next page; a failed request steps it back.
                        page_msg++;
                        getSystemMsgList(page_msg, size_msg);

                        // The footer closes before the reply arrives. The reply may later switch
                        // it to the no-more-data state.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // Triggers onRefresh, which sends the request for the first page.
        srl_my_notice_system_overall_refresh.autoRefresh();
    }

    /**
     * 获取系统消息列表
     * @param page
     * @param size
     */
    private void getSystemMsgList(final int page, int size) {
        // The query filters on a types list holding the single value 6. Page and size go in the
        // request metadata.
        final List<Integer> list =new ArrayList<>();
        list.add(6);
        BaseInputDto<ComUserMessageQueryInputDto> baseInputDto = new BaseInputDto<>();
        ComUserMessageQueryInputDto queryInputDto = new ComUserMessageQueryInputDto();
        queryInputDto.setTypes(list);
        baseInputDto.setData(queryInputDto);
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(size);
        baseInputDto.setMetaData(metaData);
        // Captures the generation at send time, and both callbacks compare it with
        // requestGeneration. Example: a page-2 request is sent at generation 1, then a refresh
        // raises the counter to 2, so the late page-2 reply is dropped instead of being appended
        // to the fresh page 1.
        final int generation = requestGeneration;
        ComMessageSubscribe.comCommonMessagesListForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getSystemMsgList", result);
                if (generation != requestGeneration) {
                    return;
                }
                Type type = new TypeToken<BaseOutPutDto<List<ComUserMessageOutputDto>>>() {
                }.getType();
                BaseOutPutDto<List<ComUserMessageOutputDto>> baseOutPutDto = new Gson().fromJson(result, type);
                // A status value of 1 takes the data. Any other value only rolls the page back, as
                // onFault does.
                if (baseOutPutDto.getStatus().getValue() == 1) {
                    // A ReadMessageEvent with what "readMessage" and type "system" is posted on
                    // every accepted reply, later pages included.
                    ReadMessageEvent messageEvent = new ReadMessageEvent();
                    messageEvent.setWhat("readMessage");
                    messageEvent.setType("system");
                    EventBus.getDefault().post(messageEvent);
                    msgList.addAll(baseOutPutDto.getData());
                    myNoticeSystemAdapter.notifyDataSetChanged();

                    // The tip reflects the whole list, so it shows only when page 1 came back
                    // empty.
                    if (msgList.size() == 0) {
                        ll_my_notice_system_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_my_notice_system_no_data_tip.setVisibility(View.GONE);
                    }

                    // A short page ends paging. With size 10, a reply of 7 items shows no more
                    // data, while a full 10 allows another load that may return 0.
                    if (baseOutPutDto.getData().size()<size_msg){
                        srl_my_notice_system_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_msg) {
                    page_msg--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getSystemMsgList", "网络错误：" + errorMsg);
                if (generation != requestGeneration) {
                    return;
                }
                // Applies the same rollback as a reply whose status is not 1.
                if (page > 1 && page == page_msg) {
                    page_msg--;
                }
            }
        }));
    }

    private void setViews(View view) {
        rl_my_notice_system_server_title = view.findViewById(R.id.rl_my_notice_system_server_title);
        tv_my_notice_system_server_name = view.findViewById(R.id.tv_my_notice_system_server_name);
        iv_my_notice_system_server_remind = view.findViewById(R.id.iv_my_notice_system_server_remind);
        rl_my_notice_system_radio_title = view.findViewById(R.id.rl_my_notice_system_radio_title);
        tv_my_notice_system_radio_name = view.findViewById(R.id.tv_my_notice_system_radio_name);
        iv_my_notice_system_radio_remind = view.findViewById(R.id.iv_my_notice_system_radio_remind);
        srl_my_notice_system_overall_refresh = view.findViewById(R.id.srl_my_notice_system_overall_refresh);
        rv_my_notice_system_list = view.findViewById(R.id.rv_my_notice_system_list);
        ll_my_notice_system_no_data_tip = view.findViewById(R.id.ll_my_notice_system_no_data_tip);
    }
}
