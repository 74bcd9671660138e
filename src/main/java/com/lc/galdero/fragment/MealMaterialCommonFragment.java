/*
 * Shows recommended food materials as a paged list, loading 10 items per request through
 * HeatSubscribe. Pull-to-refresh clears the list, sets the page back to 1 and raises
 * request_generation. Pull-up raises the page. Both call recommendMaterialList, whose callbacks
 * append results, show or hide the empty-data tip and stop paging on a short page. Responses
 * stamped with an older generation are dropped. No EventBus subscription is made here, so the list
 * reloads only through its own refresh and load-more.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MealMaterialCommonAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.heat.FoodMaterialRecommendResDto;
import com.lc.galdero.net.netsubscribe.HeatSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MealMaterialCommonFragment extends Fragment {
    private MealMaterialCommonAdapter mealMaterialCommonAdapter;
    private List<FoodMaterialRecommendResDto> materialList;
    private SmartRefreshLayout srl_meal_material_common_overall_refresh;
    private RecyclerView rv_meal_material_common_list;
    private LinearLayout ll_meal_material_common_no_data_tip;
    /**
     * Page number of the newest request: 1 after each refresh, raised by load-more, stepped back
     * when that page fails.
     */
    private int page_material = 1;
    /**
     * Page size sent to the server and the end-of-paging threshold: a page with fewer items than
     * this ends loading.
     */
    private int size_material = 10;
    /**
     * Raised on each refresh; requests capture it so that responses arriving after a newer refresh
     * can be ignored.
     */
    private int request_generation = 0;
    private String tag = "MealMaterialCommonFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meal_material_common, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before they are configured, and the adapter attached before
        // initOverallRefresh, whose autoRefresh starts the first load.
        setViews(view);
        materialList = new ArrayList<>();
        mealMaterialCommonAdapter = new MealMaterialCommonAdapter(getActivity(), materialList);
        rv_meal_material_common_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_meal_material_common_list.setAdapter(mealMaterialCommonAdapter);
        initOverallRefresh();
        setListeners();
    }

    private void setListeners() {
    }

    private void initOverallRefresh() {
        //上拉加载等
        srl_meal_material_common_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_meal_material_common_overall_refresh.setHeaderHeight(60);
        srl_meal_material_common_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));//设置底部
        srl_meal_material_common_overall_refresh.setEnableAutoLoadMore(true);//加载更多
        srl_meal_material_common_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay still moves the work to a later pass of the layout's message queue,
                // after this callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_meal_material_common_no_data_tip.setVisibility(View.GONE);
                        // Re-enables load-more in case a short page had ended paging for the
                        // previous list.
                        refreshLayout.resetNoMoreData();
                        materialList.clear();
                        mealMaterialCommonAdapter.notifyDataSetChanged();
                        page_material = 1;
                        // Raised before the request so that any older response still in flight,
                        // such as a page-2 load sent under generation 1, is ignored once this sets
                        // 2.
                        request_generation++;
                        recommendMaterialList(page_material, size_material);
                        // Ends the refresh animation as soon as the request is issued, without
                        // waiting for its response.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_meal_material_common_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before sending; a failed request steps it back in the callbacks,
                        // so the next pull retries the same page.
                        page_material++;
                        recommendMaterialList(page_material, size_material);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // Kicks off the first load through the refresh listener, after everything above is
        // configured.
        srl_meal_material_common_overall_refresh.autoRefresh();
    }

    private void recommendMaterialList(final int page, int size) {
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        // Snapshot compared in both callbacks with the counter at response time.
        final int generation = request_generation;
        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==recommendMaterialList", result);
                // A stale response neither appends items nor adjusts page_material.
                if (generation != request_generation) {
                    return;
                }
                Type listType = new TypeToken<BaseMetaResDto<List<FoodMaterialRecommendResDto>>>() {
                }.getType();
                Gson gson = new Gson();
                BaseMetaResDto<List<FoodMaterialRecommendResDto>> baseMetaResDto = gson.fromJson(result, listType);
                // Only a status value of 1 appends data and updates the tip and paging; any other
                // value can only step the page back.
                if (baseMetaResDto.getStatus().getValue() == 1) {
                    if (baseMetaResDto.getData() != null) {
                        materialList.addAll(baseMetaResDto.getData());
                    }
                    mealMaterialCommonAdapter.notifyDataSetChanged();
                    // The tip depends on the total accumulated list: it shows only when no page so
                    // far has returned anything.
                    if (materialList.size() == 0) {
                        ll_meal_material_common_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_meal_material_common_no_data_tip.setVisibility(View.GONE);
                    }
                    // With a size of 10, a page of 6 ends paging at once; a full page of 10 keeps
                    // it open until a later page comes back short or empty.
                    if (baseMetaResDto.getData() == null || baseMetaResDto.getData().size() < size_material) {
                        srl_meal_material_common_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_material) {
                    page_material--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Logs and steps the page back. The list keeps whatever it already held.
                Log.i(tag + "==recommendMaterialList", "网络错误：" + errorMsg);
                // The generation check sits in this condition, so a failure from before the latest
                // refresh leaves the page untouched.
                if (generation == request_generation && page > 1 && page == page_material) {
                    page_material--;
                }
            }
        });
        // Sends the ReqMetaData on its own, with no request wrapper around it.
        HeatSubscribe.recommendMaterialListForBody(reqMetaData, onSuccessAndFaultSub);
    }

    private void setViews(View v) {
        srl_meal_material_common_overall_refresh = v.findViewById(R.id.srl_meal_material_common_overall_refresh);
        rv_meal_material_common_list = v.findViewById(R.id.rv_meal_material_common_list);
        ll_meal_material_common_no_data_tip = v.findViewById(R.id.ll_meal_material_common_no_data_tip);
    }
}
