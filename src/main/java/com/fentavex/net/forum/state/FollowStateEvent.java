package com.fentavex.net.forum.state;

/**
 * A topic's follow state changed: position is the topic's row in the list it was opened from,
 * followState 1 for followed and 0 for not.
 */
public class FollowStateEvent {
    private int position;
    private int followState;

    public FollowStateEvent(int position, int followState) {
        this.position = position;
        this.followState = followState;
    }
}
