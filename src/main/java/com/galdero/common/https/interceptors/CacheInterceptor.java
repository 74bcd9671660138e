/*
 * Rewrites requests and responses according to the network state that NetUtil reports. When
 * offline, the request is forced to use only the disk cache. After the call, a second connectivity
 * check picks the response's new Cache-Control value, and the header named by
 * RetrofitManager.CACHE_NAME is removed.
 */
package com.galdero.common.https.interceptors;

import com.galdero.common.https.RetrofitManager;
import com.galdero.common.https.utils.NetUtil;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // With FORCE_CACHE, OkHttp answers from the cache only. If nothing usable is cached, it
        // returns a 504 response instead of reaching the network.
        if(!NetUtil.isNetworkConnected()) {
            //如果无网则使用 FORCE_CACHE
            request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build();
        }
        Response originalResponse = chain.proceed(request);
        // Connectivity is checked again rather than reused, so a change during the call selects
        // the other header.
        if(!NetUtil.isNetworkConnected()) {
            //无网络缓存 0s
            int maxTime = 0;
            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxTime)
                    .removeHeader(RetrofitManager.CACHE_NAME)
                    .build();
        } else {
            //有网络缓存 3600*24*7 7天
            int maxTime = 3600*24*7;
            // 3600*24*7 = 604,800 seconds, so the header becomes "public, only-if-cached,
            // max-stale=604800".
            originalResponse = originalResponse.newBuilder()
                    .header("Cache-Control",
                            "public, only-if-cached, max-stale=" + maxTime)
                    .removeHeader(RetrofitManager.CACHE_NAME)
                    .build();
        }
        return originalResponse;
    }

}
