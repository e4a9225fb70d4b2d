/*
 * Binds the swipe-refresh layout and recycler view of a PaiTopicRankFragment. The constructor
 * finds both required views in source by id and assigns them to the target's fields, and unbind
 * sets them back to null.
 */
package com.fentavex.net.forum.fragment.pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class PaiTopicRankFragment_ViewBinding implements Unbinder {
  private PaiTopicRankFragment target;

  public PaiTopicRankFragment_ViewBinding(PaiTopicRankFragment target, View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaiTopicRankFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swiperefreshlayout = null;
    target.recyclerView = null;
  }
}
