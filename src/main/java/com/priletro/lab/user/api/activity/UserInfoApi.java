/*
 * Reads the profile with a GET and writes fields back with a PUT whose body is the params map.
 * Images are uploaded as multipart, with each map entry sent as one named part.
 */
package com.priletro.lab.user.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;

public interface UserInfoApi {

    @GET("v1/user")
    Observable<Object> getUserInfo();

    @PUT("v1/user")
    Observable<Object> saveUserInfo(@Body Map<String, Object> params);

    @Multipart
    @POST("v2/upload/image")
    Observable<Object> upLoadImage(@PartMap Map<String, RequestBody> params);
}
