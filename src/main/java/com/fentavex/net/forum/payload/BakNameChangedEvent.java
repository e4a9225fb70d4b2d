package com.fentavex.net.forum.payload;

/**
 * Holds one text, fixed at construction.
 */
public class BakNameChangedEvent {

    private String text;

    public BakNameChangedEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
