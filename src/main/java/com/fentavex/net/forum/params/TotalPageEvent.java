package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's paging: pageIndex is the page count, pageSize the like count.
 */
public class TotalPageEvent extends BaseModel {

    private int pageIndex;
    private int pageSize;

    public TotalPageEvent(int pageIndex, int pageSize) {
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }
}
