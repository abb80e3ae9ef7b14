/*
 * Extends Result with a data payload whose nested DeviceDetailData carries one DeviceDetail;
 * DeviceDetailPresenter reads detail responses into it and shows deviceInfo only when it is
 * present.
 */
package com.priletro.lab.cloud.model.result;

import com.priletro.lab.cloud.model.DeviceDetail;
import com.priletro.lab.global.model.Result;

public class DeviceDetailResult extends Result {

    private DeviceDetailData data;

    public DeviceDetailData getData() {
        return data;
    }

    public void setData(DeviceDetailData data) {
        this.data = data;
    }

    public class DeviceDetailData {
        private DeviceDetail deviceInfo;

        public DeviceDetail getDeviceInfo() {
            return deviceInfo;
        }

        public void setDeviceInfo(DeviceDetail deviceInfo) {
            this.deviceInfo = deviceInfo;
        }
    }
}
