/*
 * Shows the food materials for one label as a list of classification titles, each followed by rows
 * of up to three materials. A load runs when the view is created, on pull-to-refresh and on a
 * search-change event from EventBus. Each load builds its request from this fragment's label id
 * and the static classify id and user input in MaterialClassifyActivity. A sequence number lets
 * only the newest reply rebuild the rows. EventBus registration opens in onCreate and closes in
 * onDestroy.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.activity.MaterialClassifyActivity;
import com.lc.galdero.adapter.MaterialClassifyGroupAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.entity.MaterialClassifyGroup;
import com.lc.galdero.eventbus.MaterialClassifySearchChangeEvent;
import com.lc.galdero.net.netbean.diet.FoodTypeLableResData;
import com.lc.galdero.net.netbean.diet.FoodTypeLableResDto;
import com.lc.galdero.net.netbean.diet.SearchFoodMaterialReqDto;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 食材分类标签的切换状态
 */

public class MaterialClassifyLabelFragment extends BaseFragment {

    //下拉刷新
    private SmartRefreshLayout refreshLayout;
    private String tag = "MaterialClassifyLabelFragment";
    /**
     * Classification groups from the last accepted reply, each with a name and a material list;
     * initMaterialList turns them into rows.
     */
    private List<FoodTypeLableResData> twoLevelClassifyList = new ArrayList<>();
    private RecyclerView rv_material_classify_label_list;
    private MaterialClassifyGroupAdapter materialClassifyGroupAdapter;
    /**
     * Rows shown by the adapter: type 0 is a classification title, type 1 holds up to three
     * materials. This same instance is handed to the adapter in onViewCreated, and the code only
     * clears and refills it.
     */
    private List<MaterialClassifyGroup> materialClassifyGroupList = new ArrayList<>();
    //分类标签没有数据的情况下显示的状态图
    private LinearLayout ll_material_classify_label_no_data_tip;
    //最近一次搜索的序号，较早搜索的回复不再改动列表
    private int searchSeq = 0;

    /**
     * 新建一个包含有实参的Fragment
     * labelId 【传入的参数】标签Id
     */
    public static MaterialClassifyLabelFragment newInstance(String labelId){
        // The label id goes into the arguments Bundle, which the fragment keeps when the system
        // recreates it, so getLabelId can read it back.
        MaterialClassifyLabelFragment materialClassifyLabelFragment = new MaterialClassifyLabelFragment();

        //通过Bundle向Fragment中传递参数
        Bundle bundle = new Bundle();
        bundle.putString("labelId",labelId);
        materialClassifyLabelFragment.setArguments(bundle);

        //返回到Fragment对象中
        return materialClassifyLabelFragment;
    }

