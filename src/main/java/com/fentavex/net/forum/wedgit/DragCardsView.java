/*
 * Moves the top child freely in both directions with a ViewDragHelper, then on release settles it
 * back to the padding corner or sends it past the left or right edge. flyingCard marks a card on
 * its way out: it cannot be caught again, and when the helper goes idle the card is removed and
 * reported. The helper intercepts touches from the children once a drag starts, and computeScroll
 * drives each settle frame by frame.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A stack of cards, the last child on top. The top card can be dragged; let go past a third of
 * the width it flies off to that side and is removed, otherwise it springs back. The listener
 * hears of each card flung off, and to which side.
 */
public class DragCardsView extends FrameLayout {
    private final ViewDragHelper dragHelper;
    private View flyingCard;
    private OnCardFlungListener onCardFlungListener;

    public DragCardsView(Context context) {
        this(context, null);
    }

    public DragCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the last child can be captured, and not while it is flying off, so a card
                // beneath moves only once it is on top.
                return child == getChildAt(getChildCount() - 1) && child != flyingCard;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }

            @Override
            public void onViewReleased(View card, float xvel, float yvel) {
                // Distance from the resting left edge; at width 900 the threshold is 300, so a
                // release at 350 flings right and one at -200 springs back.
                int offset = card.getLeft() - getPaddingLeft();
                if (Math.abs(offset) > getWidth() / 3) {
                    flyingCard = card;
                    // Right it stops at the view's width, left at minus the card's width, both
                    // wholly off screen, keeping the card's current top.
                    dragHelper.settleCapturedViewAt(offset > 0 ? getWidth() : -card.getWidth(), card.getTop());
                } else {
                    dragHelper.settleCapturedViewAt(getPaddingLeft(), getPaddingTop());
                }
                invalidate();
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_IDLE && flyingCard != null) {
                    // flyingCard is cleared before the listener runs, so the next top card can be
                    // captured; the side comes from where the removed card settled.
                    View card = flyingCard;
                    removeView(card);
                    flyingCard = null;
                    if (onCardFlungListener != null) {
                        onCardFlungListener.onCardFlung(card, card.getLeft() > getPaddingLeft());
                    }
                }
            }
        });
    }

    public void setOnCardFlungListener(OnCardFlungListener listener) {
        onCardFlungListener = listener;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    public interface OnCardFlungListener {
        void onCardFlung(View card, boolean toRight);
    }
}
