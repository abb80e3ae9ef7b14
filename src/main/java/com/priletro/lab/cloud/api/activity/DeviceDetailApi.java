/*
 * Retrofit calls for one device's play list: a GET and a POST on the deviceId's playList path,
 * plus two multipart POSTs to v2/task.
 */
package com.priletro.lab.cloud.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

public interface DeviceDetailApi {
    @POST("v2/device/{deviceId}/playList")
    Observable<Object> submitQueryRequest(@Path("deviceId") int id);

    @GET("v2/device/{deviceId}/playList")
    Observable<Object> loadDeviceInfo(@Path("deviceId") int id);

    /**
     * updatePlayList and playVideo use the same URL, method and part map type, so the parts the
     * caller builds are the only thing that separates the two tasks.
     */
    @Multipart
    @POST("v2/task")
    Observable<Object> updatePlayList(@PartMap Map<String, RequestBody> params);

    @Multipart
    @POST("v2/task")
    Observable<Object> playVideo(@PartMap Map<String, RequestBody> params);
}
