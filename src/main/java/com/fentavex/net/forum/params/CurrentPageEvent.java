/*
 * Like the other web page events it extends BaseModel, and its page is fixed once constructed.
 */
package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's current page number.
 */
public class CurrentPageEvent extends BaseModel {

    private int page;

    public CurrentPageEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
