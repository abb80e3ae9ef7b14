package com.priletro.lab.user.model;

/**
 * User of v2/user: the storage used and its upper limit, in bytes.
 */
public class User {

    private float storage;

    private float storageUpper;

    public float getStorage() {
        return storage;
    }

    public float getStorageUpper() {
        return storageUpper;
    }
}
