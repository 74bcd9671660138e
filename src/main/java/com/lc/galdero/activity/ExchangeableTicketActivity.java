/*
 * Shows a single, unpaged list of items fetched once from CouponsSubscribe when the screen opens.
 * The reply is parsed into GetDiscountCouponListResData entries, appended to ticketList, and the
 * adapter built on that list is told to redraw. There is no refresh or retry, so a failed request
 * leaves the list empty.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.ExchangeableTicketAdapter;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.coupons.GetDiscountCouponListResData;
import com.lc.galdero.net.netsubscribe.CouponsSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ExchangeableTicketActivity extends BaseActivity {

    private String tag = "ExchangeableTicketActivity";

    private ImageButton ib_exchange_ticket_back;

    private RecyclerView rv_exchange_ticket_list;

    /**
     * Created before the adapter and passed to it; the reply handler fills this same list.
     */
    private List<GetDiscountCouponListResData> ticketList;
    private ExchangeableTicketAdapter exchangeableTicketAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchangeable_ticket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化View
        setViews();
        ticketList = new ArrayList<>();
        exchangeableTicketAdapter = new ExchangeableTicketAdapter(ExchangeableTicketActivity.this,ticketList);
        rv_exchange_ticket_list.setLayoutManager(new LinearLayoutManager(this));
        rv_exchange_ticket_list.setAdapter(exchangeableTicketAdapter);
        rv_exchange_ticket_list.addItemDecoration(new CommonDivider(this,6));

        // The only load of the list; it is not repeated, so the content reflects the moment the
        // screen opened.
        getExchangeTicketList();
        setListeners();
    }

    private void setListeners(){
        ib_exchange_ticket_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    private void getExchangeTicketList() {
        CouponsSubscribe.getExchangeTicketListForNull(new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getExchangeTicketList", result);


                // The TypeToken subclass keeps the generic List argument so Gson can build typed
                // entries inside BaseDataResDto.
                Type type = new TypeToken<BaseDataResDto<List<GetDiscountCouponListResData>>>() {
                }.getType();

                BaseDataResDto<List<GetDiscountCouponListResData>> getExchangeTicketListResDto = new Gson().fromJson(result, type);

                // Only status value 1 fills the list; other statuses and onFault leave it as it
                // was, with nothing but a log entry.
                if(getExchangeTicketListResDto.getStatus().getValue() == 1){

                    // Each item is appended in reply order; since this runs once per screen, the
                    // list starts empty and nothing checks for duplicates.
                    for (int i = 0;i<getExchangeTicketListResDto.getData().size();i++){

                        ticketList.add(getExchangeTicketListResDto.getData().get(i));
                    }


                    // One full redraw after all items are added, rather than one per item.
                    exchangeableTicketAdapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==getExchangeTicketList", "网络错误：" + errorMsg);
            }
        }));
    }

    private void setViews() {
        ib_exchange_ticket_back = (ImageButton)findViewById(R.id.ib_exchange_ticket_back);
        rv_exchange_ticket_list = (RecyclerView)findViewById(R.id.rv_exchange_ticket_list);
    }
}
