/*
 * Shows the goods of one order and lets the user choose between two refund kinds, passing that
 * choice on to the refund application screen. onCreate reads the order id from the launching
 * intent, binds an adapter to an empty list and then requests the order details. The success
 * callback copies the order's cart entries into that same list and notifies the adapter, so the
 * adapter has to exist before the request starts. Both choice rows open ApplyRefundActivity with
 * the same order id and a refundType extra of 1 or 2.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ApplyRefundGoodsAdapter;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.order.ShopingCartResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 退款类型选择：展示订单商品，可选择仅退款或退货退款
 */
public class RefundTypeActivity extends BaseActivity {

    /**
     * Log tag prefix; each log call in the order request appends "==findOrderDetails" to it.
     */
    private String tag = "RefundDetailsActivity";

    // 页面展示
    private ImageButton ib_refund_type_back; // 返回按钮
    private RecyclerView rv_refund_type_goods_list;
    private LinearLayout ll_refund_type_just_refund;
    private LinearLayout ll_refund_type_return_refund;

    private ApplyRefundGoodsAdapter applyRefundGoodsAdapter;
    /**
     * List instance shared with the adapter and filled in place by the request callback, so it
     * must not be replaced once the adapter is built.
     */
    private List<ShopingCartResData> shopingcartLogList = null;
    /**
     * Whole order from the last successful response; only its cart entries are shown.
     */
    private ShopingOrderResData order;

    /**
     * Taken from the "orderId" extra and passed unchanged to the detail request and to both refund
     * choices; it is null if the launcher sent no such extra.
     */
    private String orderId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up first because the adapter, layout manager and listeners below are
        // attached to them.
        setViews();
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        shopingcartLogList = new ArrayList<>();
        applyRefundGoodsAdapter = new ApplyRefundGoodsAdapter(this, shopingcartLogList);
        rv_refund_type_goods_list.setLayoutManager(new LinearLayoutManager(this));
        rv_refund_type_goods_list.setAdapter(applyRefundGoodsAdapter);

        // Started only after the adapter is attached, so the callback has a list and an adapter to
        // fill and notify.
        findOrderDetailsById(orderId);
        setListeners();
    }

    private void setListeners() {
        ib_refund_type_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_refund_type_just_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RefundTypeActivity.this, ApplyRefundActivity.class);
                intent.putExtra("orderId", orderId);
                // The refund-only row sends refundType 1 and the return-and-refund row below sends
                // 2. This activity does not finish, so going back from the next screen returns
                // here.
                intent.putExtra("refundType", 1);
                startActivity(intent);
            }
        });
        ll_refund_type_return_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RefundTypeActivity.this, ApplyRefundActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("refundType", 2);
                startActivity(intent);
            }
        });
    }

    // ----- 查询shopingOrder ----

    /**
     * 根据id查询订单详情
     */
    private void findOrderDetailsById(String id){
        OrderSubscribe.findOrderDetailsByIdForBody(id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==findOrderDetails", result);
                // The TypeToken keeps the generic parameter, so Gson builds the data as
                // ShopingOrderResData instead of a plain map.
                Type type = new TypeToken<BaseDataResDto<ShopingOrderResData>>() {
                }.getType();
                BaseDataResDto<ShopingOrderResData> bodyDto = new Gson().fromJson(result, type);
                // A status value of 1 means success; any other status leaves the list as it was,
                // without telling the user.
                if (bodyDto.getStatus().getValue() == 1) {
                    order = bodyDto.getData();
                    // Entries are appended without clearing the list first, so they add to
                    // whatever the list already holds.
                    for(int i=0;i<order.getShopingCarts().size();i++){
                        shopingcartLogList.add(order.getShopingCarts().get(i));
                    }
                    applyRefundGoodsAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Network failures are only logged, and the goods list stays empty.
                Log.i(tag + "==findOrderDetails", "网络错误：" + errorMsg);
            }
        }));
    }

    /**
     * 找到资源id
     */
    private void setViews() {
        ib_refund_type_back = findViewById(R.id.ib_refund_type_back);
        rv_refund_type_goods_list = findViewById(R.id.rv_refund_type_goods_list);
        ll_refund_type_just_refund = findViewById(R.id.ll_refund_type_just_refund);
        ll_refund_type_return_refund = findViewById(R.id.ll_refund_type_return_refund);
    }
}
