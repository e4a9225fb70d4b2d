package com.fentavex.net.forum.event.group;

/**
 * The outcome of saving a group's info: enabled is true when it was saved, message the error
 * text otherwise, gid the group.
 */
public class GroupUpdateResult {
    private boolean enabled;
    private String message;
    private int gid;

    public GroupUpdateResult(boolean enabled, String message, int gid) {
        this.enabled = enabled;
        this.message = message;
        this.gid = gid;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
