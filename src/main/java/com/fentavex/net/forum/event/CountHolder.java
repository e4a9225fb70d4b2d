/*
 * The no-argument constructor leaves count at 0, the other constructor sets it, and setCount can
 * change it later.
 */
package com.fentavex.net.forum.event;

/**
 * Holds one count.
 */
public class CountHolder {
    private int count;

    public CountHolder() {
    }

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
