/*
 * Shows food materials matching the search text in EntireSearchActivity.inputWords as a list of
 * category titles, each followed by rows of up to three materials. A refresh clears everything,
 * resets to page 1 and requests that page; it can come from a user pull or from an
 * EntireSearchStartEvent posted through EventBus. Load-more requests the next page.
 * findAllMaterialByName puts the text and paging into a request DTO and ignores replies tagged
 * with an older request_generation. It appends the returned categories to twoLevelClassifyList,
 * and initMaterialList then rebuilds the whole display list from them.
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

import com.lc.galdero.R;
import com.lc.galdero.activity.EntireSearchActivity;
import com.lc.galdero.adapter.MaterialClassifyGroupAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.entity.MaterialClassifyGroup;
import com.lc.galdero.eventbus.EntireSearchStartEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.diet.FoodTypeLableResData;
import com.lc.galdero.net.netbean.diet.FoodTypeLableResDto;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EntireSearchMaterialFragment extends Fragment {

    //设备运行当前类标识
    private String tag = EntireSearchMaterialFragment.class.getSimpleName();

    private SmartRefreshLayout srl_entire_search_material_overall_refresh;

    private RecyclerView rv_entire_search_material_list;
    private LinearLayout ll_entire_search_material_no_data_tip;

    /**
     * Categories returned by the server, gathered across pages. This is the source from which
     * materialClassifyGroupList is rebuilt after each reply.
     */
    private List<FoodTypeLableResData> twoLevelClassifyList;
    /**
     * Flattened display rows, title rows and material rows in order. The adapter holds this same
     * list instance.
     */
    private List<MaterialClassifyGroup> materialClassifyGroupList;
    private MaterialClassifyGroupAdapter materialClassifyGroupAdapter;

    //请求用到的页数(当前页数)和每页条数
    private int page_material = 1;
    /**
     * Page size sent in the request metadata.
     */
    private int size_material = 10;
    /**
     * Incremented on every refresh. Each request captures the current value so replies belonging
     * to an earlier search are dropped.
     */
    private int request_generation = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_entire_search_material, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //组件初始化
        setViews(view);

        twoLevelClassifyList = new ArrayList<>();
        materialClassifyGroupList = new ArrayList<>();
        materialClassifyGroupAdapter = new MaterialClassifyGroupAdapter(getActivity(), materialClassifyGroupList);
        rv_entire_search_material_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_entire_search_material_list.setAdapter(materialClassifyGroupAdapter);

        //顶部刷新控件初始化
        initOverallRefresh();

        //组件设置监听器
        setListeners();
    }

    //初始化顶部刷新控件
    private void initOverallRefresh() {
        srl_entire_search_material_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_entire_search_material_overall_refresh.setHeaderHeight(60);
        srl_entire_search_material_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        // Lets the footer fire onLoadMore by itself when the list is scrolled to its end.
        srl_entire_search_material_overall_refresh.setEnableAutoLoadMore(true);
        srl_entire_search_material_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With empty search text the code only shows a prompt toast and closes the
                        // header. Nothing is cleared or requested.
                        if ("".equals(EntireSearchActivity.inputWords)) {
                            ToastUtils.showShort(getActivity(), "请先输入搜索内容");
                            refreshLayout.finishRefresh();
                        } else {
                            ll_entire_search_material_no_data_tip.setVisibility(View.GONE);

                            // Clears an earlier no-more-data state; otherwise load-more would stay
                            // disabled for the new search.
                            refreshLayout.resetNoMoreData();//恢复上拉状态
                            // The generation is bumped before the lists are cleared, so a reply
                            // still in flight from the old search cannot refill them.
                            request_generation++;
                            twoLevelClassifyList.clear();
                            materialClassifyGroupList.clear();
                            materialClassifyGroupAdapter.notifyDataSetChanged();
                            page_material = 1;
                            //根据名称搜索原料
                            findAllMaterialByName(page_material, size_material, EntireSearchActivity.inputWords);

                            // The header closes right away; the results arrive later through the
                            // callback.
                            refreshLayout.finishRefresh();
                        }
                    }
                }, 0);
            }
        });
        srl_entire_search_material_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("".equals(EntireSearchActivity.inputWords)) {
                            ToastUtils.showShort(getActivity(), "请先输入搜索内容");
                            refreshLayout.finishLoadMore();
                        } else {
                            // The page number is raised first. A failed request for this page
                            // lowers it again, so the next pull retries the same page.
                            page_material++;
                            //根据名称搜索原料
                            findAllMaterialByName(page_material, size_material, EntireSearchActivity.inputWords);
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 0);
            }
        });
    }

    //查询所有原料（根据原料名称（模糊查询））
    private void findAllMaterialByName(final int page, int size, String name) {
        // The search text goes in the data field, and the page and size go in the metadata. This
        // is the body shape that searchFoodMaterialByNameForBody takes.
        BaseDataReqDto<String> mReqDto = new BaseDataReqDto<>();
        mReqDto.setData(name);
        ReqMetaData mReqMetaData = new ReqMetaData();
        mReqMetaData.setPage(page);
        mReqMetaData.setSize(size);
        mReqDto.setMetaData(mReqMetaData);
        // Captures the generation at request time for the checks in both callbacks.
        final int generation = request_generation;

        DietSubscribe.searchFoodMaterialByNameForBody(mReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findAllMaterialByName", result);
                if (generation != request_generation) {
                    return;
                }
                FoodTypeLableResDto mFoodTypeLableResDto = GsonUtils.fromJson(result, FoodTypeLableResDto.class);
                // Only status value 1 updates the list. Other statuses leave the screen unchanged.
                if (mFoodTypeLableResDto.getStatus().getValue() == 1) {
                    twoLevelClassifyList.addAll(mFoodTypeLableResDto.getData());
                    initMaterialList();
                    // After every successful page the footer switches to no-more-data, however
                    // many categories came back. Further load-more happens only after a refresh
                    // resets it.
                    srl_entire_search_material_overall_refresh.finishLoadMoreWithNoMoreData();
                } else if (page > 1 && page == page_material) {
                    page_material--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findAllMaterialByName", "网络错误：" + errorMsg);
                // A failure from an older search is ignored entirely. It neither changes the page
                // counter nor shows a toast.
                if (generation != request_generation) {
                    return;
                }
                if (page > 1 && page == page_material) {
                    page_material--;
                }
                // getActivity returns null once the fragment is detached, and in that case the
                // toast is skipped.
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(), "网络错误，请稍后重试");
                }
            }
        }));
    }

    //初始化原料数据
    private void initMaterialList() {
        // The display list is rebuilt from scratch out of all categories so far, so categories
        // from earlier pages are not added twice.
        materialClassifyGroupList.clear();
        for (int i = 0; i < twoLevelClassifyList.size(); i++) {
            FoodTypeLableResData foodTypeLableResData = twoLevelClassifyList.get(i);
            List materialList = foodTypeLableResData.getList();

            //添加标题项
            MaterialClassifyGroup materialClassifyGroup = new MaterialClassifyGroup();
            // Type 0 marks a category title row; type 1 below marks a row of materials.
            materialClassifyGroup.setType(0);

            materialClassifyGroup.setTitle(foodTypeLableResData.getName());
            materialClassifyGroupList.add(materialClassifyGroup);

            //添加原料项，每行最多三个
            for (int m = 0; m < materialList.size(); m = m + 3) {
                MaterialClassifyGroup materialGroup = new MaterialClassifyGroup();
                materialGroup.setType(1);
                List materialGroupList = new ArrayList<>();
                if (m < materialList.size()) {
                    materialGroupList.add(materialList.get(m));
                }
                if (m + 1 < materialList.size()) {
                    materialGroupList.add(materialList.get(m + 1));
                }
                if (m + 2 < materialList.size()) {
                    materialGroupList.add(materialList.get(m + 2));
                }
                materialGroup.setMaterialGroup(materialGroupList);
                materialClassifyGroupList.add(materialGroup);
            }
        }
        materialClassifyGroupAdapter.notifyDataSetChanged();

        // The empty tip depends on the category count, not the material count. A category with no
        // materials therefore still shows the list.
        if (0 == twoLevelClassifyList.size()) {
            rv_entire_search_material_list.setVisibility(View.GONE);
            ll_entire_search_material_no_data_tip.setVisibility(View.VISIBLE);
        } else {
            rv_entire_search_material_list.setVisibility(View.VISIBLE);
            ll_entire_search_material_no_data_tip.setVisibility(View.GONE);
        }

    }

    //-----------------------------EventBus操作-------------------------------------
    //必须要有@Subscribe注解，不管方法名称是什么
    @Subscribe
    public void onEventMainThread(EntireSearchStartEvent event) {
        // Only "entireSearchStart" triggers autoRefresh, which runs the same onRefresh path as a
        // user pull.
        String what = event.getWhat();
        if (what.equals("entireSearchStart")) {
            srl_entire_search_material_overall_refresh.autoRefresh();
        }
    }
    //-----------------------------EventBus操作-------------------------------------


    //组件初始化
    private void setViews(View view) {
        srl_entire_search_material_overall_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_entire_search_material_overall_refresh);

        rv_entire_search_material_list = (RecyclerView) view.findViewById(R.id.rv_entire_search_material_list);
        ll_entire_search_material_no_data_tip = view.findViewById(R.id.ll_entire_search_material_no_data_tip);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so EventBus stops holding this fragment once it
        // is destroyed.
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    //组件设置监听器
    private void setListeners() {

    }

}
