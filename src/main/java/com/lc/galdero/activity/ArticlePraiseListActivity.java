/*
 * Shows the users who praised one article, whose id arrives as the "articleId" intent extra, in a
 * paged RecyclerView inside a SmartRefreshLayout. onCreate binds the views and wires the adapter
 * to the shared userList. initOverallRefresh then installs the pull-to-refresh and load-more
 * handlers and calls autoRefresh, which loads page 1. Each load goes through getArticlePraiseList,
 * which appends the decoded users to userList and sets the empty tip and the no-more-data state.
 * The handlers and the network callbacks share page_user and request_user: a refresh resets the
 * page and bumps the batch, so replies to earlier batches are dropped.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ArticlePraiseListUserAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.lc.galdero.net.netsubscribe.CommonSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ArticlePraiseListActivity extends BaseActivity{

    private String tag = "ArticlePraiseListActivity";

    private SmartRefreshLayout srl_article_praise_list_overall_refresh;//外层 的refreshLayout
    /**
     * This is the same list instance the adapter holds; it is cleared and appended in place, never
     * replaced, so notifyDataSetChanged sees every change.
     */
    private List<UserInfoResData> userList;
    private ArticlePraiseListUserAdapter articlePraiseListUserAdapter;
    /**
     * Last page requested, 1-based; load-more increments it before sending, and a failed later
     * page rolls it back.
     */
    private int page_user = 1;
    /**
     * Page size sent to the server, and also the threshold used to detect the last page.
     */
    private int size_user = 20;
    private int request_user = 0;//刷新批次，旧批次的返回结果将被忽略
    private ImageButton ib_article_praise_list_back;

    private LinearLayout ll_article_praise_list_no_data_tip;

    //传递的文章的id
    private String articleId = "";

    private RecyclerView rv_article_praise_list_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setViews can find these views only because BaseActivity.onCreate has already set the
        // content view from getLayoutId.
        setViews();
        // If the extra is absent this becomes null, and that null is what setData later receives.
        articleId = getIntent().getStringExtra("articleId");

        userList = new ArrayList<>();
        articlePraiseListUserAdapter = new ArticlePraiseListUserAdapter(this,userList);
        rv_article_praise_list_date.setLayoutManager(new LinearLayoutManager(this));
        rv_article_praise_list_date.setAdapter(articlePraiseListUserAdapter);
        rv_article_praise_list_date.addItemDecoration(new CommonDivider(this, 1));

        initOverallRefresh();

        setListeners();
    }

    private void setListeners() {
        ib_article_praise_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //对RecyclerView的总刷新实体
    private void initOverallRefresh() {
        srl_article_praise_list_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_article_praise_list_overall_refresh.setHeaderHeight(60);
        srl_article_praise_list_overall_refresh.setRefreshFooter(new CustomFooter(this));
        srl_article_praise_list_overall_refresh.setEnableAutoLoadMore(true);

        srl_article_praise_list_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.i("CustomFooter","Activity===onRefresh");
                // Posted with zero delay, so the reset and the request run on a later pass of the
                // UI loop, after this callback has returned.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //更新数据列表
                        ll_article_praise_list_no_data_tip.setVisibility(View.GONE);
                        // Clears any no-more-data state left by a short earlier page, so load-more
                        // works again for the new batch.
                        refreshLayout.resetNoMoreData();
                        userList.clear();
                        articlePraiseListUserAdapter.notifyDataSetChanged();
                        page_user = 1;
                        // Bumping the batch makes any reply still in flight from before this
                        // refresh fail the batch check in onSuccess.
                        request_user++;
                        getArticlePraiseList(page_user,size_user);
                        // Both the refresh and the load-more animation end as soon as the request
                        // is sent, not when its reply arrives.
                        refreshLayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_article_praise_list_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //更新数据列表
                        page_user +=1;
                        getArticlePraiseList(page_user,size_user);
                        refreshLayout.finishLoadMore();
                    }
                }, 0);
            }
        });

        // Fires the refresh listener, so the first page is loaded by the same path as a pull-down.
        srl_article_praise_list_overall_refresh.autoRefresh();
    }

    /**
     * 获取文章点赞列表
     * @param page
     * @param size
     */
    private void getArticlePraiseList(int page, int size) {
        BaseDataReqDto<String> baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(articleId);

        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(size);
        baseDataReqDto.setMetaData(metaData);
        // Captures the batch at send time; the callbacks compare it with request_user to tell
        // whether a refresh happened in the meantime.
        final int request = request_user;
        CommonSubscribe.getArticlePraiseListForBody(baseDataReqDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getPraiseList", result);
                if (request != request_user){
                    return;
                }
                Type type = new TypeToken<BaseMetaResDto<List<UserInfoResData>>>(){}.getType();
                // Decodes the whole envelope; a status value of 1 means success.
                BaseMetaResDto<List<UserInfoResData>> baseMetaResDto = new Gson().fromJson(result, type);
                if (baseMetaResDto.getStatus().getValue() ==1){
                    if (baseMetaResDto.getData() != null){
                        // A null data field adds nothing but is still handled as a success.
                        userList.addAll(baseMetaResDto.getData());
                    }
                    articlePraiseListUserAdapter.notifyDataSetChanged();
                    // The tip reflects the accumulated list, so an empty later page after a full
                    // first page keeps it hidden.
                    if (userList.size() == 0){
                        ll_article_praise_list_no_data_tip.setVisibility(View.VISIBLE);
                    }else {
                        ll_article_praise_list_no_data_tip.setVisibility(View.GONE);
                    }

                    // A page shorter than size_user ends paging. With size 20, a reply of 13 users
                    // stops load-more. Exactly 20 allows one more request, and the shorter reply
                    // to that stops it.
                    if(baseMetaResDto.getData() == null || baseMetaResDto.getData().size()<size_user){
                        //数据不足一页,全部加载完毕
                        srl_article_praise_list_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (baseMetaResDto.getStatus().getValue() ==1){
                    ToastUtils.showShort(ArticlePraiseListActivity.this,baseMetaResDto.getMessage());
                }else {
                    // Any other status steps a later page back and shows a generic message.
                    if (page > 1 && page == page_user){
                        page_user = page - 1;
                    }
                    ToastUtils.showShort(ArticlePraiseListActivity.this,"获取数据失败，请稍后重试或联系客服");
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==getPraiseList", "网络错误："+errorMsg);
                // Rolls back only for the current batch, and only if no later page was requested
                // since. For example, if page 3 fails while page_user is 3, page_user becomes 2
                // and the next load-more asks for 3 again; page 1 is never rolled back.
                if (request == request_user && page > 1 && page == page_user){
                    page_user = page - 1;
                }
                ToastUtils.showShort(ArticlePraiseListActivity.this,"获取数据失败，请稍后重试");
            }
        }));
    }

    private void setViews() {
        ib_article_praise_list_back = findViewById(R.id.ib_article_praise_list_back);
        srl_article_praise_list_overall_refresh = findViewById(R.id.srl_article_praise_list_overall_refresh);
        rv_article_praise_list_date = findViewById(R.id.rv_article_praise_list_date);
        ll_article_praise_list_no_data_tip = findViewById(R.id.ll_article_praise_list_no_data_tip);
    }

    @Override
    protected int getLayoutId() {
        // Layout that BaseActivity.onCreate inflates for this screen.
        return R.layout.activity_article_praise_list;
    }
}
