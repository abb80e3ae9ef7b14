package com.priletro.lab.user.model.result;

import com.priletro.lab.global.model.Result;
import com.priletro.lab.user.model.User;

/**
 * Result of v2/user: the storage figures sit under data.user.
 */
public class UserResult extends Result {

    private UserData data;

    public UserData getData() {
        return data;
    }

    public class UserData {
        private User user;

        public User getUser() {
            return user;
        }
    }
}
