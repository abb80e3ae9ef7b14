/*
 * Retrofit service for the home fragment; both calls issue a GET on v1/token, and the second adds
 * each map entry as a query parameter.
 */
package com.priletro.lab.home.api.fragment;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface HomeApi {
    @GET("v1/token")
    Observable<Object> getBanner();

    @GET("v1/token")
    Observable<Object> getFieldList(@QueryMap Map<String, String> map);
}
