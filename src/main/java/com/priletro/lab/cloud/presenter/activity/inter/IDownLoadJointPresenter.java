package com.priletro.lab.cloud.presenter.activity.inter;

public interface IDownLoadJointPresenter {
    void getMaterialPackageList();

    /**
     * The material id is an int, but device ids travel as one String.
     */
    void loadMaterialToDevice(int materialId, String deviceIds);

    void loadDeviceList(int id);
}
