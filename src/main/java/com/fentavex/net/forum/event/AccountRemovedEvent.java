/*
 * A mutable holder whose uid stays 0 until setUid is called.
 */
package com.fentavex.net.forum.event;

/**
 * Holds one uid.
 */
public class AccountRemovedEvent {
    private int uid;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
