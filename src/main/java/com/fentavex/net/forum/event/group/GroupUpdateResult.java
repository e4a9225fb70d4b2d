package com.fentavex.net.forum.event.group;

/**
 * The outcome of saving a group's info: success is true when it was saved, message the error
 * text otherwise, gid the group.
 */
public class GroupUpdateResult {
    private boolean success;
    private String message;
    private int gid;

    public GroupUpdateResult(boolean success, String message, int gid) {
        this.success = success;
        this.message = message;
        this.gid = gid;
    }

    public boolean isSuccess() {
        return success;
    }
}
