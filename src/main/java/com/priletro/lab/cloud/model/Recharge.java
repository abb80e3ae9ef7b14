package com.priletro.lab.cloud.model;

/**
 * One product of a price list (device recharge or storage expansion). Prices are whole units;
 * the saving shown is originalPrice - price.
 */
public class Recharge {
    private int id;
    private String title;
    private int price;
    private int originalPrice;
    private int type;
    private int duration;
    private String description;
    private String imageUrl;

    public Recharge(int id, String title, int price, int originalPrice, int type, int duration,
                    String description, String imageUrl) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.originalPrice = originalPrice;
        this.type = type;
        this.duration = duration;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public int getOriginalPrice() {
        return originalPrice;
    }
}
