/*
 * Runs a login screen that takes a phone number and an SMS code, and can also hand off to QQ,
 * WeChat or Weibo login. Setup binds the views, shows the third-party buttons that string
 * resources enable, and asks the server whether a picture captcha is required. That answer sets
 * imageVerifyOpen, which the text watchers read to decide when the send-code button becomes
 * clickable. Sending a code starts a 90-second countdown that holds the button in its sending
 * state. Submitting locks the form until the server replies; a successful reply resets local user
 * state, saves the new user, posts a LoginEvent and closes the screen.
 */
package com.fentavex.net.forum.activity.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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

import com.dd.processbutton.iml.ActionProcessButton;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.login.VerifyCodeEntiry;
import com.fentavex.net.forum.js.CookieUtil;
import com.fentavex.net.forum.js.system.SystemCookieUtil;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.ThirdPartyLogin;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.ActivityStack;
import com.fentavex.net.forum.util.SettingManager;
import com.squareup.okhttp.Request;

public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.et_phone)
    EditText et_phone;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.tv_regist)
    TextView tv_regist;

    @BindView(R.id.tv_forget)
    TextView tv_forget;

    @BindView(R.id.btn_sms)
    Button btn_sms;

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
    RelativeLayout rl_thirdlogin_tip;

    @BindView(R.id.ll_third)
    LinearLayout ll_third;

    /**
     * The SMS code typed by the user, bound to the et_check_sms id. The picture captcha text lives
     * in et_check instead.
     */
    @BindView(R.id.et_check_sms)
    EditText et_verify_code;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;

    @BindView(R.id.imv_check)
    ImageView imv_check;

    @BindView(R.id.et_check)
    EditText et_check;

    /**
     * Shown and hidden together with rl_check, depending on whether the server turned the captcha
     * on.
     */
    @BindView(R.id.view_check)
    View view_check;

    @BindView(R.id.tv_password_login)
    TextView tv_password_login;

    /**
     * These three icons switch between a normal image and an enabled image as their fields go
     * empty or non-empty.
     */
    @BindView(R.id.icon_phone)
    ImageView icon_phone;

    @BindView(R.id.icon_check)
    ImageView icon_check;

    @BindView(R.id.icon_code)
    ImageView icon_code;

    /**
     * Kept so that onDestroy can release the most recent third-party login. Each third-party
     * button press replaces it with a new helper.
     */
    private ThirdPartyLogin thirdLoginHelper;
    /**
     * Created in initView and reused for every send-code request.
     */
    private AccountApi<SimpleReplyEntity> smsRequest;
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Non-null from the start of an SMS countdown until that countdown finishes. updateSmsButton
     * ignores every state change while it is set.
     */
    private CountDownTimer countDownTimer;
    /**
     * Stays 0 until the captcha response arrives. Until then, an 11-character phone number alone
     * makes the send-code button clickable.
     */
    private int imageVerifyOpen = 0;//是否开启图片验证码功能

    /**
     * Order matters here. The layout is set and ButterKnife binds the fields before any view is
     * touched, and the button mode is set before setLoading ever changes progress. initView
     * creates smsRequest before the send-code button can become clickable.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_quick_login);
        ButterKnife.bind(this);
        setSlidrCanBack();
        ActivityStack.getInstance().addActivity(this);
        // Keeps the soft keyboard hidden when the window gains focus, so it does not cover the
        // form when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The blank title and the disabled title display keep the toolbar free of text. Zero
        // content insets let the toolbar's own content start at its edges.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setContentInsetsAbsolute(0, 0);

        // ENDLESS mode makes setProgress(1) in setLoading show a running animation instead of a
        // fixed percentage.
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);
        bindClickListeners();

        initView();

        // This call is asynchronous, so the captcha row keeps its layout default until the server
        // answers.
        isAllowOpenImageVerify();//是否加载图片验证码

    }

    @Override
    protected void initLayout() {

    }

    /**
     * Asks the server whether the picture captcha is on. If open is 1, the captcha row is shown,
     * an image is loaded, and tapping the image fetches it again. Any other value hides the row.
     * The loading view is dismissed only at the end of the try block. An exception, such as a
     * response without data, is printed, and if it comes before the assignment imageVerifyOpen
     * keeps its earlier value.
     */
    public void isAllowOpenImageVerify() {
        verifyCodeRequest = new AccountApi<>();
        verifyCodeRequest.getAllowOpenImageVerifyCode(new ApiResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onSuccess(VerifyCodeEntiry response) {
                handleVerifyCode(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }


            public void handleVerifyCode(VerifyCodeEntiry response) {
                // The base success handling runs first, and then the captcha setting is applied.
                super.onSuccess(response);
                try {
                    imageVerifyOpen = response.getData().getOpen();
                    if (imageVerifyOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        view_check.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadPicCode();
                            }
                        });
                        loadPicCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                        view_check.setVisibility(View.GONE);
                    }
                    mLoadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    // 加载图片验证码
    private void loadPicCode() {
        // Loads the image at ApiUrls.authCode into imv_check. It runs once when the captcha turns
        // on and again on each tap of the image.
        HttpManager.getInstance().loadImage(imv_check, ApiUrls.authCode);
    }

    //加载第三方登录配置信息
    private void initView() {
        // Each flag comes from a string resource through AppUtil.isEnabled. If none of the three
        // is on, the whole third-party section and its tip are hidden.
        boolean hasQq = AppUtil.isEnabled(R.string.has_qq);
        boolean hasWeixin = AppUtil.isEnabled(R.string.has_weixin);
        boolean hasWeibo = AppUtil.isEnabled(R.string.has_weibo);
        if (hasQq || hasWeixin || hasWeibo) {
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if (!hasQq) {
                btnQq.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
            }
            if (!hasWeixin) {
                btnWeixin.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }
            if (!hasWeibo) {
                btnWeibo.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }
            // When QQ is hidden and only one other button remains, that button's divider is hidden
            // too. For example, with only Weibo enabled, view_left is first made visible above and
            // then set to GONE here, leaving a single button with no separator.
            if (btnQq.getVisibility() == View.GONE) {
                if (btnWeibo.getVisibility() == View.VISIBLE
                        && btnWeixin.getVisibility() == View.GONE) {
                    view_left.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE
                        && btnWeixin.getVisibility() == View.VISIBLE) {
                    view_right.setVisibility(View.GONE);
                }
            }
        } else {
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        }
        smsRequest = new AccountApi<>();
        // The send-code button starts non-clickable, and the watchers below change that once the
        // input is complete.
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
                //未开启图片验证码的情况下
                if (imageVerifyOpen == 0) {
                    // 11 is the phone length this screen accepts. The text is trimmed first, so
                    // leading and trailing spaces do not count toward it.
                    if (s.toString().trim().length() == 11) {
                        updateSmsButton(2);//可以点击获取验证码
                    } else {
                        updateSmsButton(1);//不可点击获取验证码
                    }
                } else {
                    // With the captcha on, the button needs both an 11-character trimmed phone and
                    // exactly 4 captcha characters. For example, a full phone number with a
                    // 3-character captcha stays in state 1.
                    if (s.toString().trim().length() == 11 && et_check.getText().toString().length() == 4) {
                        updateSmsButton(2);//可以点击获取验证码
                    } else {
                        updateSmsButton(1);//不可点击获取验证码
                    }
                }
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
                // Mirrors the captcha branch of the phone watcher, so edits in either field update
                // the button. This watcher does not read imageVerifyOpen.
                if (s.toString().trim().length() == 4 && et_phone.getText().toString().length() == 11) {
                    updateSmsButton(2);//可以点击获取验证码
                } else {
                    updateSmsButton(1);//不可点击获取验证码
                }

            }
        });
    }

    /**
     * Sends every clickable control to onClick. The captcha image gets its own listener only after
     * the captcha turns on.
     */
    private void bindClickListeners() {
        tv_password_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        rl_finish.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        btn_sms.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String webUrl;
        switch (v.getId()) {
            case R.id.rl_finish:
            // Both the close area and the password-login link simply finish this screen.
            case R.id.tv_password_login:
                finish();
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, RegistIdentifyPhoneActivity.class));
                break;
            case R.id.tv_forget:
                Bundle bundle = new Bundle();
                // The type_find_password flag travels with the recovery URL in the bundle given to
                // the web view.
                bundle.putBoolean("type_find_password", true);
                ActivityNavigator.openWebview(this, getResources()
                        .getString(R.string.find_password_url), bundle);
                break;
            case R.id.btn_sms:
                requestSmsCode();
                break;
            case R.id.btn_login:
                submitLogin();
                break;
            case R.id.btn_qq:
                // A string resource equal to "true" sends the user to a web login page. Otherwise
                // the SDK login runs: Boolean.valueOf turns any text other than "true" (ignoring
                // case) into false, and the inverted value is passed to ThirdPartyLogin.
                if (getString(R.string.qq_web).equals("true")) {//是否打开web登录方式
                    webUrl = mContext.getString(R.string.qq_web_url);
                    ActivityNavigator.openWebview(mContext, webUrl, null);
                } else {
                    String supportQQSSO = getString(R.string.support_sso_qq);
                    Boolean supportSso = Boolean.valueOf(supportQQSSO);
                    thirdLoginHelper = new ThirdPartyLogin(QQ.NAME, mContext, !supportSso, this);
                    thirdLoginHelper.login();
                }

                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    webUrl = mContext.getString(R.string.weixin_web_url);
                    ActivityNavigator.openWebview(mContext, webUrl, null);
                } else {
                    // If WeChat is not installed, a toast is shown and the method returns before
                    // any helper is created, so thirdLoginHelper keeps its previous value.
                    if (!AppUtil.isAppInstalled(mContext, mContext.getString(R.string.wechat_package_name))) {
                        Toast.makeText(mContext, "" + mContext.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String supportWechatSSO = getString(R.string.support_sso_weixin);
                    Boolean supportSso = Boolean.valueOf(supportWechatSSO);
                    thirdLoginHelper = new ThirdPartyLogin(Wechat.NAME, mContext, !supportSso, this);
                    thirdLoginHelper.login();
                }

                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    webUrl = mContext.getString(R.string.weibo_web_url);
                    ActivityNavigator.openWebview(mContext, webUrl, null);
                } else {
                    String supportWeiboSSO = getString(R.string.support_sso_weibo);
                    Boolean supportSso = Boolean.valueOf(supportWeiboSSO);
                    thirdLoginHelper = new ThirdPartyLogin(SinaWeibo.NAME, mContext, !supportSso, this);
                    thirdLoginHelper.login();
                }

                break;
        }
    }

    /**
     * Both fields are trimmed and must be non-empty. Unlike the send-code path, no length check is
     * made here. The form is locked before the request is sent.
     */
    private void submitLogin() {
        String phone = et_phone.getText().toString().trim();
        String verifyCode = et_verify_code.getText().toString().trim();
        if (StringUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "手机号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(verifyCode)) {
            Toast.makeText(mContext, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        setLoading(false);
        login(phone, verifyCode);
    }

    /**
     * Sends the phone number and SMS code to the verify-code login endpoint. A network error
     * unlocks the form at once. A reply is acted on only after a one-second delay posted on the
     * login button.
     */
    private void login(String userName, String password) {
        AccountApi<UsersEntity> loginRequest = new AccountApi<>();
        loginRequest.loginByVerifyCode(userName, password, new ApiResultCallback<UsersEntity>() {
            @Override
            public void onSuccess(UsersEntity response) {
                handleLogin(response);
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
                setLoading(true);
            }

            public void handleLogin(final UsersEntity entity) {
                super.onSuccess(entity);
                btn_login.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A null entity does nothing, so the form stays locked. Any non-zero ret
                        // unlocks the form for another try.
                        if (entity != null) {
                            if (entity.getRet() == 0) {
                                SettingManager settingManager = SettingManager.getInstance();
                                // The earlier settings, both cookie stores, the cached forum list
                                // and the user manager are all cleared before the new user's data
                                // is saved and the login event is posted.
                                settingManager.clearSettings();
                                CookieUtil.removeCookie(mContext);
                                SystemCookieUtil.removeCookie(mContext);
                                // 清空本地缓存的版块数据
                                MyApplication.getInstance().getParentForumsList().clear();
                                UserManager.getInstance().reset();
                                entity.getData().save();
                                LoginEvent anchor = new LoginEvent();
                                // Bus subscribers receive the has_received value taken from the
                                // login reply.
                                anchor.setHasReceived(entity.getData().getHas_received());
                                MyApplication.getBus().post(anchor);
                                finish();
                            } else {
                                setLoading(true);
                            }
                        }
                    }
                }, 1000);
            }
        });

    }

    /**
     * The length check runs only when the phone field is non-empty. With the captcha on, an empty
     * captcha stops the request; with it off, authCode stays null. A reply with ret 0 puts the
     * button in state 3 and starts the countdown, while any other ret leaves the button unchanged.
     */
    private void requestSmsCode() {
        // Read without trimming, so here spaces count toward the 11 characters.
        String phone = et_phone.getText().toString();
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() != 11) {
                Toast.makeText(mContext, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String authCode = null;
        if (imageVerifyOpen == 1) {
            authCode = et_check.getText().toString();
            if (StringUtils.isEmpty(authCode)) {
                Toast.makeText(mContext, getResources().getString(R.string.check_verify_code), Toast.LENGTH_LONG).show();
                return;
            }
        }
        smsRequest.sendLoginCode(phone, authCode, new ApiResultCallback<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                handleSmsReply(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            public void handleSmsReply(SimpleReplyEntity response) {
                super.onSuccess(response);
                try {
                    if (response.getRet() == 0) {
                        updateSmsButton(3);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * State 1 shows the get-code text and blocks clicks. State 2 looks the same but is clickable.
     * State 3 shows the sending look with countdown text and starts the timer, and any other value
     * does nothing. While a countdown runs every call is ignored, so typing cannot re-enable the
     * button early.
     */
    private void updateSmsButton(int what) {
        if (countDownTimer == null) {
            switch (what) {
                case 1:
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 2:
                    btn_sms.setClickable(true);
                    btn_sms.setBackgroundResource(R.drawable.selector_btn_send_sms);
                    btn_sms.setText(R.string.get_sms_code);
                    break;
                case 3:
                    btn_sms.setClickable(false);
                    btn_sms.setBackgroundResource(R.drawable.shape_btn_sending_sms);
                    btn_sms.setText("(90)重新发送");
                    startSmsCountDown();
                    break;
                default:
                    break;
            }
        }
    }

    private void startSmsCountDown() {
        // Runs for 90 seconds in one-second ticks. Each tick shows the whole seconds left using
        // integer division; for example, 45600 ms shows (45).
        countDownTimer = new CountDownTimer(90000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                btn_sms.setText("(" + millisUntilFinished / 1000 + ")重新发送");
            }

            @Override
            public void onFinish() {
                // The timer reference is cleared before updateSmsButton is called, because that
                // method ignores calls while a timer is set. Swapping these two lines would leave
                // the button non-clickable after the countdown.
                countDownTimer = null;
                updateSmsButton(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * Passing true unlocks the inputs and returns the login button to progress 0. Passing false
     * disables them and sets progress 1, which starts the endless animation. Any exception here is
     * printed and swallowed.
     */
    private void setLoading(boolean isEnable) {
        try {
            if (isEnable) {
                btn_login.setProgress(0);
                toolbar.setEnabled(true);
                et_phone.setEnabled(true);
                et_check.setEnabled(true);
                et_verify_code.setEnabled(true);
                tv_regist.setEnabled(true);
                tv_forget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);
            } else {
                btn_login.setProgress(1);
                toolbar.setEnabled(false);
                et_phone.setEnabled(false);
                et_check.setEnabled(false);
                et_verify_code.setEnabled(false);
                tv_regist.setEnabled(false);
                tv_forget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with the activity stack again on every resume, in addition to the registration
        // made in initViews.
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the stack entry and cancels any running countdown so its ticks stop updating
        // this screen's button. It also releases the last third-party login helper, if one was
        // created.
        ActivityStack.getInstance().removeActivity(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (thirdLoginHelper != null) {
            thirdLoginHelper.release();
        }
    }
}
