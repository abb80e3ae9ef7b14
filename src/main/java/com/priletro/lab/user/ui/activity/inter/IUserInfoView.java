/*
 * View contract receiving a UserInfo, an uploaded URL string, and the avatar string after a save.
 */
package com.priletro.lab.user.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.user.model.UserInfo;

public interface IUserInfoView extends IMvpView {
    void showUserInfo(UserInfo info);

    void uploadSuccess(String url);

    void saveSuccess(String avatar);
}
