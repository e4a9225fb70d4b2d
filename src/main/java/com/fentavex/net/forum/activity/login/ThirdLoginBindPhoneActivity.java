/*
 * Binds a phone number, or an email address when the account type is not 0, to an account that
 * arrived through a third-party login, then hands off to ThirdLoginFillUserInfoActivity. initViews
 * reads the third-login extras, wires the listeners and asks the server whether an image
 * verification code is required. The answer, kept in imageCheckState, decides which fields the
 * text watchers and updateButtonState demand. Tapping the get-code link sends an SMS or email
 * code, with or without the image code, and a successful send starts a 90-second countdown that
 * locks the link through countDownTimer. The next button checks the code with the server and
 * forwards the number with all seven third-login values.
 */
package com.fentavex.net.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.login.CountryDetailEntity;
import com.fentavex.net.forum.entity.login.VerifyCodeEntiry;
import com.fentavex.net.forum.event.VerifyCodeExpiredEvent;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.ActivityStack;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PhoneUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.LoginConfirmDialog;
import com.fentavex.net.forum.wedgit.WarningView;

/**
 * Acts as its own View.OnClickListener, so the country name, the close row and the other handlers
 * share one switch in onClick. Fields marked with BindView hold views only after ButterKnife.bind
 * has run in initViews.
 */
public class ThirdLoginBindPhoneActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_next)
    VariableStateButton btnNext;

    @BindView(R.id.tv_country_name)
    TextView tvCountryName;

    @BindView(R.id.country_divider)
    View countryDivider;//国家选择分割线

    @BindView(R.id.tv_get_message)
    TextView tvGetMessage;

    /**
     * The image code must be exactly 4 characters for the next button, but only when
     * imageCheckState is 1.
     */
    @BindView(R.id.et_chenck)
    EditText etCheck;//图片验证码

    @BindView(R.id.imageView_chenck)
    ImageView imv_check;

    @BindView(R.id.tv_service)
    TextView tvService;

    /**
     * Any non-empty text satisfies updateButtonState. The field is cleared before each
     * image-checked send and after failed image-checked sends.
     */
    @BindView(R.id.et_sms_code)
    EditText etChecksms;//验证码

    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;

    /**
     * Holds either a label or the country prefix. initCountry writes the prefix here when national
     * mode is on, and the send and bind methods read this text back as the prefix.
     */
    @BindView(R.id.tv_phone)
    TextView tvPhone;//请输入注册手机号码

    @BindView(R.id.et_phone)
    EditText etPhone;//手机号

    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;

    @BindView(R.id.rl_check)
    RelativeLayout rl_check;


    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;

    /**
     * Shows inline validation messages from bindPhone and sendSmsCodeWithImageCheck, while onClick
     * uses toasts for its own checks.
     */
    @BindView(R.id.warning_icon)
    WarningView warningView;

    @BindView(R.id.v_phone_divider)
    View v_phone_divider;

    @BindView(R.id.v_check_divider)
    View v_check_divider;

    @BindView(R.id.v_sms_divider)
    View v_sms_divider;

    @BindView(R.id.tv_bind_account)
    TextView tvBindAccount;

    /**
     * Created once in initListeners. Each send callback dismisses it in onAfter.
     */
    private ProgressDialog progressDialog;
    /**
     * Carries the SMS, email and code-check calls. verifyCodeRequest is used only to ask whether
     * image codes are on.
     */
    private AccountApi<SimpleReplyEntity> registerRequest;
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Non-null exactly while a countdown runs. setGetMessageState does nothing while it is set,
     * and onFinish resets it to null.
     */
    private CountDownTimer countDownTimer;

    /**
     * Copied from AccountTypeUtil in initViews. 0 selects a phone number and SMS code; any other
     * value selects an email address and email code.
     */
    private int registerMode = 0;
    /**
     * Starts at 0 and is replaced by the server's open flag. 1 shows the image-code row and makes
     * the image code required; 0 routes sending through sendSmsCode.
     */
    private int imageCheckState = 0;//图片验证码开启状态

    /**
     * Filled from intent extras in initViews and passed on unchanged to the next screen.
     * getStringExtra yields null for any extra the caller omitted.
     */
    private String unionId;
    private String openId;
    private String loginType;

    private String username;

    /**
     * Extra key under which the bound number goes to ThirdLoginFillUserInfoActivity. In national
     * mode the number includes the prefix.
     */
    public static final String KEY_PHONE = "phone";
    private String nickname;
    /**
     * One dialog is reused for every 705 reply, and its OK button listener is replaced on each
     * such reply.
     */
    private LoginConfirmDialog tipDialog;
    private String gender;
    private String userIcon;//用户头像

    /**
     * setContentView must precede ButterKnife.bind, and bind must precede initListeners, because
     * the listeners and filters touch the bound views.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_identify_phone);

        ActivityStack.getInstance().addActivity(this);
        setSlidrCanBack();

        ButterKnife.bind(this);

        // Guarded so a second initViews cannot register twice; onDestroy unregisters.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // Read once, so a later change of account type does not reach this screen.
        registerMode = AccountTypeUtil.getAccountType();
        initListeners();


        // Nothing checks these values, so a missing extra travels on as null to whichever activity
        // is opened next.
        unionId = getIntent().getStringExtra("third_login_unionId");
        LogUtil.logVerbose("ThirdLoginBindPhoneActivity", "init===>>mUnionId: " + unionId);

        username = getIntent().getStringExtra("third_login_username");
        loginType = getIntent().getStringExtra("third_login_type");
        openId = getIntent().getStringExtra("third_login_open_id");
        nickname = getIntent().getStringExtra("third_login_nickname");
        gender = getIntent().getStringExtra("third_login_gender");
        userIcon = getIntent().getStringExtra("third_login_usericon");
        LogUtil.logVerbose("ThirdLoginBindPhoneActivity", "init===>mNickname==>" + nickname
                + "\nthird_login_gender===>" + gender);


        // Starts the asynchronous image-code check. Until it answers, imageCheckState stays 0, so
        // the form behaves as if no image code were needed.
        requestVerifyCode();

        // Runs after initCountry, which was called inside initListeners. Its label overrides the
        // country prefix in tvPhone in email mode and when national mode is off; in phone mode
        // with national mode on, the prefix is kept.
        updateHintsByMode();
    }

    /**
     * Builds the dialogs and request objects and attaches all watchers. The next button starts
     * unclickable and the image-code row hidden until the server reply says otherwise.
     */
    private void initListeners() {

        tipDialog = new LoginConfirmDialog(mContext);

        btnNext.setClickable(false);

        rl_check.setVisibility(View.GONE);

        tvService.setText(getResources().getString(R.string.term_of_service));

        progressDialog = new ProgressDialog(mContext);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.sending));

        // No countdown exists yet, so this call is not ignored and the get-code link starts in its
        // clickable look.
        setGetMessageState(1);

        initCountry();

        rlFinish.setOnClickListener(this);
        // phoneWatcher and the anonymous watcher below both watch etPhone, so every edit runs
        // both, and each calls setGetMessageState.
        etPhone.addTextChangedListener(phoneWatcher);

        verifyCodeRequest = new AccountApi<>();
        registerRequest = new AccountApi<>();

        etPhone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With image codes off, any non-empty number gives status 2. With them on, the
                // SMS-code field must also hold exactly 4 characters. Statuses 1 and 2 produce the
                // same result in setGetMessageState, so this choice does not change how the link
                // looks.
                if (imageCheckState == 0) {
                    String check = s.toString();
                    if (!StringUtils.isEmpty(check)) {
                        setGetMessageState(2);
                    } else {
                        setGetMessageState(1);
                    }
                } else {
                    String check = s.toString();

                    if (!StringUtils.isEmpty(check) && etChecksms.getText().toString().length() == 4) {
                        setGetMessageState(2);
                    } else {
                        setGetMessageState(1);
                    }
                }
                // The next button is recomputed after every number edit.
                updateButtonState();
            }
        });


        etCheck.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The code is trimmed before the 4-character test, so surrounding spaces do not
                // count toward it.
                String check = s.toString().trim();


                if (check.length() == 4 && !StringUtils.isEmpty(etPhone.getText().toString()))
                    setGetMessageState(2);
                else if (imageCheckState == 0) {
                    setGetMessageState(2);
                } else
                    setGetMessageState(1);
                updateButtonState();

            }
        });

        // Only the next button depends on the SMS code; the get-code link is not touched here.
        etChecksms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateButtonState();
            }
        });

        // Each of the three focus listeners tints its field's divider with the selected color on
        // focus and the unselected color on blur.
        etPhone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus)
                    v_phone_divider.setBackgroundColor(ThirdLoginBindPhoneActivity.this.getResources().getColor(R.color.color_divider_selected));
                else
                    v_phone_divider.setBackgroundColor(ThirdLoginBindPhoneActivity.this.getResources().getColor(R.color.color_divider_unselected));
            }
        });

        etCheck.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    v_check_divider.setBackgroundColor(ThirdLoginBindPhoneActivity.this.getResources().getColor(R.color.color_divider_selected));
                else
                    v_check_divider.setBackgroundColor(ThirdLoginBindPhoneActivity.this.getResources().getColor(R.color.color_divider_unselected));
            }
        });

        etChecksms.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    v_sms_divider.setBackgroundColor(ThirdLoginBindPhoneActivity.this.getResources().getColor(R.color.color_divider_selected));
                else
                    v_sms_divider.setBackgroundColor(ThirdLoginBindPhoneActivity.this.getResources().getColor(R.color.color_divider_unselected));
            }
        });
    }

    /**
     * 更新button显示状态
     */
    private void updateButtonState() {

        // Prefixing with "" leaves the text unchanged. Example with image codes on: number and SMS
        // code filled with image code "abc" (length 3) keeps the button unclickable, and "abcd"
        // makes it clickable.
        String check = "" + etPhone.getText().toString();
        String chekcode = "" + etCheck.getText().toString();
        String smscode = "" + etChecksms.getText().toString();
        if (imageCheckState == 0) {
            if (!StringUtils.isEmpty(check) && !StringUtils.isEmpty(smscode)) {

                btnNext.setClickable(true);
            } else {

                btnNext.setClickable(false);
            }
        } else {
            if (!StringUtils.isEmpty(check) && !StringUtils.isEmpty(smscode)
                    && chekcode.length() == 4) {

                btnNext.setClickable(true);
            } else {

                btnNext.setClickable(false);
            }
        }

    }

    /**
     * Adapts label, hint and keyboard to the account type. Mode 0 uses the phone keypad; other
     * modes use a text keyboard with the email-address variation.
     */
    private void updateHintsByMode() {
        if (registerMode == 0) {
            // In national mode tvPhone keeps the prefix written by initCountry, so only the
            // non-national case relabels it.
            if (SettingManager.getInstance().getOpenNational() != 1) {
                tvPhone.setText(getString(R.string.verify_phone));
            }
            etPhone.setHint("输入" + getString(R.string.verify_phone));
            tvSmsCode.setText("短信验证码");
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvPhone.setText(getString(R.string.verify_mail));
            etPhone.setHint("输入" + getString(R.string.verify_mail));
            tvSmsCode.setText(getString(R.string.verify_mail) + "验证码");
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * Reads the cached base settings. With national mode on, it shows the country row, writes the
     * default prefix into tvPhone and caps the number length for that prefix. A null settings
     * object or national mode off hides the row and caps the length for PhoneUtil.DEFAULT_PREFIX.
     */
    private void initCountry() {
        BaseSettingDataEntity baseSettingDataEntity = SettingManager.getInstance().getBaseSettingData();
        if (baseSettingDataEntity != null
                && baseSettingDataEntity.getOpen_national() == 1) {
            rlCountry.setVisibility(View.VISIBLE);
            countryDivider.setVisibility(View.VISIBLE);
            String countryName = baseSettingDataEntity
                    .getDefault_national_country();
            tvCountryName.setText(countryName);
            String phoneSufix = baseSettingDataEntity
                    .getDefault_national_prefix();
            tvPhone.setText(phoneSufix);
            // Only in national mode is the country name tappable; onClick then opens
            // SelectCountryActivity.
            tvCountryName.setOnClickListener(this);
            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(PhoneUtil.getPhoneLength(baseSettingDataEntity.getDefault_national_prefix()))};
            etPhone.setFilters(filters);
        } else {
            rlCountry.setVisibility(View.GONE);
            countryDivider.setVisibility(View.GONE);
            tvPhone.setText(AppUtil.getString(R.string.login_sms_account));

            InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(PhoneUtil.getPhoneLength(PhoneUtil.DEFAULT_PREFIX))};
            etPhone.setFilters(filters);
        }

    }

    /**
     * Asks the server whether image codes are on while the loading view covers the form. On error,
     * the failed view's click handler calls this method again, so a retry repeats the whole
     * request.
     */
    private void requestVerifyCode() {

        // mLoadingView is dismissed in the success handler, including when that handler throws, or
        // replaced by the failed view in onError.
        mLoadingView.showLoading();

        verifyCodeRequest.getAllowOpenImageVerifyCode(new ApiResultCallback() {

            @Override
            public void onSuccess(Object response) {
                VerifyCodeEntiry verifyCodeEntiry = (VerifyCodeEntiry) response;
                handleVerifyCodeResponse(verifyCodeEntiry);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                try {

                    if (null != mLoadingView) {
                        mLoadingView.showFailed(id);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }

            public void handleVerifyCodeResponse(VerifyCodeEntiry entity) {
                super.onSuccess(entity);
                try {

                    // A null data object throws here. The catch below then only dismisses the
                    // loading view, leaving imageCheckState at its previous value and the image
                    // row as it was.
                    imageCheckState = entity.getData().getOpen();

                    if (imageCheckState == 1) {
                        rl_check.setVisibility(View.VISIBLE);

                        // Tapping the image loads a new one and clears the typed image code.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                refreshCheckImage();
                            }
                        });

                        // The first image is loaded as soon as the row becomes visible.
                        refreshCheckImage();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }

                    mLoadingView.dismissLoadingView();
                } catch (Exception ee) {
                    ee.printStackTrace();
                    mLoadingView.dismissLoadingView();
                }
            }
        });
    }

    /**
     * 清空输入并重新加载验证码图片
     */
    private void refreshCheckImage() {
        // Clearing the field first fires the etCheck watcher, which recomputes the link and button
        // state for an empty code. The image is then reloaded from ApiUrls.authCode.
        etCheck.setText("");
        HttpManager.getInstance().display(imv_check, ApiUrls.authCode);
    }

    /**
     * 不带图片验证码的发短信接口
     */
    private void sendSmsCode() {
        // In national mode the number is the prefix text from tvPhone, a space, then the number.
        // For example, tvPhone "+1" and etPhone " 5550100 " give "+1 5550100". Otherwise it is the
        // trimmed number alone.
        final String phone = SettingManager.getInstance().getOpenNational() == 1
                ? tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim()
                : etPhone.getText().toString().trim();
        // The SMS-code field's current text fills the send call's third argument.
        final String code = etChecksms.getText().toString();
        // Mode 0 sends by SMS. Any other mode requests an email code for the same phone string.
        if (registerMode == 0) {
            progressDialog.show();
            registerRequest.sendSmsCode(0, phone, code,
                    new ApiResultCallback() {

                        @Override
                        public void onSuccess(Object response) {
                            SimpleReplyEntity entity = (SimpleReplyEntity) response;
                            handleSendSmsResponse(entity);
                        }

                        @Override
                        public void onBefore(com.squareup.okhttp.Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        public void handleSendSmsResponse(
                                SimpleReplyEntity entity) {
                            super.onSuccess(entity);

                            int i = entity.getRet();

                            // ret 0 starts the countdown through status 3. Any other code except
                            // 705 is dropped without a message.
                            if (i == 0) {
                                setGetMessageState(3);
                            } else {
                                String message = entity.getText();
                                // For 705 the server text is shown, or a fixed fallback when that
                                // text is empty. Pressing OK clears the number, which through the
                                // watchers makes the next button unclickable again.
                                if (i == 705) {
                                    if (StringUtils.isEmpty(message)) {
                                        message = "该手机已被注册";
                                    }

                                    tipDialog.showInfo(message, "确定");
                                    tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            etPhone.setText("");
                                            tipDialog.dismiss();
                                        }
                                    });

                                }
                            }
                        }

                    });
        } else {
            // The email branch uses the same reply handling as the SMS branch, including the 705
            // dialog and its fallback text.
            registerRequest.sendEmailCode(0, phone, code,
                    new ApiResultCallback() {

                        @Override
                        public void onSuccess(Object response) {
                            SimpleReplyEntity entity = (SimpleReplyEntity) response;
                            handleSendSmsResponse(entity);
                        }

                        @Override
                        public void onBefore(com.squareup.okhttp.Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        public void handleSendSmsResponse(
                                SimpleReplyEntity entity) {
                            super.onSuccess(entity);

                            int i = entity.getRet();

                            if (i == 0) {
                                setGetMessageState(3);
                            } else {
                                String message = entity.getText();
                                if (i == 705) {
                                    if (StringUtils.isEmpty(message)) {
                                        message = "该手机已被注册";
                                    }

                                    tipDialog.showInfo(message, "确定");
                                    tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            etPhone.setText("");
                                            tipDialog.dismiss();
                                        }
                                    });

                                }
                            }
                        }

                    });
        }

    }

    /**
     * 点击获取验证码, 带图片验证码的, 发送短信的点按事件
     */
    private void sendSmsCodeWithImageCheck() {
        // Built the same way as in sendSmsCode: prefix, space and number in national mode, or the
        // trimmed number otherwise.
        String phone = "";
        if (SettingManager.getInstance().getOpenNational() == 1) {

            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else {
            phone = etPhone.getText().toString().trim();

        }
        String authCode = etCheck.getText().toString();


        // Checks again even though onClick checks first, so a direct call without an image code
        // still stops before any request.
        if (StringUtils.isEmpty(authCode)) {
            warningView.showWarning("请先填写图片验证码");
            return;
        }

        // The old SMS code is cleared before a new one is requested, which also makes the next
        // button unclickable until a code is typed.
        etChecksms.setText("");
        progressDialog.show();
        if (registerMode == 0) {
            registerRequest.sendSmsCode(0, phone, authCode,
                    new ApiResultCallback() {

                        @Override
                        public void onSuccess(Object response) {
                            SimpleReplyEntity entity = (SimpleReplyEntity) response;
                            handleSendSmsResponse(entity);
                        }

                        @Override
                        public void onBefore(com.squareup.okhttp.Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        public void handleSendSmsResponse(
                                SimpleReplyEntity entity) {
                            super.onSuccess(entity);

                            // Only Resources.NotFoundException is caught here; any other exception
                            // from reply handling propagates.
                            try {
                                int i = entity.getRet();

                                if (i == 0) {
                                    setGetMessageState(3);
                                } else {
                                    // Prefixing with "" turns a null text into the non-empty
                                    // string "null", so the fallback below applies only when the
                                    // server text is an empty string.
                                    String message = "" + entity.getText();
                                    if (i == 705) {
                                        if (StringUtils.isEmpty(message)) {
                                            message = "该手机已被注册";
                                        }

                                        // On 705 the image is refreshed at once, and again when OK
                                        // is pressed. Pressing OK also clears the SMS code and the
                                        // number.
                                        tipDialog.showInfo(message, "确定");
                                        tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                refreshCheckImage();

                                                etChecksms.setText("");
                                                etPhone.setText("");
                                                tipDialog.dismiss();
                                            }
                                        });
                                        refreshCheckImage();
                                    } else {
                                        // Any other non-zero reply refreshes the image and clears
                                        // the SMS code but keeps the number for another attempt.
                                        refreshCheckImage();
                                        etChecksms.setText("");
                                    }
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                    });
        } else {
            // Email counterpart of the branch above, with identical reply handling.
            registerRequest.sendEmailCode(0, phone,
                    authCode, new ApiResultCallback() {

                        @Override
                        public void onSuccess(Object response) {
                            SimpleReplyEntity entity = (SimpleReplyEntity) response;
                            handleSendSmsResponse(entity);
                        }

                        @Override
                        public void onBefore(com.squareup.okhttp.Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                            progressDialog.dismiss();
                        }

                        public void handleSendSmsResponse(
                                SimpleReplyEntity entity) {
                            super.onSuccess(entity);
                            try {

                                int i = entity.getRet();

                                if (i == 0) {
                                    setGetMessageState(3);
                                } else {
                                    String message = "" + entity.getText();
                                    if (i == 705) {
                                        if (StringUtils.isEmpty(message)) {
                                            message = "该手机已被注册";
                                        }

                                        tipDialog.showInfo(message, "确定");
                                        tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                refreshCheckImage();

                                                etChecksms.setText("");
                                                etPhone.setText("");
                                                tipDialog.dismiss();
                                            }
                                        });
                                        refreshCheckImage();
                                    } else {
                                        refreshCheckImage();
                                        etChecksms.setText("");
                                    }
                                }
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                    });
        }
    }

    /**
     * 设置获取验证码按钮的状态
     *
     * @param status 1、2表示可点击的状态 3表示读秒的状态
     */
    private void setGetMessageState(int status) {
        // While countDownTimer is set, every call returns without change, so watcher calls during
        // a countdown cannot re-enable the link. Status 3 assigns the timer through
        // startCountDown, which closes this gate until onFinish.
        if (countDownTimer == null) {
            switch (status) {
                case 1:
                case 2:
                    tvGetMessage.setClickable(true);
                    tvGetMessage.setTextColor(Color.parseColor("#507DAF"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 3:
                    tvGetMessage.setClickable(false);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText("90秒后重获");
                    startCountDown();
                    break;
                // Other status values leave the link untouched.
                default:
                    break;
            }
        }
    }

    /**
     * Counts down time, which is 90000 ms, in 1000 ms steps and rewrites the link each tick. With
     * 45300 ms left, integer division gives 45, so the text starts with 45.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(time, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tvGetMessage.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                // The timer is cleared before setGetMessageState is called, because that method
                // ignores every status while the field is non-null. Status 2 then restores the
                // clickable link.
                countDownTimer = null;
                setGetMessageState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * 绑定手机号
     */
    private void bindPhone() {
        // Uses the same prefix, space and number form as the send methods. This exact string is
        // what the server checks and what the next screen receives.
        String phone = "";
        if (SettingManager.getInstance().getOpenNational() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
        } else {
            phone = etPhone.getText().toString().trim();
        }
        String code = etChecksms.getText().toString();
        SettingManager.getInstance().getBaseSettingData();

        // The number is validated against the shown prefix in national mode, or against
        // PhoneUtil.DEFAULT_PREFIX otherwise, before the emptiness checks. The warning text
        // follows registerMode, so email mode gets the mail message.
        if (SettingManager.getInstance().getOpenNational() == 1) {
            if (!PhoneUtil.isPhoneValid(tvPhone.getText().toString().trim(), etPhone.getText().toString())) {
                if (registerMode == 0) {
                    warningView.showWarning(getResources()
                            .getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources()
                            .getString(R.string.mail_num_no_full));
                }
                return;
            }
        } else {
            if (!PhoneUtil.isPhoneValid(PhoneUtil.DEFAULT_PREFIX, etPhone.getText().toString())) {
                if (registerMode == 0) {
                    warningView.showWarning(getResources()
                            .getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources()
                            .getString(R.string.mail_num_no_full));
                }
                return;
            }

        }


        if (StringUtils.isEmpty(phone)) {
            warningView.showWarning("手机号不能为空！");
            return;
        }

        // An empty code stops here. Whether a non-empty code is correct is decided only by the
        // server.
        if (StringUtils.isEmpty(code)) {
            warningView.showWarning("验证码不能为空！");
            return;
        }

        // A final copy lets the callback forward the number.
        final String phone1 = phone;
        // Sends the number, the SMS code and the third-party nickname. No progress dialog is shown
        // for this call, and onError only logs the exception message.
        registerRequest.checkVerifyCode(phone, code, nickname, new ApiResultCallback() {

            @Override
            public void onSuccess(Object response) {
                SimpleReplyEntity loginEntity = (SimpleReplyEntity) response;
                handleBindResponse(loginEntity);
            }

            @Override
            public void onBefore(com.squareup.okhttp.Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
                if (e != null) {
                    LogUtil.logDebug("verify_code", e.getMessage() + "");
                }

            }

            public void handleBindResponse(SimpleReplyEntity loginEntity) {
                super.onSuccess(loginEntity);

                // On ret 0, all seven third-login values read in initViews, plus the number under
                // KEY_PHONE, go to ThirdLoginFillUserInfoActivity. This activity is not finished
                // here.
                if (loginEntity.getRet() == 0) {//绑定成功
                    Intent intent = new Intent(mContext, ThirdLoginFillUserInfoActivity.class);
                    intent.putExtra(KEY_PHONE, phone1);
                    intent.putExtra("third_login_unionId", unionId);
                    intent.putExtra("third_login_open_id", openId);
                    intent.putExtra("third_login_type", loginType);
                    intent.putExtra("third_login_username", username);
                    intent.putExtra("third_login_nickname", nickname);
                    intent.putExtra("third_login_gender", gender);
                    intent.putExtra("third_login_usericon", userIcon);
                    startActivity(intent);
                } else {


                    // Any other reply gets a new image and an empty image code, while the SMS code
                    // and the number are kept.
                    refreshCheckImage();
                    etCheck.setText("");
                }
            }

        });

    }

    /**
     * 设置状态栏
     */
    @Override
    protected void initLayout() {
        setBarStatus(false);

        StatusBarUtil.setStatusBarStyle(this);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // tv_country_name and rl_finish are attached to this listener in code. Each case handles
        // one view id.
        switch (v.getId()) {
            case R.id.tv_country_name:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.tv_get_message:

                // The number must be non-empty before any code is sent.
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(mContext, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                // imageCheckState chooses the send path: 1 requires the image code and sends with
                // it, 0 sends without it, and any other value sends nothing.
                if (imageCheckState == 1) {
                    if (StringUtils.isEmpty(etCheck.getText().toString())) {
                        Toast.makeText(mContext, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendSmsCodeWithImageCheck();
                } else if (imageCheckState == 0) {
                    sendSmsCode();
                }

                break;

            // Closes the screen without binding.
            case R.id.rl_finish:
                finish();
                break;

            case R.id.btn_next:
                bindPhone();
                break;
            case R.id.tv_service:
                //免责声明
                Bundle bundle = new Bundle();
                bundle.putBoolean("ischeck", false);
                bundle.putBoolean("webview_from_mianze_notice", true);
                ActivityNavigator.openWebview(mContext, "file:///android_asset/mianzeshenming.html", bundle);
                break;
            // Offers binding an existing account instead. The same third-login values, except the
            // user icon, go to BindAccountActivity.
            case R.id.tv_bind_account:
                Intent intent = new Intent(mContext, BindAccountActivity.class);
                intent.putExtra("third_login_username", username);
                intent.putExtra("third_login_unionId", unionId);
                intent.putExtra("third_login_open_id", openId);
                intent.putExtra("third_login_type", loginType);
                intent.putExtra("third_login_nickname", nickname);
                intent.putExtra("third_login_gender", gender);
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * On every number edit, chooses status 2 for exactly 11 trimmed characters and status 1
     * otherwise. The anonymous watcher on the same field also calls setGetMessageState on each
     * edit.
     */
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String inputString = editable.toString().trim();
            if (inputString.length() == 11) {
                setGetMessageState(2);
            } else {
                setGetMessageState(1);
            }
        }
    };


    /**
     * Receives a country choice through the application bus. A null entity is ignored; otherwise
     * the country name, the prefix in tvPhone and the number length cap for that prefix are
     * replaced.
     */
    public void onEvent(CountryDetailEntity entity) {
        if (entity != null) {
            tvCountryName.setText(entity.getCountry());
            String phoneSufix = entity.getMobile_prefix();
            tvPhone.setText(phoneSufix);
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PhoneUtil.getPhoneLength(phoneSufix))});
        }
    }

    /**
     * Unregisters from the bus, leaves the activity stack and cancels any running countdown, so
     * its onTick and onFinish no longer touch the views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Back simply finishes the screen, the same as the close row.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Added again on every resume as well as in initViews.
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * Countdown length in milliseconds: 90 * 1000 = 90000, matching the 90-second text set for
     * status 3.
     */
    private final static int time = 90 * 1000;

    /**
     * 订阅Event事件, 监听到有场景需要刷新验证码时, 请求刷新
     */
    public void onEvent(VerifyCodeExpiredEvent event) {
        // Besides loading a new image, both codes are emptied, which leaves the next button
        // unclickable until new codes are typed.
        refreshCheckImage();
        etCheck.setText("");
        etChecksms.setText("");
    }
}
