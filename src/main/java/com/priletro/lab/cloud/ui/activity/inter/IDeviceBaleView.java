/*
 * Single callback telling a view that a create operation has succeeded.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;

public interface IDeviceBaleView extends IMvpView {
    void createSuccess();
}
