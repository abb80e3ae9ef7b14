/*
 * Declares loading a download path for the order with the given number.
 */
package com.priletro.lab.user.presenter.activity.inter;

public interface IMaterialOrderDetailPresenter {

    void loadDownLoadPath(String orderNo);
}
