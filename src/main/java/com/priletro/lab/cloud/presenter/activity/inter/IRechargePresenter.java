/*
 * Declares a single call, which loads the recharge products.
 */
package com.priletro.lab.cloud.presenter.activity.inter;

public interface IRechargePresenter {
    void loadRechargeProducts();

}
