/*
 * Shows the result after an order is paid, working on the order left in MyApplication.curPayOrder.
 * It marks that order's status as 1 and fires two requests at once: one asks whether the order can
 * be shared for cashback, the other loads the full order details. When sharing is allowed, the
 * cashback panel appears and a bottom dialog opens. Both the dialog and the share button lead to
 * showShareMy, which needs the loaded details for its image and fetches them again if they have
 * not arrived yet.
 */
package com.lc.galdero.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.R;
import com.lc.galdero.customView.BottomslipDialog;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netbean.order.ShareOrderLogResData;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netsubscribe.OrderSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.lc.galdero.util.ToastUtils;

import java.lang.reflect.Type;

public class PaySuccessActivity extends BaseActivity {
    private String tag ="PaySuccessActivity";

    private ImageButton ib_pay_success_back;
    private LinearLayout ll_pay_success_cashback_no;
    private Button btn_pay_success_look_order;
    private Button btn_pay_success_continue_shop;
    private LinearLayout ll_pay_success_cashback_yes;
    private TextView tv_pay_success_max_money;
    private Button btn_pay_success_share_now;
    //订单支付信息
    private ShopingOrderResData payOrder;
    //用户是否可以分享得现金
    private ShareOrderLogResData shareOrderCashback;
    //订单详情
    private ShopingOrderResData orderDetails;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setViews();

