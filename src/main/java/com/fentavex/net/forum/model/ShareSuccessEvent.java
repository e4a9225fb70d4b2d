/*
 * Carries a single int type, fixed at construction and read back by getType.
 */
package com.fentavex.net.forum.model;

public class ShareSuccessEvent {
    private int type;

    public ShareSuccessEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
