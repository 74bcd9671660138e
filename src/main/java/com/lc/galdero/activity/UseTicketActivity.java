/*
 * Shows the coupons that can be applied to an order whose amount, address ID and delivery value
 * arrive as intent extras. onCreate sends two requests: one for the user's own coupons, carrying
 * those order values, and one for coupons not yet received. Each success callback appends to its
 * own list, sets its ready flag and calls showTicketList, which merges both lists into the
 * adapter's list only once both flags are set. Choosing a coupon, receiving a free one and
 * declining to use one travel as UseOrReceiveTicketEvent over the default EventBus. A successful
 * receive clears all lists and flags and repeats both requests, so the merged list is rebuilt from
 * scratch.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.R;
import com.lc.galdero.adapter.UseTicketAdapter;
import com.lc.galdero.bean.CouponBean;
import com.lc.galdero.eventbus.UseOrReceiveTicketEvent;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netbean.coupons.GetDiscountCouponListResData;
import com.lc.galdero.net.netsubscribe.CouponsSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

//使用优惠券页面
public class UseTicketActivity extends BaseActivity{
    private String tag="UseTicketActivity";
    private ImageButton ib_use_ticket_back;//返回按钮
    private Button btn_use_ticket_nonuse;//不使用优惠券
    private RecyclerView rv_use_ticket_list;//优惠列表
    /**
     * The adapter is given this same list object, which is filled and cleared in place and never
     * replaced, so notifyDataSetChanged redraws exactly what is stored here.
     */
    private List<GetDiscountCouponListResData> allTicketList;//优惠券列表（用于列表适配器）
    private UseTicketAdapter useTicketAdapter;//优惠券列表适配器

    private double amount;
    /**
     * These empty defaults are overwritten in onCreate, and become null if the intent lacks the
     * extra, because getStringExtra returns null for a missing key.
     */
    private String addressID="", delivery="";
    private CouponBean couponBean;
    private List<GetDiscountCouponListResData> myTicketList = new ArrayList<>();
    private List<GetDiscountCouponListResData> notReceivedTicketList = new ArrayList<>();
    /**
     * Set only in each request's success callback; showTicketList does its work only when both are
     * true, whichever reply arrives last.
     */
    private boolean myTicketList_ready;
    private boolean notReceivedTicketList_ready;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_use_ticket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the requests start and removed in onDestroy, so events posted while
        // the page is open reach onEventMainThread.
        EventBus.getDefault().register(this);

        setViews();
        Intent intent = this.getIntent();
        // Falls back to 0.0 when the caller sends no amount.
        amount = intent.getDoubleExtra("amount", 0.0);
        addressID = intent.getStringExtra("addressID");
        delivery = intent.getStringExtra("delivery");
        allTicketList= new ArrayList<>();
        useTicketAdapter= new UseTicketAdapter(this,allTicketList);
        rv_use_ticket_list.setLayoutManager(new LinearLayoutManager(this));
        rv_use_ticket_list.setAdapter(useTicketAdapter);

        myTicketList_ready = false;
        notReceivedTicketList_ready = false;

        // Kept in a field so receiveFreeTicket can send the same request body again when it
        // refetches.
        couponBean = new CouponBean();
        couponBean.setMoney(amount);
        couponBean.setShopAddressId(addressID);
        couponBean.setDelivery(delivery);

        getMyTicketList(couponBean, amount);//请求我的优惠券列表
        getNotReceivedTicketList();//请求我未领取的优惠券列表
        setListeners();
    }

    private void setListeners() {
        ib_use_ticket_back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_use_ticket_nonuse.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posted on the default bus before the page closes; this activity is registered
                // too, but onEventMainThread does nothing for this value.
                UseOrReceiveTicketEvent useOrReceiveTicketEvent=new UseOrReceiveTicketEvent();
                useOrReceiveTicketEvent.setWhat("notUseTicket");
                EventBus.getDefault().post(useOrReceiveTicketEvent);
                finish();
            }
        });


    }

    //获取我的优惠券列表
    private void getMyTicketList(final CouponBean bean, double money){

        BaseDataReqDto<CouponBean> baseDataReqDto =new BaseDataReqDto<>();
        baseDataReqDto.setData(bean);
        CouponsSubscribe.getMyTicketListForBody(baseDataReqDto,new OnSuccessAndFaultSub( new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==getMyTicketList",result);
                // The TypeToken carries the full generic type, so Gson builds a list of
                // GetDiscountCouponListResData objects instead of untyped maps.
                Type type=new TypeToken<BaseDataResDto<List<GetDiscountCouponListResData>>>(){}.getType();
                BaseDataResDto<List<GetDiscountCouponListResData>> baseDataResDto= new Gson().fromJson(result,type);
                // Entries are appended, not replaced, so a refetch relies on the list being
                // cleared first, as receiveFreeTicket does.
                for(int i=0;i<baseDataResDto.getData().size();i++){
                    myTicketList.add(baseDataResDto.getData().get(i));
                }
                myTicketList_ready = true;

                showTicketList();
            }

            @Override
            public void onFault(String errorMsg) {
                // On failure the ready flag stays false, so showTicketList does nothing when the
                // other request finishes and the list stays empty.
                Log.i(tag+"==getMyTicketList","网络错误："+errorMsg);
                ToastUtils.showShort(UseTicketActivity.this, "获取优惠券失败，请稍后重试");
            }
        }));


    }

    //获取我未领取的优惠券列表
    private void getNotReceivedTicketList(){

        // Sent with an empty request wrapper, so unlike getMyTicketList it carries no order
        // amount, address or delivery value.
        CouponsSubscribe.getNotReceivedTicketListForBody(new BaseDataReqDto<>(), new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==notReceivedTicket",result);
                Type type=new TypeToken<BaseDataResDto<List<GetDiscountCouponListResData>>>(){}.getType();
                BaseDataResDto<List<GetDiscountCouponListResData>> baseDataResDto= new Gson().fromJson(result,type);
                for(int i=0;i<baseDataResDto.getData().size();i++){
                    notReceivedTicketList.add(baseDataResDto.getData().get(i));
                }
                notReceivedTicketList_ready = true;

                showTicketList();
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==notReceivedTicket","网络错误："+errorMsg);
                ToastUtils.showShort(UseTicketActivity.this, "获取优惠券失败，请稍后重试");
            }
        }));

    }

    //展示优惠券列表
    private synchronized void showTicketList(){
        if(myTicketList_ready&&notReceivedTicketList_ready){
            //先添加未使用的
            for(int i=0;i<myTicketList.size();i++){
                if(myTicketList.get(i).getIsUse() == 0){
                    allTicketList.add(myTicketList.get(i));
                }
            }
            //再添加未领取的
            for(int i=0;i<notReceivedTicketList.size();i++){
                // -1 sets unreceived entries apart from the 0 and 1 of the user's own coupons in
                // the merged list.
                notReceivedTicketList.get(i).setIsUse(-1);
                allTicketList.add(notReceivedTicketList.get(i));
            }
            //最后添加已使用的
            for(int i=0;i<myTicketList.size();i++){
                if(myTicketList.get(i).getIsUse() == 1){
                    allTicketList.add(myTicketList.get(i));
                }
            }
            useTicketAdapter.notifyDataSetChanged();
        }
    }

    //领取免费活动券
    private void receiveFreeTicket(int actType, String discount_id){
        // The action type and coupon ID are passed straight to the request; the only caller here
        // passes type 1.
        CouponsSubscribe.addExchangeLogForBody(actType, discount_id, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==receiveTicket", result);
                BaseResDto baseResDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Only status value 1 counts as success; any other value shows a toast and keeps
                // the current list.
                if(baseResDto.getStatus().getValue() == 1){
                    // Clearing the lists and flags before refetching stops the append-only
                    // callbacks from duplicating entries, and notifying right away empties the
                    // screen until both new replies arrive.
                    myTicketList.clear();
                    notReceivedTicketList.clear();
                    allTicketList.clear();
                    useTicketAdapter.notifyDataSetChanged();
                    myTicketList_ready = false;
                    notReceivedTicketList_ready = false;
                    getMyTicketList(couponBean, amount);//请求我的优惠券列表
                    getNotReceivedTicketList();//请求我未领取的优惠券列表
                }else {
                    ToastUtils.showShort(UseTicketActivity.this, "领取失败，请稍后重试或联系客服");
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==receiveTicket","网络错误："+errorMsg);
                ToastUtils.showShort(UseTicketActivity.this, "领取失败，请稍后重试");
            }
        }));
    }

    //EventBus接收选中或领取优惠券事件
    @Subscribe
    public void onEventMainThread(UseOrReceiveTicketEvent event) {
        String what = event.getWhat();
        if ("useTicketChecked".equals(what)) {
            finish();
        }else if ("receiveTicket".equals(what)){
            receiveFreeTicket(1, event.getReceiveTicketId());
        }
    }

    private void setViews() {
        ib_use_ticket_back = (ImageButton) this.findViewById(R.id.ib_use_ticket_back);
        btn_use_ticket_nonuse = (Button) this.findViewById(R.id.btn_use_ticket_nonuse);
        rv_use_ticket_list = (RecyclerView) this.findViewById(R.id.rv_use_ticket_list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it the bus would keep a reference to
        // the finished activity.
        EventBus.getDefault().unregister(this);
    }
}
