/*
 * Connects the activity's fields and click handling to the views of its layout. The constructor
 * looks up each id in source, casts the view to the field's type and assigns it. Butter Knife's
 * required lookups throw when an id is missing or the type does not match, naming the field in the
 * message. Each of the three clickable views gets a DebouncingOnClickListener that forwards to
 * target.onClick and is kept so unbind can clear it. unbind nulls every field and listener, and a
 * second call throws IllegalStateException.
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

public class RegistIdentifyPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; null means the bindings are gone.
     */
    private RegistIdentifyPhoneActivity target;

    private View viewSelectCountry;

    private View viewNext;

    /**
     * rl_finish has no field on the activity, so this reference is the only way unbind can reach
     * it.
     */
    private View viewFinish;

    public RegistIdentifyPhoneActivity_ViewBinding(final RegistIdentifyPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.et_national_phone, "field 'mPhoneEditText'", EditText.class);
        target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'mWarningView'", WarningView.class);
        target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
        target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
        target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
        // A view with both a field and a click method is looked up once, then cast, so one lookup
        // serves both; the description names the field and method for the error message.
        view = Utils.findRequiredView(source, R.id.rl_select_country, "field 'rl_select_country' and method 'onClick'");
        target.rl_select_country = Utils.castView(view, R.id.rl_select_country, "field 'rl_select_country'", RelativeLayout.class);
        viewSelectCountry = view;
        // DebouncingOnClickListener ignores further taps on any bound view until the main thread
        // runs its posted re-enable, so a double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
        target.tv_country_code = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tv_country_code'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
        target.next = Utils.castView(view, R.id.next, "field 'next'", VariableStateButton.class);
        viewNext = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.v_national_divider = Utils.findRequiredView(source, R.id.v_national_divider, "field 'v_national_divider'");
        target.v_check_divider = Utils.findRequiredView(source, R.id.v_check_divider, "field 'v_check_divider'");
        target.rl_cn_phone = Utils.findRequiredViewAsType(source, R.id.rl_cn_phone, "field 'rl_cn_phone'", RelativeLayout.class);
        target.rl_national_phone = Utils.findRequiredViewAsType(source, R.id.rl_national_phone, "field 'rl_national_phone'", RelativeLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        // Bound only for its click, but a missing rl_finish still throws.
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        viewFinish = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        RegistIdentifyPhoneActivity target = this.target;
        // A second unbind throws here instead of failing on the already cleared listener
        // references.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoneEditText = null;
        target.mWarningView = null;
        target.rl_check = null;
        target.imv_check = null;
        target.et_check = null;
        target.rl_select_country = null;
        target.tv_country = null;
        target.tv_country_code = null;
        target.next = null;
        target.v_national_divider = null;
        target.v_check_divider = null;
        target.rl_cn_phone = null;
        target.rl_national_phone = null;
        target.etPhone = null;
        target.tv_service = null;
        target.tvTitle = null;
        target.tvPhone = null;

        // Removing the listeners drops their hold on target.
        viewSelectCountry.setOnClickListener(null);
        viewSelectCountry = null;
        viewNext.setOnClickListener(null);
        viewNext = null;
        viewFinish.setOnClickListener(null);
        viewFinish = null;
    }
}
