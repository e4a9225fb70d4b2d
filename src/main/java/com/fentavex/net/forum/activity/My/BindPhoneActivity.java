/*
 * Runs a form where a logged-in user binds a phone number (bindType 0) or an email address (any
 * other bindType) by requesting a verification code and submitting it. initViews checks login and
 * registers for base settings; onBaseSettingSucceed then sets up the country prefix row, the input
 * length limit, the listeners and the loadVerifyConfig request, which decides through picCodeOpen
 * whether an image code is also required. The send button calls sendSmsCode or
 * sendSmsCodeWithPicCode, and updateSendButton with countDownTimer holds a 90 second lockout after
 * a successful send. submitBind sends the code, updates the stored user data, posts bus events and
 * sets bindSucceeded before finish, which reports the outcome through a JumpBindMobileEvent when
 * the screen was opened from a web view.
 */
package com.fentavex.net.forum.activity.My;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.login.SelectCountryActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.login.CountryDetailEntity;
import com.fentavex.net.forum.entity.login.VerifyCodeEntiry;
import com.fentavex.net.forum.event.BindPhoneEvent;
import com.fentavex.net.forum.event.UserInfoChangedEvent;
import com.fentavex.net.forum.model.JumpBindMobileEvent;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.PhoneUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.squareup.okhttp.Request;

