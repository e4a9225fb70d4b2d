package com.fentavex.net.forum.event;

/**
 * Holds one text.
 */
public class TextHolder {
    private String text;

    public TextHolder(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
