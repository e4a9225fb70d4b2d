package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;

public class OpenShareEvent extends BaseModel {
    private int count;

    /**
     * The no-argument form leaves count at 0.
     */
    public OpenShareEvent() {
    }

    public OpenShareEvent(int count){
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
