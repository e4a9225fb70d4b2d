/*
 * Binds GiftDialog's ten annotated view fields to views of the inflated layout for ButterKnife and
 * clears them on unbind. Each lookup fails at once if its id is missing or of another type, naming
 * the field in the message.
 */
package com.fentavex.net.forum.wedgit.dialog.gift;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.CircleIndicator;

public class GiftDialog_ViewBinding implements Unbinder {
  private GiftDialog target;

  /**
   * The target is kept so that unbind can clear the same fields later.
   */
  public GiftDialog_ViewBinding(GiftDialog target, View source) {
    this.target = target;

    target.llRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'llRoot'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'",
        CircleIndicator.class);
    target.tvRest = Utils.findRequiredViewAsType(source, R.id.tv_rest, "field 'tvRest'", TextView.class);
    target.rlReduce = Utils.findRequiredViewAsType(source, R.id.rl_reduce, "field 'rlReduce'", RelativeLayout.class);
    target.imvReduce = Utils.findRequiredViewAsType(source, R.id.imv_reduce, "field 'imvReduce'", ImageView.class);
    target.tvGiftNum = Utils.findRequiredViewAsType(source, R.id.tv_gift_num, "field 'tvGiftNum'", TextView.class);
    target.rlAdd = Utils.findRequiredViewAsType(source, R.id.rl_add, "field 'rlAdd'", RelativeLayout.class);
    target.imvAdd = Utils.findRequiredViewAsType(source, R.id.imv_add, "field 'imvAdd'", ImageView.class);
    target.btnGive = Utils.findRequiredViewAsType(source, R.id.btn_give, "field 'btnGive'", Button.class);
  }

  @Override
  public void unbind() {
    GiftDialog target = this.target;
    // A second unbind throws because target was nulled on the first. After it every view field of
    // the dialog is null, so code that runs later must not touch them.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llRoot = null;
    target.viewpager = null;
    target.circleIndicator = null;
    target.tvRest = null;
    target.rlReduce = null;
    target.imvReduce = null;
    target.tvGiftNum = null;
    target.rlAdd = null;
    target.imvAdd = null;
    target.btnGive = null;
  }
}
