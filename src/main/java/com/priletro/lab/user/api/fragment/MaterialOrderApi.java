/*
 * Lists material orders from v1/orders, and every map entry becomes a query parameter.
 */
package com.priletro.lab.user.api.fragment;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MaterialOrderApi {

    @GET("v1/orders")
    Observable<Object> loadMaterialOrders(@QueryMap Map<String, String> map);
}
