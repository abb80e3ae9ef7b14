package com.priletro.lab.collect.model;

/**
 * A Bluetooth device the unit reports, parsed by Gson from its JSON list.
 */
public class BtInfo {
    private String name;
    private String address;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
