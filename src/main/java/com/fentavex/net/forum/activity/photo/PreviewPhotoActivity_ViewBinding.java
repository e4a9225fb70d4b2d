/*
 * Connects PreviewPhotoActivity's view fields to the views of its layout by id and releases them
 * again. The constructor fills every field from the given root view, and unbind sets each one back
 * to null and may run only once.
 */
package com.fentavex.net.forum.activity.photo;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.photo.photodraweeview.MultiTouchViewPager;

/**
 * Binds PreviewPhotoActivity's view fields by id, and clears them in unbind.
 */
public class PreviewPhotoActivity_ViewBinding implements Unbinder {
  private PreviewPhotoActivity target;

  public PreviewPhotoActivity_ViewBinding(PreviewPhotoActivity target, View source) {
    this.target = target;

    // Each lookup fails, naming the field, if the view is missing or of another type, so a layout
    // change shows up when the binding is made.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", MultiTouchViewPager.class);
    target.btn_del = Utils.findRequiredViewAsType(source, R.id.btn_del, "field 'btn_del'", Button.class);
    target.tv_select = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tv_select'", TextView.class);
    target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PreviewPhotoActivity target = this.target;
    // A second unbind throws. The target is cleared before its fields, so once unbound this object
    // holds no reference to the screen.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewpager = null;
    target.btn_del = null;
    target.tv_select = null;
    target.rl_finish = null;
  }
}
