/*
 * Record of one bought material that can travel in a Parcel. The Parcel constructor and
 * writeToParcel read and write the ten fields in the same order and width, and CREATOR rebuilds
 * instances and arrays. Every field is read-only after it is built.
 */
package com.priletro.lab.user.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bought material. Prices are in hundredths of a yuan, fileSize in bytes, ctime in seconds.
 */
public class MaterialOrder implements Parcelable {

    private String orderNo;

    private String coverPath;

    private String name;

    private int price;

    private int originPrice;

    private String format;

    private long fileSize;

    private int duration;

    private String resolution;

    private long ctime;

    /**
     * The order must match writeToParcel field for field. orderNo comes first here, and reading
     * any field out of turn shifts all the ones after it.
     */
    protected MaterialOrder(Parcel in) {
        orderNo = in.readString();
        coverPath = in.readString();
        name = in.readString();
        price = in.readInt();
        originPrice = in.readInt();
        format = in.readString();
        // fileSize is a long, so 1048576 bytes is 1 MB.
        fileSize = in.readLong();
        duration = in.readInt();
        resolution = in.readString();
        // ctime is a long. Times 1000 it gives the milliseconds that java.util.Date expects.
        ctime = in.readLong();
    }

    public static final Creator<MaterialOrder> CREATOR = new Creator<MaterialOrder>() {
        @Override
        public MaterialOrder createFromParcel(Parcel in) {
            return new MaterialOrder(in);
        }

        @Override
        public MaterialOrder[] newArray(int size) {
            return new MaterialOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order of the constructor, so change both together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderNo);
        dest.writeString(coverPath);
        dest.writeString(name);
        dest.writeInt(price);
        dest.writeInt(originPrice);
        dest.writeString(format);
        dest.writeLong(fileSize);
        dest.writeInt(duration);
        dest.writeString(resolution);
        dest.writeLong(ctime);
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getName() {
        return name;
    }

    /**
     * A worked price: 1990 means 19.90 yuan.
     */
    public int getPrice() {
        return price;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public String getFormat() {
        return format;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getDuration() {
        return duration;
    }

    public String getResolution() {
        return resolution;
    }

    public long getCtime() {
        return ctime;
    }
}
