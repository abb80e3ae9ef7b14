/*
 * Plain mutable holder for six int counts about devices, materials and tasks, each with a getter
 * and setter and no other logic.
 */
package com.priletro.lab.cloud.model;

public class ControlInfo{
    /**
     * Each count starts at 0 and accepts any int, including negatives; nothing checks the counts
     * against each other, so onlineDevice may exceed deviceCount and unCompleteTaskCount may
     * exceed taskCount.
     */
    private int deviceCount;
    private int onlineDevice;
    private int materialCount;
    private int checkMaterialCount;
    private int taskCount;
    private int unCompleteTaskCount;

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getOnlineDevice() {
        return onlineDevice;
    }

    public void setOnlineDevice(int onlineDevice) {
        this.onlineDevice = onlineDevice;
    }

    public int getMaterialCount() {
        return materialCount;
    }

    public void setMaterialCount(int materialCount) {
        this.materialCount = materialCount;
    }

    public int getCheckMaterialCount() {
        return checkMaterialCount;
    }

    public void setCheckMaterialCount(int checkMaterialCount) {
        this.checkMaterialCount = checkMaterialCount;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getUnCompleteTaskCount() {
        return unCompleteTaskCount;
    }

    public void setUnCompleteTaskCount(int unCompleteTaskCount) {
        this.unCompleteTaskCount = unCompleteTaskCount;
    }
}
