package com.priletro.lab.cloud.ui.fragment.inter;

import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.cloud.model.DevicePackage;
import com.priletro.lab.global.base.activity.IMvpView;

import java.util.List;

/**
 * 设备列表接口
 */
public interface IDeviceListView extends IMvpView {

    /**
     * 刷新设备列表
     *
     * @param type       是刷新还是加载更多
     * @param deviceList 设备列表
     */
    void refreshDevicesList(int type, List<Device> deviceList);

    /**
     * 添加成功
     *
     * @param device
     */
    void addSuccess(Device device);

    /**
     * 编辑成功
     *
     * @param position
     * @param name     名称
     */
    void editSuccess(int position, String name);

    /**
     * 删除成功
     *
     * @param position
     */
    void deleteSuccess(int position);

    /**
     * 刷新设备更新列表
     *
     * @param type        是刷新还是加载更多
     * @param packageList 设备更新列表
     */
    void refreshPackageList(int type, List<DevicePackage> packageList);


    /**
     * 编辑成功
     *
     * @param position
     * @param name     名称
     */
    void editPackageSuccess(int position, String name);

    /**
     * 删除成功
     */
    void deletePackageSuccess();
}
