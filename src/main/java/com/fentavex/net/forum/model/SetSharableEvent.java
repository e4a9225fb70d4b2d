package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;

public class SetSharableEvent extends BaseModel {
    private int limit;

    public SetSharableEvent(int limit) {
        this.limit = limit;
    }

    /**
     * The no-argument form leaves limit at 0.
     */
    public SetSharableEvent() {
    }

    public int getLimit() {
        return limit;
    }
}
