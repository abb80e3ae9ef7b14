/*
 * Retrofit call that sets timing by posting query parameters to the shared v2/task endpoint.
 */
package com.priletro.lab.cloud.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface TimingApi {
    @POST("v2/task")
    Observable<Object> setTiming(@QueryMap Map<String, String> params);
}
