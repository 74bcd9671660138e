/*
 * Runs a recipe search screen: a keyword typed by the user is saved to a local search history, and
 * matching recipes are fetched page by page from the diet service into a two-column grid. The
 * search key, the search button and a tap on a history chip each record the word, rebuild the
 * history chips, hide the prompt panel and start the refresh layout's auto refresh. The refresh
 * listener clears the results and asks for page 1, while load-more moves the page forward. Each
 * request takes a sequence number from cookbookRequestSeq, and only the newest request's callback
 * changes the list, the page counter or the loading flag. CookbookOperateEvent posts arriving
 * through EventBus update the collection state of matching items in place; the screen registers in
 * onCreate and unregisters in onDestroy.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.CookbookRecommendAdapter;
import com.lc.galdero.customView.flowlayout.FlowLayoutAdapter;
import com.lc.galdero.customView.flowlayout.FlowLayoutScrollView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.db.DBService;
import com.lc.galdero.entity.SearchLog;
import com.lc.galdero.eventbus.CookbookOperateEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.diet.RecipeResData;
import com.lc.galdero.net.netsubscribe.DietSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.KeybordS;
import com.lc.galdero.util.ToastUtils;
import com.galdero.common.sp.SPInit;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * 食谱查询页面
 */
public class CookbookQueryActivity extends BaseActivity {
    /**
     * Prefix for the log messages written by the request callbacks.
     */
    private String tag = "CookbookQueryActivity";

    private ImageButton ib_cookbook_query_back;
    private EditText et_cookbook_query_input;
    private Button btn_cookbook_query_search;
    private SmartRefreshLayout srl_cookbook_query_overall_refresh;//整体刷新
    private LinearLayout ll_cookbook_query_remind;
    private Button btn_cookbook_query_history_clear;
    private FlowLayoutScrollView flsv_cookbook_query_history_logs;
    private FlowLayoutScrollView flsv_cookbook_query_hot_logs;

    private RecyclerView rv_cookbook_query_result;
    private LinearLayout ll_cookbook_query_no_data_tip;

    private DBService ds;
    /**
     * Holds only the words of the stored logs; initHistoryLogList refills it and builds a new
     * adapter over it each time.
     */
    private List<String> historyWordList= new ArrayList<>();//历史搜索布局中显示内容的集合
    private FlowLayoutAdapter<String> historyWordAdapter;

    //食谱
    private List<RecipeResData> cookbookList;
    private CookbookRecommendAdapter cookbookRecommendAdapter;//适配器
    /**
     * One-based page number: reset to 1 on refresh, raised before each load-more request and
     * stepped back when a request fails.
     */
    private int page_cookbook=1;//食谱分页：页码
    private int size_cookbook=10;//食谱分页：每页数量
    /**
     * Raised once per request. A callback whose captured seq differs from this value returns at
     * once, so a response to an older query cannot append stale items. For example, a refresh sent
     * while a page-2 load is still out makes the page-2 reply stale.
     */
    private int cookbookRequestSeq=0;//最近一次食谱请求的序号
    /**
     * Set when a request starts and cleared only by the newest request's callback; load-more does
     * nothing while it is true.
     */
    private boolean cookbookLoading=false;//食谱请求是否进行中

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cookbook_query;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first and unregistered in onDestroy, so onEventMainThread gets events only
        // while the screen exists.
        EventBus.getDefault().register(this);
        setViews();
        // Must be created before initHistoryLogList, which reads the stored logs through it.
        ds = new DBService(CookbookQueryActivity.this);

        initHistoryLogList();

        //更多食谱列表
        cookbookList = new ArrayList<>();
        cookbookRecommendAdapter = new CookbookRecommendAdapter(CookbookQueryActivity.this,cookbookList);
        rv_cookbook_query_result.setLayoutManager(new GridLayoutManager(CookbookQueryActivity.this, 2));
        rv_cookbook_query_result.setAdapter(cookbookRecommendAdapter);
        // Adds spacing between grid cells, configured with the value 6.
        rv_cookbook_query_result.addItemDecoration(new CommonDivider(CookbookQueryActivity.this,6));

        // 整体刷新
        initOverallRefresh();

