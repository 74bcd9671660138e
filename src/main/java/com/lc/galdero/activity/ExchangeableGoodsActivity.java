/*
 * Shows a two-column grid of goods from GoodsSubscribe, paged through pull-down refresh and
 * pull-up load-more. Each gesture leads to getExchangeGoodsList, which appends one page of the
 * reply to goodsList, the list the adapter was given. page_goods and request_goods are shared
 * between the gesture handlers and the reply callbacks: refresh resets the page to 1 and starts a
 * new batch, and replies from an older batch are ignored. Views must be bound in setViews before
 * the adapter and refresh layout are set up.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ExchangeableGoodsAdapter;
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
import com.lc.galdero.util.ScreenUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExchangeableGoodsActivity extends BaseActivity {

    private String tag = "ExchangeableGoodsActivity";
    private ImageButton ib_exahange_goods_back;
    private SmartRefreshLayout srl_exchange_goods_overall_refresh;
    private RecyclerView rv_exahange_goods_list;
    private LinearLayout ll_exahange_goods_no_data_tip;

    private List<GoodsResData> goodsList;
    private ExchangeableGoodsAdapter exchangeableGoodsAdapter;

    /**
     * Current page, starting at 1; raised by each load-more before its request and lowered again
     * when that request fails.
     */
    private int page_goods = 1;
    /**
     * Page size sent to the server; a reply with fewer items marks the end of the list.
     */
    private int size_goods = 10;
    private int request_goods = 0; // raised on every refresh; older replies are ignored

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchangeable_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化View
        setViews();
        // The full screen width is handed to the adapter as its itemWidth argument.
        int itemWidth = ScreenUtil.getScreenWidth(ExchangeableGoodsActivity.this);

        goodsList = new ArrayList<>();
        exchangeableGoodsAdapter = new ExchangeableGoodsAdapter(ExchangeableGoodsActivity.this
         ,goodsList,itemWidth);
        // Two columns per row.
        rv_exahange_goods_list.setLayoutManager(new GridLayoutManager(this,2));
        rv_exahange_goods_list.setAdapter(exchangeableGoodsAdapter);
        rv_exahange_goods_list.addItemDecoration(new CommonDivider(this,6));

        // initOverallRefresh finishes with autoRefresh, so the first page is requested from here.
        initOverallRefresh();
        //绑定listener
        setListeners();
    }

    private void setListeners(){
        ib_exahange_goods_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    private void initOverallRefresh(){
        //设置头部下拉的全局刷新
        srl_exchange_goods_overall_refresh.setRefreshHeader(new CustomHeader(this));
        srl_exchange_goods_overall_refresh.setHeaderHeight(60);
        //设置尾部上拉加载更多的全局加载
        srl_exchange_goods_overall_refresh.setRefreshFooter(new CustomFooter(this));
        srl_exchange_goods_overall_refresh.setEnableAutoLoadMore(true);
        //设置下拉刷新监听
        srl_exchange_goods_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                Log.i("CustomFooter", "Activity===onRefresh");
                // Posted with zero delay so the reset and request run on a later message-loop pass
                // rather than inside the listener callback.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        ll_exahange_goods_no_data_tip.setVisibility(View.GONE);
                        // Undoes an earlier finishLoadMoreWithNoMoreData so load-more is possible
                        // again after refresh.
                        refreshLayout.resetNoMoreData();
                        goodsList.clear();
                        exchangeableGoodsAdapter.notifyDataSetChanged();
                        page_goods = 1;
                        // Bumping the batch before the request means a load-more reply still in
                        // flight for the old list fails the generation check and cannot add rows
                        // to the freshly cleared list.
                        request_goods++;
                        getExchangeGoodsList(page_goods,size_goods);
                        // The header closes at once; the grid fills in when the reply arrives.
                        refreshLayout.finishRefresh();


                    }
                }, 0);

            }
        });
        //设置上拉加载更多监听
        srl_exchange_goods_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {


                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        // Advanced before the request; on failure the callback steps it back so
                        // the next pull retries the same page.
                        page_goods++;
                        getExchangeGoodsList(page_goods,size_goods);

                        // Ends the footer animation right after sending; whether more can be
                        // loaded is decided later from the reply size.
                        refreshLayout.finishLoadMore();


                    }
                }, 0);

            }
        });
        //**********自动刷新，很重要******************
        srl_exchange_goods_overall_refresh.autoRefresh();
    }
    private void getExchangeGoodsList(final int page,int size) {
        // Snapshot of the batch at send time; if request_goods has moved on by the time either
        // callback runs, the reply belongs to a list that was already cleared and is dropped.
        final int generation = request_goods;
        GoodsSubscribe.getExchangeGoodsListForBody(page, size, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getExchangeGoodsList", result);
                if(generation != request_goods){
                    return;
                }


                // A TypeToken subclass carries the nested generic type so Gson produces a List of
                // GoodsResData inside BaseMetaResDto.
                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {
                }.getType();

                BaseMetaResDto<List<GoodsResData>> baseMetaResDto = new Gson().fromJson(result, type);

                // Only status value 1 is a success; anything else goes to the rollback branch.
                if(baseMetaResDto.getStatus().getValue() == 1){

                    goodsList.addAll(baseMetaResDto.getData());


                    exchangeableGoodsAdapter.notifyDataSetChanged();

                    // The empty tip appears only if nothing at all has been loaded, which happens
                    // when page 1 returns no items.
                    if(goodsList.size()==0){
                        ll_exahange_goods_no_data_tip.setVisibility(View.VISIBLE);
                    }
                    // Fewer items than a full page means the end: with size 10, a reply of 4 goods
                    // switches the footer to no-more-data until the next refresh.
                    if (baseMetaResDto.getData().size() < size_goods) {
                        srl_exchange_goods_overall_refresh.finishLoadMoreWithNoMoreData();
                    }

                }else if(page > 1 && page == page_goods){
                    page_goods--;
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getExchangeGoodsList", "网络错误：" + errorMsg);
                if(generation != request_goods){
                    return;
                }
                // Network failures use the same rollback as a rejected status.
                if(page > 1 && page == page_goods){
                    page_goods--;
                }
            }
        }));
    }

    private void setViews() {
        ib_exahange_goods_back = findViewById(R.id.ib_exahange_goods_back);
        srl_exchange_goods_overall_refresh = (SmartRefreshLayout)findViewById(R.id.srl_exchange_goods_overall_refresh);
        rv_exahange_goods_list = (RecyclerView)findViewById(R.id.rv_exahange_goods_list);
        ll_exahange_goods_no_data_tip = (LinearLayout)findViewById(R.id.ll_exahange_goods_no_data_tip);
    }
}
