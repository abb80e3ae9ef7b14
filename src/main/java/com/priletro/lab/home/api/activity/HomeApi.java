/*
 * Retrofit service with one call: a GET on v2_1/versions/check, with each map entry sent as a
 * query parameter.
 */
package com.priletro.lab.home.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HomeApi {
    @GET("v2_1/versions/check")
    Observable<Object> checkVersion(@QueryMap Map<String, Object> map);
}
