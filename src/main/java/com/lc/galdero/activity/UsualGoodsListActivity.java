/*
 * Shows a two-column grid of goods for the single label id passed in the intent, fetched page by
 * page through GoodsSubscribe into one shared list that the adapter also reads. Setup ends with
 * autoRefresh, which runs the refresh listener: it clears the list, resets to page 1, bumps the
 * request counter and asks for the first page. Load-more advances the page and asks again. Each
 * reply appends only if its captured counter still matches, toggles the empty tip and ends paging
 * on a short page. A failed or rejected page is rolled back so the next load-more asks for it
 * again.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.lc.galdero.util.ScreenUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UsualGoodsListActivity extends BaseActivity {

    private RecyclerView rv_usual_goods_list_date;
    private ImageButton ib_usual_goods_list_back;
    private LinearLayout ll_usual_goods_list_no_data_tip;
    private SmartRefreshLayout srl_usual_goods_list_overall_refresh;
    private String tag = "UsualGoodsListActivity";
    private MallMjscGoodsAdapter mallMjscGoodsAdapter;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter showing the old one.
     */
    private List<GoodsResData> goodsList;
    /**
     * Replaced in onCreate by the intent extra; if that extra is absent, getStringExtra gives null
     * and that null becomes the only label id sent.
     */
    private String goodsLabelId = "";
    /**
     * 1-based number of the latest page asked for; load-more raises it before the request, and the
     * reply callbacks lower it again when that page did not arrive.
     */
    private int page_goods = 1;
    /**
     * Page size, also used as the end test: a reply with fewer items than this means there is
     * nothing more to load.
     */
    private int size_goods = 10;
    private int request_goods = 0; // raised on every refresh; older replies are ignored

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usual_goods_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
        goodsLabelId = getIntent().getStringExtra("goodsLabelId");
        int widthScreen = ScreenUtil.getScreenWidth(this);
        goodsList = new ArrayList<>();
        mallMjscGoodsAdapter = new MallMjscGoodsAdapter(this, goodsList, widthScreen);
        // Two items per row.
        rv_usual_goods_list_date.setLayoutManager(new GridLayoutManager(this, 2));
        rv_usual_goods_list_date.setAdapter(mallMjscGoodsAdapter);
        // Must run after the list and adapter exist, because it ends with autoRefresh, which
        // starts the first request whose reply writes into them.
        initOverallRefresh();
        setListeners();
    }

    private void setListeners() {
        ib_usual_goods_list_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initOverallRefresh() {
        srl_usual_goods_list_overall_refresh.setRefreshHeader(new CustomHeader(UsualGoodsListActivity.this));
        srl_usual_goods_list_overall_refresh.setHeaderHeight(60);
        srl_usual_goods_list_overall_refresh.setRefreshFooter(new CustomFooter(UsualGoodsListActivity.this));
        srl_usual_goods_list_overall_refresh.setEnableAutoLoadMore(true);
        srl_usual_goods_list_overall_refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                Log.i("CustomFooter", "Activity===onRefresh");
                // A zero delay runs the reset on a later pass of the main message loop instead of
                // inside the refresh callback itself.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_usual_goods_list_no_data_tip.setVisibility(View.GONE);
                        // Re-enables loading after an earlier short page called
                        // finishLoadMoreWithNoMoreData.
                        refreshlayout.resetNoMoreData();
                        goodsList.clear();
                        mallMjscGoodsAdapter.notifyDataSetChanged();
                        page_goods = 1;
                        request_goods++;
                        findGoodsListByLabelIds(page_goods, size_goods);
                        // Closes the header as soon as the request is sent, not when the reply
                        // comes in, so the list may still be empty for a moment.
                        refreshlayout.finishRefresh();
                    }
                }, 0);
            }
        });
        srl_usual_goods_list_overall_refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advanced before the request so the callbacks can compare it with their
                        // own page number and step it back if the request fails.
                        page_goods += 1;
                        findGoodsListByLabelIds(page_goods, size_goods);
                        refreshlayout.finishLoadMore();
                    }
                }, 0);
            }
        });
        srl_usual_goods_list_overall_refresh.autoRefresh();
    }


    private void findGoodsListByLabelIds(int currentPage, int size) {
        List<String> labelIds = new ArrayList<>();
        labelIds.add(goodsLabelId);
        // Captures the counter at send time. For example, page 2 goes out with counter 0, the user
        // pulls to refresh and the counter becomes 1; the page 2 reply then sees 0 != 1 and drops
        // out before touching the cleared list.
        final int request = request_goods;
        GoodsSubscribe.findGoodsListByLabelIdsForBody(currentPage, size, labelIds, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findByLabelIds", result);
                if (request != request_goods) {
                    return;
                }
                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {
                }.getType();
                BaseMetaResDto<List<GoodsResData>> baseMetaResDto = new Gson().fromJson(result, type);
                // Status value 1 is the only case that appends data; any other status falls
                // through to the rollback branch below.
                if (baseMetaResDto.getStatus().getValue() == 1) {
                    goodsList.addAll(baseMetaResDto.getData());
                    mallMjscGoodsAdapter.notifyDataSetChanged();
                    if (goodsList.size() == 0) {
                        ll_usual_goods_list_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_usual_goods_list_no_data_tip.setVisibility(View.GONE);
                    }

                    // With a size of 10, a reply of 7 items switches the footer to no-more-data
                    // and stops auto load-more; a reply of exactly 10 keeps loading on, so the
                    // following page may come back empty and only then end paging.
                    if (baseMetaResDto.getData().size() < size_goods) {
                        srl_usual_goods_list_overall_refresh.finishLoadMoreWithNoMoreData();
                    }
                } else if (currentPage > 1 && page_goods == currentPage) {
                    page_goods -= 1;
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findByLabelIds", "网络错误：" + errorMsg);
                if (request == request_goods && currentPage > 1 && page_goods == currentPage) {
                    page_goods -= 1;
                }
                // The toast is shown even when the reply belongs to an older request.
                Toast.makeText(UsualGoodsListActivity.this, "网络错误：" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        }));
    }

    /**
     * 初始化页面控件
     */
    private void setViews() {
        // Lookups must run before anything else in onCreate touches these fields.
        ib_usual_goods_list_back = (ImageButton) findViewById(R.id.ib_usual_goods_list_back);
        srl_usual_goods_list_overall_refresh = (SmartRefreshLayout) findViewById(R.id.srl_usual_goods_list_overall_refresh);
        rv_usual_goods_list_date = (RecyclerView) findViewById(R.id.rv_usual_goods_list_date);
        ll_usual_goods_list_no_data_tip = (LinearLayout) findViewById(R.id.ll_usual_goods_list_no_data_tip);
    }

}
