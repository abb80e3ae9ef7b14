package com.priletro.lab.cloud.model.result;

import com.priletro.lab.cloud.model.ControlInfo;
import com.priletro.lab.global.model.Result;

/**
 * The cloud header counters; data is the ControlInfo itself.
 */
public class ControlInfoResult extends Result {

    private ControlInfo data;

    public ControlInfo getData() {
        return data;
    }
}
