/*
 * Shows the user's collected goods as a paged list with pull-to-refresh and automatic load-more,
 * and handles EventBus events from MyCollectActivity for manage mode, select-all and batch delete.
 * onViewCreated binds the views and builds the adapter over the shared goodsList, and
 * initOverallRefresh installs the listeners and starts the first load. A refresh clears the list,
 * resets the page to 1, bumps the request batch and fetches; a load-more advances the page and
 * fetches. findMyCollectGoodsList drops replies from an earlier batch, appends items, toggles the
 * empty tip and stops load-more on a short page. A delete event collects the checked ids, asks for
 * confirmation, and calls the batch cancel, whose success triggers a full refresh.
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
import com.lc.galdero.adapter.MyCollectGoodsAdapter;
import com.lc.galdero.customView.CenterDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.GoodsOperateEvent;
import com.lc.galdero.eventbus.MyCollectAllCheckedClickEvent;
import com.lc.galdero.eventbus.MyCollectBatchDeleteEvent;
import com.lc.galdero.eventbus.MyCollectManageStateChangeEvent;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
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

/**
 * 我的收藏-商品的MyCollectGoodsFragment
 */
public class MyCollectGoodsFragment extends Fragment {
    /**
     * Prefix for the Log.i tags of both network callbacks, giving for example
     * "MyCollectGoodsFragment==findMyCollectGoods".
     */
    private String tag = "MyCollectGoodsFragment";
    // 控件
    private SmartRefreshLayout srl_my_collect_goods_overall_refresh; // 我的收藏-商品的总体刷新控件
    private RecyclerView rv_my_collect_goods_list; // 我的收藏-商品页面列表对象
    private LinearLayout ll_my_collect_goods_no_data_tip; // 暂无数据提示

