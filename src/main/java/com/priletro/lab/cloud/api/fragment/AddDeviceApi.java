/*
 * Retrofit call that adds devices to a device package with a PUT on the package's path, with all
 * other values sent as query parameters.
 */
package com.priletro.lab.cloud.api.fragment;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AddDeviceApi {
    @PUT("v2/devicePackage/{packageId}")
    Observable<Object> addDeviceToPackage(@Path("packageId") int packageId, @QueryMap Map<String, String> params);
}
