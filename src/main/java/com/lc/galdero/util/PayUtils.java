/*
 * Runs a WeChat payment in two steps. weixinPayPrepare asks the server, through CapitalSubscribe,
 * to prepare an order for an amount and description. On a successful reply, weixinPay copies the
 * returned fields into a PayReq and sends it through the app-wide msgApi. Any other status code,
 * or a network fault, ends in a toast instead of a payment.
 */
package com.lc.galdero.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lc.galdero.MyApplication;
import com.lc.galdero.net.netbean.BaseDataResDto;
import com.lc.galdero.net.netsubscribe.CapitalSubscribe;
import com.lc.galdero.net.netutils.OnSuccessAndFaultListener;
import com.lc.galdero.net.netutils.OnSuccessAndFaultSub;
import com.sobot.chat.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.lang.reflect.Type;
import java.util.Map;

public class PayUtils {


    public static String tag="PayUtils";

    public static void weixinPayPrepare(double amount, String body) {
        // 微信支付准备
        CapitalSubscribe.weixinPayPrepareForBody(amount,body,new OnSuccessAndFaultSub(new OnSuccessAndFaultListener() {
            @Override
            public void onSuccess(String result) {
                Log.i(tag+"==weixinPrepare", result);

                /*解析网络返回数据*/
                Type type=new TypeToken<BaseDataResDto<Map<String,Object>>>(){}.getType();
                BaseDataResDto<Map<String,Object>> dataResDto = new Gson().fromJson(result, type);
                // Status 1 starts the payment, 15 shows the server's own message, and any other
                // value shows a generic failure toast.
                if(dataResDto.getStatus().getValue() == 1){
                    //微信支付准备成功
                    weixinPay(dataResDto.getData());
                }else if(dataResDto.getStatus().getValue() == 15){
                    ToastUtil.showToast(MyApplication.getAppContext(), dataResDto.getMessage());
                }else {
                    //微信支付准备失败
                    ToastUtils.showShort(MyApplication.getAppContext(), "微信支付失败，请稍后重试或联系客服");
                }
            }
            @Override
            public void onFault(String errorMsg) {
                Log.i(tag+"==weixinPrepare", "网络错误："+errorMsg);
                //微信支付准备失败
                ToastUtils.showShort(MyApplication.getAppContext(), "微信支付失败，请稍后重试");
            }
        }));
    }

    /**
     * 微信支付
     * @param params 支付参数
     */
    public static void weixinPay(Map<String, Object> params) {
        PayReq request = new PayReq();
        // Each cast expects its key to hold a JSON string; Gson reads JSON numbers in a
        // Map<String,Object> as Double, which these casts reject, and a missing key leaves the
        // field null.
        request.appId = (String) params.get("appid");
        request.partnerId = (String) params.get("partnerid");
        request.prepayId= (String)params.get("prepayid");
        request.packageValue = (String) params.get("package");
        request.nonceStr= (String)params.get("noncestr");
        request.timeStamp= (String)params.get("timestamp");
        request.sign= (String)params.get("sign");
        //发起支付请求
        MyApplication.msgApi.sendReq(request);
    }
}
