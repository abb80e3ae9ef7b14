package com.priletro.lab.cloud.model;

import java.util.List;

/**
 * Live state of one device: status 1 means running, isTiming 0 means no boot/shutdown timing,
 * list is its play list.
 */
public class DeviceDetail {
    private int status;
    private String storage;
    private String begin;
    private String end;
    private String ip;
    private int isTiming;
    private List<PlayInfo> list;

    public int getStatus() {
        return status;
    }

    public String getStorage() {
        return storage;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public String getIp() {
        return ip;
    }

    public int getIsTiming() {
        return isTiming;
    }

    public List<PlayInfo> getList() {
        return list;
    }
}
