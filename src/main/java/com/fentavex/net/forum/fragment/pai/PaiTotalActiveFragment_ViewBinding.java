/*
 * Binds the swipe-refresh layout and recycler view of a PaiTotalActiveFragment. The constructor
 * finds both required views in source by id and assigns them to the fields that initRecyclerView
 * uses, and unbind sets them back to null.
 */
package com.fentavex.net.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class PaiTotalActiveFragment_ViewBinding implements Unbinder {
  private PaiTotalActiveFragment target;

  public PaiTotalActiveFragment_ViewBinding(PaiTotalActiveFragment target, View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaiTotalActiveFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
