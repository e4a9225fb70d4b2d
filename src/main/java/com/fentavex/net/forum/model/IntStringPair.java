/*
 * Pairs an int id with a String name, both set only in the constructor and read back through
 * getters.
 */
package com.fentavex.net.forum.model;

public class IntStringPair {
    private int id;
    private String name;

    public IntStringPair(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
