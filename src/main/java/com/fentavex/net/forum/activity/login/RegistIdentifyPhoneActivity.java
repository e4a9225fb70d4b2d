/*
 * Collects a phone number, or an email address when the account type is not 0, plus an optional
 * image code, and asks the server to send a verification code before opening
 * RegistFillCodeActivity. initViews binds the views and reads the account type. initView then lays
 * out the domestic or national phone row from the base setting, initListener makes next clickable
 * only when the needed fields hold text, loadVerifyConfig asks whether the image code is required,
 * and updateHints sets the wording. Tapping next runs submitPhone, which validates and prefixes
 * the number and hands it to sendCode. Country choices and code expiry reach the screen as bus
 * events.
 */
package com.fentavex.net.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.VerifyCodeExpiredEvent;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.login.CountryDetailEntity;
import com.fentavex.net.forum.entity.login.VerifyCodeEntiry;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.ActivityStack;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.PhoneUtil;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.WarningView;
import com.fentavex.net.forum.wedgit.LoginConfirmDialog;
import com.squareup.okhttp.Request;

/**
 * Registered on the application bus from initViews until onDestroy, so the public onEvent methods
 * receive CountryDetailEntity and VerifyCodeExpiredEvent posts.
 */
public class RegistIdentifyPhoneActivity extends BaseActivity {

    // 注册界面 - 短信验证:
    @BindView(R.id.et_national_phone)
    EditText mPhoneEditText;
    @BindView(R.id.warningview)
    WarningView mWarningView;
    // 图形码:
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;
    @BindView(R.id.imv_check)
    ImageView imv_check;
    @BindView(R.id.et_check)
    EditText et_check;
    @BindView(R.id.rl_select_country)
    RelativeLayout rl_select_country;
    @BindView(R.id.tv_country)
    TextView tv_country;
    @BindView(R.id.tv_country_code)
    TextView tv_country_code;
    @BindView(R.id.next)
    VariableStateButton next;

