/*
 * Connects a LoginSmsActivity to its inflated layout. The constructor finds each view under the
 * given root by resource id and stores it in the matching activity field, and unbind later sets
 * those same fields back to null. The layout must already be in place when the constructor runs:
 * every lookup is required, so a missing id or a view of the wrong type throws an exception that
 * names the field. unbind may run only once, and the held target reference is what tells a second
 * call apart.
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

public class LoginSmsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled and later cleared. It is non-null from construction
     * until the first unbind, which sets it to null.
     */
    private LoginSmsActivity target;

    public LoginSmsActivity_ViewBinding(LoginSmsActivity target, View source) {
        this.target = target;

        // Each lookup casts the found view to the given class. The quoted text is used only in the
        // error message when the id is missing or the view has another type, so it should match
        // the field name.
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_regist = Utils.findRequiredViewAsType(source, R.id.tv_regist, "field 'tv_regist'", TextView.class);
        target.tv_forget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tv_forget'", TextView.class);
        target.tv_get_message = Utils.findRequiredViewAsType(source, R.id.tv_get_message, "field 'tv_get_message'", TextView.class);
        // btn_login is cast to VariableStateButton, so the layout must use that class or a
        // subclass at this id.
        target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", VariableStateButton.class);
        target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_qq, "field 'btnQq'", ImageView.class);
        target.btnWeibo = Utils.findRequiredViewAsType(source, R.id.btn_weibo, "field 'btnWeibo'", ImageView.class);
        target.btnWeixin = Utils.findRequiredViewAsType(source, R.id.btn_weixin, "field 'btnWeixin'", ImageView.class);
        // The divider views are bound as plain View with no cast, so any view type in the layout
        // is accepted for them.
        target.view_left = Utils.findRequiredView(source, R.id.view_left, "field 'view_left'");
        target.view_right = Utils.findRequiredView(source, R.id.view_right, "field 'view_right'");
        // The layout id rl_con fills the field rl_thirdlogin_tip, so renaming either one means
        // changing both the layout and this line.
        target.rl_thirdlogin_tip = Utils.findRequiredViewAsType(source, R.id.rl_con, "field 'rl_thirdlogin_tip'", RelativeLayout.class);
        target.ll_third = Utils.findRequiredViewAsType(source, R.id.ll_third, "field 'll_third'", LinearLayout.class);
        // et_check_sms holds the SMS code text, while et_check below holds the picture captcha
        // text.
        target.et_check_sms = Utils.findRequiredViewAsType(source, R.id.et_check_sms, "field 'et_check_sms'", EditText.class);
        target.rl_country = Utils.findRequiredViewAsType(source, R.id.rl_country, "field 'rl_country'", RelativeLayout.class);
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
        target.tv_country_name = Utils.findRequiredViewAsType(source, R.id.tv_country_name, "field 'tv_country_name'", TextView.class);
        target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
        target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
        target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
        target.tv_password_login = Utils.findRequiredViewAsType(source, R.id.tv_password_login, "field 'tv_password_login'", TextView.class);
        target.country_divider = Utils.findRequiredView(source, R.id.country_divider, "field 'country_divider'");
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.phoneDivider = Utils.findRequiredView(source, R.id.phone_divider, "field 'phoneDivider'");
        target.picCodeDivider = Utils.findRequiredView(source, R.id.pic_code_divider, "field 'picCodeDivider'");
        target.smsCodeDivider = Utils.findRequiredView(source, R.id.sms_code_divider, "field 'smsCodeDivider'");
        target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'", WarningView.class);
    }

    @Override
    public void unbind() {
        LoginSmsActivity target = this.target;
        // A second unbind finds the target already null and throws, rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the held reference is what makes later unbind calls fail, and it stops this
        // binding object from keeping the activity reachable.
        this.target = null;

        // Every field the constructor set is nulled in the same order, so the activity keeps no
        // view references after unbinding. A field added to the constructor must be added here
        // too.
        target.et_phone = null;
        target.rl_finish = null;
        target.tv_regist = null;
        target.tv_forget = null;
        target.tv_get_message = null;
        target.btn_login = null;
        target.btnQq = null;
        target.btnWeibo = null;
        target.btnWeixin = null;
        target.view_left = null;
        target.view_right = null;
        target.rl_thirdlogin_tip = null;
        target.ll_third = null;
        target.et_check_sms = null;
        target.rl_country = null;
        target.tv_country = null;
        target.tv_country_name = null;
        target.rl_check = null;
        target.imv_check = null;
        target.et_check = null;
        target.tv_password_login = null;
        target.country_divider = null;
        target.tv_phone = null;
        target.phoneDivider = null;
        target.picCodeDivider = null;
        target.smsCodeDivider = null;
        target.warningView = null;
    }
}
