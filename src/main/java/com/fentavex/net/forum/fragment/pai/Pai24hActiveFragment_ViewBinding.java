/*
 * Binds the 24-hour fragment's refresh layout and recycler view by id from the inflated view, and
 * unbind clears both fields again.
 */
package com.fentavex.net.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class Pai24hActiveFragment_ViewBinding implements Unbinder {
    private Pai24hActiveFragment target;

    public Pai24hActiveFragment_ViewBinding(Pai24hActiveFragment target, View source) {
        this.target = target;

        // The required lookup fails at bind time if the id is absent or has another view type, so
        // the fragment never sees a missing view.
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field \'swiperefreshlayout\'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field \'recyclerView\'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        Pai24hActiveFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swiperefreshlayout = null;
        target.recyclerView = null;
    }
}
