package com.fentavex.net.forum.event.webview;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page asks to be called back when a thread is published; callbackName is its script
 * function.
 */
public class ForumPublishCallbackEvent extends BaseModel {
    private String callbackName;

    public ForumPublishCallbackEvent(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
