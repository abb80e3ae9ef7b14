/*
 * Carries one device row between screens as a Parcelable: the Parcel constructor and writeToParcel
 * move the six fields in one fixed order, and CREATOR rebuilds instances from a parcel.
 */
package com.priletro.lab.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cloud device. Status 1 means online; endTime is in milliseconds. The checked flag is local
 * list state and travels in the parcel too.
 */
public class Device implements Parcelable {
    private int id;
    private String deviceSn;
    private String deviceName;
    private int status;
    private long endTime;
    private boolean checked;

    /**
     * Gives a device with zero id and status and null strings; only the name and the checked state
     * have setters to fill it afterwards.
     */
    public Device() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding a field to one side
     * without the other shifts every later read.
     */
    protected Device(Parcel in) {
        id = in.readInt();
        deviceSn = in.readString();
        deviceName = in.readString();
        status = in.readInt();
        endTime = in.readLong();
        // Any nonzero byte reads as checked, matching the 1 or 0 written below.
        checked = in.readByte() != 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    /**
     * Zero: the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(deviceSn);
        dest.writeString(deviceName);
        dest.writeInt(status);
        dest.writeLong(endTime);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getStatus() {
        return status;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
