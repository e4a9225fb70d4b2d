package com.fentavex.net.forum.event;

/**
 * Holds one id.
 */
public class IdHolder {
    private int id;

    public int getId() {
        return id;
    }
}
