package com.priletro.lab.user.model;

/**
 * One entry of the shop cart. The price is in hundredths of a yuan; checked is local only.
 */
public class ShopCart {

    private int id;

    private int materialId;

    private int price;

    private String previewUrl;

    private String name;

    private int duration;

    private String resolution;

    private boolean checked;

    public int getId() {
        return id;
    }

    public int getMaterialId() {
        return materialId;
    }

    public int getPrice() {
        return price;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getName() {
        return name;
    }

    public int getDuration() {
        return duration;
    }

    public String getResolution() {
        return resolution;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
