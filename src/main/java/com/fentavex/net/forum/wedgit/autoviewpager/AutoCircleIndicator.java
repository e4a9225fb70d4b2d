package com.fentavex.net.forum.wedgit.autoviewpager;

import android.content.Context;
import android.util.AttributeSet;

import com.fentavex.net.forum.wedgit.CircleIndicator;

/**
 * The dots of an AutoViewPager: one per real item of its AutoPagerAdapter.
 */
public class AutoCircleIndicator extends CircleIndicator {

    public AutoCircleIndicator(Context context) {
        super(context);
    }

    public AutoCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(AutoViewPager viewPager) {
        attach(viewPager, ((AutoPagerAdapter<?>) viewPager.getAdapter()).getRealCount());
    }
}
