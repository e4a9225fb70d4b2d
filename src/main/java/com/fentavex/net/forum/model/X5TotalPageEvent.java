package com.fentavex.net.forum.model;

import com.fentavex.net.forum.base.BaseModel;

/**
 * A web page's paging, as the X5 thread screen hears it: pages is the page count, likes the like count.
 */
public class X5TotalPageEvent extends BaseModel {


    private int pages;
    private int likes;

    public X5TotalPageEvent(int pages, int likes) {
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
