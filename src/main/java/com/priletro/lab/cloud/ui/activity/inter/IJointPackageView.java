/*
 * Contract for a view that is handed an ArrayList of devices to show.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.ArrayList;

public interface IJointPackageView extends IMvpView {
    void showDeviceList(ArrayList<Device> deviceList);
}
