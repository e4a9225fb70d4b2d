/*
 * Binds a NearbyDialog's views by resource id and releases them again. The constructor looks up
 * each required view in the given source hierarchy and stores it in the matching dialog field, so
 * all fields are set once construction returns. unbind() nulls the same fields and may run only
 * once for each binding.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class NearbyDialog_ViewBinding implements Unbinder {
  /**
   * Dialog whose fields this binding fills; set to null by unbind(), which marks the binding as
   * cleared.
   */
  private NearbyDialog target;

  /**
   * Utils.findRequiredViewAsType fails with an exception when an id is missing from the source or
   * its view is of another type. The quoted field text is only used in that error message.
   */
  public NearbyDialog_ViewBinding(NearbyDialog target, View source) {
    this.target = target;

    // The LinearLayout containers come first: three for gender, then four for time ranges, with
    // lin_all_time bound further down.
    target.linAll = Utils.findRequiredViewAsType(source, R.id.lin_all, "field 'linAll'", LinearLayout.class);
    target.linMale = Utils.findRequiredViewAsType(source, R.id.lin_male, "field 'linMale'", LinearLayout.class);
    target.linFemale = Utils.findRequiredViewAsType(source, R.id.lin_female, "field 'linFemale'", LinearLayout.class);
    target.lin15Min = Utils.findRequiredViewAsType(source, R.id.lin_15_min, "field 'lin15Min'", LinearLayout.class);
    target.lin1Hour = Utils.findRequiredViewAsType(source, R.id.lin_1_hour, "field 'lin1Hour'", LinearLayout.class);
    target.lin1Day = Utils.findRequiredViewAsType(source, R.id.lin_1_day, "field 'lin1Day'", LinearLayout.class);
    target.lin3Day = Utils.findRequiredViewAsType(source, R.id.lin_3_day, "field 'lin3Day'", LinearLayout.class);
    // relAge is the only container bound as a RelativeLayout, so its layout element must be a
    // RelativeLayout or this lookup fails.
    target.relAge = Utils.findRequiredViewAsType(source, R.id.rel_age, "field 'relAge'", RelativeLayout.class);
    target.linCancel = Utils.findRequiredViewAsType(source, R.id.lin_cancel, "field 'linCancel'", LinearLayout.class);
    target.linConfirm = Utils.findRequiredViewAsType(source, R.id.lin_confirm, "field 'linConfirm'", LinearLayout.class);
    target.linAllTime = Utils.findRequiredViewAsType(source, R.id.lin_all_time, "field 'linAllTime'", LinearLayout.class);
    // TextView labels, one per option container above plus the age, cancel and confirm labels.
    target.txAge = Utils.findRequiredViewAsType(source, R.id.tx_age, "field 'txAge'", TextView.class);
    target.txAll = Utils.findRequiredViewAsType(source, R.id.tx_all, "field 'txAll'", TextView.class);
    target.txMale = Utils.findRequiredViewAsType(source, R.id.tx_male, "field 'txMale'", TextView.class);
    target.txFemale = Utils.findRequiredViewAsType(source, R.id.tx_female, "field 'txFemale'", TextView.class);
    target.txAllTime = Utils.findRequiredViewAsType(source, R.id.tx_all_time, "field 'txAllTime'", TextView.class);
    target.tx15Min = Utils.findRequiredViewAsType(source, R.id.tx_15_min, "field 'tx15Min'", TextView.class);
    target.tx1Hour = Utils.findRequiredViewAsType(source, R.id.tx_1_hour, "field 'tx1Hour'", TextView.class);
    target.tx1Day = Utils.findRequiredViewAsType(source, R.id.tx_1_day, "field 'tx1Day'", TextView.class);
    target.tx3Day = Utils.findRequiredViewAsType(source, R.id.tx_3_day, "field 'tx3Day'", TextView.class);
    target.txCancel = Utils.findRequiredViewAsType(source, R.id.tx_cancel, "field 'txCancel'", TextView.class);
    target.txConfirm = Utils.findRequiredViewAsType(source, R.id.tx_confirm, "field 'txConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so that this.target can be cleared before the fields
    // are.
    NearbyDialog target = this.target;
    // A second unbind() finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field means the dialog no longer holds references to its views once it is
    // unbound.
    target.linAll = null;
    target.linMale = null;
    target.linFemale = null;
    target.lin15Min = null;
    target.lin1Hour = null;
    target.lin1Day = null;
    target.lin3Day = null;
    target.relAge = null;
    target.linCancel = null;
    target.linConfirm = null;
    target.linAllTime = null;
    target.txAge = null;
    target.txAll = null;
    target.txMale = null;
    target.txFemale = null;
    target.txAllTime = null;
    target.tx15Min = null;
    target.tx1Hour = null;
    target.tx1Day = null;
    target.tx3Day = null;
    target.txCancel = null;
    target.txConfirm = null;
  }
}
