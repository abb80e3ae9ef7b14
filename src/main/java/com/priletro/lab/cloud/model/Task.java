/*
 * Carries one task, with its materials and target devices, between screens as a Parcelable.
 * writeToParcel and the Parcel constructor share one field order, and the two nested lists go
 * through Material.CREATOR and Device.CREATOR, so each material and device is written by its own
 * writeToParcel inside this parcel. Only the checked flag has a setter.
 */
package com.priletro.lab.cloud.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One task sent to devices. taskType 1 download ... 8 cancel timing, taskStatus 1 transcoding ...
 * 5 timed out; begin/end are the timing times; addTime and completeTime are in milliseconds.
 */
public class Task implements Parcelable {
    private int id;
    private String taskName;
    private int taskType;
    private int taskStatus;
    private String begin;
    private String end;
    private long addTime;
    private long completeTime;
    private List<Material> materials;
    private List<Device> devices;
    private boolean checked;

    /**
     * Mirrors writeToParcel: scalars first, then materials, then devices, then the checked byte;
     * swapping the two list reads would hand device bytes to Material's reader.
     */
    protected Task(Parcel in) {
        id = in.readInt();
        taskName = in.readString();
        taskType = in.readInt();
        taskStatus = in.readInt();
        begin = in.readString();
        end = in.readString();
        addTime = in.readLong();
        completeTime = in.readLong();
        // A null list written below comes back as null, not as an empty list.
        materials = in.createTypedArrayList(Material.CREATOR);
        devices = in.createTypedArrayList(Device.CREATOR);
        // A nonzero byte reads as true.
        checked = in.readByte() != 0;
    }

    public static final Creator<Task> CREATOR = new Creator<Task>() {
        @Override
        public Task createFromParcel(Parcel in) {
            return new Task(in);
        }

        @Override
        public Task[] newArray(int size) {
            return new Task[size];
        }
    };

    /**
     * Zero: no file descriptors in the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(taskName);
        dest.writeInt(taskType);
        dest.writeInt(taskStatus);
        dest.writeString(begin);
        dest.writeString(end);
        dest.writeLong(addTime);
        dest.writeLong(completeTime);
        // Materials must precede devices, as the constructor reads them.
        dest.writeTypedList(materials);
        dest.writeTypedList(devices);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    public int getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public List<Material> getMaterials() {
        return materials;
    }

    public List<Device> getDevices() {
        return devices;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
