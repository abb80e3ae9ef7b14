package com.priletro.lab.home.model;

/**
 * The app version the server offers; required marks a forced update.
 */
public class Version {
    private boolean required;
    private String version;
    private String comment;
    private String downloadUrl;

    public boolean isRequired() {
        return required;
    }

    public String getVersion() {
        return version;
    }

    public String getComment() {
        return comment;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
