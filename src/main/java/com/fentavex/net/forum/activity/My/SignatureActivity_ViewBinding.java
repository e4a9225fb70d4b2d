/*
 * Binds the signature screen's editor and save button, and routes taps on the save button and on
 * rl_finish to the activity's onClick. Both listeners are DebouncingOnClickListener, which ignores
 * further clicks until the main thread runs its reset. unbind nulls the fields, removes both
 * listeners, and throws if it is called twice.
 */
package com.fentavex.net.forum.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class SignatureActivity_ViewBinding implements Unbinder {
  private SignatureActivity target;

  private View btnSaveView;

  private View rlFinishView;

  public SignatureActivity_ViewBinding(final SignatureActivity target, View source) {
    this.target = target;

    target.edit_signature = Utils.findRequiredViewAsType(source, R.id.edit_signature, "field 'edit_signature'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'onClick'");
    target.btn_save = Utils.castView(view, R.id.btn_save, "field 'btn_save'", Button.class);
    btnSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // rl_finish has no field; its view is kept only so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SignatureActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit_signature = null;
    target.btn_save = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
  }
}
