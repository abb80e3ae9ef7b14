/*
 * Lists storage orders from v2/storageOrders, sending each map entry as a string query parameter.
 */
package com.priletro.lab.user.api.fragment;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface ExpansionOrderApi {

    @GET("v2/storageOrders")
    Observable<Object> getOrderList(@QueryMap Map<String, String> map);
}
