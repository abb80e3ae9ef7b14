/*
 * View callbacks reporting whether a network search succeeded or failed.
 */
package com.priletro.lab.collect.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;

public interface INetSearchView extends IMvpView {
    void searchSuccess();
    void searchFailed();
}
