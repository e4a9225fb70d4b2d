package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The main content inside a DragLayout. While the drawer is not closed it takes every touch
 * from its children, and a tap on it closes the drawer.
 */
public class MyRelativeLayout extends RelativeLayout {

    public MyRelativeLayout(Context context) {
        super(context);
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private DragLayout openDrawer() {
        if (getParent() instanceof DragLayout) {
            DragLayout drawer = (DragLayout) getParent();
            return drawer.getStatus() != DragLayout.Status.Close ? drawer : null;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return openDrawer() != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DragLayout drawer = openDrawer();
        if (drawer == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            drawer.close();
        }
        return true;
    }
}
