/*
 * Fragment-side view contract through which the presenter hands over a list of Banner items for
 * display.
 */
package com.priletro.lab.home.ui.fragment.inter;

import com.priletro.lab.global.base.activity.IMvpView;
import com.priletro.lab.material.model.Banner;

import java.util.List;

public interface IHomeView extends IMvpView {

    void showBanner(List<Banner> data);
}
