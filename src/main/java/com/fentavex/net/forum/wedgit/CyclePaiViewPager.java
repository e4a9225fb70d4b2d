package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

import com.fentavex.net.forum.wedgit.autoviewpager.AutoViewPager;

/**
 * The banner pager of the pai and weather screens. It knows how many banners it shows; with
 * pager type 1 (several banners) it turns its pages by itself, with type 0 (a single one) it
 * stays.
 */
public class CyclePaiViewPager extends AutoViewPager {
    private int itemCount;
    private int pagerType;

    public CyclePaiViewPager(Context context) {
        super(context);
    }

    public CyclePaiViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setPagerType(int pagerType) {
        this.pagerType = pagerType;
    }

    @Override
    protected boolean canAutoScroll() {
        return pagerType == 1;
    }

    public void start() {
        startAutoScroll();
    }
}
