/*
 * Shows recipes matching a list of label ids in a two-column grid, paged from the server through
 * DietSubscribe. onViewCreated binds the views and adapter, then initOverallRefresh installs the
 * pull-down and load-more listeners and calls autoRefresh, whose refresh callback makes the first
 * request for page 1. Each request records request_generation, which every refresh raises, and
 * replies from an older generation are dropped. Collect and praise events from EventBus update the
 * matching recipe in place.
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
import com.lc.galdero.adapter.CookbookRecommendAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.CookbookOperateEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.diet.RecipeResData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CookbookRecommendLabelFragment extends Fragment {

    private String tag = "CookbookRecommendLabelFragment";

    private SmartRefreshLayout srl_cookbook_recom_label_overall_refresh; //总刷新
    private RecyclerView rv_cookbook_recom_label_list; //菜谱列表
    private LinearLayout ll_cookbook_recom_label_no_data_tip; //无数据
    /**
     * Reads from cookbookList, which is shared with it by reference and changed in place.
     */
    private CookbookRecommendAdapter cookbookRecommendAdapter; //推荐菜谱适配器

    /**
     * page_cookbook is the latest page requested and goes back to 1 on refresh; size_cookbook is
     * sent as the page size and is also the threshold that marks the last page.
     */
    private int page_cookbook = 1, size_cookbook = 10;
    /**
     * Raised by each pull-down refresh; requests capture it so replies to requests sent before
     * that refresh are ignored.
     */
    private int request_generation = 0;
    private List<RecipeResData> cookbookList;

    public CookbookRecommendLabelFragment() {

    }

    /**
     * The label ids are stored in the arguments Bundle and sent as the request body by every load.
     */
    public static CookbookRecommendLabelFragment newInstance(ArrayList<String> list) {
        CookbookRecommendLabelFragment fragment = new CookbookRecommendLabelFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("labelIdList", list);
        fragment.setArguments(args);
        return fragment;
    }

    public ArrayList<String> getLabelIdList() {
        // Returns the list stored by newInstance; getArguments() returns null if the fragment was
        // created without arguments.
        return getArguments().getStringArrayList("labelIdList");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cookbook_recommend_label, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);

        // The list starts empty and no request is made here; the first load comes from autoRefresh
        // at the end of initOverallRefresh.
        cookbookList = new ArrayList<>();
        cookbookRecommendAdapter = new CookbookRecommendAdapter(getActivity(), cookbookList);
        // Two columns per row.
        rv_cookbook_recom_label_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_cookbook_recom_label_list.setAdapter(cookbookRecommendAdapter);
        rv_cookbook_recom_label_list.addItemDecoration(new CommonDivider(getActivity(), 12));

        initOverallRefresh();

        setListeners();
    }

    /**
     * 初始化总刷新
     */
    private void initOverallRefresh() {
        srl_cookbook_recom_label_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_cookbook_recom_label_overall_refresh.setHeaderHeight(60);
        srl_cookbook_recom_label_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        // Lets the load-more callback fire when the list is scrolled to its end, without the
        // footer being pulled.
        srl_cookbook_recom_label_overall_refresh.setEnableAutoLoadMore(true);//开启自动加载功能
        srl_cookbook_recom_label_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout){
                Log.i("CustomFooter", "Activity===onRefresh");
                // postDelayed with a delay of 0 queues the reload on the layout's message queue,
                // so it runs after onRefresh returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_cookbook_recom_label_no_data_tip.setVisibility(View.GONE);
                        // Clears the no-more-data state set by a short page, so loading more works
                        // again after the refresh.
                        refreshLayout.resetNoMoreData();
                        // Raised before the list is cleared and the new request sent, so replies
                        // still in flight for the old list are dropped and the new request carries
                        // the new value.
                        request_generation++;
                        cookbookList.clear();
                        cookbookRecommendAdapter.notifyDataSetChanged();
                        page_cookbook = 1;
                        findCookbookListByMaterialId(page_cookbook, size_cookbook);

                        // The refresh indicator ends as soon as the request is sent; results
                        // arrive later in onSuccess.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });

        // 设置上拉加载更多监听
        srl_cookbook_recom_label_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page advances before the request and steps back if it fails.
                        page_cookbook++;
                        findCookbookListByMaterialId(page_cookbook, size_cookbook);

                        // The footer is finished right after sending, independent of the reply.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        // Starts the first load by triggering the refresh listener set above, so it has to come
        // after setOnRefreshListener.
        srl_cookbook_recom_label_overall_refresh.autoRefresh(); //自动刷新
    }

    /**
     * 根据标签ID获取菜谱列表
     *
     * @param page
     * @param size
     */
    private void findCookbookListByMaterialId(final int page, int size) {
        // The request body is the label id list; ReqMetaData adds the page and size.
        BaseDataReqDto<List<String>> baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(getLabelIdList());
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseDataReqDto.setMetaData(reqMetaData);
        // Generation captured at send time and compared again when the reply or fault comes back.
        final int generation = request_generation;
        DietSubscribe.findAllRecipeByLabelIdsForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findCookbookList", result);
                // Parsing happens before the generation check, so a stale reply is parsed and then
                // dropped.
                Type baseMetaResDto = new TypeToken<BaseMetaResDto<List<RecipeResData>>>() {
                }.getType();
                BaseMetaResDto<List<RecipeResData>> baseDataResDto = new Gson().fromJson(result, baseMetaResDto);
                // A reply sent before the last refresh is dropped.
                if (generation != request_generation) {
                    return;
                }
                // Only status 1 changes the list; any other status rewinds a later page in the
                // same way as a fault.
                if (baseDataResDto.getStatus().getValue() == 1) {
                    // Appends the page; the no-data tip then follows the list size, so it shows
                    // only when nothing at all has been loaded.
                    cookbookList.addAll(baseDataResDto.getData());
                    cookbookRecommendAdapter.notifyDataSetChanged();

                    if (cookbookList.size() == 0) {
                        ll_cookbook_recom_label_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_cookbook_recom_label_no_data_tip.setVisibility(View.GONE);
                    }

                    // A page shorter than size_cookbook marks the end: e.g. with 10 per page, page
                    // 3 returning 4 switches the footer to no more data until a refresh resets it,
                    // while a last page of exactly 10 needs one more request that returns fewer.
                    if (baseDataResDto.getData().size() < size_cookbook) {
                        srl_cookbook_recom_label_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_cookbook) {
                    page_cookbook--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findCookbookList", "网络错误：" + errorMsg);
                // Faults rewind the same way, but only for the current generation, so a stale
                // fault cannot rewind a page requested after a refresh.
                if (generation == request_generation && page > 1 && page == page_cookbook) {
                    page_cookbook--;
                }
            }
        }));
    }

    /**
     * Each case changes only the first recipe whose UuId matches, sets its flag and moves its
     * count by one (e.g. collectionNo 3 becomes 4 or 2), then redraws that cell; unknown ids and
     * other what values change nothing.
     */
    @Subscribe
    public void onEventMainThread(CookbookOperateEvent event) {
        switch (event.getWhat()) {
            // 菜谱-收藏
            case "collectCookbook":
                for (int i = 0; i < cookbookList.size(); i++) {
                    if (event.getCookbookId().equals(cookbookList.get(i).getUuId())) {
                        cookbookList.get(i).setCollection(true);
                        cookbookList.get(i).setCollectionNo(cookbookList.get(i).getCollectionNo()+1);
                        cookbookRecommendAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
            // 菜谱-取消收藏
            case "collectCookbookCancel":
                for (int i = 0; i < cookbookList.size(); i++) {
                    if (event.getCookbookId().equals(cookbookList.get(i).getUuId())) {
                        cookbookList.get(i).setCollection(false);
                        cookbookList.get(i).setCollectionNo(cookbookList.get(i).getCollectionNo()-1);
                        cookbookRecommendAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
            // 菜谱-点赞
            case "praiseCookbook":
                for (int i = 0; i < cookbookList.size(); i++) {
                    if (event.getCookbookId().equals(cookbookList.get(i).getUuId())) {
                        cookbookList.get(i).setThumbsUp(true);
                        cookbookList.get(i).setThumbsUpNo(cookbookList.get(i).getThumbsUpNo()+1);
                        cookbookRecommendAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
            // 菜谱-取消点赞
            case "praiseCookbookCancel":
                for (int i = 0; i < cookbookList.size(); i++) {
                    if (event.getCookbookId().equals(cookbookList.get(i).getUuId())) {
                        cookbookList.get(i).setThumbsUp(false);
                        cookbookList.get(i).setThumbsUpNo(cookbookList.get(i).getThumbsUpNo()-1);
                        cookbookRecommendAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Binds the three views; onViewCreated calls it before building the adapter and refresh
     * listeners that use them.
     */
    private void setViews(View view) {
        srl_cookbook_recom_label_overall_refresh = view.findViewById(R.id.srl_cookbook_recom_label_overall_refresh);
        rv_cookbook_recom_label_list = view.findViewById(R.id.rv_cookbook_recom_label_list);
        ll_cookbook_recom_label_no_data_tip = view.findViewById(R.id.ll_cookbook_recom_label_no_data_tip);
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the registration in onCreate, so EventBus stops delivering
        // events to this fragment.
        super.onDestroy();

        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    private void setListeners() {

    }
}
