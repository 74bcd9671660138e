/*
 * Shows the user's own custom food materials as a paged list, 10 items per request through
 * HeatSubscribe, with a button that opens CustomMaterialActivity. Pull-to-refresh clears the list,
 * resets the page to 1 and raises request_generation. Pull-up raises the page. Both go through
 * userCustomMaterialList, whose callbacks append results, toggle the empty-data tip and stop
 * paging on a short page. Responses from before the latest refresh are dropped. Any
 * CustomMaterialChangeEvent received over EventBus triggers the same refresh.
 */
package com.lc.galdero.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.CustomMaterialActivity;
import com.lc.galdero.adapter.MealMaterialCustomAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.CustomMaterialChangeEvent;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.heat.HeatDefinedResData;
import com.lc.galdero.net.netsubscribe.HeatSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MealMaterialCustomFragment extends Fragment {
    private Button btn_meal_material_custom_add_custom;
    private MealMaterialCustomAdapter mealMaterialCustomAdapter;
    private List<HeatDefinedResData> customList;
    private SmartRefreshLayout srl_meal_material_custom_overall_refresh;
    private RecyclerView rv_meal_material_custom_list;
    private LinearLayout ll_meal_material_custom_no_data_tip;
    /**
     * Page number of the newest request: 1 after each refresh, raised by load-more, stepped back
     * when that page fails.
     */
    private int page_custom = 1;
    /**
     * Page size sent with every request and the threshold for ending paging when a shorter page
     * comes back.
     */
    private int size_custom = 10;
    /**
     * Raised on every refresh; each request captures it so that responses from an earlier list are
     * ignored.
     */
    private int request_generation = 0;
    private String tag = "MealMaterialCustomFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are received from fragment creation
        // until destruction.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meal_material_custom, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setViews must run first since the button, list and refresh layout it finds are used
        // below; the adapter is attached before initOverallRefresh, whose autoRefresh starts the
        // first load.
        setViews(view);
        customList = new ArrayList<>();
        mealMaterialCustomAdapter = new MealMaterialCustomAdapter(getActivity(), customList);
        rv_meal_material_custom_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_meal_material_custom_list.setAdapter(mealMaterialCustomAdapter);
        initOverallRefresh();

        setListeners();
    }

    private void setListeners() {
        btn_meal_material_custom_add_custom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts CustomMaterialActivity without extras or a result request.
                Intent intent = new Intent(getActivity(), CustomMaterialActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initOverallRefresh() {
        //上拉加载等
        srl_meal_material_custom_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_meal_material_custom_overall_refresh.setHeaderHeight(60);
        srl_meal_material_custom_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));//设置底部
        srl_meal_material_custom_overall_refresh.setEnableAutoLoadMore(true);//加载更多
        srl_meal_material_custom_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay still defers the work to a later pass of the layout's message
                // queue, after this listener returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_meal_material_custom_no_data_tip.setVisibility(View.GONE);
                        // Re-enables load-more in case a short page ended paging for the previous
                        // list.
                        refreshLayout.resetNoMoreData();
                        customList.clear();
                        mealMaterialCustomAdapter.notifyDataSetChanged();
                        page_custom = 1;
                        // Raised before the request so a response still in flight for the old list
                        // is ignored; for example, a page-2 load sent under generation 1 is
                        // dropped once this sets 2.
                        request_generation++;
                        userCustomMaterialList(page_custom, size_custom);
                        // Closes the refresh header right after issuing the request rather than
                        // when its response arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_meal_material_custom_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Raised before sending; a failed request steps it back in the callbacks,
                        // so the next pull retries the same page.
                        page_custom++;
                        userCustomMaterialList(page_custom, size_custom);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // First load runs through the refresh listener above, once all settings and listeners are
        // in place.
        srl_meal_material_custom_overall_refresh.autoRefresh();
    }

    private void userCustomMaterialList(final int page, int size) {
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        // Snapshot compared with the counter in both callbacks to detect responses from before a
        // later refresh.
        final int generation = request_generation;
        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==customMaterialList", result);
                // A stale response appends nothing and leaves page_custom as it is.
                if (generation != request_generation) {
                    return;
                }
                Type listType = new TypeToken<BaseMetaResDto<List<HeatDefinedResData>>>() {
                }.getType();
                Gson gson = new Gson();
                BaseMetaResDto<List<HeatDefinedResData>> baseMetaResDto = gson.fromJson(result, listType);
                // Other status values change nothing on screen: the list, the tip and the load-more state
                // stay as they were.
                if (baseMetaResDto.getStatus().getValue() == 1) {
                    if (baseMetaResDto.getData() != null) {
                        customList.addAll(baseMetaResDto.getData());
                    }
                    mealMaterialCustomAdapter.notifyDataSetChanged();
                    // The tip tracks the whole accumulated list, so it shows only when no page so
                    // far has returned any item.
                    if (customList.size() == 0) {
                        ll_meal_material_custom_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_meal_material_custom_no_data_tip.setVisibility(View.GONE);
                    }
                    // With a size of 10, a page of 4 items ends paging at once; a full page of 10
                    // keeps it open until a later page comes back short or empty.
                    if (baseMetaResDto.getData() == null || baseMetaResDto.getData().size() < size_custom) {
                        srl_meal_material_custom_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_custom) {
                    page_custom--;
                }
            }
            @Override
            public void onFault(String errorMsg) {
                // Logs and steps the page back. The list is left as it was.
                Log.i(tag + "==customMaterialList", "网络错误：" + errorMsg);
                // The generation check is part of this condition, so a failure from before the
                // latest refresh does not move the page.
                if (generation == request_generation && page > 1 && page == page_custom) {
                    page_custom--;
                }
            }
        });
        HeatSubscribe.definedListForBody(reqMetaData, onSuccessAndFaultSub);
    }

    /**
     * Every CustomMaterialChangeEvent reloads the list from page 1, whatever its value.
     */
    @Subscribe
    public void onEventMainThread(CustomMaterialChangeEvent event) {
        event.getWhat();
        srl_meal_material_custom_overall_refresh.autoRefresh();
    }

    private void setViews(View v) {
        srl_meal_material_custom_overall_refresh = v.findViewById(R.id.srl_meal_material_custom_overall_refresh);
        btn_meal_material_custom_add_custom = v.findViewById(R.id.btn_meal_material_custom_add_custom);
        rv_meal_material_custom_list = v.findViewById(R.id.rv_meal_material_custom_list);
        ll_meal_material_custom_no_data_tip = v.findViewById(R.id.ll_meal_material_custom_no_data_tip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
