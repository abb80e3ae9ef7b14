package com.priletro.lab.cloud.presenter.activity.inter;

import com.priletro.lab.cloud.model.PlayInfo;

import java.util.List;

public interface IDeviceDetailPresenter {

    void loadDeviceInfo(int deviceId);

    void submitQueryRequest(int deviceId);

    /**
     * Callers pass both the remaining play list and the deleted items in one call.
     */
    void updatePlayList(int deviceId, List<PlayInfo> playList, List<PlayInfo> deletePlayList);

    void playVideo(int deviceId, int index);
}
