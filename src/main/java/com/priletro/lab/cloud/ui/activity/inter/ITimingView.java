/*
 * Single callback telling a view that a set operation succeeded.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;

public interface ITimingView extends IMvpView {
    void setSuccess();
}
