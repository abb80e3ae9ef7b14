/*
 * Extends Result with a data payload whose nested DeviceConfigDate holds one DeviceConfig;
 * DeviceConfigPresenter reads each config response into it and checks both data and config for
 * null before use.
 */
package com.priletro.lab.cloud.model.result;

import com.priletro.lab.cloud.model.DeviceConfig;
import com.priletro.lab.global.model.Result;

public class DeviceConfigResult extends Result {

    private DeviceConfigDate data;

    public DeviceConfigDate getData() {
        return data;
    }

    public void setData(DeviceConfigDate data) {
        this.data = data;
    }

    public class DeviceConfigDate {
        private DeviceConfig config;

        public DeviceConfig getConfig() {
            return config;
        }

        public void setConfig(DeviceConfig config) {
            this.config = config;
        }
    }

}
