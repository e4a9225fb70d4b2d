package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's like request carrying the page's function to call back with the liking user.
 */
public class X5PingThreadEvent extends BaseModel {

    private String callbackName;

    public X5PingThreadEvent(String callbackName) {
        this.callbackName = callbackName;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
