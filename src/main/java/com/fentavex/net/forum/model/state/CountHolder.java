package com.fentavex.net.forum.model.state;

/**
 * Holds one count, fixed at construction.
 */
public class CountHolder {

    private int count;

    public CountHolder(int count) {
        this.count = count;
    }
}
