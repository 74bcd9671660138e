/*
 * Searches dynamics for the userId passed in the starting intent and shows the results as a paged
 * list with pull-to-refresh and load-more. The search button and the keyboard search action both
 * start an automatic refresh. The refresh listener clears the list, resets the page to 1 and calls
 * searchDynamic, while the load-more listener advances the page and calls it again. Both listeners
 * check again that the input is not blank. page_dynAll and request_dynAll are shared between the
 * listeners and the network callbacks, which roll back a failed page and drop replies to searches
 * made before the latest refresh.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.RecomDynamicAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseOutPutDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.community.ComRecsOutputDto;
import com.lc.galdero.net.netbean.community.ComSearchInputDto;
import com.lc.galdero.net.netsubscribe.CommunitySubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.DensityUtils;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态查询activity
 */
public class MyDynamicQueryActivity extends BaseActivity {

    /**
     * Log tag taken from getSimpleName of this activity's runtime class and prefixed to the search
     * log entries.
     */
    private String tag = MyDynamicQueryActivity.this.getClass().getSimpleName();
    private String userId = "";

    private ImageButton ib_my_dynamic_query_back;
    private EditText et_my_dynamic_query_input;
    private Button btn_my_dynamic_query_search;
    private SmartRefreshLayout srl_my_dynamic_query_overall_refresh;
    private RecyclerView rv_my_dynamic_query_result;
    private LinearLayout ll_my_dynamic_query_no_data_tip;

    private RecomDynamicAdapter recommendDynamicAdapter;
    private List<ComRecsOutputDto> dynAllList;

    /**
     * Page last requested. It starts at 1, is reset to 1 on refresh, is raised before each
     * load-more request and is lowered again by searchDynamic when that request fails.
     */
    private int page_dynAll = 1;
    /**
     * Number of items asked for in each page request.
     */
    private int size_dynAll = 10;
    private int request_dynAll = 0; // raised on every refresh; older replies are ignored

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_dynamic_query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before the adapter, refresh layout and listeners below are set up,
        // since all of them dereference these fields.
        setViews();

        // Overwrites the empty default; getStringExtra returns null when the extra is absent, and
        // that value is then sent in every search request.
        userId = getIntent().getStringExtra("userId");

        int screenWidth = ScreenUtil.getScreenWidth(MyDynamicQueryActivity.this);
        dynAllList = new ArrayList<>();
        // Item width handed to the adapter is the screen width less dp2px(24); for example, a
        // 1080-pixel screen with dp2px returning 72 gives 1008.
        int realWidth = screenWidth - DensityUtils.dp2px(this, 24);
        // dynAllList is only cleared or appended to, never reassigned, and each change is followed
        // by notifyDataSetChanged on this adapter.
        recommendDynamicAdapter = new RecomDynamicAdapter(MyDynamicQueryActivity.this, dynAllList,realWidth);
        rv_my_dynamic_query_result.setLayoutManager(new LinearLayoutManager(this));
        rv_my_dynamic_query_result.setAdapter(recommendDynamicAdapter);
        // 添加分割线
        rv_my_dynamic_query_result.addItemDecoration(new CommonDivider(this, 6));


        // 初始化smartRefreshLayout的刷新配置
        initOverallRefresh();

