/*
 * Fetches the current user from v2/user without parameters, unlike the v1 call in UserInfoApi.
 */
package com.priletro.lab.user.api.fragment;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface UserApi {

    @GET("v2/user")
    Observable<Object> getUserInfo();
}
