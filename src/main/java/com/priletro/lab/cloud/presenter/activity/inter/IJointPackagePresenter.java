/*
 * Loads the devices of a package and updates that package's devices from ids in one String.
 */
package com.priletro.lab.cloud.presenter.activity.inter;

public interface IJointPackagePresenter {
    void loadDeviceList(int packageId);

    void updateDevices(int packageId, String deviceIds);
}
