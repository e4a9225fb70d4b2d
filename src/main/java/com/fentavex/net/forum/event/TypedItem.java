package com.fentavex.net.forum.event;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's post filter: type is the sort type, id the sort field and count the filter status.
 */
public class TypedItem extends BaseModel {
    private int type;
    private int id;
    private int count;

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getCount() {
        return count;
    }
}
