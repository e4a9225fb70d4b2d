/*
 * Binds PaiLikeListActivity's close button, list and refresh layout to its fields, and clears them
 * on unbind. Every id is required. The object is created when the activity calls ButterKnife.bind
 * after setContentView.
 */
package com.fentavex.net.forum.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class PaiLikeListActivity_ViewBinding implements Unbinder {
  private PaiLikeListActivity target;

  /**
   * Ids differ from field names here; for example, recyclerView is looked up as
   * recyclerView_participate_list.
   */
  public PaiLikeListActivity_ViewBinding(PaiLikeListActivity target, View source) {
    this.target = target;

    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView_participate_list, "field 'recyclerView'", RecyclerView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout_participate_list, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a second call throw instead of clearing again.
    PaiLikeListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_finish = null;
    target.recyclerView = null;
    target.swiperefreshlayout = null;
  }
}
