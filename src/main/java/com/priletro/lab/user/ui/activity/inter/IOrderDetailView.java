/*
 * View contract with one callback, setDeviceList, taking an untyped List.
 */
package com.priletro.lab.user.ui.activity.inter;

import com.priletro.lab.global.base.activity.IMvpView;

import java.util.List;

public interface IOrderDetailView extends IMvpView {
    void setDeviceList(List deviceList);
}
