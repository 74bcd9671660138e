/*
 * Confirms a finished exchange: it reads the order passed in the launching Intent, fetches capital
 * info to show the remaining points, and offers buttons to leave or to open that order's details.
 * The order is read in onCreate and used only when the look-order button is pressed.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.capital.CapitalInfoResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import java.lang.reflect.Type;

public class ExchangeSuccessActivity extends BaseActivity {

    private String tag = "ExchangeSuccessActivity";

    /**
     * Set from the "order" extra in onCreate; the look-order button reads its UuId.
     */
    private ShopingOrderResData orderOutside;

    private ImageButton ib_exchange_success_back;

    private TextView tv_exchange_success_points_surplus;
    private Button btn_exchange_success_look_order;
    private Button btn_exchange_success_continue_shop;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化View
        setViews();
        // Read after setViews and before the listeners are bound, so it is in place before any
        // click can use it.
        orderOutside = (ShopingOrderResData)getIntent().getSerializableExtra("order");

        // Not awaited: the points text is filled in whenever the reply arrives, and stays as the
        // layout set it if the call fails.
        getCapitalInfo();
        //绑定listener
        setListeners();
    }
    private void setListeners(){
        ib_exchange_success_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Continue shopping just closes this screen, the same as the back button.
        btn_exchange_success_continue_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_exchange_success_look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent order_details = new Intent(ExchangeSuccessActivity.this, OrderDetailsActivity.class);
                // The details screen receives the order by its UuId under the key orderId, not the
                // whole order object.
                order_details.putExtra("orderId" , orderOutside.getUuId());
                startActivity(order_details);

            }
        });

    }

    private void getCapitalInfo() {
        CapitalSubscribe.getCapitalInfoForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getCapitalInfo", result);
                // The anonymous TypeToken subclass keeps the generic argument so Gson can build a
                // CapitalInfoResData inside BaseDataResDto.
                Type type = new TypeToken<BaseDataResDto<CapitalInfoResData>>() {
                }.getType();

                BaseDataResDto<CapitalInfoResData> baseDataResDto = new Gson().fromJson(result, type);


                // Only status value 1 updates the text; other statuses leave it unchanged, with
                // only the log line above.
                if (baseDataResDto.getStatus().getValue() == 1) {

                    // The integral value is shown followed by the points unit, e.g. 120 becomes
                    // "120积分".
                    tv_exchange_success_points_surplus.setText(baseDataResDto.getData().getIntegral()+"积分");

                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getCapitalInfo", "网络错误：" + errorMsg);
            }
        }));
    }
    private void setViews() {
        ib_exchange_success_back = (ImageButton)findViewById(R.id.ib_exchange_success_back);
        tv_exchange_success_points_surplus = (TextView)findViewById(R.id.tv_exchange_success_points_surplus);
        btn_exchange_success_look_order = (Button)findViewById(R.id.btn_exchange_success_look_order);
        btn_exchange_success_continue_shop = (Button)findViewById(R.id.btn_exchange_success_continue_shop);
    }
}
