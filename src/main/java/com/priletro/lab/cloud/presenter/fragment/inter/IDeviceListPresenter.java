package com.priletro.lab.cloud.presenter.fragment.inter;

/**
 * Every method returns void. The paged loads take pageNumber and pageSize. deleteDevice and
 * editDevice take a device id and the row position, while the package variants take a packageId.
 */
public interface IDeviceListPresenter {

    /**
     * 查询可以使用的设备列表
     *
     * @param pageNumber 当前页数量
     * @param pageSize   每页数量
     * @param keys       关键字
     */
    void loadDevicesList(final int pageNumber, int pageSize, String keys);

    /**
     * 查询设备包
     *
     * @param pageNumber 当前页
     * @param pageSize   每页显示数量
     */
    void loadDevicePackageList(final int pageNumber, int pageSize);

    /**
     * 播放设备素材
     */
    void playerDevice(String deviceIds, int operation);

    /**
     * 清空设备素材
     */
    void clearDeviceMaterial(String deviceIds);

    /**
     * 绑定设备
     */
    void addDevice(String deviceNo, String devicePass, String deviceName);

    /**
     * 删除设备
     */
    void deleteDevice(int position,int deviceId);

    /**
     * 删除设备包
     */
    void deleteDevicePackage(int packageId);

    /**
     * 编辑设备
     */
    void editDevice(int deviceId, String deviceName, int position);

    /**
     * 编辑设备包
     */
    void editDevicePackage(int packageId, String packageName,int position);
}
