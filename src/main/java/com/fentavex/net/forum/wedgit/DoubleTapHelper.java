package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Finds double taps in the touches of the DoubleTap views and runs their action. It takes the
 * touches only while an action is set.
 */
class DoubleTapHelper {
    private final GestureDetector detector;
    private Runnable action;

    DoubleTapHelper(Context context) {
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                action.run();
                return true;
            }
        });
    }

    void setAction(Runnable action) {
        this.action = action;
    }

    /** Returns whether the touch was taken. */
    boolean onTouchEvent(MotionEvent event) {
        if (action == null) {
            return false;
        }
        detector.onTouchEvent(event);
        return true;
    }
}
