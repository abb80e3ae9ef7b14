/*
 * Contract for a view fed two lists, each through its own setter: devices as an ArrayList and
 * material packages as a List.
 */
package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.Material;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.ArrayList;
import java.util.List;

public interface IDownLoadJointView extends IMvpView {
    void setDeviceList(ArrayList<Device> deviceList);
    void setMaterialPackageList(List<Material> materialList);
}
