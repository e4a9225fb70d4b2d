package com.fentavex.net.forum.event;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's post filter: imageFilterType is the image filter (1 without pictures, X5PostActivity's
 * sortType), sortType the sort field and filterType the filter status (1 only the author's).
 */
public class X5PostFilterEvent extends BaseModel {
    private int imageFilterType;
    private int sortType;
    private int filterType;

    public X5PostFilterEvent(int imageFilterType, int sortType, int filterType) {
        this.imageFilterType = imageFilterType;
        this.sortType = sortType;
        this.filterType = filterType;
    }

    public int getImageFilterType() {
        return imageFilterType;
    }

    public int getSortType() {
        return sortType;
    }

    public int getFilterType() {
        return filterType;
    }
}
