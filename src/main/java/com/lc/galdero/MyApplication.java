/*
 * Sets up process-wide state when the application starts. It keeps itself and its application
 * context in static fields, creates the WeChat API object and counts visible activities through
 * lifecycle callbacks. Screens read these statics directly, so none of them is usable before
 * onCreate has run. The video cache proxy is created lazily on the first getProxy call and shared
 * after that.
 */
package com.lc.galdero;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galdero.common.CommonAppContext;
import com.lc.galdero.net.netbean.order.ShopingOrderResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yc.videocache.HttpProxyCacheServer;

/**
 * The application. Holds the state the screens share: the logged-in user, the order being paid,
 * the WeChat API and how many activities are started.
 */
public class MyApplication extends CommonAppContext {

    // 当前登录用户信息，未登录时为null
    public static UserInfoResData curUserInfo;
    // 当前支付中的订单
    public static ShopingOrderResData curPayOrder;
    public static Context appContext;
    // 微信API，支付请求由它发出
    public static IWXAPI msgApi;
    // 已启动（可见）的activity个数，0表示应用在后台
    public static int activityCount;
    // MainActivity 启动后才可打开登录页
    public static boolean canOpenLoginPage;

    private static MyApplication app;
    private static HttpProxyCacheServer proxy;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        appContext = getApplicationContext();
        msgApi = WXAPIFactory.createWXAPI(this, null);
        // Only the started and stopped callbacks change the count, so an activity counts from
        // onStart to onStop: A starts (1), B starts on top (2), A stops behind it (1), B stops
        // when the app goes to the background (0).
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static Application getApp() {
        return app;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 视频缓存代理，整个应用共用一个
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        // The context argument matters only on the first call, and later calls return the existing
        // proxy whatever context they pass; the application context is used so that the proxy does
        // not keep an activity alive.
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }
}
