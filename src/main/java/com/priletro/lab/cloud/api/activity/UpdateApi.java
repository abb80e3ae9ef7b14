/*
 * Retrofit calls that fetch software version information with a GET and push an update task to a
 * device through v2/task.
 */
package com.priletro.lab.cloud.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface UpdateApi {
    // 获取版本信息
    @GET("v2/softwares")
    Observable<Object> getVersion(@QueryMap Map<String, String> params);

    @POST("v2/task")
    Observable<Object> updateDevice(@QueryMap Map<String, String> params);
}
