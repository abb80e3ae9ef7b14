package com.priletro.lab.cloud.ui.activity.inter;

import com.priletro.lab.cloud.model.DeviceDetail;
import com.priletro.lab.global.base.activity.IMvpView;

/**
 * View contract for device details and the outcome status of player requests.
 */
public interface IDeviceDetailView extends IMvpView {
    void showDeviceInfo(DeviceDetail deviceDetail);
    void playerSuccess(int status);
}
