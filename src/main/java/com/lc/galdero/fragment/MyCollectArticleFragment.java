/*
 * Shows a paged, pull-to-refresh list of articles fetched with
 * CommonSubscribe.articleCollectListForBody, and removes chosen entries with
 * CommonSubscribe.cancelArticleCollectBatchForBody. A refresh clears articleList, resets
 * page_article to 1 and bumps request_generation. Each request captures that generation, so any
 * response from before the latest refresh is dropped instead of being appended to the new list.
 * Load-more advances page_article before it asks for the next page, and the callbacks step it back
 * on failure. EventBus events from the hosting screen start refreshes, set or clear the checked
 * flag on every item, and start batch deletion. Two static flags on MyCollectActivity decide the
 * checked state.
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
import com.lc.galdero.adapter.MyCollectArticleAdapter;
import com.lc.galdero.customView.CenterDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.eventbus.ArticleOperateEvent;
import com.lc.galdero.eventbus.MyCollectAllCheckedClickEvent;
import com.lc.galdero.eventbus.MyCollectBatchDeleteEvent;
import com.lc.galdero.eventbus.MyCollectManageStateChangeEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.common.GalderoArticle;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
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

public class MyCollectArticleFragment extends Fragment {

    /**
     * Prefix for the Log.i tags in the request callbacks.
     */
    private String tag = "MyCollectArticleFragment";

    private SmartRefreshLayout srl_my_collect_article_overall_refresh; //整体刷新
    private RecyclerView rv_my_collect_article_list; //文章列表
    private LinearLayout ll_my_collect_article_no_data_tip; //无数据提示

    private List<GalderoArticle> articleList; //文章集合
    private MyCollectArticleAdapter myCollectArticleAdapter; //文章适配器

    /**
     * Number of the last page requested, starting at 1; load-more increments it before the call,
     * and failures may step it back.
     */
    private int page_article = 1; //文章集合分页 当前页
    /**
     * Page size sent to the server, and also the threshold for deciding that the last page has
     * been reached.
     */
    private int size_article = 10; //文章集合分页 每页数目
    /**
     * Bumped on every refresh; a response is applied only if the value its request captured still
     * equals this field.
     */
    private int request_generation = 0; //请求代次，刷新时递增

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_collect_article, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setViews(view);
        // The same list goes to the adapter and is afterwards only changed in place, with clear,
        // add and setChecked, each time followed by notifyDataSetChanged.
        articleList = new ArrayList<>();
        myCollectArticleAdapter = new MyCollectArticleAdapter(getActivity(), articleList);
        rv_my_collect_article_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_my_collect_article_list.setAdapter(myCollectArticleAdapter);
        rv_my_collect_article_list.addItemDecoration(new CommonDivider(getActivity(), 6)); //添加分割线
        initOverallRefresh(); //整体刷新
        setListeners();
    }

    /**
     * 整体刷新
     */
    private void initOverallRefresh() {
        // Header and footer are this app's custom indicator views; the header gets a height of 60
        // (SmartRefreshLayout takes it in dp).
        srl_my_collect_article_overall_refresh.setRefreshHeader(new CustomHeader(getActivity()));
        srl_my_collect_article_overall_refresh.setHeaderHeight(60.0F);
        srl_my_collect_article_overall_refresh.setRefreshFooter(new CustomFooter(getActivity()));
        srl_my_collect_article_overall_refresh.setEnableAutoLoadMore(true); //开启自动加载更多
        srl_my_collect_article_overall_refresh.setOnRefreshListener(new OnRefreshListener() { //下拉刷新监听
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // Posting with a 0 delay runs the reset on a later main-loop pass, after the
                // refresh callback has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The no-data tip is hidden and no-more-data is reset first, so a list
                        // that was empty or fully loaded before can show load-more again.
                        ll_my_collect_article_no_data_tip.setVisibility(View.GONE);
                        refreshLayout.resetNoMoreData();
                        //清空文章集合
                        articleList.clear();
                        myCollectArticleAdapter.notifyDataSetChanged();
                        //恢复页码
                        page_article = 1;
                        // Bumping the generation before the new request makes earlier in-flight
                        // responses stale. For example, if a page-3 load is pending at generation
                        // 0, this sets 1, and the page-3 reply sees 0 != 1 and returns without
                        // touching the cleared list.
                        request_generation++;
                        //获取文章内容
                        getMyCollectArticleList(page_article, size_article);

                        // The spinner closes right after the request is sent, not when its
                        // response arrives; the list fills in later from the callback.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_my_collect_article_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() { //上拉加载更多监听
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing loaded yet: page 1 is pending or failed, and only a refresh
                        // asks for it.
                        if (articleList.size() == 0) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        //页码自增
                        page_article++;
                        //获取文章内容
                        getMyCollectArticleList(page_article, size_article);

                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        // Triggers the onRefresh path above, which performs the first load of page 1.
        srl_my_collect_article_overall_refresh.autoRefresh(); //自动刷新
    }

    /**
     * 获取收藏的文章列表
     *
     * @param page 页码
     * @param size 每页大小
     */
    private void getMyCollectArticleList(final int page, int size) {
        // Snapshot of the generation this request belongs to, read by both callbacks.
        final int generation = request_generation;
        BaseDataReqDto reqDto = new BaseDataReqDto<>();
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        reqDto.setMetaData(reqMetaData);
        CommonSubscribe.articleCollectListForBody(reqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==collectArticleList", result);
                if (generation != request_generation) {
                    return;
                }
                // A TypeToken keeps the generic List<GalderoArticle> type so Gson builds
                // GalderoArticle elements instead of untyped maps.
                Type type = new TypeToken<BaseDataResDto<List<GalderoArticle>>>() {
                }.getType();
                BaseDataResDto<List<GalderoArticle>> resDto = new Gson().fromJson(result, type);
                // A status value of 1 is the only case that appends data; any other status is
                // handled like a failure for paging.
                if (resDto.getStatus().getValue() == 1) {
                    if (resDto.getData() != null) {
                        for (int i = 0; i < resDto.getData().size(); i++) {
                            // Newly loaded items copy MyCollectActivity.allChecked, so pages
                            // loaded while select-all is on arrive already checked.
                            if (MyCollectActivity.allChecked) {
                                resDto.getData().get(i).setChecked(true);
                            } else {
                                resDto.getData().get(i).setChecked(false);
                            }
                            articleList.add(resDto.getData().get(i));
                        }
                    }
                    myCollectArticleAdapter.notifyDataSetChanged();
                    if (articleList.size() == 0) {
                        ll_my_collect_article_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_my_collect_article_no_data_tip.setVisibility(View.GONE);
                    }
                    // A short page ends paging. With size 10, a reply of 7 items (or null data)
                    // switches the footer to no-more-data; a reply of exactly 10 leaves load-more
                    // on, even if the next page turns out empty.
                    if (resDto.getData() == null || resDto.getData().size() < size_article) {
                        srl_my_collect_article_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_article) {
                    page_article--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==collectArticleList", "网络错误：" + errorMsg);
                if (generation != request_generation) {
                    return;
                }
                if (page > 1 && page == page_article) {
                    page_article--;
                }
                // The toast needs a context, and the reply can arrive after the fragment has left
                // its activity.
                if (getActivity() != null) {
                    ToastUtils.showShort(getActivity(), "加载失败，请稍后重试");
                }
            }
        }));
    }

    /**
     * 显示勾选列表为空的提示框
     */
    private void showCheckedListIsNullTipDialog() {
        // Informational dialog: both buttons only dismiss it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_confirm_tip, null);
        CenterDialog dialog = new CenterDialog(getActivity()).builder(view);

        TextView tv_dialog_confirm_tip_words = view.findViewById(R.id.tv_dialog_confirm_tip_words); //提示文本
        Button btn_dialog_confirm_tip_no = view.findViewById(R.id.btn_dialog_confirm_tip_no); //取消按钮
        Button btn_dialog_confirm_tip_yes = view.findViewById(R.id.btn_dialog_confirm_tip_yes); //确定按钮
        tv_dialog_confirm_tip_words.setText("请先选择要删除的收藏？");
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭提示框
                dialog.dismiss();
            }
        });
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭提示框
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 显示批量删除收藏列表的提示框
     *
     * @param checkedList 要删除的收藏UUID列表
     */
    private void showBatchDeleteCollectListTipDialog(List<String> checkedList) {
        // Confirmation dialog; only the yes button goes on to send the deletion, after dismissing.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_center_confirm_tip, null);
        CenterDialog dialog = new CenterDialog(getActivity()).builder(view);

        TextView tv_dialog_confirm_tip_words = view.findViewById(R.id.tv_dialog_confirm_tip_words); //提示文本
        Button btn_dialog_confirm_tip_no = view.findViewById(R.id.btn_dialog_confirm_tip_no); //取消按钮
        Button btn_dialog_confirm_tip_yes = view.findViewById(R.id.btn_dialog_confirm_tip_yes); //确定按钮
        tv_dialog_confirm_tip_words.setText("确定要删除已勾选的收藏？");
        btn_dialog_confirm_tip_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭提示框
                dialog.dismiss();
            }
        });
        btn_dialog_confirm_tip_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭提示框
                dialog.dismiss();
                batchCancelCollectArticle(checkedList);
            }
        });
        dialog.show();
    }

    /**
     * 批量取消收藏文章
     *
     * @param list 要取消收藏的文章UUID列表
     */
    private void batchCancelCollectArticle(List<String> list) {
        // On status 1 the list reloads through autoRefresh, which clears it and fetches page 1
        // again; on any other status or a network fault the user gets a toast and the list is left
        // unchanged.
        CommonSubscribe.cancelArticleCollectBatchForBody(list, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==batchCancelArticle", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                if (baseResDto.getStatus().getValue() == 1) { //刷新收藏列表
                    srl_my_collect_article_overall_refresh.autoRefresh();
                } else {
                    ToastUtils.showShort(getActivity(), "删除失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==batchCancelArticle", "网络错误：" + errorMsg);
                ToastUtils.showShort(getActivity(), "删除失败，请稍后重试");
            }
        }));
    }

    /**
     * 文章操作事件
     *
     * @param event 操作事件
     */
    @Subscribe
    public void onEventMainThread(ArticleOperateEvent event) {
        // Both recognised actions reload the whole list from page 1; other values of what are
        // ignored.
        String what = event.getWhat();
        if (what.equals("collectArticle")) { //收藏
            srl_my_collect_article_overall_refresh.autoRefresh(); //刷新
        } else if (what.equals("collectArticleCancel")) { //取消收藏
            srl_my_collect_article_overall_refresh.autoRefresh(); //刷新
        }
    }

    /**
     * 我的收藏管理状态改变事件
     *
     * @param event 管理状态改变事件
     */
    @Subscribe
    public void onEventMainThread(MyCollectManageStateChangeEvent event) {
        String what = event.getWhat();
        String which = event.getWhich();
        // Events for other tabs carry a different which value and are ignored here.
        if (which.equals("article")) { //文章
            // When the activity reports its bottom bar hidden, all checks are cleared so leaving
            // manage mode drops the selection; otherwise the items keep their flags.
            if (!MyCollectActivity.bottomIsShow) { //不显示
                for (int i = 0; i < articleList.size(); i++) { //清空勾选
                    articleList.get(i).setChecked(false);
                }
            }
            myCollectArticleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 我的收藏全选勾选点击事件
     *
     * @param event 全选勾选点击事件
     */
    @Subscribe
    public void onEventMainThread(MyCollectAllCheckedClickEvent event) {
        String what = event.getWhat();
        String which = event.getWhich();
        if (which.equals("article")) { //文章
            // Applies the select-all state to every item currently loaded; pages loaded later get
            // it from MyCollectActivity.allChecked in onSuccess.
            boolean allChecked = event.isAllChecked();
            if (allChecked) { //全选
                for (int i = 0; i < articleList.size(); i++) {
                    articleList.get(i).setChecked(true);
                }
            } else { //全不选
                for (int i = 0; i < articleList.size(); i++) {
                    articleList.get(i).setChecked(false);
                }
            }
            myCollectArticleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 我的收藏批量删除点击事件
     *
     * @param event 批量删除点击事件
     */
    @Subscribe
    public void onEventMainThread(MyCollectBatchDeleteEvent event) {
        String what = event.getWhat();
        String which = event.getWhich();
        if (which.equals("article")) { //文章
            // The clear case passes null rather than a list of ids, and it sends the request
            // without showing a confirmation dialog.
            if (event.isClear()) { //清空
                batchCancelCollectArticle(null);
            } else { //批量删除
                // Collects the uuIds of the checked items in list order; an empty result shows the
                // reminder dialog instead of sending a request.
                List<String> checkedList = new ArrayList<>();
                for (int i = 0; i < articleList.size(); i++) {
                    GalderoArticle article = articleList.get(i);
                    if (article.getChecked()) {
                        checkedList.add(article.getUuId());
                    }
                }
                if (checkedList.size() == 0) {
                    showCheckedListIsNullTipDialog();
                } else {
                    showBatchDeleteCollectListTipDialog(checkedList);
                }
            }
            // Redraws the list after either branch, even though neither branch changes the items
            // here.
            myCollectArticleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置控件
     */
    private void setViews(View view) {
        // Views are looked up from the inflated layout before the adapter and refresh setup in
        // onViewCreated use them.
        srl_my_collect_article_overall_refresh = view.findViewById(R.id.srl_my_collect_article_overall_refresh);
        rv_my_collect_article_list = view.findViewById(R.id.rv_my_collect_article_list);
        ll_my_collect_article_no_data_tip = view.findViewById(R.id.ll_my_collect_article_no_data_tip);
    }

    private void setListeners() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events to this
        // fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
