/*
 * Response shape for the profile. getData().getUser() reaches it, and nothing here assigns either
 * step.
 */
package com.priletro.lab.user.model.result;

import com.priletro.lab.global.model.Result;
import com.priletro.lab.user.model.UserInfo;

/**
 * Result of v1/user: the profile sits under data.user.
 */
public class UserInfoResult extends Result {

    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    /**
     * A non-static inner class tied to its UserInfoResult.
     */
    public class UserInfoData {
        private UserInfo user;

        public UserInfo getUser() {
            return user;
        }
    }
}
