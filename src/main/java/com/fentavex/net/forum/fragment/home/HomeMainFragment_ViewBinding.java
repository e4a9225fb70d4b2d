/*
 * Binds HomeMainFragment's refresh layout, list, cover view and a floating action menu with three
 * buttons from the inflated layout, and unbind sets all seven fields back to null so the fragment
 * keeps no view references. The constructor must run before the fragment uses these fields, and
 * unbind works once.
 */
package com.fentavex.net.forum.fragment.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.QFSwipeRefreshLayout;

public class HomeMainFragment_ViewBinding implements Unbinder {
  private HomeMainFragment target;

  public HomeMainFragment_ViewBinding(HomeMainFragment target, View source) {
    this.target = target;

    // The refresh layout is looked up as the app's own QFSwipeRefreshLayout type, so the layout
    // must use that class under this id.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", QFSwipeRefreshLayout.class);
    target.home_recyclerview = Utils.findRequiredViewAsType(source, R.id.home_recyclerview, "field 'home_recyclerview'", RecyclerView.class);
    // cover is looked up without a type check, because the field needs only a plain View.
    target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
    // Field names differ from the layout ids, e.g. famHome comes from multiple_actions_left, so
    // search by id when changing the layout.
    target.famHome = Utils.findRequiredViewAsType(source, R.id.multiple_actions_left, "field 'famHome'", FloatingActionsMenu.class);
    target.fabForum = Utils.findRequiredViewAsType(source, R.id.fab_forum, "field 'fabForum'", FloatingActionButton.class);
    target.fabPai = Utils.findRequiredViewAsType(source, R.id.fab_pai, "field 'fabPai'", FloatingActionButton.class);
    target.fabVideo = Utils.findRequiredViewAsType(source, R.id.fab_video, "field 'fabVideo'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    HomeMainFragment target = this.target;
    // A repeated unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.home_recyclerview = null;
    target.cover = null;
    target.famHome = null;
    target.fabForum = null;
    target.fabPai = null;
    target.fabVideo = null;
  }
}
