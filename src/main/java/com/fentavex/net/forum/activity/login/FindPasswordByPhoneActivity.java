/*
 * Drives password recovery by phone or mail. The user enters an account, an optional
 * four-character image code and a code sent by SMS or mail. The server checks the code, and on
 * success SetNewPasswordActivity opens with the account string. initViews binds the views,
 * registers on the app bus so onEvent can take country picks, and asks the server whether image
 * verification is on; the imageVerifyOpen flag it sets then gates the text watchers, the get-code
 * button and the next button. The countDownTimer field locks the get-code label for 90 seconds
 * after a send succeeds, and onDestroy undoes the bus registration and the timer.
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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.login.CountryDetailEntity;
import com.fentavex.net.forum.entity.login.VerifyCodeEntiry;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.PhoneUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * One onClick switches over four view ids, and one onFocusChange switches over the three edit
 * fields to colour their dividers.
 */
public class FindPasswordByPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {


    /**
     * These fields are filled by ButterKnife.bind in initViews through
     * FindPasswordByPhoneActivity_ViewBinding, and they are null before that call.
     */
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;

    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.tv_country_name)
    TextView tvCountryName;
    @BindView(R.id.rl_country)
    RelativeLayout rlCountry;
    @BindView(R.id.divider_country)
    View dividerCountry;

    /**
     * When the country row is shown, tvPhone holds the dialling prefix, which requestSmsCode and
     * submitVerifyCode read back and prepend to the account; otherwise it holds a label.
     */
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.linear_name)
    LinearLayout linearName;
    @BindView(R.id.icon_check)
    TextView iconCheck;
    @BindView(R.id.et_check)
    EditText etCheck;
    @BindView(R.id.imv_check)
    ImageView imvCheck;
    @BindView(R.id.rl_check)
    RelativeLayout rlCheck;

    @BindView(R.id.tv_sms_code)
    TextView tvSmsCode;
    @BindView(R.id.et_check_sms)
    EditText etCheckSms;
    @BindView(R.id.tv_get_message)
    TextView tvGetMessage;

    @BindView(R.id.btn_next_step)
    VariableStateButton btnNextStep;

    @BindView(R.id.divider_phone)
    View dividerPhone;
    @BindView(R.id.divider_pic_code)
    View dividerPicCode;
    @BindView(R.id.divider_sms_code)
    View dividerSmsCode;

    @BindView(R.id.warningview)
    WarningView warningView;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * verifyCodeRequest is replaced on every isAllowOpenImageVerify call, while smsRequest is
     * created lazily once and reused for both sending and checking codes.
     */
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    private AccountApi<SimpleReplyEntity> smsRequest;
    private ProgressDialog progressDialog;


    /**
     * The flag stays 0 until the server answers, so until then the watchers and
     * updateNextButtonState do not require an image code.
     */
    private int imageVerifyOpen = 0;
    /**
     * The timer is non-null exactly while a countdown runs; onFinish and onDestroy set it back to
     * null.
     */
    private CountDownTimer countDownTimer;
    /**
     * Read once here; requestSmsCode uses it to choose the SMS or mail send, while the view setup
     * and the warnings call AccountTypeUtil again.
     */
    private int accountType = 0;

    @Override
    protected void initViews(Bundle paramBundle) {
        // setContentView must come before ButterKnife.bind, because binding looks each id up in
        // the content view.
        setContentView(R.layout.activity_find_password_by_phone);
        ButterKnife.bind(this);
        // Registration lets onEvent receive CountryDetailEntity objects, and onDestroy
        // unregisters.
        MyApplication.getBus().register(this);
        setSlidrCanBack();

        accountType = AccountTypeUtil.getAccountType();
        // Keeps the soft keyboard hidden when the screen first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.bindListeners();
        this.initView();
        this.initCountryView();
        this.isAllowOpenImageVerify();
        // This runs last, so unless the country row is shown, the label it writes into tvPhone is
        // what first shows, replacing the text set by initCountryView. A country picked later
        // through onEvent replaces it again.
        initAccountTypeViews();

    }

    private void initView() {
        // This must run after bindListeners, because setOnClickListener marks a view clickable;
        // reversed, the button would start active. Only updateNextButtonState enables it later.
        btnNextStep.setClickable(false);
        AppUtil.setupThirdPartyItem(R.string.has_qq);
        AppUtil.setupThirdPartyItem(R.string.has_weixin);
        AppUtil.setupThirdPartyItem(R.string.has_weibo);
        this.progressDialog = new ProgressDialog(context);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        setGetMessageState(1);
        // This second dialog, built on the activity, is the one that requestSmsCode and
        // submitVerifyCode later show and dismiss.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllowOpenImageVerify();
            }
        });
    }

    // 按账号类型（手机或邮箱）设置标题、提示文字和输入类型
    private void initAccountTypeViews() {
        // Account type 0 gets phone wording and a phone keyboard, and any other value gets mail
        // wording and an email keyboard.
        if (AccountTypeUtil.getAccountType() == 0) {
            tvTitle.setText(String.format("%s找回密码", getString(R.string.verify_phone)));
            // When the country row shows, tvPhone keeps the dialling prefix written by
            // initCountryView instead of taking the label.
            if (rlCountry.getVisibility() != View.VISIBLE) {
                tvPhone.setText(getString(R.string.verify_phone));
            }
            etPhone.setHint(String.format("请输入%s", getString(R.string.verify_phone)));
            tvSmsCode.setText(String.format("%s验证码", getString(R.string.sms)));
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvTitle.setText(String.format("%s找回密码", getString(R.string.verify_mail)));
            if (rlCountry.getVisibility() != View.VISIBLE) {
                tvPhone.setText(getString(R.string.verify_mail));
            }
            etPhone.setHint(String.format("请输入%s", getString(R.string.verify_mail)));
            tvSmsCode.setText(String.format("%s验证码", getString(R.string.verify_mail)));
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    private void initCountryView() {
        // A null settings object falls into the else branch, so the country row shows only when
        // settings exist and open_national is exactly 1.
        BaseSettingDataEntity baseSettingDataEntity = SettingManager.getInstance().getBaseSettingData();

        if (baseSettingDataEntity != null && baseSettingDataEntity.getOpen_national() == 1) {
            rlCountry.setVisibility(View.VISIBLE);
            dividerCountry.setVisibility(View.VISIBLE);
            tvCountryName.setText(baseSettingDataEntity.getDefault_national_country());
            tvPhone.setText(baseSettingDataEntity.getDefault_national_prefix());
            // Only in this branch can tapping the country name reach onClick and open
            // SelectCountryActivity.
            tvCountryName.setOnClickListener(this);

            // The filter list is replaced by one LengthFilter whose limit PhoneUtil derives from
            // the prefix.
            InputFilter[] filters1 = {new InputFilter.LengthFilter(PhoneUtil.getMaxLength(baseSettingDataEntity.getDefault_national_prefix()))};
            etPhone.setFilters(filters1);
        } else {
            rlCountry.setVisibility(View.GONE);
            dividerCountry.setVisibility(View.GONE);
            tvPhone.setText(AppUtil.getResString(R.string.login_sms_account));
            InputFilter[] filters1 = {new InputFilter.LengthFilter(PhoneUtil.getMaxLength(PhoneUtil.defaultPattern))};
            etPhone.setFilters(filters1);
        }
    }

    /**
     * Bus callback for a picked country. A null object is ignored; otherwise the name, the prefix
     * in tvPhone and the length limit all follow the new country.
     */
    public void onEvent(CountryDetailEntity object) {
        if (object != null) {
            tvCountryName.setText(object.getCountry());
            String phone_pre_str = object.getMobile_prefix();
            tvPhone.setText(phone_pre_str);
            etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PhoneUtil.getMaxLength(phone_pre_str))});
        }
    }

    /**
     * This is public and also reused by the retry listener. Each call shows the loading view and
     * asks the server again whether an image code is required.
     */
    public void isAllowOpenImageVerify() {
        verifyCodeRequest = new AccountApi<>();
        loadingView.show();
        verifyCodeRequest.getAllowOpenImageVerifyCode(new ApiResultCallback<VerifyCodeEntiry>() {

            @Override
            public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
                handleVerifyCode(verifyCodeEntiry);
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
                // Showing the error state makes the retry listener set in initView
                // reachable.
                loadingView.showError(9999);
            }

            // super.onSuccess runs first so the base callback's success handling still happens
            // before the result is read.
            public void handleVerifyCode(VerifyCodeEntiry entiry) {
                super.onSuccess(entiry);

                try {
                    // Only open == 1 shows the image code row and loads the first image. Any other
                    // value hides it. If reading the entity throws, the exception is printed and
                    // the loading view is hidden.
                    imageVerifyOpen = entiry.getData().getOpen();
                    if (imageVerifyOpen == 1) {
                        rlCheck.setVisibility(View.VISIBLE);
                        // Tapping the image fetches a new one; the listener is set again each time
                        // a reply with open == 1 arrives.
                        imvCheck.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshImageVerify();
                            }
                        });
                        refreshImageVerify();
                    } else {
                        rlCheck.setVisibility(View.GONE);
                    }
                    loadingView.hide();

                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.hide();
                }
            }
        });
    }

    /**
     * 刷新字符验证码
     */
    private void refreshImageVerify() {
        // Clearing etCheck fires its watcher, which drops the get-code state to 1 and re-runs
        // updateNextButtonState, so an old code never stays counted.
        etCheck.setText("");
        HttpManager.getInstance().load(imvCheck, ApiUrls.authCode);
    }

    private void bindListeners() {
        rlFinish.setOnClickListener(this);
        btnNextStep.setOnClickListener(this);
        tvGetMessage.setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Without image verification, any non-empty account gives state 2. With it,
                // etCheck must also hold exactly four characters; for example "ab1" gives 1 and
                // "ab1c" gives 2.
                if (imageVerifyOpen == 0) {
                    if (!StringUtils.isEmpty(editable.toString())) {
                        setGetMessageState(2);
                    } else {
                        setGetMessageState(1);
                    }
                } else {
                    if (!StringUtils.isEmpty(editable.toString()) && etCheck.getText().toString().length() == 4) {
                        setGetMessageState(2);
                    } else {
                        setGetMessageState(1);
                    }
                }
                updateNextButtonState();
            }
        });

        etCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Unlike the etPhone watcher, this one trims before counting and does not look at
                // imageVerifyOpen; for example "ab1 " trims to 3 characters and gives state 1.
                if ((editable.toString().trim().length() == 4 && !StringUtils.isEmpty(etPhone.getText().toString()))) {
                    setGetMessageState(2);
                } else {
                    setGetMessageState(1);
                }
                updateNextButtonState();
            }
        });
        // The SMS code field only affects the next button, not the get-code label.
        etCheckSms.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateNextButtonState();
            }
        });
        // All three fields share onFocusChange so that the focused field's divider shows the
        // selected colour.
        etPhone.setOnFocusChangeListener(this);
        etCheck.setOnFocusChangeListener(this);
        etCheckSms.setOnFocusChangeListener(this);
    }

    /**
     * 获取短信  倒计时  获取短信验证码的按钮状态
     */
    private void setGetMessageState(int paramInt) {
        // The whole switch is skipped while a countdown runs, so watcher calls cannot re-enable
        // the label mid-countdown. Values other than 1, 2 and 3 do nothing. State 3 disables
        // clicks and starts the timer.
        if (countDownTimer == null) {
            switch (paramInt) {
                case 1:
                    tvGetMessage.setClickable(true);// 可点击
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 2:
                    tvGetMessage.setClickable(true);// 可点击
                    tvGetMessage.setTextColor(Color.parseColor("#507DAF"));
                    tvGetMessage.setText(R.string.get_sms_code);
                    break;
                case 3:
                    tvGetMessage.setClickable(false);
                    tvGetMessage.setTextColor(Color.parseColor("#507daf"));
                    // The 90 in this label matches the 90000 ms in startCountDown; change both
                    // together.
                    tvGetMessage.setText("90秒后重获");
                    startCountDown();
                    break;
            }
        }
    }

    private void startCountDown() {
        // Runs 90000 ms with a tick every 1000 ms, and integer division shows whole seconds, so
        // 45500 ms left reads 45. onFinish must null the field before calling
        // setGetMessageState(2), or that method's null check would skip the reset.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetMessage.setText(millisUntilFinished / 1000 + "秒后重获");
            }

            @Override
            public void onFinish() {
                countDownTimer = null;
                setGetMessageState(2);
            }
        };
        countDownTimer.start();
    }


    private void updateNextButtonState() {

        String phone = "" + etPhone.getText().toString();
        String checkCode = "" + etCheck.getText().toString();
        String smsCode = "" + etCheckSms.getText().toString();
        // The next button needs a non-empty account and SMS code; with any non-zero
        // imageVerifyOpen, the image code must also be exactly four characters, untrimmed.
        if (imageVerifyOpen == 0) {
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(smsCode)) {
                btnNextStep.setClickable(false);
            } else {
                btnNextStep.setClickable(true);
            }
        } else {
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(smsCode) || (checkCode.length() != 4)) {
                btnNextStep.setClickable(false);
            } else {
                btnNextStep.setClickable(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Get-code first requires a non-empty account, plus a non-empty image code when
        // imageVerifyOpen is 1, before requestSmsCode runs its own stricter checks.
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_next_step:
                submitVerifyCode();
                break;
            case R.id.tv_get_message:
                //获取验证码
                if (StringUtils.isEmpty(etPhone.getText().toString())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (imageVerifyOpen == 1 && StringUtils.isEmpty(etCheck.getText().toString())) {
                    Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                requestSmsCode();
                break;
            case R.id.tv_country_name:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void requestSmsCode() {

        String phone;
        // In login mode 1, tvPhone's text serves as the validation pattern and the prefix; with
        // "+1" and "5550100" the account sent is "+1 5550100". In other modes the trimmed input
        // alone is checked against PhoneUtil.defaultPattern.
        String pattern = tvPhone.getText().toString();

        // 如果是国际版手机号（国际代码+空格+手机号）
        if (SettingManager.getInstance().getLoginMode() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
            if (!PhoneUtil.isValid(pattern, etPhone.getText().toString())) {

                if (AccountTypeUtil.getAccountType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }

                return;
            }
        } else {
            phone = etPhone.getText().toString().trim();
            if (!PhoneUtil.isValid(PhoneUtil.defaultPattern, phone)) {
                if (AccountTypeUtil.getAccountType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }
                return;
            }
        }

        // When image verification is not 1, verifyCode stays null and is passed as null to the
        // send call.
        String verifyCode = null;
        if (imageVerifyOpen == 1) {
            verifyCode = etCheck.getText().toString();
            if (StringUtils.isEmpty(verifyCode)) {
                warningView.showWarning(getResources().getString(R.string.check_verify_code));
                return;
            }
        }


        if (smsRequest == null) {
            smsRequest = new AccountApi<>();
        }
        // Clearing the old SMS code fires its watcher, which makes the next button unclickable
        // until a new code is typed.
        etCheckSms.setText("");
        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();
        // Account type 0 sends by SMS and any other value by mail; the two callbacks are otherwise
        // the same.
        if (accountType == 0) {
            smsRequest.sendSmsCode(5, phone, verifyCode, new ApiResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                    handleSmsResult(simpleReplyEntity);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    // The dialog is dismissed only here; neither onSuccess nor onError closes it.
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Request request, Exception e, int id) {
                    // The get-code state is left unchanged on a network error, so the user can tap
                    // again.
                    Toast.makeText(context, "发送失败，请检查网络", Toast.LENGTH_SHORT).show();
                }

                public void handleSmsResult(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    try {
                        // ret 0 starts the 90-second lock through state 3; any other ret loads a
                        // fresh image code and clears its field. Only Resources.NotFoundException
                        // is caught here.
                        if (entity.getRet() == 0) {
                            setGetMessageState(3);
                        } else {
                            refreshImageVerify();
                            etCheck.setText("");
                        }
                    } catch (Resources.NotFoundException localNotFoundException) {
                        localNotFoundException.printStackTrace();
                    }
                }
            });

        } else {
            // The mail branch mirrors the SMS branch, with sendEmailCode in place of sendSmsCode.
            smsRequest.sendEmailCode(5, phone, verifyCode, new ApiResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                    handleSmsResult(simpleReplyEntity);
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);

                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Request request, Exception e, int id) {
                    Toast.makeText(context, "发送失败，请检查网络", Toast.LENGTH_SHORT).show();
                }

                public void handleSmsResult(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    try {
                        if (entity.getRet() == 0) {
                            setGetMessageState(3);
                        } else {
                            refreshImageVerify();
                            etCheck.setText("");
                        }
                    } catch (Resources.NotFoundException localNotFoundException) {
                        localNotFoundException.printStackTrace();
                    }
                }
            });
        }



    }

    /**
     * 提交验证码
     */
    private void submitVerifyCode() {
        // The account is built and validated as in requestSmsCode, except that mode 1 passes the
        // trimmed prefix as the pattern.
        String phone;
        SettingManager.getInstance().getBaseSettingData();
        // 如果是国际版手机号（国际代码+空格+手机号）
        if (SettingManager.getInstance().getLoginMode() == 1) {
            phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
            if (!PhoneUtil.isValid(tvPhone.getText().toString().trim(), etPhone.getText().toString())) {

                if (AccountTypeUtil.getAccountType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {

                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }

                return;
            }
        } else {
            phone = etPhone.getText().toString().trim();
            if (!PhoneUtil.isValid(PhoneUtil.defaultPattern, etPhone.getText().toString())) {
                if (AccountTypeUtil.getAccountType() == 0) {
                    warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
                } else {
                    warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
                }

                return;
            }
        }

        // An empty SMS code returns silently, with no warning and no dialog.
        final String verifyCode = etCheckSms.getText().toString().trim();
        if (StringUtils.isEmpty(verifyCode)) {
            return;
        }
        progressDialog.setMessage("验证中...");
        progressDialog.show();
        if (smsRequest == null) {
            smsRequest = new AccountApi<SimpleReplyEntity>();
        }

        // The callback captures this copy, so the exact string checked here, such as "+1 5550100"
        // in mode 1, reaches SetNewPasswordActivity as the "phone" extra.
        final String savedPhone = phone;
        smsRequest.checkVerifyCode(phone, verifyCode, "", new ApiResultCallback<SimpleReplyEntity>() {

            @Override
            public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
                handleVerifyResult(simpleReplyEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // No message is shown on error; onAfter still closes the dialog.
                super.onError(request, e, id);
            }

            public void handleVerifyResult(SimpleReplyEntity entity) {
                super.onSuccess(entity);
                // Only ret 0 moves on. finish() removes this screen from the back stack; any other
                // ret leaves the user here.
                if (entity.getRet() == 0) {
                    Intent intent = new Intent(context, SetNewPasswordActivity.class);
                    intent.putExtra("phone", savedPhone);
                    startActivity(intent);
                    finish();
                }
            }
        });

    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.applyStatusBar(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the register in initViews, and cancelling the timer stops ticks
        // from writing to views after destroy.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly with finish() instead of calling super.onBackPressed().
        finish();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Each field switches its own divider between the selected and unselected colours as focus
        // moves.
        switch (view.getId()) {
            case R.id.et_phone:
                if (hasFocus) {
                    dividerPhone.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPhone.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_check:
                if (hasFocus) {
                    dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.et_check_sms:
                if (hasFocus) {
                    dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }
}
