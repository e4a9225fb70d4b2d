package com.fentavex.net.forum.event;

/**
 * A changed user name, with the rename card text that goes with it.
 */
public class NicknameChangedEvent {
    private String username;
    private String renameCard;

    public String getUsername() {
        return username;
    }

    public String getRenameCard() {
        return renameCard;
    }
}
