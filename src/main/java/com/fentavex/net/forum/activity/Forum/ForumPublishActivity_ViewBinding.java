/*
 * Butter Knife binding for ForumPublishActivity. The constructor stores each looked-up view in the
 * activity's field of that name and attaches click handlers to four views. All four call the
 * activity's single onClick with the clicked view, so onClick must tell them apart by id.
 * publish_forum_title and img_at are both fields and click targets, while ll_add_imgtxt and
 * rl_finish only take clicks. unbind clears every field, detaches the four listeners and may run
 * once.
 */
package com.fentavex.net.forum.activity.Forum;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.CircleIndicator;
import com.fentavex.net.forum.wedgit.CustomRecyclerView;
import com.fentavex.net.forum.wedgit.MyScrollView;

/**
 * Binds ForumPublishActivity's view fields and click handlers by id, and clears them in unbind.
 */
public class ForumPublishActivity_ViewBinding implements Unbinder {
  private ForumPublishActivity target;

  /**
   * The four click views are kept only so unbind can remove their listeners; two of them have no
   * activity field through which to reach them.
   */
  private View viewLlAddImgtxt;

  private View viewPublishForumTitle;

  private View viewImgAt;

  private View viewRlFinish;

  /**
   * target is final because the anonymous listeners below capture it.
   */
  public ForumPublishActivity_ViewBinding(final ForumPublishActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_forum_publish = Utils.findRequiredViewAsType(source, R.id.tv_forum_publish, "field 'tv_forum_publish'", TextView.class);
    // Found as a plain View first because it serves as both a field and a click target; castView
    // then checks its type for the field. The description string names both uses in any
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.publish_forum_title, "field 'publish_forum_title' and method 'onClick'");
    target.publish_forum_title = Utils.castView(view, R.id.publish_forum_title, "field 'publish_forum_title'", TextView.class);
    viewPublishForumTitle = view;
    // Butter Knife's debouncing listener lets one click through and ignores further clicks on
    // debounced views until the main thread has run its next posted task, so a quick double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_forumPublishTitle = Utils.findRequiredViewAsType(source, R.id.edit_forumPublishTitle, "field 'edit_forumPublishTitle'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_at, "field 'img_at' and method 'onClick'");
    target.img_at = Utils.castView(view, R.id.img_at, "field 'img_at'", ImageView.class);
    viewImgAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linFace = Utils.findRequiredViewAsType(source, R.id.linFace, "field 'linFace'", LinearLayout.class);
    target.imgPhoto = Utils.findRequiredViewAsType(source, R.id.imgPhoto, "field 'imgPhoto'", ImageView.class);
    target.emojiViewpager = Utils.findRequiredViewAsType(source, R.id.emojiViewpager, "field 'emojiViewpager'", ViewPager.class);
    target.imgFace = Utils.findRequiredViewAsType(source, R.id.imgFace, "field 'imgFace'", ImageView.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
    target.sv_root = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'sv_root'", MyScrollView.class);
    target.sv_input_content = Utils.findRequiredViewAsType(source, R.id.sv_input_content, "field 'sv_input_content'", MyScrollView.class);
    target.activity_publish = Utils.findRequiredViewAsType(source, R.id.activity_publish, "field 'activity_publish'", FrameLayout.class);
    target.iv_fun_splash = Utils.findRequiredViewAsType(source, R.id.iv_fun_splash, "field 'iv_fun_splash'", ImageView.class);
    target.rv_themes = Utils.findRequiredViewAsType(source, R.id.rv_themes, "field 'rv_themes'", RecyclerView.class);
    target.ll_select_theme = Utils.findRequiredViewAsType(source, R.id.ll_select_theme, "field 'll_select_theme'", LinearLayout.class);
    target.tv_select_theme = Utils.findRequiredViewAsType(source, R.id.tv_select_theme, "field 'tv_select_theme'", TextView.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    // v_divider's field is a plain View, so no cast is needed.
    target.v_divider = Utils.findRequiredView(source, R.id.v_divider, "field 'v_divider'");
    target.ll_classify_info = Utils.findRequiredViewAsType(source, R.id.ll_classify_info, "field 'll_classify_info'", LinearLayout.class);
    target.v_classify_divider = Utils.findRequiredView(source, R.id.v_classify_divider, "field 'v_classify_divider'");
    target.rv_add_content = Utils.findRequiredViewAsType(source, R.id.rv_add_content, "field 'rv_add_content'", CustomRecyclerView.class);
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.linBottom, "field 'linBottom'", LinearLayout.class);
    // Click only: the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.ll_add_imgtxt, "method 'onClick'");
    viewLlAddImgtxt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Also click only, and routed to the same onClick as the other three.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ForumPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tv_forum_publish = null;
    target.publish_forum_title = null;
    target.edit_forumPublishTitle = null;
    target.img_at = null;
    target.linFace = null;
    target.imgPhoto = null;
    target.emojiViewpager = null;
    target.imgFace = null;
    target.circleIndicator = null;
    target.sv_root = null;
    target.sv_input_content = null;
    target.activity_publish = null;
    target.iv_fun_splash = null;
    target.rv_themes = null;
    target.ll_select_theme = null;
    target.tv_select_theme = null;
    target.ll_sort = null;
    target.v_divider = null;
    target.ll_classify_info = null;
    target.v_classify_divider = null;
    target.rv_add_content = null;
    target.linBottom = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // listeners that capture the activity.
    viewLlAddImgtxt.setOnClickListener(null);
    viewLlAddImgtxt = null;
    viewPublishForumTitle.setOnClickListener(null);
    viewPublishForumTitle = null;
    viewImgAt.setOnClickListener(null);
    viewImgAt = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
  }
}
