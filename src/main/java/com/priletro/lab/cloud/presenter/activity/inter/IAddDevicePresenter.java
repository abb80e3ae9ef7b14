package com.priletro.lab.cloud.presenter.activity.inter;

/**
 * Both methods return void, so results must reach the view by another path.
 */
public interface IAddDevicePresenter {
    void getDeviceList(int groupId,String name);

    void addDevice(int groupId,String deviceId);
}
