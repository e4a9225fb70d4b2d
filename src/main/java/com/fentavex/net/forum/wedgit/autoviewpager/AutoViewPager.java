package com.fentavex.net.forum.wedgit.autoviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that turns to the next page every four seconds while it is on screen, and back to
 * the first after the last. A touch pauses it. When it leaves the screen it tells the restart
 * listener its page, so that a pager bound to the same items later can start there.
 */
public class AutoViewPager extends ViewPager {
    private static final long INTERVAL = 4000;
    private OnRestartListener onRestartListener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (count > 1) {
                setCurrentItem(getCurrentItem() + 1 < count ? getCurrentItem() + 1 : 0);
            }
            scheduleNext();
        }
    };

    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRestartListener(OnRestartListener listener) {
        onRestartListener = listener;
    }

    /** Whether the pages turn by themselves. */
    protected boolean canAutoScroll() {
        return true;
    }

    private void scheduleNext() {
        removeCallbacks(next);
        if (canAutoScroll()) {
            postDelayed(next, INTERVAL);
        }
    }

    public void startAutoScroll() {
        scheduleNext();
    }

    public void stopAutoScroll() {
        removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        if (onRestartListener != null) {
            onRestartListener.onRestart(getCurrentItem());
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface OnRestartListener {
        void onRestart(int position);
    }
}
