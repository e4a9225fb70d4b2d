/*
 * Second registration step: collects a username, password, gender and, when the server turns it
 * on, an image captcha, checks them locally and posts them with the phone number passed in the
 * launching intent. initViews binds the views, selects female as the starting gender and uses the
 * cached base settings to decide whether to show the captcha and terms rows and to ask the server
 * about the captcha. The next button runs validateInput, which calls submitRegister only once
 * every local rule passes; submitRegister disables the form while its request runs. A reply with
 * ret 0 and data logs out any current account, stores the new login and opens the avatar upload
 * screen with the chosen gender. A ret of 10004 shows a dialog whose button posts
 * VerifyCodeExpiredEvent and closes this screen.
 */
package com.fentavex.net.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.event.VerifyCodeExpiredEvent;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.login.VerifyCodeEntiry;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.ActivityStack;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.WarningView;
import com.fentavex.net.forum.wedgit.ResultDialog;
import com.squareup.okhttp.Request;

public class RegistUserInfoActivity extends BaseActivity implements View.OnFocusChangeListener {
    @BindView(R.id.username)
    EditText mUsernameEditText;
    @BindView(R.id.password)
    EditText mPasswordEditText;
    @BindView(R.id.warningview)
    WarningView mWarningView;
    @BindView(R.id.icon_regist_male)
    ImageView icon_regist_male;
    @BindView(R.id.icon_regist_female)
    ImageView icon_regist_female;
    @BindView(R.id.tv_female_label)
    TextView tv_female_label;
    @BindView(R.id.tv_male_label)
    TextView tv_male_label;
    @BindView(R.id.rl_check)
    RelativeLayout rl_check;        //验证码布局
    @BindView(R.id.imv_check)
    ImageView imv_check;            //验证码图片
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.et_check)
    EditText et_check;            //验证码输入框
    //添加分割线
    @BindView(R.id.v_username_divider)
    View v_username_divider;
    @BindView(R.id.v_password_divider)
    View v_password_divider;
    @BindView(R.id.v_check_divider)
    View v_check_divider;
    @BindView(R.id.tv_service)
    TextView tv_service;

    @BindView(R.id.ll_tiaokuan)
    LinearLayout ll_tiaokuan;

    /**
     * One request helper for each call type: the name check, the registration and the captcha
     * switch. All three are created in initView before any listener can use them.
     */
    private AccountApi<SimpleReplyEntity> usernameCheckRequest;
    private AccountApi<UsersEntity> registRequest;
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;

    private ProgressDialog progressDialog;

    /**
     * username and password hold the trimmed values captured by validateInput; submitRegister and
     * the login callbacks read these fields, not the edit texts.
     */
    private String username;
    private String password;
    /**
     * Taken from the launching intent's regist_key_phone_number extra, or empty when it is absent,
     * and sent unchanged with the registration.
     */
    private String phoneNumber;

    /**
     * Copied from the base settings. A value of 1 hides the captcha and terms rows and skips the
     * captcha query.
     */
    private int openPhoneReg;
    /**
     * Set only by choseGender, which clears the other flag, so at most one of the two is true;
     * validateInput requires one of them.
     */
    private boolean maleSelected = false;
    private boolean femaleSelected = false;
    private boolean checkEnabled = true;
    /**
     * Gender code sent to the server and passed on to the avatar screen, with 1 for male and 2 for
     * female as mapped in choseGender. It starts at 2, matching the choseGender(2) call in
     * initViews.
     */
    private int gender = 2;
    /**
     * Filled from the captcha switch reply in loadVerifyCode.
     */
    private int openCheck = 0;//0为关闭验证码，1为打开验证码

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.initStatusBar(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_regist_fill_info);
        // Binding must come before choseGender and initView below, because both touch the bound
        // fields. It also attaches the debounced click listeners that lead to onClick.
        ButterKnife.bind(this);
        // This screen is added here and again in onResume, and removed in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        setSlidrCanBack();
        // Selects female before the user taps anything, which sets femaleSelected and gender to 2.
        choseGender(2);
        initView();
        initListener();
        // If no base settings are cached, neither branch runs. The captcha and terms rows then
        // keep their layout visibility and no captcha query is made.
        BaseSettingDataEntity baseSettingDataEntity = SettingManager.getInstance().getBaseSettingData();
        if (null != baseSettingDataEntity) {
            openPhoneReg = baseSettingDataEntity.getOpen_phone_reg();
            // When open_phone_reg is 1, both rows are hidden. Otherwise both are shown and
            // loadVerifyCode asks the server whether the captcha is on, and its reply may hide
            // rl_check again.
            if (openPhoneReg == 1) {
                rl_check.setVisibility(View.GONE);
                ll_tiaokuan.setVisibility(View.GONE);
            } else {
                rl_check.setVisibility(View.VISIBLE);
                ll_tiaokuan.setVisibility(View.VISIBLE);
                loadVerifyCode();
            }
        }
    }

    private void initView() {
        usernameCheckRequest = new AccountApi<>();
        registRequest = new AccountApi<>();
        verifyCodeRequest = new AccountApi<>();

        tv_service.setText(getResources().getString(R.string.term_of_service));


        try {
            // getExtras() returns null when the intent carries no extras. The NullPointerException
            // that follows lands in the catch, which also falls back to an empty number.
            phoneNumber = getIntent().getExtras().getString("regist_key_phone_number", "");
        } catch (Exception e) {
            phoneNumber = "";
        }

        // Spinner dialog shown by submitRegister's onBefore; touches outside it do not dismiss it.
        progressDialog = new ProgressDialog(RegistUserInfoActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.registering));
        progressDialog.setCanceledOnTouchOutside(false);
    }


    private void initListener() {
        //跳转到服务条款
        tv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the bundled terms page in the app's web view screen, passing these two
                // flags in the bundle.
                Bundle bundle = new Bundle();
                bundle.putBoolean("ischeck", false);
                bundle.putBoolean("webview_from_mianze_notice", true);
                ActivityNavigator.openWebview(mContext, "file:///android_asset/mianzeshenming.html", bundle);
            }
        });

        mUsernameEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);

        //切换男女生性别
        icon_regist_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });
        // Like the female listener above and the two label listeners below, this replaces the
        // debounced listener that ButterKnife.bind attached in initViews, because a view keeps
        // only one click listener. Each of them calls choseGender with the same code onClick would
        // use: 2 for female, 1 for male.
        icon_regist_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_male_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        tv_female_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });

        mUsernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {

                String content = mUsernameEditText.getText().toString();
            }
        });


        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void afterTextChanged(Editable s) {

                String content = mPasswordEditText.getText().toString();
            }
        });


        //对用户名输入框添加焦点监听事件
        mUsernameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // This listener and the two below recolour the divider under their field to show
            // focus; the username and password ones also validate their field when it loses focus.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The divider turns to the selected colour while the field has focus and back when
                // focus leaves.
                if (hasFocus) {
                    //获得焦点
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_selected));
                } else {
                    //失去焦点
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_unselected));
                    // Checking on blur makes the warning appear once the user leaves the field,
                    // not on every keystroke.
                    checkUsername();
                }
            }
        });

        //对密码输入框添加焦点监听事件
        mPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //获得焦点
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_selected));
                } else {
                    //失去焦点
                    v_password_divider.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_unselected));
                    checkPassword();
                }
            }
        });

        //对 验证码输入框添加焦点监听事件
        et_check.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //获得焦点
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_selected));
                } else {
                    //失去焦点
                    v_check_divider.setBackgroundColor(getResources().getColor(R.color
                            .color_divider_unselected));
                }
            }
        });

    }

    /**
     * ButterKnife routes these ids here through debounced listeners. Gender ids map to the same
     * codes as the listeners in initListener.
     */
    @OnClick({R.id.rl_finish, R.id.btn_next, R.id.icon_regist_female, R.id.icon_regist_male,
            R.id.tv_female_label, R.id.tv_male_label})
    public void onClick(View view) {
        switch (view.getId()) {
            // rl_finish closes the screen without any confirmation.
            case R.id.rl_finish:
                finish();
                break;
            // btn_next is the only route to registration, because validateInput calls
            // submitRegister only when every local rule passes.
            case R.id.btn_next:
                validateInput();
                break;
            case R.id.icon_regist_female:
            case R.id.tv_female_label:
                choseGender(2);
                break;
            case R.id.icon_regist_male:
            case R.id.tv_male_label:
                choseGender(1);
                break;
            default:
                break;
        }
    }

    /*
    获取验证码
     */
    private void loadVerifyCode() {
        // Shown until the reply arrives, then dismissed in onSuccess or switched to a failure
        // state in onError.
        mLoadingView.showLoading();
        verifyCodeRequest.getAllowOpenImageVerifyCode(new ApiResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int requestCode) {
                try {
                    if (null != mLoadingView) {
                        mLoadingView.showFailed(requestCode);
                        // Tapping the failure view repeats the whole captcha switch query, not
                        // just the image load.
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadVerifyCode();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(VerifyCodeEntiry result) {
                super.onSuccess(result);
                try {
                    // If the reply lacks data, the exception goes to the catch below. That catch
                    // still dismisses the loading view but leaves rl_check visible, as initViews
                    // set it.
                    openCheck = result.getData().getOpen();
                    if (openCheck == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the image fetches a new captcha, and refreshCaptcha is also
                        // called once right here to load the first image.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshCaptcha();
                            }
                        });
                        refreshCaptcha();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    mLoadingView.dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != mLoadingView) {
                        mLoadingView.dismissLoading();
                    }
                }
            }
        });
    }

    /*
    重新加载验证码
     */

    private void refreshCaptcha() {
        // Loads the captcha image from ApiUrls.authCode into imv_check. It is called on first
        // show, on each tap of the image and after a rejected registration.
        HttpManager.getInstance().displayImage(imv_check, ApiUrls.authCode);
    }

    /*
    检测输入合法性
     */

    private void validateInput() {
        // The checks run in a fixed order and only the first failure is shown: empty name, name
        // format, empty password, gender, length from 6 to 16, then the character mix.
        try {
            // Both values are trimmed and stored in fields, so the password that is sent and later
            // recorded for login is the trimmed one.
            username = mUsernameEditText.getText().toString().trim();
            password = mPasswordEditText.getText().toString().trim();

            if (StringUtils.isEmpty(username)) {
                mWarningView.showWarning(getResources().getString(R.string.input_username_empty));
            } else if (!StringUtils.isValidUsername(username)) {
                mWarningView.showWarning(getString(R.string.warn_name));
            } else if (StringUtils.isEmpty(password)) {
                mWarningView.showWarning(getResources().getString(R.string.input_password));
            } else if (!femaleSelected && !maleSelected) {
                mWarningView.showWarning(getString(R.string.warn_regist_select_gender));
            } else if (password.length() < 6) {
                mWarningView.showWarning(getResources().getString(R.string.password_min));
            } else if (password.length() > 16) {
                mWarningView.showWarning(getResources().getString(R.string.password_max));
            } else if (password.matches("[0-9]*") || password.matches("[a-zA-Z]+")) {
                mWarningView.showWarning(getResources().getString(R.string.password_style_msg));
            } else {
                submitRegister();
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the screen simply stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.username:
                    checkUsername();
                    break;
                case R.id.password:
                    checkPassword();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        //提交注册
        String ver_code = et_check.getText().toString();
        // The captcha text is read untrimmed and is empty if the user typed nothing, for example
        // when the captcha row is hidden. The 0 and the empty strings are passed as given, and
        // gender carries the current choseGender code.
        registRequest.registerFull(0, "", "", username, password, phoneNumber, gender, "", ver_code, new ApiResultCallback<UsersEntity>() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Showing the dialog and disabling the form before the request goes out stops
                // btn_next from submitting twice while the reply is pending.
                progressDialog.show();
                setFormEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int requestCode) {
                try {
                    // On a failed request the dialog is closed and the form re-enabled, so the
                    // user can retry with the same input.
                    if (null != progressDialog && progressDialog.isShowing())
                        progressDialog.dismiss();
                    setFormEnabled(true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onSuccess(final UsersEntity result) {
                super.onSuccess(result);
                if (null != progressDialog && progressDialog.isShowing())
                    progressDialog.dismiss();
                // ret chooses the outcome: 0 leads to login, 10004 to the dialog below, and any
                // other value reloads the captcha and re-enables the form.
                int ret = result.getRet();
                if (ret == 0) {
                    if (result.getData() == null) {
                        Toast.makeText(RegistUserInfoActivity.this.mContext, "注册失败...", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //登出前一个账号
                    if (UserManager.getInstance().isLogin()) {
                        // Any current session is logged out first. Both logout callbacks continue
                        // in the same way, so a failed logout does not block the new login.
                        AccountManager.logout(RegistUserInfoActivity.this.mContext, new AccountManager.ProgressCallback() {
                            @Override
                            public void onSuccess() {
                                // Stores the new account's credentials and login state before
                                // opening the avatar step, which receives the same gender code
                                // that was submitted.
                                AccountManager.recordPasswordLogin(result.getData(), password);
                                AccountManager.onLoginSuccess(RegistUserInfoActivity.this.mContext, result);

                                Intent intent = new Intent(RegistUserInfoActivity.this.mContext, RegistUploadAvatarActivity.class);
                                intent.putExtra("regist_key_gender", gender);
                                RegistUserInfoActivity.this.startActivity(intent);
                            }

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFailure(String msg) {
                                AccountManager.recordPasswordLogin(result.getData(), password);
                                AccountManager.onLoginSuccess(RegistUserInfoActivity.this.mContext, result);

                                Intent intent = new Intent(RegistUserInfoActivity.this.mContext, RegistUploadAvatarActivity.class);
                                intent.putExtra("regist_key_gender", gender);
                                RegistUserInfoActivity.this.startActivity(intent);
                            }
                        });
                    } else {
                        AccountManager.recordPasswordLogin(result.getData(), password);
                        AccountManager.onLoginSuccess(RegistUserInfoActivity.this.mContext, result);

                        Intent intent = new Intent(RegistUserInfoActivity.this.mContext, RegistUploadAvatarActivity.class);
                        intent.putExtra("regist_key_gender", gender);
                        RegistUserInfoActivity.this.startActivity(intent);
                    }
                } else if (ret == 10004) {
                    final ResultDialog resultDialog = new ResultDialog(mContext);
                    // Only the OK button leads on: it dismisses the dialog, notifies bus
                    // subscribers with VerifyCodeExpiredEvent and closes this screen. Until then
                    // the form stays disabled from onBefore.
                    resultDialog.showInfo("", "验证码已失效，请返回重新获取", "返回去获取");
                    resultDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resultDialog.dismiss();
                            MyApplication.getBus().post(new VerifyCodeExpiredEvent());
                            finish();
                        }
                    });
                } else {
                    // Any other code loads a fresh captcha and clears the typed entry, so the next
                    // attempt reads an empty field instead of the old text.
                    refreshCaptcha();
                    et_check.setText("");
                    setFormEnabled(true);
                }

            }
        });
    }

    /**
     * 验证用户名合法性
     */
    private void checkUsername() {
        // Uses a local copy of the trimmed name and leaves the username field set by validateInput
        // untouched.
        final String username = mUsernameEditText.getText().toString().trim();

        // Empty input shows nothing here, because validateInput reports it on submit. A name that
        // passes the local format check is also sent to the server through checkUsername.
        if (!StringUtils.isEmpty(username)) {
            if (!StringUtils.isValidUsername(username)) {
                mWarningView.showWarning(getString(R.string.warn_name));
            } else {
                usernameCheckRequest.checkUsername(username, new ApiResultCallback<SimpleReplyEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onSuccess(SimpleReplyEntity result) {
                        super.onSuccess(result);

                    }
                });
            }
        }
    }

    /**
     * 验证密码合法性
     */
    private void checkPassword() {
        String password = mPasswordEditText.getText().toString().trim();

        // Warns only when the password is non-empty and fails StringUtils.isValidPassword. This
        // check is separate from the length and mix rules in validateInput.
        if (!StringUtils.isEmpty(password) && !StringUtils.isValidPassword(password)) {
            mWarningView.showWarning(getString(R.string.warn_password));
        }
    }

    /**
     * gender is stored before the switch, so a code other than 1 or 2 is kept while both flags and
     * the icons stay as they were.
     */
    public void choseGender(int gender) {
        this.gender = gender;
        switch (gender) {

            case 1:         //男
                maleSelected = true;
                femaleSelected = false;

                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_selected);
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_normal);

                tv_male_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_male_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_gender_unselected));
                break;

            case 2:         //女
                femaleSelected = true;
                maleSelected = false;
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_selected);
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_normal);

                tv_female_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_gender_unselected));
                break;
            default:
                break;

        }
    }


    /**
     * 设置表单元素处于能编辑或是disabled状态
     */
    private void setFormEnabled(boolean enabled) {
        // Toggles the name and password fields, both gender icons, the terms link and btn_next.
        // The gender labels and the captcha field are left as they are.
        mUsernameEditText.setEnabled(enabled);
        mPasswordEditText.setEnabled(enabled);
        icon_regist_female.setEnabled((enabled));
        icon_regist_male.setEnabled((enabled));
        tv_service.setEnabled(enabled);
        btn_next.setEnabled(enabled);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen, the same as tapping rl_finish.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the adds in initViews and onResume.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added again on every resume, so the stack gets this screen each time it returns to the
        // foreground.
        ActivityStack.getInstance().addActivity(this);
    }

}
