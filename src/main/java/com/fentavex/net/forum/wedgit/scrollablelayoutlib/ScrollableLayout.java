package com.fentavex.net.forum.wedgit.scrollablelayoutlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.fentavex.net.forum.wedgit.scrollablelayoutlib.helper.ScrollableChild;

/**
 * A header above pages that scroll. Dragging up first scrolls the header away; only then does
 * the page scroll. Dragging down brings the header back once the current page is at its top. The
 * first child is the header; the layout is a screen taller than itself, so the pages fill it when
 * the header is gone. The scroll listener hears every change of the header's scroll.
 */
public class ScrollableLayout extends LinearLayout {
    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private OnScrollListener onScrollListener;
    private int maxY;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        onScrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View header = getChildAt(0);
        if (header != null) {
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            maxY = header.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        y = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, y);
        if (onScrollListener != null) {
            onScrollListener.onScroll(y, maxY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                boolean up = dy < -touchSlop && getScrollY() < maxY;
                boolean down = dy > touchSlop && getScrollY() > 0 && helper.isTop();
                if (up || down) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            scrollBy(0, (int) (lastY - event.getY()));
            lastY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        }
        return true;
    }

    /** Knows the current page, to tell whether it is scrolled to its top. */
    public static class ScrollableHelper {
        private ScrollableChild scrollableChild;

        public void setScrollableChild(ScrollableChild scrollableChild) {
            this.scrollableChild = scrollableChild;
        }

        boolean isTop() {
            View view = scrollableChild != null ? scrollableChild.getScrollableView() : null;
            return view == null || !view.canScrollVertically(-1);
        }
    }

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }
}