    /**
     * 获得传入的参数
     */
    public String getLabelId() {
        // getArguments is null unless arguments were set, so the fragment must come from
        // newInstance.
        return getArguments().getString("labelId");
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_material_classify_label;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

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
        // attachToRoot is false because the container adds the returned view itself.
        return inflater.inflate(R.layout.fragment_material_classify_label, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: it binds the RecyclerView, refresh layout and empty-tip view that the
        // adapter setup and the search callbacks use.
        setViews(view);

        materialClassifyGroupAdapter = new MaterialClassifyGroupAdapter(getActivity(),materialClassifyGroupList);
        rv_material_classify_label_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_material_classify_label_list.setAdapter(materialClassifyGroupAdapter);

        // The first load shows the progress dialog.
        searchFoodMaterial(false);
        setListeners();
    }

    /**
     * 获取食材快速搜索列表
     */
    private void searchFoodMaterial(boolean isRefresh){
        // A pull-to-refresh already shows the header animation, so the dialog is shown only for
        // other loads.
        if(!isRefresh){
            showProgress("加载中...");
        }
        SearchFoodMaterialReqDto searchFoodMaterialReqDto = new SearchFoodMaterialReqDto();
        SearchFoodMaterialReqDto.SearchFoodMaterialReqData searchFoodMaterialReqData = searchFoodMaterialReqDto.new SearchFoodMaterialReqData();
        //标签Id不为空时才传入
        if(!"".equals(getLabelId())){
            searchFoodMaterialReqData.setLaybleId(getLabelId());
        }
        //这里获取当前的分类Id
        searchFoodMaterialReqData.setTypeId(MaterialClassifyActivity.curOneLevelClassifyId);
        //前面的搜索框只输入标题
        if(!"".equals(MaterialClassifyActivity.curUserInput)){
            searchFoodMaterialReqData.setName(MaterialClassifyActivity.curUserInput);
        }
        searchFoodMaterialReqDto.setData(searchFoodMaterialReqData);
        // Every call raises searchSeq. Example: search 1 is still pending when search 2 starts;
        // when reply 1 arrives, seq 1 is not 2, so it is ignored.
        final int seq = ++searchSeq;

        DietSubscribe.searchFoodMaterialForBody(searchFoodMaterialReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==searchFoodMaterial",result);
                // Only a status value of 1 counts as success; any other status leaves the current
                // rows unchanged.
                FoodTypeLableResDto foodTypeLableResDto = GsonUtils.fromJson(result, FoodTypeLableResDto.class);
                // A reply to an earlier search is dropped, so only the latest search fills the list.
                if(seq == searchSeq && foodTypeLableResDto.getStatus().getValue() == 1){
                    //获取的数据再次添加到list中
                    twoLevelClassifyList.clear();
                    // Both lists are emptied before the refill because initMaterialList appends
                    // rows.
                    materialClassifyGroupList.clear();
                    if(foodTypeLableResDto.getData() != null){
                        twoLevelClassifyList.addAll(foodTypeLableResDto.getData());
                    }
                    initMaterialList();
                }
                // Indicators stop on every reply, including ignored stale ones, so the dialog and
                // header do not keep spinning.
                hideProgress();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the rows stay as they were, and the refresh and search paths have
                // already cleared them.
                hideProgress();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Log.i(tag+"==searchFoodMaterial","网络错误："+errorMsg);
            }
        }));
    }

    /**
     * 结合食材分类显示：将列表显示的时候可以显示的更紧凑一些，一行显示3个
     */
    private void initMaterialList() {
        // Each classification adds one title row and then its materials in groups of three.
        // Example: 7 materials give a title row, then rows holding items 0–2, 3–5 and 6, for 4
        // entries.
        for(int i = 0; i < twoLevelClassifyList.size(); i++){
            FoodTypeLableResData oneClassifySearchBean = twoLevelClassifyList.get(i);
            List materialList = oneClassifySearchBean.getList();

            MaterialClassifyGroup materialClassifyGroupTitle = new MaterialClassifyGroup();
            //给到分类的标题
            materialClassifyGroupTitle.setType(0);
            materialClassifyGroupTitle.setTitle(oneClassifySearchBean.getName());
            materialClassifyGroupList.add(materialClassifyGroupTitle);

            //添加食材分类中的食材列表（显示的时候每行显示3个）
            if(materialList != null && materialList.size() > 0){
                // j advances by three, so the last row can hold one or two items.
                for(int j = 0; j < materialList.size(); j += 3){
                    MaterialClassifyGroup materialClassifyGroup = new MaterialClassifyGroup();
                    materialClassifyGroup.setType(1);
                    List materialGroupList = new ArrayList<>();
                    if(j < materialList.size()){
                        materialGroupList.add(materialList.get(j));
                    }
                    if((j+1) < materialList.size()){
                        materialGroupList.add(materialList.get(j+1));
                    }
                    if((j+2) < materialList.size()){
                        materialGroupList.add(materialList.get(j+2));
                    }
                    materialClassifyGroup.setMaterialGroup(materialGroupList);
                    materialClassifyGroupList.add(materialClassifyGroup);
                }
            }
        }
        // The adapter is notified once, after the whole rebuild.
        materialClassifyGroupAdapter.notifyDataSetChanged();
        //没有数据时先预留一个图片显示的状态
        if(materialClassifyGroupList.size() == 0){
            // The rows are empty only when the reply had no classifications, because each
            // classification adds a title even when it has no materials.
            rv_material_classify_label_list.setVisibility(View.GONE);
            ll_material_classify_label_no_data_tip.setVisibility(View.VISIBLE);
        }else{
            rv_material_classify_label_list.setVisibility(View.VISIBLE);
            ll_material_classify_label_no_data_tip.setVisibility(View.GONE);
        }
    }

    //.........................................EventBus..........................................
    //MaterialClassifySearchChangeEvent..........................................
    @Subscribe
    public void onEventMainThread(MaterialClassifySearchChangeEvent event){
        // Only "searchChange" triggers a reload; other values are ignored.
        String what = event.getWhat();
        if("searchChange".equals(what)){
            //当父页面搜索框中的文字变化（删除或者加了）时，当前的界面要立即更新一下
            //状态的更新一定要发生在刷新前面
            twoLevelClassifyList.clear();
            materialClassifyGroupList.clear();
            // The adapter is notified before the search so that old results disappear while the
            // new ones load.
            materialClassifyGroupAdapter.notifyDataSetChanged();
            searchFoodMaterial(false);
        }
    }

    private void setViews(View view){
        // Binds the views, installs the custom header and footer, and wires pull-to-refresh.
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_material_classify);
        refreshLayout.setRefreshHeader(new CustomHeader(getActivity()));
        refreshLayout.setHeaderHeight(60f);
        // 设置底部
        refreshLayout.setRefreshFooter(new CustomFooter(getActivity()));

        rv_material_classify_label_list = (RecyclerView) view.findViewById(R.id.rv_material_classify_label_list);
        ll_material_classify_label_no_data_tip = (LinearLayout) view.findViewById(R.id.ll_material_classify_label_no_data_tip);

        //增加下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh clears the rows and reloads without the dialog.
                twoLevelClassifyList.clear();
                materialClassifyGroupList.clear();
                materialClassifyGroupAdapter.notifyDataSetChanged();
                searchFoodMaterial(true);
            }
        });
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
