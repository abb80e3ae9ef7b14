package com.priletro.lab.material.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * A material order. After a channel is chosen the server answers with the Ping++ charge of the
 * order, which is serialised back to JSON as it is: channel, amount and credential (a JSON object
 * keyed by channel) are the charge fields.
 */
public class Order implements Parcelable {
    private String id;
    private String channel;
    private int amount;
    private Map<String, Object> credential;

    protected Order(Parcel in) {
        id = in.readString();
        channel = in.readString();
        amount = in.readInt();
        credential = in.readHashMap(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(channel);
        dest.writeInt(amount);
        dest.writeMap(credential);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public String getId() {
        return id;
    }
}
