/*
 * Phone binding calls: sendCode posts its map as the request body to ask for an SMS code, and
 * bindPhone sends its map as query parameters on a PUT.
 */
package com.priletro.lab.user.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface BindPhoneApi {

    @POST("v1/smsCode")
    Observable<Object> sendCode(@Body Map<String,String> map);

    @PUT("v2/user/{userId}")
    Observable<Object> bindPhone(@Path("userId")int userId, @QueryMap Map<String,String> map);
}
