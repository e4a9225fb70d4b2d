package com.fentavex.net.forum.event;

/**
 * The outcome of creating or updating a group: success is true when it was submitted, message the
 * error otherwise, gid the group id (0 for a new group).
 */
public class GroupSubmitResult {
    private boolean success;
    private String message;
    private int gid;

    public GroupSubmitResult(boolean success, String message, int gid) {
        this.success = success;
        this.message = message;
        this.gid = gid;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getGid() {
        return gid;
    }
}
