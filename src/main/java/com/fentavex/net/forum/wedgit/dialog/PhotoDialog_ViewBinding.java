/*
 * Fills PhotoDialog's cancel, camera and album views from the inflated view by id, and nulls them
 * on unbind. It throws if a view is missing or of the wrong type, or if unbind runs twice.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class PhotoDialog_ViewBinding implements Unbinder {
  private PhotoDialog target;

  public PhotoDialog_ViewBinding(PhotoDialog target, View source) {
    this.target = target;

    target.linear_cancel = Utils.findRequiredViewAsType(source, R.id.linear_cancel, "field 'linear_cancel'", LinearLayout.class);
    // Camera and album are both bound as RelativeLayout, while cancel is a LinearLayout.
    target.relative_camera = Utils.findRequiredViewAsType(source, R.id.relative_camera, "field 'relative_camera'", RelativeLayout.class);
    target.relative_album = Utils.findRequiredViewAsType(source, R.id.relative_album, "field 'relative_album'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PhotoDialog target = this.target;
    // A second unbind() throws, because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are released, so the dialog no longer references them.
    target.linear_cancel = null;
    target.relative_camera = null;
    target.relative_album = null;
  }
}
