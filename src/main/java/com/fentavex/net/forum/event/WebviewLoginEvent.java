package com.fentavex.net.forum.event;

/**
 * A login screen closed without logging in: first is the page's script function to call back,
 * second the tag of the page that asked.
 */
public class WebviewLoginEvent {
    private String first;
    private String second;

    public WebviewLoginEvent(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }
}
