package com.fentavex.net.forum.event;

/**
 * A scan result for a web page: title is the page's tag, content the scanned text and subtitle
 * the script function to call back.
 */
public class CaptureEvent {
    private String title;
    private String content;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
