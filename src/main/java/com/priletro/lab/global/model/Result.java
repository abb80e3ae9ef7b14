package com.priletro.lab.global.model;

import com.priletro.lab.R;

/**
 * Common part of every server reply: the status code. Subclasses declare their own data field.
 */
public class Result {

    private int code;

    /**
     * String id of the message for a failed code, chosen by showErrorMessage.
     */
    protected int resourceId;

    public int getCode() {
        return code;
    }

    /**
     * 请求是否成功
     */
    public boolean isOk() {
        return code == 200;
    }

    /**
     * Returns the message id for a failed code: the one a subclass already put in resourceId, or
     * the generic request-failed tip.
     */
    public int showErrorMessage(int code) {
        if (resourceId == 0) {
            resourceId = R.string.tip_request_failed;
        }
        return resourceId;
    }
}
