package com.priletro.lab.user.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

public interface ModifyPassApi {

    /**
     * Fields go as query parameters on the PUT, and the request has no body.
     */
    @PUT("v2/user/password")
    Observable<Object> modifyPass(@QueryMap Map<String, String> params);
}
