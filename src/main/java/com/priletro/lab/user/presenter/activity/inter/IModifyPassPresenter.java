/*
 * Declares changing the password from an old one to a confirmed new one.
 */
package com.priletro.lab.user.presenter.activity.inter;

public interface IModifyPassPresenter {

    void modifyPass(String oldPass, String newPass, String confirmPass);
}
