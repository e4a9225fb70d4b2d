/*
 * Fills NewGiftGetDialog's close icon, gift image, gold text, shop button and gold container from
 * the inflated view by id, and clears them on unbind. The lookup throws on a missing or wrongly
 * typed view, and unbind throws if called twice.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import com.zhy.autolayout.AutoLinearLayout;

public class NewGiftGetDialog_ViewBinding implements Unbinder {
  private NewGiftGetDialog target;

  public NewGiftGetDialog_ViewBinding(NewGiftGetDialog target, View source) {
    this.target = target;

    target.imvClose = Utils.findRequiredViewAsType(source, R.id.imv_close, "field 'imvClose'", ImageView.class);
    target.imvGift = Utils.findRequiredViewAsType(source, R.id.imv_gift, "field 'imvGift'", ImageView.class);
    target.txGoldNum = Utils.findRequiredViewAsType(source, R.id.tx_gold_num, "field 'txGoldNum'", TextView.class);
    // imvEnterShop is bound to the btn_login_get id and must be a Button, even though its name
    // suggests an image.
    target.imvEnterShop = Utils.findRequiredViewAsType(source, R.id.btn_login_get, "field 'imvEnterShop'", Button.class);
    // llGold must be an AutoLinearLayout from the autolayout library, or the type check fails.
    target.llGold = Utils.findRequiredViewAsType(source, R.id.ll_gold, "field 'llGold'", AutoLinearLayout.class);
  }

  @Override
  public void unbind() {
    NewGiftGetDialog target = this.target;
    // Once the target has been cleared, a repeat unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvClose = null;
    target.imvGift = null;
    target.txGoldNum = null;
    target.imvEnterShop = null;
    target.llGold = null;
  }
}
