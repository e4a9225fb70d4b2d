/*
 * Finds the two RecyclerViews and the publish button in the source view and assigns them to the
 * activity. Clicks on the publish and finish buttons go to the activity's onClick through
 * debouncing listeners. Both clicked views are kept, so unbind can remove their listeners as well
 * as clear the fields.
 */
package com.fentavex.net.forum.activity.Forum;

import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class Forum_AllActivity_ViewBinding implements Unbinder {
  private Forum_AllActivity target;

  private View ivPublishView;
  private View btnFinishView;

  public Forum_AllActivity_ViewBinding(final Forum_AllActivity target, View source) {
    this.target = target;

    target.parent_forum_recyclerview =
        Utils.findRequiredViewAsType(source, R.id.parent_fourm_recyclerview, "field 'parent_forum_recyclerview'",
            RecyclerView.class);
    target.child_forum_recyclerview =
        Utils.findRequiredViewAsType(source, R.id.child_forum_recyclerview, "field 'child_forum_recyclerview'",
            RecyclerView.class);
    View view;
    // iv_publish is both a field and a click target, so it is found as a plain View, cast for the
    // field, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_publish, "field 'iv_publish' and method 'onClick'");
    target.iv_publish = Utils.castView(view, R.id.iv_publish, "field 'iv_publish'", FloatingActionButton.class);
    ivPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // btn_finish has no field, so only the view reference and its listener are kept.
    view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onClick'");
    btnFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind() {
    Forum_AllActivity target = this.target;
    // target is set to null here, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent_forum_recyclerview = null;
    target.child_forum_recyclerview = null;
    target.iv_publish = null;

    ivPublishView.setOnClickListener(null);
    ivPublishView = null;
    btnFinishView.setOnClickListener(null);
    btnFinishView = null;
  }
}
