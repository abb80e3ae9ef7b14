/*
 * View contract adding a single no-argument callback, sendSuccess, to the base view.
 */
package com.priletro.lab.user.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;

public interface IForgetView extends IMvpView {
    void sendSuccess();
}
