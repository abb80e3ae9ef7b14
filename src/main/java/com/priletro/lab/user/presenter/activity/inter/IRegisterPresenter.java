/*
 * Declares registration with password confirmation and a phone code, plus sending that code.
 */
package com.priletro.lab.user.presenter.activity.inter;

public interface IRegisterPresenter {

    void register(String userName, String passWord, String confirmPass, String tel, String codeNum);

    void sendCode(String tel);
}
