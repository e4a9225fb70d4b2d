/*
 * Lets a user sign in with a phone number and an SMS code, or hand off to QQ, Weibo or WeChat
 * login. On setup it binds clicks, shows only the enabled third-party buttons and attaches text
 * watchers. It also asks the server whether a picture captcha is needed, and stores the answer in
 * checkCodeOpen, which the watchers and sendSmsCode then read. The SMS button moves between
 * disabled, ready and counting-down states through updateSmsButton, and a running countDownTimer
 * freezes it in place. Login sends the phone and code and locks the form while it waits. On
 * success it clears old session state, saves the user, posts a LoginEvent and closes the activity.
 */
package com.fentavex.net.forum.fragment.login;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.dd.processbutton.iml.ActionProcessButton;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.activity.login.RegistIdentifyPhoneActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.login.VerifyCodeEntiry;
import com.fentavex.net.forum.js.CookieUtil;
import com.fentavex.net.forum.js.system.SystemCookieUtil;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.ThirdPartyLogin;
import com.fentavex.net.forum.util.UserManager;
import com.squareup.okhttp.Request;

/**
 * [快速登录]
 */
public class QuickLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The generated binding class fills these fields from the layout's ids; note that
     * rl_thirdlogin_tip is bound to the rl_con id.
     */
    @BindView(R.id.et_phone)
    EditText et_phone;//手机号
    @BindView(R.id.tv_regist)
    TextView tv_regist;//注册
    @BindView(R.id.tv_forget)
    TextView tv_forget;//忘记密码
    @BindView(R.id.btn_sms)
    Button btn_sms;//获取验证码按钮
    @BindView(R.id.et_verify_code)
    EditText et_verify_code;//验证码
    @BindView(R.id.icon_phone)
    ImageView icon_phone;
    @BindView(R.id.icon_code)
    ImageView icon_code;
    @BindView(R.id.btn_login)
    ActionProcessButton btn_login;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    @BindView(R.id.rl_con)
    RelativeLayout rl_thirdlogin_tip;//[其他登录方式]提示
    @BindView(R.id.ll_third)
    LinearLayout ll_third;//第三方登录
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;//验证码
    @BindView(R.id.view_check)
    View view_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;//验证码编辑框
    @BindView(R.id.icon_check)
    ImageView icon_check;

    /**
     * Host activity, cast from context in initAfterCreate; it is used for the keyboard mode, for
     * finishing after login and for third-party login.
     */
    private Activity activity;
    /**
     * Created once in initThirdLoginAndWatchers and reused for every SMS send.
     */
    private AccountApi<SimpleReplyEntity> smsApi;
    private AccountApi<VerifyCodeEntiry> verifyCodeApi;// 是否 需要 验证码登录
    /**
     * Stays 0 until the captcha-state request succeeds, so any typing done before then gets the
     * phone-only check.
     */
    private int checkCodeOpen;// 1:启用验证码    0:不启用验证码

    /**
     * 按钮90s倒计时
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void initAfterCreate() {
        // The host context must be an Activity, or this cast throws.
        activity = (Activity) context;
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // ENDLESS mode gives an indeterminate animation while setLoginViewsEnabled(false) holds
        // the button at progress 1.
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);

        bindClickListeners();
        initThirdLoginAndWatchers();
        // Watchers are already attached when this request goes out, and its reply arrives later.
        requestVerifyState();
    }

    /**
     * 请求 是否 需要 验证码登录
     */
    public void requestVerifyState() {
        // A new API object is made on each call and kept in verifyCodeApi.
        verifyCodeApi = new AccountApi<>();
        verifyCodeApi.getAllowOpenImageVerifyCode(new ApiResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry entiry) {
                handleVerifyCodeResponse(entiry);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A failed request changes nothing, so checkCodeOpen and the captcha row keep their
            // current state.
            @Override
            public void onError(Request request, Exception e, int errId) {
            }

            // Applies the server flag: open == 1 shows the captcha row and its divider, makes a
            // tap on the image reload it, and loads the first image; any other value hides both.
            // The third-party tip gets a 40 dp top margin with the captcha row or 60 dp without
            // it. Any exception, such as a null data object, is printed and the loading view is
            // still hidden.
            public void handleVerifyCodeResponse(VerifyCodeEntiry entiry) {
                super.onSuccess(entiry);
                try {
                    checkCodeOpen = entiry.getData().getOpen();
                    if (checkCodeOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        view_check.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, AppUtil.dip2px(context, 40.0F), 0, 0);
                        rl_thirdlogin_tip.setLayoutParams(layoutParams);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadCheckImage();
                            }
                        });
                        loadCheckImage();
                    } else {
                        rl_check.setVisibility(View.GONE);
                        view_check.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, AppUtil.dip2px(context, 60.0F), 0, 0);
                        rl_thirdlogin_tip.setLayoutParams(layoutParams);
                    }
                    loadingView.hide();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.hide();
                }
            }

        });
    }

    private void loadCheckImage() {
        // Loads the image at ApiUrls.authCode straight into imv_check; calling this again reloads
        // it, as happens after a rejected SMS send.
        HttpManager.getInstance().display(imv_check, ApiUrls.authCode);
    }

    /**
     * Shows the third-party area only when at least one of the QQ, WeChat or Weibo flags is on,
     * then sets each button and its divider. After that it wires the SMS button's state to the
     * phone and captcha fields.
     */
    private void initThirdLoginAndWatchers() {
        // 是否开启第三方登陆服务
        boolean hasQq = AppUtil.getBoolean(R.string.has_qq);
        boolean hasWeixin = AppUtil.getBoolean(R.string.has_weixin);
        boolean hasWeibo = AppUtil.getBoolean(R.string.has_weibo);

        if (!hasQq && !hasWeixin && !hasWeibo) {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        } else {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);

            // 微信
            if (!hasWeixin) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }

            // QQ
            if (!hasQq) {
                btnQq.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }

            // weibo
            if (!hasWeibo) {
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }
            // 微信隐藏时去掉多余的分隔线
            if (btnWeixin.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE) {
                    view_right.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                }
            }
        }

        // 手机验证码
        smsApi = new AccountApi<>();
        // The SMS button starts disabled.
        updateSmsButton(1);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without a captcha, the button is enabled once the trimmed phone has exactly 11
                // characters. With a captcha, the captcha field must also hold exactly 4. For
                // example, 11 digits with a 3-character captcha keeps the button disabled.
                if (checkCodeOpen == 0) {
                    if (s.toString().trim().length() == 11) { // 手机号码
                        updateSmsButton(2);
                    } else {
                        updateSmsButton(1);
                    }
                } else {
                    if (s.toString().trim().length() == 11 && et_check.getText().toString().length() == 4) { // 手机号码
                        updateSmsButton(2);
                    } else {
                        updateSmsButton(1);
                    }
                }
                // The icon shows whether the field has any text.
                if (StringUtils.isEmpty(s.toString())) {
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_normal);
                } else {
                    icon_phone.setBackgroundResource(R.mipmap.ic_quick_phone_enable);
                }
            }
        });

        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same empty/non-empty icon switch, for the SMS code field.
                if (StringUtils.isEmpty(s.toString())) {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_normal);
                } else {
                    icon_code.setBackgroundResource(R.mipmap.ic_quick_code_enable);
                }
            }
        });

        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_normal);
                } else {
                    icon_check.setBackgroundResource(R.mipmap.ic_quick_pic_enable);
                }
                // This applies the 4-and-11 rule from the captcha side whatever checkCodeOpen is,
                // so editing either field re-checks the pair.
                if (s.toString().trim().length() == 4 && et_phone.getText().toString().length() == 11) { // 手机号码 且 验证码选中
                    updateSmsButton(2);
                } else {
                    updateSmsButton(1);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_quick_login;
    }

    /**
     * These seven views get this fragment as their click listener.
     */
    private void bindClickListeners() {
        tv_regist.setOnClickListener(this);//注册
        tv_forget.setOnClickListener(this);//忘记密码
        btn_sms.setOnClickListener(this);//获取验证码
        btn_login.setOnClickListener(this);//登录
        btnQq.setOnClickListener(this);//QQ登录
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // rl_finish has no body and falls through, so it finishes the activity just like the
            // password-login link.
            case R.id.rl_finish:

            case R.id.tv_password_login: // 密码登录
                activity.finish();
                break;

            case R.id.tv_regist:// 注册
                intent = new Intent(context, RegistIdentifyPhoneActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_forget:// 忘记密码
                Bundle bundle = new Bundle();
                // The find-password URL is passed both as the page to open and inside the bundle,
                // together with a flag marking the find-password flow.
                bundle.putString("url", getResources().getString(R.string.find_password_url));
                bundle.putBoolean("type_find_password", true);
                ActivityNavigator.openWebview(context, getResources().getString(R.string.find_password_url), bundle);
                break;

            case R.id.btn_sms: // 获取验证码
                sendSmsCode();
                break;

            case R.id.btn_login:// 登录
                submitLogin();
                break;

            case R.id.btn_qq: {// qq登录
                // When qq_web is the string "true", login goes through a web page tagged as coming
                // from login. Otherwise the SDK login runs with the negated support_sso_qq value.
                // Boolean.valueOf returns true only for "true", ignoring case, so any other value
                // passes true. ssoLogin is kept in a field so onResume and onDestroy can dismiss
                // its loading.
                if (getString(R.string.qq_web).equals("true")) {
                    String url = context.getString(R.string.qq_web_url);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("FROM_TYPE", "from_login");
                    ActivityNavigator.openWebview(context, url, bundle1);
                } else {
                    String isLoadSso = getString(R.string.support_sso_qq);
                    ssoLogin = new ThirdPartyLogin(QQ.NAME, context, !Boolean.valueOf(isLoadSso), activity);
                    ssoLogin.login();//qq登录
                }
            }
            break;

            case R.id.btn_weibo: {// weibo
                // Same web-or-SDK choice as QQ, driven by the Weibo resources.
                if (getString(R.string.weibo_web).equals("true")) {
                    String url = context.getString(R.string.weibo_web_url);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("FROM_TYPE", "from_login");
                    ActivityNavigator.openWebview(context, url, bundle1);
                } else {
                    String isLoadSso = getString(R.string.support_sso_weibo);
                    ssoLogin = new ThirdPartyLogin(SinaWeibo.NAME, context, !Boolean.valueOf(isLoadSso), activity);
                    ssoLogin.login();
                }
            }
            break;

            case R.id.btn_weixin: {// weixin
                if (getString(R.string.weixin_web).equals("true")) {
                    String url = context.getString(R.string.weixin_web_url);
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("FROM_TYPE", "from_login");
                    ActivityNavigator.openWebview(context, url, bundle1);
                } else {
                    // The WeChat SDK path stops with a toast when the WeChat package is not
                    // installed; the early return leaves ssoLogin as it was.
                    if (!AppUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                        Toast.makeText(context, "" + context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String isLoadSso = getString(R.string.support_sso_weixin);
                    ssoLogin = new ThirdPartyLogin(Wechat.NAME, context, !Boolean.valueOf(isLoadSso), activity);
                    ssoLogin.login();
                }
            }
            break;
        }
    }

    /**
     * 提交登录
     */
    private void submitLogin() {
        // Both values are trimmed before the empty checks and before the request, so input made
        // only of spaces counts as empty.
        String et_phone_text = et_phone.getText().toString().trim();
        String et_code_text = et_verify_code.getText().toString().trim();
        if (StringUtils.isEmpty(et_phone_text)) {
            Toast.makeText(context, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(et_code_text)) {
            Toast.makeText(context, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        //提交时设置控件不可操作
        setLoginViewsEnabled(false);
        // The form stays disabled until the callback either fails or gets a non-zero ret.
        requestLogin(et_phone_text, et_code_text);
    }

    /**
     * 请求登录
     *
     * @param phone
     * @param code
     */
    private void requestLogin(final String phone, final String code) {
        // A new API object is made for each attempt.
        AccountApi<UsersEntity> loginApi = new AccountApi<>();
        loginApi.loginByVerifyCode(phone, code, new ApiResultCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity usersEntity) {
                handleLoginResponse(usersEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int errId) {
                // A failed request unlocks the form again.
                setLoginViewsEnabled(true);
            }

            // Acts 1000 ms later, posted through btn_login. On ret 0 it resets settings, removes
            // the WebView and system cookies, empties the cached parent forum list and resets the
            // user manager, all before saving the new user. This way no state from a previous
            // account is left when the LoginEvent goes out. A non-zero ret unlocks the form.
            public void handleLoginResponse(final UsersEntity usersEntity) {
                super.onSuccess(usersEntity);
                btn_login.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (usersEntity != null) {
                            if (usersEntity.getRet() == 0) {
                                SettingManager.getInstance().reset();
                                CookieUtil.removeCookie(context);//清除WebView Cookie
                                SystemCookieUtil.removeCookie(context);
                                MyApplication.getInstance().getParentForumsList().clear();
                                UserManager.getInstance().resetState();

                                usersEntity.getData().save();

                                LoginEvent anchor = new LoginEvent();
                                // The event carries the has_received value from the returned user
                                // data to subscribers on the app bus.
                                anchor.setHasReceived(usersEntity.getData().getHas_received());
                                MyApplication.getBus().post(anchor);
                                activity.finish();
                            } else {
                                setLoginViewsEnabled(true);
                            }
                        }
                    }
                }, 1000L);
            }
        });
    }

    /**
     * 请求获取验证码
     */
    private void sendSmsCode() { // 是否需要 验证码是否被选中
        String edit_phone_text = et_phone.getText().toString();
        // A non-empty phone of any length other than 11 gets a toast and sends no request.
        if (!TextUtils.isEmpty(edit_phone_text) && edit_phone_text.length() != 11) {//判断手机号码长度
            Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
            return;
        }
        // verify_code stays null when no captcha is required and is sent that way.
        String verify_code = null;
        if (checkCodeOpen == 1) {
            verify_code = et_check.getText().toString();
            if (StringUtils.isEmpty(verify_code)) {
                Toast.makeText(context, getResources().getString(R.string.check_verify_code), Toast.LENGTH_LONG).show();
                return;
            }
        }
        smsApi.sendLoginCode(edit_phone_text, verify_code, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleSmsResponse(simpleReplyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // Errors change no state here.
            @Override
            public void onError(Request request, Exception e, int errId) {
            }

            public void handleSmsResponse(SimpleReplyEntity simpleReplyEntity) {
                super.onSuccess(simpleReplyEntity);
                try {
                    // ret 0 starts the 90-second countdown; any other ret reloads the captcha
                    // image.
                    if (simpleReplyEntity.getRet() == 0) {
                        updateSmsButton(3);
                    } else {
                        loadCheckImage();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Type 1 disables the button, 2 enables it, and 3 disables it and starts the countdown; other
     * values do nothing. While countDownTimer is non-null, every call is ignored. So typing during
     * the countdown cannot re-enable the button, and a second successful send cannot start a
     * second timer.
     */
    private void updateSmsButton(int type) {
        if (countDownTimer == null) {
            switch (type) {
                case 1: //未点击
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms_disenable);
                    btn_sms.setText(R.string.get_sms_code);
                    break;

                case 2: //准备点击
                    btn_sms.setClickable(true);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;

                case 3:
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                    btn_sms.setText("(90)重新发送");
                    startCountdown();
                    break;

                default:
                    break;
            }
        }
    }

    private void startCountdown() {
        // 90000 ms in total with one tick a second, and onTick shows whole seconds left: 89400 ms
        // left shows (89). onFinish clears countDownTimer before calling updateSmsButton(2),
        // because that method does nothing while the timer is set. The button is then enabled
        // whatever the fields hold.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_sms.setText("(" + (millisUntilFinished / 1000) + ")重新发送");
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                updateSmsButton(2);
            }
        }.start();
    }

    /**
     * true restores progress 0 and enables the input fields, links and third-party buttons; false
     * sets progress 1 and disables the same views. Any exception is printed and swallowed.
     */
    private void setLoginViewsEnabled(boolean flag) {
        try {
            if (flag) {//启用控件
                btn_login.setProgress(0);
                //启用其它可操作控件
                et_phone.setEnabled(true);
                et_verify_code.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                et_check.setEnabled(true);
                //第三方登录按钮启用
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                btn_login.setProgress(1);
                //禁用其它控件
                et_phone.setEnabled(false);
                et_verify_code.setEnabled(false);
                et_check.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);
                //第三方登录按钮禁用
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The last SDK-based third-party login started from onClick; null until one is tried.
     */
    private ThirdPartyLogin ssoLogin;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissLoading runs on destroy and also on every resume.
        if (ssoLogin != null) {
            ssoLogin.dismissLoading();
        }
        // Cancelling stops ticks from writing to btn_sms after destroy, and nulling returns to the
        // idle state that updateSmsButton checks for.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ssoLogin != null) {
            ssoLogin.dismissLoading();
        }
    }
}
