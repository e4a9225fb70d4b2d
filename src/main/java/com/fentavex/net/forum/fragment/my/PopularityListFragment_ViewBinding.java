/*
 * Binds the RecyclerView and SwipeRefreshLayout fields of PopularityListFragment from a root view,
 * and clears them again. The constructor looks up both ids as required views of the given types,
 * and unbind nulls them.
 */
package com.fentavex.net.forum.fragment.my;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

/**
 * @Package com.fentavex.net.forum.fragment.my
 */
public class PopularityListFragment_ViewBinding implements Unbinder {
    private PopularityListFragment target;

    public PopularityListFragment_ViewBinding(PopularityListFragment target, View source) {
        this.target = target;

        target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
        target.srf_refresh = Utils.findRequiredViewAsType(source, R.id.srf_refresh, "field 'srf_refresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        PopularityListFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_content = null;
        target.srf_refresh = null;
    }
}
