/*
 * Pairs two strings fixed at construction; callers read the second one through getSecond.
 */
package com.fentavex.net.forum.model;

public class LabeledValue {

    private String first;
    private String second;

    public LabeledValue(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return second;
    }
}