        // 点击监听
        setListeners();

    }

    private void setListeners() {
        // 回退按鈕
        ib_my_dynamic_query_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyDynamicQueryActivity.this.finish();
            }
        });
        
        // The keyboard search action behaves like the search button. Returning true consumes every
        // editor action, including ones other than search.
        et_my_dynamic_query_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if ("".equals(et_my_dynamic_query_input.getText().toString().trim())) {
                        ToastUtils.showShort(MyDynamicQueryActivity.this, "搜索内容不能为空");
                    } else {
                        // autoRefresh starts the refresh animation and fires the OnRefreshListener
                        // set in initOverallRefresh, which does the actual search.
                        srl_my_dynamic_query_overall_refresh.autoRefresh();
                    }
                }
                return true;
            }
        });
        
        btn_my_dynamic_query_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(et_my_dynamic_query_input.getText().toString().trim())) {
                    ToastUtils.showShort(MyDynamicQueryActivity.this, "搜索内容不能为空");
                } else {
                    srl_my_dynamic_query_overall_refresh.autoRefresh();
                }
            }
        });
    }

    private void initOverallRefresh() {
        srl_my_dynamic_query_overall_refresh.setRefreshHeader(new CustomHeader(MyDynamicQueryActivity.this));
        srl_my_dynamic_query_overall_refresh.setHeaderHeight(60);
        srl_my_dynamic_query_overall_refresh.setRefreshFooter(new CustomFooter(MyDynamicQueryActivity.this));
        srl_my_dynamic_query_overall_refresh.setEnableAutoLoadMore(true);//开启自动加载功能
        // 触发刷新的监听
        srl_my_dynamic_query_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                final RefreshLayout rf = refreshLayout;
                // The work is posted with zero delay, so it runs on a later pass of the main
                // thread's message loop rather than inside the refresh callback itself.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Blank text is checked again here because a refresh can also start from a
                        // pull gesture, not only from the search paths that already check.
                        if ("".equals(et_my_dynamic_query_input.getText().toString().trim())) {
                            ToastUtils.showShort(MyDynamicQueryActivity.this, "请先输入搜索内容");
                            rf.finishRefresh(); //完成刷新
                        } else {
                            // 隐藏没有数据的提示
                            ll_my_dynamic_query_no_data_tip.setVisibility(View.GONE);
                            // 重置“没有更多数据”的状态
                            refreshLayout.resetNoMoreData();
                            // 清空老数据
                            dynAllList.clear();
                            recommendDynamicAdapter.notifyDataSetChanged();
                            // 重置页码
                            page_dynAll = 1;
                            // Raising the generation before the request means searchDynamic
                            // captures the new value, so a reply to any request sent before this
                            // refresh no longer matches and is ignored.
                            request_dynAll++;
                            // 刷新
                            searchDynamic(page_dynAll, size_dynAll, et_my_dynamic_query_input.getText().toString().trim());

                            // The indicator closes as soon as the request is sent; the results are
                            // added later by the network callback.
                            rf.finishRefresh(); //完成刷新
                        }
                    }
                }, 0);
            }
        });
        // 加载更多的监听
        srl_my_dynamic_query_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                final RefreshLayout rf = refreshLayout;
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if ("".equals(et_my_dynamic_query_input.getText().toString().trim())) {
                            ToastUtils.showShort(MyDynamicQueryActivity.this, "请先输入搜索内容");
                            rf.finishLoadMore(); //完成加载
                        } else {
                            // 页码加1发送加载更多的请求
                            page_dynAll++;
                            // The page is raised before the request, and searchDynamic lowers it
                            // again on failure. For example, at page 2 load-more asks for 3; a
                            // failure while page_dynAll is still 3 sets it back to 2, so the next
                            // load-more asks for 3 again. request_dynAll is not raised here, so
                            // load-more replies stay valid until the next refresh.
                            searchDynamic(page_dynAll, size_dynAll, et_my_dynamic_query_input.getText().toString().trim());
                            rf.finishLoadMore(); //完成加载
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * Builds a request with the search text, userId, page and size. A response with status 1
     * appends its data to the list. Any other status, or a fault, leaves the list unchanged and
     * steps a later page back. Replies to requests sent before the latest refresh are ignored.
     */
    private void searchDynamic(final int page, int size, String searchText) {

        BaseInputDto<ComSearchInputDto> baseInputDto = new BaseInputDto<>();
        ComSearchInputDto comSearchInputDto = new ComSearchInputDto();
        comSearchInputDto.setText(searchText);
        comSearchInputDto.setUserId(userId);
        baseInputDto.setData(comSearchInputDto);
        ReqMetaData reqMetaData = new ReqMetaData();
        reqMetaData.setPage(page);
        reqMetaData.setSize(size);
        baseInputDto.setMetaData(reqMetaData);
        // Generation of this request, compared in both callbacks with request_dynAll to skip
        // replies that arrive after a newer refresh.
        final int generation = request_dynAll;
        CommunitySubscribe.searchDynamicForBody(baseInputDto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findMyDynamicByName", result);
                if (generation != request_dynAll) {
                    return;
                }
                Type type = new TypeToken<BaseOutPutDto<List<ComRecsOutputDto>>>(){}.getType();
                BaseOutPutDto<List<ComRecsOutputDto>> output = new Gson().fromJson(result, type);
                // Status value 1 is the only one that adds data; any other value takes the
                // rollback branch below.
                if (output.getStatus().getValue() == 1) {
                    // 添加新数据
                    dynAllList.addAll(output.getData());
                    // 通知adapter更新了数据
                    recommendDynamicAdapter.notifyDataSetChanged();
                    
                    // 如果数据数量为0，显示无数据的提示
                    if (dynAllList.size() == 0) {
                        // The tip follows the whole list, not this page, so an empty third page
                        // after two full ones keeps the tip hidden.
                        ll_my_dynamic_query_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_my_dynamic_query_no_data_tip.setVisibility(View.GONE);
                    }
                    // An empty page puts the footer into its no-more-data state, even when earlier
                    // pages filled the list, until the refresh path calls resetNoMoreData.
                    if (output.getData().size() == 0) {
                        srl_my_dynamic_query_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_dynAll) {
                    // Only a later page that is still the current one is rolled back. Page 1 is
                    // never lowered, and if another load-more has already moved page_dynAll on,
                    // the value is left alone.
                    page_dynAll--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findMyDynamicByName", "网络错误：" + errorMsg);
                if (generation != request_dynAll) {
                    return;
                }
                // Same rollback rule as a status other than 1 in onSuccess.
                if (page > 1 && page == page_dynAll) {
                    page_dynAll--;
                }
            }
        }));
    }

    /**
     * Binds every view field by id; onCreate calls it right after super.onCreate.
     */
    private void setViews() {
        ib_my_dynamic_query_back = (ImageButton) findViewById(R.id.ib_my_dynamic_query_back);
        et_my_dynamic_query_input = (EditText) findViewById(R.id.et_my_dynamic_query_input);
        btn_my_dynamic_query_search = (Button) findViewById(R.id.btn_my_dynamic_query_search);
        srl_my_dynamic_query_overall_refresh = (SmartRefreshLayout) findViewById(R.id.srl_my_dynamic_query_overall_refresh);
        rv_my_dynamic_query_result = (RecyclerView) findViewById(R.id.rv_my_dynamic_query_result);
        ll_my_dynamic_query_no_data_tip = (LinearLayout) findViewById(R.id.ll_my_dynamic_query_no_data_tip);
    }

}
