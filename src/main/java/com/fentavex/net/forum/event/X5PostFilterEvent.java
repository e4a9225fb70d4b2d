package com.fentavex.net.forum.event;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's post filter: type is the image filter (1 without pictures, X5PostActivity's sortType), id the sort
 * field and count the filter status (1 only the author's).
 */
public class X5PostFilterEvent extends BaseModel {
    private int type;
    private int id;
    private int count;

    public X5PostFilterEvent(int type, int id, int count) {
        this.type = type;
        this.id = id;
        this.count = count;
    }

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
