/*
 * The only presenter action: request payment for an order id through the named channel.
 */
package com.priletro.lab.pay.presenter.activity.inter;

public interface IPaymentPresenter {
    void createOrder(String orderId, String channel);
}
