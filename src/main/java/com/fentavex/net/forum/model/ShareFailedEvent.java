package com.fentavex.net.forum.model;

/**
 * Holds one reason, fixed at construction.
 */
public class ShareFailedEvent {
    private String reason;

    public ShareFailedEvent(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
