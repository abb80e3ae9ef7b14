package com.priletro.lab.user.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PUT;

public interface ModifyPassApi {

    /**
     * Fields go form-encoded in the body of the PUT, so the passwords stay out of the URL.
     */
    @FormUrlEncoded
    @PUT("v2/user/password")
    Observable<Object> modifyPass(@FieldMap Map<String, String> params);
}
