/*
 * Holds one received UMessage; the field stays null until setMessage stores one, and getMessage
 * returns that same reference.
 */
package com.fentavex.net.forum.event;

import com.umeng.message.entity.UMessage;

/**
 * Carries a received push message.
 */
public class PushMessageHolder {
    private UMessage message;

    public UMessage getMessage() {
        return message;
    }

    public void setMessage(UMessage message) {
        this.message = message;
    }
}
