/*
 * Retrofit declaration that creates a device package by sending each map entry as a query
 * parameter on a POST to v2/devicePackage.
 */
package com.priletro.lab.cloud.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface DeviceBaleApi {
    @POST("v2/devicePackage")
    Observable<Object> createDeviceBale(@QueryMap Map<String, String> params);
}
