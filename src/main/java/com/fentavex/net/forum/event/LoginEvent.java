package com.fentavex.net.forum.event;

/**
 * Posted after a login, and when the user's details change: uid is the account that logged
 * in, hasReceived its has_received flag.
 */
public class LoginEvent {
    private int uid;
    private int hasReceived;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setHasReceived(int hasReceived) {
        this.hasReceived = hasReceived;
    }
}
