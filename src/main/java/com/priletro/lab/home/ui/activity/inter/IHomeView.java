/*
 * Activity-side view contract that receives a Version object to show, on top of the shared MVP
 * view.
 */
package com.priletro.lab.home.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.home.model.Version;

public interface IHomeView extends IMvpView {

    void updateVersion(Version version);

}
