/*
 * Connects FindPasswordByPhoneActivity's annotated fields to views. The constructor looks up each
 * id in the source view and stores the result in the matching target field, failing at once if a
 * required id is absent. unbind then releases every field and the target, and works only once per
 * instance.
 */
package com.fentavex.net.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.WarningView;

public class FindPasswordByPhoneActivity_ViewBinding implements Unbinder {
    /**
     * A non-null target means the bindings are live; unbind sets it to null.
     */
    private FindPasswordByPhoneActivity target;

    /**
     * The quoted field name is what ButterKnife's Utils puts in the exception message when an id
     * is missing from source or has the wrong view type.
     */
    public FindPasswordByPhoneActivity_ViewBinding(FindPasswordByPhoneActivity target, View source) {
        this.target = target;
        target.rlFinish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rlFinish'", RelativeLayout.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
        target.tvCountryName = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tvCountryName'", TextView.class);
        target.rlCountry = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rlCountry'", RelativeLayout.class);
        // The three divider fields and dividerCountry are plain View fields, so they use
        // findRequiredView without a type check.
        target.dividerCountry = Utils.findRequiredView(source, R.id.divider_country, "field 'dividerCountry'");
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.linearName = Utils.findRequiredViewAsType(source, R.id.linear_name, "field 'linearName'", LinearLayout.class);
        target.iconCheck = Utils.findRequiredViewAsType(source, R.id.icon_check, "field 'iconCheck'", TextView.class);
        target.etCheck = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'etCheck'", EditText.class);
        target.imvCheck = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imvCheck'", ImageView.class);
        target.rlCheck = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rlCheck'", RelativeLayout.class);
        target.tvSmsCode = Utils.findRequiredViewAsType(source, R.id.tv_sms_code, "field 'tvSmsCode'", TextView.class);
        target.etCheckSms = Utils.findRequiredViewAsType(source, R.id.et_check_sms, "field 'etCheckSms'", EditText.class);
        target.tvGetMessage = Utils.findRequiredViewAsType(source, R.id.tv_get_message, "field 'tvGetMessage'", TextView.class);
        target.btnNextStep = Utils.findRequiredViewAsType(source, R.id.btn_next_step, "field 'btnNextStep'", VariableStateButton.class);
        target.dividerPhone = Utils.findRequiredView(source, R.id.divider_phone, "field 'dividerPhone'");
        target.dividerPicCode = Utils.findRequiredView(source, R.id.divider_pic_code, "field 'dividerPicCode'");
        target.dividerSmsCode = Utils.findRequiredView(source, R.id.divider_sms_code, "field 'dividerSmsCode'");
        target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'", WarningView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        FindPasswordByPhoneActivity target = this.target;
        // A second unbind throws, because the target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code that touches these fields gets null, so nothing may use
        // the views once unbind has run.
        target.rlFinish = null;
        target.tvCountry = null;
        target.tvCountryName = null;
        target.rlCountry = null;
        target.dividerCountry = null;
        target.tvPhone = null;
        target.etPhone = null;
        target.linearName = null;
        target.iconCheck = null;
        target.etCheck = null;
        target.imvCheck = null;
        target.rlCheck = null;
        target.tvSmsCode = null;
        target.etCheckSms = null;
        target.tvGetMessage = null;
        target.btnNextStep = null;
        target.dividerPhone = null;
        target.dividerPicCode = null;
        target.dividerSmsCode = null;
        target.warningView = null;
        target.tvTitle = null;
    }
}
