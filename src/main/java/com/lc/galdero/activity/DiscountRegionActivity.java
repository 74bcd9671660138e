/*
 * Shows a two-column grid of discounted goods, fetched once when the screen is created. onCreate
 * binds the views, builds the adapter around the goodsList field and starts the request. The
 * success callback appends into that same list, notifies the adapter and reveals a tip layout when
 * nothing came back. A progress indicator is shown before the request and hidden in both
 * callbacks.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.MallMjscGoodsAdapter;
import com.lc.galdero.net.netbean.BaseMetaResDto;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netsubscribe.GoodsSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ScreenUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DiscountRegionActivity extends BaseActivity {

    private String tag = "DiscountRegionActivity";

    private ImageButton ib_discount_region_back;
    private RecyclerView rv_discount_region_goods_list;
    private LinearLayout ll_discount_region_no_data_tip;

    private List<GoodsResData> goodsList;
    private MallMjscGoodsAdapter mallMjscGoodsAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discount_region;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first, because every later step dereferences the view fields it fills.
        setViews();

        int mScreenWidth = ScreenUtil.getScreenWidth(this);
        goodsList = new ArrayList<>();
        // The adapter keeps this list instance, so later code must change goodsList in place
        // rather than reassign it, or the grid stops reflecting the data.
        mallMjscGoodsAdapter = new MallMjscGoodsAdapter(this, goodsList, mScreenWidth);
        rv_discount_region_goods_list.setLayoutManager(new GridLayoutManager(this, 2));
        rv_discount_region_goods_list.setAdapter(mallMjscGoodsAdapter);

        // Called after the adapter is attached, so the notify in the success callback reaches a
        // bound RecyclerView.
        findDiscountGoodsList();

        setListeners();
    }

    private void setListeners(){
        ib_discount_region_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findDiscountGoodsList(){
        showProgress("加载中...");
        GoodsSubscribe.findDiscountGoodsListForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findDiscountGoods", result);
                Type type = new TypeToken<BaseMetaResDto<List<GoodsResData>>>() {
                }.getType();
                BaseMetaResDto<List<GoodsResData>> baseMetaResDto = new Gson().fromJson(result, type);
                // Only status value 1 updates the list; for any other status the grid stays as it
                // was and only the progress indicator is dismissed.
                if (baseMetaResDto.getStatus().getValue() == 1) {
                    goodsList.addAll(baseMetaResDto.getData());
                    mallMjscGoodsAdapter.notifyDataSetChanged();
                    // Checked after the append, so an empty response (0 items) makes the tip
                    // visible; nothing in this screen hides it again.
                    if (goodsList.size() == 0) {
                        ll_discount_region_no_data_tip.setVisibility(View.VISIBLE);
                    }
                }
                // Placed outside the status check so the indicator is dismissed whatever status
                // the server returned.
                hideProgress();
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==findDiscountGoods", "网络错误：" + errorMsg);
                hideProgress();
            }
        }));
    }

    private void setViews() {
        ib_discount_region_back = (ImageButton) findViewById(R.id.ib_discount_region_back);
        rv_discount_region_goods_list = (RecyclerView) findViewById(R.id.rv_discount_region_goods_list);
        ll_discount_region_no_data_tip = (LinearLayout) findViewById(R.id.ll_discount_region_no_data_tip);
    }
}
