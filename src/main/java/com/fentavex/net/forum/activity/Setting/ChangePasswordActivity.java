/*
 * Lets a signed-in user change the password using three fields: old, new and confirmation. A
 * shared text watcher enables the next button only while all three fields are non-empty, and each
 * field's focus recolors its own divider. Tapping the button runs a chain of local checks in
 * onClick; if all of them pass, requestPasswordChange sends the old and new password through
 * WalletApi while a progress dialog is shown. On a zero ret code the stored login row gets the new
 * password, the account is logged out, and a dialog sends the user to MainTabActivity flagged to
 * log in again.
 */
package com.fentavex.net.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.activeandroid.query.Select;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.login.UserLoginEntity;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.FindPasswordUtil;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.WarningView;
import com.fentavex.net.forum.wedgit.TitledConfirmDialog;
import com.squareup.okhttp.Request;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChangePasswordActivity";
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private VariableStateButton nextButton;
    private ProgressDialog progressDialog;
    private LinearLayout findPasswordLayout;
    private WarningView warningView;
    /**
     * Divider lines under the three fields, recolored by the focus listeners in initListener.
     */
    View passwordDivider;
    View confirmAgainDivider;
    View confirmDivider;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // setContentView must come first because initView looks up views in this layout, and
        // initListener needs those views, so the three calls cannot be reordered.
        setContentView(R.layout.activity_change_password);
        setSlidrCanBack();
        initView();
        initListener();
    }

    private void initView() {
        passwordDivider = findViewById(R.id.v_password_divider);
        confirmDivider = findViewById(R.id.v_confirm);
        confirmAgainDivider = findViewById(R.id.v_confirm_again);
        oldPasswordEdit = (EditText) findViewById(R.id.et_password_old);
        newPasswordEdit = (EditText) findViewById(R.id.et_password_new);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_password_again);
        warningView = (WarningView) findViewById(R.id.warningview);
        nextButton = (VariableStateButton) findViewById(R.id.btn_next);
        findPasswordLayout = (LinearLayout) findViewById(R.id.ll_find_password);
        // The button starts disabled; after this, updateNextButtonState decides its state on every
        // text change and in onResume.
        nextButton.setEnabled(false);
        // FindPasswordUtil decides whether the find-password entry appears; with GONE it takes no
        // space and cannot be tapped.
        if (FindPasswordUtil.isFindPasswordEnabled(this)) {
            findPasswordLayout.setVisibility(View.VISIBLE);
        } else {
            findPasswordLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        nextButton.setOnClickListener(this);
        findPasswordLayout.setOnClickListener(this);
        // One watcher serves all three fields because the button state depends on them together;
        // textWatcher is a field initializer, so it already exists when this runs.
        oldPasswordEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        confirmPasswordEdit.addTextChangedListener(textWatcher);
        //根据焦点，改变底部分割线颜色
        oldPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    passwordDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
        // The new-password field drives confirmAgainDivider, while the confirmation field below
        // drives confirmDivider.
        newPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmAgainDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    confirmAgainDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
        confirmPasswordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmDivider.setBackgroundResource(R.color.color_divider_selected);
                } else {
                    confirmDivider.setBackgroundResource(R.color.color_divider_unselected);
                }
            }
        });
    }

    @Override
    protected void initLayout() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                // The button is disabled before checking so another tap cannot start a second
                // submission. After any failed check it stays disabled until the next text change
                // calls updateNextButtonState.
                nextButton.setEnabled(false);
                String oldPassword = oldPasswordEdit.getText().toString();
                String newPassword = newPasswordEdit.getText().toString();
                String confirmPassword = confirmPasswordEdit.getText().toString();
                // Checks run in order, and the first failure shows its warning and returns without
                // sending anything.
                if (TextUtils.isEmpty(oldPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }
                if (TextUtils.isEmpty(confirmPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入不能为空");
                    return;
                }
                // The pattern "[0-9]*" also matches the empty string, so an empty new password is
                // rejected here; "123456" is rejected, while "abc123" passes.
                if (newPassword.matches("[0-9]*")) {
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }
                // A password of ASCII letters only, such as "abcdef", gets the same style message,
                // so a new password cannot be made of digits alone or letters alone.
                if (newPassword.matches("[a-zA-Z]+")) {
                    warningView.showWarning(getResources().getString(R.string.password_style_msg));
                    return;
                }
                // The comparison is exact and case-sensitive: "Abc123" against "abc123" fails.
                if (!newPassword.equals(confirmPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("两次密码输入不一致");
                    return;
                }
                // The new password may not equal the old one.
                if (oldPassword.equals(newPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("新密码不能和旧密码一致哦");
                    return;
                }
                // The last rule set comes from StringUtils.isValidPassword.
                if (!StringUtils.isValidPassword(newPassword)) {
                    nextButton.setEnabled(false);
                    warningView.showWarning("密码输入在6位到16位之间");
                    return;
                }
                // The request is asynchronous, so the button is re-enabled as soon as it is sent,
                // before any reply arrives.
                requestPasswordChange(oldPassword, newPassword);
                nextButton.setEnabled(true);
                break;
            case R.id.ll_find_password:
                // The button is disabled before leaving for the find-password flow; onResume
                // evaluates it again on return.
                nextButton.setEnabled(false);
                FindPasswordUtil.openFindPassword(this);
                break;
            default:
                break;
        }
    }

    private void requestPasswordChange(String oldPassword, final String newPassword) {
        // Both the API client and the progress dialog are created on first use and reused on later
        // submissions.
        if (apiRequest == null) {
            apiRequest = new WalletApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();

        apiRequest.changePassword(oldPassword, newPassword, new ApiResultCallback<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity result) {
                super.onSuccess(result);
                progressDialog.dismiss();
                // Only ret 0 counts as success; any other value just closes the progress dialog
                // and shows no message.
                if (result.getRet() == 0) {
                    // Updates the locally saved login record for the current uid so it holds the
                    // new password; if no row matches, nothing is saved.
                    UserLoginEntity userLoginEntity = new Select()
                            .from(UserLoginEntity.class)
                            .where("uid = ?", UserManager.getInstance().getUid())
                            .executeSingle();
                    if (userLoginEntity != null) {
                        userLoginEntity.setUserPassword(newPassword);
                        userLoginEntity.save();
                    }
                    // All logout callbacks are empty, so the dialog below is shown without waiting
                    // for the logout to finish.
                    AccountManager.logout(mContext, new AccountManager.ProgressCallback() {
                        @Override
                        public void onFailure(String message) {
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                    TitledConfirmDialog dialog = new TitledConfirmDialog(mContext);
                    // The dialog is not cancelable, so its confirm button is the only way out, and
                    // it opens MainTabActivity with should_login set to true.
                    dialog.setCancelable(false);
                    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mainIntent = new Intent(ChangePasswordActivity.this, MainTabActivity.class);
                            mainIntent.putExtra("should_login", true);
                            startActivity(mainIntent);
                        }
                    });
                    dialog.showInfo("修改登录密码成功之后,需要重新登录哟~", "确定");
                }
            }

            @Override
            public void onError(Request call, Exception e, int id) {
                // A failed request only closes the progress dialog; the user sees no warning.
                progressDialog.dismiss();
            }
        });
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButtonState();
        }
    };

    /**
     * The button is enabled and orange only when all three fields have text; otherwise it is gray
     * and disabled.
     */
    private void updateNextButtonState() {
        if (!TextUtils.isEmpty(oldPasswordEdit.getText()) && !TextUtils.isEmpty(newPasswordEdit.getText())
                && !TextUtils.isEmpty(confirmPasswordEdit.getText())) {
            nextButton.setBackgroundResource(R.drawable.corner_orange);
            nextButton.setEnabled(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            // An alpha of 153 out of 255 gives the gray background about 60% opacity.
            nextButton.getBackground().setAlpha(153);
            nextButton.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs again on every return to the screen, re-enabling the button if the fields
        // still hold text after find-password disabled it.
        updateNextButtonState();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly and discards whatever was typed.
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }
    private InputMethodManager inputMethodManager10;
    /**
     * On each touch-down, this hides the soft keyboard of the focused view; returning false leaves
     * the event to other handlers.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Nothing is hidden when no view has focus or the focused view has no window
                // token.
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    // The InputMethodManager is fetched on first use and kept in the field.
                    if (null == inputMethodManager10) {
                        inputMethodManager10 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager10.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };
    private WalletApi<BaseResultEntity> apiRequest;
}
