package com.priletro.lab.user.model;

/**
 * Mobile number sent as a nested object on register.
 */
public class Mobile {

    private String tel;

    private String region;

    public Mobile(String tel, String region) {
        this.tel = tel;
        this.region = region;
    }
}
