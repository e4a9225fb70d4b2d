package com.fentavex.net.forum.event;

/**
 * Posted after a login, and when the user's details change: offset is the uid of the account
 * that logged in, anchor its has_received flag.
 */
public class LoginEvent {
    private int offset;
    private int anchor;

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }
}
