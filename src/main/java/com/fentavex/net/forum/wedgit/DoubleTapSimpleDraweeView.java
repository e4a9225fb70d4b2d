/*
 * Passes each touch to the image view first and then to a DoubleTapHelper, which calls the
 * listener, with no arguments, on a double tap.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A title image that tells its listener when it is double-tapped, to scroll the page to the top.
 */
public class DoubleTapSimpleDraweeView extends SimpleDraweeView {
    private final DoubleTapHelper doubleTap;

    public DoubleTapSimpleDraweeView(Context context) {
        this(context, null);
    }

    public DoubleTapSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        doubleTap = new DoubleTapHelper(context);
    }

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
        // While a listener is set the helper reports every touch as taken, so the view receives
        // both taps whole even when the image itself would not take them.
        return doubleTap.onTouchEvent(event) || handled;
    }

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }
}
