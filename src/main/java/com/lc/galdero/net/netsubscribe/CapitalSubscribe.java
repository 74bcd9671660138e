/*
 * Sends the wallet's HTTP requests: capital info, the point, fund and balance logs, cash-out
 * binding and withdrawal, order cashback, refunds and payments. Every method asks RetrofitFactory
 * for HttpApi, which is rebuilt only when URLConstant.BASE_URL has changed. It then takes one
 * observable for one endpoint and passes it, with the caller's observer, to toSubscribe. The
 * request runs on the io scheduler, and the ResponseBody or the error reaches the observer on the
 * main thread. No method here parses a reply or keeps state; AccountPayUtils, for one, passes an
 * OnSuccessAndFaultSub so that it receives the body as text.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netbean.capital.BalancePayReqData;
import com.lc.galdero.net.netbean.capital.UserApplayRefundReqDto;
import com.lc.galdero.net.netbean.capital.WeixinPayReqDto;
import com.lc.galdero.net.netutils.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * Static wrappers over the HTTP API for the wallet: balance, points, fund, cash-out, refunds and
 * payments. Each method builds the call's observable, then hands it and the caller's observer to
 * toSubscribe.
 */
public class CapitalSubscribe {
    /**
     * 查询个人资金信息
     */
    public static void getCapitalInfoForNull(DisposableObserver<ResponseBody> disposableObserver){
        // No request body is sent; the galderoToken header, added by RetrofitFactory's
        // interceptor, still goes with the request.
        Observable<ResponseBody> getCapitalInfoForNull = RetrofitFactory.getInstance().getHttpApi().getCapitalInfoForNull();
        // Nothing is sent until this subscribe happens, and calling the method twice makes two
        // separate requests.
        RetrofitFactory.getInstance().toSubscribe(getCapitalInfoForNull, disposableObserver);
    }

    /**
     * 积分新增流水
     */
    public static void getPointGainLogListForBody(BaseDataReqDto reqDto, DisposableObserver<ResponseBody> disposableObserver){
        // The dto is passed through unchanged, so any paging or filter fields must already be set
        // by the caller.
        Observable<ResponseBody> getPointGainLogListForBody = RetrofitFactory.getInstance().getHttpApi().getPointGainLogListForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(getPointGainLogListForBody, disposableObserver);
    }

    /**
     * 积分支出流水
     */
    public static void getPointCostLogListForBody(ReqMetaData reqMetaData, DisposableObserver<ResponseBody> disposableObserver){
        // Unlike the gain log above, this call takes a ReqMetaData rather than a BaseDataReqDto,
        // so the two cannot share a request object.
        Observable<ResponseBody> getPointCostLogListForBody = RetrofitFactory.getInstance().getHttpApi().getPointCostLogListForBody(reqMetaData);
        RetrofitFactory.getInstance().toSubscribe(getPointCostLogListForBody, disposableObserver);
    }

    /**
     * 减重基金获取记录
     */
    public static void getFundGainLogListForBody(BaseDataReqDto reqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> getFundGainLogListForBody = RetrofitFactory.getInstance().getHttpApi().getFundGainLogListForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(getFundGainLogListForBody, disposableObserver);
    }

    /**
     * 减重基金支出流水
     */
    public static void getFundCostLogListForBody(ReqMetaData reqMetaData, DisposableObserver<ResponseBody> disposableObserver){
        // Takes a ReqMetaData, the same shape as the point cost log.
        Observable<ResponseBody> getFundCostLogListForBody = RetrofitFactory.getInstance().getHttpApi().getFundCostLogListForBody(reqMetaData);
        RetrofitFactory.getInstance().toSubscribe(getFundCostLogListForBody, disposableObserver);
    }

    /**
     * 余额支出流水
     */
    public static void getAccountCostLogListForBody(ReqMetaData reqMetaData, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> getAccountCostLogListForBody = RetrofitFactory.getInstance().getHttpApi().getAccountCostLogListForBody(reqMetaData);
        RetrofitFactory.getInstance().toSubscribe(getAccountCostLogListForBody, disposableObserver);
    }

    /**
     * 用户在分销中心查询提现记录
     */
    public static void getResellCashoutLogListForBody(BaseDataReqDto reqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> getResellCashoutLogListForBody = RetrofitFactory.getInstance().getHttpApi().getResellCashoutLogListForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(getResellCashoutLogListForBody, disposableObserver);
    }

    /**
     * 是否已绑定提现账户
     */
    public static void isBindCashoutChannelForBody(BaseDataReqDto reqDto, DisposableObserver<ResponseBody> disposableObserver){
        // This only asks whether a channel is bound. The answer arrives as raw JSON in the
        // ResponseBody and is not read here.
        Observable<ResponseBody> isBindCashoutChannelForBody = RetrofitFactory.getInstance().getHttpApi().isBindCashoutChannelForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(isBindCashoutChannelForBody, disposableObserver);
    }

