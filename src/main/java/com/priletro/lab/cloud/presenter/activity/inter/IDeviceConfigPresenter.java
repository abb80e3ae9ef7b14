package com.priletro.lab.cloud.presenter.activity.inter;

public interface IDeviceConfigPresenter {

    void loadDeviceConfig(int deviceId);

    void submitQueryRequest(int deviceId);

    /**
     * All nine settings are ints and must be supplied on every update.
     */
    void updateDeviceConfig(int deviceId, int weekday, int areaChange, int playVolume, int wifiAlarm,
                            int tfCardAlarm, int mute, int voiceVolumn, int screenRotate);



}
