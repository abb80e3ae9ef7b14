package com.priletro.lab.cloud.presenter.fragment.inter;

/**
 * Every method returns void. The paged loads take pageNumber and pageSize. deleteDevice and
 * editDevice take an id named materialId plus a type, while the package variants take a packageId.
 */
public interface IDeviceListPresenter {

    /**
     * 查询可以使用的设备列表
     *
     * @param pageNumber 当前页数量
     * @param pageSize   每页数量
     * @param deviceName 关键字
     */
    void loadDevicesList(final int pageNumber, int pageSize, String deviceName);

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
    void playerDevice(String deviceId, int status);

    /**
     * 清空设备素材
     */
    void clearDeviceMaterial(String deviceId);

    /**
     * 绑定设备
     */
    void addDevice(String deviceName, String deviceNo, String deviceType);

    /**
     * 删除设备
     */
    void deleteDevice(int materialId,int type);

    /**
     * 删除设备包
     */
    void deleteDevicePackage(int packageId);

    /**
     * 编辑设备
     */
    void editDevice(int materialId, String deviceName, int type);

    /**
     * 编辑设备包
     */
    void editDevicePackage(int packageId, String packageName,int type);
}
