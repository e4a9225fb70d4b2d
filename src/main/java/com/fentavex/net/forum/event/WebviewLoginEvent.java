package com.fentavex.net.forum.event;

/**
 * A login screen closed without logging in: callbackName is the page's script function to call back,
 * webviewTag the tag of the page that asked.
 */
public class WebviewLoginEvent {
    private String callbackName;
    private String webviewTag;

    public WebviewLoginEvent(String callbackName, String webviewTag) {
        this.callbackName = callbackName;
        this.webviewTag = webviewTag;
    }

    public String getCallbackName() {
        return callbackName;
    }

    public String getWebviewTag() {
        return webviewTag;
    }
}
