package com.fentavex.net.forum.event;

/**
 * A scan result for a web page: webviewTag is the page's tag, content the scanned text and callbackName
 * the script function to call back.
 */
public class CaptureEvent {
    private String webviewTag;
    private String content;
    private String callbackName;

    public String getWebviewTag() {
        return webviewTag;
    }

    public String getContent() {
        return content;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
