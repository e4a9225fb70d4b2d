package com.fentavex.net.forum.wedgit.scrollablelayoutlib.helper;

import android.view.View;

/**
 * A page of a ScrollableLayout: it names the view that scrolls inside it, so the layout can tell
 * whether that view is at its top.
 */
public interface ScrollableChild {

    View getScrollableView();
}
