/*
 * Registration calls: sendCode posts its map as the body to the same v1/smsCode path that
 * BindPhoneApi uses, and register posts a prebuilt RequestBody.
 */
package com.priletro.lab.user.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RegisterApi {

    @POST("v1/smsCode")
    Observable<Object> sendCode(@Body Map<String,String> map);

    @POST("v1/user")
    Observable<Object> register(@Body RequestBody body);
}
