/*
 * Looks up each of HomeFragment's view fields in the given root view by layout id, casts it to the
 * field's declared type and assigns it on the fragment; unbind later sets every one of those
 * fields back to null. Every lookup is required, so a layout lacking one of these ids, or holding
 * a view of another type under it, makes the constructor throw instead of leaving a field null. A
 * binding keeps its fragment only until its first unbind.
 */
package com.fentavex.net.forum.fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.DoubleTapSimpleDraweeView;
import com.fentavex.net.forum.wedgit.DoubleTapTextView;
import com.fentavex.net.forum.wedgit.NoHScrollFixedViewPager;
import net.archeryc.crossanimationbutton.CrossAnimationButton;

/**
 * Binds HomeFragment's view fields by id, and clears them in unbind.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * source must be the already inflated root that contains these ids; the fragment is stored so
   * unbind can clear exactly these fields.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception text when this lookup fails.
    target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    // The id viewpager differs in case from the field viewPager, so renaming either side means
    // editing this line.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", NoHScrollFixedViewPager.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.rlTab = Utils.findRequiredViewAsType(source, R.id.rl_tab, "field 'rlTab'", RelativeLayout.class);
    target.rlTabRight = Utils.findRequiredViewAsType(source, R.id.rl_tab_right, "field 'rlTabRight'", FrameLayout.class);
    target.tv_recommend = Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    target.crossButton = Utils.findRequiredViewAsType(source, R.id.cross_button, "field 'crossButton'", CrossAnimationButton.class);
    target.rl_channel = Utils.findRequiredViewAsType(source, R.id.rl_channel, "field 'rl_channel'", RelativeLayout.class);
    target.btn_edit = Utils.findRequiredViewAsType(source, R.id.btn_edit, "field 'btn_edit'", Button.class);
    target.imv_weather = Utils.findRequiredViewAsType(source, R.id.imv_weather, "field 'imv_weather'", SimpleDraweeView.class);
    target.imv_search = Utils.findRequiredViewAsType(source, R.id.imv_search, "field 'imv_search'", SimpleDraweeView.class);
    target.tv_hometitle = Utils.findRequiredViewAsType(source, R.id.tv_hometitle, "field 'tv_hometitle'", DoubleTapTextView.class);
    target.imv_title = Utils.findRequiredViewAsType(source, R.id.imv_title, "field 'imv_title'", DoubleTapSimpleDraweeView.class);
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding supports only one
    // unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself stops referring to the fragment.
    this.target = null;

    // Nulling every field bound in the constructor leaves the fragment holding none of this
    // layout's views; a field added above needs a matching line here.
    target.sdv_icon = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tv_msg = null;
    target.rlTab = null;
    target.rlTabRight = null;
    target.tv_recommend = null;
    target.crossButton = null;
    target.rl_channel = null;
    target.btn_edit = null;
    target.imv_weather = null;
    target.imv_search = null;
    target.tv_hometitle = null;
    target.imv_title = null;
    target.tool_bar = null;
  }
}
