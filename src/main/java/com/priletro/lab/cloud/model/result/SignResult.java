/*
 * Maps the upload signature response; getData().getSign() gives the policy fields for the upload
 * form.
 */
package com.priletro.lab.cloud.model.result;

import com.priletro.lab.cloud.model.Sign;
import com.priletro.lab.global.model.Result;

/**
 * The direct upload signature, under data.sign.
 */
public class SignResult extends Result {

    private SignData data;

    public SignData getData() {
        return data;
    }

    /**
     * Holds a single Sign, not a list.
     */
    public class SignData {
        private Sign sign;

        public Sign getSign() {
            return sign;
        }
    }
}
