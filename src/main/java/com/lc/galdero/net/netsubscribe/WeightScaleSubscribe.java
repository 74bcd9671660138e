/*
 * Static wrappers for body scale calls. Each method asks RetrofitFactory's instance for the HTTP
 * API, calls one endpoint to get an Observable of raw ResponseBody, and passes it with the
 * caller's observer to toSubscribe. The four methods that take input use BaseReqDto and forward it
 * unchanged; latestRecordForNull sends nothing. No state is held and nothing is returned, so
 * results and errors reach only the observer.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netutils.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class WeightScaleSubscribe {
    public static void bodyIndexListByTypeForBody(BaseReqDto bodyIndexReqBean, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().bodyIndexListByTypeForBody(bodyIndexReqBean);
        RetrofitFactory.getInstance().toSubscribe(observable,observer);
    }

    /**
     * This sends a BaseReqDto, not the BaseDataReqDto used by most user calls. Any inputs the
     * calculation needs must already be in it.
     */
    public static void calculateForBody(BaseReqDto calculateReqBean, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().calculateForBody(calculateReqBean);
        RetrofitFactory.getInstance().toSubscribe(observable,observer);
    }

    public static void editBodyIndexGoalForBody(BaseReqDto editBodyIndexReqBean, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().editBodyIndexGoalForBody(editBodyIndexReqBean);
        RetrofitFactory.getInstance().toSubscribe(observable,observer);
    }

    /**
     * This takes only the observer; the latest record arrives as an unparsed ResponseBody the
     * observer must read.
     */
    public static void latestRecordForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().latestRecordForNull();
        RetrofitFactory.getInstance().toSubscribe(observable,observer);
    }

    public static void standardAndGoalForBody(BaseReqDto baseReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().standardAndGoalForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(observable,observer);
    }

}
