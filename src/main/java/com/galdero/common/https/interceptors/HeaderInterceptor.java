/*
 * Adds a galderoToken header to every request passing through this OkHttp interceptor; the value
 * is read from SPInit.getToken each time a request is sent, so a newly saved token applies to the
 * next request, and header() replaces any earlier value of that name.
 */
package com.galdero.common.https.interceptors;

import com.galdero.common.CommonAppContext;
import com.galdero.common.sp.SPInit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求头：每个请求带上当前用户的登录token
 */
public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("galderoToken", SPInit.getToken(CommonAppContext.getInstance()))
                .build();
        return chain.proceed(request);
    }
}
