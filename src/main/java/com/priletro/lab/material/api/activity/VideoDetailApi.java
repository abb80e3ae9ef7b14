/*
 * Retrofit endpoints for a single material: its detail, like and unlike through POST and DELETE on
 * one shared path, adding it to the cart, and creating an order from a body map. Every method
 * yields an untyped Observable<Object> that callers decode into typed results.
 */
package com.priletro.lab.material.api.activity;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface VideoDetailApi {
    //素材详情
    @GET("v1/material/{materialId}")
    Observable<Object> getVideoDetail(@Path("materialId") int materialId);

    //素材点赞
    @POST("v1/material/attention/{materialId}")
    Observable<Object> addLike(@Path("materialId") int materialId);

    //取消点赞
    @DELETE("v1/material/attention/{materialId}")
    Observable<Object> cancelLike(@Path("materialId") int materialId);

    //订单创建
    @POST("v1/order")
    Observable<Object> createOrder(@Body Map<String,Object> map);

    //添加到购物车
    @POST("v1/cart/{materialId}")
    Observable<Object> addShopCart(@Path("materialId") int materialId);
}
