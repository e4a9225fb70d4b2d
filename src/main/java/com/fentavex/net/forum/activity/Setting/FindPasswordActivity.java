/*
 * Runs the password-reset screen. On start it asks the server whether an image captcha is
 * required, then shows the captcha row or hides it. The code button requests a verification code,
 * sending the captcha text when one is required, and on success locks itself behind a 90-second
 * countdown. The next button checks the fields and submits the reset. A successful reset clears
 * the local login state and offers a dialog that reopens MainTabActivity asking for a fresh login.
 * Two fields hold shared state: picCodeOpen, set by the first request, decides whether a captcha
 * is needed, and a non-null countDownTimer blocks code-button state changes until it finishes.
 */
package com.fentavex.net.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.event.LogoutEvent;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.login.UserStatusEntity;
import com.fentavex.net.forum.entity.login.VerifyCodeEntiry;
import com.fentavex.net.forum.js.CookieUtil;
import com.fentavex.net.forum.js.system.SystemCookieUtil;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.TitledConfirmDialog;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;

import java.util.List;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "FindPasswordActivity";
    /**
     * The three request objects are created lazily on first use and then reused. accountRequest is
     * shared by both the code-sending call and the reset call.
     */
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    private AccountApi<UserStatusEntity> userStatusRequest;
    private WalletApi<BaseResultEntity> accountRequest;
    /**
     * A single dialog is shared by sendVerifyCode and resetPassword; whichever of them runs first
     * creates it, and each later call only changes the message.
     */
    private ProgressDialog progressDialog;
    private Toolbar toolbar;
    private LinearLayout picCodeLayout;
    private LinearLayout changePicLayout;
    private ImageView picCodeImage;
    private EditText picCodeEdit;
    private EditText verifyCodeEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private Button nextButton;
    private Button codeButton;
    /**
     * Stays 0 until requestVerifyCode gets a successful response with data. Until then onClick
     * takes the no-captcha path and sends an empty captcha string.
     */
    private int picCodeOpen = 0; //1开启图形验证码

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before findViews looks up the views, and the views must exist
        // before bindListeners uses them.
        setContentView(R.layout.activity_find_password);
        setSlidrCanBack();
        findViews();
        // Zeroing the content insets lets the toolbar's custom content start at the very edge.
        toolbar.setContentInsetsAbsolute(0, 0);
        bindListeners();
        // This runs last because its callback may hide picCodeLayout or load into picCodeImage,
        // and both must already be found.
        requestVerifyCode();
    }

    private void findViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        picCodeLayout = (LinearLayout) findViewById(R.id.ll_pic_code);
        changePicLayout =(LinearLayout)findViewById(R.id.ll_change_pic);
        picCodeEdit = (EditText) findViewById(R.id.et_pic_code);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        newPasswordEdit =(EditText)findViewById(R.id.et_password_new);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_password_again);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        codeButton = (Button) findViewById(R.id.btn_code);
    }

    private void bindListeners() {
        nextButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        // All four fields share one watcher, so any edit re-evaluates the next button. The captcha
        // field triggers it too, even though updateNextButton ignores that field.
        picCodeEdit.addTextChangedListener(textWatcher);
        verifyCodeEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        confirmPasswordEdit.addTextChangedListener(textWatcher);
        // A touch on the toolbar dismisses the soft keyboard.
        toolbar.setOnTouchListener(hideKeyboardTouchListener);
    }
    /**
        获取验证码相关的接口
     */

    private void requestVerifyCode() {
        // The loading view covers the screen while the captcha flag is fetched. Both failure paths
        // leave a retry handler on it that calls this method again.
        if (mLoadingView != null) {
            mLoadingView.showLoading();
        }
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new AccountApi<>();
        }
        verifyCodeRequest.getAllowOpenImageVerifyCode( new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleVerifyCode((VerifyCodeEntiry) response);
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
                try {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(id);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            public void handleVerifyCode(VerifyCodeEntiry entity) {
                super.onSuccess(entity);
                // A ret other than 0 means the request reached the server but was rejected. The
                // error view shows that code and offers the same retry.
                if (entity.getRet() != 0) {
                    // 请求成功，但后台返回业务逻辑错误
                    if (mLoadingView != null) {
                        mLoadingView.showError(false, entity.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyCode();
                            }
                        });
                    }
                } else {
                    if (mLoadingView != null) {
                        mLoadingView.dismissLoadingView();
                    }
                    // If data is null, picCodeOpen keeps its old value and the captcha row is left
                    // as laid out.
                    if(entity.getData()!=null){
                        picCodeOpen = entity.getData().getOpen();
                        if (picCodeOpen == 1) {
                            loadPicCode();
                        } else {
                            picCodeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
//加载图形验证码
    private void loadPicCode(){
    // The image is fetched from the fixed captcha URL into picCodeImage. This is called at start
    // when a captcha is required, on each change-image tap, and after every successful code send.
    HttpManager.getInstance().loadImage(picCodeImage, ApiUrls.authCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code:
                // With no captcha required, an empty string is sent in its place. Otherwise an
                // empty captcha field stops the request with a toast.
                if(picCodeOpen == 0){
                sendVerifyCode("");
            }else{
                    String authCode = picCodeEdit.getText().toString();
                    if (TextUtils.isEmpty(authCode)) {
                        Toast.makeText(mContext, "请先填写图形验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    sendVerifyCode(authCode);
                }
                break;
            case R.id.btn_next:
                // The captcha text is passed through unchecked. Checks run in this order: code
                // present, both passwords present, passwords equal, then
                // StringUtils.isValidPassword. The first check that fails shows its toast and
                // returns.
                String authCode = picCodeEdit.getText().toString();
                String verifyCode = verifyCodeEdit.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(mContext, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String newpassword = newPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(newpassword) || TextUtils.isEmpty(confirmPasswordEdit.getText().toString())) {
                    Toast.makeText(mContext, "请填写密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newpassword.equals(confirmPasswordEdit.getText().toString())) {
                    Toast.makeText(mContext, "输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!StringUtils.isValidPassword(newpassword)) {
                    Toast.makeText(mContext, "密码输入在6位到16位之间", Toast.LENGTH_SHORT).show();
                    return;
                }
                resetPassword(authCode,verifyCode, newpassword);
                break;
                // Tapping the change-image row fetches a new captcha and clears the old answer,
                // because the typed text belonged to the previous image.
                case R.id.ll_change_pic:
                    loadPicCode();
                 picCodeEdit.setText("");
                    break;
        }
    }

    private void resetPassword(String authCode, String verifyCode,String newpassword) {
        if (accountRequest == null) {
            accountRequest = new WalletApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
        }
        // The dialog closes in onError or in handleResult. If ret is non-zero, nothing else is
        // shown.
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();
        accountRequest.resetPassword(authCode,verifyCode, newpassword,  new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((BaseResultEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int i) {
                progressDialog.dismiss();
            }

            public void handleResult(BaseResultEntity resultEntity) {
                super.onSuccess(resultEntity);
                progressDialog.dismiss();
                // Login state is cleared before the dialog appears. The dialog cannot be
                // cancelled, so the only way out is its confirm button, which starts
                // MainTabActivity with should_login set. This activity is not finished here.
                if (resultEntity.getRet() == 0) {
                    clearLoginState();
                    TitledConfirmDialog dialog2 = new TitledConfirmDialog(mContext);
                    dialog2.setCancelable(false);
                    dialog2.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(FindPasswordActivity.this, MainTabActivity.class);
                            intent.putExtra("should_login", true);
                            startActivity(intent);
                        }
                    });
                    dialog2.show("修改登录密码成功之后,需要重新登录哟~", "确定");
                }

            }
        });
    }

    /**
     * 修改密码之后清除登录状态
     */
    private void clearLoginState(){
        // Acts only if the local UserDataEntity table has at least one row; with an empty table
        // nothing is cleared. Steps: remove both cookie stores, drop the push alias for the
        // current uid, report status 0, then clear the user, settings, cached parent forums and
        // tags, and post a LogoutEvent.
        List<UserDataEntity> userList = new Select().from(UserDataEntity.class).execute();
        if(userList.size()>0){
            CookieUtil.removeCookie(this);
            SystemCookieUtil.removeCookie(mContext);
            try{
                // Any exception from deleting the push alias is swallowed, so the rest of the
                // logout still runs. A failed removal that comes with a message is only logged.
                MyApplication.getInstance().getmPushAgent().deleteAlias(
                        UserManager.getInstance().getUid() +"",
                        "kUMessageAliasTypeUserId", new UTrack.ICallBack(){
                            @Override
                            public void onMessage(boolean isSuccess, String message) {
                                if(!isSuccess && message!=null){
                                    Log.e(TAG,"removeAlias--->"+message);
                                }
                            }
                        });
            }catch (Exception e){
            }

            // This is called while UserManager still holds the user, before clearUser on the next
            // line.
            fetchUserStatus(0);
            UserManager.getInstance().clearUser();
            SettingManager.getInstance().clearUserSettings();
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new LogoutEvent());
            MyApplication.mTags.clear();
        }
    }

    /**
     * Sends the given status. The reply goes only to the base callback's onSuccess, and no error
     * handler is overridden.
     */
    private void fetchUserStatus(final int status) {
        if (userStatusRequest == null) {
            userStatusRequest = new AccountApi<>();
        }
        userStatusRequest.updateStatus(status, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleUserStatus((UserStatusEntity) response);
            }

            public void handleUserStatus(UserStatusEntity entity) {
                super.onSuccess(entity);
            }
        });
    }

    private void sendVerifyCode(String authcode) {
        if (accountRequest == null) {
            accountRequest = new WalletApi<>();
        }
        if (progressDialog == null) {
            // This second constructor argument is a theme id, so the dialog styling can differ
            // depending on whether this method or resetPassword created it first.
            progressDialog = new ProgressDialog(mContext, 0);

        }
        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();
        // The account type chooses the endpoint: type 0 uses verifyByType, anything else uses
        // validateCode. Both pass 3 and the captcha text and handle the reply the same way.
        if(AccountTypeUtil.getType()==0){
        accountRequest.verifyByType(3,authcode, new ApiResultCallback() {
            @Override
            public void onSuccess(Object response) {
                handleResult((BaseResultEntity) response);
            }

            @Override
            public void onError(Request request, Exception e, int i) {
                Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
            }

            // onAfter closes the dialog on both success and error, which is why onError only shows
            // a toast.
            @Override
            public void onAfter() {
                super.onAfter();
                progressDialog.dismiss();
            }

            public void handleResult(BaseResultEntity resultEntity) {
                super.onSuccess(resultEntity);
                // On success the old code is cleared, the countdown starts, and a new captcha is
                // loaded. That load happens even when no captcha is required.
                if (resultEntity.getRet() == 0) {
                    verifyCodeEdit.setText("");
                    updateCodeButton(3);
                    loadPicCode();
                }
            }
        });
        }else{
            accountRequest.validateCode(3,authcode, new ApiResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    handleResult((BaseResultEntity) response);
                }

                @Override
                public void onError(Request request, Exception e, int i) {
                    Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                public void handleResult(BaseResultEntity resultEntity) {
                    super.onSuccess(resultEntity);
                    if (resultEntity.getRet() == 0) {
                        verifyCodeEdit.setText("");
                        updateCodeButton(3);
                        loadPicCode();
                    }
                }
            });
        }
    }

    private void startCountDown() {
        // Runs for 90000 ms and ticks every 1000 ms. The label shows whole seconds left by integer
        // division, so 45500 ms reads as 45.
        countDownTimer = new CountDownTimer(90000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(String.format("%dS后重新获取",millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // The timer must be nulled first because updateCodeButton ignores every call while
                // countDownTimer is set. Without this, the button would never return to clickable.
                countDownTimer = null;
                updateCodeButton(2);
            }
        };
        countDownTimer.start();
    }

    private CountDownTimer countDownTimer;

    /**
     * Does nothing while a countdown runs, so a second success cannot restart or overlap the
     * timer. Status 1 greys the button out, 2 makes it clickable, and 3 greys it and starts the
     * countdown.
     */
    private void updateCodeButton(int status) {
        if (countDownTimer == null) {
            switch (status) {
                case 1:// 不可用
                    codeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    codeButton.setTextColor(getResources().getColor(R.color.color_999999));
                    codeButton.setClickable(false);
                    codeButton.setText(R.string.get_sms_code);
                    break;
                case 2:// 可点击
                    codeButton.setBackgroundResource(R.drawable.corner_orange_hollow);
                    codeButton.setTextColor(getResources().getColor(R.color.color_ff6633));
                    codeButton.setClickable(true);
                    codeButton.setText(R.string.get_sms_code);
                    break;
                case 3:// 倒计时中
                    codeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    codeButton.setTextColor(getResources().getColor(R.color.color_999999));
                    codeButton.setClickable(false);
                    // Shows 90 straight away so the label matches the 90000 ms timer before its
                    // first tick.
                    codeButton.setText(String.format("%dS后重新获取", 90));
                    startCountDown();
                    break;
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButton();
        }
    };

    private void updateNextButton() {
        // The next button is enabled only when the code, new password and confirmation are all
        // non-empty. The captcha field is not part of this check.
        if (TextUtils.isEmpty(verifyCodeEdit.getText()) || TextUtils.isEmpty(newPasswordEdit.getText())
                || TextUtils.isEmpty(confirmPasswordEdit.getText())) {
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            nextButton.setEnabled(false);
        } else {
            nextButton.setBackgroundResource(R.drawable.corner_orange);
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void backClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching codeButton after the activity is
        // destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }
    }

    private InputMethodManager inputMethodManager11;//隐藏键盘
    View.OnTouchListener hideKeyboardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_DOWN, and only when a focused view with a window token exists.
            // The InputMethodManager is looked up once and cached.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (FindPasswordActivity.this.getCurrentFocus() != null && FindPasswordActivity.this.getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager11 == null) {
                        inputMethodManager11 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager11.hideSoftInputFromWindow(FindPasswordActivity.this
                            .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the touch unconsumed, so the toolbar still handles it
            // normally.
            return false;
        }
    };

}
