/*
 * Plain banner record set once by its constructor. Only imageUrl can be read back, and
 * BannerAdapter uses it to load each page's picture. The other fields are stored but not read
 * here.
 */
package com.priletro.lab.material.model;

/**
 * One banner picture; imageUrl is what the banner pager shows.
 */
public class Banner {
    private int id;
    private String imageUrl;
    private String linkUrl;
    private int type;
    private int sort;
    private int status;
    private String title;

    public Banner(int id, String imageUrl, String linkUrl, int type, int sort, int status, String title) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.linkUrl = linkUrl;
        this.type = type;
        this.sort = sort;
        this.status = status;
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
