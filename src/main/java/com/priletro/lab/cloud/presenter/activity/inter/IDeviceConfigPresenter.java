/*
 * Loads, queries and updates one device's config; updateDeviceConfig passes each of its eight
 * settings as a separate int.
 */
package com.priletro.lab.cloud.presenter.activity.inter;

public interface IDeviceConfigPresenter {

    void loadDeviceConfig(int deviceId);

    void submitQueryRequest(int deviceId);

    void updateDeviceConfig(int deviceId, int breath, int startmotor, int speaker, int volume,
                            int lighten, int angle, int horOffset, int verOffset);



}
