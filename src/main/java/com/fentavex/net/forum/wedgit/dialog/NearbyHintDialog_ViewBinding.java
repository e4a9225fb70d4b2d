/*
 * Fills NearbyHintDialog's checkbox and two button fields from the inflated view by id, and nulls
 * them again on unbind. It throws if a view is missing or unbind runs twice.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class NearbyHintDialog_ViewBinding implements Unbinder {
  private NearbyHintDialog target;

  public NearbyHintDialog_ViewBinding(NearbyHintDialog target, View source) {
    this.target = target;

    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", AppCompatCheckBox.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    target.btnSure = Utils.findRequiredViewAsType(source, R.id.btn_sure, "field 'btnSure'", Button.class);
  }

  @Override
  public void unbind() {
    NearbyHintDialog target = this.target;
    // Once the binding has been cleared, any further unbind() call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be released apart from the dialog.
    target.checkbox = null;
    target.btnCancel = null;
    target.btnSure = null;
  }
}
