package com.fentavex.net.forum.model.state;

/**
 * Holds one tab index, fixed at construction.
 */
public class IntHolder {

    private int index;

    public IntHolder(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
