package com.fentavex.net.forum.model2;

import com.fentavex.net.forum.base.BaseModel;

public class SizeItem extends BaseModel {

    private int size;

    /**
     * The no-argument form leaves size at 0.
     */
    public SizeItem() {
    }

    public SizeItem(int size){
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
