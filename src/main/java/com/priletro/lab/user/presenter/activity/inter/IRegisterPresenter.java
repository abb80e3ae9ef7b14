package com.priletro.lab.user.presenter.activity.inter;

/**
 * Presenter contract for registration and for requesting its verification code.
 */
public interface IRegisterPresenter {

    void register(String phone, String password, String confirmPass, String code, String inviteCode);

    void sendCode(String countryCode);
}
