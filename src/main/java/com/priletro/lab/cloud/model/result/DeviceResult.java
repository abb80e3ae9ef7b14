/*
 * Maps a response whose data object wraps a page of devices, read as getData().getDevices().
 */
package com.priletro.lab.cloud.model.result;

import com.priletro.lab.cloud.model.Device;
import com.priletro.lab.global.model.Result;

import java.util.List;

/**
 * One page of devices, under data.devices.
 */
public class DeviceResult extends Result {

    private DeviceData data;

    public DeviceData getData() {
        return data;
    }

    /**
     * Inner and non-static: it holds a reference to its enclosing result.
     */
    public class DeviceData {
        private List<Device> devices;

        public List<Device> getDevices() {
            return devices;
        }
    }
}
