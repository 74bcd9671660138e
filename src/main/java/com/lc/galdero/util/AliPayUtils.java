package com.lc.galdero.util;

import android.app.Activity;
import android.util.Log;

import com.lc.galdero.eventbus.OrderPayEvent;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付宝支付。The server prepares the payment; paying it needs the Alipay app, which this build
 * has no SDK for, so the payment never completes: the result is always OrderPayEvent
 * ("aliPayResult") with aliPayCode "4000" (支付失败). "9000" would be success.
 */
public class AliPayUtils {

    private static final String tag = "AliPayUtils";

    private Activity mActivity;

    public AliPayUtils(Activity activity) {
        mActivity = activity;
    }

    public void aliPay_Server(Double amount, String orderNo) {
        CapitalSubscribe.alipayForBody(amount, orderNo, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==aliPayPrepare", result);
                ToastUtils.showShort(mActivity, "支付宝支付未完成");
                postResult("4000");
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==aliPayPrepare", "网络错误：" + errorMsg);
                ToastUtils.showShort(mActivity, "支付宝支付失败，请稍后重试");
                postResult("4000");
            }
        }));
    }

    private void postResult(String aliPayCode) {
        OrderPayEvent orderPayEvent = new OrderPayEvent();
        orderPayEvent.setWhat("aliPayResult");
        orderPayEvent.setAliPayCode(aliPayCode);
        EventBus.getDefault().post(orderPayEvent);
    }
}
