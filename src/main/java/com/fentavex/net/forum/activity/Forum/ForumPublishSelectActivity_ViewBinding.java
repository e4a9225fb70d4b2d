/*
 * Connects ForumPublishSelectActivity to its layout: the constructor looks up the two
 * RecyclerViews by id into the activity's fields and routes clicks on rl_finish, through a
 * DebouncingOnClickListener, to the activity's onClick. unbind undoes all of it and works only
 * once.
 */
package com.fentavex.net.forum.activity.Forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class ForumPublishSelectActivity_ViewBinding implements Unbinder {
  private ForumPublishSelectActivity target;

  private View rlFinishView;

  public ForumPublishSelectActivity_ViewBinding(final ForumPublishSelectActivity target,
      View source) {
    this.target = target;

    View view;
    target.parent_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.parent_fourm_recyclerview, "field 'parent_forum_recyclerview'", RecyclerView.class);
    target.child_forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.child_forum_recyclerview, "field 'child_forum_recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ForumPublishSelectActivity target = this.target;
    // A second unbind finds target already null and throws; removing the click listener stops the
    // view from calling into the activity afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent_forum_recyclerview = null;
    target.child_forum_recyclerview = null;

    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
  }
}
