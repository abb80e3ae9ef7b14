/*
 * Declares cart paging, cart entry removal, order creation from material ids, and order payment by
 * method.
 */
package com.priletro.lab.user.presenter.activity.inter;

import java.util.List;

public interface IMyShopCartPresenter {

    void loadShopCartList(int pageNumber,int pageSize);

    void orderPay(String orderNo, String payMethod);

    void removeCart(String cartNo);

    void createOrder(List materialIds);
}
