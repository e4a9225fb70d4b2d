/*
 * Callback for list scroll changes, passing the visible range plus an extra int position.
 */
package com.fentavex.net.forum.listener;

import android.widget.AbsListView;

public interface OnScrollListener {
    void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount, int totalItemCount, int position);
}
