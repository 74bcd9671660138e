/*
 * Shows a paged list of the user's coupons for one state, with pull-to-refresh and load-more. The
 * state comes from the fragment arguments and is passed both to the adapter and to each request.
 * initOverallRefresh sets up the refresh layout and calls autoRefresh, so the first page is loaded
 * through the same refresh path as a manual pull. Refresh and load-more both go through
 * getHaveTicketList, which appends each reply to ticketList. The listeners and the reply callbacks
 * share page_ticket and request_generation, which lets stale replies be dropped and a failed page
 * be asked for again.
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
import com.lc.galdero.adapter.MyWalletTicketAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.coupons.HaveDiscountCouponListResData;
import com.lc.galdero.net.netsubscribe.CouponsSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyWalletTicketStateFragment extends Fragment {

    private String tag = "MyWalletTicketTypeFragment";

    private SmartRefreshLayout srl_my_wallet_ticket_state_overall_refresh;
    private RecyclerView rv_my_wallet_ticket_state_list;
    private LinearLayout ll_my_wallet_ticket_state_no_data_tip;
    private List<HaveDiscountCouponListResData> ticketList;
    private MyWalletTicketAdapter myWalletTicketAdapter;

    /**
     * page_ticket is the last page asked for; size_ticket also serves as the threshold for
     * deciding that the last page has been reached.
     */
    private int page_ticket = 1, size_ticket = 10;
    /**
     * Bumped on each refresh. Each request captures the value it started with, and a reply whose
     * captured value no longer matches is ignored, so a slow reply from before a refresh cannot
     * append old pages to the cleared list.
     */
    private int request_generation = 0;

    public static MyWalletTicketStateFragment newInstance(int state) {
        MyWalletTicketStateFragment fragment = new MyWalletTicketStateFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        // 设置参数
        fragment.setArguments(bundle);
        return fragment;
    }

    //定义方法获取参数
    public int getState() {
        // Falls back to 0 when no state was stored.
        return getArguments().getInt("state", 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_wallet_ticket_state, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        ticketList = new ArrayList<>();
        myWalletTicketAdapter = new MyWalletTicketAdapter(getActivity(), ticketList, getState());
        rv_my_wallet_ticket_state_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_my_wallet_ticket_state_list.setAdapter(myWalletTicketAdapter);
        rv_my_wallet_ticket_state_list.addItemDecoration(new CommonDivider(getActivity(), 10));
        // initOverallRefresh ends with autoRefresh, which starts the first load, so the list and
        // adapter must already exist at this point.
        initOverallRefresh();
        setListeners();
    }


    private void initOverallRefresh() {
        srl_my_wallet_ticket_state_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_my_wallet_ticket_state_overall_refresh.setHeaderHeight(60);
        srl_my_wallet_ticket_state_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        srl_my_wallet_ticket_state_overall_refresh.setEnableAutoLoadMore(true);
        srl_my_wallet_ticket_state_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // The work is posted with no delay, so it runs from the layout's message queue
                // after the current callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_my_wallet_ticket_state_no_data_tip.setVisibility(View.GONE);
                        // Clears a no-more-data state left by an earlier short page so load-more
                        // works again.
                        refreshLayout.resetNoMoreData();
                        ticketList.clear();
                        myWalletTicketAdapter.notifyDataSetChanged();
                        // The list is cleared and the generation bumped before the new request, so
                        // replies to earlier requests are dropped and page 1 lands in an empty
                        // list. finishRefresh runs at once, without waiting for the reply.
                        request_generation++;
                        page_ticket = 1;
                        getHaveTicketList(page_ticket, size_ticket);
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_my_wallet_ticket_state_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; if that request fails or
                        // returns no list, the callbacks step it back. finishLoadMore likewise
                        // runs without waiting for the reply.
                        page_ticket++;
                        getHaveTicketList(page_ticket, size_ticket);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        srl_my_wallet_ticket_state_overall_refresh.autoRefresh();
    }

    private void setListeners() {
    }

    private void getHaveTicketList(final int page, int size) {
        BaseDataReqDto<Integer> requestDto = new BaseDataReqDto<>();
        requestDto.setData(getState());
        ReqMetaData pageData = new ReqMetaData();
        pageData.setPage(page);
        pageData.setSize(size);
        requestDto.setMetaData(pageData);
        // Captures the generation in force when the request is sent; see request_generation.
        final int generation = request_generation;
        CouponsSubscribe.getHaveTicketListForBody(requestDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getHaveTicketList", result);
                if (generation != request_generation) {
                    return;
                }
                Type type = new TypeToken<BaseDataResDto<List<HaveDiscountCouponListResData>>>() {
                }.getType();
                BaseDataResDto<List<HaveDiscountCouponListResData>> dto = new Gson().fromJson(result, type);
                // The response status is not checked here. A reply without a data list, such as an
                // error status, changes nothing but steps a later page back.
                if (dto == null || dto.getData() == null) {
                    // Stepping back only while this is still the latest page keeps an older page's
                    // failure from moving the counter. Example: page_ticket is 3 and page 3 fails,
                    // so it becomes 2 and the next load-more asks for 3 again. Page 1 is never
                    // stepped back.
                    if (page > 1 && page == page_ticket) {
                        page_ticket--;
                    }
                    return;
                }
                ticketList.addAll(dto.getData());
                myWalletTicketAdapter.notifyDataSetChanged();
                //如果没有数据则展示缺省
                if (ticketList.size() == 0) {
                    // The tip is hidden again at the start of each refresh.
                    ll_my_wallet_ticket_state_no_data_tip.setVisibility(View.VISIBLE);
                }
                //如果最后一页数据不满，则关闭底部加载数据
                if (dto.getData().size() < size_ticket) {
                    // Example: with size 10, a page of 7 entries ends loading. A full last page of
                    // 10 does not end it; the next load-more returns fewer than 10 and ends it
                    // then.
                    srl_my_wallet_ticket_state_overall_refresh.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getHaveTicketList", "网络错误：" + errorMsg);
                // A fault from before a refresh does not touch the counter, since the refresh has
                // already reset it to 1.
                if (generation == request_generation && page > 1 && page == page_ticket) {
                    page_ticket--;
                }
            }
        }));
    }

    private void setViews(View view) {
        srl_my_wallet_ticket_state_overall_refresh = view.findViewById(R.id.srl_my_wallet_ticket_state_overall_refresh);
        rv_my_wallet_ticket_state_list = view.findViewById(R.id.rv_my_wallet_ticket_state_list);
        ll_my_wallet_ticket_state_no_data_tip = view.findViewById(R.id.ll_my_wallet_ticket_state_no_data_tip);
    }
}
