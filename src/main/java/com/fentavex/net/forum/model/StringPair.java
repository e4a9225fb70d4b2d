/*
 * Holds two strings fixed at construction, read back through getFirst and getSecond; either may be
 * null if passed that way.
 */
package com.fentavex.net.forum.model;

public class StringPair {
    private String first;

    private String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
