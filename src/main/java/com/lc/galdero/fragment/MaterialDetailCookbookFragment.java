/*
 * Shows the recipes for one food material in a two-column grid inside MaterialDetailsActivity,
 * loading them ten per page. The fragment registers its root view with the activity as position 1.
 * It then loads pages when the activity posts refresh or load-more events whose page is 1. A
 * generation counter drops replies from before the last refresh, and a failed load-more moves the
 * page number back. A short or empty page tells the activity there is no more data. Collect and
 * like events change the matching recipe's flags and counts in place.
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
import com.lc.galdero.activity.MaterialDetailsActivity;
import com.lc.galdero.adapter.CookbookRecommendAdapter;
import com.lc.galdero.eventbus.CookbookOperateEvent;
import com.lc.galdero.eventbus.MaterialDetailsSmartRefreshEvent;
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

/**
 * 食材相关的食谱
 */

public class MaterialDetailCookbookFragment extends Fragment {

    private String tag = "MaterialDetailCookbookFragment";
    /**
     * Despite its name, this holds the hosting activity; it is set in onCreateView and used to
     * report that no pages remain.
     */
    private MaterialDetailsActivity parentFragment;
    private RecyclerView rv_material_detail_cookbook_list;
    private LinearLayout ll_material_detail_cookbook_no_data_tip;
    /**
     * Recipes from all pages loaded since the last refresh. Load-more appends to it, refresh
     * clears it, and the same instance is given to the adapter.
     */
    private List<RecipeResData> cookbookList;
    private CookbookRecommendAdapter cookbookRecommendAdapter;
    /**
     * Page most recently requested. Load-more raises it before the request, and a failed load-more
     * moves it back.
     */
    private int page_cookbook = 1;
    private int size_cookbook = 10;
    /**
     * Only a refresh raises this counter, so load-more replies within the same generation are all
     * accepted.
     */
    private int request_cookbook = 0; // raised on every refresh; older replies are ignored

    /**
     * 新建一个包含有实参的Fragment
     * materialId 【传入的参数】食材Id
     */
    public static MaterialDetailCookbookFragment newInstance(String materialId){
        // The material id is stored in the arguments Bundle so getMaterialId can read it after the
        // fragment is recreated.
        MaterialDetailCookbookFragment materialDetailCookbookFragment = new MaterialDetailCookbookFragment();

        //通过Bundle向Fragment中传递参数
        Bundle bundle = new Bundle();
        bundle.putString("materialId",materialId);
        materialDetailCookbookFragment.setArguments(bundle);

        //返回到Fragment对象中
        return materialDetailCookbookFragment;
    }

