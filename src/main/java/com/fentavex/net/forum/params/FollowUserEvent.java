package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A thread page's follow toggle of the thread's author: type 1 unfollows, name is the script
 * function to call back.
 */
public class FollowUserEvent extends BaseModel {

    private int type;
    private String name;

    public FollowUserEvent(String webviewTag, int type, String name) {
        setWebviewTag(webviewTag);
        this.type = type;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
