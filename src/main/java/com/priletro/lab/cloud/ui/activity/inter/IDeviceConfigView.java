/*
 * Contract for a view that is handed one DeviceConfig object to display.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.cloud.model.DeviceConfig;
import com.priletro.lab.global.base.activity.IMvpView;

public interface IDeviceConfigView extends IMvpView {
    void showDeviceConfig(DeviceConfig config);
}
