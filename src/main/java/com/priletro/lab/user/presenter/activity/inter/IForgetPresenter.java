package com.priletro.lab.user.presenter.activity.inter;

/**
 * Presenter contract for resetting a forgotten password with an SMS-style code.
 */
public interface IForgetPresenter {

    void sendCode(String phone);

    void modifyPass(String phone, String code, String pass, String confirmPass);
}
