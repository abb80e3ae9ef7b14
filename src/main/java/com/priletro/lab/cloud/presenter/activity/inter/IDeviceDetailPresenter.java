package com.priletro.lab.cloud.presenter.activity.inter;

import com.priletro.lab.cloud.model.PlayInfo;

import java.util.List;

public interface IDeviceDetailPresenter {

    void loadDeviceInfo(int deviceId);

    void submitQueryRequest(int deviceId);

    /**
     * Callers pass both the previous and the new play list in one call.
     */
    void updatePlayList(int deviceId, List<PlayInfo> oldPlayInfo, List<PlayInfo> newPlayInfo);

    void playVideo(int deviceId, int windowCode);
}
