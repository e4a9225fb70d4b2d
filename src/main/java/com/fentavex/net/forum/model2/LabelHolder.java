package com.fentavex.net.forum.model2;

/**
 * Holds one label, fixed at construction.
 */
public class LabelHolder {
    private String label;

    public LabelHolder(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
