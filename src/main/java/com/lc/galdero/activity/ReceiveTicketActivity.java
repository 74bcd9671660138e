/*
 * Shows the coupons a user can claim: onCreate looks up the views, hands an empty list to a
 * RecyclerView adapter, then fires one network request. The request's success callback appends the
 * returned coupons to that same list and refreshes the adapter. The empty-list tip is switched
 * only after a successful reply, so it keeps its layout visibility while the request is pending or
 * if it fails. The back button just finishes the activity.
 */
package com.lc.galdero.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lc.galdero.R;
import com.lc.galdero.adapter.ReceiveTicketAdapter;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.coupons.FreeDiscountCouponListResDto;
import com.lc.galdero.net.netsubscribe.CouponsSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.CommonDivider;

import java.util.ArrayList;
import java.util.List;

public class ReceiveTicketActivity extends BaseActivity {

    /**
     * Used as the prefix of every log line, so the output of each callback can be told apart.
     */
    private String tag = ReceiveTicketActivity.class.getSimpleName();

    //返回按钮
    private ImageButton ib_receive_ticket_back;
    //票券列表
    private RecyclerView rv_receive_ticket_list;
    //票券列表为空时的提示信息
    private LinearLayout ll_receive_ticket_no_data_tip;

    //票券的所有数据
    private List<FreeDiscountCouponListResDto.FreeDiscountCouponListResData> ticketList;
    //票券列表的适配器
    private ReceiveTicketAdapter receiveTicketAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_receive_ticket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because every view field stays null until setViews assigns it.
        setViews();

        //设置票券列表
        ticketList = new ArrayList<>();
        // The adapter is given the very list object that the request callback later fills with
        // addAll, which is why the list is changed in place and never reassigned.
        receiveTicketAdapter = new ReceiveTicketAdapter(this, ticketList);
        rv_receive_ticket_list.setLayoutManager(new LinearLayoutManager(this));
        rv_receive_ticket_list.setAdapter(receiveTicketAdapter);
        rv_receive_ticket_list.addItemDecoration(new CommonDivider(this, 6));
        //访问接口获取所有可领的票券数据
        getFreeTicketList();

        setListeners();
    }

    /*
    设置所有点击监听事件
     */
    private void setListeners() {
        //返回按钮
        ib_receive_ticket_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /*
    获取所有可领取的票券
     */
    private void getFreeTicketList() {
        CouponsSubscribe.getFreeTicketListForBody(new BaseDataReqDto(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==getFreeTicketList", result);
                FreeDiscountCouponListResDto freeDiscountCouponListResDto = GsonUtils.fromJson(result, FreeDiscountCouponListResDto.class);
                // Only a status value of 1 is acted on; any other status leaves the list, the
                // adapter and the tip as they were, and the user sees nothing.
                if (freeDiscountCouponListResDto.getStatus().getValue() == 1) {
                    // Appends rather than replaces; the list holds a single copy only because this
                    // request runs once per onCreate.
                    ticketList.addAll(freeDiscountCouponListResDto.getData());
                    receiveTicketAdapter.notifyDataSetChanged();

                    // Checked after the append, so a successful reply with an empty data array
                    // shows the tip, and any entries hide it.
                    if (ticketList.size() == 0) {
                        ll_receive_ticket_no_data_tip.setVisibility(View.VISIBLE);
                    } else {
                        ll_receive_ticket_no_data_tip.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFault(String errorMsg) {
                // Failures are only logged; the list stays empty and the tip is not changed.
                Log.i(tag + "==getFreeTicketList", "网络错误：" + errorMsg);
            }
        }));
    }

    /*
    初始化控件
     */
    private void setViews() {

        //返回按钮
        ib_receive_ticket_back = findViewById(R.id.ib_receive_ticket_back);
        //票券列表
        rv_receive_ticket_list = findViewById(R.id.rv_receive_ticket_list);
        //票券列表为空时的提示信息
        ll_receive_ticket_no_data_tip = findViewById(R.id.ll_receive_ticket_no_data_tip);
    }

}
