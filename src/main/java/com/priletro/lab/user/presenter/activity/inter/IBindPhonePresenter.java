package com.priletro.lab.user.presenter.activity.inter;

/**
 * Presenter contract for binding a phone number to the account identified by thirdId.
 */
public interface IBindPhonePresenter {

    void sendCode(String phone);

    void bindPhone(int thirdId,String phone,String code);
}
