/*
 * Connects the profile-editing screen's views to the activity. The constructor looks up each
 * layout id under `source`, assigns the typed view to the matching activity field, and sends
 * clicks on twenty of those views to the activity's single `onClick`. `unbind` reverses that work:
 * it nulls every field it assigned and detaches every click listener. The binding keeps `target`
 * and its own references to the twenty clickable views between the two calls. `unbind` may run
 * only once, after the constructor has finished.
 */
package com.fentavex.net.forum.activity.My;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.labelLayout.LabelLayout;

/**
 * Binds EditPersonInfoActivity's view fields and click handlers by id, and clears them in unbind.
 */
public class EditPersonInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until `unbind`. A null value means the bindings have been
   * cleared, and `unbind` checks for that before doing anything else.
   */
  private EditPersonInfoActivity target;

  /**
   * This and the nineteen fields below keep each clickable view. `unbind` can then detach its
   * listener even after it has nulled the matching activity field, which it does first.
   */
  private View viewFlSyncAvatar;

  private View viewRlFinish;

  private View viewRlHead;

  private View viewLlSave;

  private View viewRlStature;

  private View viewRlWeight;

  private View viewRlBirthday;

  private View viewTvCheckText;

  private View viewRlEducation;

  private View viewRlProfession;

  private View viewRlAddr;

  private View viewRlIncome;

  private View viewRlCar;

  private View viewRlFeeling;

  private View viewRlHope;

  private View viewRlGender;

  private View viewRlDeclaration;

  private View viewTvAudio;

  private View viewTvLabel;

  private View viewLlTags;

  /**
   * Lookups run in the order written. Each `findRequired*` call throws `IllegalStateException` if
   * the id is absent under `source`, and `castView` throws if the view is not the requested class.
   * A failure partway leaves the earlier fields assigned and their listeners attached, so the
   * layout must contain every id below with the stated types.
   */
  public EditPersonInfoActivity_ViewBinding(final EditPersonInfoActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, because the found view must go to the activity field, to the
    // stored reference and to `setOnClickListener`.
    View view;
    // `findRequiredViewAsType` finds and casts in one step. It is used for views that only need a
    // field and get no click handler.
    target.fl_layout = Utils.findRequiredViewAsType(source, R.id.fl_layout, "field 'fl_layout'", FrameLayout.class);
    // The description string appears only in the exception message. The text "and method
    // 'onClick'" tells a reader of a failure that this view was also meant to get a listener.
    view = Utils.findRequiredView(source, R.id.fl_sync_avatar, "field 'fl_sync_avatar' and method 'onClick'");
    target.fl_sync_avatar = Utils.castView(view, R.id.fl_sync_avatar, "field 'fl_sync_avatar'", FrameLayout.class);
    // Stored before the listener is set, so the view that receives a listener is always the one
    // `unbind` later detaches.
    viewFlSyncAvatar = view;
    // Butter Knife's debouncing listener ignores a click while another debounced click is still
    // pending. The lock is shared by every debouncing listener, so a quick tap on two of these
    // rows delivers only the first to `onClick`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view in this binding calls the same `target.onClick` and passes the
        // clicked view. That method must tell them apart, for example by `p0.getId()`. The
        // anonymous class captures `target`, so the activity stays reachable from the view until
        // the listener is removed.
        target.onClick(p0);
      }
    });
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
    // `ll_tags` is bound like `fl_sync_avatar`: a typed field, a stored reference, and a debounced
    // click to `onClick`.
    view = Utils.findRequiredView(source, R.id.ll_tags, "field 'll_tags' and method 'onClick'");
    target.ll_tags = Utils.castView(view, R.id.ll_tags, "field 'll_tags'", LinearLayout.class);
    viewLlTags = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // `LabelLayout` is a project widget. The view under `lab_tags` must be that class or a
    // subclass, or `castView` throws.
    target.lab_tags = Utils.findRequiredViewAsType(source, R.id.lab_tags, "field 'lab_tags'", LabelLayout.class);
    target.iv_heart = Utils.findRequiredViewAsType(source, R.id.iv_heart, "field 'iv_heart'", ImageView.class);
    target.iv_video_status = Utils.findRequiredViewAsType(source, R.id.iv_video_status, "field 'iv_video_status'", ImageView.class);
    target.iv_dec_status = Utils.findRequiredViewAsType(source, R.id.iv_dec_status, "field 'iv_dec_status'", ImageView.class);
    target.iv_sync_unselect = Utils.findRequiredViewAsType(source, R.id.iv_sync_unselect, "field 'iv_sync_unselect'", ImageView.class);
    target.iv_sync_select = Utils.findRequiredViewAsType(source, R.id.iv_sync_select, "field 'iv_sync_select'", ImageView.class);
    // `ll_save` follows the same three steps. A click on it goes to the same shared `onClick` as
    // every other row.
    view = Utils.findRequiredView(source, R.id.ll_save, "field 'll_save' and method 'onClick'");
    target.ll_save = Utils.castView(view, R.id.ll_save, "field 'll_save'", LinearLayout.class);
    viewLlSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // `ll_set_header` gets only a field. Taps on it reach no handler from this binding.
    target.ll_set_header = Utils.findRequiredViewAsType(source, R.id.ll_set_header, "field 'll_set_header'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_addr, "field 'rl_addr' and method 'onClick'");
    target.rl_addr = Utils.castView(view, R.id.rl_addr, "field 'rl_addr'", RelativeLayout.class);
    viewRlAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_birthday, "field 'rl_birthday' and method 'onClick'");
    target.rl_birthday = Utils.castView(view, R.id.rl_birthday, "field 'rl_birthday'", RelativeLayout.class);
    viewRlBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_car, "field 'rl_car' and method 'onClick'");
    target.rl_car = Utils.castView(view, R.id.rl_car, "field 'rl_car'", RelativeLayout.class);
    viewRlCar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_declaration, "field 'rl_declaration' and method 'onClick'");
    target.rl_declaration = Utils.castView(view, R.id.rl_declaration, "field 'rl_declaration'", RelativeLayout.class);
    viewRlDeclaration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_education, "field 'rl_education' and method 'onClick'");
    target.rl_education = Utils.castView(view, R.id.rl_education, "field 'rl_education'", RelativeLayout.class);
    viewRlEducation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feeling, "field 'rl_feeling' and method 'onClick'");
    target.rl_feeling = Utils.castView(view, R.id.rl_feeling, "field 'rl_feeling'", RelativeLayout.class);
    viewRlFeeling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // `rl_finish` is clickable here as well. Because all clicks share one `onClick`, adding or
    // removing an id in this list must be matched in that method's branching.
    view = Utils.findRequiredView(source, R.id.rl_finish, "field 'rl_finish' and method 'onClick'");
    target.rl_finish = Utils.castView(view, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_gender, "field 'rl_gender' and method 'onClick'");
    target.rl_gender = Utils.castView(view, R.id.rl_gender, "field 'rl_gender'", RelativeLayout.class);
    viewRlGender = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head, "field 'rl_head' and method 'onClick'");
    target.rl_head = Utils.castView(view, R.id.rl_head, "field 'rl_head'", RelativeLayout.class);
    viewRlHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hope, "field 'rl_hope' and method 'onClick'");
    target.rl_hope = Utils.castView(view, R.id.rl_hope, "field 'rl_hope'", RelativeLayout.class);
    viewRlHope = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_income, "field 'rl_income' and method 'onClick'");
    target.rl_income = Utils.castView(view, R.id.rl_income, "field 'rl_income'", RelativeLayout.class);
    viewRlIncome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // `rl_photo_tips` is one of the few `rl_` views with no listener. It is bound only so the
    // activity can reach it through the field.
    target.rl_photo_tips = Utils.findRequiredViewAsType(source, R.id.rl_photo_tips, "field 'rl_photo_tips'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_profession, "field 'rl_profession' and method 'onClick'");
    target.rl_profession = Utils.castView(view, R.id.rl_profession, "field 'rl_profession'", RelativeLayout.class);
    viewRlProfession = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_stature, "field 'rl_stature' and method 'onClick'");
    target.rl_stature = Utils.castView(view, R.id.rl_stature, "field 'rl_stature'", RelativeLayout.class);
    viewRlStature = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_weight, "field 'rl_weight' and method 'onClick'");
    target.rl_weight = Utils.castView(view, R.id.rl_weight, "field 'rl_weight'", RelativeLayout.class);
    viewRlWeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // `rv_content` is only found and cast. Setting up its adapter or layout manager is left to the
    // activity.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", RecyclerView.class);
    target.tv_addr = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'tv_addr'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_audio, "field 'tv_audio' and method 'onClick'");
    target.tv_audio = Utils.castView(view, R.id.tv_audio, "field 'tv_audio'", TextView.class);
    viewTvAudio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    target.tv_car = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tv_car'", TextView.class);
    // `tv_check_text` is a `TextView` that is also clickable. Its listener is set on the view as a
    // `View`, so the text view itself needs no special click support.
    view = Utils.findRequiredView(source, R.id.tv_check_text, "field 'tv_check_text' and method 'onClick'");
    target.tv_check_text = Utils.castView(view, R.id.tv_check_text, "field 'tv_check_text'", TextView.class);
    viewTvCheckText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // `tv_commit` and `tv_commit1` are separate ids and separate fields. Both must exist in the
    // layout.
    target.tv_commit = Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", TextView.class);
    target.tv_commit1 = Utils.findRequiredViewAsType(source, R.id.tv_commit1, "field 'tv_commit1'", TextView.class);
    target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tv_constellation'", TextView.class);
    target.tv_description_content = Utils.findRequiredViewAsType(source, R.id.tv_description_content, "field 'tv_description_content'", TextView.class);
    target.tv_education = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tv_education'", TextView.class);
    target.tv_feeling = Utils.findRequiredViewAsType(source, R.id.tv_feeling, "field 'tv_feeling'", TextView.class);
    target.tv_fengmian = Utils.findRequiredViewAsType(source, R.id.tv_fengmian, "field 'tv_fengmian'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_hope = Utils.findRequiredViewAsType(source, R.id.tv_hope, "field 'tv_hope'", TextView.class);
    target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
    // `tv_label` is the last clickable view bound in the constructor. Its reference goes to
    // `viewTvLabel`, which `unbind` clears near the end.
    view = Utils.findRequiredView(source, R.id.tv_label, "field 'tv_label' and method 'onClick'");
    target.tv_label = Utils.castView(view, R.id.tv_label, "field 'tv_label'", TextView.class);
    viewTvLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_no_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_no_renzheng, "field 'tv_no_renzheng'", TextView.class);
    target.tv_profession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tv_profession'", TextView.class);
    target.tv_renzheng = Utils.findRequiredViewAsType(source, R.id.tv_renzheng, "field 'tv_renzheng'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    target.tv_stature = Utils.findRequiredViewAsType(source, R.id.tv_stature, "field 'tv_stature'", TextView.class);
    target.tv_value_profile_percent = Utils.findRequiredViewAsType(source, R.id.tv_value_profile_percent, "field 'tv_value_profile_percent'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    // `view_percent` is fetched with `findRequiredView` and no cast, so any view type in the
    // layout is accepted for it.
    target.view_percent = Utils.findRequiredView(source, R.id.view_percent, "field 'view_percent'");
  }

  /**
   * Clears what the constructor set up. A second call throws `IllegalStateException` instead of
   * acting silently.
   */
  @Override
  public void unbind() {
    EditPersonInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // `target` is cleared before anything else, so a repeat call fails the guard even if a later
    // step here throws.
    this.target = null;

    // Nulls each activity field the constructor assigned, in the same order. Code in the activity
    // that runs after `unbind` must not read these fields.
    target.fl_layout = null;
    target.fl_sync_avatar = null;
    target.img_head = null;
    target.ll_tags = null;
    target.lab_tags = null;
    target.iv_heart = null;
    target.iv_video_status = null;
    target.iv_dec_status = null;
    target.iv_sync_unselect = null;
    target.iv_sync_select = null;
    target.ll_save = null;
    target.ll_set_header = null;
    target.rl_addr = null;
    target.rl_birthday = null;
    target.rl_car = null;
    target.rl_declaration = null;
    target.rl_education = null;
    target.rl_feeling = null;
    target.rl_finish = null;
    target.rl_gender = null;
    target.rl_head = null;
    target.rl_hope = null;
    target.rl_income = null;
    target.rl_photo_tips = null;
    target.rl_profession = null;
    target.rl_stature = null;
    target.rl_weight = null;
    target.rv_content = null;
    target.tv_addr = null;
    target.tv_audio = null;
    target.tv_birthday = null;
    target.tv_car = null;
    target.tv_check_text = null;
    target.tv_commit = null;
    target.tv_commit1 = null;
    target.tv_constellation = null;
    target.tv_description_content = null;
    target.tv_education = null;
    target.tv_feeling = null;
    target.tv_fengmian = null;
    target.tv_gender = null;
    target.tv_hope = null;
    target.tv_income = null;
    target.tv_label = null;
    target.tv_name = null;
    target.tv_no_renzheng = null;
    target.tv_profession = null;
    target.tv_renzheng = null;
    target.tv_signature = null;
    target.tv_stature = null;
    target.tv_value_profile_percent = null;
    target.tv_weight = null;
    target.view_percent = null;

    // Listeners are removed through the stored references, because the activity fields were just
    // nulled. This drops the anonymous listeners that hold `target`. The order differs from the
    // binding order, which is fine because each view is handled on its own.
    viewFlSyncAvatar.setOnClickListener(null);
    viewFlSyncAvatar = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
    viewRlHead.setOnClickListener(null);
    viewRlHead = null;
    viewLlSave.setOnClickListener(null);
    viewLlSave = null;
    viewRlStature.setOnClickListener(null);
    viewRlStature = null;
    viewRlWeight.setOnClickListener(null);
    viewRlWeight = null;
    viewRlBirthday.setOnClickListener(null);
    viewRlBirthday = null;
    viewTvCheckText.setOnClickListener(null);
    viewTvCheckText = null;
    viewRlEducation.setOnClickListener(null);
    viewRlEducation = null;
    viewRlProfession.setOnClickListener(null);
    viewRlProfession = null;
    viewRlAddr.setOnClickListener(null);
    viewRlAddr = null;
    viewRlIncome.setOnClickListener(null);
    viewRlIncome = null;
    viewRlCar.setOnClickListener(null);
    viewRlCar = null;
    viewRlFeeling.setOnClickListener(null);
    viewRlFeeling = null;
    viewRlHope.setOnClickListener(null);
    viewRlHope = null;
    viewRlGender.setOnClickListener(null);
    viewRlGender = null;
    viewRlDeclaration.setOnClickListener(null);
    viewRlDeclaration = null;
    viewTvAudio.setOnClickListener(null);
    viewTvAudio = null;
    viewTvLabel.setOnClickListener(null);
    viewTvLabel = null;
    // Last pair: `ll_tags` is detached and its reference dropped, so the binding no longer
    // references any view.
    viewLlTags.setOnClickListener(null);
    viewLlTags = null;
  }
}
