package com.priletro.lab.cloud.presenter.activity.inter;

public interface IUpdatePresenter {
    void getVersion();

    /**
     * Takes both the serial string and the numeric id of the device.
     */
    void updateDevice(String deviceSn, int deviceId);
}
