package com.fentavex.net.forum.state;

/**
 * Holds one list index, fixed at construction.
 */
public class StateIndex {

    private int index;

    public StateIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
