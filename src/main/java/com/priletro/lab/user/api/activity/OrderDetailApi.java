/*
 * Loads the deviceSns list for one device order, with the int orderId placed in the path.
 */
package com.priletro.lab.user.api.activity;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface OrderDetailApi {

    @GET("v2/deviceOrder/{orderId}/deviceSns")
    Observable<Object> loadDeviceList(@Path("orderId")int orderId);
}
