/*
 * Retrofit interface that posts the chosen channel map as the body of an order's pay request, with
 * the order id placed in the path.
 */
package com.priletro.lab.pay.api;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface PaymentApi {

    @POST("v1/order/{orderId}/pay")
    Observable<Object> selectChannel(
            @Path("orderId") String orderId,
            @Body Map<String,String> channel
            );

}
