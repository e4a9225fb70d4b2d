/*
 * Finds eight views by id, stores them in the activity's fields, and wires clicks on the search
 * panel, back button and cancel text to the activity's onClick. The three clickable views are also
 * kept here so that unbind can detach their listeners after clearing the fields. Each lookup
 * throws when the view is missing from the layout or has the wrong type.
 */
package com.fentavex.net.forum.activity.My;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.IndexableListView;

public class SelectContactsActivity_ViewBinding implements Unbinder {
  private SelectContactsActivity target;

  /**
   * Held only so that unbind can remove the click listeners.
   */
  private View llSearchView;
  private View btnBackView;
  private View cancelView;

  public SelectContactsActivity_ViewBinding(final SelectContactsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. castView then checks the type, and the
    // message names both the field and the click method for that failure.
    view = Utils.findRequiredView(source, R.id.ll_search, "field 'llSearch' and method 'onClick'");
    target.llSearch = Utils.castView(view, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    llSearchView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while an earlier click is
    // still being handled, so rapid taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", RelativeLayout.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ilvContent = Utils.findRequiredViewAsType(source, R.id.ilv_content, "field 'ilvContent'", IndexableListView.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.etSearchContent = Utils.findRequiredViewAsType(source, R.id.et_search_content, "field 'etSearchContent'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectContactsActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSearch = null;
    target.toolbar = null;
    target.btnBack = null;
    target.ilvContent = null;
    target.rlSearch = null;
    target.etSearchContent = null;
    target.recyclerView = null;
    target.cancel = null;

    // Clearing the listeners drops the anonymous listeners, which hold the activity through the
    // captured target.
    llSearchView.setOnClickListener(null);
    llSearchView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
