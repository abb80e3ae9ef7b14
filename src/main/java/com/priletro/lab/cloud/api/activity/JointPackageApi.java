/*
 * Retrofit calls that read a device package by id and change its device list with a PUT that
 * carries the new values as query parameters.
 */
package com.priletro.lab.cloud.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface JointPackageApi {
    /**
     * Same URL and method as AddDeviceApi.addDeviceToPackage and DeviceListApi.modifyPackageName.
     */
    @PUT("v2/devicePackage/{packageId}")
    Observable<Object> updateDeviceList(@Path("packageId") int packageId, @QueryMap Map<String, String> params);

    @GET("v2/devicePackage/{packageId}")
    Observable<Object> loadDeviceList(@Path("packageId") int packageId);
}
