/*
 * Contract for the home activity's presenter: a single call that starts a version check for a
 * given version code.
 */
package com.priletro.lab.home.presenter.activity.inter;

public interface IHomePresenter {

    void checkVersion(int code);
}
