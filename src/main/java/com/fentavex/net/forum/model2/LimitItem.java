package com.fentavex.net.forum.model2;

import com.fentavex.net.forum.base.BaseModel;

public class LimitItem extends BaseModel {
    private int limit;

    public LimitItem(int limit) {
        this.limit = limit;
    }

    /**
     * The no-argument form leaves limit at 0.
     */
    public LimitItem() {
    }

    public int getLimit() {
        return limit;
    }
}
