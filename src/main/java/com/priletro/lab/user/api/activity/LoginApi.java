/*
 * Posts a prebuilt RequestBody to v1/token and emits the untyped response.
 */
package com.priletro.lab.user.api.activity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginApi {

    @POST("v1/token")
    Observable<Object> login(@Body RequestBody body);
}
