package com.fentavex.net.forum.event;

import com.fentavex.net.forum.entity.pai.PaiRecommendEntity;

/**
 * Posted by the recommend feed: index 2 when a manual refresh starts, index 1 with the first
 * page's data when it arrives.
 */
public class PaiRecommendHolder {
    private int index;
    private PaiRecommendEntity recommend;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRecommend(PaiRecommendEntity recommend) {
        this.recommend = recommend;
    }
}
