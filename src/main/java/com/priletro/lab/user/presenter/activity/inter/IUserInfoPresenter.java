/*
 * Declares avatar upload by file path, loading user info, and saving the editable profile fields.
 */
package com.priletro.lab.user.presenter.activity.inter;

public interface IUserInfoPresenter {

    void uploadAvatar(String path);

    void loadUserInfo();

    void saveUserInfo(String avatar, String nickName, String mail, String mobile, String wechat, int publicContentType, String signature);
}
