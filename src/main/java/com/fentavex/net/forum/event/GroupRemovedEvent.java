package com.fentavex.net.forum.event;

/**
 * Holds one value, fixed at construction: the id of a group that is gone (dissolved, left or
 * deleted).
 */
public class GroupRemovedEvent {
    private int value;

    public GroupRemovedEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
