package com.fentavex.net.forum.model;

/**
 * Holds one int, fixed at construction.
 */
public class ShareSuccessEvent {
    private int value;

    public ShareSuccessEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
