package com.fentavex.net.forum.wedgit.behavior;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

/**
 * A bar in a CoordinatorLayout that slides up out of sight when the content below is scrolled
 * down, and back when it is scrolled up. It stays while the content is within minScrollY of its
 * top, and moves only after scrollYDistance pixels of scrolling one way.
 */
public class CommonBehavior extends CoordinatorLayout.Behavior<View> {
    private View child;
    private int minScrollY;
    private int scrollYDistance;
    private int duration = 300;
    private Interpolator interpolator;
    private int totalScrollY;
    private int pendingScrollY;
    private boolean hidden;

    public CommonBehavior() {
    }

    public CommonBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The behavior of view, which gets one if its layout has none yet. */
    public static CommonBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        CommonBehavior behavior = null;
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior current = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (current instanceof CommonBehavior) {
                behavior = (CommonBehavior) current;
            } else {
                behavior = new CommonBehavior();
                ((CoordinatorLayout.LayoutParams) params).setBehavior(behavior);
            }
        } else {
            behavior = new CommonBehavior();
        }
        behavior.child = view;
        return behavior;
    }

    public CommonBehavior setMinScrollY(int minScrollY) {
        this.minScrollY = minScrollY;
        return this;
    }

    public CommonBehavior setScrollYDistance(int scrollYDistance) {
        this.scrollYDistance = scrollYDistance;
        return this;
    }

    public CommonBehavior setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public CommonBehavior setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, View child, View directTargetChild, View target, int axes, int type) {
        this.child = child;
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout parent, View child, View target, int dx, int dy, int[] consumed, int type) {
        totalScrollY = Math.max(0, totalScrollY + dy);
        // Scrolling the other way starts the count again.
        pendingScrollY = (pendingScrollY > 0) == (dy > 0) ? pendingScrollY + dy : dy;
        if (totalScrollY <= minScrollY || pendingScrollY < -scrollYDistance) {
            show();
        } else if (pendingScrollY > scrollYDistance) {
            hide();
        }
    }

    public void show() {
        slide(false);
    }

    private void hide() {
        slide(true);
    }

    private void slide(boolean hide) {
        if (child == null || hidden == hide) {
            return;
        }
        hidden = hide;
        child.animate().translationY(hide ? -child.getHeight() : 0).setDuration(duration).setInterpolator(interpolator).start();
    }
}
