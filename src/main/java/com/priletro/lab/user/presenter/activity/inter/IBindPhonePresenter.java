package com.priletro.lab.user.presenter.activity.inter;

/**
 * Presenter contract for binding a phone number to the account identified by userId.
 */
public interface IBindPhonePresenter {

    void sendCode(String phone);

    void bindPhone(int userId,String phone,String code);
}
