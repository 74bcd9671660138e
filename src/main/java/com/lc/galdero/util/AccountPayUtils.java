/*
 * Pays an order from the account balance and reports the outcome both as a toast and as an
 * OrderPayEvent on EventBus. accountPay sends the request through CapitalSubscribe. The reply
 * arrives on the main thread, is parsed with GsonUtils, and is then mapped to a code by
 * postResult.
 */
package com.lc.galdero.util;

import android.app.Activity;
import android.util.Log;

import com.lc.galdero.eventbus.OrderPayEvent;
import com.lc.galdero.net.netbean.BaseResDto;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.GsonUtils;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;

import org.greenrobot.eventbus.EventBus;

/**
 * 余额支付。结果以 OrderPayEvent("accountPayResult") 发出：accountPayCode 0 成功，1 失败
 */
public class AccountPayUtils {

    private static final String tag = "AccountPayUtils";

    /**
     * Used only as the Context for toasts, and held for as long as this object lives.
     */
    private Activity mActivity;

    public AccountPayUtils(Activity activity) {
        mActivity = activity;
    }

    public void accountPay(String orderNo, String payPassword, Double amount) {
        CapitalSubscribe.accountPayForBody(orderNo, payPassword, amount, new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag + "==accountPay", result);
                BaseResDto resDto = GsonUtils.fromJson(result, BaseResDto.class);
                // Success needs a non-null status whose value is 1. A reply with status value 0,
                // or with no status at all, takes the else branch and posts 1.
                if (resDto.getStatus() != null && resDto.getStatus().getValue() == 1) {
                    ToastUtils.showShort(mActivity, "支付成功");
                    postResult(0);
                } else {
                    // 密码错误、余额不足等，显示服务器的提示
                    ToastUtils.showShort(mActivity, resDto.getMessage());
                    postResult(1);
                }
            }

            @Override
            public void onFault(String errorMsg) {
                Log.i(tag + "==accountPay", "网络错误：" + errorMsg);
                // Network and HTTP failures land here with a fixed message; the server's own text
                // is shown only in the else branch above.
                ToastUtils.showShort(mActivity, "余额支付失败，请稍后重试");
                postResult(1);
            }
        }));
    }

    /**
     * Each branch above calls this exactly once, so subscribers see one event per reply.
     */
    private void postResult(int accountPayCode) {
        OrderPayEvent orderPayEvent = new OrderPayEvent();
        orderPayEvent.setWhat("accountPayResult");
        orderPayEvent.setAccountPayCode(accountPayCode);
        EventBus.getDefault().post(orderPayEvent);
    }
}
