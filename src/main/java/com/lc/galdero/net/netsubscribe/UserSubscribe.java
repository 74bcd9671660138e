/*
 * Static wrappers that start user-related HTTP calls. Each method gets the API interface from
 * RetrofitFactory's instance, calls one endpoint method to get an Observable of raw ResponseBody,
 * and passes that Observable with the caller's DisposableObserver to toSubscribe. Methods ending
 * in ForNull send no request object. The others that take input pass their argument through
 * unchanged, except getKetonuriaForBody, which first wraps its data in a new BaseDataReqDto.
 * Nothing is returned and no state is kept, so results, errors and disposal reach the caller only
 * through the observer, which must also parse the raw body itself.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.BaseInputDto;
import com.lc.galdero.net.netbean.BaseReqDto;
import com.lc.galdero.net.netbean.user.GetKetonuriaReqData;
import com.lc.galdero.net.netbean.user.RecordWeightReqDto;
import com.lc.galdero.net.netbean.user.SetUserInfoReqDto;
import com.lc.galdero.net.netbean.user.UpdateUserInfoReqDto;
import com.lc.galdero.net.netutils.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * The class has no fields and every member is a static method, so callers use it without creating
 * an instance, and calls are independent of each other.
 */
public class UserSubscribe {
    /**
     * 用户产生或提交意见时，添加意见反馈
     */
    public static void addOpinionFeedbackForBody(BaseDataReqDto addOpinionReqData, DisposableObserver<ResponseBody> observer) {
        // The BaseDataReqDto parameter is a raw type, so this class does not check what its data
        // holds; the caller must fill it in the shape the endpoint expects. A null argument is
        // forwarded as is.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().addOpinionFeedbackForBody(addOpinionReqData);
        // The method returns as soon as toSubscribe is called, so the caller must not expect a
        // result on return. The response or any failure appears only in the observer's callbacks.
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 验证用户的支付密码是否正确
     */
    public static void checkPayPasswordForBody(BaseDataReqDto checkPayPasswordReqData, DisposableObserver<ResponseBody> observer) {
        // The password check travels inside the caller's BaseDataReqDto untouched. The verdict
        // comes back as an unparsed ResponseBody that the observer must read.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().checkPayPasswordForBody(checkPayPasswordReqData);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 操作对话
     */
    public static void dialogOperateForBody(BaseDataReqDto dialogOperateReqBean, DisposableObserver<ResponseBody> observer) {
        // The dialog operation to perform is carried in the caller's request object; this method
        // neither chooses nor checks it.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().dialogOperateForBody(dialogOperateReqBean);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 行程结束
     */
    public static void endGalderoTripForNull(DisposableObserver<ResponseBody> observer) {
        // Only the observer is taken, and the endpoint method is called with no arguments, so this
        // call carries no trip data.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().endGalderoTripForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * No request data is sent; the ads come back to the observer as a raw body.
     */
    public static void findUserCenterAdsForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().findUserCenterAdsForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 从尿酮日历获取尿酮数据
     */
    public static void getKetonuriaForBody(GetKetonuriaReqData getKetonuriaReqData, DisposableObserver<ResponseBody> observer) {
        // Unlike the other body methods, this one builds the envelope itself: a fresh
        // BaseDataReqDto typed with GetKetonuriaReqData. Callers therefore pass only the inner
        // data.
        BaseDataReqDto<GetKetonuriaReqData> baseDataReqDto = new BaseDataReqDto<>();
        // The data must be set before the endpoint call below, because the envelope is what gets
        // sent. For example, a caller passing object d results in the endpoint receiving a new
        // wrapper whose data is d.
        baseDataReqDto.setData(getKetonuriaReqData);
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getKetonuriaForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * This is the no-argument counterpart of getKetonuriaForBody and sends no query object.
     */
    public static void getAllKetonuriaOfUserForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getAllKetonuriaOfUserForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 取分享体重详情
     */
    public static void getShareWeightDetailsForBody(BaseDataReqDto share_logId_DataReqDto, DisposableObserver<ResponseBody> observer) {
        // The share id, if any, must already be inside the caller's BaseDataReqDto; it is
        // forwarded as given.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getShareWeightDetailsForBody(share_logId_DataReqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 获取基金助力列表
     */
    public static void getFundUserHelpListForBody(BaseDataReqDto help_userId_DataReqDto, DisposableObserver<ResponseBody> observer) {
        // The helper list request object is forwarded untouched to the endpoint.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getFundUserHelpListForBody(help_userId_DataReqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 获取全部签到配置信息
     */
    public static void getSigninDeployAllForNull(DisposableObserver<ResponseBody> observer) {
        // The endpoint is called with no input, and the full sign-in configuration comes back as a
        // raw body.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getSigninDeployAllForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    public static void getDailyTaskListForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getDailyTaskListForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * This takes a BaseInputDto rather than a BaseDataReqDto. getUserByIdForBody and
     * getUserInfoByUserIdForBody accept the same type but call different endpoint methods, so
     * picking the wrong wrapper hits a different endpoint.
     */
    public static void getUserByIdForBody(BaseInputDto baseInputDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getUserByIdForBody(baseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }
    /**
     * 获取用户信息
     */
    public static void getUserInfoForNull(DisposableObserver<ResponseBody> observer) {
        // No id is passed here, unlike getUserInfoByUserIdForBody; the endpoint method receives no
        // arguments.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getUserInfoForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 根据用户id取用户信息
     */
    public static void getUserInfoByUserIdForBody(BaseInputDto userId_BaseInputDto, DisposableObserver<ResponseBody> observer) {
        // The user id travels inside the BaseInputDto exactly as the caller built it.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getUserInfoByUserIdForBody(userId_BaseInputDto);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * No arguments are sent; the sign-in list arrives as a raw ResponseBody.
     */
    public static void getUserSigninListForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getUserSigninListForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    public static void getUserStageDialogForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getUserStageDialogForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * No filter is sent; the endpoint method receives no arguments.
     */
    public static void getWeightChangeLogListForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getWeightChangeLogListForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 今天是否有基金
     */
    public static void isHaveFundTodayForNull(DisposableObserver<ResponseBody> observer) {
        // The answer arrives only as a raw body in the observer; nothing is cached here.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().isHaveFundTodayForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    public static void isLongTimeNotLoginForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().isLongTimeNotLoginForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 判断今天是否录入体重
     */
    public static void isLackRecordWeightForNull(DisposableObserver<ResponseBody> observer) {
        // This takes only the observer, and the endpoint method gets no arguments.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().isLackRecordWeightForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 判断中奖者是否未填写收货地址
     */
    public static void isWinnerNotSetAddressForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().isWinnerNotSetAddressForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 幸运抽奖
     */
    public static void lotteryBannerForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().lotteryBannerForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 幸运抽奖详情
     */
    public static void lotteryDetailForBody(BaseReqDto baseReqDto, DisposableObserver<ResponseBody> observer) {
        // The lottery calls that take input use BaseReqDto, a different request type from the
        // BaseDataReqDto used by most calls here, so callers must build the matching type.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().lotteryDetailForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    public static void lotteryListForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().lotteryListForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 记录尿酮日历
     */
    public static void recordKetonuriaForBody(BaseDataReqDto recordKetonuriaReqBean, DisposableObserver<ResponseBody> observer) {
        // The ketonuria record is forwarded inside the caller's raw BaseDataReqDto with no check
        // of its contents.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().recordKetonuriaForBody(recordKetonuriaReqBean);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 记录减肥阶段
     */
    public static void recordStageForBody(BaseDataReqDto recordStageReqDto, DisposableObserver<ResponseBody> observer) {
        // The stage to record is carried in the caller's request object; this method adds nothing
        // to it.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().recordStageForBody(recordStageReqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 公共记录体重的接口
     */
    public static void recordWeightForBody(RecordWeightReqDto recordWeightReq, DisposableObserver<ResponseBody> observer) {
        // RecordWeightReqDto is passed directly, not wrapped in a BaseDataReqDto here as
        // getKetonuriaForBody does.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().recordWeightForBody(recordWeightReq);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * This sends the same SetUserInfoReqDto type as updateUserInfoGuide, but to the
     * setUserInfoForBody endpoint method rather than updateUserInfoForBody.
     */
    public static void setUserInfoForBody(SetUserInfoReqDto setUserInfoReqDto, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().setUserInfoForBody(setUserInfoReqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * The new password goes inside the caller's BaseDataReqDto as built; nothing here reads or
     * changes it.
     */
    public static void setPayPasswordForBody(BaseDataReqDto setPayPasswordReqData, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().setPayPasswordForBody(setPayPasswordReqData);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    public static void todaySigninOrNotForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().todaySigninOrNotForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 填写抽奖地址
     */
    public static void updateLotteryAddressForBody(BaseReqDto updateLotteryAddressReqDto, DisposableObserver<ResponseBody> observer) {
        // The address data must already be in the BaseReqDto; it is forwarded as given.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().updateLotteryAddressForBody(updateLotteryAddressReqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 修改支付密码，原支付密码，新支付密码
     */
    public static void updatePayPasswordForBody(BaseDataReqDto updatePayPasswordReqData, DisposableObserver<ResponseBody> observer) {
        // The old and new passwords both travel inside one BaseDataReqDto that this method does
        // not inspect or split.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().updatePayPasswordForBody(updatePayPasswordReqData);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    public static void updateUserInfoForBody(UpdateUserInfoReqDto updateUserInfoReq, DisposableObserver<ResponseBody> observer) {
        // This sends UpdateUserInfoReqDto to updateUserInfoForBody; updateUserInfoGuide calls the
        // same endpoint method with a different type.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().updateUserInfoForBody(updateUserInfoReq);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 新手引导更新个人信息
     */
    public static void updateUserInfoGuide(SetUserInfoReqDto setUserInfoReqDto, DisposableObserver<ResponseBody> observer) {
        // This calls the same endpoint method as updateUserInfoForBody but passes a
        // SetUserInfoReqDto. It compiles only if that endpoint's parameter type accepts both
        // SetUserInfoReqDto and UpdateUserInfoReqDto.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().updateUserInfoForBody(setUserInfoReqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 上传位置经纬度
     */
    public static void uploadLocationForBody(BaseDataReqDto uploadLocationReqDto, DisposableObserver<ResponseBody> observer) {
        // The coordinates must already be in the caller's BaseDataReqDto; no check or rounding
        // happens here.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().uploadLocationForBody(uploadLocationReqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * 领取减重基金
     */
    public static void receiveLostWeightFundForBody(BaseDataReqDto receiveLostWeightFundReqDto, DisposableObserver<ResponseBody> observer) {
        // The fund claim request object is forwarded untouched, and the outcome reaches only the
        // observer.
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().receiveLostWeightFundForBody(receiveLostWeightFundReqDto);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * The endpoint is called with no arguments, so the sign-in carries no data from this method.
     */
    public static void userSigninForNull(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().userSigninForNull();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * Although the name has no ForNull suffix, this method also sends no request object.
     */
    public static void getNewGuide(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getNewGuide();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * No input is sent; the area data comes back as a raw body.
     */
    public static void getArea(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getArea();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * Like joinSign7 below, this takes only the observer and calls its endpoint method with no
     * arguments.
     */
    public static void getSign7(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().getSign7();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    public static void joinSign7(DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().joinSign7();
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }

    /**
     * The wechat argument is a raw BaseDataReqDto passed to sign7Kefu unchanged, so the caller
     * sets its contents.
     */
    public static void sign7Kefu(BaseDataReqDto wechat, DisposableObserver<ResponseBody> observer) {
        Observable<ResponseBody> observable = RetrofitFactory.getInstance().getHttpApi().sign7Kefu(wechat);
        RetrofitFactory.getInstance().toSubscribe(observable, observer);
    }
}
