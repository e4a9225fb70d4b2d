/*
 * Looks up the RecyclerView with id rv_content in the given view, stores it in the fragment's
 * field, and on unbind nulls that field and drops the fragment.
 */
package com.fentavex.net.forum.fragment.forum;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class ForumLatestPublishFragment_ViewBinding implements Unbinder{
  private ForumLatestPublishFragment target;

  public ForumLatestPublishFragment_ViewBinding(ForumLatestPublishFragment target, View source) {
    this.target = target;

    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ForumLatestPublishFragment target = this.target;
    // The target is nulled at the end of the first unbind, so calling it a second time throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_content = null;

    this.target = null;
  }
}