        // Both the "no cashback" panel and the share button stay hidden until the eligibility
        // reply decides which one to show.
        ll_pay_success_cashback_no.setVisibility(View.GONE);
        btn_pay_success_share_now.setVisibility(View.GONE);
        // curPayOrder must be set before this screen starts. setStatus changes that same shared
        // object, so any other holder of the reference sees status 1.
        payOrder = MyApplication.curPayOrder;
        payOrder.setStatus(1);
        // The two requests run concurrently and may finish in either order. That is why the share
        // path checks for both shareOrderCashback and orderDetails before using them.
        ifCanShareOrder(payOrder.getUuId());
        findOrderDetailsById(payOrder.getUuId());
        setListeners();

    }

    private void setListeners() {
        ib_pay_success_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_pay_success_look_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessActivity.this,OrderDetailsActivity.class);
                // Passes the order id under the key "orderId". Finishing this screen means going
                // back from the details screen skips it.
                intent.putExtra("orderId",payOrder.getUuId());
                startActivity(intent);
                finish();
            }
        });
        btn_pay_success_continue_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_pay_success_share_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareOrderCashback stays null until the eligibility request succeeds, so a tap
                // before that does nothing.
                if(null==shareOrderCashback){
                    return;
                }
                showShareMy();
            }
        });
    }

    private void ifCanShareOrder(String orderId) {
        OrderSubscribe.ifCanShareOrderForBody(orderId,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==ifCanShareOrder",result);
                Type resultType = new TypeToken<BaseDataResDto<ShareOrderLogResData>>(){}.getType();
                BaseDataResDto<ShareOrderLogResData> cashbackInfo = new Gson().fromJson(result,resultType);
                // Only status 1 is acted on; for a failed status or a network fault, neither
                // cashback panel is shown.
                if(1==cashbackInfo.getStatus().getValue()){
                    shareOrderCashback = cashbackInfo.getData();
                    // getIfCan picks the panel. When it is true, the maximum return amount is
                    // shown with a "元" suffix, the share button appears and the dialog opens at
                    // once.
                    if(shareOrderCashback.getIfCan()){
                        ll_pay_success_cashback_no.setVisibility(View.GONE);
                        tv_pay_success_max_money.setText(shareOrderCashback.getMaxReturMoney()+"元");
                        btn_pay_success_share_now.setVisibility(View.VISIBLE);
                        ll_pay_success_cashback_yes.setVisibility(View.VISIBLE);
                        showShareOrderDialog();
                    }else {
                        ll_pay_success_cashback_no.setVisibility(View.VISIBLE);
                        btn_pay_success_share_now.setVisibility(View.GONE);
                        ll_pay_success_cashback_yes.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==ifCanShareOrder","网络错误："+errorMsg);
            }
        }));
    }

    private void showShareOrderDialog() {
        // Inflated without a parent; BottomslipDialog.builder receives the view and hosts it.
        View boslipView = LayoutInflater.from(PaySuccessActivity.this).inflate(R.layout.dialog_bottomslip_share_order,null);
        BottomslipDialog builder = new BottomslipDialog(PaySuccessActivity.this).builder(boslipView);
        ImageButton ib_dialog_share_order_close = boslipView.findViewById(R.id.ib_dialog_share_order_close);
        TextView tv_dialog_share_order_money = boslipView.findViewById(R.id.tv_dialog_share_order_money);
        Button btn_dialog_share_order_receive = boslipView.findViewById(R.id.btn_dialog_share_order_receive);
        // Repeats the same maximum return amount that the page shows.
        tv_dialog_share_order_money.setText(shareOrderCashback.getMaxReturMoney()+"元");
        ib_dialog_share_order_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        btn_dialog_share_order_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the share button. The dialog is closed before the share sheet
                // opens.
                if(null==shareOrderCashback){
                    return;
                }
                builder.dismiss();
                showShareMy();
            }
        });

        builder.show();
    }

    /**
     * 根据ID查询订单详情
     */
    private void findOrderDetailsById(String orderId) {
        OrderSubscribe.findOrderDetailsByIdForBody(orderId,new OnSuccessAndFaultSub( new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==findOrderDetails",result);
                Type resultType = new TypeToken<BaseDataResDto<ShopingOrderResData>>(){}.getType();
                BaseDataResDto<ShopingOrderResData> orderInfo = new Gson().fromJson(result,resultType);
                if(1 ==orderInfo.getStatus().getValue()){
                    orderDetails = orderInfo.getData();
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==findOrderDetails","网络错误："+errorMsg);
            }
        }));
    }

    private void showShareMy() {
        // If the details are still missing, a "please wait" toast appears and the details are
        // requested again. The user has to tap once more after they arrive.
        if(null == orderDetails){
            ToastUtils.showShort(PaySuccessActivity.this,"请稍候");
            findOrderDetailsById(payOrder.getUuId());
            return;
        }
        // The web page URL and the mini-program path point to the same share page for this order's
        // uuId: the first includes a host for web shares, the second is a path only.
        String pageUrl = "https://share.example/pages/orderPay/orderPayShare2?uuId="+payOrder.getUuId()+"&hideHeader=1";
        String minPageUrl = "/pages/orderPay/orderPayShare2?uuId="+payOrder.getUuId()+"&hideHeader=1";
        // The share image is the small main image of the goods in the first cart entry of the
        // loaded details.
        String imageUrl = orderDetails.getShopingCarts().get(0).getGoods().getMainImage().getSmallUrl();
        //创建一个OnekeyShare(onekeyShare)的对象
        OnekeyShare oks = new OnekeyShare();

        oks.setTitle("示例减肥法，揭开吃不胖的秘密，和肥胖say  goodbye~");
        oks.setTitleUrl(pageUrl);// 标题的超链接
        oks.setText("示例减肥法，揭开吃不胖的秘密，和肥胖say  goodbye~");
        oks.setUrl(pageUrl);
        oks.setImageUrl(imageUrl);

        // 通过ShareContentCustomizeCallback来修改不同平台要分享的内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // 判断是否为微信好友分享，是则以小程序形式分享
                if(platform.getName().equals(Wechat.NAME)) {
                    // For WeChat friends only, the share is switched to the mini-program form
                    // using minPageUrl; every other platform keeps the web page URL set above.
                    paramsToShare.setShareType(11);
                    paramsToShare.setWxUserName("YOUR_WX_MINI_PROGRAM_ID");
                    paramsToShare.setWxPath(minPageUrl);
                    paramsToShare.setWxMiniProgramType(0);
                }
            }
        });
        // 启动分享GUI
        oks.show(PaySuccessActivity.this);
    }


    /**
     * Looks up every view from the layout returned by getLayoutId; it must run before the
     * visibility calls in onCreate.
     */
    private void setViews() {
        ib_pay_success_back = findViewById(R.id.ib_pay_success_back);
        ll_pay_success_cashback_no = findViewById(R.id.ll_pay_success_cashback_no);
        btn_pay_success_look_order = findViewById(R.id.btn_pay_success_look_order);
        btn_pay_success_continue_shop = findViewById(R.id.btn_pay_success_continue_shop);
        ll_pay_success_cashback_yes = findViewById(R.id.ll_pay_success_cashback_yes);
        tv_pay_success_max_money = findViewById(R.id.tv_pay_success_max_money);
        btn_pay_success_share_now = findViewById(R.id.btn_pay_success_share_now);
    }
}
