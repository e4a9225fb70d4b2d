package com.fentavex.net.forum.model2;

/**
 * Holds one name, fixed at construction.
 */
public class NameHolder {
    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
