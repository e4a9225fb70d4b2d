package com.fentavex.net.forum.state;

/**
 * Holds one list index, fixed at construction.
 */
public class TopicUnfollowedEvent {

    private int index;

    public TopicUnfollowedEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
