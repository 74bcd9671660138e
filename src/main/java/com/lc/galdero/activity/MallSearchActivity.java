/*
 * Runs a paged product search by name and shows the results in a two-column grid. The keyboard
 * search action and the search button both call the refresh layout's autoRefresh. Its refresh
 * listener clears the list, resets the page to 1, bumps a search sequence number and requests the
 * first page, while pulling up requests the next page for the same query. findAllGoodsByName adds
 * each accepted page to the shared goodsList, switches between the grid and the no-data tip, and
 * marks the end of results. Each reply carries the sequence number it was sent with, so replies
 * from an earlier search are dropped once a newer one starts.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MallMjscGoodsAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lc.galdero.customView.smartrefresh.footer.CustomFooter;
import com.lc.galdero.customView.smartrefresh.header.CustomHeader;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;
import com.lc.galdero.util.KeybordS;
import com.lc.galdero.util.ScreenUtil;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索界面
 */
public class MallSearchActivity extends BaseActivity {
    private String tag = "MallSearchActivity";

    private ImageButton ib_mall_search_back;
    private EditText et_mall_search_input;
    private Button btn_mall_search_act;
    private SmartRefreshLayout srl_mall_search_overall_refresh;
    private RecyclerView rv_mall_search_goods_list;
    private LinearLayout ll_mall_search_no_data_tip;

    private List<GoodsResData> goodsList;
    private MallMjscGoodsAdapter mallMjscGoodsAdapter;

    /**
     * Page number of the latest request; it starts at 1, returns to 1 on each refresh and goes up
     * by one on each load-more.
     */
    private int page_goods = 1;
    /**
     * Page size sent with every request; a returned page shorter than this ends paging.
     */
    private int size_goods = 10;
    /**
     * Counts started searches. Each refresh increments it, and a reply is applied only if the
     * value is unchanged since its request was sent, so a reply to query A that arrives after
     * query B started is ignored.
     */
    private int searchSeq = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_mall_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before the adapter, layout manager and refresh listeners are
        // attached to them below.
        setViews();

        int deviceWidth = ScreenUtil.getScreenWidth(this);
        goodsList = new ArrayList<>();
        mallMjscGoodsAdapter = new MallMjscGoodsAdapter(this,goodsList, deviceWidth);
        //设置界面布局为两列
        rv_mall_search_goods_list.setLayoutManager(new GridLayoutManager(this, 2));
        rv_mall_search_goods_list.setAdapter(mallMjscGoodsAdapter);
        rv_mall_search_goods_list.addItemDecoration(new CommonDivider(this, 12));
        initOverallRefresh();

