package com.fentavex.net.forum.model2;

import com.fentavex.net.forum.base.BaseModel;

public class CountItem extends BaseModel {
    private int count;

    /**
     * The no-argument form leaves count at 0.
     */
    public CountItem() {
    }

    public CountItem(int count){
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
