/*
 * Carries a device group, with its devices nested, between screens as a Parcelable; the device
 * list is written and read through Device.CREATOR, so each member keeps its checked flag.
 */
package com.priletro.lab.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A named group of devices. ctime is the creation time in seconds.
 */
public class DevicePackage implements Parcelable {
    private int id;
    private String name;
    private long ctime;
    private ArrayList<Device> devices;

    /**
     * Field order must match writeToParcel; the device list comes last, and a null list is written
     * as a null marker and read back as null.
     */
    protected DevicePackage(Parcel in) {
        id = in.readInt();
        name = in.readString();
        ctime = in.readLong();
        devices = in.createTypedArrayList(Device.CREATOR);
    }

    public static final Creator<DevicePackage> CREATOR = new Creator<DevicePackage>() {
        @Override
        public DevicePackage createFromParcel(Parcel in) {
            return new DevicePackage(in);
        }

        @Override
        public DevicePackage[] newArray(int size) {
            return new DevicePackage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeLong(ctime);
        dest.writeTypedList(devices);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCtime() {
        return ctime;
    }

    public ArrayList<Device> getDevices() {
        return devices;
    }

    /**
     * Stores the passed list reference itself, so later edits to that list show through
     * getDevices.
     */
    public void setDevices(ArrayList<Device> devices) {
        this.devices = devices;
    }
}
