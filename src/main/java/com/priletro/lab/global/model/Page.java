package com.priletro.lab.global.model;

/**
 * Paging info of a list reply.
 */
public class Page {

    /**
     * Number of items over all pages.
     */
    private int total;

    public int getTotal() {
        return total;
    }
}
