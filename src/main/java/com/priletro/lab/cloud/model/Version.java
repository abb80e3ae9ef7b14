package com.priletro.lab.cloud.model;

/**
 * One device software version offered for update.
 */
public class Version {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The text the version dropdown shows.
     */
    @Override
    public String toString() {
        return name;
    }
}
