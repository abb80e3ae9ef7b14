/*
 * Declares sending a code for a user name and changing that user's password with it.
 */
package com.priletro.lab.user.presenter.activity.inter;

public interface IForgetPresenter {

    void sendCode(String name);

    void modifyPass(String passWord, String confirmPass, String username, String code);
}
