package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's request to leave the post; code 1 goes to the home page.
 */
public class ClosePageEvent extends BaseModel {

    private int code;

    public ClosePageEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
