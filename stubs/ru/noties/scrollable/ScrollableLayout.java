/* Stand-in for ru.noties:scrollable's ScrollableLayout (not served): a FrameLayout that scrolls itself between 0
 * and maxScrollY (a header collapsing above its content). A vertical drag scrolls it down until maxScrollY, and
 * back up once the content (asked through the CanScrollVerticallyDelegate) can't scroll up any more; a drag that
 * starts on the draggable view always moves it. Released drags fling. Children are laid out maxScrollY taller
 * than the layout, so the content fills it once the header is scrolled away. Until a caller sets maxScrollY, it is
 * the header's height: the first child's height with room unbounded, where a view that only fills what is left
 * (0dp with a weight) counts nothing. */
package ru.noties.scrollable;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class ScrollableLayout extends FrameLayout {

    private final OverScroller scroller;
    private final int touchSlop;
    private int maxScrollY;
    private boolean autoMaxScroll = true;
    private boolean scrollDisabled;
    private View draggableView;
    private CanScrollVerticallyDelegate canScrollVerticallyDelegate;
    private OnScrollChangedListener onScrollChangedListener;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean dragging;
    private boolean downOnDraggableView;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxScrollY(int maxScrollY) {
        autoMaxScroll = false;
        if (this.maxScrollY == Math.max(0, maxScrollY)) {
            // callers set it before every frame; a layout for the same value would ask for another frame
            return;
        }
        this.maxScrollY = Math.max(0, maxScrollY);
        scrollTo(0, getScrollY());
        requestLayout();
    }

    public int getMaxScrollY() {
        return maxScrollY;
    }

    public void setDraggableView(View draggableView) {
        this.draggableView = draggableView;
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        this.canScrollVerticallyDelegate = delegate;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    /** While disabled, drags don't move the layout. */
    public void setScrollDisabled(boolean disabled) {
        this.scrollDisabled = disabled;
    }

    /** Stops a running fling where it is. */
    public void stopScroll() {
        scroller.abortAnimation();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (autoMaxScroll && getChildCount() > 0) {
            getChildAt(0).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            maxScrollY = getChildAt(0).getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + maxScrollY, MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public void scrollTo(int x, int y) {
        int oldY = getScrollY();
        int newY = Math.max(0, Math.min(y, maxScrollY));
        super.scrollTo(0, newY);
        if (newY != oldY && onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(newY, oldY, maxScrollY);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                dragging = false;
                downOnDraggableView = isOnDraggableView(event);
                scroller.abortAnimation();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                dragging = !scrollDisabled && Math.abs(dy) > touchSlop && canDrag(dy);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollDisabled) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollTo(0, getScrollY() + Math.round(lastY - event.getY()));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000);
                scroller.fling(0, getScrollY(), 0, -Math.round(velocityTracker.getYVelocity()), 0, 0, 0, maxScrollY);
                postInvalidateOnAnimation();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    /** A finger moving up (dy < 0) collapses the header; moving down expands it once the content is at its top. */
    private boolean canDrag(float dy) {
        if (downOnDraggableView) {
            return true;
        }
        if (dy < 0) {
            return getScrollY() < maxScrollY;
        }
        return getScrollY() > 0 && (canScrollVerticallyDelegate == null
                || !canScrollVerticallyDelegate.canScrollVertically(-1));
    }

    private boolean isOnDraggableView(MotionEvent event) {
        if (draggableView == null || !draggableView.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        draggableView.getDrawingRect(rect);
        offsetDescendantRectToMyCoords(draggableView, rect);
        return rect.contains((int) event.getX(), (int) event.getY() + getScrollY());
    }
}
