/*
 * Pages a device list filtered by keys and adds devices, given as one String, to a package.
 */
package com.priletro.lab.cloud.presenter.activity.inter;

public interface IAddDevicePresenter {
    void getDeviceList(int currentPage,String keys);

    void addDevice(int packageId,String deviceIds);
}
