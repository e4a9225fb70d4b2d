/*
 * Extends BaseModel and fixes its three int filter values at construction; with no setters they
 * cannot change afterwards, so each filter choice needs a new instance.
 */
package com.fentavex.net.forum.event;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's post filter: image filter, sort order and filter type.
 */
public class PostFilterEvent extends BaseModel {
    private int imageFilterType;
    private int sortType;
    private int filterType;

    public PostFilterEvent(int imageFilterType, int sortType, int filterType) {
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
