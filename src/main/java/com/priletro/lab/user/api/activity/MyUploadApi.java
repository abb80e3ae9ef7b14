/*
 * Lists materials from v1/materials, with the params entries sent as query parameters.
 */
package com.priletro.lab.user.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MyUploadApi {

    @GET("v1/materials")
    Observable<Object> loadUpload(@QueryMap Map<String,Object> params);

}
