/*
 * Shows a paged two-column grid of goods for the label id passed in the fragment arguments.
 * initOverallRefresh wires pull-to-refresh and load-more to findGoodsListByLabelIds and ends with
 * autoRefresh, which triggers the first load. page_goods holds the last requested page, and
 * refreshGeneration counts refreshes so that replies still in flight when a refresh cleared the
 * list are dropped. A successful reply appends to goodsList, shows the no-data tip while the list
 * is empty and stops load-more once a page returns fewer than size_goods items; a failed or
 * unsuccessful reply for a later page steps page_goods back so the same page is requested again.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MallMjscGoodsAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.ScreenUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MjscGoodsFragment extends Fragment {

    private String tag = "MjscGoodsFragment";

    private SmartRefreshLayout srl_mall_mjsc_goods_overall_refresh;
    private RecyclerView rv_mall_mjsc_goods_list;
    private LinearLayout ll_mall_mjsc_goods_no_data_tip; //暂无数据

    private List<GoodsResData> goodsList;
    private MallMjscGoodsAdapter mallMjscGoodsAdapter;

    /**
     * One-based page counter: raised before each load-more request, reset to 1 by a refresh and
     * lowered again when a later page fails.
     */
    private int page_goods = 1;
    /**
     * Page size sent with each request; a reply shorter than this also marks the end of the data.
     */
    private int size_goods = 10;
    /**
     * Raised on every refresh; each request captures the current value and its reply is ignored
     * once the value has moved on.
     */
    private int refreshGeneration = 0;

    /**
     * Stores the label id in the arguments Bundle, which the fragment framework restores when it
     * recreates the fragment.
     */
    public static MjscGoodsFragment newInstance(String labelId) {
        MjscGoodsFragment mjscGoodsFragment = new MjscGoodsFragment();
        Bundle b = new Bundle();
        b.putString("labelId", labelId);
        mjscGoodsFragment.setArguments(b);
        return mjscGoodsFragment;
    }

    public String getLabelId() {
        // Reads the id stored by newInstance and is called for every request.
        return getArguments().getString("labelId");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mjsc_goods, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        int screenWidth = ScreenUtil.getScreenWidth(getActivity());
        goodsList = new ArrayList<>();
        mallMjscGoodsAdapter = new MallMjscGoodsAdapter(getActivity(), goodsList, screenWidth);
        rv_mall_mjsc_goods_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_mall_mjsc_goods_list.setAdapter(mallMjscGoodsAdapter);
        rv_mall_mjsc_goods_list.addItemDecoration(new CommonDivider(getActivity(), 12));
        // Runs after the adapter is set, because the autoRefresh at its end starts loading into
        // goodsList straight away.
        initOverallRefresh();
        setListeners();
    }

    private void initOverallRefresh() {
        srl_mall_mjsc_goods_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_mall_mjsc_goods_overall_refresh.setHeaderHeight(60);

        srl_mall_mjsc_goods_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        srl_mall_mjsc_goods_overall_refresh.setEnableAutoLoadMore(true);
        srl_mall_mjsc_goods_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The tip is hidden first and is shown again only if the new first page
                        // leaves the list empty.
                        ll_mall_mjsc_goods_no_data_tip.setVisibility(View.GONE);
                        refreshLayout.resetNoMoreData();
                        // The old items are cleared before the request, so the new first page is
                        // never appended after stale items.
                        goodsList.clear();
                        mallMjscGoodsAdapter.notifyDataSetChanged();
                        // Raising the generation before the request makes every older reply still
                        // in flight stale.
                        refreshGeneration++;
                        page_goods = 1;
                        findGoodsListByLabelIds(page_goods, size_goods);
                        // The refresh header closes at once, without waiting for the reply.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_mall_mjsc_goods_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: with page_goods at 2 this requests page 3; if that fails,
                        // page_goods returns to 2 and the next load-more asks for page 3 again.
                        page_goods++;
                        findGoodsListByLabelIds(page_goods, size_goods);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // Starts the first load through the refresh listener, which requests page 1.
        srl_mall_mjsc_goods_overall_refresh.autoRefresh();
    }

    private void findGoodsListByLabelIds(final int page, int size) {
        List<String> labelIds = new ArrayList<>();
        // The request takes a list of label ids, but this fragment always sends exactly one.
        labelIds.add(getLabelId());
        final int generation = refreshGeneration;
        GoodsSubscribe.findGoodsListByLabelIdsForBody(page, size, labelIds, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findByLabelIds", result);
                // Example: page 3 is in flight when a refresh raises the generation from 0 to 1;
                // page 3 then arrives carrying 0 and is dropped, so it cannot land in front of the
                // fresh first page.
                if (generation != refreshGeneration) return;
                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {
                }.getType();
                BaseMetaResDto<List<GoodsResData>> resDto = new Gson().fromJson(result, type);
                if (resDto.getStatus().getValue() == 1) {
                    goodsList.addAll(resDto.getData());
                    mallMjscGoodsAdapter.notifyDataSetChanged();
                    // Since a refresh clears the list first, this is true only when the first page
                    // comes back empty.
                    if (goodsList.size() == 0) ll_mall_mjsc_goods_no_data_tip.setVisibility(View.VISIBLE);
                    // Example: with size_goods 10, a page of 7 items ends load-more; a full page
                    // of 10 keeps it on, and the next page may then return 0 items and end it.
                    if (resDto.getData().size() < size_goods) {
                        srl_mall_mjsc_goods_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_goods) {
                    page_goods--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findByLabelIds", "网络错误：" + errorMsg);
                // The generation is checked as well, because after a refresh page_goods belongs to
                // the new sequence.
                if (generation == refreshGeneration && page > 1 && page == page_goods) {
                    page_goods--;
                }
            }
        }));
    }

    private void setViews(View view) {
        srl_mall_mjsc_goods_overall_refresh = view.findViewById(R.id.srl_mall_mjsc_goods_overall_refresh);
        rv_mall_mjsc_goods_list = view.findViewById(R.id.rv_mall_mjsc_goods_list);
        ll_mall_mjsc_goods_no_data_tip = view.findViewById(R.id.ll_mall_mjsc_goods_no_data_tip);
    }

    private void setListeners() {

    }
}
