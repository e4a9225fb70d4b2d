/*
 * Fills NewGiftDialog's login button, close icon and two gold text fields from the inflated view
 * by id, and nulls them on unbind. The lookup throws on a missing or wrongly typed view, and
 * unbind throws when called a second time.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class NewGiftDialog_ViewBinding implements Unbinder {
  private NewGiftDialog target;

  public NewGiftDialog_ViewBinding(NewGiftDialog target, View source) {
    this.target = target;

    target.btnLoginGet = Utils.findRequiredViewAsType(source, R.id.btn_login_get, "field 'btnLoginGet'", Button.class);
    // The underscore field names are kept as they are in NewGiftDialog, and they also appear in
    // the lookup error text.
    target.imv_close = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imv_close'", ImageView.class);
    target.tv_gold_num = Utils.findRequiredViewAsType(source, R.id.tv_gold_num, "field 'tv_gold_num'", TextView.class);
    target.tv_gold_name = Utils.findRequiredViewAsType(source, R.id.tv_gold_name, "field 'tv_gold_name'", TextView.class);
  }

  @Override
  public void unbind() {
    NewGiftDialog target = this.target;
    // A null target means unbind() already ran, so this call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four fields are cleared, so the fragment keeps no view references after unbinding.
    target.btnLoginGet = null;
    target.imv_close = null;
    target.tv_gold_num = null;
    target.tv_gold_name = null;
  }
}
