package com.priletro.lab.cloud.presenter.activity.inter;

public interface IUpdatePresenter {
    void getVersion();

    /**
     * Takes the comma-joined device ids and the id of the version to install.
     */
    void updateDevice(String deviceIds, int versionId);
}
