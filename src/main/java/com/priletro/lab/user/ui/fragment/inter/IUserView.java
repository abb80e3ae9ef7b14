/*
 * Display callbacks for loaded user details and storage usage, taking UserInfo and User
 * respectively.
 */
package com.priletro.lab.user.ui.fragment.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.user.model.User;
import com.priletro.lab.user.model.UserInfo;

public interface IUserView extends IMvpView {

    void showUserInfo(UserInfo userInfo);

    void showMemoryProgress(User user);
}
