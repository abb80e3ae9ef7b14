/*
 * Carries a material or material package between screens as a Parcelable, writing its eleven
 * fields in one fixed order that the Parcel constructor reads back; CREATOR builds instances from
 * a parcel, and the setters change only the name, checked and counts fields.
 */
package com.priletro.lab.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud material, or a material package (then content holds its material ids, "id,id").
 * type is "image" or "video"; addTime is in milliseconds; status 1 pending, 2 passed, 3 dismissed.
 * counts is the repeat count inside a package.
 */
public class Material implements Parcelable {
    private int id;
    private String name;
    private String type;
    private String url;
    private String imageUrl;
    private long contentLength;
    private long addTime;
    private int status;
    private boolean checked;
    private int counts;
    private String content;

    /**
     * Reads in writeToParcel's order: the two longs sit between imageUrl and status, so reading
     * them as ints or out of place would misalign every later field.
     */
    protected Material(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
        url = in.readString();
        imageUrl = in.readString();
        contentLength = in.readLong();
        addTime = in.readLong();
        status = in.readInt();
        // Any nonzero byte means checked.
        checked = in.readByte() != 0;
        counts = in.readInt();
        content = in.readString();
    }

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

    /**
     * Zero: no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the parcel layout: id, four strings, two longs, status, the checked byte,
     * counts and finally content.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(imageUrl);
        dest.writeLong(contentLength);
        dest.writeLong(addTime);
        dest.writeInt(status);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeInt(counts);
        dest.writeString(content);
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

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getStatus() {
        return status;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getContent() {
        return content;
    }
}