    /**
     * 获得传入的参数
     */
    public String getMaterialId() {
        // getArguments is null unless arguments were set, so the fragment must come from
        // newInstance.
        return getArguments().getString("materialId");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_material_detail_cookbook, container, false);
        // The cast requires MaterialDetailsActivity as host. Index 1 is the key this fragment also
        // uses for curPage in refresh events and for haveMoreMap.
        parentFragment = (MaterialDetailsActivity) getActivity();
        parentFragment.setChildObjectForPosition(view,1);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);

        // The list and adapter must exist before the first request, because its callback appends
        // to the list.
        cookbookList = new ArrayList<>();
        cookbookRecommendAdapter = new CookbookRecommendAdapter(getActivity(),cookbookList);

        rv_material_detail_cookbook_list.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        rv_material_detail_cookbook_list.setAdapter(cookbookRecommendAdapter);
        // Two columns, with a CommonDivider built with 12.
        rv_material_detail_cookbook_list.addItemDecoration(new CommonDivider(getActivity(),12));

        // Loads page 1 with the page size of 10.
        findCookbookListByMaterialId(page_cookbook,size_cookbook);
        setListeners();
    }

    /**
     * 获取食材的相关食谱
     */
    private void findCookbookListByMaterialId(int pageNo,int pageSize){
        BaseDataReqDto<String> dataReqDto = new BaseDataReqDto<>();
        dataReqDto.setData(getMaterialId());

        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(pageNo);
        reqMetaData.setSize(pageSize);
        dataReqDto.setMetaData(reqMetaData);
        // Records the generation current when the request is sent, for comparison when the reply
        // comes back.
        final int request = request_cookbook;

        DietSubscribe.findAllRecipesByFoodIdForBody(dataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==findCookbookList",result);
                // A reply from before the last refresh is dropped before parsing, so it cannot
                // append to the cleared list.
                if(request != request_cookbook){
                    return;
                }
                Type type = new TypeToken<BaseMetaResDto<List<RecipeResData>>>() {}.getType();
                BaseMetaResDto<List<RecipeResData>> baseMetaResDto = new Gson().fromJson(result, type);
                if(baseMetaResDto.getStatus().getValue() == 1){
                    if(baseMetaResDto.getData() != null){
                        // Appending keeps earlier pages, so load-more extends the grid.
                        cookbookList.addAll(baseMetaResDto.getData());
                    }

                    // The empty tip shows only when no page so far has returned recipes.
                    cookbookRecommendAdapter.notifyDataSetChanged();
                    //没有数据时先预留一个图片显示的状态
                    if(cookbookList.size() == 0){
                        ll_material_detail_cookbook_no_data_tip.setVisibility(View.VISIBLE);
                    }else{
                        ll_material_detail_cookbook_no_data_tip.setVisibility(View.GONE);
                    }

                    // 如果是空的，或者是小于分页数量的，认为是无更多数据的
                    if (baseMetaResDto.getData() == null || baseMetaResDto.getData().size() < size_cookbook){
                        // Example with a page size of 10: a page of 7, or a null one, marks the
                        // list as ended. A full page of 10 leaves the flag alone, so the next
                        // load-more may return 0 and mark it then.
                        parentFragment.haveMoreMap.put(1, false);
                        parentFragment.initListHaveMore();
                    }
                }else if(pageNo > 1 && pageNo == page_cookbook){
                    // Example: load-more raised the page to 3 and page 3 failed, so the page goes
                    // back to 2 and the next load-more asks for 3 again. Page 1 is never moved
                    // back. The equality check skips the rollback if a later load-more has already
                    // advanced the page.
                    page_cookbook--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==findCookbookList","网络错误："+errorMsg);
                // Same rollback as a non-success status, applied only while the request's
                // generation is still current.
                if(request == request_cookbook && pageNo > 1 && pageNo == page_cookbook){
                    page_cookbook--;
                }
            }
        }));
    }

    //.........................................EventBus..........................................
    //MaterialDetailsSmartRefreshEvent..........................................
    @Subscribe
    public void onEventMainThread(MaterialDetailsSmartRefreshEvent event){
        String what = event.getWhat();
        int curPage = event.getCurPage();
        // Events for other positions are ignored; 1 is this fragment's position in the activity.
        if(curPage == 1){
            if(what.equals("onRefresh")){
                // A refresh clears the list, restarts at page 1 and raises the generation, so any
                // pending replies are ignored.
                cookbookList.clear();
                cookbookRecommendAdapter.notifyDataSetChanged();
                page_cookbook = 1;
                request_cookbook++;
                findCookbookListByMaterialId(page_cookbook,size_cookbook);
            }else if(what.equals("onLoadMore")){
                // The page is raised before the request, and the failure paths move it back.
                page_cookbook++;
                findCookbookListByMaterialId(page_cookbook,size_cookbook);
            }
        }
    }

    //..........CookbookOperateEvent..........
    @Subscribe
    public void onEventMainThread(CookbookOperateEvent event) {
        String what = event.getWhat();
        // Each branch updates only the first recipe whose id matches and refreshes only that cell.
        // The event's id must not be null because equals is called on it.
        if (what.equals("collectCookbook")) {
            //收藏食谱
            for (int i = 0; i < cookbookList.size(); i++) {
                if (event.getCookbookId().equals(cookbookList.get(i).getUuId())) {
                    cookbookList.get(i).setCollection(true);
                    // The count moves with the flag, for example 4 collections become 5.
                    cookbookList.get(i).setCollectionNo(cookbookList.get(i).getCollectionNo() + 1);
                    cookbookRecommendAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else if (what.equals("collectCookbookCancel")) {
            //取消收藏食谱
            for (int i = 0; i < cookbookList.size(); i++) {
                if (event.getCookbookId().equals(cookbookList.get(i).getUuId())) {
                    cookbookList.get(i).setCollection(false);
                    // The reverse of collect: for example 5 collections become 4.
                    cookbookList.get(i).setCollectionNo(cookbookList.get(i).getCollectionNo() - 1);
                    cookbookRecommendAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else if (what.equals("praiseCookbook")) {
            //点赞食谱
            for (int i = 0; i < cookbookList.size(); i++) {
                if (event.getCookbookId().equals(cookbookList.get(i).getUuId())) {
                    cookbookList.get(i).setThumbsUp(true);
                    // A like raises the count by one alongside the flag.
                    cookbookList.get(i).setThumbsUpNo(cookbookList.get(i).getThumbsUpNo() + 1);
                    cookbookRecommendAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }else if (what.equals("praiseCookbookCancel")) {
            //取消点赞食谱
            for (int i = 0; i < cookbookList.size(); i++) {
                if (event.getCookbookId().equals(cookbookList.get(i).getUuId())) {
                    cookbookList.get(i).setThumbsUp(false);
                    // Removing a like lowers the count by one.
                    cookbookList.get(i).setThumbsUpNo(cookbookList.get(i).getThumbsUpNo() - 1);
                    cookbookRecommendAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    private void setViews(View view){
        // Binds the grid and the empty-data tip used by the load callback.
        rv_material_detail_cookbook_list = (RecyclerView) view.findViewById(R.id.rv_material_detail_cookbook_list);
        ll_material_detail_cookbook_no_data_tip = (LinearLayout) view.findViewById(R.id.ll_material_detail_cookbook_no_data_tip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops events once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void setListeners() {

    }
}
