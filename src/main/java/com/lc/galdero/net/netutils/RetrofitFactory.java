package com.lc.galdero.net.netutils;

import android.util.Log;

import com.galdero.common.sp.SPInit;
import com.lc.galdero.MyApplication;
import com.lc.galdero.net.netapi.HttpApi;
import com.lc.galdero.net.netapi.URLConstant;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Owns the Retrofit client of HttpApi (OkHttp + Gson + RxJava2), on the stack of
 * com.galdero.common.https.RetrofitManager. Every *Subscribe class goes through it.
 */
public class RetrofitFactory {

    private static final String TAG = RetrofitFactory.class.getSimpleName();

    private static RetrofitFactory instance;

    private HttpApi httpApi;
    // The base URL httpApi was built with
    private String baseUrl;

    public static synchronized RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    /**
     * The client is built on first use with URLConstant.BASE_URL, and again if BASE_URL has been
     * pointed elsewhere since.
     */
    public synchronized HttpApi getHttpApi() {
        if (httpApi == null || !URLConstant.BASE_URL.equals(baseUrl)) {
            baseUrl = URLConstant.BASE_URL;
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Every request carries the login token of the current user ("" before login).
                        Request request = chain.request().newBuilder()
                                .header("galderoToken", SPInit.getToken(MyApplication.appContext))
                                .build();
                        return chain.proceed(request);
                    })
                    .addInterceptor(new HttpLoggingInterceptor(message -> Log.i(TAG, "http: " + message))
                            .setLevel(HttpLoggingInterceptor.Level.BASIC))
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            httpApi = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(HttpApi.class);
        }
        return httpApi;
    }

    /**
     * Runs the request on the io scheduler and delivers the reply to the observer on the main
     * thread.
     */
    public void toSubscribe(Observable<ResponseBody> observable, DisposableObserver<ResponseBody> observer) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
