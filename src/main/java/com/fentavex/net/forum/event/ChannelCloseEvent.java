/*
 * source is fixed at construction, since no setter exists, and it may be null.
 */
package com.fentavex.net.forum.event;

/**
 * Holds one source.
 */
public class ChannelCloseEvent {
    private String source;

    public ChannelCloseEvent(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
