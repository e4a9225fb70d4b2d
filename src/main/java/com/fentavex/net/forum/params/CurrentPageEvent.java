package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's current page number.
 */
public class CurrentPageEvent extends BaseModel {

    private int position;

    public CurrentPageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
