/*
 * Material record that can travel in a Parcel. The Parcel constructor and writeToParcel handle the
 * fields in one shared order and width, and CREATOR rebuilds single instances and arrays. Author's
 * list of works is also rebuilt through this CREATOR. All fields are read-only except the like
 * state, which the two setters change on this copy only.
 */
package com.priletro.lab.material.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop material (video). Prices are in hundredths, ctime is in seconds.
 */
public class Material implements Parcelable {
    private int id;
    private String name;
    private String format;
    private String coverPath;
    private String previewUrl;
    private int price;
    private int originPrice;
    private long fileSize;
    private int duration;
    private String resolution;
    private long ctime;
    private int status;
    private int likeCount;
    private boolean currentUserLike;

    /**
     * The reads follow writeToParcel exactly. An int is read as readInt and a long as readLong,
     * since a mismatch in width or order garbles every field after it.
     */
    protected Material(Parcel in) {
        id = in.readInt();
        name = in.readString();
        format = in.readString();
        coverPath = in.readString();
        previewUrl = in.readString();
        price = in.readInt();
        originPrice = in.readInt();
        // fileSize and ctime are longs and take 8 bytes each in the parcel, so they must be read
        // with readLong.
        fileSize = in.readLong();
        duration = in.readInt();
        resolution = in.readString();
        ctime = in.readLong();
        status = in.readInt();
        likeCount = in.readInt();
        // The boolean is carried as a byte, 1 or 0, and a nonzero byte reads back as true.
        currentUserLike = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(format);
        dest.writeString(coverPath);
        dest.writeString(previewUrl);
        dest.writeInt(price);
        dest.writeInt(originPrice);
        dest.writeLong(fileSize);
        dest.writeInt(duration);
        dest.writeString(resolution);
        dest.writeLong(ctime);
        dest.writeInt(status);
        dest.writeInt(likeCount);
        // A worked price: price 1990 is 19.90, and originPrice is read the same way.
        dest.writeByte((byte) (currentUserLike ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Author.materials is rebuilt through this CREATOR, so a layout change here also changes what
     * Author parcels contain.
     */
    public static final Creator<Material> CREATOR = new Creator<Material>() {
        @Override
        public Material createFromParcel(Parcel in) {
            return new Material(in);
        }

        @Override
        public Material[] newArray(int size) {
            return new Material[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFormat() {
        return format;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public int getPrice() {
        return price;
    }

    public int getOriginPrice() {
        return originPrice;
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

    public int getStatus() {
        return status;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * This sets the count only on this object, and nothing is sent to the server here.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isCurrentUserLike() {
        return currentUserLike;
    }

    /**
     * This is independent of likeCount, so a caller that flips one must set the other itself to
     * keep them in step.
     */
    public void setCurrentUserLike(boolean currentUserLike) {
        this.currentUserLike = currentUserLike;
    }
}
