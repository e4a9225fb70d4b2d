/*
 * ButterKnife binding for GuideSurfaceViewFragment: the constructor finds the SurfaceView in the
 * given root view and assigns it to the fragment's field, and unbind clears that field.
 */
package com.fentavex.net.forum.activity.guide;

import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class GuideSurfaceViewFragment_ViewBinding implements Unbinder {
  private GuideSurfaceViewFragment target;

  public GuideSurfaceViewFragment_ViewBinding(GuideSurfaceViewFragment target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surfaceview, "field 'surfaceView'", SurfaceView.class);
  }

  @Override
  public void unbind() {
    GuideSurfaceViewFragment target = this.target;
    // A second unbind call throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
  }
}
