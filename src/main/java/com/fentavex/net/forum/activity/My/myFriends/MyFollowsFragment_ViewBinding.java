/*
 * Binds MyFollowsFragment's swipe layout and list to the views with matching ids under source,
 * throwing at construction if either is missing or of another type. unbind nulls both fields and
 * clears target, so it may run only once; a second call throws IllegalStateException.
 */
package com.fentavex.net.forum.activity.My.myFriends;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class MyFollowsFragment_ViewBinding implements Unbinder {
  private MyFollowsFragment target;

  public MyFollowsFragment_ViewBinding(MyFollowsFragment target, View source) {
    this.target = target;

    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MyFollowsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
