/*
 * Connects ReportActivity's toolbar, reason field and close row to views found in a source view,
 * and routes clicks on the close and commit rows to the activity's onClick. unbind undoes each
 * step: it clears the fields and listeners so the views no longer reach the activity.
 */
package com.fentavex.net.forum.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class ReportActivity_ViewBinding implements Unbinder {
  private ReportActivity target;

  private View rlFinishView;
  private View rlCommitView;

  public ReportActivity_ViewBinding(final ReportActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired calls throw, with the quoted description in the message, when the id is
    // absent or the view has the wrong type, so a layout mismatch fails at bind time instead of
    // later as a null field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
    target.edit_reportReason = Utils.findRequiredViewAsType(source, R.id.edit_report_reason, "field 'edit_reportReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    rlFinishView = view;
    // DebouncingOnClickListener guards against rapid repeated taps calling onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // rl_commit has no field on the activity, so only its view is kept here, to clear its listener
    // in unbind.
    view = Utils.findRequiredView(source, R.id.rl_commit, "method 'onClick'");
    rlCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ReportActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edit_reportReason = null;
    target.rl_finish = null;

    // Clearing the listeners drops the anonymous classes that hold target, so the views stop
    // referencing the activity.
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
    rlCommitView.setOnClickListener(null);
    rlCommitView = null;
  }
}
