package com.fentavex.net.forum.event;

/**
 * Holds the id of a selected item.
 */
public class PaiDeletedEvent {
    private int index;

    public PaiDeletedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
