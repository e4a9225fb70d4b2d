package com.fentavex.net.forum.event;

/**
 * The outcome of creating or updating a group: flagged is true when it was submitted, text the
 * error otherwise, level the group id (0 for a new group).
 */
public class GroupSubmitResult {
    private boolean flagged;
    private String text;
    private int level;

    public GroupSubmitResult(boolean flagged, String text, int level) {
        this.flagged = flagged;
        this.text = text;
        this.level = level;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getText() {
        return text;
    }

    public int getLevel() {
        return level;
    }
}
