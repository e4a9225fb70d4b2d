package com.fentavex.net.forum.event.webview;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page asks to be called back when a pai post is published; callbackName is its script
 * function.
 */
public class PaiPublishCallbackEvent extends BaseModel {
    private String callbackName;

    public PaiPublishCallbackEvent(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
