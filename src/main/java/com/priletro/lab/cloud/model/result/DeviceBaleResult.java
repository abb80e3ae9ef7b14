/*
 * Extends the shared Result with a data payload whose nested DeviceData carries one DevicePackage;
 * the getters and setters hold no logic.
 */
package com.priletro.lab.cloud.model.result;

import com.priletro.lab.cloud.model.DevicePackage;
import com.priletro.lab.global.model.Result;

public class DeviceBaleResult extends Result {

    private DeviceData data;

    public DeviceData getData() {
        return data;
    }

    public void setData(DeviceData data) {
        this.data = data;
    }

    /**
     * Inner, not static: code outside an instance needs an enclosing DeviceBaleResult to create
     * one.
     */
    public class DeviceData{
        private DevicePackage devicePackage;

        public DevicePackage getDevicePackage() {
            return devicePackage;
        }

        public void setDevicePackage(DevicePackage devicePackage) {
            this.devicePackage = devicePackage;
        }
    }

}
