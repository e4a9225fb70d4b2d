package com.fentavex.net.forum.payload;

/**
 * Holds one text, fixed at construction.
 */
public class TextPayload {

    private String text;

    public TextPayload(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
