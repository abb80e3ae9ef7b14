/*
 * Asks for the user's info and for storage capacity progress.
 */
package com.priletro.lab.user.presenter.fragment.inter;

public interface IUserPresenter {

    /**
     * 加载信息
     */
    void loadUserInfo();

    /**
     * 加载存储容量进度
     */
    void loadMemoryProgress();
}
