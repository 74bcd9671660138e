/*
 * Static helpers that send diet and food-record requests. Each method takes the caller's request
 * object, or none, plus a DisposableObserver. It asks the RetrofitFactory instance for its API,
 * calls the matching API method to get an Observable of raw ResponseBody, and passes that
 * Observable and the observer to toSubscribe. No method returns data or keeps state, so every
 * result or failure reaches the caller only through the observer, which has to read the raw body
 * itself. Methods ending in ForNull call API methods that take no arguments; the others forward
 * their request object untouched.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.ReqMetaData;
import com.lc.galdero.net.netutils.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * Has no fields and only static methods, so calls from different screens share nothing here beyond
 * what getInstance hands back.
 */
public class HeatSubscribe {
    /**
     * 自定义饮食
     */
    public static void definedListForBody(ReqMetaData reqMetaData, DisposableObserver<ResponseBody> disposableObserver){
        // The ReqMetaData is forwarded exactly as the caller built it, with no null check and no
        // copy, so any paging values in it are the caller's choice.
        Observable<ResponseBody> definedListForBody = RetrofitFactory.getInstance().getHttpApi().definedListForBody(reqMetaData);
        // Returns at once with nothing. The response or error comes later through
        // disposableObserver, so the caller keeps its own reference to that observer if it needs
        // to dispose it.
        RetrofitFactory.getInstance().toSubscribe(definedListForBody,disposableObserver);
    }
    /**
     * 删除自定义饮食
     */
    public static void deleteDefinedForBody(BaseReqDto baseReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // The item to delete is chosen entirely by what the caller put into baseReqDto. Nothing
        // here validates it.
        Observable<ResponseBody> deleteDefinedForBody = RetrofitFactory.getInstance().getHttpApi().deleteDefinedForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(deleteDefinedForBody,disposableObserver);
    }

    /**
     * 添加自定义饮食
     */
    public static void addDefinedForBody(BaseReqDto baseReqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> addDefinedForBody = RetrofitFactory.getInstance().getHttpApi().addDefinedForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(addDefinedForBody,disposableObserver);
    }

    /**
     * 推荐列表
     */
    public static void recommendMaterialListForBody(ReqMetaData reqMetaData, DisposableObserver<ResponseBody> disposableObserver){
        // Same pass-through shape as definedListForBody: the ReqMetaData goes out unchanged and
        // the list comes back only as a raw body.
        Observable<ResponseBody> recommendMaterialListForBody = RetrofitFactory.getInstance().getHttpApi().recommendMaterialListForBody(reqMetaData);
        RetrofitFactory.getInstance().toSubscribe(recommendMaterialListForBody,disposableObserver);
    }

    /**
     * 检索列表
     */
    public static void heatMaterialSearchListForNull(DisposableObserver<ResponseBody> disposableObserver){
        // No request object is built or forwarded, so only the observer is supplied.
        Observable<ResponseBody> heatMaterialSearchListForNull = RetrofitFactory.getInstance().getHttpApi().heatMaterialSearchListForNull();
        RetrofitFactory.getInstance().toSubscribe(heatMaterialSearchListForNull,disposableObserver);
    }

    /**
     * 添加饮食
     */
    public static void addDietLogForBody(BaseReqDto baseReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // Adding and editing a diet log go to separate API methods, addDietLogForBody here and
        // updateDietLogForBody below, each with a caller-built BaseReqDto.
        Observable<ResponseBody> addDietLogForBody = RetrofitFactory.getInstance().getHttpApi().addDietLogForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(addDietLogForBody,disposableObserver);
    }

    /**
     * 饮食明细
     */
    public static void dietDetailForBody(BaseReqDto baseReqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> dietDetailForBody = RetrofitFactory.getInstance().getHttpApi().dietDetailForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(dietDetailForBody,disposableObserver);
    }

    /**
     * 按日获取饮食列表
     */
    public static void dietListByDayForBody(BaseReqDto baseReqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> dietListByDayForBody = RetrofitFactory.getInstance().getHttpApi().dietListByDayForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(dietListByDayForBody,disposableObserver);
    }

    /**
     *  编辑饮食
     */
    public static void updateDietLogForBody(BaseReqDto baseReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // The local is called editDietLogForBody but holds the result of updateDietLogForBody.
        // Only the API method name ties this to the server call.
        Observable<ResponseBody> editDietLogForBody = RetrofitFactory.getInstance().getHttpApi().updateDietLogForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(editDietLogForBody,disposableObserver);
    }

    /**
     *  食材转换
     */
    public static void updateFoodNumForBody(BaseReqDto baseReqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> updateFoodNumForBody = RetrofitFactory.getInstance().getHttpApi().updateFoodNumForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(updateFoodNumForBody,disposableObserver);
    }

    /**
     * 刷新饮食记录
     */
    public static void refreshDietLogForBody(BaseReqDto baseReqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> refreshDietLogForBody = RetrofitFactory.getInstance().getHttpApi().refreshDietLogForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(refreshDietLogForBody,disposableObserver);
    }

    /**
     * 月列表数
     */
    public static void monthListForBody(BaseReqDto baseReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // The month or range to count comes only from baseReqDto, since no arguments are added
        // here.
        Observable<ResponseBody> monthListForBody = RetrofitFactory.getInstance().getHttpApi().monthListForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(monthListForBody,disposableObserver);
    }

    /**
     * 点过饮食的某日列表
     */
    public static void queryDietByDayForBody(BaseReqDto baseReqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> queryDietByDayForBody = RetrofitFactory.getInstance().getHttpApi().queryDietByDayForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(queryDietByDayForBody,disposableObserver);
    }

    /**
     *获取营养建议
     */
    public static void queryAdviceHeatForNull(DisposableObserver<ResponseBody> disposableObserver){
        // Takes no request object, like heatMaterialSearchListForNull, so the observer is the only
        // input.
        Observable<ResponseBody> queryAdviceHeatForNull = RetrofitFactory.getInstance().getHttpApi().queryAdviceHeatForNull();
        RetrofitFactory.getInstance().toSubscribe(queryAdviceHeatForNull,disposableObserver);
    }
}
