/*
 * Finds the activity's name field, finish text, cancel text and toolbar by id and stores them in
 * its fields. It also routes clicks on finish and cancel to the activity's onClick. The two
 * clickable views are kept here so that unbind can remove their listeners after clearing the
 * fields. Each lookup throws when the view is missing or has the wrong type.
 */
package com.fentavex.net.forum.activity.My;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class SetBakNameActivity_ViewBinding implements Unbinder {
  private SetBakNameActivity target;

  /**
   * Held only so that unbind can remove the click listeners.
   */
  private View finishView;
  private View cancelView;

  public SetBakNameActivity_ViewBinding(final SetBakNameActivity target, View source) {
    this.target = target;

    View view;
    target.et_bak_name = Utils.findRequiredViewAsType(source, R.id.et_bak_name, "field 'et_bak_name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tv_finish' and method 'onClick'");
    target.tv_finish = Utils.castView(view, R.id.tv_finish, "field 'tv_finish'", TextView.class);
    finishView = view;
    // The debouncing listener ignores a tap that arrives while an earlier click is still being
    // handled, which keeps a double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cancel, "field 'rl_cancel' and method 'onClick'");
    target.rl_cancel = Utils.castView(view, R.id.rl_cancel, "field 'rl_cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bak_name_toolbar = Utils.findRequiredViewAsType(source, R.id.bak_name_toolbar, "field 'bak_name_toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SetBakNameActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_bak_name = null;
    target.tv_finish = null;
    target.rl_cancel = null;
    target.bak_name_toolbar = null;

    // Removing the listeners releases the captured activity reference held by each anonymous
    // listener.
    finishView.setOnClickListener(null);
    finishView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
