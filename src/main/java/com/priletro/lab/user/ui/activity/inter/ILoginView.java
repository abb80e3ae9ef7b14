package com.priletro.lab.user.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;

/**
 * Login screen contract; success hands back both the token and the user name.
 */
public interface ILoginView extends IMvpView {
    void loginSuccess(String token, String userName);
}
