/*
 * Lets a user who came in through a third-party login choose a nickname and gender, then register.
 * The account ids, nickname, gender, phone and avatar come from the launching intent's extras. On
 * submit, the name and gender are checked locally and sent through AccountApi.registerFull. A
 * result of 0 logs out any current session, then records the third-party login, completes the
 * login and opens the avatar upload screen. The screen can also check the name remotely when its
 * field loses focus, pass the same third-party extras on to BindAccountActivity, and open a terms
 * page. Input views are disabled while a submit is in progress.
 */
package com.fentavex.net.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.VerifyCodeExpiredEvent;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.ActivityStack;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.ClearableEditText;
import com.fentavex.net.forum.wedgit.ResultDialog;
import com.squareup.okhttp.Request;

public class ThirdLoginFillUserInfoActivity extends BaseActivity implements OnFocusChangeListener {

    @BindView(R.id.et_username)
    ClearableEditText mUsernameEditText;
    @BindView(R.id.icon_regist_male)
    ImageView icon_regist_male;

    @BindView(R.id.icon_regist_female)
    ImageView icon_regist_female;

    @BindView(R.id.tv_female_label)
    TextView tv_female_label;
    @BindView(R.id.tv_male_label)
    TextView tv_male_label;


    @BindView(R.id.btn_next)
    VariableStateButton btn_next;


    @BindView(R.id.tv_bind_account)
    TextView tvBindAccount;
    @BindView(R.id.ll_service)
    LinearLayout llService;
    @BindView(R.id.tv_service)
    TextView tvService;

    /**
     * Created in initData, shown in the register request's onBefore, and dismissed on an error or
     * once a result arrives.
     */
    private ProgressDialog progressDialog;
    private AccountApi<SimpleReplyEntity> usernameChecker;
    private AccountApi<UsersEntity> registerRequest;
    /**
     * Holds the username extra as it was received. It is passed on to BindAccountActivity as is,
     * even if the user has since edited the field.
     */
    private String thirdLoginUsername;

    @BindView(R.id.v_username_divider)
    View v_username_divider;

    //性别 1代表男,2代表女
    private int gender = 2;
    /**
     * Apart from gender, these two flags record which gender is chosen. After any choseGender(1)
     * or choseGender(2) exactly one of them is true, and both the next button and submitRegister
     * read them.
     */
    private boolean maleSelected = false;
    private boolean femaleSelected = false;

    @Override
    protected void initLayout() {
        // Hides the default bar state and sets up the status bar before any content is set.
        setBarStatus(false);
        StatusBarUtil.initStatusBar(this);

    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, because bind looks its views up in that
        // content. initData must run after bind, because it uses the bound fields.
        setContentView(R.layout.activity_regist_user_info);
        // Registered here and removed in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initData();
    }


