/*
 * Retrofit service interface; RetrofitManager.getInstance(ApiService.class) turns it into a client
 * whose calls return Observables of JsonBean wrappers.
 */
package com.galdero.common.https;

import com.lc.galdero.bean.TestBean;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * 服务器地址接口
 */

public interface ApiService {

    /**
     * The leading slash makes the path resolve from the root of the BASE_URL host. The POST
     * carries no body.
     */
    @POST("/common/findAppIndexImg")
    Observable<JsonBean<TestBean>> findPersonImageForNull();



}
