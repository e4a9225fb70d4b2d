/*
 * Keeps the content child's offset in mainLeft, between 0 and range (four fifths of the width),
 * and derives the status from it. Touch drags and open() and close() go through one
 * ViewDragHelper, with computeScroll advancing each settle. The content is child 1, taken in
 * onFinishInflate, and range is 0 until the first size change.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A side drawer: the first child is the menu, the second the main content, which slides right by
 * four fifths of the width to uncover the menu. open() and close() slide it; dragging it by touch
 * works only after setIsCanDrag(true). The listener hears the slide and its end.
 */
public class DragLayout extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private View mainView;
    private int range;
    private int mainLeft;
    private boolean canDrag = true;
    private DragListener dragListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return canDrag && child == mainView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return range;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // The content never moves left of its rest nor past range; at width 1000 range is
                // 800, so a drag to 950 stops at 800.
                return Math.max(0, Math.min(left, range));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Also runs during open() and close() slides, so the listener gets the fraction
                // from 0 to 1 on every frame either way.
                mainLeft = left;
                if (dragListener != null) {
                    dragListener.onDragging((float) left / range);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A rightward fling opens and a leftward one closes; with no horizontal speed the
                // halfway mark decides, so 450 of 800 opens.
                if (xvel > 0 || (xvel == 0 && mainLeft > range / 2)) {
                    open();
                } else {
                    close();
                }
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE && dragListener != null) {
                    // Runs when the helper comes to rest after a drag or a slide; the status then
                    // tells which end was reached.
                    if (getStatus() == Status.Open) {
                        dragListener.onDragOpened();
                    } else if (getStatus() == Status.Close) {
                        dragListener.onDragClosed();
                    }
                }
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mainView = getChildAt(1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer math: width 1080 gives 864 pixels of travel.
        range = w * 4 / 5;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new layout keeps the content where the drawer left it.
        if (mainView != null) {
            // Needed because super.onLayout puts the child back at its layout position, which
            // would snap an open drawer shut.
            mainView.offsetLeftAndRight(mainLeft);
        }
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Affects touch only: open() and close() still slide the content when this is false.
     */
    public void setIsCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public Status getStatus() {
        return mainLeft == 0 ? Status.Close : mainLeft == range ? Status.Open : Status.Drag;
    }

    public void open() {
        slideTo(range);
    }

    public void close() {
        slideTo(0);
    }

    private void slideTo(int left) {
        // smoothSlideViewTo returns false when the view is already there, so no frame is posted
        // then.
        if (dragHelper.smoothSlideViewTo(mainView, left, mainView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With dragging off, touches go to the children and the normal FrameLayout handling.
        return canDrag && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    public enum Status {
        Open, Close, Drag
    }

    public interface DragListener {
        void onDragOpened();

        void onDragClosed();

        void onDragging(float percent);
    }
}
