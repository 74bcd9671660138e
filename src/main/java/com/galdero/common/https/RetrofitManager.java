/*
 * Supplies Retrofit service proxies that all share one lazily built OkHttpClient and one Retrofit
 * instance, both held in static fields. The first getInstance call builds the client with logging,
 * a 50 MB disk cache under StorageUtil's cache path, CacheInterceptor and HeaderInterceptor. It
 * then builds Retrofit on that client with Gson and RxJava2 adapters, and later calls reuse both.
 * Because the cache path comes from StorageUtil, the first call needs CommonAppContext to already
 * be able to return the application.
 */
package com.galdero.common.https;

import android.util.Log;

import com.galdero.common.constant.Constant;
import com.galdero.common.https.interceptors.CacheInterceptor;
import com.galdero.common.https.interceptors.HeaderInterceptor;
import com.galdero.common.https.utils.StorageUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    private static final String TAG = RetrofitManager.class.getSimpleName();

    /**
     * 缓存名
     */
    public static final String CACHE_NAME = "galdero_cache";

    /**
     * Built once, on the first getInstance call, and shared by every service it returns.
     */
    private static Retrofit retrofit;

    private static OkHttpClient okHttpClient;

    public static <T> T getInstance(Class<T> service){
        // Evaluated on every call. This loads StorageUtil and creates its cache folder if missing;
        // galdero_cache sits inside that folder.
        File cacheFile = new File(StorageUtil.getCachePath(), CACHE_NAME);
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        Cache cache = new Cache(cacheFile, 50 * 1024 * 1024); //50M 的缓存大小
        if(okHttpClient == null){
            synchronized (RetrofitManager.class) {
                // The null check is repeated inside the lock, so two threads that both pass the
                // outer check still build only one client.
                if (okHttpClient == null) {
                    // Application interceptors run in the order added. The logger sees the request
                    // before CacheInterceptor and HeaderInterceptor change it, and sees the
                    // response after CacheInterceptor rewrites its headers. Body logging is on
                    // only when Log.isLoggable(TAG, DEBUG) is true, and lines go out at error
                    // level. Connect, read and write each time out after 30 seconds.
                    okHttpClient = new OkHttpClient.Builder()
                            .addInterceptor(new HttpLoggingInterceptor(message -> Log.e(TAG, "http: "+message))
                                    .setLevel(Log.isLoggable(TAG, Log.DEBUG)
                                            ? HttpLoggingInterceptor.Level.BODY
                                            : HttpLoggingInterceptor.Level.NONE))
                            .cache(cache)
                            .addInterceptor(new CacheInterceptor())
                            .addInterceptor(new HeaderInterceptor())
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .writeTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }

        if(retrofit == null){
            synchronized (RetrofitManager.class){
                if(retrofit == null){
                    // Gson turns response bodies into bean types such as JsonBean<TestBean>, and
                    // the RxJava2 adapter lets service methods return Observable.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(Constant.BASE_URL)
                            .client(okHttpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        // create builds a new proxy on each call; all proxies share the one client and its cache.
        return retrofit.create(service);
    }
}
