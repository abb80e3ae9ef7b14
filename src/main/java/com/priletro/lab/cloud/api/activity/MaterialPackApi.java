/*
 * Retrofit declaration that creates a material package by posting query parameters to
 * v2/materialPackage.
 */
package com.priletro.lab.cloud.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface MaterialPackApi {
    @POST("v2/materialPackage")
    Observable<Object> createMaterialPack(@QueryMap Map<String, String> params);
}
