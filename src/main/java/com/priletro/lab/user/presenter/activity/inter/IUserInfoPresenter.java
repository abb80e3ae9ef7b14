package com.priletro.lab.user.presenter.activity.inter;

/**
 * Presenter contract for reading, editing and saving profile data, including the avatar.
 */
public interface IUserInfoPresenter {

    void uploadAvatar(String avatar);

    void loadUserInfo();

    void saveUserInfo(String nickname, String name, String email, String birthday, String address, int gender, String signature);
}
