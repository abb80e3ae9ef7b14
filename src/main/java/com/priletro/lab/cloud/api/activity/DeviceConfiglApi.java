/*
 * Retrofit calls for one device's config: a GET and a POST on the deviceId's config path, plus
 * changes sent through the shared v2/task endpoint.
 */
package com.priletro.lab.cloud.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface DeviceConfiglApi {
    /**
     * Map values are Objects, so Retrofit sends each one in the query string through its string
     * form.
     */
    @POST("v2/task")
    Observable<Object> updateDeviceConfig(@QueryMap Map<String, Object> params);

    @POST("v2/device/{deviceId}/config")
    Observable<Object> submitQueryRequest(@Path("deviceId") int id);

    @GET("v2/device/{deviceId}/config")
    Observable<Object> loadDeviceConfig(@Path("deviceId") int id);
}
