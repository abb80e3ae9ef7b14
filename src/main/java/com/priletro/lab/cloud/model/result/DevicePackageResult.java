/*
 * Maps a response whose data object wraps a page of device packages; callers reach the list
 * through getData().getDevicePackages().
 */
package com.priletro.lab.cloud.model.result;

import com.priletro.lab.cloud.model.DevicePackage;
import com.priletro.lab.global.model.Result;

import java.util.List;

/**
 * One page of device packages, under data.devicePackages.
 */
public class DevicePackageResult extends Result {

    private DevicePackageData data;

    public DevicePackageData getData() {
        return data;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing result.
     */
    public class DevicePackageData {
        private List<DevicePackage> devicePackages;

        public List<DevicePackage> getDevicePackages() {
            return devicePackages;
        }
    }
}
