/*
 * Retrofit calls for uploading material: fetching an upload signature, adding a material record,
 * and posting an image as multipart parts.
 */
package com.priletro.lab.cloud.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

public interface UpLoadMaterialApi {
    @POST("v2/upload/sign")
    Observable<Object> getUpLoadSign(@QueryMap Map<String, String> params);

    @POST("v2/material")
    Observable<Object> addMaterial(@QueryMap Map<String, String> params);

    /**
     * Each map key becomes a part name, and its RequestBody becomes that part's content.
     */
    @Multipart
    @POST("v2/upload/image")
    Observable<Object> upLoadImage(@PartMap Map<String, RequestBody> params);
}
