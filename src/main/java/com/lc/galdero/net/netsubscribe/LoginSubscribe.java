/*
 * Static helpers for account requests such as sign-up, sign-in, logout, password and phone
 * changes, and account checks. Most methods forward a BaseDataReqDto the caller already built.
 * registerForBody, updatePwdForBody and updateTelForBody instead assemble the wrapper from plain
 * arguments first. Every method then gets an Observable of raw ResponseBody from the
 * RetrofitFactory API and hands it, with the caller's observer, to toSubscribe. Results therefore
 * arrive only through that observer, and nothing is returned or stored.
 */
package com.lc.galdero.net.netsubscribe;

import com.lc.galdero.net.netbean.BaseDataReqDto;
import com.lc.galdero.net.netbean.login.AppUserUpdatePwdReqData;
import com.lc.galdero.net.netbean.login.AppUserUpdateTelReqData;
import com.lc.galdero.net.netbean.login.LogonReqDto;
import com.lc.galdero.net.netutils.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.observers.DisposableObserver;

import okhttp3.ResponseBody;

/**
 * Has no fields and only static methods, so nothing carries over from one account call to the
 * next.
 */
public class LoginSubscribe {
    /**
     * 注册
     */
    public static void registerForBody(String code,String distributionNum,String pwd,String tel, DisposableObserver<ResponseBody> disposableObserver){
        LogonReqDto logonReqDto = new LogonReqDto();
        // LogonReqData is an inner class, so it can only be created through an existing
        // LogonReqDto. That is why the outer object is made first.
        LogonReqDto.LogonReqData logonReqData = logonReqDto.new LogonReqData();
        // All four strings are copied in without checks. An empty code or pwd goes into the
        // request as is, and any rejection comes back through the observer.
        logonReqData.setCode(code);
        logonReqData.setDistributionNum(distributionNum);
        logonReqData.setPwd(pwd);
        logonReqData.setTel(tel);
        // The filled data object is attached only after all four setters, so the wrapper passed on
        // carries every field.
        logonReqDto.setData(logonReqData);
        Observable<ResponseBody> register = RetrofitFactory.getInstance().getHttpApi().registerForBody(logonReqDto);
        RetrofitFactory.getInstance().toSubscribe(register,disposableObserver);
    }

    /**
     * 登录
     */
    public static void loginForBody(BaseDataReqDto baseReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // Unlike registerForBody, the caller builds the whole login wrapper, so its data content
        // is not checked here.
        Observable<ResponseBody> loginForBody = RetrofitFactory.getInstance().getHttpApi().loginForBody(baseReqDto);
        RetrofitFactory.getInstance().toSubscribe(loginForBody,disposableObserver);
    }

    /**
     * 退出
     */
    public static void logoutForNull(DisposableObserver<ResponseBody> disposableObserver){
        // Takes no request object; only the observer is passed on.
        Observable<ResponseBody> postLogout = RetrofitFactory.getInstance().getHttpApi().logoutForNull();
        RetrofitFactory.getInstance().toSubscribe(postLogout,disposableObserver);
    }

    /**
     * 初始化密码
     */
    public static void initPwdForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> initPwdForBody = RetrofitFactory.getInstance().getHttpApi().initPwdForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(initPwdForBody,disposableObserver);
    }
    /**
     * 修改密码
     */
    public static void updatePwdForBody(AppUserUpdatePwdReqData appUserUpdatePwdReqData, DisposableObserver<ResponseBody> disposableObserver){
        // A fresh wrapper is made on every call, so callers pass only the inner password data
        // object and never share a wrapper between requests.
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        baseDataReqDto.setData(appUserUpdatePwdReqData);
        Observable<ResponseBody> updatePwdForBody = RetrofitFactory.getInstance().getHttpApi().updatePwdForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(updatePwdForBody,disposableObserver);
    }
    /**
     * 修改手机号
     */
    public static void updateTelForBody(String tel,String code, DisposableObserver<ResponseBody> disposableObserver){
        BaseDataReqDto baseDataReqDto = new BaseDataReqDto();
        AppUserUpdateTelReqData appUserUpdateTelReqData = new AppUserUpdateTelReqData();
        // tel and code are both Strings, so swapping the two arguments at a call site compiles and
        // sends each value in the other's field.
        appUserUpdateTelReqData.setTel(tel);appUserUpdateTelReqData.setCode(code);
        baseDataReqDto.setData(appUserUpdateTelReqData);
        Observable<ResponseBody> updateTelForBody = RetrofitFactory.getInstance().getHttpApi().updateTelForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(updateTelForBody,disposableObserver);
    }

    /**
     * 注销
     */
    public static void accountNullifyForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // Unlike updatePwdForBody, the caller supplies the full wrapper here.
        Observable<ResponseBody> accountNullifyForBody = RetrofitFactory.getInstance().getHttpApi().accountNullifyForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(accountNullifyForBody,disposableObserver);
    }

    /**
     * 校验登录密码
     */
    public static void checkLoginPasswordForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> checkLoginPasswordForBody = RetrofitFactory.getInstance().getHttpApi().checkLoginPasswordForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(checkLoginPasswordForBody,disposableObserver);
    }

    /**
     * 检查是否注册
     */
    public static void checkPhoneRegisterForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        // Forwards the caller's wrapper unchanged. Whatever the server answers about the phone
        // number comes back only inside the raw body.
        Observable<ResponseBody> checkPhoneRegisterForBody = RetrofitFactory.getInstance().getHttpApi().checkPhoneRegisterForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(checkPhoneRegisterForBody,disposableObserver);
    }

    /**
     * 绑定手机
     */
    public static void bindTelForBody(BaseDataReqDto baseDataReqDto, DisposableObserver<ResponseBody> disposableObserver){
        Observable<ResponseBody> bindTelForBody = RetrofitFactory.getInstance().getHttpApi().bindTelForBody(baseDataReqDto);
        RetrofitFactory.getInstance().toSubscribe(bindTelForBody,disposableObserver);
    }
}
