package com.fentavex.net.forum.event;

/**
 * Holds one position.
 */
public class AccountRemovedEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