    // 变量
    private List<GoodsResData> goodsList; // 数据源
    /**
     * Built over goodsList in onViewCreated; the code changes goodsList in place and then calls
     * notifyDataSetChanged on this adapter to redraw.
     */
    private MyCollectGoodsAdapter myCollectGoodsAdapter; // 适配器
    /**
     * page_goods holds the page most recently requested, and size_goods is both the page size sent
     * to the server and the count below which a page counts as the last one.
     */
    private int page_goods = 1, size_goods = 10; // 分页参数
    /**
     * Only a refresh increments it; each request copies the value when it is sent and compares it
     * on reply.
     */
    private int request_goods = 0; // 刷新批次，旧批次的返回结果将被忽略

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registering here and unregistering in onDestroy ties the event subscriptions to the
        // fragment's life rather than to its view.
        super.onCreate(savedInstanceState);
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_collect_goods, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Has to run first, because the lines below and initOverallRefresh use the view fields it
        // assigns.
        setViews(view);
        // A new empty list is made each time the view is created, and the adapter is built over
        // that same instance.
        goodsList = new ArrayList<>();
        myCollectGoodsAdapter = new MyCollectGoodsAdapter(getActivity(), goodsList);
        rv_my_collect_goods_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_my_collect_goods_list.setAdapter(myCollectGoodsAdapter);
        rv_my_collect_goods_list.addItemDecoration(new CommonDivider(getActivity(), 6));
        // Runs after the adapter is attached, since it ends with autoRefresh, which starts the
        // first load.
        initOverallRefresh();
        setListeners();
    }

    /**
     * 初始化我的收藏-商品的总体刷新控件
     */
    private void initOverallRefresh() {
        srl_my_collect_goods_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_my_collect_goods_overall_refresh.setHeaderHeight(60);
        srl_my_collect_goods_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        // With auto load-more on, reaching the bottom of the list fires onLoadMore without a pull.
        srl_my_collect_goods_overall_refresh.setEnableAutoLoadMore(true);
        srl_my_collect_goods_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay posts the work to the UI thread's queue, so it runs after the
                // listener callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 先将暂无数据提示符隐藏
                        ll_my_collect_goods_no_data_tip.setVisibility(View.GONE);
                        // 重置加载效果
                        refreshLayout.resetNoMoreData();
                        // 清空数据源
                        goodsList.clear();
                        myCollectGoodsAdapter.notifyDataSetChanged();
                        page_goods = 1;
                        // Bumping the batch makes any reply still in flight fail the request
                        // check. Example: a load-more for page 3 was sent with batch 0; the
                        // refresh moves request_goods to 1, so that reply is dropped instead of
                        // being appended to the freshly cleared list.
                        request_goods++;
                        // 重新获取数据
                        findMyCollectGoodsList(page_goods, size_goods);

                        // The indicator is closed as soon as the request is sent, not when the
                        // reply arrives, so it closes whatever the result.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });

        // 上拉加载更多监听
        srl_my_collect_goods_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing loaded yet: page 1 is pending or failed, and only a refresh
                        // asks for it.
                        if (goodsList.size() == 0) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // The page advances before the request goes out, so the first load-more
                        // after a refresh asks for page 2; a failed request steps it back.
                        page_goods++;
                        // 获取数据
                        findMyCollectGoodsList(page_goods, size_goods);

                        // As with refresh, the footer is finished right after sending, independent
                        // of the reply.
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        //触发自动刷新
        srl_my_collect_goods_overall_refresh.autoRefresh();
    }

    /**
     * 分页获取我的商品收藏列表
     * @param page_goods 页码
     * @param size_goods 每页条数
     */
    private void findMyCollectGoodsList(final int page_goods, int size_goods) {
        // Snapshot of the batch this request belongs to; the callbacks compare it with the field,
        // which a later refresh may have changed.
        final int request = request_goods;
        GoodsSubscribe.findMyCollectGoodsListForBody(page_goods, size_goods, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findMyCollectGoods", result);
                if (request != request_goods) {
                    return;
                }
                // A TypeToken is needed because Gson cannot recover the nested generic type
                // List<GoodsResData> from a plain class literal.
                Type getInfoType = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {
                }.getType();
                BaseMetaResDto<List<GoodsResData>> goodsListInfo = new Gson().fromJson(result, getInfoType);
                if (goodsListInfo.getStatus().getValue() == 1) {
                    // 获取列表成功
                    if (goodsListInfo.getData() != null) {
                        for (int i = 0; i < goodsListInfo.getData().size(); i++) {
                            // New items take the activity's current select-all state, so a page
                            // loaded while select-all is on arrives already checked.
                            if (MyCollectActivity.allChecked) {
                                goodsListInfo.getData().get(i).setChecked(true);
                            } else {
                                goodsListInfo.getData().get(i).setChecked(false);
                            }
                            goodsList.add(goodsListInfo.getData().get(i));
                        }
                    }
                    // The tip depends on the whole accumulated list, not on this page, so an empty
                    // later page keeps it hidden.
                    myCollectGoodsAdapter.notifyDataSetChanged();
                    // 判断是否应显示暂无数据提示
                    if (goodsList.size() == 0) {
                        ll_my_collect_goods_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_my_collect_goods_no_data_tip.setVisibility(View.GONE);
                    }
                    // Example with size_goods 10: a page of 7 items stops load-more; a page of
                    // exactly 10 allows one more load-more, which may return 0 items and then
                    // stops.
                    if (goodsListInfo.getData() == null || goodsListInfo.getData().size() < size_goods) {
                        // 列表已加载完毕，无更多数据
                        srl_my_collect_goods_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page_goods > 1 && page_goods == MyCollectGoodsFragment.this.page_goods) {
                    MyCollectGoodsFragment.this.page_goods--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findMyCollectGoods", "网络错误：" + errorMsg);
                if (request != request_goods) {
                    return;
                }
                // Same rollback rule as a non-success status; page 1 is never rolled back since
                // refresh resets it anyway.
                if (page_goods > 1 && page_goods == MyCollectGoodsFragment.this.page_goods) {
                    MyCollectGoodsFragment.this.page_goods--;
                }
                // The toast needs a Context, so it is skipped when the fragment is no longer
                // attached.
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(), "加载失败，请稍后重试");
                }
            }
        }));
    }

    /**
     * 展示选项列表为空的提示弹窗
     */
    private void showCheckedListIsNullTipDialog() {
        // Inflated with a null root, so the dialog gives the layout its parent; both buttons only
        // close it, and nothing is deleted.
        View tipDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_confirm_tip, null);
        CenterDialog dialog = new CenterDialog(getActivity()).builder(tipDialog);
        TextView tv_dialog_confirm_tip_words = (TextView) tipDialog.findViewById(R.id.tv_dialog_confirm_tip_words); // 提示语
        Button btn_dialog_confirm_tip_no = (Button) tipDialog.findViewById(R.id.btn_dialog_confirm_tip_no); // 否
        Button btn_dialog_confirm_tip_yes = (Button) tipDialog.findViewById(R.id.btn_dialog_confirm_tip_yes); // 是

        // 设置文本
        tv_dialog_confirm_tip_words.setText("请先选择要删除的收藏？");

        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 展示确认删除勾选收藏的提示弹窗
     * @param idList 操作的选项id集合
     */
    private void showBatchDeleteCollectListTipDialog(List<String> idList) {
        // idList is captured by the yes listener, so the ids are fixed when the dialog opens, not
        // when the user confirms.
        View tipDialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_confirm_tip, null);
        CenterDialog dialog = new CenterDialog(getActivity()).builder(tipDialog);
        TextView tv_dialog_confirm_tip_words = (TextView) tipDialog.findViewById(R.id.tv_dialog_confirm_tip_words); // 提示语
        Button btn_dialog_confirm_tip_no = (Button) tipDialog.findViewById(R.id.btn_dialog_confirm_tip_no); // 否
        Button btn_dialog_confirm_tip_yes = (Button) tipDialog.findViewById(R.id.btn_dialog_confirm_tip_yes); // 是

        // 设置文本
        tv_dialog_confirm_tip_words.setText("确定要删除已勾选的收藏？");

        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Closes the dialog first, then sends the request; the list changes only after the
                // server replies.
                batchCancelCollectGoods(idList);
            }
        });
        dialog.show();
    }

    /**
     * 批量取消已勾选的商品收藏
     *
     * @param idList id集合
     */
    private void batchCancelCollectGoods(List<String> idList) {
        // Nothing is removed locally; on success, autoRefresh reloads from page 1, so the deleted
        // items vanish with the rebuilt list.
        GoodsSubscribe.cancelCollectGoodsBatchForBody(idList, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==batchCancelGoods", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1) {
                    // 删除成功
                    srl_my_collect_goods_overall_refresh.autoRefresh();
                } else {
                    // 删除失败
                    ToastUtils.showShort(getActivity(), "删除失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // 删除失败
                ToastUtils.showShort(getActivity(), "删除失败，请稍后重试");
            }
        }));
    }

    /**
     * 我的收藏-商品相关操作事件类的事件处理
     */
    @Subscribe
    public void onEventMainThread(final GoodsOperateEvent event) {
        // Only the two values that change the collected set trigger a reload; any other value is
        // ignored.
        String what = event.getWhat();
        if (what.equals("collectGoodsCancel") || what.equals("collectGoods")) {
            srl_my_collect_goods_overall_refresh.autoRefresh();
        }
    }

    /**
     * 我的收藏页面的管理状态切换类的事件处理
     */
    @Subscribe
    public void onEventMainThread(final MyCollectManageStateChangeEvent event) {
        event.getWhat();
        // Events whose which value is not "goods" are left alone by this fragment.
        if (event.getWhich().equals("goods")) {
            // When the bottom bar is hidden, every item is unchecked; while it is still shown, the
            // list is only redrawn.
            if (!MyCollectActivity.bottomIsShow) {
                // 已结束管理状态
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).setChecked(false);
                }
            }
            myCollectGoodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 我的收藏页面的点击全选类的事件处理
     */
    @Subscribe
    public void onEventMainThread(final MyCollectAllCheckedClickEvent event) {
        event.getWhat();
        if (event.getWhich().equals("goods")) {
            // Sets every loaded item to the event's state; items from later pages take
            // MyCollectActivity.allChecked in findMyCollectGoodsList instead.
            if (event.isAllChecked()) {
                // 为已勾选时
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).setChecked(true);
                }
            } else {
                // 为已去勾时
                for (int i = 0; i < goodsList.size(); i++) {
                    goodsList.get(i).setChecked(false);
                }
            }
            myCollectGoodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 我的收藏页面的批量删除类的事件处理
     */
    @Subscribe
    public void onEventMainThread(final MyCollectBatchDeleteEvent event) {
        event.getWhat();
        if (event.getWhich().equals("goods")) {
            // The clear path passes null instead of an id list and skips both dialogs.
            if (event.isClear()) {
                batchCancelCollectGoods(null);
            } else {
                List<String> idList = new ArrayList<>();
                // Collects the uuids of checked items in list order; only loaded pages are
                // scanned.
                for (int i = 0; i < goodsList.size(); i++) {
                    GoodsResData goods = goodsList.get(i);
                    if (goods.getChecked()) {
                        idList.add(goods.getUuId());
                    }
                }
                if (idList.size() == 0) {
                    // 无勾选项，提示
                    showCheckedListIsNullTipDialog();
                } else {
                    // 有勾选项，提示是否确定删除已勾选的收藏？
                    showBatchDeleteCollectListTipDialog(idList);
                }
            }
            // Runs right after the dialog is shown, before the user answers it.
            myCollectGoodsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置相关控件
     */
    private void setViews(View view) {
        // Looks up the three views in the inflated fragment_my_collect_goods layout; the casts
        // assume these ids have those widget types.
        srl_my_collect_goods_overall_refresh = (SmartRefreshLayout) view.findViewById(R.id.srl_my_collect_goods_overall_refresh);
        rv_my_collect_goods_list = (RecyclerView) view.findViewById(R.id.rv_my_collect_goods_list);
        ll_my_collect_goods_no_data_tip = (LinearLayout) view.findViewById(R.id.ll_my_collect_goods_no_data_tip);
    }

    /**
     * 设置监听
     */
    private void setListeners() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }
}