/**
 * The activity is its own listener for clicks on tv_national and ll_manager, for focus changes on
 * the three input fields, and for base-setting results from SettingManager.
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, SettingManager.BaseSettingListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.edit_check)
    EditText edit_check;
    @BindView(R.id.btn_send_sms)
    Button btn_send_sms;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ll_change_pic)
    LinearLayout ll_change_pic;
    @BindView(R.id.img_check)
    ImageView img_check;
    @BindView(R.id.ll_pic_code)
    LinearLayout ll_pic_code;
    @BindView(R.id.edit_sms_code)
    TextView edit_sms_code;
    @BindView(R.id.btn_bind)
    Button btn_bind;
    @BindView(R.id.tvVerifyCode)
    TextView tvVerifyCode;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ll_national)
    LinearLayout ll_national;
    @BindView(R.id.tv_national)
    TextView tv_national;
    @BindView(R.id.tv_phone_title)
    TextView tv_phone_title;
    @BindView(R.id.divider_national)
    View divider_national;
    @BindView(R.id.divider_phone)
    View divider_phone;
    @BindView(R.id.divider_pic_code)
    View divider_pic_code;
    @BindView(R.id.divider_sms_code)
    View divider_sms_code;
    @BindView(R.id.ll_manager)
    LinearLayout ll_manager;
    @BindView(R.id.tvManager)
    TextView tvManager;


    /**
     * One dialog is shared by every request on this screen: each callback shows it in onBefore and
     * dismisses it in onAfter.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays 0 until loadVerifyConfig succeeds and then holds the server's value. 1 shows the
     * image-code row and makes it required for sending and binding; 0 sends without it; onClick
     * sends nothing for any other value.
     */
    private int picCodeOpen = 0;//是否需要验证码
    /**
     * Read from the "webview_bind_phone" extra; only when true does finish post a
     * JumpBindMobileEvent.
     */
    private boolean fromWebView = false;
    /**
     * Passed to the JumpBindMobileEvent constructor in finish.
     */
    private String tag;
    /**
     * Becomes the callback name of the JumpBindMobileEvent; a missing extra turns into the text
     * "null" there.
     */
    private String functionName;

    /**
     * Non-null only while the 90 second lockout runs; updateSendButton ignores every call during
     * that time.
     */
    private CountDownTimer countDownTimer;
    /**
     * True only when the base setting has open_national above 0. It makes submitBind check the
     * number against the shown prefix and send "prefix number" instead of the bare number.
     */
    private boolean nationalEnabled = false;
    /**
     * 1 only after a successful bind; finish() turns this into the enabled flag of the posted
     * JumpBindMobileEvent.
     */
    private int bindSucceeded = 0;
    /**
     * Empty until onBaseSettingSucceed fills it; submitBind sends act 1 while it is empty and act
     * 3 after that.
     */
    private String uid;

    /**
     * Created on first use and reused on every retry of loadVerifyConfig.
     */
    private AccountApi<VerifyCodeEntiry> verifyCodeCall;
    /**
     * Created lazily by whichever of the send or bind methods runs first, then shared by all of
     * them.
     */
    private AccountApi<SimpleReplyEntity> bindCall;
    /**
     * True only when a VIEW intent started this activity as the root of its task; onBackPressed
     * then calls exitToMain instead of finish.
     */
    private boolean launchedFromView = false;

    /**
     * Read from AccountTypeUtil in initViews; it picks the texts, the input type, the request
     * methods and the user data field that gets written.
     */
    private int bindType = 0;//默认是绑定手机

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bindphone);

        // Must follow setContentView, because ButterKnife binds to views that already exist in the
        // inflated layout.
        ButterKnife.bind(this);
        // Registration lets onEvent(CountryDetailEntity) receive country choices; onDestroy
        // unregisters it.
        MyApplication.getBus().register(this);

        bindType = AccountTypeUtil.getAccountType();

        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        fromWebView = getIntent().getBooleanExtra("webview_bind_phone", false);
        functionName = getIntent().getStringExtra("functionName");
        tag = getIntent().getStringExtra("tag");


        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(BindPhoneActivity.this.getString(R.string.sending));
        }

        // When nobody is logged in, the method returns before the base-setting listener is
        // registered, so the form stays unconfigured. The error view's tap opens LoginActivity,
        // and onResume registers the listener after the user is logged in.
        if (statusView != null) {
            statusView.setLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                statusView.showErrorCode(1122);
                statusView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                });
                return;
            }
        }

        // An activity opened from a link as the root of its own task has no screen below it, so
        // backing out must go to the main screen instead of just closing.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {//如果是独立Task链接打开，取消绑定的时候应该退出到主界面
            if (isTaskRoot()) {
                launchedFromView = true;
            } else {
                launchedFromView = false;
            }
        }
        // The remaining setup happens in onBaseSettingSucceed when SettingManager reports a
        // result.
        SettingManager.getInstance().setBaseSettingListener(this);
    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only recovers the logged-out state from initViews: once a login exists, it clears
        // loading and registers the listener that initViews skipped.
        if (statusView != null && statusView.isErrorShown()) {
            if (UserManager.getInstance().isLogin()) {
                statusView.setLoading(false);
                SettingManager.getInstance().setBaseSettingListener(this);
            }
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean succeed) {
        // On success the listener is cleared, so a later settings callback does not run this setup
        // again and add a second set of text watchers.
        if (succeed) {//成功获取到数据
            SettingManager.getInstance().setBaseSettingListener(null);
            BaseSettingDataEntity data = SettingManager.getInstance().getBaseSetting();
            // Appending "" always gives a non-empty string, so once this runs, submitBind uses act
            // 3.
            uid = UserManager.getInstance().getUid() + "";
            // With the national option on, the country row and divider become visible, the default
            // country and prefix are filled in, and tapping the country opens
            // SelectCountryActivity.
            if (data != null && data.getOpen_national() > 0) {//需要展现国际版
                nationalEnabled = true;
                ll_national.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
                //国家
                tv_national.setText("" + data.getDefault_national_country());
                //手机前缀
                tv_phone_title.setText("" + data.getDefault_national_prefix());

                tv_national.setOnClickListener(this);

                divider_national.setVisibility(View.VISIBLE);
            } else {
                divider_national.setVisibility(View.GONE);
            }
            //设置最大输入字符
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtil.getMaxLength(data.getDefault_national_prefix()))};
            edit_phone.setFilters(filters);

            // Listeners come first, then the image-code check, then the texts. initBindTypeText
            // must run after the prefix was written above, because in phone mode it overwrites
            // tv_phone_title only when nationalEnabled is false.
            initListeners();
            loadVerifyConfig();
            initBindTypeText();
        } else {
            // The listener is still registered on failure, so the reload started from the error
            // view can call this method again with a new result.
            if (statusView != null) {
                statusView.showErrorCode(9998);
                statusView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingManager.getInstance().reload();
                    }
                });
            }
        }
    }

    private void initListeners() {
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bind button state depends on the phone field too, so it is refreshed on
                // every edit.
                refreshBindButton();
                // Without an image code, any non-empty phone gives the blue send state 2. With
                // one, the image field must also hold exactly 4 characters: phone "138" with image
                // code "ab1" gives state 1.
                if (picCodeOpen == 0) {
                    if (!StringUtils.isEmpty(s.toString())) {
                        updateSendButton(2);
                    } else {
                        updateSendButton(1);
                    }
                } else {
                    if (!StringUtils.isEmpty(s.toString()) && edit_check.getText().toString().length() == 4) {
                        updateSendButton(2);
                    } else {
                        updateSendButton(1);
                    }
                }
            }
        });
        edit_sms_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Refreshed on each edit because the bind button needs a non-empty SMS code.
                refreshBindButton();
            }
        });
        ll_manager.setOnClickListener(this);
        // All three fields report to onFocusChange, which colours the divider under the field that
        // has focus.
        edit_phone.setOnFocusChangeListener(this);
        edit_check.setOnFocusChangeListener(this);
        edit_sms_code.setOnFocusChangeListener(this);
        // Starts in the grey but clickable state 1, so onClick still checks for an empty phone.
        updateSendButton(1);
    }

    /**
     * 根据绑定类型（手机或邮箱）设置界面文字和输入类型
     */
    private void initBindTypeText() {
        // In phone mode with the national option on, tv_phone_title keeps the country prefix; it
        // gets a prompt text only when that option is off.
        if (bindType == 0) {//绑定手机
            tvTitle.setText(String.format("绑定%s", getString(R.string.verify_phone)));
            if (!nationalEnabled) {
                tv_phone_title.setText(R.string.verify_phone);//初始化
                tv_phone_title.setText(String.format("请输入%s", getString(R.string.verify_phone)));
            }
            tvVerifyCode.setText(String.format("%s验证码", getString(R.string.sms)));
            tvManager.setText(R.string.phone_can_not_receive_code);
            edit_phone.setHint("请输入手机号码");
            edit_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {//绑定邮箱
            tvTitle.setText(String.format("绑定%s", getString(R.string.verify_mail)));
            tv_phone_title.setText(R.string.verify_mail);//初始化
            tv_phone_title.setText(String.format("请输入%s", getString(R.string.verify_mail)));
            tvVerifyCode.setText(String.format("%s验证码", getString(R.string.verify_mail)));
            // Reuses the phone wording and swaps "手机" for the mail label, so both modes share one
            // string resource.
            tvManager.setText(getString(R.string.phone_can_not_receive_code).replace("手机", getString(R.string.verify_mail)));
            edit_phone.setHint(String.format("请输入%s", getString(R.string.verify_mail)));
            edit_phone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);//邮箱
        }
    }

    /**
     * Asks the server whether an image code is needed and hands the reply to handleVerifyCode; a
     * request error shows its code with a retry that calls this method again.
     */
    private void loadVerifyConfig() {
        if (verifyCodeCall == null) {
            verifyCodeCall = new AccountApi<VerifyCodeEntiry>();
        }
        verifyCodeCall.getAllowOpenImageVerifyCode(new ApiResultCallback<VerifyCodeEntiry>() {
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

            @Override
            public void onError(Request request, Exception e, int errorCode) {

                statusView.showErrorCode(errorCode);
                statusView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadVerifyConfig();
                    }
                });
            }

            // With ret 0 the image-code flag is stored and the bind button recomputed. Any other
            // ret shows that value as an error code with a retry and returns early, so the content
            // stays hidden.
            public void handleVerifyCode(VerifyCodeEntiry entity) {
                super.onSuccess(entity);
                if (entity.getRet() == 0) {
                    picCodeOpen = entity.getData().getOpen();
                    refreshBindButton();
                    // Flag 1 shows the image row, lets a tap clear the field and load a new image,
                    // and adds a watcher on the field; flag 0 hides the row.
                    if (picCodeOpen == 1) {
                        ll_pic_code.setVisibility(View.VISIBLE);
                        ll_change_pic.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                edit_check.setText("");
                                refreshPicCode();
                            }
                        });
                        edit_check.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s) {
                                // The blue state 2 needs a trimmed code of exactly 4 characters
                                // and a non-empty phone: "a1b2" with a phone gives 2, and "a1b"
                                // gives 1.
                                if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(edit_phone.getText().toString()))
                                {
                                    updateSendButton(2);
                                } else {
                                    updateSendButton(1);
                                }
                                refreshBindButton();
                            }
                        });
                        // The first image is loaded only after the row is shown.
                        refreshPicCode();
                    } else {
                        ll_pic_code.setVisibility(View.GONE);
                    }
                } else {
                    statusView.showErrorCode(entity.getRet());
                    statusView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadVerifyConfig();
                        }
                    });
                    return;
                }
                // Runs only after the success branch.
                statusView.showContent();
            }
        });
    }

    /**
     * Runs when picCodeOpen is 0. The login type, not nationalEnabled, decides the format: type 1
     * sends "prefix number" checked against the shown prefix, and any other type sends the bare
     * number checked against PhoneUtil.DEFAULT_PREFIX.
     */
    private void sendSmsCode() {
        String phone;
        String phoneTitle = tv_phone_title.getText().toString();
        // The image-code field is sent as it stands, even when no image code is required.
        String code = edit_check.getText().toString();
        if (SettingManager.getInstance().getLoginType() == 1) {
            // For example, prefix text P and number N become "P N", with both parts trimmed.
            phone = tv_phone_title.getText().toString().trim() + " " + edit_phone.getText().toString().trim();
            if (!PhoneUtil.checkPhone(phoneTitle, edit_phone.getText().toString())) {
                if (bindType == 0)
                {
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();

                }else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } else {
            phone = edit_phone.getText().toString().trim();
            if (!PhoneUtil.checkPhone(PhoneUtil.DEFAULT_PREFIX, phone)) {
                if (bindType == 0)
                {
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        if (bindCall == null) {
            bindCall = new AccountApi<SimpleReplyEntity>();
        }

        // Phone mode calls sendSmsCode and email mode calls sendEmailCode, both with the same
        // arguments.
        if (bindType == 0) {

            bindCall.sendSmsCode(4, phone, code, new ApiResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    handleSimpleReply(response);
                }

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

                // ret 0 locks the button for 90 seconds through state 3. Any other ret except 1009
                // puts it back to the blue state 2, and 1009 leaves the button as it was.
                public void handleSimpleReply(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    int ret = entity.getRet();
                    if (ret == 0) {
                        updateSendButton(3);
                    } else {
                        String msg = entity.getText() + "";
                        if (ret != 1009) {
                            updateSendButton(2);
                        }
                    }
                }
            });
        } else {//邮箱
            bindCall.sendEmailCode(4, phone, code, new ApiResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    handleSimpleReply(response);
                }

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

                public void handleSimpleReply(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    int ret = entity.getRet();
                    if (ret == 0) {
                        updateSendButton(3);
                    } else {
                        String msg = entity.getText() + "";
                        if (ret != 1009) {
                            updateSendButton(2);
                        }
                    }
                }
            });

        }

    }

    /**
     * Does the same as sendSmsCode but is used when picCodeOpen is 1. After a request error or a
     * rejection, it loads a new image, so the next attempt uses a fresh image code.
     */
    private void sendSmsCodeWithPicCode() {
        String phone = edit_phone.getText().toString().trim();
        String phoneTitle = tv_phone_title.getText().toString();
        String area = phoneTitle;
        if (nationalEnabled) {
            area = phoneTitle + " " + phone;
        }
        String code = edit_check.getText().toString();

        // The validation and the value sent follow the same login-type rule as in sendSmsCode.
        if (SettingManager.getInstance().getLoginType() == 1) {
            phone = tv_phone_title.getText().toString().trim() + " " + edit_phone.getText().toString().trim();
            if (!PhoneUtil.checkPhone(phoneTitle, edit_phone.getText().toString())) {
                if (bindType == 0)
                {
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();

                }else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        } else {
            phone = edit_phone.getText().toString().trim();
            if (!PhoneUtil.checkPhone(PhoneUtil.DEFAULT_PREFIX, phone)) {
                if (bindType == 0)
                {
                    Toast.makeText(context, getResources().getString(R.string.mobile_num_no_full), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, getResources().getString(R.string.mail_num_no_full), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
        LogUtil.logVerbose("url==>", ApiUrls.sendVerifyCode + "");

        if (bindCall == null) {
            bindCall = new AccountApi<SimpleReplyEntity>();
        }
        if (bindType == 0) {

            bindCall.sendSmsCode(4, phone, code, new ApiResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    handleSimpleReply(response);
                }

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

                // A failed request shows a toast and reloads the image; the send button state is
                // not changed.
                @Override
                public void onError(Request request, Exception e, int errorCode) {
                    LogUtil.logVerbose("Error.Response", "请求失败");
                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    refreshPicCode();
                }

                // A rejection other than 1009 reloads the image and re-enables sending; 1009
                // changes neither.
                public void handleSimpleReply(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    int ret = entity.getRet();
                    if (ret == 0) {
                        updateSendButton(3);
                    } else {
                        String msg = entity.getText() + "";
                        if (ret != 1009) {
                            refreshPicCode();
                            updateSendButton(2);
                        }
                    }
                }
            });

        } else {
            bindCall.sendEmailCode(4, phone, code, new ApiResultCallback<SimpleReplyEntity>() {
                @Override
                public void onSuccess(SimpleReplyEntity response) {
                    handleSimpleReply(response);
                }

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
                public void onError(Request request, Exception e, int errorCode) {
                    LogUtil.logVerbose("Error.Response", "请求失败");
                    Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    refreshPicCode();
                }

                public void handleSimpleReply(SimpleReplyEntity entity) {
                    super.onSuccess(entity);
                    int ret = entity.getRet();
                    if (ret == 0) {
                        updateSendButton(3);
                    } else {
                        String msg = entity.getText() + "";
                        if (ret != 1009) {
                            refreshPicCode();
                            updateSendButton(2);
                        }
                    }
                }
            });

        }

    }

    /**
     * Loads the image at ApiUrls.authCode into img_check through HttpManager, replacing the
     * current image.
     */
    private void refreshPicCode() {
        HttpManager.getInstance().display(img_check, ApiUrls.authCode);
    }

    /**
     * Actions 1 and 2 leave the button clickable in grey or blue, and 3 locks it and starts the
     * countdown; other values do nothing. While a countdown runs, the whole method does nothing,
     * so text watchers cannot re-enable the button early.
     */
    private void updateSendButton(int action) {
        if (countDownTimer == null) {
            switch (action) {
                case 1:
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_666666));
                    btn_send_sms.setText("获取验证码");
                    break;
                case 2:
                    btn_send_sms.setClickable(true);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_507daf));
                    btn_send_sms.setText("获取验证码");
                    break;
                case 3:
                    btn_send_sms.setClickable(false);
                    btn_send_sms.setTextColor(getResources().getColor(R.color.color_666666));
                    btn_send_sms.setText(String.format("%d秒后重获", 90));
                    startCountdown();
                    break;
            }
        }
    }

    private void startCountdown() {
        // 90 000 ms with 1 000 ms ticks. Integer division shows whole seconds: 45 500 ms left
        // shows "45秒后重获".
        countDownTimer = new CountDownTimer(1000 * 90, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_send_sms.setText(String.format("%d秒后重获", millisUntilFinished / 1000));

            }

            @Override
            public void onFinish() {
                // The timer is cleared before calling updateSendButton, because that method
                // ignores calls while countDownTimer is non-null.
                countDownTimer = null;
                updateSendButton(2);
            }
        };
        countDownTimer.start();
    }

    @Override
    @OnClick
    public void onClick(View view) {
        // Bind resets bindSucceeded to 0 first, so a failed attempt is reported as false if the
        // screen is later closed.
        switch (view.getId()) {
            case R.id.btn_finish:
                onBackPressed();
                break;
            case R.id.btn_bind:
                bindSucceeded = 0;
                submitBind();
                break;

            case R.id.btn_send_sms:
                // The send button is also clickable in the grey state, so the empty phone is
                // caught here.
                if (TextUtils.isEmpty(edit_phone.getText())) {
                    Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Before loadVerifyConfig succeeds, picCodeOpen is still 0, so the plain
                // sendSmsCode path is used.
                if (picCodeOpen == 1) {
                    if (TextUtils.isEmpty(edit_check.getText().toString())) {
                        Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendSmsCodeWithPicCode();
                } else if (picCodeOpen == 0) {
                    sendSmsCode();
                }
                break;

            case R.id.ll_manager://进入聊天界面联系我们
                openAdminChat();
                break;
            case R.id.tv_national:
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
        }
    }

    /**
     * The fast-click check drops repeated taps. Logged-out users go to LoginActivity; otherwise a
     * chat opens with the admin uid, name and icon from the base setting, or a toast appears when
     * the settings are not loaded yet.
     */
    private void openAdminChat() {
        if (!AppUtil.isFastClick())
        {
            if (!UserManager.getInstance().isLogin()) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                BaseSettingDataEntity data = SettingManager.getInstance().getBaseSetting();
                if (data != null) {
                    Intent i = new Intent(context, ChatActivity.class);
                    i.putExtra("uid", String.valueOf(data.getAdmin_uid()));//根据ID取
                    i.putExtra("nickname",data.getAdmin_username());
                    i.putExtra("headimagename",data.getAdmin_icon());
                    context.startActivity(i);
                } else {
                    Toast.makeText(context, "数据初始化失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        }

    }

    /**
     * Only the first failed check shows a toast, in this order: empty phone, number invalid for
     * the shown prefix (national on) or the default prefix (national off), then empty code. Here
     * nationalEnabled chooses the prefix, while the send methods use the login type.
     */
    private void submitBind() {
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            String phone = edit_phone.getText().toString();
            String country = tv_national.getText().toString();
            String phoneTitle = tv_phone_title.getText().toString();
            String code = edit_sms_code.getText().toString();
            int act;
            if (TextUtils.isEmpty(uid)) {
                act = 1;
            } else {
                act = 3;
            }
            if (StringUtils.isEmpty(phone.trim())) {
                Toast.makeText(context, R.string.input_phone, Toast.LENGTH_SHORT).show();
            } else if (nationalEnabled && !PhoneUtil.checkPhone(phoneTitle, phone)) {
                if (bindType == 0)
                {
                    Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, R.string.mail_num_no_full, Toast.LENGTH_SHORT).show();
                }
            } else if (!nationalEnabled && !PhoneUtil.checkPhone(PhoneUtil.DEFAULT_PREFIX, phone)) {
                if (bindType == 0)
                {
                    Toast.makeText(context, R.string.mobile_num_no_full, Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, R.string.mail_num_no_full, Toast.LENGTH_SHORT).show();
                }
            } else if (StringUtils.isEmpty(code)) {
                Toast.makeText(context, R.string.input_sms_code, Toast.LENGTH_SHORT).show();
            } else {
                if (bindCall == null) {
                    bindCall = new AccountApi<SimpleReplyEntity>();
                }
                // Without the national option, the bare number is sent; with it, "prefix number"
                // is sent.
                String area = phone;
                // 前缀只加在本次请求上，避免重复提交时叠加
                String currentUid = uid;
                if (nationalEnabled) {
                    area = phoneTitle + " " + phone;
                }

                // The phone bind sends act, uid, number and code; the email bind sends act,
                // address and code but no uid.
                if (bindType == 0) {

                    bindCall.changePhone(act, currentUid, area, code, new ApiResultCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity response) {
                            handleBindReply(response);
                        }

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

                        // Only ret 0 updates anything; any other ret leaves the screen open with
                        // the fields as typed. The bare number is saved without the prefix, and
                        // country and code are stored only when the national option is on,
                        // otherwise they are cleared.
                        public void handleBindReply(SimpleReplyEntity entity) {
                            super.onSuccess(entity);
                            if (entity.getRet() == 0) {
                                UserDataEntity userData = UserManager.getInstance().getUserData();

                                userData.setPhone(phone + "");
                                if (nationalEnabled) {
                                    userData.setCountry(country + "");
                                    userData.setIntelCode(phoneTitle + "");
                                } else {
                                    userData.setCountry("");
                                    userData.setIntelCode("");
                                }

                                userData.save();
                                // After the local user record is saved, the settings are reloaded
                                // and two bus events tell other screens that the user data and the
                                // bound phone changed.
                                SettingManager.getInstance().reload();
                                MyApplication.getBus().post(new UserInfoChangedEvent());
                                MyApplication.getBus().post(new BindPhoneEvent());
                                Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                                // Must be set before finish(), because finish() reads it to build
                                // the JumpBindMobileEvent.
                                bindSucceeded = 1;
                                setResult(109);
                                finish();

                            }
                        }
                    });
                } else {//邮箱
                    bindCall.changeEmail(act, area, code, new ApiResultCallback<SimpleReplyEntity>() {
                        @Override
                        public void onSuccess(SimpleReplyEntity response) {
                            handleBindReply(response);
                        }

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

                        // Only the email field of the local user record is written; phone, country
                        // and code are left as they were.
                        public void handleBindReply(SimpleReplyEntity entity) {
                            super.onSuccess(entity);
                            if (entity.getRet() == 0) {
                                UserDataEntity userData = UserManager.getInstance().getUserData();

                                userData.setEmail(phone + "");//修改邮箱
                                userData.save();
                                SettingManager.getInstance().reload();
                                MyApplication.getBus().post(new UserInfoChangedEvent());
                                MyApplication.getBus().post(new BindPhoneEvent());
                                Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                                bindSucceeded = 1;
                                setResult(109);
                                finish();

                            }
                        }
                    });

                }

            }
        }
    }

    /**
     * Called through the bus registration in initViews. It replaces the shown country, the prefix
     * and the length limit, but does not change nationalEnabled.
     */
    public void onEvent(CountryDetailEntity event) {
        if (event != null) {
            tv_national.setText(event.getCountry());
            String prefix = event.getMobile_prefix();
            tv_phone_title.setText(prefix);
            //设置最大输入字符
            InputFilter[] filters = {new InputFilter.LengthFilter(PhoneUtil.getMaxLength(event.getMobile_prefix()))};
            edit_phone.setFilters(filters);
        }
    }

    /**
     * Binding needs a non-empty phone and SMS code, plus a non-empty trimmed image code when
     * picCodeOpen is 1. For example, an image field of "  " keeps the button disabled.
     */
    private void refreshBindButton() {
        if (!TextUtils.isEmpty(edit_phone.getText()) && !TextUtils.isEmpty(edit_sms_code.getText())) {
            //开启图片验证码时还需要图片验证码不为空
            if (picCodeOpen == 1) {
                if (!TextUtils.isEmpty(edit_check.getText().toString().trim())) {
                    btn_bind.setClickable(true);
                    btn_bind.setEnabled(true);
                } else {
                    btn_bind.setEnabled(false);
                    btn_bind.setClickable(false);
                }
            } else {
                btn_bind.setEnabled(true);
                btn_bind.setClickable(true);
            }


        } else {
            btn_bind.setEnabled(false);
            btn_bind.setClickable(false);
        }
    }

    /**
     * super.finish runs first and the event is posted afterwards. Both a successful bind and
     * onBackPressed come here, so the web view receives success true only after ret 0 and false in
     * every other case.
     */
    @Override
    public void finish() {
        super.finish();
        LogUtil.logVerbose("BindPhoneActivity", "finish");
        if (fromWebView) {
            JumpBindMobileEvent record = new JumpBindMobileEvent(tag);
            if (bindSucceeded == 1) {
                record.setSuccess(true);
            } else if (bindSucceeded == 0) {
                record.setSuccess(false);
            }
            record.setCallbackName(functionName + "");
            MyApplication.getBus().post(record);
        }
    }

    /**
     * The timer is cancelled so its ticks stop updating the button after the activity is
     * destroyed. The base-setting listener is cleared so SettingManager no longer calls back into
     * this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        SettingManager.getInstance().setBaseSettingListener(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Launched from a link as the task root, back hands over to exitToMain; otherwise finish runs,
     * which still reports to the web view when needed.
     */
    @Override
    public void onBackPressed() {
        if (launchedFromView) {
            exitToMain();
        } else {
            finish();
        }
    }

    /**
     * Each field has its own divider: focus gives the selected colour and losing focus gives the
     * unselected one; other views are ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.edit_phone:
                if (hasFocus) {
                    divider_phone.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_phone.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.edit_check:
                if (hasFocus) {
                    divider_pic_code.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_pic_code.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
            case R.id.edit_sms_code:
                if (hasFocus) {
                    divider_sms_code.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    divider_sms_code.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;
        }
    }
}
