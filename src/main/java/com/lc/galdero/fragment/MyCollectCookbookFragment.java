/*
 * Shows the user's collected recipes as a paged list that reloads on pull-down and loads more at
 * the bottom, and reacts to event-bus events from the surrounding collect screen. A refresh clears
 * the list, sets the page to 1, raises request_generation and asks for page 1, while load-more
 * advances page_cookbook and asks for the next page. Each reply appends its items to cookbookList,
 * which the adapter shows. Replies carry the generation they were sent under, so any that predate
 * the latest refresh are dropped. Events select all, clear the selection, or delete checked items,
 * and a successful delete starts a new refresh.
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
import com.lc.galdero.adapter.MyCollectCookbookAdapter;
import com.lc.galdero.customView.CenterDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.CookbookOperateEvent;
import com.lc.galdero.eventbus.MyCollectAllCheckedClickEvent;
import com.lc.galdero.eventbus.MyCollectBatchDeleteEvent;
import com.lc.galdero.eventbus.MyCollectManageStateChangeEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.diet.RecipeResData;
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

public class MyCollectCookbookFragment extends Fragment{
    /**
     * Prefix for log tags; the request callbacks append the operation name to it.
     */
    private String tag = "MyCollectCookbookFragment";

    // <editor-fold desc="视图 view">
    private SmartRefreshLayout srl_my_collect_cookbook_overall_refresh;
    private RecyclerView rv_my_collect_cookbook_list;
    private LinearLayout ll_my_collect_cookbook_no_data_tip;                // 暂无收藏
    // </editor-fold>

    // <editor-fold desc="数据 data">
    private List<RecipeResData> cookbookList;
    private MyCollectCookbookAdapter myCollectCookbookAdapter;
    /**
     * One-based page last requested. A refresh resets it to 1 and load-more raises it. A failed
     * later page steps it back: if page 3 fails, it returns to 2, so the next load-more asks for 3
     * again.
     */
    private int page_cookbook = 1;
    /**
     * Page size sent with each request. It is also the end-of-data threshold: a reply with fewer
     * than 10 items marks that there is no more data.
     */
    private int size_cookbook = 10;
    /**
     * Raised on every refresh; replies to requests sent before it are ignored.
     */
    private int request_generation = 0;
    // </editor-fold>


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * EventBus：订阅者注册
         */
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_collect_cookbook, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the list, adapter and refresh layout below use them.
        setViews(view);

        // The list must exist before initOverallRefresh, whose autoRefresh leads to the refresh
        // handler clearing and filling it. The adapter is given this list, and the fragment
        // afterwards only mutates it in place and calls notifyDataSetChanged, never replacing it.
        cookbookList = new ArrayList<>();
        myCollectCookbookAdapter = new MyCollectCookbookAdapter(getActivity(), cookbookList);

        rv_my_collect_cookbook_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_my_collect_cookbook_list.setAdapter(myCollectCookbookAdapter);

        rv_my_collect_cookbook_list.addItemDecoration(new CommonDivider(getActivity(),
                6));

        initOverallRefresh();

        setListeners();
    }

    private void initOverallRefresh() {
        srl_my_collect_cookbook_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_my_collect_cookbook_overall_refresh.setHeaderHeight(60);

        srl_my_collect_cookbook_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));

        // 设置是否开启自动加载
        srl_my_collect_cookbook_overall_refresh.setEnableAutoLoadMore(true);

        srl_my_collect_cookbook_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                Log.i("CustomFooter", "Activity===onRefresh");

                // A zero delay still posts the work to the view's message queue, so it runs after
                // the current refresh callback returns rather than inside it.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_my_collect_cookbook_no_data_tip.setVisibility(View.GONE);

                        // Clears the no-more-data state that a short last page set earlier, so
                        // load-more works again after the reload.
                        refreshlayout.resetNoMoreData();

                        cookbookList.clear();
                        myCollectCookbookAdapter.notifyDataSetChanged();
                        page_cookbook=1;
                        // The generation is raised before the request, so replies still in flight
                        // from older requests are ignored and cannot append stale pages after the
                        // clear.
                        request_generation++;
                        findMyCollectCookbookList(page_cookbook, size_cookbook);

                        // The refresh animation ends at once; it does not wait for the reply,
                        // which arrives later through the listener in findMyCollectCookbookList.
                        refreshlayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_my_collect_cookbook_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing loaded yet: page 1 is pending or failed, and only a refresh
                        // asks for it.
                        if (cookbookList.size() == 0) {
                            refreshlayout.finishLoadMore();
                            return;
                        }
                        // The page is advanced before the request and stepped back if that
                        // request fails. A refresh sets it to 1.
                        page_cookbook++;
                        findMyCollectCookbookList(page_cookbook, size_cookbook);

                        // As with refresh, loading ends before the reply arrives; the reply
                        // appends to the list whenever it comes.
                        refreshlayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        // 显式进入，自动刷新
        srl_my_collect_cookbook_overall_refresh.autoRefresh();
    }

    /**
     * 查询我收藏的菜谱列表
     * @param page
     * @param size
     */
    private void findMyCollectCookbookList(final int page, int size) {
        // Builds a request whose metadata holds page and size, then sends it. A successful reply
        // has its items appended to cookbookList. The page parameter is final so the callbacks can
        // compare it with page_cookbook after the reply arrives.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(size);
        baseDataReqDto.setMetaData(metaData);
        // Captured at send time; both callbacks compare it with the current value and return early
        // if a refresh has happened since.
        final int generation = request_generation;

        DietSubscribe.findMyCollectCookbookListForBody(baseDataReqDto,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==findMyCollectCookbook", result);
                        if (generation != request_generation) {
                            return;
                        }
                        Type type = new TypeToken<BaseMetaResDto<List<RecipeResData>>>() {
                        }.getType();
                        // The data part is a list of recipes. A status value of 1 means success;
                        // any other value takes the failure branch below.
                        BaseMetaResDto<List<RecipeResData>> baseResDto = new Gson().fromJson(result, type);

                        if (baseResDto.getStatus().getValue() == 1) { // 获取成功
                            if (baseResDto.getData() != null) {
                                for (int i = 0; i < baseResDto.getData().size(); i++) {
                                    // <editor-fold desc="判断checked">
                                    if (MyCollectActivity.allChecked) { // 如果全选被选中，赋值checked=true，否则checked=false
                                        // Each new item's checked flag follows the static
                                        // select-all flag, so a page loaded while "select all" is
                                        // on arrives already checked.
                                        baseResDto.getData().get(i).setChecked(true);
                                    } else {
                                        baseResDto.getData().get(i).setChecked(false);
                                    }
                                    // </editor-fold>

                                    cookbookList.add(baseResDto.getData().get(i));
                                }
                            }
                            // The empty-list tip is decided after appending, so it shows only when
                            // page 1 comes back with no items and nothing was loaded before.
                            myCollectCookbookAdapter.notifyDataSetChanged();

                            // <editor-fold desc="暂无收藏Tip">
                            if (cookbookList.size() == 0) {
                                ll_my_collect_cookbook_no_data_tip.setVisibility(View.VISIBLE);
                            } else {
                                ll_my_collect_cookbook_no_data_tip.setVisibility(View.GONE);
                            }
                            // </editor-fold>

                            // <editor-fold desc="暂无更多数据Tip">
                            if (baseResDto.getData() == null || baseResDto.getData().size() < size_cookbook) {
                                // A null or short page ends paging, for example 7 items against a
                                // size of 10. A full page of 10 leaves load-more open, so a total
                                // that is an exact multiple of 10 takes one more request, which
                                // comes back empty and ends paging then.
                                srl_my_collect_cookbook_overall_refresh.finishLoadMoreWithNoMoreData();
                            }
                            // </editor-fold>
                        } else if (page > 1 && page == page_cookbook) {
                            // Only a later page is stepped back, and only if no other load-more
                            // has moved page_cookbook since; page 1 stays at 1.
                            page_cookbook--;
                        }
                    }

                    @Override
                    public void onFault(String msg) {
                        Log.i(tag + "==findMyCollectCookbook", "网络错误：" + msg);
                        if (generation != request_generation) {
                            return;
                        }
                        // Same step-back rule as a non-success status. The toast is skipped when
                        // the fragment has no activity.
                        if (page > 1 && page == page_cookbook) {
                            page_cookbook--;
                        }
                        if (getActivity() != null) {
                            ToastUtils.showShort(getActivity(), "加载失败，请稍后重试");
                        }
                    }

                }));
    }

    /**
     * 提示框：checked集合为0
     */
    private void showCheckedListIsNullTipDialog() {
        // 1. 设置：CenterDialog
        View checkedListNullTipDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_confirm_tip,
                null);
        // Both buttons only dismiss; this dialog just tells the user that nothing is checked.
        final CenterDialog checkedListNullTipDialog = new CenterDialog(getActivity()).builder(checkedListNullTipDialogView);

        // 2. 设置：Components
        TextView tv_dialog_confirm_tip_words = checkedListNullTipDialogView.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = checkedListNullTipDialogView.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = checkedListNullTipDialogView.findViewById(R.id.btn_dialog_confirm_tip_yes);

        // 3. 设置：OnClickListener
        tv_dialog_confirm_tip_words.setText("请先选择要删除的收藏？");
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedListNullTipDialog.dismiss();
            }
        });
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedListNullTipDialog.dismiss();
            }
        });

        checkedListNullTipDialog.show();
    }

    /**
     * 删除收藏:提示框
     * @param uuidList
     */
    private void showBatchDeleteCollectListTipDialog(List<String> uuidList) {
        // 1. 设置：CenterDialog
        View batchDeleteCollectListTipDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_confirm_tip, null);
        final CenterDialog batchDeleteCollectListTipDialog = new CenterDialog(getActivity()).builder(batchDeleteCollectListTipDialogView);

        // 2. 设置：Components
        TextView tv_dialog_confirm_tip_words = batchDeleteCollectListTipDialogView.findViewById(R.id.tv_dialog_confirm_tip_words);
        Button btn_dialog_confirm_tip_no = batchDeleteCollectListTipDialogView.findViewById(R.id.btn_dialog_confirm_tip_no);
        Button btn_dialog_confirm_tip_yes = batchDeleteCollectListTipDialogView.findViewById(R.id.btn_dialog_confirm_tip_yes);

        // 3. 设置：OnClickListener
        tv_dialog_confirm_tip_words.setText("确定要删除已勾选的收藏？");
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batchDeleteCollectListTipDialog.dismiss();
            }
        });
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the ids collected from checked items in the
                // delete event handler are sent for cancellation.
                batchDeleteCollectListTipDialog.dismiss();
                batchCancelCollectCookbook(uuidList);
            }
        });

        batchDeleteCollectListTipDialog.show();
    }

    /**
     * 批量取消收藏菜谱
     */
    private void batchCancelCollectCookbook(List<String> uuidList) {
        // The clear-all path passes null here instead of an id list. On status 1, autoRefresh runs
        // the refresh handler, which resets the page and generation and reloads from page 1; any
        // other status shows a failure toast.
        DietSubscribe.cancelCollectCookbookBatchForBody(uuidList,
                new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
                    @Override
                    public void onSuccess(String result) {
                        Log.i(tag + "==batchCancelCookbook", result);
                        BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);

                        if (baseResDto.getStatus().getValue() == 1) {
                            srl_my_collect_cookbook_overall_refresh.autoRefresh();
                        } else {
                            ToastUtils.showShort(getActivity(), "删除失败，请稍后重试或联系客服");
                        }
                    }

                    @Override
                    public void onFault(String msg) {
                        Log.i(tag + "==batchCancelCookbook", "网络错误：" + msg);
                        ToastUtils.showShort(getActivity(), "删除失败，请稍后重试");
                    }

                }));
    }

    /**
     * Collect and cancel-collect operations both reload the list from page 1; other values of what
     * are ignored. With no thread mode given, EventBus delivers on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(CookbookOperateEvent cookbookOperateEvent) {
        String what = cookbookOperateEvent.getWhat();

        if (what.equals("collectCookbook")) {
            srl_my_collect_cookbook_overall_refresh.autoRefresh();
        } else if (what.equals("collectCookbookCancel")) {
            srl_my_collect_cookbook_overall_refresh.autoRefresh();
        }
    }

    @Subscribe
    public void onEventMainThread(MyCollectManageStateChangeEvent myCollectManageStateChangeEvent) {
        String what = myCollectManageStateChangeEvent.getWhat();
        String which = myCollectManageStateChangeEvent.getWhich();

        // Only events for the cookbook tab act here. When the bottom bar is hidden, which means
        // manage mode is left, every loaded item is unchecked.
        if (which.equals("cookbook")) {
            if (!MyCollectActivity.bottomIsShow) {
                for (int i = 0; i < cookbookList.size(); i++) {
                    cookbookList.get(i).setChecked(false);
                }
            }

            myCollectCookbookAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(MyCollectAllCheckedClickEvent myCollectAllCheckedClickEvent) {
        String what = myCollectAllCheckedClickEvent.getWhat();
        String which = myCollectAllCheckedClickEvent.getWhich();

        // This covers only items already loaded; pages loaded later take their checked flag from
        // MyCollectActivity.allChecked in the request callback.
        if (which.equals("cookbook")) {
            if (myCollectAllCheckedClickEvent.isAllChecked()) { // 全部选中
                for (int i = 0; i < cookbookList.size(); i++) {
                    cookbookList.get(i).setChecked(true);
                }
            } else { // 全部取消
                for (int i = 0; i < cookbookList.size(); i++) {
                    cookbookList.get(i).setChecked(false);
                }
            }

            myCollectCookbookAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(MyCollectBatchDeleteEvent myCollectBatchDeleteEvent) {
        String what = myCollectBatchDeleteEvent.getWhat();
        String which = myCollectBatchDeleteEvent.getWhich();

        // Clear sends a null id list. Otherwise the uuids of checked items are collected: an empty
        // selection shows a tip dialog, and a non-empty one asks for confirmation before deleting.
        if (which.equals("cookbook")) {
            if (myCollectBatchDeleteEvent.isClear()) { // 清空
                batchCancelCollectCookbook(null);
            } else { // 删除已勾选
                List<String> uuidList = new ArrayList<>();
                for (int i = 0; i < cookbookList.size(); i++) {
                    RecipeResData recipeResData = cookbookList.get(i);
                    if (recipeResData.getChecked()) {
                        uuidList.add(recipeResData.getUuId());
                    }
                }
                if (uuidList.size() == 0) {
                    showCheckedListIsNullTipDialog();
                } else {
                    showBatchDeleteCollectListTipDialog(uuidList);
                }
            }

            // Redraws the list after every cookbook delete event, even when only a dialog was
            // shown.
            myCollectCookbookAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the three views in the inflated root. The ids must exist in the fragment's layout,
     * or these fields stay null for every later use.
     */
    private void setViews(View rootView) {
        srl_my_collect_cookbook_overall_refresh = rootView.findViewById(R.id.srl_my_collect_cookbook_overall_refresh);
        rv_my_collect_cookbook_list = rootView.findViewById(R.id.rv_my_collect_cookbook_list);
        ll_my_collect_cookbook_no_data_tip = rootView.findViewById(R.id.ll_my_collect_cookbook_no_data_tip);
    }

    @Override
    public void onDestroy() {
        // Unregistering pairs with the register in onCreate, so event delivery to this fragment
        // stops when it is destroyed.
        super.onDestroy();

        /**
         * EventBus：解除注册
         */
        EventBus.getDefault().unregister(this);
    }

    private void setListeners() {

    }
}
