/*
 * Retrofit call that adds material to a material package by posting query parameters to that
 * package's material path, chosen by packageId.
 */
package com.priletro.lab.cloud.api.fragment;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AddMaterialApi {
    @POST("v2/materialPackage/{packageId}/material")
    Observable<Object> addMaterialToPackage(@Path("packageId") int packageId, @QueryMap Map<String, String> params);
}
