package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's request to leave the post; toHome 1 goes to the home page.
 */
public class ClosePageEvent extends BaseModel {

    private int toHome;

    public ClosePageEvent(int toHome) {
        this.toHome = toHome;
    }

    public int getToHome() {
        return toHome;
    }
}
