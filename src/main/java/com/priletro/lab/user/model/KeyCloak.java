package com.priletro.lab.user.model;

/**
 * Token returned by the login (v1/token).
 */
public class KeyCloak {

    private String access_token;

    public String getAccess_token() {
        return access_token;
    }
}
