/*
 * Retrofit calls for devices and device packages: listing both, adding, editing and deleting them,
 * and sending control or clearing tasks to v2/task. Path ids pick a single device or package, and
 * every other input goes in as query parameters.
 */
package com.priletro.lab.cloud.api.fragment;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface DeviceListApi {
    @GET("v2/devices")
    Observable<Object> getDeviceList(@QueryMap Map<String, String> params);

    @POST("v2/device")
    Observable<Object> addDevice(@QueryMap Map<String, String> params);

    @PUT("v2/device/{deviceId}")
    Observable<Object> editDevice(@Path("deviceId") int deviceId, @QueryMap Map<String, String> params);

    /**
     * Deletion uses the plural path with no id in it, so the query map must name the devices to
     * remove.
     */
    @DELETE("v2/devices")
    Observable<Object> deleteDevice(@QueryMap Map<String, Object> params);

    @GET("v2/devicePackages")
    Observable<Object> getDevicePackageList(@QueryMap Map<String, String> params);

    @DELETE("v2/devicePackage/{packageId}")
    Observable<Object> deleteDevicePackage(@Path("packageId") int packageId);

    @PUT("v2/devicePackage/{packageId}")
    Observable<Object> modifyPackageName(@Path("packageId") int packageId, @QueryMap Map<String, String> params);

    /**
     * controlDevice and clearDeviceMaterial post to the same URL; they differ only in the map's
     * value type and in what the caller puts in it.
     */
    @POST("v2/task")
    Observable<Object> controlDevice(@QueryMap Map<String, Object> params);

    @POST("v2/task")
    Observable<Object> clearDeviceMaterial(@QueryMap Map<String, String> params);
}
