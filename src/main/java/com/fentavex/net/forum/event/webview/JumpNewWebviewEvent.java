package com.fentavex.net.forum.event.webview;

/**
 * A new web view was opened from a page; callbackName is the script function to call back.
 */
public class JumpNewWebviewEvent {
    private String callbackName;

    public JumpNewWebviewEvent(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
