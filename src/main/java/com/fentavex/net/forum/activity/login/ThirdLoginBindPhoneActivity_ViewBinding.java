/*
 * Connects the fields of a ThirdLoginBindPhoneActivity to views found under a root view, and sends
 * clicks from five of those views to the activity's single onClick method. The constructor does
 * all the lookups and attaches debouncing listeners. unbind undoes this by clearing every field it
 * set and removing the listeners. Each instance may be unbound only once.
 */
package com.fentavex.net.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.WarningView;

public class ThirdLoginBindPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind checks it to detect a second call.
   */
  private ThirdLoginBindPhoneActivity target;

  /**
   * Each of these view fields keeps a clickable view only so that unbind can detach its listener
   * later.
   */
  private View viewService;

  private View viewCountryName;

  private View viewNext;

  private View viewBindAccount;

  private View viewGetMessage;

  /**
   * Required views are looked up in layout order. ButterKnife's Utils throws if an id is missing
   * or the view has the wrong type, and the description string names the field in that error. An
   * activity whose layout lacks any of these ids therefore fails here rather than later, when a
   * field is used.
   */
  public ThirdLoginBindPhoneActivity_ViewBinding(final ThirdLoginBindPhoneActivity target,
      View source) {
    this.target = target;

    View view;
    // Views that are both fields and click targets are found once as a plain View, cast for the
    // field, and kept in a view field. All later steps use that one reference.
    view = Utils.findRequiredView(source, R.id.tv_country_name, "field 'tvCountryName' and method 'onClick'");
    target.tvCountryName = Utils.castView(view, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
    viewCountryName = view;
    // DebouncingOnClickListener drops rapid repeat clicks. All five click targets share
    // target.onClick, which must tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'etCheck'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_message, "field 'tvGetMessage' and method 'onClick'");
    target.tvGetMessage = Utils.castView(view, R.id.tv_get_message, "field 'tvGetMessage'", TextView.class);
    viewGetMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
    target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
    target.etChecksms = Utils.findRequiredViewAsType(source, R.id.et_check_sms, "field 'etChecksms'", EditText.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", VariableStateButton.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind_account, "field 'tvBindAccount' and method 'onClick'");
    target.tvBindAccount = Utils.castView(view, R.id.tv_bind_account, "field 'tvBindAccount'", TextView.class);
    viewBindAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
    target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rlCountry'", RelativeLayout.class);
    // Dividers are bound as plain Views, so no type cast is needed.
    target.countryDivider = Utils.findRequiredView(source, R.id.country_divider, "field 'countryDivider'");
    view = Utils.findRequiredView(source, R.id.tv_service, "field 'tvService' and method 'onClick'");
    target.tvService = Utils.castView(view, R.id.tv_service, "field 'tvService'", TextView.class);
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'", WarningView.class);
    target.v_phone_divider = Utils.findRequiredView(source, R.id.v_phone_divider, "field 'v_phone_divider'");
    target.v_check_divider = Utils.findRequiredView(source, R.id.v_check_divider, "field 'v_check_divider'");
    target.v_sms_divider = Utils.findRequiredView(source, R.id.v_sms_divider, "field 'v_sms_divider'");
    target.tvSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_sms_code, "field 'tvSmsCode'", TextView.class);
  }

  /**
   * Calling unbind a second time throws. The target reference is cleared first, so the guard also
   * stops a call that re-enters unbind partway through.
   */
  @Override
  public void unbind() {
    ThirdLoginBindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same nineteen fields the constructor assigned, so the activity no longer holds on
    // to the view hierarchy.
    target.tvCountryName = null;
    target.etPhone = null;
    target.etCheck = null;
    target.tvGetMessage = null;
    target.rl_check = null;
    target.imv_check = null;
    target.etChecksms = null;
    target.tvPhone = null;
    target.btnNext = null;
    target.tvBindAccount = null;
    target.rlFinish = null;
    target.rlCountry = null;
    target.countryDivider = null;
    target.tvService = null;
    target.warningView = null;
    target.v_phone_divider = null;
    target.v_check_divider = null;
    target.v_sms_divider = null;
    target.tvSmsCode = null;

    // Removes each listener before dropping the reference. Otherwise the view would keep an
    // anonymous listener that holds the activity.
    viewCountryName.setOnClickListener(null);
    viewCountryName = null;
    viewGetMessage.setOnClickListener(null);
    viewGetMessage = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBindAccount.setOnClickListener(null);
    viewBindAccount = null;
    viewService.setOnClickListener(null);
    viewService = null;
  }
}
