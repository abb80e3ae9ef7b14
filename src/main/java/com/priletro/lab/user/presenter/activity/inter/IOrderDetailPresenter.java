/*
 * Declares loading the device list that belongs to a given order id.
 */
package com.priletro.lab.user.presenter.activity.inter;

public interface IOrderDetailPresenter {

    void loadDeviceListByOrderId(int orderId);
}
