/*
 * Connects ForumListHotFragment to its views: the constructor finds the swipe layout and the
 * RecyclerView by id in the given root and assigns them to the fragment's fields. unbind sets both
 * fields to null.
 */
package com.fentavex.net.forum.activity.Forum;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class ForumListHotFragment_ViewBinding implements Unbinder {
    private ForumListHotFragment target;

    public ForumListHotFragment_ViewBinding(ForumListHotFragment target, View source) {
        this.target = target;

        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ForumListHotFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swiperefreshlayout = null;
        target.recyclerView = null;
    }
}
