/*
 * Shows the user's collected food materials as a paged list with pull-to-refresh and load-more,
 * and lets the user check rows and delete them in batches. A refresh clears materialList, resets
 * page_material to 1, raises requestGeneration and calls findMyCollectMaterialList. A load-more
 * advances the page and calls it again. Each successful reply appends to materialList, the same
 * list handed to the adapter. EventBus events from the hosting screen drive reloads, check-all
 * toggling, leaving manage mode and batch deletion; a successful delete reloads the list through
 * autoRefresh. The fragment registers for events in onCreate and unregisters in onDestroy.
 */
package com.lc.galdero.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.activity.MyCollectActivity;
import com.lc.galdero.adapter.MyCollectMaterialAdapter;
import com.lc.galdero.customView.CenterDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.MaterialOperateEvent;
import com.lc.galdero.eventbus.MyCollectAllCheckedClickEvent;
import com.lc.galdero.eventbus.MyCollectBatchDeleteEvent;
import com.lc.galdero.eventbus.MyCollectManageStateChangeEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.diet.FoodMaterialResData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyCollectMaterialFragment extends Fragment {

    /**
     * Log tag prefix; each request logs under this tag plus a suffix naming the call.
     */
    private String tag = "MyCollectMaterialFragment";

    /**
     * The three view fields are filled by setViews and used by the refresh callbacks, the reply
     * handlers and the event handlers.
     */
    private SmartRefreshLayout srl_my_collect_material_overall_refresh;
    private RecyclerView rv_my_collect_material_list;
    private LinearLayout ll_my_collect_material_no_data_tip;

    /**
     * Built in onViewCreated over materialList; every change to that list below is followed by
     * notifyDataSetChanged.
     */
    private MyCollectMaterialAdapter myCollectMaterialAdapter;
    private List<FoodMaterialResData> materialList;

    /**
     * The 1-based page number last requested. It is reset to 1 on refresh, advanced before each
     * load-more, and stepped back when that page's request fails.
     */
    private int page_material = 1;
    /**
     * Sent as the page size with every request and compared with the reply length: a reply shorter
     * than 10 items marks the end of the list.
     */
    private int size_material = 10;
    /**
     * Each request captures this value when it is sent. For example, if a page-2 request goes out
     * while it is 1 and a refresh then moves it to 2, the late page-2 reply is dropped, so old
     * rows never mix into the reloaded list.
     */
    private int requestGeneration = 0; // raised on every refresh; older replies are ignored

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Paired with the unregister call in onDestroy; the handlers below use the views and list
        // that are set up in onViewCreated.
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_collect_material, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come first, because the adapter setup and initOverallRefresh below use the view
        // fields that setViews fills.
        setViews(view);
        setListeners();

        // A new list each time the view is created; the refresh, load-more and check handlers
        // change this same instance in place.
        materialList = new ArrayList<>();
        myCollectMaterialAdapter = new MyCollectMaterialAdapter(getActivity(), materialList);
        rv_my_collect_material_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_my_collect_material_list.setAdapter(myCollectMaterialAdapter);
        rv_my_collect_material_list.addItemDecoration(new CommonDivider(getActivity(), 6));

        // Must run last: it ends with autoRefresh, which starts the first load and needs the list
        // and adapter created above.
        initOverallRefresh();
    }

    private void initOverallRefresh() {
        srl_my_collect_material_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_my_collect_material_overall_refresh.setHeaderHeight(60);
        srl_my_collect_material_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        // With auto load-more on, reaching the end of the list fires onLoadMore without a pull.
        srl_my_collect_material_overall_refresh.setEnableAutoLoadMore(true);
        srl_my_collect_material_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // Posted with zero delay, so the reload runs on a later pass of the main loop
                // instead of inside the library's callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Hiding the tip and clearing the no-more-data flag lets a list that had
                        // reached its end page again after the reload.
                        ll_my_collect_material_no_data_tip.setVisibility(View.GONE);
                        refreshLayout.resetNoMoreData();
                        //这里是刷新的话，先清空旧数据
                        materialList.clear();
                        myCollectMaterialAdapter.notifyDataSetChanged();
                        page_material = 1;
                        // Raised before the request, so only the request sent just below carries
                        // the new generation.
                        requestGeneration++;
                        findMyCollectMaterialList(page_material, size_material);
                        // Ends the header animation as soon as the request is sent; the rows
                        // arrive later in onSuccess.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_my_collect_material_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing loaded yet: page 1 is pending or failed, and only a refresh
                        // asks for it.
                        if (materialList.size() == 0) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The page is advanced before the request, and a failed request steps it
                        // back, so after a failure the next load-more asks for the same page again.
                        page_material++;
                        findMyCollectMaterialList(page_material, size_material);
                        // The footer finishes at once too; a short reply later switches it to the
                        // no-more-data state.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // autoRefresh shows the header and calls the refresh listener above, which loads page 1.
        srl_my_collect_material_overall_refresh.autoRefresh();
    }

    /**
     * Sends one page request and applies its reply. pageMaterial is the page this request asked
     * for; the callbacks compare it with page_material to decide whether to step back.
     */
    private void findMyCollectMaterialList(final int pageMaterial, int sizeMaterial) {
        // 构建请求体参数
        BaseDataReqDto<Object> baseDataReqDto = new BaseDataReqDto<>();
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(pageMaterial);
        reqMetaData.setSize(sizeMaterial);
        baseDataReqDto.setMetaData(reqMetaData);
        // The generation at send time; both callbacks compare it with the current value.
        final int generation = requestGeneration;

        DietSubscribe.findMyCollectMaterialListForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findMyCollectMaterial", result);
                // A reply from before the latest refresh is dropped without touching the list or
                // the page.
                if (generation != requestGeneration) {
                    return;
                }
                // The TypeToken keeps the generic element type, so Gson builds FoodMaterialResData
                // objects instead of plain maps.
                Type type = new TypeToken<BaseDataResDto<List<FoodMaterialResData>>>() {
                }.getType();
                BaseDataResDto<List<FoodMaterialResData>> networkResponseObj = new Gson().fromJson(result, type);
                // Only status 1 changes the list, the tip and the footer. Any other status, or a
                // fault, leaves them as they were.
                if (networkResponseObj.getStatus().getValue() == 1) {
                    if (networkResponseObj.getData() != null) {
                        for (int i = 0; i < networkResponseObj.getData().size(); i++) {
                            // New rows take the check-all state from MyCollectActivity.allChecked,
                            // so a page that loads while everything is checked arrives checked as
                            // well.
                            if (MyCollectActivity.allChecked) {
                                networkResponseObj.getData().get(i).setChecked(true);
                            } else {
                                networkResponseObj.getData().get(i).setChecked(false);
                            }
                            materialList.add(networkResponseObj.getData().get(i));
                        }
                    }
                    myCollectMaterialAdapter.notifyDataSetChanged();
                    // The tip shows only when the whole list is still empty after this reply, such
                    // as page 1 returning 0 items; an empty later page leaves it hidden because
                    // earlier rows remain.
                    if (materialList.size() == 0) {
                        ll_my_collect_material_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_my_collect_material_no_data_tip.setVisibility(View.GONE);
                    }
                    // A null or short page ends paging. With a size of 10, a reply of 7 items
                    // calls finishLoadMoreWithNoMoreData so the footer stops asking; a full reply
                    // of 10 keeps load-more on.
                    if (networkResponseObj.getData() == null || networkResponseObj.getData().size() < size_material) {
                        srl_my_collect_material_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (pageMaterial > 1 && pageMaterial == page_material) {
                    page_material--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findMyCollectMaterial", "网络错误：" + errorMsg);
                if (generation != requestGeneration) {
                    return;
                }
                // The same step-back rule applies on a network fault as on a non-1 status.
                if (pageMaterial > 1 && pageMaterial == page_material) {
                    page_material--;
                }
                // The toast is skipped once the fragment is detached, because getActivity then
                // returns null.
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(), "加载失败，请稍后重试");
                }
            }
        }));
    }

    /**
     * 提醒选择要删除的收藏内容的dialog
     */
    private void showCheckedListIsNullTipDialog() {
        LayoutInflater inflaterComment = LayoutInflater.from(getActivity());
        View viewComment = inflaterComment.inflate(R.layout.dialog_center_confirm_tip, null);
        final CenterDialog centerDialog = new CenterDialog(getActivity()).builder(viewComment);
        final TextView tv_dialog_confirm_tip_words = viewComment.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = viewComment.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = viewComment.findViewById(R.id.btn_dialog_confirm_tip_yes);

        tv_dialog_confirm_tip_words.setText("请先选择要删除的收藏？");

        // Both buttons only close the dialog; it just tells the user that nothing is checked.
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
            }
        });
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
            }
        });
        centerDialog.show();
    }

    /**
     * 确认删除收藏的dialog
     *
     * @param checkedIdList
     */
    private void showBatchDeleteCollectListTipDialog(final List<String> checkedIdList) {
        LayoutInflater inflaterComment = LayoutInflater.from(getActivity());
        View viewComment = inflaterComment.inflate(R.layout.dialog_center_confirm_tip, null);
        final CenterDialog centerDialog = new CenterDialog(getActivity()).builder(viewComment);
        final TextView tv_dialog_confirm_tip_words = viewComment.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = viewComment.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = viewComment.findViewById(R.id.btn_dialog_confirm_tip_yes);

        tv_dialog_confirm_tip_words.setText("确定要删除已勾选的收藏？");

        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
            }
        });
        // Deletion starts only from this button. It sends the id list captured when the dialog
        // opened, so checks changed afterwards are not included.
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                centerDialog.dismiss();
                batchCancelCollectMaterial(checkedIdList);
            }
        });
        centerDialog.show();
    }

    /**
     * 批量删除食材
     *
     * @param checkedIdList
     */
    private void batchCancelCollectMaterial(List<String> checkedIdList) {
        // Status 1 reloads from page 1 through autoRefresh, so the deleted rows disappear. Any
        // other status or a fault only shows a toast and leaves the list as it is.
        DietSubscribe.cancelCollectMaterialBatchForBody(checkedIdList, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==batchCancelMaterial", result);
                BaseResDto networkResponseObj = GsonUtils.fromJson(result, BaseResDto.class);

                if (networkResponseObj.getStatus().getValue() == 1) {
                    srl_my_collect_material_overall_refresh.autoRefresh();
                } else {
                    ToastUtils.showShort(getActivity(), "删除失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==batchCancelMaterial", "网络错误：" + errorMsg);
                ToastUtils.showShort(getActivity(), "删除失败，请稍后重试");
            }
        }));
    }

    // ============================================注解式EventBus接收方法==================================================
    @org.greenrobot.eventbus.Subscribe
    public void onEventMainThread(MaterialOperateEvent materialOperateEvent) {
        String what = materialOperateEvent.getWhat();
        // Both values trigger the same reload, so collecting or uncollecting a material elsewhere
        // reloads this list from page 1; other values are ignored.
        if (what.equals("collectMaterial")) {
            srl_my_collect_material_overall_refresh.autoRefresh();
        } else if (what.equals("collectMaterialCancel")) {
            srl_my_collect_material_overall_refresh.autoRefresh();
        }
    }

    @Subscribe
    public void onEventMainThread(MyCollectManageStateChangeEvent myCollectManageStateChangeEvent) {
        String what = myCollectManageStateChangeEvent.getWhat();
        // The which value limits the event to this material tab; events for other values are
        // ignored here.
        if (myCollectManageStateChangeEvent.getWhich().equals("material")) {
            // 未处于管理状态时取消全部勾选
            if (!MyCollectActivity.bottomIsShow) {
                for (int i = 0; i < materialList.size(); i++) {
                    materialList.get(i).setChecked(false);
                }
            }
            // The adapter is notified in both cases: checks are cleared when manage mode ends and
            // kept while the bottom bar is shown.
            myCollectMaterialAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(MyCollectAllCheckedClickEvent myCollectAllCheckedClickEvent) {
        String what = myCollectAllCheckedClickEvent.getWhat();
        if (myCollectAllCheckedClickEvent.getWhich().equals("material")) {
            // 全选或取消全选
            boolean allChecked = myCollectAllCheckedClickEvent.isAllChecked();
            // Sets every loaded row to the requested state; rows loaded later get the same state
            // from MyCollectActivity.allChecked in findMyCollectMaterialList.
            if (allChecked) {
                for (int i = 0; i < materialList.size(); i++) {
                    materialList.get(i).setChecked(true);
                }
            } else {
                for (int i = 0; i < materialList.size(); i++) {
                    materialList.get(i).setChecked(false);
                }
            }
            myCollectMaterialAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(MyCollectBatchDeleteEvent myCollectBatchDeleteEvent) {
        String what = myCollectBatchDeleteEvent.getWhat();
        if (myCollectBatchDeleteEvent.getWhich().equals("material")) {
            // The clear case passes null as the id list straight to the delete call, with no
            // confirmation dialog.
            if (myCollectBatchDeleteEvent.isClear()) {
                // 清空，没有勾选
                batchCancelCollectMaterial(null);
            } else {
                // 删除已勾选的内容
                List<String> checkedIdList = new ArrayList<>();
                // Gathers the uuId of each checked row, in list order.
                for (int i = 0; i < materialList.size(); i++) {
                    FoodMaterialResData foodMaterialResData = materialList.get(i);
                    if (foodMaterialResData.getChecked()) {
                        checkedIdList.add(foodMaterialResData.getUuId());
                    }
                }
                if (checkedIdList.size() == 0) {
                    // 还没勾选，提醒先勾选
                    showCheckedListIsNullTipDialog();
                } else {
                    // 确认删除已勾选的收藏
                    showBatchDeleteCollectListTipDialog(checkedIdList);
                }
            }
            // The adapter is redrawn after every material batch-delete event, whichever branch
            // ran.
            myCollectMaterialAdapter.notifyDataSetChanged();
        }
    }
    // ============================================注解式EventBus接收方法==================================================

    private void setViews(View view) {
        srl_my_collect_material_overall_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_my_collect_material_overall_refresh);
        rv_my_collect_material_list = (RecyclerView) view.findViewById(R.id.rv_my_collect_material_list);
        ll_my_collect_material_no_data_tip = (LinearLayout) view.findViewById(R.id.ll_my_collect_material_no_data_tip);
    }

    /**
     * Empty; the refresh and load-more listeners are set in initOverallRefresh.
     */
    private void setListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
