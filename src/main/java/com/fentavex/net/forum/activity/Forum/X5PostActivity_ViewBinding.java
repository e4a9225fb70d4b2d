/*
 * Fills X5PostActivity's view fields from the source view by id and cast, and routes a tap on the
 * close area rl_finish to the activity's onClick. Unlike the other views, rl_finish is not stored
 * on the activity; the binding keeps it only so that unbind can take its listener off. unbind
 * nulls every field it set, then detaches that one listener, and throws if it is run twice.
 */
package com.fentavex.net.forum.activity.Forum;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Binds X5PostActivity's view fields and click handlers by id, and clears them in unbind.
 */
public class X5PostActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as spent.
   */
  private X5PostActivity target;

  /**
   * The only view given a listener here; held so the listener can be removed later.
   */
  private View viewRlFinish;

  public X5PostActivity_ViewBinding(final X5PostActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view is not of the named
    // class, so a layout that drops one of these ids fails at bind time rather than later.
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", LinearLayout.class);
    target.rl_forum_detail_like = Utils.findRequiredViewAsType(source, R.id.rl_forum_detail_like, "field 'rl_forum_detail_like'", RelativeLayout.class);
    target.imgWriteComment = Utils.findRequiredViewAsType(source, R.id.img_write_comment, "field 'imgWriteComment'", ImageView.class);
    target.tv_reply_num = Utils.findRequiredViewAsType(source, R.id.tv_reply_num, "field 'tv_reply_num'", TextView.class);
    target.post_zan_num = Utils.findRequiredViewAsType(source, R.id.post_zan_num, "field 'post_zan_num'", TextView.class);
    target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field 'imvComment'", ImageView.class);
    target.imvShareNew = Utils.findRequiredViewAsType(source, R.id.imv_share_new, "field 'imvShareNew'", ImageView.class);
    target.icon_share = Utils.findRequiredViewAsType(source, R.id.icon_share, "field 'icon_share'", RelativeLayout.class);
    target.post_share = Utils.findRequiredViewAsType(source, R.id.post_share, "field 'post_share'", RelativeLayout.class);
    target.post_comment = Utils.findRequiredViewAsType(source, R.id.post_comment, "field 'post_comment'", RelativeLayout.class);
    target.ll_bottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'll_bottom'", LinearLayout.class);
    target.rlCollect = Utils.findRequiredViewAsType(source, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    target.rlRedPacket = Utils.findRequiredViewAsType(source, R.id.rl_red_packet, "field 'rlRedPacket'", RelativeLayout.class);
    target.rlRedPacketHint = Utils.findRequiredViewAsType(source, R.id.rl_red_packet_hint, "field 'rlRedPacketHint'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.imvCollect = Utils.findRequiredViewAsType(source, R.id.imv_collect, "field 'imvCollect'", ImageView.class);
    target.imvRedPacket = Utils.findRequiredViewAsType(source, R.id.imv_red_packet, "field 'imvRedPacket'", ImageView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.linBottom, "field 'linBottom'", LinearLayout.class);
    target.rotate_header_web_view_frame = Utils.findRequiredViewAsType(source, R.id.rotate_header_web_view_frame, "field 'rotate_header_web_view_frame'", PtrClassicFrameLayout.class);
    // Found only for its click, so the description names the method and no field.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewRlFinish = view;
    // Debounced: a tap that follows another debounced click before the next main-thread pass is
    // dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    X5PostActivity target = this.target;
    // Guards against a double unbind before anything is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.progressbar = null;
    target.rel_root = null;
    target.rl_forum_detail_like = null;
    target.imgWriteComment = null;
    target.tv_reply_num = null;
    target.post_zan_num = null;
    target.imvLike = null;
    target.imvComment = null;
    target.imvShareNew = null;
    target.icon_share = null;
    target.post_share = null;
    target.post_comment = null;
    target.ll_bottom = null;
    target.rlCollect = null;
    target.rlRedPacket = null;
    target.rlRedPacketHint = null;
    target.toolbar = null;
    target.tvPage = null;
    target.imvCollect = null;
    target.imvRedPacket = null;
    target.cover = null;
    target.linBottom = null;
    target.rotate_header_web_view_frame = null;

    // Uses the kept reference, since the activity holds no field for this view.
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
  }
}
