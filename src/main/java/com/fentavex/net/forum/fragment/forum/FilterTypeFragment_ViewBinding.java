/*
 * Sets the fragment's tv_text field from the view with that id when constructed, and holds the
 * fragment until unbind sets that field back to null.
 */
package com.fentavex.net.forum.fragment.forum;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class FilterTypeFragment_ViewBinding implements Unbinder{
  private FilterTypeFragment target;

  public FilterTypeFragment_ViewBinding(FilterTypeFragment target, View source) {
    this.target = target;

    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterTypeFragment target = this.target;
    // Unbind works once only: it nulls the target at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_text = null;

    this.target = null;
  }
}
