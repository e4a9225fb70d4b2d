/*
 * Connects SystemWebViewFragment's view fields to views in an inflated layout, and later clears
 * them. The constructor looks up thirteen ids under the given root view and assigns each result to
 * the fragment. unbind drops every one of those references and can succeed only once per binding
 * object.
 */
package com.fentavex.net.forum.webviewlibrary;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.DoubleTapSimpleDraweeView;
import com.fentavex.net.forum.wedgit.DoubleTapTextView;
import com.wangjing.androidwebview.CustomWebview;

public class SystemWebViewFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled. unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private SystemWebViewFragment target;

  /**
   * findRequiredViewAsType throws if an id is absent under source or the view is not of the
   * requested class. The layout must therefore contain all thirteen ids with matching types. The
   * quoted field name is used only in that error message.
   */
  public SystemWebViewFragment_ViewBinding(SystemWebViewFragment target, View source) {
    this.target = target;

    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", DoubleTapTextView.class);
    target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
    target.btn_scan = Utils.findRequiredViewAsType(source, R.id.btn_scan, "field 'btn_scan'", SimpleDraweeView.class);
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", SimpleDraweeView.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    // The field name and the layout id differ here: webView is read from wb_live.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb_live, "field 'webView'", CustomWebview.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", RelativeLayout.class);
    target.rel_novideo = Utils.findRequiredViewAsType(source, R.id.rel_novideo, "field 'rel_novideo'", RelativeLayout.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.imv_title = Utils.findRequiredViewAsType(source, R.id.imv_title, "field 'imv_title'", DoubleTapSimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local before the field is cleared, so the nulling below can
    // still reach the fragment. Any call after the first finds null and throws
    // IllegalStateException.
    SystemWebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the fragment's references to every bound view, so none of these fields may be used
    // after unbind returns.
    target.tool_bar = null;
    target.tvTitle = null;
    target.sdv_icon = null;
    target.btn_scan = null;
    target.btn_share = null;
    target.rl_search = null;
    target.webView = null;
    target.progressbar = null;
    target.rel_root = null;
    target.rel_novideo = null;
    target.video_fullView = null;
    target.swipeRefreshLayout = null;
    target.imv_title = null;
  }
}
