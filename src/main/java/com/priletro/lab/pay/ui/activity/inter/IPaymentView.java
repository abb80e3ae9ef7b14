/*
 * View callback that gets the order JSON once the server accepts the payment channel.
 */
package com.priletro.lab.pay.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;

public interface IPaymentView extends IMvpView {
    void createSuccess(String json);
}
