package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;

public class SetOutOpenEvent extends BaseModel {

    private int size;

    /**
     * The no-argument form leaves size at 0.
     */
    public SetOutOpenEvent() {
    }

    public SetOutOpenEvent(int size){
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
