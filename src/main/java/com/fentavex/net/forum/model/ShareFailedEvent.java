package com.fentavex.net.forum.model;

/**
 * Holds one name, fixed at construction.
 */
public class ShareFailedEvent {
    private String name;

    public ShareFailedEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
