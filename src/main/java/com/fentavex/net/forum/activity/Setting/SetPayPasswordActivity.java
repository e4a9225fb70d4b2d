/*
 * Lets the user set a six-digit payment password after proving control of their bound phone or
 * email with a one-time code. On start it asks the server whether an image code must be answered
 * before a code can be sent, then shows the image-code row with a picture or hides it. On every
 * resume it checks that the account has a bound phone or email and otherwise offers to bind one.
 * The send button requests a code and starts a 90-second countdown that blocks repeat sends, and
 * the next button checks the input locally before submitting the code with the encrypted password.
 * The account type read at start picks the phone or email variant of every request and text.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.BindPhoneActivity;
import com.fentavex.net.forum.activity.My.VerifyBindPhoneActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.login.VerifyCodeEntiry;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

/**
 * Keeps all screen state in fields shared by click handlers, network callbacks and the countdown.
 * The activity itself is the click listener for its four clickable views.
 */
public class SetPayPasswordActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;

    private LinearLayout picCodeLayout;
    private LinearLayout changePicLayout;
    private EditText picCodeEdit;
    private EditText verifyCodeEdit;
    private EditText newPasswordEdit;
    private EditText passwordAgainEdit;
    private ImageView picCodeImage;
    private Button nextButton;
    private Button codeButton;
    private TextView tipsText;
    private TextView changeMobileText;

    /**
     * Built on the first resume that finds nothing bound, then reused on later resumes, with its
     * text and button listeners set again each time.
     */
    private ConfirmDialog bindDialog;
    /**
     * Shared by code sending and password submission. Whichever runs first constructs it, and each
     * call resets its message before showing it.
     */
    private ProgressDialog progressDialog;
    /**
     * Created on first use and reused by the retry path in loadVerifyInfo.
     */
    private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
    /**
     * Created lazily by whichever of sendVerifyCode or submitNewPassword runs first, then shared
     * by both.
     */
    private WalletApi<BaseResultEntity> passwordRequest;

    /**
     * Assigned when a countdown starts and cleared in its onFinish. setCodeButtonState ignores
     * every request while it is set.
     */
    private CountDownTimer countDownTimer;

    /**
     * Fetched on the first qualifying toolbar touch and kept for later touches.
     */
    private InputMethodManager inputMethodManager;

    // 1 when the image verify code is required before sending a code
    private int openState = 0;
    //绑定类型 0 手机 1邮箱
    private int accountType = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_set_pay_password);
        setSlidrCanBack();//允许右滑返回
        accountType = AccountTypeUtil.getAccountType();
        // Views must be bound before the toolbar inset, the listeners and the hints touch them.
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);

        setListeners();

        // Asynchronous: the image-code row keeps its layout state until the reply decides whether
        // to load a picture or hide the row.
        loadVerifyInfo();

        updateHints();

    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        picCodeLayout = (LinearLayout) findViewById(R.id.ll_pic_code);
        changePicLayout = (LinearLayout) findViewById(R.id.ll_change_pic);
        picCodeEdit = (EditText) findViewById(R.id.et_pic_code);
        verifyCodeEdit = (EditText) findViewById(R.id.et_verify_code);
        newPasswordEdit = (EditText) findViewById(R.id.et_password_new);
        passwordAgainEdit = (EditText) findViewById(R.id.et_password_again);
        picCodeImage = (ImageView) findViewById(R.id.iv_pic_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        codeButton = (Button) findViewById(R.id.btn_code);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        changeMobileText = (TextView) findViewById(R.id.tv_change_mobile);
    }

    private void setListeners() {
        nextButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        changePicLayout.setOnClickListener(this);
        changeMobileText.setOnClickListener(this);

        picCodeEdit.addTextChangedListener(textWatcher);
        verifyCodeEdit.addTextChangedListener(textWatcher);
        newPasswordEdit.addTextChangedListener(textWatcher);
        passwordAgainEdit.addTextChangedListener(textWatcher);
        toolbar.setOnTouchListener(touchListener);
    }

    /**
     * Type 0 gets phone wording; any other type uses the mail label from resources in both texts.
     */
    private void updateHints() {
        if (accountType == 0) {
            changeMobileText.setText("更换手机号");
            verifyCodeEdit.setHint("请输入短信中的验证码");
        } else {
            changeMobileText.setText(String.format("更换%s",getString(R.string.verify_mail)));
            verifyCodeEdit.setHint(String.format("请输入%s中的验证码",getString(R.string.verify_mail)));
        }
    }

    /**
     * Fetches the server's image-code flag. A transport error or a nonzero ret shows the failed
     * state with a retry that calls this method again. If ret is 0 but data is null, openState
     * keeps its previous value (0 at start) and the row is left untouched.
     */
    private void loadVerifyInfo() {
        // loadingView comes from the base activity and is null-checked before every use.
        if (loadingView != null) {
            loadingView.showLoading();
        }
        if (verifyCodeRequest == null) {
            verifyCodeRequest = new AccountApi<>();
        }
        verifyCodeRequest.getAllowOpenImageVerifyCode(new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                onVerifyCodeResult((VerifyCodeEntiry) result);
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
            public void onError(Request request, Exception e, int i) {
                try {
                    if (loadingView != null) {
                        loadingView.showFailed(i);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadVerifyInfo();
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            // Receives the cast result from onSuccess and branches on ret: nonzero means failure
            // with retry, zero means the flag can be applied.
            public void onVerifyCodeResult(VerifyCodeEntiry entiry) {
                super.onSuccess(entiry);
                if (entiry.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailedWithRet(false, entiry.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadVerifyInfo();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoading();
                    }
                    if (entiry.getData() != null) {
                        openState = entiry.getData().getOpen();
                        // For example, open 1 loads a picture into the visible row, and open 0
                        // removes the row with GONE.
                        if (openState == 1) {
                            loadPicCode();
                        } else {
                            picCodeLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the auth-code image straight into the ImageView. It also runs after every send
     * attempt, so each try is answered against a new picture.
     */
    private void loadPicCode() {
        HttpManager.getInstance().loadImage(picCodeImage, ApiUrls.authCode);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_change_pic:
                loadPicCode();
                // The typed answer belonged to the previous picture, so it is cleared.
                picCodeEdit.setText("");
                break;
            case R.id.tv_change_mobile:
                startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                break;
            case R.id.btn_code:
                // Only openState 0 skips the image code and sends an empty string. Any other
                // value, such as 1, requires a non-empty answer first.
                if (openState == 0) {
                    sendVerifyCode("");
                    return;
                }
                String picCode = picCodeEdit.getText().toString();
                if (TextUtils.isEmpty(picCode)) {
                    Toast.makeText(context, "请先填写图形验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendVerifyCode(picCode);
                break;
            case R.id.btn_next:
                // Checks run in order and stop at the first failure: empty code, either password
                // empty, mismatch, then length. For example, "12345" typed twice passes the match
                // check but fails at length 5.
                String verifyCode = verifyCodeEdit.getText().toString();
                if (TextUtils.isEmpty(verifyCode)) {
                    Toast.makeText(context, "请填写验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                String newPassword = newPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(passwordAgainEdit.getText().toString())) {
                    Toast.makeText(context, "请填写密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!newPassword.equals(passwordAgainEdit.getText().toString())) {
                    Toast.makeText(context, "输入密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPassword.length() != 6) {
                    Toast.makeText(context, "请输入6位支付密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitNewPassword(verifyCode, newPassword);
                break;
        }
    }

    /**
     * Phone accounts use checkVerifyCode and others use checkKeyVerifyCode, and only the
     * AppUtil.encryptPassword form of the password goes into either request. The dialog closes on
     * error or on any result. Only ret 0 shows the success toast, sets result code 108 and
     * finishes; other results leave the screen and its inputs as they are.
     */
    private void submitNewPassword(String code, String pwd) {
        if (passwordRequest == null) {
            passwordRequest = new WalletApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();
        if (accountType == 0) {
            passwordRequest.checkVerifyCode(code, AppUtil.encryptPassword(pwd), new ApiResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    onBaseResult((BaseResultEntity) result);
                }

                @Override
                public void onError(Request request, Exception e, int i) {
                    // Closes the dialog on a transport failure so the user can try again; no
                    // message is shown here.
                    progressDialog.dismiss();
                }

                // Receives the cast result; the dialog closes before ret is inspected, so it is
                // gone whatever the outcome.
                public void onBaseResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    progressDialog.dismiss();
                    if (result.getRet() == 0) {
                        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                        setResult(108);
                        finish();
                    }
                }
            });
        } else {
            passwordRequest.checkKeyVerifyCode(code, AppUtil.encryptPassword(pwd), new ApiResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    onBaseResult((BaseResultEntity) result);
                }

                @Override
                public void onError(Request request, Exception e, int i) {
                    progressDialog.dismiss();
                }

                // Same handling as the phone branch, with the result 108 and finish reached only
                // on ret 0.
                public void onBaseResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    progressDialog.dismiss();
                    if (result.getRet() == 0) {
                        Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                        setResult(108);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Requests a code of type 1, through verifyByType for phone accounts or validateCode
     * otherwise, passing the image answer (empty when none is needed). The dialog closes in
     * onAfter, which covers both success and error.
     */
    private void sendVerifyCode(String picCoder) {
        if (passwordRequest == null) {
            passwordRequest = new WalletApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, 0);
        }
        progressDialog.setMessage(getString(R.string.sending));
        progressDialog.show();
        if (accountType == 0) {
            passwordRequest.verifyByType(1, picCoder, new ApiResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    onBaseResult((BaseResultEntity) result);
                }

                @Override
                public void onError(Request request, Exception e, int i) {
                    // A transport failure only toasts; the code button stays clickable, so the
                    // user can press it again.
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                // On ret 0 the button locks and the countdown starts. Every result loads a fresh
                // picture, and a nonzero ret also clears the typed answer.
                public void onBaseResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    if (result.getRet() != 0) {
                        loadPicCode();
                        picCodeEdit.setText("");
                    } else {
                        setCodeButtonState(3);
                        loadPicCode();
                    }
                }
            });
        } else {
            passwordRequest.validateCode(1, picCoder, new ApiResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    onBaseResult((BaseResultEntity) result);
                }

                @Override
                public void onError(Request request, Exception e, int i) {
                    Toast.makeText(context, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                // Mirrors the phone branch: lock and count down on ret 0, and always refresh the
                // picture.
                public void onBaseResult(BaseResultEntity result) {
                    super.onSuccess(result);
                    if (result.getRet() != 0) {
                        loadPicCode();
                        picCodeEdit.setText("");
                    } else {
                        setCodeButtonState(3);
                        loadPicCode();
                    }
                }
            });
        }
    }

    /**
     * Runs 90000 ms with one-second ticks. The label shows whole seconds left, e.g. 45300 ms left
     * displays 45.
     */
    private void startCountDown() {
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeButton.setText(String.format("%dS后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Must be cleared before calling state 2, because setCodeButtonState ignores calls
                // while a timer is set; otherwise the button would stay disabled.
                countDownTimer = null;
                setCodeButtonState(2);
            }
        };
        countDownTimer.start();
    }

    /**
     * State 1 gives a grey, unclickable default label; state 2 an orange, clickable one; state 3 a
     * grey, unclickable 90-second label plus a new countdown. While a countdown runs the whole
     * method does nothing, so a second success cannot start a second timer. Values other than 1 to
     * 3 change nothing.
     */
    private void setCodeButtonState(int state) {
        if (countDownTimer == null) {
            switch (state) {
                case 1:
                    codeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    codeButton.setTextColor(getResources().getColor(R.color.color_999999));
                    codeButton.setClickable(false);
                    codeButton.setText(R.string.get_sms_code);
                    break;
                case 2:
                    codeButton.setBackgroundResource(R.drawable.corner_orange_hollow);
                    codeButton.setTextColor(getResources().getColor(R.color.color_ff6633));
                    codeButton.setClickable(true);
                    codeButton.setText(R.string.get_sms_code);
                    break;
                case 3:
                    codeButton.setBackgroundResource(R.drawable.corner_ddd_hollow);
                    codeButton.setTextColor(getResources().getColor(R.color.color_999999));
                    codeButton.setClickable(false);
                    // Shows 90 until the first tick replaces it.
                    codeButton.setText(String.format("%dS后重新获取", 90));
                    startCountDown();
                    break;
            }
        }
    }

    /**
     * Attached to all four inputs, so any edit re-evaluates the next button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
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
     * Enables next only when the code field and both password fields are non-empty. The image-code
     * field is watched but not part of this condition. The local checks in onClick still run when
     * the button is pressed.
     */
    private void updateNextButtonState() {
        if (!TextUtils.isEmpty(verifyCodeEdit.getText())
                && !TextUtils.isEmpty(newPasswordEdit.getText())
                && !TextUtils.isEmpty(passwordAgainEdit.getText())) {
            nextButton.setBackgroundResource(R.drawable.corner_orange);
            nextButton.setEnabled(true);
        } else {
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            nextButton.setEnabled(false);
        }
    }

    // Hides the soft keyboard when the toolbar is touched
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent ev) {
            // Acts only on ACTION_DOWN and only when a focused view with a window token exists to
            // hide input from.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                if (inputMethodManager == null) {
                    inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                }
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // Returning false leaves the touch unconsumed, so the toolbar's own handling still
            // runs.
            return false;
        }
    };

    /**
     * Runs on every resume, so coming back from a binding screen re-checks the account. With no
     * user data nothing is shown. A bound phone or email is masked through AppUtil in the tip
     * text; an unbound account gets the dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UserDataEntity userDataEntity = UserManager.getInstance().getUserDataEntity();
        if (userDataEntity != null) {
            if ((accountType == 0 && !TextUtils.isEmpty(userDataEntity.getPhone()))
                    || (accountType == 1 && !TextUtils.isEmpty(userDataEntity.getEmail()))) {
                if (accountType == 0) {
                    tipsText.setText("为保障您的支付安全，我们将会发送验证码至您绑定的手机 "
                            .concat(AppUtil.hidePhone(userDataEntity.getPhone())));
                } else {
                    tipsText.setText(String.format("为保障您的支付安全，我们将会发送验证码至您绑定的%s ",
                            getString(R.string.verify_mail).concat(AppUtil.hideEmail(userDataEntity.getEmail()))));
                }
            } else {
                if (bindDialog == null) {
                    bindDialog = new ConfirmDialog(context);
                }
                if (accountType == 0) {
                    bindDialog.showInfo("还没有绑定手机号，是否立即去绑定？",
                            "去绑定", "取消");
                } else {
                    bindDialog.showInfo(String.format("还没有绑定%s，是否立即去绑定？",
                            getString(R.string.verify_mail)),
                            "去绑定", "取消");
                }
                // Both account types are sent to BindPhoneActivity from here.
                bindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindDialog.dismiss();
                        startActivity(new Intent(context, BindPhoneActivity.class));
                    }
                });
                // Declining to bind closes this screen, since the code cannot be delivered without
                // a bound target.
                bindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        bindDialog.dismiss();
                        finish();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler, and routes to the same finish as the back
     * key.
     */
    public void backClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from updating the button after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void initLayout() {
    }
}
