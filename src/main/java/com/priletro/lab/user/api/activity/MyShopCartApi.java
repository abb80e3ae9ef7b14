/*
 * Listing and removal share the v1/carts path, so only the HTTP verb selects the action. Both
 * calls carry their arguments as query parameters.
 */
package com.priletro.lab.user.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface MyShopCartApi {
    @GET("v1/carts")
    Observable<Object>loadShopCarts(@QueryMap Map<String,Object> params);

    @DELETE("v1/carts")
    Observable<Object> removeShopCart(@QueryMap Map<String,Object> params);
}
