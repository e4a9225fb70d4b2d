package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A thread page's follow toggle of the thread's author: type 1 unfollows, callbackName is the script
 * function to call back.
 */
public class FollowUserEvent extends BaseModel {

    private int type;
    private String callbackName;

    public FollowUserEvent(String webviewTag, int type, String callbackName) {
        setWebviewTag(webviewTag);
        this.type = type;
        this.callbackName = callbackName;
    }

    public int getType() {
        return type;
    }

    public String getCallbackName() {
        return callbackName;
    }
}
