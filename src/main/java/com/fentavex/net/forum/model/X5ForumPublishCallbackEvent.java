/*
 * Carries two strings, first and second, set once in the constructor; with no setters, both stay
 * exactly as passed in.
 */
package com.fentavex.net.forum.model;

public class X5ForumPublishCallbackEvent {
    private String first;

    private String second;

    public X5ForumPublishCallbackEvent(String first, String second) {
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
