/*
 * Binds the recycler view of a Pai_Topic_NewFragment. The constructor finds the required view in
 * source by id and assigns it to the target, and unbind clears it, throwing if called a second
 * time.
 */
package com.fentavex.net.forum.fragment.pai;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class Pai_Topic_NewFragment_ViewBinding implements Unbinder {
  private Pai_Topic_NewFragment target;

  public Pai_Topic_NewFragment_ViewBinding(Pai_Topic_NewFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Pai_Topic_NewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
