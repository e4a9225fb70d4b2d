package com.fentavex.net.forum.event;

/**
 * Holds the id of a selected item.
 */
public class SelectionState {
    private int index;

    public SelectionState(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
