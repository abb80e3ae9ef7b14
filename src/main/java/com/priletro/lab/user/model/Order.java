/*
 * Record of a service or storage order that can travel in a Parcel. The Parcel constructor reads
 * the seven fields in the same order and width that writeToParcel writes them, and CREATOR
 * rebuilds instances and arrays. There are no setters.
 */
package com.priletro.lab.user.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A service (device) or storage expansion order. addTime is in milliseconds, storage in G.
 */
public class Order implements Parcelable {

    private int id;

    private String tradeNo;

    private int deviceCounts;

    private int duration;

    private int amounts;

    private long addTime;

    private int storage;

    /**
     * The reads follow writeToParcel exactly. addTime is the only long and must use readLong.
     */
    protected Order(Parcel in) {
        id = in.readInt();
        tradeNo = in.readString();
        deviceCounts = in.readInt();
        duration = in.readInt();
        amounts = in.readInt();
        addTime = in.readLong();
        storage = in.readInt();
    }

    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the constructor's read order, so change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(tradeNo);
        dest.writeInt(deviceCounts);
        dest.writeInt(duration);
        dest.writeInt(amounts);
        dest.writeLong(addTime);
        dest.writeInt(storage);
    }

    public int getId() {
        return id;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public int getDeviceCounts() {
        return deviceCounts;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmounts() {
        return amounts;
    }

    /**
     * Already in milliseconds, unlike the seconds-based ctime of material records, so it goes
     * straight to new Date(addTime).
     */
    public long getAddTime() {
        return addTime;
    }

    public int getStorage() {
        return storage;
    }
}
