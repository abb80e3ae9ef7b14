/*
 * Single callback telling a view that a create operation succeeded.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;

public interface IMaterialPackView extends IMvpView {
    void createSuccess();
}
