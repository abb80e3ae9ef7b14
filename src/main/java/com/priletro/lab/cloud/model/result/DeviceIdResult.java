package com.priletro.lab.cloud.model.result;

import com.priletro.lab.global.model.Result;

import java.util.List;

/**
 * The serial numbers of the devices of one order, under data.deviceSns.
 */
public class DeviceIdResult extends Result {

    private DeviceIdData data;

    public DeviceIdData getData() {
        return data;
    }

    public class DeviceIdData {
        private List<String> deviceSns;

        public List<String> getDeviceSns() {
            return deviceSns;
        }
    }
}
