/*
 * Builds request objects for ticket and exchange-log calls, gets the matching
 * Observable<ResponseBody> from the shared HTTP API, and passes it with the caller's
 * DisposableObserver to RetrofitFactory.toSubscribe. Two methods build their own DTO and add the
 * token that SPInit returns at call time. The others forward a BaseDataReqDto built by the caller,
 * except getExchangeTicketListForNull, which sends nothing. No state is kept between calls.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.MyApplication;
import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.coupons.AddExchangeLogReqDto;
import com.lc.galdero.net.netbean.coupons.GetExchangeLogReqDto;
import com.lc.galdero.net.netutils.RetrofitFactory;
import com.galdero.common.sp.SPInit;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class CouponsSubscribe
{
    public static void addExchangeLogForBody(int type, String discountCoupon,
                                             DisposableObserver<ResponseBody> resultDto)
    {
        AddExchangeLogReqDto reqDto = new AddExchangeLogReqDto();

        // AddExchangeLogReqData is an inner (non-static) class of AddExchangeLogReqDto, so it is
        // created through the reqDto instance with reqDto.new and cannot exist without an outer
        // AddExchangeLogReqDto.
        AddExchangeLogReqDto.
                AddExchangeLogReqData data = reqDto.new AddExchangeLogReqData();
        data.setType(type);
        data.setDiscountCoupon(discountCoupon);

        reqDto.setData(data);
        // The token is read on every call rather than cached, so a token stored later is used by
        // the next request; reading it depends on MyApplication.appContext having been assigned
        // first.
        reqDto.setGalderoToken(SPInit.getToken(MyApplication.appContext));

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().addExchangeLogForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, resultDto);
    }


    /**
     * No body is sent; the API method takes no arguments, so no token is attached here either.
     */
    public static void getExchangeTicketListForNull(DisposableObserver<ResponseBody> resultDto)
    {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getExchangeTicketListForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, resultDto);
    }

    /**
     * Page and size are copied into the DTO with no range check; page 1 and size 20 send exactly
     * those numbers, and the token is attached the same way as in addExchangeLogForBody.
     */
    public static void getExchangedLogListForBody(int page, int size,
                                                  DisposableObserver<ResponseBody> resultDto)
    {
        GetExchangeLogReqDto reqDto = new GetExchangeLogReqDto();
        reqDto.setPage(page);
        reqDto.setSize(size);
        reqDto.setGalderoToken(SPInit.getToken(MyApplication.appContext));

        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getExchangedLogListForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, resultDto);
    }

    /**
     * Forwarded as given: unlike the two DTO-building methods, no token is added here, so if one
     * is needed it must already be in reqDto. The same holds for every BaseDataReqDto method
     * below.
     */
    public static void getFreeTicketListForBody(BaseDataReqDto reqDto,
                                                DisposableObserver<ResponseBody> resultDto)
    {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getFreeTicketListForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, resultDto);
    }

    public static void getHaveTicketListForBody(BaseDataReqDto reqDto,
                                                DisposableObserver<ResponseBody> resultDto)
    {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getHaveTicketListForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, resultDto);
    }

    public static void getMyTicketListForBody(BaseDataReqDto reqDto,
                                              DisposableObserver<ResponseBody> resultDto)
    {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getMyTicketListForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, resultDto);
    }

    /**
     * Pass-through of the caller's BaseDataReqDto to pointsExchangeGoodsForBody; the result
     * arrives unparsed in the observer.
     */
    public static void pointsExchangeGoodsForBody(BaseDataReqDto reqDto, DisposableObserver<ResponseBody> resultDto)
    {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().pointsExchangeGoodsForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, resultDto);
    }


    public static void getNotReceivedTicketListForBody(BaseDataReqDto reqDto,
                                                       DisposableObserver<ResponseBody> resultDto)
    {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getNotReceivedTicketListForBody(reqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, resultDto);
    }

}
