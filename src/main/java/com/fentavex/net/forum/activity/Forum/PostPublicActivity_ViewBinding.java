/*
 * Looks up each of PostPublicActivity's bound views in the source view by id and casts it to the
 * field's type. Five of them are wired to the activity's single onClick, which tells them apart by
 * the view passed in. Those five are also kept in fields of this binding, so that unbind can
 * detach their listeners after the activity's fields have been nulled. The constructor needs the
 * layout already in place, and unbind may run only once.
 */
package com.fentavex.net.forum.activity.Forum;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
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
 * Binds PostPublicActivity's view fields and click handlers by id, and clears them in unbind.
 */
public class PostPublicActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; null once unbind has run, which is how a second unbind is detected.
   */
  private PostPublicActivity target;

  /**
   * Kept only so unbind can remove the listener set on it; the same holds for the four view fields
   * below.
   */
  private View viewTvForumPublish;

  private View viewRlFinish;

  private View viewTvAddImageText;

  private View viewImgPhoto;

  private View viewImgAt;

  public PostPublicActivity_ViewBinding(final PostPublicActivity target, View source) {
    this.target = target;

    // Reused for each view that has both a field and a click handler, since the listener goes on
    // the raw view found before the cast.
    View view;
    // Throws if the layout has no view with this id or the view is of another type; the
    // description text names the field in that error.
    target.activity_publish = Utils.findRequiredViewAsType(source, R.id.activity_publish, "field 'activity_publish'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_forum_publish, "field 'tv_forum_publish' and method 'onClick'");
    target.tv_forum_publish = Utils.castView(view, R.id.tv_forum_publish, "field 'tv_forum_publish'", TextView.class);
    viewTvForumPublish = view;
    // The debouncing listener drops a click that comes before it re-enables itself on the next
    // main-thread pass, and its flag is shared by all such listeners, so one quick double tap
    // cannot run onClick twice across these views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", Button.class);
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sv_root = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'sv_root'", MyScrollView.class);
    target.rv_add_content = Utils.findRequiredViewAsType(source, R.id.rv_add_content, "field 'rv_add_content'", CustomRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_image_text, "field 'tv_add_image_text' and method 'onClick'");
    target.tv_add_image_text = Utils.castView(view, R.id.tv_add_image_text, "field 'tv_add_image_text'", TextView.class);
    viewTvAddImageText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_photo, "field 'img_photo' and method 'onClick'");
    target.img_photo = Utils.castView(view, R.id.img_photo, "field 'img_photo'", ImageView.class);
    viewImgPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linFace = Utils.findRequiredViewAsType(source, R.id.linFace, "field 'linFace'", LinearLayout.class);
    target.imgFace = Utils.findRequiredViewAsType(source, R.id.imgFace, "field 'imgFace'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_at, "field 'img_at' and method 'onClick'");
    target.img_at = Utils.castView(view, R.id.img_at, "field 'img_at'", ImageView.class);
    viewImgAt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emoji_viewpager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'emoji_viewpager'", ViewPager.class);
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
  }

  @Override
  public void unbind() {
    PostPublicActivity target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    target.activity_publish = null;
    target.toolbar = null;
    target.tv_forum_publish = null;
    target.rl_finish = null;
    target.sv_root = null;
    target.rv_add_content = null;
    target.tv_add_image_text = null;
    target.img_photo = null;
    target.linFace = null;
    target.imgFace = null;
    target.img_at = null;
    target.emoji_viewpager = null;
    target.circleIndicator = null;

    // Listeners are removed through the kept views, not through the target's fields, which are
    // already null at this point.
    viewTvForumPublish.setOnClickListener(null);
    viewTvForumPublish = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
    viewTvAddImageText.setOnClickListener(null);
    viewTvAddImageText = null;
    viewImgPhoto.setOnClickListener(null);
    viewImgPhoto = null;
    viewImgAt.setOnClickListener(null);
    viewImgAt = null;
  }
}