    @BindView(R.id.v_national_divider)
    View v_national_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.rl_cn_phone)
    RelativeLayout rl_cn_phone;
    @BindView(R.id.rl_national_phone)
    RelativeLayout rl_national_phone;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_service)
    TextView tv_service;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Created on the first send and reused afterwards; each request's onBefore shows it and
     * onAfter dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Sends both SMS and email codes. It is built in initView, so sendCode must not run before
     * initViews.
     */
    private AccountApi<SimpleReplyEntity> smsRequest;
    /**
     * Holds the trimmed text from whichever phone field nationalMode selects, and is set again by
     * each submitPhone call.
     */
    private String phoneNumber;
    // 是否开启图形码:
    private int imageCodeOpen = 0;
    // 是否开启国际电话:
    private int nationalMode;
    /**
     * Country code without the plus sign, passed to PhoneUtil.isValidPhone. It starts as 86 and is
     * replaced by the default national prefix or a chosen country's prefix with '+' removed, so
     * '+852' becomes '852'.
     */
    private String countryCode = CN_CODE;
    /**
     * Built once in initView and reused for every 705 reply; its button listeners are set again on
     * each such reply.
     */
    private LoginConfirmDialog confirmDialog;
    // 注册方式: 0 手机, 其他为邮箱
    private  int registerType=0;
    public static final String CN_CODE = "86";
    public static final String KEY_ID = "id";
    public static final String KEY_UNIONID = "unionid";
    /**
     * Only asks whether the image code is on; the image itself is loaded through HttpManager in
     * refreshImageCode.
     */
    private AccountApi<VerifyCodeEntiry> imageCodeRequest;
    public static final String KEY_NAME = "name";
    public static final String KEY_TYPE = "type";

    /**
     * Order matters. Views must be bound before any method touches them, and initView
     * creates the request objects that loadVerifyConfig uses. registerType must be read before
     * updateHints picks the wording.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist);
        setSlidrCanBack();
        ButterKnife.bind(this);

        ActivityStack.getInstance().addActivity(this);
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        registerType = AccountTypeUtil.getAccountType();
        initView();
        initListener();
        loadVerifyConfig();
        updateHints();
    }

    /**
     * Runs after binding. It creates the request objects and dialog, then uses the base setting's
     * open_national flag to choose between the domestic row rl_cn_phone and the national row with
     * a country selector. With no base setting, nationalMode stays 0, the layout keeps its default
     * visibility and no length filters are set.
     */
    private void initView() {
        // Butter Knife's setOnClickListener during bind makes the button clickable, so it is
        // turned off here; the text watchers turn it back on once input is present.
        next.setClickable(false);

        imageCodeRequest = new AccountApi<>();
        smsRequest = new AccountApi<>();
        confirmDialog = new LoginConfirmDialog(context);
        tv_service.setText(getResources().getString(R.string.term_of_service));
        BaseSettingDataEntity baseSetting = SettingManager.getInstance().getBaseSetting();
        if (baseSetting != null) {
            nationalMode = baseSetting.getOpen_national();
            if (nationalMode == 1) {
                rl_cn_phone.setVisibility(View.GONE);
                rl_select_country.setVisibility(View.VISIBLE);
                rl_national_phone.setVisibility(View.VISIBLE);
                tv_country.setText(baseSetting.getDefault_national_country());
                tv_country_code.setText(baseSetting.getDefault_national_prefix());
                if (!StringUtils.isEmpty(baseSetting.getDefault_national_prefix())) {
                    // countryCode keeps the digits without '+' for validation, while
                    // tv_country_code keeps the prefix as shown, which submitPhone later puts in
                    // front of the number.
                    countryCode = baseSetting.getDefault_national_prefix().replace("+", "");
                }
                // One filter array is shared by both fields, with the maximum length PhoneUtil
                // gives for the default prefix.
                InputFilter[] filter = {new InputFilter.LengthFilter(PhoneUtil.getMaxLength(baseSetting.getDefault_national_prefix()))};
                etPhone.setFilters(filter);
                mPhoneEditText.setFilters(filter);
            } else {
                rl_cn_phone.setVisibility(View.VISIBLE);
                rl_select_country.setVisibility(View.GONE);
                rl_national_phone.setVisibility(View.GONE);
                InputFilter[] filter = {new InputFilter.LengthFilter(PhoneUtil.getMaxLength(PhoneUtil.defaultPrefix))};
                // etPhone gets no length filter in email mode, so addresses typed there are not
                // limited to a phone length.
                if (registerType == 0) {
                    etPhone.setFilters(filter);
                }
                mPhoneEditText.setFilters(filter);
            }
        }
    }

    /**
     * Keeps next clickable in step with the input. Both phone watchers apply one rule: non-blank
     * text, plus a non-empty image code when imageCodeOpen is 1. The image code watcher applies
     * the same rule from the other side and accepts either phone field. Focus changes recolour the
     * divider under the national phone field and under the image code field.
     */
    private void initListener() {
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // With imageCodeOpen 1, phone '123' and an empty image code, the button stays off.
                // Typing one character in et_check then turns it on through the other watcher.
                if (s.toString().trim().length() > 0) {
                    if (imageCodeOpen == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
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
                // Unlike the phone watchers, these phone lengths are not trimmed.
                int checkNum = s.toString().trim().length();
                int phoneLength = mPhoneEditText.getText().toString().length();
                int phoneLength2 = etPhone.getText().toString().length();
                // With imageCodeOpen at 0, any edit here leaves next clickable; submitPhone still
                // rejects an empty or invalid number.
                if ((checkNum > 0 && phoneLength > 0) || (checkNum > 0 && phoneLength2 > 0) || imageCodeOpen == 0) {
                    next.setClickable(true);
                } else {
                    next.setClickable(false);
                }
            }
        });
        mPhoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_national_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_national_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });

        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        // Same rule as the national field watcher, applied to the domestic or email field.
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {
                if (s.toString().trim().length() > 0) {
                    if (imageCodeOpen == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
            }
        });
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bundled HTML asset in the in-app web view with two boolean flags in
                // the bundle.
                Bundle bundle = new Bundle();
                bundle.putBoolean("ischeck", false);
                bundle.putBoolean("webview_from_mianze_notice", true);
                ActivityNavigator.openWebview(context, "file:///android_asset/mianzeshenming.html", bundle);
            }
        });
    }

    /**
     * Chooses wording and keyboard from registerType. 0 gives phone text and a phone keypad on
     * etPhone; any other value gives mail text and an email keyboard. The title, label, hint and
     * button all reuse one resource string per mode, and mPhoneEditText is left unchanged.
     */
    private void updateHints() {
        if (registerType==0){
            tvTitle.setText(String.format("请输入你的%s", getString(R.string.verify_phone)));
            tvPhone.setText(getString(R.string.verify_phone));
            etPhone.setHint(String.format("请输入%s",getString(R.string.verify_phone)));
            next.setText(String.format("获取%s验证码",getString(R.string.sms)));
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        }else {
            tvTitle.setText(String.format("请输入你的%s", getString(R.string.verify_mail)));
            tvPhone.setText(getString(R.string.verify_mail));
            etPhone.setHint(String.format("请输入%s",getString(R.string.verify_mail)));
            next.setText(String.format("获取%s验证码",getString(R.string.verify_mail)));
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * Asks the server whether the image code step is on. Until the reply arrives imageCodeOpen
     * stays 0, so the watchers and submitPhone do not require an image code. loadingView comes
     * from BaseActivity; on error it shows the error code, and a tap on it calls this method
     * again, which sends a fresh request.
     */
    private void loadVerifyConfig() {
        loadingView.setLoading(false);
        // onSuccess hands the cast reply to handleVerifyCode, a method of this anonymous callback.
        imageCodeRequest.getAllowOpenImageVerifyCode(new ApiResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleVerifyCode((VerifyCodeEntiry) o);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                // loadingView is null-checked and any exception while showing the error is only
                // printed.
                try {
                    if (loadingView != null) {
                        loadingView.showError(errorCode);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyConfig();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // When open is 1, the image code row is shown and the first image is loaded, and
            // tapping the image loads another one. Any other value hides the row. If reading the
            // reply throws, the exception is printed and the content is still shown.
            public void handleVerifyCode(VerifyCodeEntiry baseEntity) {
                super.onSuccess(baseEntity);
                try {
                    imageCodeOpen = baseEntity.getData().getOpen();
                    if (imageCodeOpen == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageCode();
                            }
                        });
                        refreshImageCode();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    loadingView.showContent();
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.showContent();
                }

            }
        });
    }

    /**
     * Loads the image at ApiUrls.authCode into imv_check through HttpManager. Called on the first
     * load, on each tap of the image, after a failed send, when 取消 is tapped in the 705 dialog,
     * and when a VerifyCodeExpiredEvent arrives.
     */
    private void refreshImageCode() {
        com.fentavex.net.forum.base.HttpManager.getInstance().display(imv_check, com.fentavex.net.forum.callback.ApiUrls.authCode);
    }

    /**
     * Opens LoginActivity with check_login set to false. The 705 dialog calls this and then
     * finishes this screen.
     */
    private void openLoginPage() {
        Intent toLogin = new Intent(context, LoginActivity.class);
        toLogin.putExtra("check_login", false);
        startActivity(toLogin);
    }


    /**
     * phone is the string from submitPhone, prefix included when one is shown. The image code is
     * read from et_check at call time and may be empty when the image step is off. registerType
     * picks sendSmsCode or sendEmailCode, and both branches handle the reply the same way.
     */
    private void sendCode(final String phone) {
        final String code = et_check.getText().toString();
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.sending));
        }
        if (registerType==0){
            // ret 0 opens RegistFillCodeActivity with phone as regist_phone. ret 705 offers the
            // login page. Any other ret loads a new image and clears the image code, so the user
            // must enter the new one.
            smsRequest.sendSmsCode(0, phone, code, new ApiResultCallback() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    // Shown here and dismissed in onAfter below.
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(Object o) {
                    handleSendResult((SimpleReplyEntity) o);
                }
                public void handleSendResult(SimpleReplyEntity baseEntity) {
                    super.onSuccess(baseEntity);

                    try {
                        int ret = baseEntity.getRet();
                        if (ret == 0) {// 成功
                            Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistFillCodeActivity.class);
                            // The value passed on includes the country prefix and space when
                            // submitPhone added them.
                            intent.putExtra("regist_phone", phone);
                            RegistIdentifyPhoneActivity.this.startActivity(intent);
                        } else {
                            String text = "" + baseEntity.getText();
                            // 705: 已被注册
                            if (ret == 705) {
                                // When the server sends no text, a default message is used
                                // instead.
                                if (StringUtils.isEmpty(text)) {
                                    text = "该手机已被注册";
                                }
                                // 取消 keeps the user here with the phone and code fields cleared
                                // and a new image. 前去登录 opens the login page and closes this
                                // screen.
                                confirmDialog.setup(text, "前去登录", "取消");
                                confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshImageCode();
                                        mPhoneEditText.setText("");
                                        etPhone.setText("");
                                        et_check.setText("");
                                        confirmDialog.dismiss();
                                    }
                                });
                                confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openLoginPage();
                                        finish();
                                        confirmDialog.dismiss();
                                    }
                                });
                            } else {
                                // A failed send other than 705 replaces the current image, so a
                                // new one is loaded and the old answer cleared.
                                refreshImageCode();
                                et_check.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e) {
                        // Only Resources.NotFoundException is caught here; other exceptions
                        // propagate out of the callback.
                        e.printStackTrace();
                    }
                }
            });
        }else {
            // Same flow as the SMS branch, with sendEmailCode and the same ret handling, including
            // the 705 dialog.
            smsRequest.sendEmailCode(0, phone, code, new ApiResultCallback() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(Object o) {
                    handleSendResult((SimpleReplyEntity) o);
                }
                public void handleSendResult(SimpleReplyEntity baseEntity) {
                    super.onSuccess(baseEntity);

                    try {
                        int ret = baseEntity.getRet();
                        if (ret == 0) {// 成功
                            Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistFillCodeActivity.class);
                            intent.putExtra("regist_phone", phone);
                            RegistIdentifyPhoneActivity.this.startActivity(intent);
                        } else {
                            String text = "" + baseEntity.getText();
                            // 705: 已被注册
                            if (ret == 705) {
                                if (StringUtils.isEmpty(text)) {
                                    text = "该手机已被注册";
                                }
                                confirmDialog.setup(text, "前去登录", "取消");
                                confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshImageCode();
                                        mPhoneEditText.setText("");
                                        etPhone.setText("");
                                        et_check.setText("");
                                        confirmDialog.dismiss();
                                    }
                                });
                                confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        openLoginPage();
                                        finish();
                                        confirmDialog.dismiss();
                                    }
                                });
                            } else {
                                refreshImageCode();
                                et_check.setText("");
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
     * Checks run in order and stop at the first failure: empty input, then PhoneUtil.isValidPhone
     * against countryCode, then a missing image code when imageCodeOpen is 1. Each failure shows a
     * message in mWarningView and sends nothing.
     */
    private void submitPhone() {
        // nationalMode 1 means the national field is visible, so that field is read; otherwise
        // etPhone, the domestic or email field, is read.
        if (nationalMode == 1) {
            phoneNumber = mPhoneEditText.getText().toString().trim();
        } else {
            phoneNumber = etPhone.getText().toString().trim();
        }
        if (StringUtils.isEmpty(phoneNumber)) {
            mWarningView.showWarning(getResources().getString(R.string.input_phone));
            return;
        } else if (!PhoneUtil.isValidPhone(countryCode, phoneNumber)) {
            // registerType picks phone or mail wording for the same check.
            if (registerType==0){
                mWarningView.showWarning(getString(R.string.mobile_num_no_full));
            }else {
                mWarningView.showWarning(getString(R.string.mail_num_no_full));
            }

            return;
        } else if (imageCodeOpen == 1 && StringUtils.isEmpty(et_check.getText().toString())) {
            mWarningView.showWarning(getResources().getString(R.string.input_image_code));
            return;
        }
        String mobile;
        // The prefix shown in tv_country_code goes in front with a space, so '+1' and '5550100'
        // give '+1 5550100'. An empty label sends the bare number, as in domestic mode, where
        // initView does not set the label.
        if (StringUtils.isEmpty(tv_country_code.getText().toString())) {
            mobile = phoneNumber;
        } else {
            mobile = tv_country_code.getText().toString() + " " + phoneNumber;
        }
        sendCode(mobile);
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.applyStatusBar(this);
    }

    /**
     * Butter Knife wires these three ids to this method through the generated binding class.
     */
    @OnClick({
            R.id.next,
            R.id.rl_select_country,
            R.id.rl_finish,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next:
                submitPhone();
                break;
            // The chosen country is applied by onEvent(CountryDetailEntity) when that event is
            // posted on the bus.
            case R.id.rl_select_country:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    /**
     * Updates the country row from a CountryDetailEntity posted on the bus. The label is always
     * set, but countryCode and the length filters change only for a non-empty prefix. An empty
     * prefix therefore keeps the previous validation rules while tv_country_code shows nothing.
     */
    public void onEvent(CountryDetailEntity event) {
        if (event != null) {
            tv_country.setText(event.getCountry());
            String mobile_prefix = event.getMobile_prefix();
            tv_country_code.setText(mobile_prefix);
            if (!StringUtils.isEmpty(mobile_prefix)) {
                countryCode = mobile_prefix.replace("+", "");
                // Both fields get the new limit, as in initView.
                InputFilter[] filter = {new InputFilter.LengthFilter(PhoneUtil.getMaxLength(mobile_prefix))};
                etPhone.setFilters(filter);
                mPhoneEditText.setFilters(filter);
            }
        }
    }

    /**
     * Undoes the stack entry and bus registration made in initViews, so no further events reach a
     * destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        MyApplication.getBus().unregister(this);
    }

    /**
     * Back simply finishes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adds the activity to ActivityStack again on every resume, in addition to the call in
        // initViews.
        ActivityStack.getInstance().addActivity(this);
    }
    /**
     * On a VerifyCodeExpiredEvent from the bus, loads a new image and clears the old answer.
     */
    public void onEvent(VerifyCodeExpiredEvent event) {
        refreshImageCode();
        et_check.setText("");
    }
}
