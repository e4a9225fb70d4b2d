package com.fentavex.net.forum.model;

/**
 * Holds one total, fixed at construction.
 */
public class TotalHolder {

    private int total;

    public TotalHolder(int total) {
        this.total = total;
    }
}