    private void initData() {
        thirdLoginUsername = getIntent().getStringExtra("third_login_username");
        // The text watcher is added later, in bindListeners, so this prefill does not trigger it.
        // choseGender below refreshes the next button instead.
        mUsernameEditText.setText(thirdLoginUsername);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.registering));

        tvService.setText(getResources().getString(R.string.term_of_service));


        usernameChecker = new AccountApi<SimpleReplyEntity>();
        registerRequest = new AccountApi<UsersEntity>();

        // Only the exact string "男" gives gender 1. Null, empty or any other value gives 2. For
        // example, "女" leads to choseGender(2).
        String sex = getIntent().getStringExtra("third_login_gender");
        if (StringUtils.isEmpty(sex)) {
            gender = 2;
        } else if (sex.equals("男")) {
            gender = 1;
        } else {
            gender = 2;
        }
        choseGender(gender);

        // This phone extra is also the phone sent by submitRegister. When it is absent or empty,
        // the bind-account link and the service row are shown. When a phone is present, both are
        // hidden.
        String accountReal = getIntent().getStringExtra("phone");
        if (StringUtils.isEmpty(accountReal)) {
            tvBindAccount.setVisibility(View.VISIBLE);
            llService.setVisibility(View.VISIBLE);
        } else {
            llService.setVisibility(View.GONE);
            tvBindAccount.setVisibility(View.GONE);
        }

        bindListeners();
    }


    private void bindListeners() {
        // The focus listener is registered only on the username field, so onFocusChange handles
        // just that id.
        mUsernameEditText.setOnFocusChangeListener(this);
        // The icon and the text label for each gender both call choseGender with the same value,
        // so either one selects that gender.
        icon_regist_male.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });

        icon_regist_female.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });

        tv_male_label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });

        tv_female_label.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });


        mUsernameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButton();
            }
        });
    }

    /**
     * Called through the generated binding for these four ids. The binding debounces repeat clicks
     * before they reach here.
     */
    @OnClick({R.id.btn_next, R.id.rl_finish, R.id.tv_bind_account, R.id.tv_service})
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        switch (v.getId()) {
            case R.id.rl_finish: {
                finish();
                break;
            }
            case R.id.btn_next: {
                // 提交注册信息
                setViewEnableStatus(false);
                submitRegister();
                break;
            }
            case R.id.tv_bind_account: {
                // Passes the third-party extras on unchanged, along with the username as first
                // received, so the bind screen sees the same login data.
                String third_login_type = getIntent().getStringExtra("third_login_type");
                String third_login_open_id = getIntent().getStringExtra("third_login_open_id");
                String third_login_unionId = getIntent().getStringExtra("third_login_unionId");
                String third_login_nickname = getIntent().getStringExtra("third_login_nickname");
                String third_login_gender = getIntent().getStringExtra("third_login_gender");


                Intent intent1 = new Intent(mContext, BindAccountActivity.class);
                intent1.putExtra("third_login_username", thirdLoginUsername);
                intent1.putExtra("third_login_unionId",third_login_unionId);
                intent1.putExtra("third_login_open_id", third_login_open_id);
                intent1.putExtra("third_login_type", third_login_type);
                intent1.putExtra("third_login_nickname", third_login_nickname);
                intent1.putExtra("third_login_gender", third_login_gender);
                mContext.startActivity(intent1);
                break;
            }
            case R.id.tv_service: {
                bundle = new Bundle();
                // These flags go to the web view screen together with the bundled asset page.
                bundle.putBoolean("ischeck", false);
                bundle.putBoolean("webview_from_mianze_notice", true);

                ActivityNavigator.openWebview(mContext, "file:///android_asset/mianzeshenming.html", bundle);
                break;
            }
            default: {
                break;
            }
        }

    }


    /**
     * 提交注册信息
     */
    private void submitRegister() {

        // The name is trimmed here, so a name made only of spaces counts as empty and is rejected
        // with a toast.
        String nickname = mUsernameEditText.getText().toString().trim();

        if (StringUtils.isEmpty(nickname)) {
            Toast.makeText(mContext, getResources().getString(R.string.input_username), Toast.LENGTH_SHORT).show();
            setViewEnableStatus(true);
            return;
        } else if (!StringUtils.isValidUsername(nickname)) {
            Toast.makeText(mContext, getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
            setViewEnableStatus(true);
            return;
        }

        if (!femaleSelected && !maleSelected) {
            Toast.makeText(mContext, getString(R.string.warn_regist_select_gender), Toast.LENGTH_SHORT).show();
            setViewEnableStatus(true);
            return;
        }
        // getExtras may hold no "phone" key. In that case phone is null and is passed to
        // registerFull as is.
        Bundle bundle = getIntent().getExtras();
        String phone = bundle.getString("phone");

        final String third_login_type = getIntent().getStringExtra("third_login_type");
        final String third_login_open_id = getIntent().getStringExtra("third_login_open_id");
        final String third_login_unionId = getIntent().getStringExtra("third_login_unionId");

        final String avatar = getIntent().getStringExtra("third_login_usericon");

        // Sends the trimmed nickname, the phone, the gender last set by choseGender and the
        // third-party ids. The remaining arguments are fixed literals.
        registerRequest.registerFull(1, third_login_type, third_login_open_id, nickname, "", phone, gender, third_login_unionId, "", new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result is cast to UsersEntity, matching the type parameter of
                // registerRequest.
                UsersEntity entity = (UsersEntity) result;
                handleRegisterResult(entity);
            }


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The spinner is shown just before the request goes out. Both onError and
                // handleRegisterResult dismiss it.
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // A failed request re-enables the form so the user can submit again.
                setViewEnableStatus(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }


            // Dismisses the spinner first, then branches on the server's ret code. Only ret 0 goes
            // on to finish the login.
            public void handleRegisterResult(final UsersEntity entity) {
                super.onSuccess(entity);
                int ret = entity.getRet();

                final String loginType = third_login_type;
                final String openId = third_login_open_id;
                final String unionId = third_login_unionId;

                progressDialog.dismiss();
                if (ret == 0) {

                    // If a session already exists, it is logged out before the new account is
                    // applied. The success and failure callbacks run the same steps, so the new
                    // login goes ahead whatever the logout result is.
                    if (UserManager.getInstance().isLogin()) {
                        AccountManager.logout(mContext, new AccountManager.ProgressCallback() {
                            @Override
                            public void onSuccess() {
                                //登录注册成功之后,记录第三方登录信息
                                AccountManager.recordThirdPartyLogin(entity.getData(), loginType, openId, unionId);

                                // Runs after the third-party data is recorded, using the same
                                // entity.
                                AccountManager.onLoginSuccess(mContext, entity);
                                Toast.makeText(ThirdLoginFillUserInfoActivity.this, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(ThirdLoginFillUserInfoActivity.this.mContext, RegistUploadAvatarActivity.class);
                                // The third-party avatar URL goes to the upload screen under the
                                // key "THIRD_AVATER".
                                i.putExtra("THIRD_AVATER", avatar);
                                startActivity(i);
                            }

                            @Override
                            public void onFailure(String msg) {
                                //登录注册成功之后,记录第三方登录信息
                                AccountManager.recordThirdPartyLogin(entity.getData(), loginType, openId, unionId);
                                AccountManager.onLoginSuccess(mContext, entity);
                                Toast.makeText(ThirdLoginFillUserInfoActivity.this, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                                Intent i = new Intent(ThirdLoginFillUserInfoActivity.this.mContext, RegistUploadAvatarActivity.class);
                                i.putExtra("THIRD_AVATER", avatar);
                                startActivity(i);
                            }

                            @Override
                            public void onStart() {

                            }
                        });
                    } else {
                        //登录注册成功之后,记录第三方登录信息
                        AccountManager.recordThirdPartyLogin(entity.getData(), loginType, openId, unionId);
                        AccountManager.onLoginSuccess(mContext, entity);
                        Toast.makeText(ThirdLoginFillUserInfoActivity.this, getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                        Intent i = new Intent(ThirdLoginFillUserInfoActivity.this.mContext, RegistUploadAvatarActivity.class);
                        i.putExtra("THIRD_AVATER", avatar);
                        startActivity(i);
                    }
                } else if (ret == 10004) {
                    final ResultDialog resultDialog = new ResultDialog(mContext);
                    resultDialog.showInfo("", "验证码已失效，请返回重新获取", "返回去获取");
                    resultDialog.getConfirmButton().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            resultDialog.dismiss();
                            MyApplication.getBus().post(new VerifyCodeExpiredEvent());
                            finish();
                        }
                    });



                } else {
                    // Any other ret re-enables the form so the user can try again.
                    setViewEnableStatus(true);
                }

            }
        });
    }


    /* (non-Javadoc)
     * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_username:
                // Leaving the username field starts the remote name check. The divider colour
                // follows the focus state.
                if (!hasFocus) {
                    checkUsername();
                }
                if (hasFocus) {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_username_divider.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }

                break;

            default:
                break;
        }
    }

    /**
     * 检查用户名称
     */
    private void checkUsername() {
        // An empty name returns with no message. A name that fails isValidUsername shows a toast
        // and skips the network call. Only a valid name is sent to usernameChecker.
        String username = mUsernameEditText.getText().toString().trim();
        if (StringUtils.isEmpty(username)) {

            return;
        } else if (!StringUtils.isValidUsername(username)) {
            Toast.makeText(mContext, getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
            return;
        }

        usernameChecker.checkUsername(username, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                SimpleReplyEntity entity = (SimpleReplyEntity) result;
                handleUsernameCheck(entity);

            }


            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

            }

            @Override
            public void onAfter() {
                super.onAfter();
            }


            public void handleUsernameCheck(final SimpleReplyEntity entity) {
                super.onSuccess(entity);
                entity.getRet();
            }
        });

    }


    /**
     * Applies one state to the name field, both gender icons and the next button. The gender text
     * labels are left as they are.
     */
    public void setViewEnableStatus(boolean isEnable) {
        mUsernameEditText.setEnabled(isEnable);
        icon_regist_female.setEnabled(isEnable);
        icon_regist_male.setEnabled(isEnable);
        btn_next.setEnabled(isEnable);
    }

    /**
     * For 1 or 2, sets the matching flag, swaps the icon and label colours, and refreshes the next
     * button. Any other value still stores gender but leaves the flags and visuals as they were.
     * For example, choseGender(3) sets gender to 3 and changes nothing else.
     */
    public void choseGender(int forwhat) {

        gender = forwhat;
        switch (forwhat) {
            case 1:

                maleSelected = true;
                femaleSelected = false;
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_selected);
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_normal);
                tv_male_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_male_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_gender_unselected));
                this.updateNextButton();

                break;
            case 2:

                femaleSelected = true;
                maleSelected = false;
                icon_regist_female.setBackgroundResource(R.mipmap.icon_new_regist_female_selected);
                icon_regist_male.setBackgroundResource(R.mipmap.icon_new_regist_male_normal);
                tv_female_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(mContext, R.color.color_gender_unselected));
                this.updateNextButton();

                break;
            default:

                break;

        }

    }

    private void updateNextButton() {
        // Uses the untrimmed text, so a name of only spaces makes the button clickable;
        // submitRegister still rejects it after trimming. This runs when a gender is chosen or the name changes.
        if ((maleSelected || femaleSelected) && !StringUtils.isEmpty(mUsernameEditText.getText().toString())) {
            btn_next.setClickable(true);
        } else {
            btn_next.setClickable(false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the addActivity call in initViews.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through this class's finish override instead of the default back handling.
        finish();
    }
}