    /**
     * 绑定提现账户
     */
    public static void bindCashoutChannelForBody(BaseDataReqDto reqDto, DisposableObserver<ResponseBody> disposableObserver){
        // Nothing here ties this call to isBindCashoutChannelForBody; any ordering between the two
        // is left to the caller.
        Observable<ResponseBody> bindCashoutChannelForBody = RetrofitFactory.getInstance().getHttpApi().bindCashoutChannelForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(bindCashoutChannelForBody, disposableObserver);
    }

    /**
     * 余额提现
     */
    public static void accountCashoutForBody(BaseDataReqDto reqDto, DisposableObserver<ResponseBody> disposableObserver){
        // Everything the withdrawal needs travels inside reqDto; this method adds nothing and
        // checks nothing.
        Observable<ResponseBody> accountCashoutForBody = RetrofitFactory.getInstance().getHttpApi().accountCashoutForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(accountCashoutForBody, disposableObserver);
    }

    /**
     * 订单返现流水
     */
    public static void orderCashbackGainLogListForBody(BaseDataReqDto reqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> orderCashbackGainLogListForBody = RetrofitFactory.getInstance().getHttpApi().orderCashbackGainLogListForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(orderCashbackGainLogListForBody, disposableObserver);
    }

    /**
     * 申请退款
     */
    public static void applyRefundForBody(UserApplayRefundReqDto reqDto, DisposableObserver<ResponseBody> disposableObserver){
        // Sends a UserApplayRefundReqDto built by the caller, unlike cancelRefundForBody, which
        // builds its own BaseDataReqDto from a uuId.
        Observable<ResponseBody> applyRefundForBody = RetrofitFactory.getInstance().getHttpApi().applyRefundForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(applyRefundForBody, disposableObserver);
    }

    /**
     * 取消退款
     */
    public static void cancelRefundForBody(String uuId, DisposableObserver<ResponseBody> disposableObserver){
        // The refund is named by the order's uuId, sent as the whole data.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        baseDataReqDto.setData(uuId);
        Observable<ResponseBody> cancelRefundForBody = RetrofitFactory.getInstance().getHttpApi().cancelRefundForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(cancelRefundForBody, disposableObserver);
    }

    /**
     * 微信支付准备
     */
    public static void weixinPayPrepareForBody(double amount, String body, DisposableObserver<ResponseBody> disposableObserver){
        WeixinPayReqDto reqDto = new WeixinPayReqDto();
        // WeixinPayReqData is an inner class, so it must be created through an existing
        // WeixinPayReqDto instance with reqDto.new.
        WeixinPayReqDto.WeixinPayReqData reqData = reqDto.new WeixinPayReqData();
        // amount is a primitive double, so it can never be null here; body is sent exactly as
        // given.
        reqData.setAmount(amount);
        reqData.setBody(body);
        // The filled reqData reaches the request only once it is set on reqDto; without this line
        // the payload would be dropped.
        reqDto.setData(reqData);
        Observable<ResponseBody> weixinPayPrepareForBody = RetrofitFactory.getInstance().getHttpApi().weixinPayPrepareForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(weixinPayPrepareForBody, disposableObserver);
    }

    /**
     * 支付宝支付准备
     */
    public static void alipayForBody(double amount, String body, DisposableObserver<ResponseBody> disposableObserver){
        // Same request as the WeChat prepare call.
        WeixinPayReqDto reqDto = new WeixinPayReqDto();
        WeixinPayReqDto.WeixinPayReqData reqData = reqDto.new WeixinPayReqData();
        reqData.setAmount(amount);
        reqData.setBody(body);
        reqDto.setData(reqData);
        // Only the HttpApi method differs from weixinPayPrepareForBody, so a change to one builder
        // must be copied to the other to keep the two alike.
        Observable<ResponseBody> alipayForBody = RetrofitFactory.getInstance().getHttpApi().alipayForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(alipayForBody, disposableObserver);
    }

    /**
     * 余额支付
     */
    public static void accountPayForBody(String orderNo, String payPassword, Double amount, DisposableObserver<ResponseBody> disposableObserver){
        // orderNo goes into out_trade_no and amount into totalMoney. The password is placed in the
        // request body as given.
        BalancePayReqData balancePayReqData = new BalancePayReqData();
        balancePayReqData.setOut_trade_no(orderNo);
        balancePayReqData.setPayPassword(payPassword);
        // amount is a boxed Double and is passed on as it is, null included; this method does not
        // check it.
        balancePayReqData.setTotalMoney(amount);
        // Unlike the untyped BaseDataReqDto used elsewhere in this class, this one is
        // parameterised with BalancePayReqData.
        BaseDataReqDto<BalancePayReqData> baseDataReqDto = new BaseDataReqDto<>();
        baseDataReqDto.setData(balancePayReqData);
        Observable<ResponseBody> accountPayForBody = RetrofitFactory.getInstance().getHttpApi().accountPayForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(accountPayForBody, disposableObserver);
    }
}
