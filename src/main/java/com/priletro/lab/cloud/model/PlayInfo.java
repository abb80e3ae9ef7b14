package com.priletro.lab.cloud.model;

/**
 * One entry of a device's play list. The field names are the wire format: the list is sent back
 * as JSON when the play list is saved.
 */
public class PlayInfo {
    private String name;
    private String contentLength;
    private int times;

    public String getName() {
        return name;
    }

    public String getContentLength() {
        return contentLength;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
