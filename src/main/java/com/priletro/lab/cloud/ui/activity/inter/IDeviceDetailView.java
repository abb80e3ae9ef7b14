package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.cloud.model.DeviceDetail;
import com.priletro.lab.global.base.activity.IMvpView;

/**
 * View contract for device details and the playlist item that started playing.
 */
public interface IDeviceDetailView extends IMvpView {
    void showDeviceInfo(DeviceDetail deviceDetail);
    void playerSuccess(int position);
}
