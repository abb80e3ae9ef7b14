package com.priletro.lab.cloud.presenter.activity.inter;

public interface IDownLoadJointPresenter {
    void getMaterialPackageList();

    /**
     * The device package id is an int, but material package ids travel as one String.
     */
    void loadMaterialToDevice(int devicePackageId, String materialIds);

    void loadDeviceList(int devicePackageId);
}
