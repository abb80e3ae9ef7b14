package com.priletro.lab.cloud.model;

/**
 * Signed policy for a direct upload to the storage host: the form fields of the upload and the
 * host it is posted to. dir is the key prefix of the stored file.
 */
public class Sign {
    private String accessId;
    private String policyBase64;
    private String signature;
    private String dir;
    private String host;

    public String getAccessId() {
        return accessId;
    }

    public String getPolicyBase64() {
        return policyBase64;
    }

    public String getSignature() {
        return signature;
    }

    public String getDir() {
        return dir;
    }

    public String getHost() {
        return host;
    }
}
