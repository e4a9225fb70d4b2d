/*
 * Runs the step that checks the user's current bound phone or email before letting them bind a new
 * phone. On start it reads the login type (0 means phone, anything else email), shows the masked
 * address, and asks the server whether an image code is needed, which sets picCodeOpen. Sending a
 * code and submitting it both go through the shared smsRequest and progressDialog, and each picks
 * its endpoint from loginType. The send button's look is kept in step by setSendButtonState and a
 * 90-second CountDownTimer, and the next button by updateNextButtonState. A correct code opens
 * BindPhoneActivity and closes this screen.
 */
package com.fentavex.net.forum.activity.My;

import android.annotation.SuppressLint;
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
import com.fentavex.net.forum.request.AccountApi;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.activity.Chat.ChatActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.callback.ApiUrls;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.base.HttpManager;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.login.VerifyCodeEntiry;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.wedgit.Button.VariableStateButton;
import com.squareup.okhttp.Request;

public class VerifyBindPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

	private Toolbar toolbar;
	private TextView tvPhone;
	private ImageView ivPicCode;
	private EditText etPicCode, etSmsCode;
	private LinearLayout llChangePic, llManager, llPicCode, llNational;
	private TextView tvNational, tvPhoneTitle, tvTitle,tvSmsCodeTip, tvManager;
	private VariableStateButton btnNext;
	private Button btnSendSms;
	private CountDownTimer countDownTimer;
	private View lineView, dividerNational, dividerPhone,dividerPicCode,dividerSmsCode;

	/**
	 * Created lazily and reused by each retry of requestVerifyInfo.
	 */
	private AccountApi<VerifyCodeEntiry> verifyCodeRequest;
	/**
	 * Shared by sendSmsCode and submitVerifyCode; created on first use by either.
	 */
	private WalletApi<BaseResultEntity> smsRequest;
	/**
	 * Server flag: 1 means an image code must be typed before a code can be sent, and it must be
	 * filled for the next button to enable; 0 until the server answers.
	 */
	private int picCodeOpen = 0;
	/**
	 * 0 selects the phone wording and endpoints; any other value selects email.
	 */
	private int loginType = 0;
	private ProgressDialog progressDialog;

	@Override
	protected void initLayout() {

	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		setContentView(R.layout.activity_verify_bind_phone);
		setSlidrCanBack();
		// Read before findViews and updateTitle because both the masked text and the labels branch
		// on it.
		loginType = AccountTypeUtil.getLoginType();
		findViews();
		toolbar.setContentInsetsAbsolute(0, 0);
		initListeners();
		// Runs asynchronously; the text set below shows while the loading view covers the form.
		requestVerifyInfo();

		UserDataEntity userDataEntity = UserManager.getInstance().getUserData();

		if (loginType == 0) {
			if (userDataEntity != null && !TextUtils.isEmpty(userDataEntity.getPhone())) {
				tvPhone.setText(AppUtil.maskPhone(userDataEntity.getPhone()));
			}

		} else {
			tvPhone.setText(AppUtil.maskEmail(userDataEntity.getEmail()));
		}
		if (SettingManager.getInstance().getBaseSettingData() != null) {

			BaseSettingDataEntity settingDataEntity = SettingManager.getInstance().getBaseSettingData();
			// Country and prefix are shown only when the settings enable national codes; the
			// user's own country wins over the default.
			if (settingDataEntity != null && settingDataEntity.getOpen_national() > 0) {
				llNational.setVisibility(View.VISIBLE);
				lineView.setVisibility(View.VISIBLE);
				dividerNational.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(userDataEntity.getCountry())) {
					tvNational.setText("" + userDataEntity.getCountry());
					tvPhoneTitle.setText("" + userDataEntity.getIntelCode());
				} else {
					tvNational.setText("" + settingDataEntity.getDefault_national_country());
					tvPhoneTitle.setText("" + settingDataEntity.getDefault_national_prefix());
				}

			} else {
				dividerNational.setVisibility(View.GONE);
			}
		}
		updateTitle();

	}

	private void findViews(){
		toolbar = findViewById(R.id.toolbar);
		btnNext = findViewById(R.id.btn_next);
		btnSendSms = findViewById(R.id.btn_send_sms);
		tvPhone = findViewById(R.id.tv_phone);
		ivPicCode = findViewById(R.id.iv_pic_code);
		etPicCode = findViewById(R.id.et_pic_code);
		etSmsCode = findViewById(R.id.et_sms_code);
		llChangePic = findViewById(R.id.ll_change_pic);
		llManager = findViewById(R.id.ll_manager);
		llPicCode = findViewById(R.id.ll_pic_code);
		llNational = findViewById(R.id.ll_national);
		tvNational = findViewById(R.id.tv_national);
		tvPhoneTitle = findViewById(R.id.tv_phone_title);
		lineView = findViewById(R.id.line);
		dividerNational = findViewById(R.id.divider_national);
		dividerPhone = findViewById(R.id.divider_phone);
		dividerPicCode=findViewById(R.id.divider_pic_code);
		dividerSmsCode=findViewById(R.id.divider_sms_code);
		tvTitle = findViewById(R.id.tv_title);
		tvSmsCodeTip = findViewById(R.id.tv_sms_code);
		tvManager = findViewById(R.id.tv_manager);
	}

	private void initListeners(){
		btnNext.setOnClickListener(this);
		btnSendSms.setOnClickListener(this);
		llChangePic.setOnClickListener(this);
		llManager.setOnClickListener(this);
		etPicCode.setOnFocusChangeListener(this);
		etSmsCode.setOnFocusChangeListener(this);
		toolbar.setOnTouchListener(hideKeyboardListener);
		// The next button is re-evaluated after each edit of the code field.
		etSmsCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				updateNextButtonState();
			}
		});
	}

	/**
	 * Phone mode uses fixed labels; email mode builds them from verify_mail, replacing the phone
	 * word in the "cannot receive" text.
	 */
	private void updateTitle(){
		if(loginType==0){
			tvTitle.setText("验证绑定手机");
			tvPhoneTitle.setText(R.string.verify_phone);
			tvManager.setText(R.string.phone_can_not_receive_code);
			tvSmsCodeTip.setText("短信验证码");
		}else{
			tvTitle.setText(String.format("验证绑定%s",getString(R.string.verify_mail)));
			tvPhoneTitle.setText(R.string.verify_mail);
			tvManager.setText(getString(R.string.phone_can_not_receive_code).replace("手机",getString(R.string.verify_mail)));
			tvSmsCodeTip.setText(String.format("%s验证码",getString(R.string.verify_mail)));
		}
	}

	//获取图形验证码是否开启
	private void requestVerifyInfo() {
		// Failure or a nonzero ret shows the failed view, whose click calls this method again.
		if (mLoadingView != null) mLoadingView.showLoading();
		if(verifyCodeRequest==null)
			verifyCodeRequest=new AccountApi<>();

		verifyCodeRequest.getAllowOpenImageVerifyCode(new ApiResultCallback() {
			@Override
			public void onSuccess(Object data) {
				handleVerifyCode((VerifyCodeEntiry) data);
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
			public void onError(Request call, Exception exception, int id) {
				try {
					if (mLoadingView != null) {
						mLoadingView.showFailed(id);
						mLoadingView.setOnFailedClickListener(v -> {
							requestVerifyInfo();
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			public void handleVerifyCode(VerifyCodeEntiry data){
				super.onSuccess(data);
				if (data.getRet() != 0) {
					if (mLoadingView != null) {
						mLoadingView.showFailed(false, data.getRet());
						mLoadingView.setOnFailedClickListener(v -> {
							requestVerifyInfo();
						});
					}
				} else {
					if (mLoadingView != null) mLoadingView.dismissLoadingView();
					if(data.getData()!=null){
						picCodeOpen=data.getData().getOpen();
						updateNextButtonState();
						// With image codes on, the send button starts greyed (state 1) and turns
						// active only once four characters are typed; otherwise the image row is
						// hidden.
						if (picCodeOpen == 1) {
							refreshPicCode();
							setSendButtonState(1);
							etPicCode.addTextChangedListener(new TextWatcher() {
								@Override
								public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

								}

								@Override
								public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

								}

								@Override
								public void afterTextChanged(Editable editable) {
									updateNextButtonState();
									// Example: "ab1" gives length 3, so state 1; "ab12" gives
									// state 2. Both calls do nothing while a countdown is running.
									if (editable.toString().trim().length() == 4) {
										setSendButtonState(2);
									} else {
										setSendButtonState(1);
									}
								}
							});

						}else{
							llPicCode.setVisibility(View.GONE);
						}
					}
				}
			}
		});
	}

	/**
	 * 刷新图形验证码
	 */
	private void refreshPicCode() {
		// Reloads the image from the auth code URL into ivPicCode.
		HttpManager.getInstance().display(ivPicCode, ApiUrls.authCode);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.ll_change_pic:
				refreshPicCode();
				// The typed text belonged to the old image; clearing it also fires the watcher,
				// which resets the send and next buttons.
				etPicCode.setText("");
				break;
			case R.id.ll_manager:
				// Ignores rapid repeat taps so only one chat screen opens.
				if(AppUtil.isFastClick())
					return;
				BaseSettingDataEntity settingDataEntity=SettingManager.getInstance().getBaseSettingData();
				// Opens a chat with the admin account from the base settings; nothing happens if
				// the settings are not loaded.
				if(settingDataEntity!=null){
					Intent intent = new Intent(mContext, ChatActivity.class);
					intent.putExtra("uid", String.valueOf(settingDataEntity.getAdmin_uid()));
					intent.putExtra("nickname", settingDataEntity.getAdmin_username());
					intent.putExtra("headimagename", settingDataEntity.getAdmin_icon());// 消息跳转聊天传参
					mContext.startActivity(intent);
				}
				break;
			case R.id.btn_next:
				String smsCode = etSmsCode.getText().toString();
				// Checked here as well as by the button state, since the field can still be empty
				// when tapped.
				if (TextUtils.isEmpty(smsCode)) {
					Toast.makeText(mContext, "请填写验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				submitVerifyCode(smsCode);
				break;
			case R.id.btn_send_sms:
				String picCode = etPicCode.getText().toString();
				// The image code is required only when the server turned it on; otherwise the
				// possibly empty text is sent as is.
				if (picCodeOpen == 1)
					if (StringUtils.isEmpty(picCode)) {
						Toast.makeText(mContext, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
						return;
					}
				sendSmsCode(picCode);
				break;
		}
	}

	//验证手机或者邮箱
	private void submitVerifyCode(String code) {
		if (smsRequest == null)
			smsRequest = new WalletApi<>();
		if (progressDialog == null)
			progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage(getString(R.string.sending));
		progressDialog.show();
		if (loginType == 0) {
			smsRequest.verifyCodeByType(4,code, new ApiResultCallback() {
				@Override
				public void onSuccess(Object data) {
					handleResult((BaseResultEntity) data);
				}

				public void handleResult(BaseResultEntity data){
					super.onSuccess(data);
					if (data.getRet() == 0) {
						Intent intent = new Intent(mContext, BindPhoneActivity.class);
						startActivity(intent);
						finish();
					}
				}

				@Override
				public void onAfter() {
					super.onAfter();
					progressDialog.dismiss();
				}
			});
		} else {
			smsRequest.confirmVerifyCode(code, new ApiResultCallback() {
				@Override
				public void onSuccess(Object data) {
					handleResult((BaseResultEntity) data);
				}

				public void handleResult(BaseResultEntity data){
					super.onSuccess(data);
					if (data.getRet() == 0) {
						Intent intent = new Intent(mContext, BindPhoneActivity.class);
						startActivity(intent);
						finish();
					}
				}

				@Override
				public void onAfter() {
					super.onAfter();
					progressDialog.dismiss();
				}
			});
		}
	}

	//发送手机验证码或者邮箱验证码
	private void sendSmsCode(String pCode) {
		if (smsRequest == null)
			smsRequest = new WalletApi<>();
		if (progressDialog == null)
			progressDialog = new ProgressDialog(mContext);
		progressDialog.setMessage("发送中...");
		progressDialog.show();
		if (loginType == 0) {
			smsRequest.verifyByType(4, pCode, new ApiResultCallback() {
				@Override
				public void onSuccess(Object data) {
					handleResult((BaseResultEntity) data);
				}
				@Override
				public void onError(Request call, Exception exception, int id) {
					progressDialog.dismiss();
					Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
				}
				public void handleResult(BaseResultEntity data){
					super.onSuccess(data);
					progressDialog.dismiss();
					// A rejected send gets a fresh image and an empty image field, since the old
					// image code is no longer usable.
					if (data.getRet() != 0) {
						refreshPicCode();
						etPicCode.setText("");
					} else {
						// On success the code field is cleared, the 90-second countdown starts and
						// a new image is loaded for the next send.
						etSmsCode.setText("");
						setSendButtonState(3);
						refreshPicCode();
					}
				}
			});
		} else {
			smsRequest.validateCode(4, pCode, new ApiResultCallback() {
				@Override
				public void onSuccess(Object data) {
					handleResult((BaseResultEntity) data);
				}
				@Override
				public void onError(Request call, Exception exception, int id) {
					progressDialog.dismiss();
					Toast.makeText(mContext, getString(R.string.http_request_failed), Toast.LENGTH_SHORT).show();
				}
				public void handleResult(BaseResultEntity data){
					super.onSuccess(data);
					progressDialog.dismiss();
					if (data.getRet() != 0) {
						refreshPicCode();
						etPicCode.setText("");
					} else {
						etSmsCode.setText("");
						setSendButtonState(3);
						refreshPicCode();
					}
				}
			});
		}

	}

	/**
	 * Ticks each second for 90 seconds; while countDownTimer is non-null, setSendButtonState
	 * ignores every call.
	 */
	private void startCountdown() {
		countDownTimer = new CountDownTimer(90 * 1000, 1000) {
			@Override
			public void onTick(long l) {
				// Remaining milliseconds are truncated to seconds, e.g. 45,300 shows 45.
				btnSendSms.setText(String.format("%d秒后重获", (l / 1000)));
			}

			@Override
			public void onFinish() {
				// Cleared first, otherwise the guard in setSendButtonState would block the switch
				// back to the sendable state.
				countDownTimer = null;
				setSendButtonState(2);

			}
		};
		countDownTimer.start();
	}

	/**
	 * 设置发送验证码的状态，倒计时进行中时不做处理
	 *
	 * @param type 1为置灰状态，2为可发送验证码状态，3为开始倒计时状态
	 */
	@SuppressLint("ResourceAsColor")
	private void setSendButtonState(int type) {
		// Keeps the countdown text and disabled button from being overwritten by the image-code
		// watcher or a send result.
		if (countDownTimer != null) {
			return;
		}
		switch (type) {
			case 1:
				// State 1 differs from state 2 only in colour; the button stays clickable, and the
				// click handler checks the image code.
				btnSendSms.setClickable(true);
				btnSendSms.setTextColor(getResources().getColor(R.color.color_666666));
				btnSendSms.setText("获取验证码");
				break;
			case 2:
				btnSendSms.setClickable(true);
				btnSendSms.setTextColor(getResources().getColor(R.color.color_507daf));
				btnSendSms.setText("获取验证码");
				break;
			case 3:
				btnSendSms.setClickable(false);
				btnSendSms.setTextColor(getResources().getColor(R.color.color_666666));
				// Shows the full 90 at once, before the first tick arrives.
				btnSendSms.setText(String.format("%d秒后重获", 90));
				startCountdown();
				break;
		}
	}

	private void updateNextButtonState() {
		// Enabled only when the code is filled and, with image codes on, the trimmed image code is
		// filled too. Example: code "1234" with an empty image field while picCodeOpen is 1 keeps
		// it disabled.
		if (TextUtils.isEmpty(etSmsCode.getText())) {
			btnNext.setEnabled(false);
			btnNext.setClickable(false);
		} else if (picCodeOpen == 1) {
			if (!TextUtils.isEmpty(etPicCode.getText().toString().trim())) {
				btnNext.setClickable(true);
				btnNext.setEnabled(true);
			} else {
				btnNext.setEnabled(false);
				btnNext.setClickable(false);
			}
		} else {
			btnNext.setEnabled(true);
			btnNext.setClickable(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ticks from reaching the button after the screen is gone.
		if(countDownTimer!=null)
			countDownTimer.cancel();
	}

	@Override
	public void onBackPressed() {
		// Closes the screen directly, skipping the default back handling in BaseActivity.
		finish();
	}

	public void backClick(View view) {
		onBackPressed();
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()){
			case R.id.et_pic_code:
				if(hasFocus){
					dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
				}else{
					dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
				}
				break;
			case R.id.et_sms_code:
				if(hasFocus){
					dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
				}else{
					dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
				}
				break;
		}
	}

	/**
	 * Looked up on first use by the toolbar touch listener and cached.
	 */
	private InputMethodManager inputMethodManager7;

	View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the first touch-down on the toolbar hides the keyboard, and only if some view
			// has focus with a window token.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// 隐藏软键盘
				if (getCurrentFocus() != null &&
						getCurrentFocus().getWindowToken() != null) {
					if (null == inputMethodManager7) {
						inputMethodManager7 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					}
					inputMethodManager7.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			// Returning false leaves the touch unconsumed, so toolbar clicks still work.
			return false;
		}
	};

}
