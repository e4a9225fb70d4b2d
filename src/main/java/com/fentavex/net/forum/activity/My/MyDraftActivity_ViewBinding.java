/*
 * ButterKnife binding for MyDraftActivity. The constructor fills five view fields and routes
 * clicks on rl_finish and tv_clean to the activity's onClick, and unbind reverses both. The two
 * clickable views are kept in their own fields because unbind still has to remove their listeners
 * after the activity's fields are nulled.
 */
package com.fentavex.net.forum.activity.My;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MyDraftActivity_ViewBinding implements Unbinder {
  private MyDraftActivity target;

  /**
   * Held only so unbind can detach the click listener, since the activity's own rl_finish field is
   * already null by then.
   */
  private View rlFinishListenerView;

  private View tvCleanListenerView;

  public MyDraftActivity_ViewBinding(MyDraftActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    rlFinishListenerView = view;
    // DebouncingOnClickListener forwards a click to doClick, then ignores further clicks on any
    // debounced view until a re-enable runnable it posts has run. A rapid double tap therefore
    // runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Same pattern as rl_finish: required lookup, cast to the field's type, and a debounced
    // listener that forwards to the activity's shared onClick.
    view = Utils.findRequiredView(source, R.id.tv_clean, "field 'tv_clean' and method 'onClick'");
    target.tv_clean = Utils.castView(view, R.id.tv_clean, "field 'tv_clean'", TextView.class);
    tvCleanListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", SwipeMenuRecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MyDraftActivity target = this.target;
    // A second unbind throws here, before it could reach the listener views that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.tv_clean = null;
    target.mRecyclerView = null;
    target.swiperefreshlayout = null;
    target.toolbar = null;

    // Removing the listeners drops their references to target, so the views no longer hold on to
    // the activity.
    rlFinishListenerView.setOnClickListener(null);
    rlFinishListenerView = null;
    tvCleanListenerView.setOnClickListener(null);
    tvCleanListenerView = null;
  }
}
