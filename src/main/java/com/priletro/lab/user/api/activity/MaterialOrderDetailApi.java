/*
 * Fetches download information for one order, with orderNo placed in the path as a string.
 */
package com.priletro.lab.user.api.activity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface MaterialOrderDetailApi {

    @GET("v1/order/{orderNo}/download")
    Observable<Object> getDownLoadPath(@Path("orderNo")String orderNo);
}
