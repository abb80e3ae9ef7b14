/*
 * View contract adding one callback, sendSuccess, which carries no data.
 */
package com.priletro.lab.user.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;

public interface IBindPhoneView extends IMvpView {
    void sendSuccess();
}
