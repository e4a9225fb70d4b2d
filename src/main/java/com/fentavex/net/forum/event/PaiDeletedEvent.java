package com.fentavex.net.forum.event;

/**
 * Holds the id of a selected item.
 */
public class PaiDeletedEvent {
    private int paiId;

    public PaiDeletedEvent(int paiId) {
        this.paiId = paiId;
    }

    public int getPaiId() {
        return paiId;
    }
}
