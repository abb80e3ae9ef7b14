package com.priletro.lab.user.model;

/**
 * Profile of the current user (v1/user). It is also cached as JSON under "userInfo", so the
 * storage values set from v2/user travel with it.
 */
public class UserInfo {

    private int id;

    private String avatar;

    private String userName;

    private String nickName;

    private String mail;

    private String mobile;

    private String wechat;

    private String qq;

    private String introduction;

    /**
     * 1 means the content is public.
     */
    private int publicContentType;

    private float storage;

    private float storageUpper;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMail() {
        return mail;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWechat() {
        return wechat;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getPublicContentType() {
        return publicContentType;
    }

    public void setStorage(float storage) {
        this.storage = storage;
    }

    public void setStorageUpper(float storageUpper) {
        this.storageUpper = storageUpper;
    }
}
