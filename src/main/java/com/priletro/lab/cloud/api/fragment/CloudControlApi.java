/*
 * Retrofit call that loads the user's base info with a GET that takes no parameters.
 */
package com.priletro.lab.cloud.api.fragment;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface CloudControlApi {
    @GET("v2/user/baseInfo")
    Observable<Object> getControlInfo();
}
