/*
 * Binds the two text views of a cash detail row from the row view into
 * CashDetailAdapter.ViewHolder. unbind() nulls them and can run only once.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class CashDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder stays set until unbind(), and null means the bindings are cleared.
   */
  private CashDetailAdapter.ViewHolder target;

  public CashDetailAdapter$ViewHolder_ViewBinding(CashDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_num = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
  }

  @Override
  public void unbind() {
    CashDetailAdapter.ViewHolder target = this.target;
    // Because target is nulled first, a second unbind() throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_num = null;
    target.tv_time = null;
  }
}