        // Attached last because the handlers use the views, ds and the adapter set up above.
        setListeners();
    }
    private void setListeners() {
        ib_cookbook_query_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Returns true for every action id, so the editor action is consumed even when it is not
        // the search key.
        et_cookbook_query_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是“搜索”键
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // The text is trimmed, so input made only of spaces counts as empty and
                    // nothing is sent.
                    if("".equals(et_cookbook_query_input.getText().toString().trim())){
                        ToastUtils.showShort(CookbookQueryActivity.this,"搜索内容不能为空");
                    }else{
                        // The word is stored and the chips are rebuilt before the search starts,
                        // so the history already includes it.
                        addSearchLog(et_cookbook_query_input.getText().toString().trim());
                        initHistoryLogList();

                        ll_cookbook_query_remind.setVisibility(View.GONE);
                        srl_cookbook_query_overall_refresh.setVisibility(View.VISIBLE);
                        // Auto refresh plays the header animation and calls the OnRefreshListener
                        // set in initOverallRefresh, which clears the list and loads page 1.
                        srl_cookbook_query_overall_refresh.autoRefresh();
                        KeybordS.closeKeybord(et_cookbook_query_input,CookbookQueryActivity.this);
                    }
                }
                return true;
            }
        });
        btn_cookbook_query_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does the same steps as the search key on the keyboard.
                if("".equals(et_cookbook_query_input.getText().toString().trim())){
                    ToastUtils.showShort(CookbookQueryActivity.this,"搜索内容不能为空");
                }else{
                    addSearchLog(et_cookbook_query_input.getText().toString().trim());
                    initHistoryLogList();

                    ll_cookbook_query_remind.setVisibility(View.GONE);
                    srl_cookbook_query_overall_refresh.setVisibility(View.VISIBLE);
                    srl_cookbook_query_overall_refresh.autoRefresh();
                    KeybordS.closeKeybord(et_cookbook_query_input,CookbookQueryActivity.this);
                }
            }
        });
        btn_cookbook_query_history_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chips are rebuilt from the now-empty store right after clearing, so they
                // disappear from the screen.
                ds.clearSearchLog_cookbook();
                initHistoryLogList();
            }
        });
    }
    private void initOverallRefresh() {
        srl_cookbook_query_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_cookbook_query_overall_refresh.setHeaderHeight(60f);
        srl_cookbook_query_overall_refresh.setRefreshFooter(new CustomFooter(this));
        // With this on, the footer calls onLoadMore as soon as the list is scrolled to its end.
        srl_cookbook_query_overall_refresh.setEnableAutoLoadMore(true);//开启自动加载功能
        srl_cookbook_query_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // The work is posted with zero delay, so it runs on a later pass of the main
                // looper rather than inside the listener call.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("".equals(et_cookbook_query_input.getText().toString().trim())) {
                            ToastUtils.showShort(CookbookQueryActivity.this,"请先输入搜索内容");
                            refreshLayout.finishRefresh();
                        } else {
                            ll_cookbook_query_no_data_tip.setVisibility(View.GONE);
                            // Turns load-more back on after a previous query reached its last
                            // page.
                            refreshLayout.resetNoMoreData();

                            // Cleared before the request so the new query's results are not
                            // appended to the old query's items.
                            cookbookList.clear();
                            cookbookRecommendAdapter.notifyDataSetChanged();

                            page_cookbook = 1;
                            findCookbookListByName(page_cookbook,size_cookbook);
                            // The header closes right after the request is sent; results arrive
                            // later through the callback.
                            refreshLayout.finishRefresh();
                        }
                    }
                }, 0);
            }
        });
        srl_cookbook_query_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ("".equals(et_cookbook_query_input.getText().toString().trim())) {
                            ToastUtils.showShort(CookbookQueryActivity.this,"请先输入搜索内容");
                            refreshLayout.finishLoadMore();
                        } else if (cookbookLoading) {
                            refreshLayout.finishLoadMore();
                        } else {
                            // For example, after page 1 returns, this sets page 2 and asks for it
                            // with size 10.
                            page_cookbook ++;
                            findCookbookListByName(page_cookbook,size_cookbook);
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * 根据名称搜索食谱
     */
    private void findCookbookListByName(int page,int size){
        // The keyword is read from the input when the request is built, so text changed after a
        // search is what later load-more pages ask for.
        BaseDataReqDto dto = new BaseDataReqDto<String>();
        dto.setData(et_cookbook_query_input.getText().toString().trim());
        ReqMetaData metaData = new ReqMetaData();
        metaData.setPage(page);
        metaData.setSize(size);
        dto.setMetaData ( metaData);
        // The sequence value is captured as final so both callbacks can compare it with the newest
        // one.
        final int seq = ++cookbookRequestSeq;
        cookbookLoading = true;

        DietSubscribe.findAllRecipeByNameForBody(dto, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                // A stale response is dropped entirely, leaving cookbookLoading as the newest
                // request set it.
                if (seq != cookbookRequestSeq) {
                    return;
                }
                cookbookLoading = false;
                Log.i(tag+"==findCookbookList", result);

                Type type = new TypeToken<BaseMetaResDto<List<RecipeResData>>>() {
                }.getType();
                BaseMetaResDto<List<RecipeResData>> baseResponse = new Gson().fromJson(result, type);
                // Only a status value of 1 changes the list and tips; any other status just steps
                // a later page back.
                if (baseResponse.getStatus().getValue() == 1) {

                    // Null data leaves the list as it was, but the emptiness check and the
                    // end-of-data check below still run.
                    if(baseResponse.getData()!=null){
                        cookbookList.addAll(baseResponse.getData());
                    }
                    cookbookRecommendAdapter.notifyDataSetChanged();
                    // If page 1 returns no items, the grid is hidden and the no-data tip is shown
                    // in its place.
                    if (cookbookList.size() == 0) {
                        rv_cookbook_query_result.setVisibility(View.GONE);
                        ll_cookbook_query_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        rv_cookbook_query_result.setVisibility(View.VISIBLE);
                        ll_cookbook_query_no_data_tip.setVisibility(View.GONE);
                    }
                    //上拉加载完成，加载完毕之后没有更多数据可以加载
                    if(baseResponse.getData() == null || baseResponse.getData().size() < size_cookbook){
                        // Null data or a short page (for example 7 items when 10 were asked for)
                        // marks the end. The footer stops loading until resetNoMoreData runs on
                        // the next refresh.
                        srl_cookbook_query_overall_refresh. finishLoadMoreWithNoMoreData();
                    }
                } else if (page > 1 && page == page_cookbook) {
                    // The step back happens only if this page is still the current one, and never
                    // for page 1. For example, a rejected page 3 sets the counter from 3 to 2, so
                    // the next load-more asks for page 3 again.
                    page_cookbook--;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures are logged and page_cookbook is stepped back so the failed page is
                // asked for again.
                if (seq != cookbookRequestSeq) {
                    return;
                }
                cookbookLoading = false;
                // Set from the failed page itself. A failed page 1 leaves the counter at 0, so the
                // next load-more asks for page 1 again.
                page_cookbook = page - 1;
                Log.i(tag+"==findCookbookList", "网络错误："+errorMsg);
            }
        }));
    }

    /**
     * 初始化历史记录的
     */
    private void initHistoryLogList(){
        // Stays null if reading throws JSONException; the method then returns and the chips
        // already shown stay as they are.
        JSONArray ja = null;
        try {
            ja = ds.getSearchLog_cookbook("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(ja==null){
            return;
        }
        Type listType = new TypeToken<List<SearchLog>>(){}.getType();

        // Gson turns the JSON text of the stored rows into SearchLog objects, and only their words
        // are kept.
        List<SearchLog> logList = new Gson().fromJson(ja.toString(),listType);

        historyWordList.clear();
        for (int i=0;i<logList.size();i++){
            historyWordList.add(logList.get(i).getWords());
        }

        // A fresh adapter is built and set on every rebuild, so the chips always show the current
        // contents of historyWordList.
        historyWordAdapter = new FlowLayoutAdapter<String>(historyWordList) {
            @Override
            public void bindDataToView(ViewHolder holder, int position, String bean) {
                holder.setText(R.id.tv_material_query_name, bean);
            }

            @Override
            public void onItemClick(int position, String bean) {
                // Tapping a chip saves that word again and puts it in the input before auto
                // refresh, because the refresh reads its keyword from the input.
                addSearchLog(bean);
                initHistoryLogList();

                ll_cookbook_query_remind.setVisibility(View.GONE);
                srl_cookbook_query_overall_refresh.setVisibility(View.VISIBLE);
                et_cookbook_query_input.setText(bean);
                srl_cookbook_query_overall_refresh.autoRefresh();
            }

            @Override
            public int getItemLayoutID(int position, String bean) {
                return R.layout.item_material_query_remind_word;
            }
        };
        flsv_cookbook_query_history_logs.setAdapter(historyWordAdapter);

    }

    /**
     * 添加搜索记录
     */
    private void addSearchLog(String words) {
        // Any existing entry with the same words is deleted first, so a repeated search replaces
        // the old row with a new one instead of adding a duplicate.
        ds.deleteSearchLog_cookbook(words);
        JSONArray ja = null;
        try {
            ja = ds.getSearchLog_cookbook("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(ja==null){
            return;
        }
        Type listType = new TypeToken<List<SearchLog>>(){}.getType();
        List<SearchLog> logList = new Gson().fromJson(ja.toString(),listType);
        // Keeps the history at five or fewer. With five stored, the last entry in the returned
        // list is deleted, and the insert below brings the count back to five. Only one entry is
        // removed per call.
        if(logList.size()>4){
            ds.deleteSearchLog_cookbook(logList.get(logList.size() - 1).getWords());
        }

        // Row values are passed positionally as id, words, phone and creation time in
        // milliseconds, so this order must match what insertSearchLog_cookbook expects.
        String id_str = UUID.randomUUID().toString();
        // Each entry is tagged with the phone value stored through SPInit.
        String phone = SPInit.getPhone(this);
        Long createTime = new Date().getTime();
        Object[] searchLog = new Object[]{id_str,words,phone,createTime};
        ds.insertSearchLog_cookbook(searchLog);
    }
    /**
     * No threadMode is given, so EventBus delivers this on the thread that posts the event,
     * whatever the method is named.
     */
    @Subscribe
    public void onEventMainThread(CookbookOperateEvent event) {
        String what = event.getWhat();
        // Marks the first item whose uuid matches as collected and raises its count. The break
        // stops at that item, and no match means nothing changes.
        if (what.equals("collectCookbook")) {//收藏食谱
            for (int i = 0; i < cookbookList.size(); i++) {
                if (event.getCookbookId().equals(cookbookList.get(i).getUuId())) {
                    cookbookList.get(i).setCollection(true);
                    // The boxed count is unboxed with intValue, raised by one and stored back, and
                    // only that grid cell is redrawn.
                    cookbookList.get(i).setCollectionNo((cookbookList.get(i).getCollectionNo()).intValue()+1);//收藏量+1
                    cookbookRecommendAdapter.notifyItemChanged(i);
                    break;
                }
            }
        } else if (what.equals("collectCookbookCancel")) {//取消收藏食谱
            // Undoes a collection: clears the flag on the first matching item and lowers its count
            // by one.
            for (int i = 0; i < cookbookList.size(); i++) {
                if (event.getCookbookId().equals(cookbookList.get(i).getUuId())) {
                    cookbookList.get(i).setCollection(false);
                    cookbookList.get(i).setCollectionNo((cookbookList.get(i).getCollectionNo()).intValue()-1);//收藏量-1
                    cookbookRecommendAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Looks up every view by id. The flow views and the refresh layout have to exist before
     * initHistoryLogList and initOverallRefresh use them.
     */
    private void setViews() {
        ib_cookbook_query_back = findViewById(R.id.ib_cookbook_query_back);
        et_cookbook_query_input = findViewById(R.id.et_cookbook_query_input);
        btn_cookbook_query_search = findViewById(R.id.btn_cookbook_query_search);
        srl_cookbook_query_overall_refresh = findViewById(R.id.srl_cookbook_query_overall_refresh);
        ll_cookbook_query_remind = findViewById(R.id.ll_cookbook_query_remind);
        btn_cookbook_query_history_clear = findViewById(R.id.btn_cookbook_query_history_clear);
        flsv_cookbook_query_history_logs = findViewById(R.id.flsv_cookbook_query_history_logs);
        flsv_cookbook_query_hot_logs = findViewById(R.id.flsv_cookbook_query_hot_logs);

        rv_cookbook_query_result = findViewById(R.id.rv_cookbook_query_result);
        ll_cookbook_query_no_data_tip = findViewById(R.id.ll_cookbook_query_no_data_tip);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer holds this destroyed activity or delivers events to it.
        EventBus.getDefault().unregister(this);
    }
}
