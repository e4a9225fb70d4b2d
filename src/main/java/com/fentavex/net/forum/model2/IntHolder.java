package com.fentavex.net.forum.model2;

/**
 * Holds one int, fixed at construction.
 */
public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
