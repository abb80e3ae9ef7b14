/*
 * Creates a device package from a name and device ids passed as one String.
 */
package com.priletro.lab.cloud.presenter.activity.inter;

public interface IDeviceBalePresenter {
    void createDeviceBale(String packageName, String deviceIds);
}