        setListeners();
    }

    private void setListeners(){
        ib_mall_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_mall_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key runs a search, but the listener returns true for every
                // action, so all editor actions are consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A blank or whitespace-only query shows a toast and sends no request.
                    if("".equals(et_mall_search_input.getText().toString().trim())){
                        ToastUtils.showShort(MallSearchActivity.this,"请先输入搜索内容");
                    }else{
                        // autoRefresh triggers the refresh listener set in initOverallRefresh,
                        // which performs the actual search, so the key, the button and
                        // pull-to-refresh share one path.
                        srl_mall_search_overall_refresh.autoRefresh();
                        KeybordS.closeKeybord(et_mall_search_input,MallSearchActivity.this);
                    }

                }
                return true;
            }
        });
        btn_mall_search_act.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if("".equals(et_mall_search_input.getText().toString().trim())){
                    ToastUtils.showShort(MallSearchActivity.this,"请先输入搜索内容");
                }else{
                    srl_mall_search_overall_refresh.autoRefresh();
                    KeybordS.closeKeybord(et_mall_search_input,MallSearchActivity.this);
                }
            }
        });
    }

    /**
     * 初始化刷新控件
     */
    private void initOverallRefresh() {

        srl_mall_search_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_mall_search_overall_refresh.setHeaderHeight(60);
        srl_mall_search_overall_refresh.setRefreshFooter(new CustomFooter(this));
        srl_mall_search_overall_refresh.setEnableAutoLoadMore(true);
        srl_mall_search_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // The work is posted to the layout's message queue with no delay, so it runs after
                // the current callback returns.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The query is checked again here because a pull gesture can start a
                        // refresh without going through the button or the search key.
                        if("".equals(et_mall_search_input.getText().toString().trim())){
                            ToastUtils.showShort(MallSearchActivity.this,"请先输入搜索内容");
                            refreshLayout.finishRefresh();
                        }else{
                            ll_mall_search_no_data_tip.setVisibility(View.GONE);
                            // Clears the no-more-data state left by an earlier search so load-more
                            // works again for the new query.
                            refreshLayout.resetNoMoreData();
                            goodsList.clear();
                            mallMjscGoodsAdapter.notifyDataSetChanged();
                            //刷新时把页码初始化成1
                            page_goods = 1;
                            // Incremented before the request is sent so that any reply still in
                            // flight from the previous search no longer matches.
                            searchSeq++;
                            findAllGoodsByName(page_goods,size_goods,et_mall_search_input.getText().toString().trim());
                            // The refresh indicator closes as soon as the request is sent, not
                            // when the reply arrives.
                            refreshLayout.finishRefresh();
                        }

                    }
                }, 0);
            }
        });

        srl_mall_search_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Load-more reuses whatever text is in the input box at that moment.
                        if("".equals(et_mall_search_input.getText().toString().trim())){
                            ToastUtils.showShort(MallSearchActivity.this,"请先输入搜索内容");
                            refreshLayout.finishLoadMore();
                        }else{
                            // The page counter advances before the request is sent. onFault
                            // steps it back so the failed page is requested again.
                            page_goods++;
                            findAllGoodsByName(page_goods,size_goods,et_mall_search_input.getText().toString().trim());
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 0);
            }
        });
    }

    /**
     * 按名称搜索商品
     *
     * @param page 页码
     * @param size 每页数据条数
     * @param name 商品名称
     */
    private void findAllGoodsByName(int page, final int size,String name) {
        // Captures the sequence number at send time so both callbacks can compare it.
        final int seq = searchSeq;
        GoodsSubscribe.findAllGoodsByNameForBody(page, size, name, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String msg) {
                Log.i(tag + "==findAllGoodsByName", msg);
                // A newer refresh has started since this request was sent, so this page belongs to
                // an old query.
                if (seq != searchSeq) {
                    return;
                }

                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {
                }.getType();
                BaseMetaResDto<List<GoodsResData>> baseResDto = new Gson().fromJson(msg, type);
                // Only a status value of 1 is applied; any other status leaves the list and views
                // as they were.
                if (baseResDto.getStatus().getValue() == 1) {
                    goodsList.addAll(baseResDto.getData());
                    mallMjscGoodsAdapter.notifyDataSetChanged();
                    //设置是否展示暂无内容的提示
                    if(goodsList.size()==0){
                        rv_mall_search_goods_list.setVisibility(View.GONE);
                        ll_mall_search_no_data_tip.setVisibility(View.VISIBLE);
                    }else{
                        rv_mall_search_goods_list.setVisibility(View.VISIBLE);
                        ll_mall_search_no_data_tip.setVisibility(View.GONE);
                    }
                    //判断是否已没有更多数据
                    if (baseResDto.getData().size() < size) {
                        srl_mall_search_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                }
            }
            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findAllGoodsByName", "网络错误：" + errorMsg);
                if (seq != searchSeq) {
                    return;
                }
                // Example: page_goods is 3 and page 3 fails, so it drops to 2 and the next
                // load-more asks for page 3 again. Page 1 is not rolled back, since a refresh sets
                // it to 1 anyway. A failed page that no longer matches the counter is also left
                // alone.
                if (page > 1 && page == page_goods) {
                    page_goods--;
                }
                ToastUtils.showShort(MallSearchActivity.this, "网络错误");
            }
        }));
    }

    private void setViews(){
        ib_mall_search_back = findViewById(R.id.ib_mall_search_back);
        et_mall_search_input = findViewById(R.id.et_mall_search_input);
        btn_mall_search_act = findViewById(R.id.btn_mall_search_act);
        srl_mall_search_overall_refresh = findViewById(R.id.srl_mall_search_overall_refresh);
        rv_mall_search_goods_list = findViewById(R.id.rv_mall_search_goods_list);
        ll_mall_search_no_data_tip = findViewById(R.id.ll_mall_search_no_data_tip);
        // Until the first accepted reply, the grid is hidden and the no-data tip is shown.
        rv_mall_search_goods_list.setVisibility(View.GONE);
        ll_mall_search_no_data_tip.setVisibility(View.VISIBLE);
    }

}
