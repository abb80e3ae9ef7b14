/*
 * Password-reset calls: sendCode posts a prebuilt RequestBody to request a code, and modifyPass
 * PUTs another body to set the password.
 */
package com.priletro.lab.user.api.activity;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface ForgetApi {

    @POST("v1/user/password/code")
    Observable<Object> sendCode(@Body RequestBody body);

    @PUT("v1/user/password")
    Observable<Object> modifyPass(@Body RequestBody body);
}
