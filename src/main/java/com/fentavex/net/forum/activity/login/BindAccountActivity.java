/*
 * Links a third-party sign-in to an existing forum account, then signs in with the third-party
 * identity. The open id, type, union id and nickname arrive as intent extras, and the account is
 * entered by username and password. bindAccount checks the form and sends the bind request. On a
 * zero result code, loginWithThirdParty sends the third-party login; on a zero result there, the
 * login is recorded and navigateAfterLogin closes the activities held in ActivityStack. While each
 * request runs, the form is disabled and the shared ProgressDialog is used.
 */
package com.fentavex.net.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.ActivityStack;
import com.fentavex.net.forum.util.FindPasswordUtil;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.OpenActivityTracker;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.squareup.okhttp.Request;

public class BindAccountActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.v_edit_username)
    View v_edit_username;
    @BindView(R.id.v_edit_password)
    View v_edit_password;
    @BindView(R.id.edit_username)
    EditText edit_username;
    @BindView(R.id.edit_password)
    EditText edit_password;
    @BindView(R.id.btn_login)
    VariableStateButton btn_login;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.btn_finish)
    RelativeLayout btn_finish;

    private boolean firstVisit = true;

    /**
     * These are filled from intent extras in initView; getStringExtra gives null for a missing
     * extra, so after that they may be null rather than empty.
     */
    private String thirdLoginOpenId = "";
    private String thirdLoginType = "";
    private String thirdLoginUnionId = "";
    private String thirdLoginUsername = "";
    private String thirdLoginNickname = "";
    private ProgressDialog progressDialog;
    private Toast toast;

    /**
     * The bind call and the login call each have their own request object, typed to that call's
     * reply entity.
     */
    private AccountApi<SimpleReplyEntity> bindRequest = new AccountApi<>();
    private AccountApi<UsersEntity> loginRequest = new AccountApi<>();

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_account);

        // Registering here lets navigateAfterLogin close this activity along with the others
        // through finishAll; onDestroy removes it again.
        ActivityStack.getInstance().addActivity(this);
        ButterKnife.bind(this);

        // One ProgressDialog is shared by the bind request and the login request, and each sets
        // its own message.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The toast is built once with the success text, so loginWithThirdParty can show it when
        // the login starts and cancel it when the login ends.
        toast = Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT);

        // Order matters: updateUsernameHint runs last, so its hint always replaces the one
        // initView sets when open_national > 0.
        initView();
        updateUsernameHint();
    }

    private void initView() {
        toolbar.setContentInsetsAbsolute(0, 0);

        // When the link is hidden it gets no click listener, so the tv_forget case in onClick is
        // only reached while the link is visible.
        if (FindPasswordUtil.canForgetPassword(context)) {
            tv_forget.setVisibility(View.VISIBLE);
            tv_forget.setOnClickListener(this);
        } else {
            tv_forget.setVisibility(View.GONE);
        }

        thirdLoginOpenId = getIntent().getStringExtra("third_login_open_id");
        thirdLoginType = getIntent().getStringExtra("third_login_type");
        thirdLoginUnionId = getIntent().getStringExtra("third_login_unionId");
        thirdLoginUsername = getIntent().getStringExtra("third_login_username");
        thirdLoginNickname = getIntent().getStringExtra("third_login_nickname");

        BaseSettingDataEntity baseSettingDataEntity = SettingManager.getInstance().getBaseSettingData();
        if(baseSettingDataEntity != null && baseSettingDataEntity.getOpen_national() > 0) {
            edit_username.setHint("请输用户名");
        }

        LogUtil.logVerbose("BindAccountActivity", "initView===>>>mUnionId: " + thirdLoginUnionId + "\nthirdLoginNickname===>" + thirdLoginNickname);
        initListener();
    }

    private void initListener() {
        btn_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);

        // This sets the starting state, so the button is disabled while both fields are empty.
        updateLoginButton();

        edit_username.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 获得焦点时高亮分割线，失去焦点时恢复
                if (hasFocus) {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_edit_username.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit in either field checks again whether the button can be enabled.
                updateLoginButton();
            }
        });
        edit_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The password divider is highlighted the same way as the username divider.
                if (hasFocus) {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    v_edit_password.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton();
            }
        });
    }

    private void updateUsernameHint() {
        // Account type 0 ends the hint with the verify_phone string; every other value uses the
        // verify_mail string.
        if (AccountTypeUtil.getAccountType() == 0) {
            edit_username.setHint("请输入用户名/" + getString(R.string.verify_phone));
        } else {
            edit_username.setHint("请输入用户名/" + getString(R.string.verify_mail));
        }
    }

    private void updateLoginButton() {
        // This checks the raw text, so whitespace counts: a username of three spaces enables the
        // button, and bindAccount then trims it to empty and rejects it with a toast.
        if (TextUtils.isEmpty(edit_username.getText()) || TextUtils.isEmpty(edit_password.getText())) {
            btn_login.setEnabled(false);
            btn_login.setClickable(false);
        } else {
            btn_login.setEnabled(true);
            btn_login.setClickable(true);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are told apart by id; only the three views given this listener get here, and any
        // other id is ignored.
        switch (view.getId()) {
            case R.id.btn_login:
                bindAccount();
                break;
            case R.id.btn_finish:
                finish();
                break;
            case R.id.tv_forget:
                FindPasswordUtil.openForgetPassword(context);
                break;
            default:
                break;
        }
    }

    private void bindAccount() {
        // Both values are trimmed before they are checked and sent, so leading and trailing spaces
        // never reach the request.
        final String username = edit_username.getText().toString().trim();
        final String password = edit_password.getText().toString().trim();

        // The checks run in this order: empty username, empty password, then username format. The
        // first one that fails shows its toast and returns without sending anything.
        if (StringUtils.isEmpty(username)) {
            Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!StringUtils.isValidUsername(username)) {
            Toast.makeText(this, context.getString(R.string.warn_name), Toast.LENGTH_SHORT).show();
            return;
        }

        // This overwrites the field, so the later third-party login also sends null rather than an
        // empty string.
        if(StringUtils.isEmpty(thirdLoginUnionId)) {
            //支持绑定操作不带unionId
            thirdLoginUnionId = null;
        }

        bindRequest.bindPlatformAccount(thirdLoginOpenId, thirdLoginUnionId, thirdLoginType, username, password, thirdLoginNickname, new ApiResultCallback() {
            @Override
            public void onBefore(final Request request) {
                super.onBefore(request);
                setFormEnabled(false);
                progressDialog.setMessage("正在绑定账号");
                progressDialog.show();

            }

            @Override
            public void onAfter() {
                super.onAfter();
                setFormEnabled(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(Object response) {
                // The reply is cast to SimpleReplyEntity, the type bindRequest is declared with.
                handleBindResult((SimpleReplyEntity) response);
            }

            public void handleBindResult(final SimpleReplyEntity bindReplyEntity) {
                super.onSuccess(bindReplyEntity);

                // Only a zero ret moves on to the third-party login; any other value goes no
                // further in this class.
                if (bindReplyEntity.getRet() == 0) {
                    loginWithThirdParty();
                }
            }
        });
    }

    private void loginWithThirdParty() {
        // The sign-in uses the third-party identity alone; the username and password from the form
        // are not sent.
        loginRequest.loginThird(thirdLoginOpenId, thirdLoginType, thirdLoginUnionId, new ApiResultCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setFormEnabled(false);
                toast.show();
                // The message changes only when the dialog is already showing; otherwise the login
                // runs with just the toast and no dialog.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage("绑定账号成功，正在登录");
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                setFormEnabled(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (toast != null)
                    toast.cancel();
            }

            @Override
            public void onError(Request request, Exception e, int id) {
                // Every failure, whatever the exception, shows the same generic request-failed
                // message.
                String errorMsg = context.getString(R.string.http_request_failed);
                Toast.makeText(BindAccountActivity.this, "" + errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                // The reply is cast to UsersEntity, matching loginRequest's type parameter; its
                // data is passed to recordThirdPartyLogin.
                handleLoginResult((UsersEntity) response);
            }


            public void handleLoginResult(final UsersEntity usersEntity) {
                super.onSuccess(usersEntity);

                if (usersEntity.getRet() == 0) {
                    // With a zero ret, all three paths below take the same steps: record the
                    // third-party login, apply it through onLoginSuccess, dismiss the dialog and
                    // navigate. When UserManager requires login confirmation, the current session
                    // is logged out first, and the login still completes even if that logout
                    // fails.
                    if (UserManager.getInstance().isLoginConfirmRequired()) {
                        AccountManager.logout(context, new AccountManager.ProgressCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess() {
                                AccountManager.recordThirdPartyLogin(usersEntity.getData(), thirdLoginType, thirdLoginOpenId, thirdLoginUnionId);
                                AccountManager.onLoginSuccess(context, usersEntity);
                                progressDialog.dismiss();
                                navigateAfterLogin();
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                AccountManager.recordThirdPartyLogin(usersEntity.getData(), thirdLoginType, thirdLoginOpenId, thirdLoginUnionId);
                                AccountManager.onLoginSuccess(context, usersEntity);
                                progressDialog.dismiss();
                                navigateAfterLogin();
                            }

                        });
                    } else {
                        AccountManager.recordThirdPartyLogin(usersEntity.getData(), thirdLoginType, thirdLoginOpenId, thirdLoginUnionId);
                        AccountManager.onLoginSuccess(context, usersEntity);
                        progressDialog.dismiss();
                        navigateAfterLogin();
                    }
                }
            }
        });
    }

    /**
     * This covers the two inputs, the login button and the forgot-password link, but not
     * btn_finish, so the screen can still be closed while a request runs.
     */
    private void setFormEnabled(boolean enabled) {
        edit_username.setEnabled(enabled);
        edit_password.setEnabled(enabled);
        btn_login.setEnabled(enabled);
        tv_forget.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the activity here keeps ActivityStack from holding it once it is destroyed.
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes only this activity, the same as btn_finish, and leaves the other activities
        // in ActivityStack alone.
        finish();
    }

    private void navigateAfterLogin() {
        // MainTabActivity is started only when OpenActivityTracker reports no login. finishAll then
        // closes every activity registered in ActivityStack, and finish() closes this one.
        if (!OpenActivityTracker.getInstance().isMainActivityAlive())
            startActivity(new Intent(BindAccountActivity.this, MainTabActivity.class));
        ActivityStack.getInstance().finishAll();
        finish();
    }

}
