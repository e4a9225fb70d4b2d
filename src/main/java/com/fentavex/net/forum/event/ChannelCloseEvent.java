package com.fentavex.net.forum.event;

/**
 * Holds one text.
 */
public class ChannelCloseEvent {
    private String text;

    public ChannelCloseEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
