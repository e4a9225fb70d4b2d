/*
 * Binds the personal-details screen's views to its activity. Eighteen views get a typed field on
 * the activity, and ten views send debounced clicks to the activity's single `onClick`. Four of
 * the clickable views exist only as click sources and have no field. `unbind` nulls the fields,
 * then detaches all ten listeners through references the binding kept.
 */
package com.fentavex.net.forum.activity.My;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;

/**
 * Binds PersonDetailActivity's view fields and click handlers by id, and clears them in unbind.
 */
public class PersonDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until `unbind`. A null value marks the bindings as already cleared.
   */
  private PersonDetailActivity target;

  /**
   * This and the nine fields below keep each clickable view. For `avatar_view`, `gender_view`,
   * `nickname_view` and `rl_finish`, they are the only reference, since those views have no
   * activity field.
   */
  private View viewAvatarView;

  private View viewGenderView;

  private View viewNicknameView;

  private View viewBirthdayView;

  private View viewSignatureView;

  private View viewPhoneView;

  private View viewBtnNext;

  private View viewRlFinish;

  private View viewRlUsername;

  private View viewRlAddress;

  /**
   * Every lookup is required. A missing id or wrong class throws `IllegalStateException` partway
   * through, leaving the earlier fields and listeners in place.
   */
  public PersonDetailActivity_ViewBinding(final PersonDetailActivity target, View source) {
    this.target = target;

    View view;
    target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", SimpleDraweeView.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    // `btn_next` must be a `Button` in the layout. It is also one of the ten views that report
    // clicks.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'onClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", Button.class);
    viewBtnNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener forwards the clicked view to the same `target.onClick`, which must branch
        // on it. The captured `target` stays referenced from the view until `unbind` removes the
        // listener.
        target.onClick(p0);
      }
    });
    target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
    target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
    // `tvPhoneNum` and `tvPhone` are distinct ids bound to distinct fields.
    target.tvPhoneNum = Utils.findRequiredViewAsType(source, R.id.tvPhoneNum, "field 'tvPhoneNum'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tv_signature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tv_signature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.birthday_view, "field 'birthday_view' and method 'onClick'");
    target.birthday_view = Utils.castView(view, R.id.birthday_view, "field 'birthday_view'", RelativeLayout.class);
    viewBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_view, "field 'phone_view' and method 'onClick'");
    target.phone_view = Utils.castView(view, R.id.phone_view, "field 'phone_view'", RelativeLayout.class);
    viewPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signature_view, "field 'signature_view' and method 'onClick'");
    target.signature_view = Utils.castView(view, R.id.signature_view, "field 'signature_view'", RelativeLayout.class);
    viewSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_percent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tv_percent'", TextView.class);
    // The id `rl_username` is bound to the field `rlUsername`. The error text names the field, not
    // the id.
    view = Utils.findRequiredView(source, R.id.rl_username, "field 'rlUsername' and method 'onClick'");
    target.rlUsername = Utils.castView(view, R.id.rl_username, "field 'rlUsername'", RelativeLayout.class);
    viewRlUsername = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id `imv_user_name_forward` is bound to the field `imvUserNameForward`. No click handler
    // is attached to it.
    target.imvUserNameForward = Utils.findRequiredViewAsType(source, R.id.imv_user_name_forward, "field 'imvUserNameForward'", ImageView.class);
    target.tvRename = Utils.findRequiredViewAsType(source, R.id.tvRename, "field 'tvRename'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onClick'");
    target.rlAddress = Utils.castView(view, R.id.rl_address, "field 'rlAddress'", RelativeLayout.class);
    viewRlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names only the method, and no activity field is assigned. The id is still
    // required, so a layout without `avatar_view` makes the constructor throw.
    view = Utils.findRequiredView(source, R.id.avatar_view, "method 'onClick'");
    viewAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_view, "method 'onClick'");
    viewGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname_view, "method 'onClick'");
    viewNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // `rl_finish` is bound for clicks only. It is the last listener set up.
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    viewRlFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reverses the constructor's work. A second call throws `IllegalStateException`.
   */
  @Override
  public void unbind() {
    PersonDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // `target` is cleared first, so the guard above rejects any later call.
    this.target = null;

    // Only the eighteen field-backed views are nulled here. The four click-only views have no
    // field to clear.
    target.img_head = null;
    target.tv_username = null;
    target.tv_level = null;
    target.btn_next = null;
    target.tv_nickname = null;
    target.tv_gender = null;
    target.tv_birthday = null;
    target.tvPhoneNum = null;
    target.tvPhone = null;
    target.tv_signature = null;
    target.birthday_view = null;
    target.phone_view = null;
    target.signature_view = null;
    target.tv_percent = null;
    target.rlUsername = null;
    target.imvUserNameForward = null;
    target.tvRename = null;
    target.rlAddress = null;

    // All ten listeners are removed through the stored references, including the four views that
    // had no activity field. This releases the captured activity from each view.
    viewAvatarView.setOnClickListener(null);
    viewAvatarView = null;
    viewGenderView.setOnClickListener(null);
    viewGenderView = null;
    viewNicknameView.setOnClickListener(null);
    viewNicknameView = null;
    viewBirthdayView.setOnClickListener(null);
    viewBirthdayView = null;
    viewSignatureView.setOnClickListener(null);
    viewSignatureView = null;
    viewPhoneView.setOnClickListener(null);
    viewPhoneView = null;
    viewBtnNext.setOnClickListener(null);
    viewBtnNext = null;
    viewRlFinish.setOnClickListener(null);
    viewRlFinish = null;
    viewRlUsername.setOnClickListener(null);
    viewRlUsername = null;
    viewRlAddress.setOnClickListener(null);
    viewRlAddress = null;
  }
}
