/*
 * Shows the user's collected food materials as a paged list that loads 10 items per request
 * through DietSubscribe. A pull-to-refresh clears the list, resets the page to 1 and raises a
 * generation counter. A pull-up load raises the page. Both go through findMyCollectMaterialList,
 * whose callbacks append the returned items, toggle the empty-data tip and end paging once a short
 * page arrives. Responses stamped with an older generation are dropped, so rows from an earlier
 * load never mix into a refreshed list. A MaterialOperateEvent received over EventBus starts the
 * same refresh.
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
import com.lc.galdero.adapter.MealMaterialCollectAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.MaterialOperateEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.diet.FoodMaterialResData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MealMaterialCollectFragment extends Fragment {
    private MealMaterialCollectAdapter mealMaterialCollectAdapter;
    private List<FoodMaterialResData> materialList;
    private SmartRefreshLayout srl_meal_material_collect_overall_refresh;
    private RecyclerView rv_meal_material_collect_list;
    private LinearLayout ll_meal_material_collect_no_data_tip;
    /**
     * Page number of the newest load request: set to 1 by each refresh, raised by load-more, and
     * stepped back when that page's request fails.
     */
    private int page_material = 1;
    /**
     * Raised on every refresh; each request captures its value so that callbacks issued before the
     * latest refresh can tell they are stale.
     */
    private int requestGeneration = 0;
    /**
     * Sent to the server as the page size and also used as the end-of-paging threshold: a page
     * with fewer items than this means nothing follows it.
     */
    private int size_material = 10;
    private String tag = "MealMaterialCollectFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscription lasts from creation
        // to destruction of the fragment rather than of its view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_meal_material_collect, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setViews must run first because the following lines use the views it looks up;
        // initOverallRefresh comes after the adapter is attached because its autoRefresh starts
        // the first load into materialList.
        setViews(view);
        materialList = new ArrayList<>();
        mealMaterialCollectAdapter = new MealMaterialCollectAdapter(getActivity(), materialList);
        rv_meal_material_collect_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_meal_material_collect_list.setAdapter(mealMaterialCollectAdapter);
        initOverallRefresh();
        setListeners();
    }

    private void setListeners() {
    }

    private void initOverallRefresh() {
        //上拉加载等
        srl_meal_material_collect_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_meal_material_collect_overall_refresh.setHeaderHeight(60);
        srl_meal_material_collect_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));//设置底部
        srl_meal_material_collect_overall_refresh.setEnableAutoLoadMore(true);//加载更多
        srl_meal_material_collect_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay still defers the work to a later pass of the layout's message
                // queue, after this listener has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_meal_material_collect_no_data_tip.setVisibility(View.GONE);
                        // Clears an earlier no-more-data state, so load-more works again after a
                        // short page had ended paging.
                        refreshLayout.resetNoMoreData();
                        materialList.clear();
                        mealMaterialCollectAdapter.notifyDataSetChanged();
                        page_material = 1;
                        // Raising the generation before the request makes any response still
                        // pending for the old list be ignored; for example, a page-3 load sent
                        // under generation 1 that returns after this sets 2 is dropped.
                        requestGeneration++;
                        findMyCollectMaterialList(page_material, size_material);
                        // The refresh header is closed right after the request is issued, not when
                        // its response arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_meal_material_collect_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before the request; if that request fails, the
                        // callbacks step it back so the next pull asks for the same page again.
                        page_material++;
                        findMyCollectMaterialList(page_material, size_material);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // Starts the first load through the refresh listener above, once the header, footer and
        // both listeners are in place.
        srl_meal_material_collect_overall_refresh.autoRefresh();
    }

    private void findMyCollectMaterialList(final int page, int size) {
        BaseDataReqDto<ReqMetaData> baseDataReqDto = new BaseDataReqDto<>();
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseDataReqDto.setMetaData(reqMetaData);
        // Captured at send time so that both callbacks can compare it with the counter as it
        // stands when the response arrives.
        final int generation = requestGeneration;
        OnSuccessAndFaultSub onSuccessAndFaultSub = new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findMyCollectMaterial", result);
                // A response from before a later refresh is discarded here, so its items do not
                // land in the cleared list and page_material is left alone.
                if (generation != requestGeneration) {
                    return;
                }
                Type listType = new TypeToken<BaseDataResDto<List<FoodMaterialResData>>>() {
                }.getType();
                Gson gson = new Gson();
                BaseDataResDto<List<FoodMaterialResData>> baseDataResDto = gson.fromJson(result, listType);
                // A status value of 1 counts as success; only then are items appended and the tip
                // and paging state updated.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    if (baseDataResDto.getData() != null) {
                        for (int i = 0; i < baseDataResDto.getData().size(); i++) {
                            FoodMaterialResData foodMaterialResData = baseDataResDto.getData().get(i);
                            materialList.add(foodMaterialResData);
                        }
                    }
                    mealMaterialCollectAdapter.notifyDataSetChanged();
                    // The tip reflects the whole accumulated list, not this page: an empty page 2
                    // after a full page 1 keeps the tip hidden.
                    if (materialList.size() == 0) {
                        ll_meal_material_collect_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_meal_material_collect_no_data_tip.setVisibility(View.GONE);
                    }
                    // With a size of 10, a page of 7 items ends paging at once; a page of exactly
                    // 10 leaves it open, and the next page, if it comes back empty, ends it.
                    if (baseDataResDto.getData() == null || baseDataResDto.getData().size() < size_material) {
                        srl_meal_material_collect_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_material) {
                    page_material--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Logs and steps the page back. Nothing on screen changes.
                Log.i(tag + "==findMyCollectMaterial", "网络错误：" + errorMsg);
                // Here the generation test sits inside the condition itself, so a failure from
                // before the latest refresh also leaves the page alone.
                if (generation == requestGeneration && page > 1 && page == page_material) {
                    page_material--;
                }
            }
        });
        DietSubscribe.findMyCollectMaterialListForBody(baseDataReqDto, onSuccessAndFaultSub);
    }

    @Subscribe
    public void onEventMainThread(MaterialOperateEvent event) {
        String materialOperate = event.getWhat();
        // Both collect and cancel-collect reload the whole list from page 1; any other value is
        // ignored.
        switch (materialOperate) {
            case "collectMaterial":
                srl_meal_material_collect_overall_refresh.autoRefresh();
                break;
            case "collectMaterialCancel":
                srl_meal_material_collect_overall_refresh.autoRefresh();
                break;
            default:
                break;
        }
    }

    private void setViews(View v) {
        srl_meal_material_collect_overall_refresh = v.findViewById(R.id.srl_meal_material_collect_overall_refresh);
        rv_meal_material_collect_list = v.findViewById(R.id.rv_meal_material_collect_list);
        ll_meal_material_collect_no_data_tip = v.findViewById(R.id.ll_meal_material_collect_no_data_tip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
