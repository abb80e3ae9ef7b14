/*
 * Contract for a view that receives a device list together with an int type from its caller.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.List;

public interface IAddDeviceView extends IMvpView {
    void setDeviceList(int type, List<Device> deviceList);
}
