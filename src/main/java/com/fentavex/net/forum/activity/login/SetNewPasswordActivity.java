/*
 * Sets a new password for the account named by the "phone" intent extra after the user types it
 * twice. The submit button becomes clickable only when the first field holds six or more trimmed
 * characters. A tap runs local checks in order, and if they all pass, the password is sent through
 * AccountApi by phone or by email depending on AccountTypeUtil. On a ret of 0, the matching
 * locally stored UserLoginEntity row gets the new password and the success screen opens. Focus
 * changes recolour the divider under each field.
 */
package com.fentavex.net.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.login.UserLoginEntity;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

public class SetNewPasswordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_confirm_password)
    TextView tvConfirmPassword;
    @BindView(R.id.btn_set_password)
    VariableStateButton btnSetPassword;
    @BindView(R.id.divider_password)
    View dividerPassword;
    @BindView(R.id.divider_confirm_password)
    View dividerConfirmPassword;
    @BindView(R.id.warningview)
    WarningView warningview;

    private ProgressDialog progressDialog;
    /**
     * Read from the launching intent's "phone" extra. It is sent as the account for both the phone
     * and the email request, and it finds the stored login row when no user is logged in.
     */
    private String phone;
    AccountApi<BaseResultEntity> passwordRequest;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_new_password);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // The keyboard stays hidden when the screen opens until the user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        passwordRequest = new AccountApi<>();
        Intent intent = getIntent();
        phone = intent.getStringExtra("phone");
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("设置中...");
        initListener();
        // Starts unclickable because both fields are empty; the text watchers below re-evaluate it
        // after each edit.
        btnSetPassword.setClickable(false);
    }

    private void initListener() {
        rlFinish.setOnClickListener(this);
        btnSetPassword.setOnClickListener(this);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSetPasswordButton();
            }
        });
        etConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSetPasswordButton();
            }
        });
        // Both fields share the activity as their focus listener, and onFocusChange tells them
        // apart by view id.
        etPassword.setOnFocusChangeListener(this);
        etConfirmPassword.setOnFocusChangeListener(this);

    }

    /**
     * Only the first field is measured, after trimming: "abc12" leaves the button unclickable and
     * "abc123" makes it clickable. Edits to the confirm field re-run this check but cannot change
     * its result.
     */
    private void updateSetPasswordButton() {
        String pasword = etPassword.getText().toString().trim();
        if (pasword.length() >= 6) {
            btnSetPassword.setClickable(true);
        } else {
            btnSetPassword.setClickable(false);
        }
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_password:
                submitPassword();
                break;

            case R.id.rl_finish:
                finish();
                break;
        }
    }

    private void submitPassword() {
        // Both values are trimmed, so leading or trailing spaces are neither sent nor counted in
        // the comparison.
        final String password = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
        // The checks run in order and stop at the first failure. The pattern [0-9]* also matches
        // an empty string, so an empty field gets the style warning. For example, "123456" fails
        // here, "abcdef" fails the letters-only test next, and "abc123" passes both.
        if (password.matches("[0-9]*")) {
            warningview.showWarning(getResources().getString(R.string.password_style_msg));
            return;
        }
        if (password.matches("[a-zA-Z]+")) {
            warningview.showWarning(getResources().getString(R.string.password_style_msg));
            return;
        }
        // The length rule lives in StringUtils; the warning text gives the range as 6 to 16
        // characters.
        if (!StringUtils.isValidPasswordLength(password)) {
            warningview.showWarning("密码输入在6位到16位之间");
            return;
        }
        // The confirm field must match the first field exactly after trimming.
        if (!password.equals(confirmPassword)) {
            warningview.showWarning("两次输入密码不同");
            return;
        }
        // The dialog stays up until onAfter dismisses it when the request completes.
        progressDialog.show();

        // Account type 0 resets by phone and any other type resets by email, but both requests
        // pass the same phone value.
        if (AccountTypeUtil.getAccountType() == 0) {
            passwordRequest.findPasswordByPhone(phone, password, new ApiResultCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity response) {
                    super.onSuccess(response);
                    BaseResultEntity resultEntity = response;
                    // Any ret other than 0 leaves the screen open; only ret 0 updates the stored
                    // password and moves on.
                    if (resultEntity.getRet() == 0) {
                        // When logged in, the stored row is found by the current uid; otherwise it
                        // is found by the phone value. If no row matches, nothing changes locally,
                        // but the success screen still opens.
                        if (UserManager.getInstance().isLogin()) {
                            Select query = new Select();
                            UserLoginEntity loginEntities = query.from( UserLoginEntity.class).where("uid = ?", UserManager.getInstance().getUid()).executeSingle();
                            if (loginEntities != null) {
                                loginEntities.setUserPassword(password);
                                loginEntities.save();
                            }
                        } else {
                            Select query = new Select();
                            UserLoginEntity loginEntities = query.from( UserLoginEntity.class).where("phone = ?", phone).executeSingle();
                            if (loginEntities != null) {
                                loginEntities.setUserPassword(password);
                                loginEntities.save();
                            }
                        }
                        Intent intent = new Intent(mContext, PswUpdateSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }

                @Override
                public void onAfter() {
                    // The dialog is dismissed here however the request ended.
                    super.onAfter();
                    progressDialog.dismiss();
                }

                @Override
                public void onError(Request request, Exception e, int errId) {
                    super.onError(request, e, errId);
                }
            });
        } else {
            // Same flow as the phone branch, using the email request.
            passwordRequest.findPasswordByEmail(phone, password, new ApiResultCallback<BaseResultEntity>() {
                @Override
                public void onSuccess(BaseResultEntity response) {
                    super.onSuccess(response);
                    BaseResultEntity resultEntity = response;
                    if (resultEntity.getRet() == 0) {
                        if (UserManager.getInstance().isLogin()) {
                            Select query = new Select();
                            UserLoginEntity loginEntities = query.from( UserLoginEntity.class).where("uid = ?", UserManager.getInstance().getUid()).executeSingle();
                            if (loginEntities != null) {
                                loginEntities.setUserPassword(password);
                                loginEntities.save();
                            }
                        } else {
                            Select query = new Select();
                            UserLoginEntity loginEntities = query.from( UserLoginEntity.class).where("phone = ?", phone).executeSingle();
                            if (loginEntities != null) {
                                loginEntities.setUserPassword(password);
                                loginEntities.save();
                            }
                        }
                        Intent intent = new Intent(mContext, PswUpdateSuccessActivity.class);
                        startActivity(intent);
                        finish();
                    }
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
                public void onError(Request request, Exception e, int errId) {
                    super.onError(request, e, errId);
                }
            });
        }


    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The divider under the focused field takes the selected colour and goes back to the
        // unselected colour when focus leaves.
        switch (v.getId()) {
            case R.id.et_password:
                if (hasFocus) {
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;

            case R.id.et_confirm_password:
                if (hasFocus) {
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    dividerConfirmPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
                break;

        }
    }
}
