/*
 * Declares a single login operation taking an account and a password.
 */
package com.priletro.lab.user.presenter.activity.inter;

public interface ILoginPresenter {

    void login(String account, String password);

}
