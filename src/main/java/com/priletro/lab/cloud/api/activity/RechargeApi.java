/*
 * Retrofit call that lists device products with a GET to v2/deviceProducts that takes no
 * parameters.
 */
package com.priletro.lab.cloud.api.activity;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface RechargeApi {
    @GET("v2/deviceProducts")
    Observable<Object> getRechargeProducts();
}
