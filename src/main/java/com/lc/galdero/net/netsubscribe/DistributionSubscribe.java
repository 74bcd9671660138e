/*
 * Each static method here makes one distribution or commission request: it obtains an
 * Observable<ResponseBody> from RetrofitFactory.getInstance().getHttpApi() and passes it with the
 * caller's DisposableObserver to toSubscribe, returning nothing. Request bodies are either taken
 * ready-made as DistributionLogListReqDto or built here around a data object, while the two
 * ForNull methods send no body.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.distribution.DistributionLogListReqData;
import com.lc.galdero.net.netbean.distribution.DistributionLogListReqDto;
import com.lc.galdero.net.netbean.distribution.SubmitApplayReqData;
import com.lc.galdero.net.netutils.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

public class DistributionSubscribe {

    //获得全局分佣比例
    public static void getCommissionRateForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getCommissionRateForNull();
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //    获得用户申请信息
    public static void getAgentApplyInfoForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getAgentApplyInfoForNull();
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //    获得用户佣金获得列表
    public static void getCommisGainListForBody(DistributionLogListReqDto distributionLogListReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getCommisGainListForBody(distributionLogListReqDto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //获取分销总数信息
    public static void getDistributionSumForBody(DistributionLogListReqData data, DisposableObserver<ResponseBody> observer) {
        // Callers of the sum query pass only the inner DistributionLogListReqData, which is
        // wrapped in a new DistributionLogListReqDto here; the list methods around it expect the
        // wrapper already built.
        DistributionLogListReqDto dto = new DistributionLogListReqDto();
        dto.setData(data);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getDistributionSumForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //    获得分销人员列表
    public static void getResellUserAllListForBody(DistributionLogListReqDto dto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getResellUserAllListForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    /**
     * Same DistributionLogListReqDto parameter as getResellUserAllListForBody; the two differ only
     * in which getHttpApi() method builds the Observable.
     */
    public static void getResellUserTodayListForBody(DistributionLogListReqDto dto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().getResellUserTodayListForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

    //提交申请
    public static void submitApplyForBody(SubmitApplayReqData data, DisposableObserver<ResponseBody> observer) {
        // The application data goes into a generic BaseDataReqDto<SubmitApplayReqData> rather than
        // a dedicated wrapper class, with only its data field set.
        BaseDataReqDto<SubmitApplayReqData> dto = new BaseDataReqDto<>();
        dto.setData(data);
        Observable<ResponseBody> ob = RetrofitFactory.getInstance().getHttpApi().submitApplyForBody(dto);
        RetrofitFactory.getInstance().toSubscribe(ob, observer);
    }

}
