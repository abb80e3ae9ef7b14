/*
 * Retrofit calls that fetch the materials of one material package by its id, and confirm a task by
 * posting query parameters to v2/task.
 */
package com.priletro.lab.cloud.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface DownLoadMaterialApi {
    @GET("v2/materialPackage/{packageId}/materials")
    Observable<Object> loadMaterialPackInfo(@Path("packageId") int packageId);

    @POST("v2/task")
    Observable<Object> confirmCommit(@QueryMap Map<String, String> params);
}
