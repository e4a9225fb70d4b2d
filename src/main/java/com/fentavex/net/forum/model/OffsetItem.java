/*
 * BaseModel carrying a single int offset, fixed at construction and read back through getOffset.
 */
package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;

public class OffsetItem extends BaseModel {

    private int offset;

    public OffsetItem(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

}
