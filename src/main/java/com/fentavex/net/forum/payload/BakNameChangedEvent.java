package com.fentavex.net.forum.payload;

/**
 * Holds one bakName, fixed at construction.
 */
public class BakNameChangedEvent {

    private String bakName;

    public BakNameChangedEvent(String bakName) {
        this.bakName = bakName;
    }

    public String getBakName() {
        return bakName;
    }
}
