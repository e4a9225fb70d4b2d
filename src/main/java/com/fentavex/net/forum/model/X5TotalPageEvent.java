package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;

/**
 * start and end are stored as given; nothing here orders or checks them, so start may exceed end.
 */
public class X5TotalPageEvent extends BaseModel {


    private int start;
    private int end;

    public X5TotalPageEvent(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
