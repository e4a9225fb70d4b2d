package com.fentavex.net.forum.event.forum;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's like of the thread; callbackName is the script function to call back.
 */
public class PingThreadEvent extends BaseModel {
    private String callbackName;

    public PingThreadEvent(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
