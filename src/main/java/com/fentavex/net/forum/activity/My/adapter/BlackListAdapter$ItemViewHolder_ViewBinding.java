/*
 * Binds the three views of one blacklist row (avatar, nickname and toggle button) from the row
 * view into BlackListAdapter.ItemViewHolder. unbind() nulls those same fields and can be called
 * only once.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;

public class BlackListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder. It is set by the constructor and nulled by the first unbind().
   */
  private BlackListAdapter.ItemViewHolder target;

  public BlackListAdapter$ItemViewHolder_ViewBinding(BlackListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", SimpleDraweeView.class);
    target.txNickname = Utils.findRequiredViewAsType(source, R.id.tx_nickname, "field 'txNickname'", TextView.class);
    // The button must be an ImageButton, because BlackListAdapter sets its background and click
    // listener.
    target.btnRemove = Utils.findRequiredViewAsType(source, R.id.btn_remove, "field 'btnRemove'", ImageButton.class);
  }

  @Override
  public void unbind() {
    BlackListAdapter.ItemViewHolder target = this.target;
    // Guards against a repeated unbind(). The target is nulled first, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.txNickname = null;
    target.btnRemove = null;
  }
}
