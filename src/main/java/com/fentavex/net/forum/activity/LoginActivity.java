/*
 * Shows the account-and-password login screen and starts the other sign-in routes from it.
 * initViews reads intent extras, then initView builds the dialogs, decides which optional controls
 * show, wires listeners through bindListeners and may prefill the fields from saved password
 * accounts, which also feed a dropdown popup. Password login runs from doLogin through
 * requestLogin to a delayed result handler that records the account and finishes through
 * onLoginSuccess. Third-party web logins arrive as a ThirdLoginEvent on the application bus and go
 * through requestThirdLogin. The screen closes through onBackPressed, which first posts a
 * WebviewLoginEvent when the caller asked for a callback.
 */
package com.fentavex.net.forum.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.activity.adapter.LoginDropDownAdapter;
import com.fentavex.net.forum.activity.login.LoginSmsActivity;
import com.fentavex.net.forum.activity.login.RegistIdentifyPhoneActivity;
import com.fentavex.net.forum.activity.login.RegistUserInfoActivity;
import com.fentavex.net.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.fentavex.net.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.WebviewLoginEvent;
import com.fentavex.net.forum.event.AccountRemovedEvent;
import com.fentavex.net.forum.event.LoginEvent;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.UsersEntity;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.login.UserLoginEntity;
import com.fentavex.net.forum.model.item.ThirdLoginEvent;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.ThirdPartyLogin;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.AccountManager;
import com.fentavex.net.forum.util.ActivityStack;
import com.fentavex.net.forum.util.OpenActivityTracker;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.FindPasswordUtil;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.ClearableEditText;
import com.fentavex.net.forum.wedgit.WarningView;
import com.fentavex.net.forum.wedgit.dialog.DialogBuilder;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.LoginConfirmDialog;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * Registered on the application bus while alive, and acts as the click listener itself, so the
 * single switch in onClick handles every view that bindListeners wires.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are injected by ButterKnife.bind in initViews; they are null before that call,
     * so initView and everything after it must run after binding.
     */
    @BindView(R.id.et_username)
    ClearableEditText etUserName;
    @BindView(R.id.et_password)
    ClearableEditText etPassword;
    @BindView(R.id.btn_login)
    VariableStateButton btnLogin;
    /**
     * The three third-party buttons; initView decides their visibility from string resources, and
     * setInputsEnabled disables them together with the text fields while a request runs.
     */
    @BindView(R.id.btn_qq)
    ImageView btnQq;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;
    @BindView(R.id.linear_dropdown)
    LinearLayout linearName;
    @BindView(R.id.rl_drop)
    RelativeLayout rlDrop;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.regist)
    TextView tvRegister;
    @BindView(R.id.forget)
    TextView tvForget;
    @BindView(R.id.v_edit_username)
    View vEditUsername;
    @BindView(R.id.v_edit_password)
    View vEditPassword;
    @BindView(R.id.warning_view)
    WarningView warningView;
    @BindView(R.id.iv_dropdown)
    ImageView imageDropdown;
    /**
     * The tip row and the button row are hidden together when no provider is enabled.
     */
    @BindView(R.id.rl_thirdlogin_tip)
    RelativeLayout rlThirdloginTip;
    /**
     * viewLeft is hidden together with the QQ icon and viewRight together with the Weibo icon, and
     * initView hides more of them when the Weixin icon is missing.
     */
    @BindView(R.id.view_left)
    View viewLeft;
    @BindView(R.id.view_right)
    View viewRight;

    @BindView(R.id.ll_third)
    LinearLayout llThird;
    @BindView(R.id.tv_sms_login)
    TextView tvSmsLogin;


    /**
     * Spinner for password login; it is shown before the request and dismissed on error or once
     * the delayed result handler has decided the outcome.
     */
    private ProgressDialog loadingDialog;
    /**
     * Saved-account popup, created only by showLoginDropDown, so it stays null when there are no
     * saved accounts; the rl_drop case in onClick checks for that.
     */
    private PopupWindow dropDownWindow;
    /**
     * Used by requestThirdLogin; requestLogin creates its own local AccountApi instead.
     */
    private AccountApi<UsersEntity> loginRequester;

    /**
     * Replaced each time a third-party button starts an SDK login.
     */
    private ThirdPartyLogin shareSdkLogin;
    /**
     * Spinner for third-party login, shown in the request's onBefore and dismissed in its onAfter.
     */
    private ProgressDialog thirdLoginDialog;
    /**
     * Holds this same activity; it is passed to ThirdPartyLogin as the host activity.
     */
    private Activity hostActivity;
    /**
     * Built once and shown when a ThirdLoginEvent arrives; the third-party request's onAfter
     * cancels it.
     */
    private Toast authorizedToast;
    /**
     * Set to true after a failed password login shows its snackbar; later failures then offer SMS
     * login through confirmDialog when the login method is 0.
     */
    private boolean smsLoginSuggested = false;
    /**
     * Read from the fill_account extra; when false the first saved account is not copied into the
     * fields, though the dropdown is still built.
     */
    private boolean fillAccount = true; //默认填充
    /**
     * Read from the isNeedCakkback extra; when true, onBackPressed posts a WebviewLoginEvent
     * carrying functionName and tag.
     */
    private boolean needCallback = false;//默认不需要返回给调用者

    private String functionName;
    private String tag;

    /**
     * Reused dialog that offers SMS login after a repeated password failure.
     */
    private LoginConfirmDialog confirmDialog;
    /**
     * Read from the check_login extra; with true and a user already logged in, initViews shows a
     * toast and closes the screen.
     */
    private boolean checkLogin = true;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Defaults to true, so the already-logged-in check runs unless the caller passes false.
        checkLogin = getIntent().getBooleanExtra("check_login", true);
        if (checkLogin && UserManager.getInstance().isLogin()) {
            Toast.makeText(this, "您已登录", Toast.LENGTH_SHORT).show();
            // onBackPressed calls finish, which does not return from this method, so the layout is
            // still set and the rest of the setup still runs.
            onBackPressed();
        }
        setContentView(R.layout.activity_password_login);
        // Taken off ActivityStack here; onResume adds it back and onDestroy removes it again.
        ActivityStack.getInstance().removeActivity(this);
        setSlidrCanBack();
        ButterKnife.bind(this);
        // Registers for bus events delivered to the onEvent methods; onDestroy unregisters.
        MyApplication.getBus().register(this);
        hostActivity = this;

        fillAccount = getIntent().getBooleanExtra("fill_account", true);

        needCallback = getIntent().getBooleanExtra("isNeedCakkback", false);
        functionName = getIntent().getStringExtra("functionName");
        tag = getIntent().getStringExtra("tag");

        // initView runs before the username extra is applied, so a non-empty "username" extra
        // overrides any saved account prefilled there and clears the password.
        initView();

        String userName = getIntent().getStringExtra("username");
        if (!StringUtils.isEmpty(userName)) {
            etUserName.setText(userName);
            etUserName.setSelection(userName.length());
            etPassword.setText("");
        }

        // Runs last, so its hint replaces the one initView set from the account hint type.
        initLoginMethodViews();
    }

    private void initLoginMethodViews() {
        // Method 0 gets the phone hint and a visible SMS login link; any other value gets the mail
        // hint and hides the link.
        int login_method = AccountTypeUtil.getLoginMethod();
        if (login_method == 0) {
            etUserName.setHint(getString(R.string.enter_username) + getString(R.string.verify_phone));
            tvSmsLogin.setVisibility(View.VISIBLE);
        } else {
            etUserName.setHint(getString(R.string.enter_username) + getString(R.string.verify_mail));
            tvSmsLogin.setVisibility(View.GONE);
        }

    }

    /**
     * Order matters here: bindListeners runs before the saved-account prefill, so setting the
     * texts fires the watchers that update the login button, and updateLoginButtonState runs once
     * explicitly for the case where nothing is filled.
     */
    private void initView() {
        confirmDialog = new LoginConfirmDialog(this);
        loginRequester = new AccountApi<>();

        thirdLoginDialog = new ProgressDialog(this);
        thirdLoginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        thirdLoginDialog.setMessage("授权成功，正在登录...");

        authorizedToast = Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT);

        loadingDialog = new ProgressDialog(LoginActivity.this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("登录中...");

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        if (FindPasswordUtil.isForgetPasswordEnabled(this)) {
            tvForget.setVisibility(View.VISIBLE);
        } else {
            tvForget.setVisibility(View.GONE);
        }

        // Each provider is shown only when its has_* string resource counts as true to
        // AppUtil.isStringTrue.
        boolean isQqEnable = AppUtil.isStringTrue(R.string.has_qq);
        boolean isWeixinEnable = AppUtil.isStringTrue(R.string.has_weixin);
        boolean isWeiboEnable = AppUtil.isStringTrue(R.string.has_weibo);
        if (!isQqEnable && !isWeixinEnable && !isWeiboEnable) { //不显示第三方登录的UI
            rlThirdloginTip.setVisibility(View.GONE);
            llThird.setVisibility(View.GONE);
        } else { //显示第三方登录的UI
            rlThirdloginTip.setVisibility(View.VISIBLE);
            llThird.setVisibility(View.VISIBLE);
            if (!isWeixinEnable) {
                btnWeixin.setVisibility(View.GONE);
            } else {
                btnWeixin.setVisibility(View.VISIBLE);
            }

            if (!isQqEnable) {
                btnQq.setVisibility(View.GONE);
                viewLeft.setVisibility(View.GONE);
            } else {
                btnQq.setVisibility(View.VISIBLE);
                viewLeft.setVisibility(View.VISIBLE);
            }

            if (!isWeiboEnable) {
                btnWeibo.setVisibility(View.GONE);
                viewRight.setVisibility(View.GONE);
            } else {
                btnWeibo.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.VISIBLE);
            }

            // Example: with Weixin hidden and both QQ and Weibo shown, both dividers are visible
            // after the block above and viewLeft is hidden here, leaving one divider between QQ
            // and Weibo; with only Weibo, viewRight is hidden; with only QQ, viewLeft is hidden,
            // so a lone icon gets no divider.
            if (btnWeixin.getVisibility() == View.GONE) { //微信不显示
                if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE) {
                    viewRight.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE) {
                    viewLeft.setVisibility(View.GONE);
                } else if (btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE) {
                    viewLeft.setVisibility(View.GONE);
                }
            }
        }

        bindListeners();
        updateLoginButtonState();

        if (SettingManager.getInstance().getAccountHintType() == 0) {
            etUserName.setHint(R.string.login_account_hint);
        } else {
            etUserName.setHint(R.string.login_account_no_phone_hint);
        }

        // Saved password accounts; after the current user is removed, the first entry is the one
        // prefilled.
        List<UserLoginEntity> localLoginList = AccountManager.listPasswordAccounts();
        //去除掉当前正在登录的id
        if (UserManager.getInstance().isLogin()) {
            // The loop runs over the whole list and keeps the last matching index, so at most one
            // entry is removed, the last one whose uid equals the logged-in uid.
            int removeIndex = -1;
            for (int i = 0; i < localLoginList.size(); i++) {
                if (localLoginList.get(i).getUid() == UserManager.getInstance().getUid()) {
                    removeIndex = i;
                }
            }
            if (removeIndex >= 0)
                localLoginList.remove(removeIndex);
        }
        // An empty list, including one emptied by the removal above, hides the dropdown arrow area
        // and skips both prefill and popup creation.
        if (localLoginList == null || localLoginList.size() <= 0) {
            rlDrop.setVisibility(View.GONE);
        } else {
            if (fillAccount) {
                UserLoginEntity userLoginEntity = localLoginList.get(0);
                etUserName.setText(userLoginEntity.getUserName());
                etUserName.setSelection(userLoginEntity.getUserName().length());
                // For an account flagged by needsRelogin the password is left empty so it must be
                // typed; otherwise the stored password is filled and the cursor is put after it.
                if (AccountManager.needsRelogin(userLoginEntity.getUid())) {
                    etPassword.setText("");
                } else {
                    etPassword.setText(userLoginEntity.getUserPassword());
                    if (userLoginEntity.getUserPassword() != null) {
                        etPassword.setSelection(userLoginEntity.getUserPassword().length());
                    }
                }
            }
            showLoginDropDown(localLoginList);
        }
    }

    /**
     * Every clickable control routes to onClick; the two text watchers keep the login button's
     * clickability in step with the fields.
     */
    private void bindListeners() {
        btnQq.setOnClickListener(this);
        btnWeibo.setOnClickListener(this);
        btnWeixin.setOnClickListener(this);
        rlDrop.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvForget.setOnClickListener(this);
        rlFinish.setOnClickListener(this);
        tvSmsLogin.setOnClickListener(this);

        // Any editor action from the password field submits through doLogin, which does its own
        // validation; returning false leaves the action unconsumed.
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                doLogin();
                return false;
            }
        });
        // Clearing the username also clears the password, since that password belongs to the
        // account just removed from the field.
        etUserName.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                etUserName.setText("");
                etPassword.setText("");
            }
        });
        // The divider under each field switches colour with focus.
        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    vEditUsername.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    vEditUsername.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        etPassword.setOnClickClearListener(new ClearableEditText.OnClickClearListener() {
            @Override
            public void onClick() {
                etPassword.setText("");
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    vEditPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
                } else {
                    vEditPassword.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
                }
            }
        });
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the username by any edit clears the password as well, and that change
                // fires the password watcher, which updates the button again.
                if (StringUtils.isEmpty(editable.toString())) {
                    etPassword.setText("");
                }
                updateLoginButtonState();
            }
        });
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButtonState();
            }
        });


    }

    /**
     * The button is clickable only when both fields' raw text is non-empty; doLogin checks again
     * on trimmed values and shows a warning instead.
     */
    private void updateLoginButtonState() {
        String accountName = etUserName.getText().toString();
        String password = etPassword.getText().toString();
        if (StringUtils.isEmpty(accountName) ||
                StringUtils.isEmpty(password)) {
            btnLogin.setClickable(false);
        } else {
            btnLogin.setClickable(true);
        }
    }

    /**
     * Builds the popup over the given list; the adapter and both click handlers share that same
     * list object, so a deletion removes from it in place and then refreshes the adapter.
     */
    private void showLoginDropDown(final List<UserLoginEntity> data) {
        final LoginDropDownAdapter adapter = new LoginDropDownAdapter(this, data);
        View loginListView = LayoutInflater.from(this).inflate(R.layout.pop_loginlist, null, false);
        ListView mListDir = (ListView) loginListView.findViewById(R.id.id_list_dir);

        mListDir.setAdapter(adapter);
        adapter.setOnItemClickListener(new LoginDropDownAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // position indexes data, which the delete handler shrinks; notifyDataSetChanged
                // after each removal keeps the adapter's positions aligned with it.
                final UserLoginEntity user = data.get(position);
                etUserName.setText(user.getUserName());
                etUserName.setSelection(user.getUserName().length());
                // For an account that needsRelogin, the password is cleared and a one-button
                // notice dialog is shown, which its confirm button dismisses.
                if (AccountManager.needsRelogin(user.getUid())) {
                    etPassword.setText("");
                    final DialogBuilder dialog = DialogBuilder.getInstance(mContext);
                    dialog.setTitleText("安全提示").setContentText("账号信息已失效，请重新登录").setContentColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_content)).setConfirmText("确定").setConfirmColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_confirm));
                    dialog.show();
                    dialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    etPassword.setText(user.getUserPassword());
                    if (user.getUserPassword() != null) {
                        etPassword.setSelection(user.getUserPassword().length());
                    }
                }
                // Picking any entry closes the popup, and its dismiss listener restores the expand
                // arrow.
                dropDownWindow.dismiss();

            }
        });

        adapter.setOnDeleteClickListener(new LoginDropDownAdapter.OnDeleteClickListener() {
            @Override
            public void onClick(final int position) {
                // The name is captured when the dialog opens; on confirm, both fields are cleared
                // only if the username field still shows this name.
                final String curUserName = data.get(position).getUserName();
                final ConfirmDialog confirm = new ConfirmDialog(mContext);
                confirm.showInfo("确定删除账号" + curUserName + "?", "确定", "取消");
                confirm.getContentView().setTextColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_content));
                confirm.getCancelButton().setTextColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_confirm));
                confirm.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirm.dismiss();
                    }
                });
                confirm.getConfirmButton().setTextColor(ContextCompat.getColor(mContext, R.color.color_account_dialog_confirm));
                confirm.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (curUserName.equals(etUserName.getText().toString())) {
                            etUserName.setText("");
                            etPassword.setText("");
                        }
                        // Bus listeners get an AccountRemovedEvent for this uid before the saved
                        // record is deleted; data.get(position) is read before data.remove, so
                        // both calls see the same entry.
                        AccountRemovedEvent accountRemovedEvent = new AccountRemovedEvent();
                        accountRemovedEvent.setUid(data.get(position).getUid());
                        MyApplication.getBus().post(accountRemovedEvent);
                        AccountManager.deleteLoginRecord(data.get(position).getUid());

                        data.remove(position);
                        adapter.notifyDataSetChanged();

                        // The popup closes after a deletion, and its dismiss listener restores the
                        // arrow.
                        dropDownWindow.dismiss();
                        // When the last entry goes, the arrow area is hidden so the empty popup
                        // cannot be reopened.
                        if (data.size() == 0) {
                            rlDrop.setVisibility(View.GONE);
                        }
                        confirm.dismiss();
                    }
                });
            }
        });
        // More than four entries give a fixed 200 dp height so the list scrolls; for example, five
        // saved accounts get 200 dp, while three wrap their content.
        if (data.size() > 4) { //>4条数据，则设置固定高度
            dropDownWindow = new PopupWindow(loginListView, ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.dp2px(mContext, 200f), true);
        } else {
            dropDownWindow = new PopupWindow(loginListView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        // The last constructor argument already made the popup focusable; touchable and
        // outside-touchable let it take touches and close on a tap outside.
        dropDownWindow.setTouchable(true);

        //设置一个透明的背景，让pop窗口点击外部区域可消失
        dropDownWindow.setOutsideTouchable(true);
        dropDownWindow.setBackgroundDrawable(new BitmapDrawable());
        ColorDrawable dw = new ColorDrawable(0xc6c2c2);
        // This second setBackgroundDrawable call replaces the BitmapDrawable set just above.
        dropDownWindow.setBackgroundDrawable(dw);

        // Every dismissal, whether by selection, deletion, an outside tap or the rl_drop toggle,
        // resets the arrow; onClick sets the collapse icon when it shows the popup.
        dropDownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                imageDropdown.setImageResource(R.mipmap.icon_topic_expand);//当下拉列表页面关闭 则修改为向下箭头
            }
        });
    }


    /**
     * Validates trimmed fields and shows a warning for the first empty one; the trimmed values
     * serve only these checks, and requestLogin receives the fields' text as typed.
     */
    private void doLogin() {
        String name = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(name)) {
            warningView.showWarning("用户名不能为空！");
            return;
        }
        if (StringUtils.isEmpty(password)) {
            warningView.showWarning("密码不能为空！");
            return;
        }

        // When isAccountLimitReachedForUsername returns true nothing is sent; otherwise inputs are
        // disabled, and they are re-enabled on error or on a result that is not a success.
        if (!AccountManager.isAccountLimitReachedForUsername(this, name)) {
            setInputsEnabled(false);
            requestLogin(etUserName.getText().toString(), etPassword.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.forget:
                FindPasswordUtil.openForgetPassword(this);
                break;
            case R.id.regist:
                // Registration is skipped when checkAccountLimit returns true. With base settings
                // loaded, open_phone_reg equal to 1 opens phone verification and any other value
                // opens the user-info screen; with no settings the phone screen is used.
                if (!AccountManager.checkAccountLimit(mContext)) {
                    BaseSettingDataEntity entity = SettingManager.getInstance().getBaseSetting();
                    if (entity != null) {
                        if (entity.getOpen_phone_reg() == 1) {
                            startActivity(new Intent(mContext, RegistIdentifyPhoneActivity.class));
                        } else {
                            startActivity(new Intent(mContext, RegistUserInfoActivity.class));
                        }
                    } else {
                        startActivity(new Intent(mContext, RegistIdentifyPhoneActivity.class));
                    }
                }
                break;
            case R.id.btn_qq:
                // When qq_web is "true" the login opens in a webview with FROM_TYPE set to
                // from_login, the same value onEvent(ThirdLoginEvent) requires; otherwise the SDK
                // login starts.
                if (getString(R.string.qq_web).equals("true")) {
                    String qqUrl = mContext.getString(R.string.qq_web_url);
                    Bundle extras = new Bundle();
                    extras.putString("FROM_TYPE", "from_login");
                    ActivityNavigator.openWebview(mContext, qqUrl, extras);
                } else {
                    String sdkLogin = getString(R.string.support_sso_qq);
                    // Boolean.valueOf gives true only for the text "true", ignoring case, so the
                    // third argument is true whenever support_sso_qq holds anything else.
                    shareSdkLogin = new ThirdPartyLogin(QQ.NAME, mContext, !Boolean.valueOf(sdkLogin), hostActivity);
                    shareSdkLogin.login();
                }
                break;
            case R.id.btn_weibo:
                if (getString(R.string.weibo_web).equals("true")) {
                    String weiboUrl = getString(R.string.weibo_web_url);
                    Bundle extras = new Bundle();
                    extras.putString("FROM_TYPE", "from_login");
                    ActivityNavigator.openWebview(this, weiboUrl, extras);
                } else {
                    String sdkLogin = getString(R.string.support_sso_weibo);
                    shareSdkLogin = new ThirdPartyLogin(SinaWeibo.NAME, this, !Boolean.valueOf(sdkLogin), hostActivity);
                    shareSdkLogin.login();
                }
                break;
            case R.id.btn_weixin:
                if (getString(R.string.weixin_web).equals("true")) {
                    String wexinUrl = getString(R.string.weixin_web_url);
                    Bundle extras = new Bundle();
                    extras.putString("FROM_TYPE", "from_login");
                    ActivityNavigator.openWebview(this, wexinUrl, extras);
                } else {
                    // This provider's SDK route first checks that its app package is installed,
                    // and shows a reminder toast instead when it is not.
                    if (AppUtil.isAppInstalled(this, getString(R.string.wechat_package_name))) {
                        String sdkLogin = getString(R.string.support_sso_weixin);
                        shareSdkLogin = new ThirdPartyLogin(Wechat.NAME, mContext, !Boolean.valueOf(sdkLogin), hostActivity);
                        shareSdkLogin.login();
                    } else {
                        Toast.makeText(this, getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.rl_drop:
                LogUtil.logVerbose("linear_dropdown", "linear_dropdown");
                // The popup is null when there were no saved accounts; otherwise this toggles it,
                // showing it under the username field with the collapse icon or dismissing it.
                if (dropDownWindow != null) {
                    if (!dropDownWindow.isShowing()) {
                        dropDownWindow.showAsDropDown(etUserName);

                        imageDropdown.setImageResource(R.mipmap.icon_topic_collapse);
                    } else {
                        dropDownWindow.dismiss();
                    }
                }
                break;
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.tv_sms_login:  //短信快捷登录
                // Opens SMS login, then closes this screen through onBackPressed, which also posts
                // the callback event when one was requested.
                Intent intent = new Intent(this, LoginSmsActivity.class);
                startActivity(intent);
                onBackPressed();
                break;
        }
    }

    /**
     * Sends the login with a new local AccountApi, not the field. The spinner shows at once;
     * onError re-enables inputs and hides it, and on success the result is handled after a 1000 ms
     * delay posted on the login button.
     */
    private void requestLogin(final String username, final String password) {

        AccountApi<UsersEntity> loginRequester = new AccountApi<>();
        loadingDialog.show();
        loginRequester.loginByAccount(username, password, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((UsersEntity) result);
            }

            @Override
            public void onBefore(Request v) {
                super.onBefore(v);
                Log.d("QfResultCallback", "before");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                Log.d("QfResultCallback", "after");
            }

            @Override
            public void onError(Request v, Exception e, int id) {
                setInputsEnabled(true);
                loadingDialog.dismiss();
                Log.d("QfResultCallback", "onerror");
            }

            // Inside the delayed runnable, ret 0 means success, ret 4 only restores the inputs,
            // and any other value is shown as a failure; an exception there is caught and printed.
            public void handleResult(final UsersEntity entity) {
                super.onSuccess(entity);
                LoginActivity.this.btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (entity.getRet() == 0) {

                                //登录成功
                                SettingManager.getInstance().clearSettings();
                                // A user already logged in is logged out first; the logout's
                                // success and failure callbacks run the same steps, so a failed
                                // logout still lets the new login proceed.
                                if (UserManager.getInstance().isLogin()) {
                                    AccountManager.logout(mContext, new AccountManager.ProgressCallback() {
                                        @Override
                                        public void onSuccess() {
                                            // Records the account with its password so it appears
                                            // in the dropdown later, applies the login, hides the
                                            // spinner, then finishes through onLoginSuccess.
                                            AccountManager.recordPasswordLogin(entity.getData(), password);
                                            AccountManager.onLoginSuccess(mContext, entity);
                                            loadingDialog.dismiss();

                                            onLoginSuccess();
                                        }

                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onFailure(String error) {
                                            AccountManager.recordPasswordLogin(entity.getData(), password);
                                            AccountManager.onLoginSuccess(mContext, entity);
                                            loadingDialog.dismiss();

                                            onLoginSuccess();
                                        }
                                    });
                                } else {
                                    AccountManager.recordPasswordLogin(entity.getData(), password);
                                    AccountManager.onLoginSuccess(mContext, entity);
                                    loadingDialog.dismiss();

                                    onLoginSuccess();
                                }
                            } else if (entity.getRet() == 4) {
                                setInputsEnabled(true);
                                loadingDialog.dismiss();

                            } else {
                                //登录失败
                                if (smsLoginSuggested && AccountTypeUtil.getLoginMethod() == 0) {
                                    // Reached only after an earlier failure has set
                                    // smsLoginSuggested and only when the login method is 0; the
                                    // dialog shows the server text under a prompt to try SMS
                                    // login.
                                    confirmDialog.showInfo("登录失败，尝试短信快捷登录\n" + entity.getText(), "确定", "取消");
                                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            confirmDialog.dismiss();
                                        }
                                    });
                                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Confirming opens SMS login but leaves this screen
                                            // open, unlike the tv_sms_login link.
                                            Intent intent = new Intent(LoginActivity.this, LoginSmsActivity.class);
                                            startActivity(intent);
                                            confirmDialog.dismiss();
                                        }
                                    });
                                } else {
                                    // A first failure, or any failure when the login method is not
                                    // 0, shows the server text in a centred long snackbar and then
                                    // sets smsLoginSuggested.
                                    Snackbar snackbar = Snackbar.make(btnLogin, "" + entity.getText(), Snackbar.LENGTH_LONG);
                                    setSnackbarGravity(snackbar, Gravity.CENTER);
                                    snackbar.show();
                                    smsLoginSuggested = true;
                                }
                                // Both failure branches restore inputs and hide the spinner.
                                setInputsEnabled(true);
                                loadingDialog.dismiss();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 1000);

            }
        });
    }

    /**
     * Opens the main tab screen only when OpenActivityTracker reports no live main activity, then
     * closes through onBackPressed, so a requested callback event is posted on success too.
     */
    private void onLoginSuccess() {
        if (!OpenActivityTracker.getInstance().isMainActivityAlive()) {
            startActivity(new Intent(this, MainTabActivity.class));
        }
        onBackPressed();
    }

    /**
     * Only events whose from type is "from_login" are handled, the same value the webview routes
     * in onClick put into FROM_TYPE.
     */
    public void onEvent(ThirdLoginEvent loginEvent) {
        if ("from_login".equals(loginEvent.getFromType())) {
            String type = loginEvent.getType();
            String openId = loginEvent.getOpenId();
            String unionId = loginEvent.getUnionId();
            String username = loginEvent.getUserName();

            LogUtil.logVerbose("Webview_ThirdWebLoginEvent", "type: " + type + "; openid: " + openId
                    + "; unionId: " + unionId + "; etUserName: " + username);

            // The toast is left showing until the request's onAfter cancels it.
            authorizedToast.show();
            requestThirdLogin(type, openId, unionId, username);
        }
    }

    /**
     * Uses the field requester. onBefore disables inputs and shows the third-party spinner, and
     * onAfter undoes both and cancels the toast; onError only logs.
     */
    private void requestThirdLogin(final String loginType, final String openId, final String unionId, final String username) {
        loginRequester.loginThird(openId, loginType, unionId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleResult((UsersEntity) result);
            }

            @Override
            public void onBefore(Request v) {
                super.onBefore(v);

                setInputsEnabled(false);
                if (thirdLoginDialog != null && !thirdLoginDialog.isShowing()) {
                    thirdLoginDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtil.logVerbose("requestThirdLogin", "onAfter");

                try {
                    setInputsEnabled(true);
                    if (thirdLoginDialog != null && thirdLoginDialog.isShowing())
                        thirdLoginDialog.dismiss();
                    authorizedToast.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Request v, Exception e, int id) {
                LogUtil.logVerbose("thirdLogin", "requestError");
            }

            // ret 0 clears settings, the parent forum list and the user cache, saves the user
            // data, finishes through onLoginSuccess and then posts a LoginEvent with has_received;
            // any ret other than 0 or 1008 does nothing here.
            public void handleResult(final UsersEntity entity) {
                super.onSuccess(entity);
                try {
                    if (entity.getRet() == 0) {
                        //登录成功
                        SettingManager.getInstance().clearSettings();
                        MyApplication.getInstance().getParentForumsList().clear();
                        UserManager.getInstance().clearCache();
                        //保存数据到本地
                        UserDataEntity data = entity.getData();
                        data.save();

                        onLoginSuccess();

                        LoginEvent anchor = new LoginEvent();
                        anchor.setHasReceived(data.getHas_received());
                        MyApplication.getBus().post(anchor);
                    } else if (entity.getRet() == 1008) {
                        //处理第三方登录流程
                        Activity activity = (Activity) mContext;
                        Intent intent = null;
                        if (SettingManager.getInstance().getThirdLoginBindType() == 1) { //手机注册绑定
                            intent = new Intent(mContext, ThirdLoginBindPhoneActivity.class);
                        } else {
                            intent = new Intent(mContext, ThirdLoginFillUserInfoActivity.class);
                        }
                        intent.putExtra("third_login_open_id", openId);
                        intent.putExtra("third_login_type", loginType);
                        intent.putExtra("third_login_username", username);
                        intent.putExtra("third_login_unionId", unionId);

                        Toast.makeText(mContext, "" + entity.getText(), Toast.LENGTH_SHORT).show();
                        activity.startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Centres the message by looking up the snackbar's own snackbar_text view inside its layout.
     */
    private void setSnackbarGravity(Snackbar snackbar, int gravity) {
        TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
        textView.setGravity(gravity);
    }

    /**
     * Toggles the two fields, the register and forget links and the three provider buttons
     * together; the login button and the SMS link are not touched.
     */
    private void setInputsEnabled(boolean enabled) {
        try {
            if (enabled) {
                etUserName.setEnabled(true);
                etPassword.setEnabled(true);
                tvRegister.setEnabled(true);
                tvForget.setEnabled(true);
                btnQq.setEnabled(true);
                btnWeibo.setEnabled(true);
                btnWeixin.setEnabled(true);

            } else {
                etUserName.setEnabled(false);
                etPassword.setEnabled(false);
                tvRegister.setEnabled(false);
                tvForget.setEnabled(false);
                btnQq.setEnabled(false);
                btnWeibo.setEnabled(false);
                btnWeixin.setEnabled(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.initStatusBar(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MyApplication.getBus().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * Added to ActivityStack on each resume, which undoes the removal made in initViews.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActivityStack.getInstance().addActivity(this);
    }

    /**
     * Every exit path in this class closes through here: the close button, the SMS link, success,
     * the already-logged-in check and a LoginEvent. Concatenating with "" turns a null
     * functionName into the text "null".
     */
    @Override
    public void onBackPressed() {
        if (needCallback) {
            MyApplication.getBus().post(new WebviewLoginEvent("" + functionName, tag));
        }
        finish();
    }

    /**
     * Any LoginEvent on the bus closes this screen, including the one requestThirdLogin posts
     * after its own success.
     */
    public void onEvent(LoginEvent event) {
        onBackPressed();
    }
}
