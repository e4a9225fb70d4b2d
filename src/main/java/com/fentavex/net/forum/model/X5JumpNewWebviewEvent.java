package com.fentavex.net.forum.model;

/**
 * Holds one label, fixed at construction.
 */
public class X5JumpNewWebviewEvent {
    private String label;

    public X5JumpNewWebviewEvent(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
