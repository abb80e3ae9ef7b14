/*
 * View contract adding a single no-argument callback, sendSuccess.
 */
package com.priletro.lab.user.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;

public interface IRegisterView extends IMvpView {
    void sendSuccess();
}
