/*
 * Author record that can travel in a Parcel. The Parcel constructor reads fields in the same order
 * and types that writeToParcel writes them, and CREATOR is the hook the platform calls to rebuild
 * one or make arrays. The author's works go through Material's own Parcelable code. Only
 * attentionStatus can change after the object is built.
 */
package com.priletro.lab.material.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A material author. The detail request also fills materials, the author's works.
 */
public class Author implements Parcelable {
    private int id;
    private String avatar;
    private String nickName;
    private String mail;
    private String comment;
    private int attentionCount;
    private List<Material> materials;
    private boolean attentionStatus;

    /**
     * The reads must match writeToParcel step by step. A field added, removed or moved on one side
     * only shifts every later read onto the wrong bytes.
     */
    protected Author(Parcel in) {
        id = in.readInt();
        avatar = in.readString();
        nickName = in.readString();
        mail = in.readString();
        comment = in.readString();
        attentionCount = in.readInt();
        // Each work is rebuilt through Material.CREATOR, so a change to Material's parcel layout
        // changes this one too.
        materials = in.createTypedArrayList(Material.CREATOR);
        // The flag travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        attentionStatus = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(avatar);
        dest.writeString(nickName);
        dest.writeString(mail);
        dest.writeString(comment);
        dest.writeInt(attentionCount);
        dest.writeTypedList(materials);
        dest.writeByte((byte) (attentionStatus ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Creator<Author> CREATOR = new Creator<Author>() {
        @Override
        public Author createFromParcel(Parcel in) {
            return new Author(in);
        }

        @Override
        public Author[] newArray(int size) {
            return new Author[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMail() {
        return mail;
    }

    public String getComment() {
        return comment;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public boolean isAttentionStatus() {
        return attentionStatus;
    }

    /**
     * This changes only this copy, and attentionCount is left as it is.
     */
    public void setAttentionStatus(boolean attentionStatus) {
        this.attentionStatus = attentionStatus;
    }
}
