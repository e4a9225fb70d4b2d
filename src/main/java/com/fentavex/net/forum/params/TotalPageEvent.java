package com.fentavex.net.forum.params;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's paging: pages is the page count, likes the like count.
 */
public class TotalPageEvent extends BaseModel {

    private int pages;
    private int likes;

    public TotalPageEvent(int pages, int likes) {
        this.pages = pages;
        this.likes = likes;
    }

    public int getPages() {
        return pages;
    }

    public int getLikes() {
        return likes;
    }
}
