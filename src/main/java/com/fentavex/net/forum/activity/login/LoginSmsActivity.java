/*
 * Runs the phone-number plus SMS-code login screen, with buttons for password login, registration,
 * password recovery and QQ, Weibo or WeChat login. Setup waits on SettingManager: when
 * onBaseSettingSucceed reports success, the country row is configured and the server is asked
 * whether a four-character image code is also required, which is stored in imageCodeOpen. Text
 * watchers then use imageCodeOpen to decide when the "get code" text and the login button are
 * clickable. sendSmsCode starts a 90-second countdown on success, and countDownTimer being
 * non-null freezes the get-code button until it ends. doLogin validates the number, calls
 * requestLogin, and after a one-second delay logs out any current user, stores the new session and
 * closes the screen.
 */
package com.fentavex.net.forum.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.login.CountryDetailEntity;
import com.fentavex.net.forum.entity.login.VerifyCodeEntiry;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.ThirdPartyLogin;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.ActivityStack;
import com.fentavex.net.forum.util.OpenActivityTracker;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.FindPasswordUtil;
import com.fentavex.net.forum.util.PhoneUtil;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

public class LoginSmsActivity extends BaseActivity implements View.OnClickListener, SettingManager.BaseSettingListener {

    /**
     * ButterKnife fills these view fields in initViews through ButterKnife.bind, so they are null
     * until then.
     */
    @BindView(R.id.warning_view)
    WarningView warningView;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.rl_country)
    RelativeLayout rl_country;
    @BindView(R.id.country_divider)
    View country_divider;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_country_name)
    TextView tv_country_name;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.et_phone)
    EditText et_phone;
    @BindView(R.id.phone_divider)
    View phoneDivider;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;

    @BindView(R.id.view_pic_code_divider)
    View picCodeDivider;

    @BindView(R.id.et_check_sms)
    EditText et_check_sms;
    @BindView(R.id.view_sms_code_divider)
    View smsCodeDivider;
    @BindView(R.id.tv_get_message)
    TextView tv_get_message;

    @BindView(R.id.btn_login)
    VariableStateButton btn_login;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.rl_thirdlogin_tip)
    RelativeLayout rl_thirdlogin_tip;
    @BindView(R.id.ll_third)
    LinearLayout ll_third;
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.tv_password_login)
    TextView tv_password_login;
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;

    /**
     * Holds the request that checks whether an image code is needed; a fresh instance is made on
     * each call to isAllowOpenImageVerify.
     */
    private AccountApi<VerifyCodeEntiry> imageCodeRequest;
    private Activity activity;
    private Context context;

    /**
     * Both spinner dialogs are built once in initThirdLoginViews; sendingDialog covers the SMS
     * request and loginDialog covers login until its result is handled.
     */
    private ProgressDialog sendingDialog;
    private ProgressDialog loginDialog;
    /**
     * Non-null exactly while a countdown runs; updateGetCodeButton does nothing while it is set,
     * so it also locks the get-code button.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set from the server in isAllowOpenImageVerify and left at 0 if that request fails; the text
     * watchers and updateLoginButtonState treat any nonzero value as "image code required", while
     * onClick and sendSmsCode test for 1.
     */
    private int imageCodeOpen = 0;//0不需要输入图片验证码，1需要输入图片验证码

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sms_login);
        ButterKnife.bind(this);
        MyApplication.getBus().register(this);
        // The activity is left out of ActivityStack at creation; onResume adds it and onDestroy
        // removes it again.
        ActivityStack.getInstance().removeActivity(this);
        setSlidrCanBack();
        activity = this;
        context = this;

        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        String phone = getIntent().getStringExtra("phone");
        if (!StringUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }

        // Listeners go on before initThirdLoginViews because setOnClickListener makes a view
        // clickable, and initThirdLoginViews must turn btn_login back to not clickable afterwards.
        bindListeners();
        initThirdLoginViews();

        // The loading view stays up until settings arrive and the image-code check finishes or
        // fails.
        loadingView.showLoading();
        // Setup continues in onBaseSettingSucceed once SettingManager reports through this
        // listener.
        SettingManager.getInstance().setListener(this);
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.applyStatusBar(this);
    }

    /**
     * 选择国家布局处理
     */
    private void setupCountryViews() {
        BaseSettingDataEntity entity = SettingManager.getInstance().getSettingData();
        // Login mode 1 shows the country picker and puts the default dialing prefix into tv_phone;
        // doLogin and sendSmsCode later prepend that prefix to the number.
        if (SettingManager.getInstance().getLoginMode() == 1) {
            rl_country.setVisibility(View.VISIBLE);
            country_divider.setVisibility(View.VISIBLE);
            tv_country_name.setText(entity.getDefault_national_country());
            tv_phone.setText(entity.getDefault_national_prefix());
            tv_country_name.setOnClickListener(this);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_login.getLayoutParams();
            layoutParams.setMargins(0, AppUtil.dpToPx(this, 25), 0, 0);
            btn_login.setLayoutParams(layoutParams);

            // The phone length limit comes from PhoneUtil for the default prefix; setFilters
            // replaces any earlier filter array.
            InputFilter[] filters = new InputFilter[1];
            int maxLength = PhoneUtil.getMaxLength(entity.getDefault_national_prefix());
            filters[0] = new InputFilter.LengthFilter(maxLength);
            et_phone.setFilters(filters);

        } else {
            rl_country.setVisibility(View.GONE);
            country_divider.setVisibility(View.GONE);
            tv_phone.setText(AppUtil.getResString(R.string.login_sms_account));
            // Without a country picker the number is capped at 11 characters, so a twelfth typed
            // digit is rejected.
            InputFilter[] filters = new InputFilter[1];
            int maxLength = 11;
            filters[0] = new InputFilter.LengthFilter(maxLength);
            et_phone.setFilters(filters);
        }
    }

    /**
     * 选择国家后更新国家名称和区号
     *
     * @param entiry
     */
    public void onEvent(CountryDetailEntity entiry) {
        // Events come over the app bus this activity registers on, after tv_country_name opens
        // SelectCountryActivity; a null event leaves the current country unchanged.
        if (entiry != null) {
            tv_country_name.setText(entiry.getCountry());
            String mobile_prefix = entiry.getMobile_prefix();
            tv_phone.setText(mobile_prefix);
            // The length limit is recomputed for the new prefix so the phone field matches the
            // chosen country.
            et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PhoneUtil.getMaxLength(mobile_prefix))});
        }
    }

    /**
     * 是否需要输入图片验证
     */
    public void isAllowOpenImageVerify() {
        imageCodeRequest = new AccountApi<>();
        loadingView.showLoading(false);
        // The request hides the loading view on both outcomes; on error imageCodeOpen keeps its
        // value, so no image code is required.
        imageCodeRequest.getAllowOpenImageVerifyCode(new ApiResultCallback() {

            @Override
            public void onSuccess(Object response) {
                onVerifyCodeSuccess((VerifyCodeEntiry) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            void onVerifyCodeSuccess(final VerifyCodeEntiry entiry) {
                super.onSuccess(entiry);
                try {
                    // If getData() throws here, the catch below dismisses the loading view and
                    // imageCodeOpen keeps its previous value.
                    imageCodeOpen = entiry.getData().getOpen();
                    if (imageCodeOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The gap above the third-party login tip shrinks to 20dp when the
                        // image-code row is shown and is 40dp when it is hidden.
                        layoutParams.setMargins(0, AppUtil.dpToPx(context, 20), 0, 0);
                        rl_thirdlogin_tip.setLayoutParams(layoutParams);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageCode();
                            }
                        });
                        // The first image is fetched now; after that a tap on the image fetches a
                        // new one.
                        refreshImageCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, AppUtil.dpToPx(context, 40), 0, 0);
                        rl_thirdlogin_tip.setLayoutParams(layoutParams);
                    }
                    loadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.dismissLoadingView();
                }
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                loadingView.dismissLoadingView();
            }
        });

    }

    private void refreshImageCode() {
        // Clearing the field first fires the et_check watcher, which resets the get-code button
        // and disables login until four new characters are typed.
        et_check.setText("");
        HttpManager.getInstance().display(imv_check, ApiUrls.authCode);
    }

    private void initThirdLoginViews() {
        // Login stays disabled until updateLoginButtonState sees the needed inputs.
        btn_login.setClickable(false);

        boolean hasQQ = AppUtil.isResourceEnabled(R.string.has_qq);
        boolean hasWEIXIN = AppUtil.isResourceEnabled(R.string.has_weixin);
        boolean hasWEIBO = AppUtil.isResourceEnabled(R.string.has_weibo);

        sendingDialog = new ProgressDialog(this);
        sendingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        sendingDialog.setMessage(getString(R.string.sending));
        loginDialog = new ProgressDialog(this);
        loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loginDialog.setMessage("正在登录");

        // Each provider button is shown only when its resource flag is enabled; with all three
        // off, the tip and the whole row are hidden.
        if (hasQQ || hasWEIXIN || hasWEIBO) {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (!hasWEIXIN) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }
            if (!hasQQ) {
                btnQq.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }
            if (!hasWEIBO) {
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }
            // Divider cleanup when WeChat is hidden. Weibo alone drops view_right, QQ alone drops
            // view_left, and with both present view_left is dropped so one divider remains between
            // them.
            if (btnWeixin.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE) {
                    view_right.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE) {
                    view_left.setVisibility(View.GONE);
                }
            }
        } else {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        }

        // smsRequest is created here, before the get-code text can be tapped, so sendSmsCode
        // always has a request object.
        smsRequest = new AccountApi<>();

        // Shows the get-code text in its start state; no countdown exists yet, so the call takes
        // effect.
        updateGetCodeButton(1);

    }

    private void bindListeners() {

        tv_regist.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        tv_password_login.setOnClickListener(this);
        tv_get_message.setOnClickListener(this);

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Without an image code any non-empty phone enables getting a code; with one, the
                // image field must also hold exactly 4 characters. While a countdown runs these
                // calls are ignored.
                if (imageCodeOpen == 0) {  //不需要图片验证码
                    if (!StringUtils.isEmpty(s.toString())) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                } else {         //需要图片验证码
                    if (!StringUtils.isEmpty(s.toString()) && et_check.getText().toString().length() == 4) {
                        updateGetCodeButton(2);
                    } else {
                        updateGetCodeButton(1);
                    }
                }
                updateLoginButtonState();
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
                // The image code is trimmed before counting, so "ab12 " with a trailing space
                // still counts as 4.
                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(et_phone.getText().toString())) {
                    updateGetCodeButton(2);
                } else {
                    updateGetCodeButton(1);
                }
                updateLoginButtonState();
            }
        });

        et_check_sms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The SMS code field only affects the login button, never the get-code button.
                updateLoginButtonState();
            }
        });

        // The three focus listeners only recolor the divider under their field to the selected or
        // unselected color.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    phoneDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    picCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        et_check_sms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    smsCodeDivider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

    }

    /**
     * 根据输入状态更新登录按钮
     */
    private void updateLoginButtonState() {
        // Prefixing with "" yields an empty string rather than null for StringUtils.isEmpty.
        String phone = "" + et_phone.getText().toString();
        String check = "" + et_check.getText().toString();
        String smsCode = "" + et_check_sms.getText().toString();

        if (imageCodeOpen == 0) {  //不需要输入图片验证码
            if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(smsCode)) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        } else {  //需要输入图片验证码
            // Example: phone "138", SMS "1234", image "ab" with the image code required gives
            // length 2, not 4, so login stays unclickable.
            if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(smsCode) && check.length() == 4) {
                btn_login.setClickable(true);
            } else {
                btn_login.setClickable(false);
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_regist:
                startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.tv_password_login://密码登录
                // Switches to password login with check_login set to false and closes this screen,
                // so back does not return here.
                startActivity(new Intent(this, LoginActivity.class).putExtra("check_login", false));
                finish();
                break;
            case R.id.tv_forget://忘记密码
                FindPasswordUtil.openForgetPassword(this);
                break;
            case R.id.tv_get_message://获取短信验证码
                // Only emptiness is checked here; sendSmsCode does the full number validation.
                if (StringUtils.isEmpty(et_phone.getText().toString())) {
                    Toast.makeText(activity, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (imageCodeOpen == 1) {
                    if (StringUtils.isEmpty(et_check.getText().toString())) {
                        Toast.makeText(activity, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                sendSmsCode();
                break;
            case R.id.btn_qq:
                // If the qq_web resource equals "true", login runs in a web view tagged
                // FROM_TYPE=from_login; otherwise ThirdPartyLogin is used.
                if (getString(R.string.qq_web).equals("true")) {
                    String url = context.getString(R.string.qq_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM_TYPE", "from_login");
                    ActivityNavigator.openWebview(context, url, bundle);
                } else {
                    String qq_sdk_enable = getString(R.string.support_sso_qq);
                    // Boolean.valueOf gives true only for "true" ignoring case, so support_sso_qq
                    // "true" passes isSDK=false and any other value passes true.
                    Boolean isSDK = !Boolean.valueOf(qq_sdk_enable);
                    // The instance is kept in shareSdkLogin so onResume and onDestroy can release
                    // it.
                    shareSdkLogin = new ThirdPartyLogin(QQ.NAME, context, isSDK, activity);
                    shareSdkLogin.login();
                }
                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    String url = context.getString(R.string.weibo_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM_TYPE", "from_login");
                    ActivityNavigator.openWebview(context, url, bundle);
                } else {
                    String weibo_sdk_enable = getString(R.string.support_sso_weibo);
                    Boolean isSDK = !Boolean.valueOf(weibo_sdk_enable);
                    shareSdkLogin = new ThirdPartyLogin(SinaWeibo.NAME, context, isSDK, activity);
                    shareSdkLogin.login();
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    String url = context.getString(R.string.weixin_web_url);
                    Bundle bundle = new Bundle();
                    bundle.putString("FROM_TYPE", "from_login");
                    ActivityNavigator.openWebview(context, url, bundle);
                } else if (!AppUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name))) {
                    warningView.show(context.getString(R.string.remind_install_wechat));
                    return;
                } else {
                    String wechat_sdk_enable = getString(R.string.support_sso_weixin);
                    Boolean isSDK = !Boolean.valueOf(wechat_sdk_enable);
                    shareSdkLogin = new ThirdPartyLogin(Wechat.NAME, context, isSDK, activity);
                    shareSdkLogin.login();
                }
                break;
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.tv_country_name:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
        }
    }

    /**
     * 登录
     */
    private void doLogin() {

        final String phone;

        // In mode 1 the submitted phone is the prefix, a space and the number, e.g. prefix "+1"
        // and "5551234" give "+1 5551234"; otherwise only the trimmed number is sent.
        if (SettingManager.getInstance().getLoginMode() == 1) {
            phone = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();
        } else {
            phone = et_phone.getText().toString().trim();
        }
        SettingManager.getInstance().getSettingData();
        if (SettingManager.getInstance().getLoginMode() == 1) {
            if (!PhoneUtil.isValid(tv_phone.getText().toString().trim(), et_phone.getText().toString())) {
                // The warning text depends on AccountTypeUtil.getType(): type 0 uses the mobile
                // message and any other value the mail message.
                if (AccountTypeUtil.getType() == 0) {
                    warningView.show(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.show(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            if (!PhoneUtil.isValid(PhoneUtil.PATTERN, et_phone.getText().toString())) {
                if (AccountTypeUtil.getType() == 0) {
                    warningView.show(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.show(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }

        final String smsCode = et_check_sms.getText().toString();

        if (StringUtils.isEmpty(phone)) {
            warningView.show("手机号不能为空！");
            return;
        }
        if (StringUtils.isEmpty(smsCode)) {
            warningView.show("验证码不能为空！");
            return;
        }

        // When AccountManager reports the limit for this number, login stops here without a
        // message from this method.
        if (AccountManager.isAccountLimitReachedForPhone(context, phone)) {
            return;
        }

        // Inputs are locked and the dialog shown before the request; requestLogin undoes both on
        // error or a nonzero ret.
        setInputsEnabled(false);
        loginDialog.show();
        requestLogin(phone, smsCode);
    }

    private void requestLogin(final String phone, String smsCode) {
        AccountApi<UsersEntity> request = new AccountApi<>();
        // The callback's own handlers are reached through super calls so ApiResultCallback keeps
        // its default behavior.
        request.loginByVerifyCode(phone, smsCode, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                onLoginResult((UsersEntity) response);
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
            public void onError(Request request, Exception e, int id) {
                // setInputsEnabled does not touch the SMS code field or the login button, so only
                // the other controls are unlocked again.
                setInputsEnabled(true);
                loginDialog.dismiss();
            }

            void onLoginResult(final UsersEntity entity) {
                super.onSuccess(entity);
                // ret 0 means success; any other value dismisses the dialog and unlocks the inputs
                // so the user can retry.
                if (entity.getRet() == 0 && entity != null) {
                    // 延迟1秒后处理登录结果
                    btn_login.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // An existing session is logged out first. Both success and failure of
                            // that logout continue the same way, so the new login is always
                            // recorded.
                            if (UserManager.getInstance().isLogin()) {
                                AccountManager.logout(context, new AccountManager.ProgressCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Each success path records the SMS login, hands the
                                        // entity to AccountManager, closes the screen, then
                                        // dismisses the dialog.
                                        AccountManager.recordSmsLogin(entity.getData(), phone);
                                        AccountManager.onLoginSuccess(context, entity);
                                        onLoginSuccess();
                                        loginDialog.dismiss();
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        AccountManager.recordSmsLogin(entity.getData(), phone);
                                        AccountManager.onLoginSuccess(context, entity);
                                        onLoginSuccess();
                                        loginDialog.dismiss();
                                    }

                                    @Override
                                    public void onStart() {

                                    }
                                });
                            } else {
                                AccountManager.recordSmsLogin(entity.getData(), phone);
                                AccountManager.onLoginSuccess(context, entity);
                                onLoginSuccess();
                                loginDialog.dismiss();
                            }
                        }
                    }, 1000);
                } else {
                    loginDialog.dismiss();
                    setInputsEnabled(true);
                }
            }
        });
    }

    private void onLoginSuccess() {
        // MainTabActivity starts only when OpenActivityTracker says it isn't alive; otherwise
        // finishing this screen returns to it.
        if (!OpenActivityTracker.getInstance().isMainActivityAlive()) {
            Intent intent = new Intent(this, MainTabActivity.class);
            startActivity(intent);
        }
        activity.finish();
    }

    /**
     * Shared by every tap on the get-code text; created once in initThirdLoginViews.
     */
    private AccountApi<SimpleReplyEntity> smsRequest;

    /**
     * 获取短信验证码
     */
    private void sendSmsCode() {

        SettingManager.getInstance().getSettingData();
        String phone;
        // Number building and validation match doLogin, so a number that can receive a code passes
        // the same checks at login.
        if (SettingManager.getInstance().getLoginMode() == 1) {
            phone = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();

            if (!PhoneUtil.isValid(tv_phone.getText().toString().trim(), et_phone.getText().toString())) {
                if (AccountTypeUtil.getType() == 0) {
                    warningView.show(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.show(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }

        } else {
            phone = et_phone.getText().toString().trim();
            if (!PhoneUtil.isValid(PhoneUtil.PATTERN, et_phone.getText().toString())) {
                if (AccountTypeUtil.getType() == 0) {
                    warningView.show(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.show(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }

        // imageCode stays null when no image code is required; when one is, only emptiness is
        // checked, and length is left to the watchers.
        String imageCode = null;
        if (imageCodeOpen == 1) {
            imageCode = et_check.getText().toString();
            if (StringUtils.isEmpty(imageCode)) {
                warningView.show(getResources().getString(R.string.check_verify_code));
                return;
            }
        }
        // onAfter dismisses this dialog, while onError itself does nothing.
        sendingDialog.show();

        // 请求发送验证码前先清空验证码输入框
        et_check_sms.setText("");
        smsRequest.sendLoginCode(phone, imageCode, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                onSmsResult((SimpleReplyEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                sendingDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int id) {

            }

            void onSmsResult(SimpleReplyEntity entiry) {
                super.onSuccess(entiry);
                try {
                    // ret 0 starts the countdown; any other result loads a new image code and
                    // clears its field, so the next attempt must use the new image.
                    if (entiry.getRet() == 0) {
                        updateGetCodeButton(3);
                    } else {
                        refreshImageCode();
                        et_check.setText("");
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param buttonState 1、2：可以获取验证码 3：开始倒计时
     */
    private void updateGetCodeButton(int buttonState) {
        // While a countdown runs every state change is ignored, so the watchers can't re-enable
        // the text early. States 1 and 2 look the same and both leave the text clickable.
        if (countDownTimer == null) {
            switch (buttonState) {
                case 1:
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;

                case 2:
                    tv_get_message.setClickable(true);
                    tv_get_message.setTextColor(Color.parseColor("#507DAF"));
                    tv_get_message.setText(R.string.get_sms_code);
                    break;

                case 3: //3:counting down
                    tv_get_message.setClickable(false);
                    tv_get_message.setTextColor(Color.parseColor("#507daf"));
                    // This label covers the moment before the first tick, which replaces it with
                    // the timer's own value.
                    tv_get_message.setText("90秒后重获");
                    startCountdown();
                    break;
            }
        }
    }

    private void startCountdown() {
        // Counts 90,000 ms in 1,000 ms steps; integer division turns 89,500 ms remaining into
        // "89".
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_message.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // The timer is cleared before updateGetCodeButton(2), because that call does
                // nothing while countDownTimer is non-null.
                countDownTimer = null;
                updateGetCodeButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Covers the phone and image-code fields, register, forgot-password and the three provider
     * buttons; the SMS field, login button and get-code text are left as they are.
     */
    private void setInputsEnabled(boolean enabled) {
        try {
            if (enabled) {
                et_phone.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                et_check.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private ThirdPartyLogin shareSdkLogin;

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        // Clearing the SettingManager listener and cancelling the timer stop their callbacks from
        // touching this destroyed activity's views.
        SettingManager.getInstance().setListener(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (shareSdkLogin != null) {
            shareSdkLogin.release();
        }

        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning from a third-party login screen releases the ThirdPartyLogin left from the
        // last attempt.
        if (shareSdkLogin != null) {
            shareSdkLogin.release();
        }
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back just finishes this activity, with no extra handling.
        finish();
    }

    @Override
    public void onBaseSettingSucceed(boolean set) {
        // The listener is cleared first, so later callbacks skip this activity until it registers
        // again.
        SettingManager.getInstance().setListener(null);
        if (set) {
            // Country views must be set before the image-code check; the loading view stays until
            // that check dismisses it.
            setupCountryViews();
            isAllowOpenImageVerify();
        } else {
            loadingView.showFailed(true, "数据请求失败");
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry only re-registers this activity as listener; it depends on
                    // SettingManager calling onBaseSettingSucceed again.
                    SettingManager.getInstance().setListener(LoginSmsActivity.this);
                }
            });
        }
    }
}
