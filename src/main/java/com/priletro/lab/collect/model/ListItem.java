/*
 * Holds one entry of the device's file list as three strings for name, size and time. The fields
 * are filled either through the constructor or the setters, and getString writes them back out in
 * the comma-separated form that CollectPresenter parses.
 */
package com.priletro.lab.collect.model;

public class ListItem {
    private String ItemName;
    private String ItemSize;
    private String ItemTime;

    public ListItem(String name, String size, String time) {
        this.ItemName = name;
        this.ItemSize = size;
        this.ItemTime = time;
    }

    public ListItem() {
        this.ItemName = null;
        this.ItemSize = null;
        this.ItemTime = null;
    }

    public String getItemName() {
        return this.ItemName;
    }

    public void setItemName(String itemName) {
        this.ItemName = itemName;
    }

    public String getItemSize() {
        return this.ItemSize;
    }

    public void setItemSize(String itemSize) {
        this.ItemSize = itemSize;
    }

    public String getItemTime() {
        return this.ItemTime;
    }

    public void setItemTime(String itemTime) {
        this.ItemTime = itemTime;
    }

    /**
     * A comma follows every field, including the last: name "a", size "1" and time "t" give
     * "a,1,t,". A null field is printed as "null".
     */
    public String getString() {
        return this.ItemName + "," + this.ItemSize + "," + this.ItemTime + ",";
    }
}
