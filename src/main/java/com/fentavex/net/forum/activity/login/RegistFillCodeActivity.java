/*
 * Second step of phone registration: shows the phone number passed by the launching intent, runs a
 * 90-second countdown on the time label, and sends the typed SMS code to the account API. A zero
 * result opens RegistUserInfoActivity with the same phone and closes this screen; result 10004
 * shows a dialog whose OK button posts VerifyCodeExpiredEvent on the app bus and closes it.
 * countDownTimer is the shared state: null means no countdown runs, and only then does
 * setTimerState act. The system back key is ignored; leaving goes through the rl_finish confirm
 * dialog.
 */
package com.fentavex.net.forum.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.VerifyCodeExpiredEvent;
import com.fentavex.net.forum.entity.SimpleReplyEntity;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.ActivityStack;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.fentavex.net.forum.wedgit.WarningView;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.ResultDialog;

public class RegistFillCodeActivity extends BaseActivity {

  // states for the resend-code label
  private static final int TIME_RESEND = 2;
  private static final int TIME_SHOWENABLE = 3;

  @BindView(R.id.et_sms_code) EditText et_sms_code;
  @BindView(R.id.tv_time) TextView tv_time;
  @BindView(R.id.regist_commit) VariableStateButton regist_commit;
  @BindView(R.id.warningview) WarningView mWarningView;
  @BindView(R.id.tv_phone) TextView tv_phone;

  /**
   * Non-null only while a countdown runs; onFinish resets it to null, which lets setTimerState act
   * again.
   */
  private CountDownTimer countDownTimer;
  private String phone;
  private ConfirmDialog dialog;
  /**
   * Created once in initView and reused for every submit.
   */
  private AccountApi<SimpleReplyEntity> request;

  /**
   * ButterKnife.bind must follow setContentView and precede initView, since initView reads the
   * bound views; the activity is registered in ActivityStack here and removed in onDestroy.
   */
  @Override protected void initViews(Bundle savedInstanceState) {
    setContentView(R.layout.activity_regist_fill_code);
    setSlidrCanBack();
    ActivityStack.getInstance().addActivity(this);
    ButterKnife.bind(this);
    initView();
    initData();
  }

  private void initView() {
    // Starts the first countdown as soon as the screen opens, because countDownTimer is still null
    // here.
    setTimerState(TIME_SHOWENABLE);
    regist_commit.setClickable(false);
    request = new AccountApi<SimpleReplyEntity>();
    // This watcher listens to the commit button's own text, not the code field, so the
    // six-character check runs only when the button's text changes; trimmed input such as "123456"
    // makes it clickable.
    regist_commit.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void afterTextChanged(Editable s) {
        String sms_code = et_sms_code.getText().toString().trim();
        if (sms_code.length() == 6) {
          regist_commit.setClickable(true);
        } else {
          regist_commit.setClickable(false);
        }
      }
    });

    dialog = new ConfirmDialog(RegistFillCodeActivity.this);
    // Runs on every edit of the code field and makes the button clickable for any non-empty input,
    // even one digit; whichever watcher runs last decides the clickable state.
    et_sms_code.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
          regist_commit.setClickable(true);
        } else {
          regist_commit.setClickable(false);
        }
      }
    });
  }

  private void initData() {
    // A failure is only printed, leaving phone null and the label unchanged.
    try {
      phone = getIntent().getStringExtra(
          "");
      tv_phone.setText(phone);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick({ R.id.tv_time, R.id.regist_commit, R.id.rl_finish }) public void onClick(View view) {
    switch (view.getId()) {
      case R.id.tv_time:
        // The label is disabled during a countdown and setTimerState ignores calls while
        // countDownTimer is set, so a tap restarts the countdown only after the previous one has
        // finished.
        setTimerState(TIME_SHOWENABLE);
        break;
      case R.id.regist_commit:
        submitCode();
        break;
      case R.id.rl_finish:
        showBackDialog();
        break;
    }
  }

  private void showBackDialog() { //可返回
    // Listeners are set again on each call on the one dialog from initView; setOnClickListener
    // replaces the previous ones rather than adding to them.
    dialog.showInfo(getResources().getString(R.string.back_sms), "", "");
    dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
        dialog.dismiss();
      }
    });
    dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  private void submitCode() { // 提交验证码

    // Sent untrimmed, unlike the value the button watcher checks.
    final String code = et_sms_code.getText().toString();
    request.checkVerifyCode(phone, code, null, new ApiResultCallback<SimpleReplyEntity>() {
          @Override
          public void onSuccess(SimpleReplyEntity response) {
            super.onSuccess(response);
            try {
              int ret = response.getRet();
              // Any other ret value, and any exception while handling the reply, leaves the user
              // on this screen with no message.
              if (ret == 0) {
                Bundle bundle = new Bundle();
                bundle.putString("", phone);
                Intent intent = new Intent(mContext, RegistUserInfoActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
                RegistFillCodeActivity.this.finish();
              } else if (ret == 10004) {
                final ResultDialog resultDialog = new ResultDialog(mContext);
                resultDialog.showResult("", "", "");
                resultDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    resultDialog.dismiss();
                    MyApplication.getBus().post(new VerifyCodeExpiredEvent());
                    RegistFillCodeActivity.this.finish();
                  }
                });
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
    );
  }

  @Override protected void initLayout() {
    setBarStatus(false);
    StatusBarUtil.setStatusBar(this);
  }

  private void startCountDown() {
    // Runs 90000 ms with a tick each 1000 ms; onTick shows whole seconds left by integer division,
    // so 89400 ms remaining displays 89.
    countDownTimer = new CountDownTimer(90000, 1000) {
      public void onTick(long millisUntilFinished) {
        tv_time.setText("" + millisUntilFinished / 1000 + "");
      }

      public void onFinish() {
        // Must be cleared before setTimerState, whose null check would otherwise skip the
        // TIME_RESEND branch and leave the label disabled.
        countDownTimer = null;
        setTimerState(TIME_RESEND);
      }
    };
    countDownTimer.start();
  }

  private void setTimerState(int state) {
    // While a countdown runs every call is a no-op, so a second timer is never started over a
    // running one.
    if (countDownTimer == null) {
      switch (state) {
        case TIME_RESEND:
          tv_time.setClickable(true);
          tv_time.setEnabled(true);
          tv_time.setTextColor(getResources().getColor(R.color.color_507daf));
          tv_time.setText("");
          break;
        case TIME_SHOWENABLE:
          tv_time.setClickable(false);
          tv_time.setEnabled(false);
          tv_time.setTextColor(getResources().getColor(R.color.color_507daf));
          tv_time.setText("");
          startCountDown();
          break;
      }
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Registered again on every resume, in addition to initViews.
    ActivityStack.getInstance().addActivity(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Cancelling stops further onTick and onFinish calls, which would otherwise write to the label
    // of a destroyed screen.
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }
    ActivityStack.getInstance().removeActivity(this);
  }

  /**
   * Left empty so the system back key does nothing; the rl_finish button with its confirm dialog
   * is the way out.
   */
  @Override public void onBackPressed() {

  }
}
