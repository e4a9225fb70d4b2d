/*
 * Lets the TextView handle each touch, then feeds it to a DoubleTapHelper that runs the listener
 * on a double tap.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A title that tells its listener when it is double-tapped, to scroll the page to the top.
 */
public class DoubleTapTextView extends TextView {
    private final DoubleTapHelper doubleTap;

    public DoubleTapTextView(Context context) {
        this(context, null);
    }

    public DoubleTapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doubleTap = new DoubleTapHelper(context);
    }

    /**
     * Replaces any earlier listener; the helper takes touches only after this call, so until then
     * the view acts as a plain TextView.
     */
    public void setOnDoubleTapListener(final OnDoubleTapListener listener) {
        doubleTap.setAction(new Runnable() {
            @Override
            public void run() {
                listener.onDoubleTap();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        return doubleTap.onTouchEvent(event) || handled;
    }

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }
}
