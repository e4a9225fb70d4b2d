/*
 * Runs the wallet withdrawal screen: it loads the user's withdrawal settings from the server, lets
 * the user pick WeChat (payWay 4) or Alipay (payWay 8), and submits an amount with a payment
 * password. loadWithdrawalInfo fills withdrawalData, balance, needPassword and the starting pay
 * way. refreshPayWay and every text edit then call updateSubmitState, which enables the button and
 * shows the fee and the net amount. A submit click runs a fixed chain of checks before the
 * password dialog leads to submitWithdrawal. Binding WeChat goes through ThirdPartyLogin, whose
 * result comes back through LoginHandler into bindThirdAccount.
 */
package com.fentavex.net.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.BindPhoneActivity;
import com.fentavex.net.forum.activity.Setting.SetPayPasswordActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.wallet.MyWithdrawalEntity;
import com.fentavex.net.forum.event.wallet.WalletChangedEvent;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.ThirdPartyLogin;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.PayPwdEditText;
import com.fentavex.net.forum.wedgit.dialog.PayPasswordDialog;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.TitledConfirmDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * 我的钱包-  提现
 */
public class MyWalletWithdrawalActivity extends BaseActivity implements View.OnClickListener{

  private Toolbar toolbar;
  private TextView submitButton;
  /**
   * Starts true and is reset from the server's pwd flag in handleInfo, or cleared by
   * onActivityResult. While true, a submit stops at the wallet activation prompt.
   */
  private boolean needPassword = true;

  private TextView tipsText;
  private EditText moneyEdit;
  private TextView feeText;
  /**
   * Balance as the server's text. It is parsed with Float.parseFloat on each submit and shown in
   * the amount hint.
   */
  private String  balance;

  private PayPasswordDialog payPasswordDialog;
  private TitledConfirmDialog confirmDialog;
  private ConfirmDialog wechatChangeDialog;

  private WalletApi<MyWithdrawalEntity> infoApi;
  private WalletApi <BaseResultEntity> submitApi;

  private MyWithdrawalEntity.MyWithdrawalData withdrawalData;

  private ThirdPartyLogin thirdPartyLogin;
  private LoginHandler loginHandler = new LoginHandler(this);

  /**
   * Set only when the screen was opened by an ACTION_VIEW intent as the root of its task.
   * onBackPressed then calls exitToMain instead of finishing.
   */
  private boolean  fromViewIntent =false;
  /**
   * Read once at start from AccountTypeUtil. At submit, 0 checks the server's phone flag and 1
   * checks the stored user email.
   */
  private int   verifyType = 0;

  /**
   * 4 selects the WeChat rows and 8 the Alipay rows. The same code is sent to applyCash. It
   * defaults to WeChat until the server's flags change it.
   */
  private int payWay =4;
  private ImageView wxIcon;
  private ImageView alipayIcon;
  private LinearLayout wxLayout;
  private LinearLayout alipayLayout;
  private EditText nameEdit;
  private EditText alipayAccountEdit;
  private TextView wxAccountText;
  private TextView bindButton;
  private LinearLayout  mainLayout;
  private LinearLayout  wxAccountLayout;
  private LinearLayout  nameLayout;
  private LinearLayout  alipayAccountLayout;
  private LinearLayout  chooseWayLayout;
  /**
   * Derived in refreshPayWay from whether the server nickname is empty, and set true after a
   * successful bind. It gates submit and picks between rebinding and first binding.
   */
  private boolean wechatBound;
  @Override
  protected void initViews(Bundle savedInstanceState) {
    setContentView(R.layout.activity_my_wallet_withdrawal);
    setSlidrCanBack();
    // The verify type must be known before any submit click, because the binding check branches on
    // it.
    verifyType = AccountTypeUtil.getVerifyType();
    // Views are bound here, and this must run before initListeners(), which attaches listeners to
    // them.
    findViews();
    toolbar.setContentInsetsAbsolute(0, 0);
    initListeners();

    // The login check runs after the views and listeners are set up. When the user is not logged
    // in, this screen is replaced by the login screen, and finish() stops the info request from
    // starting.
    if(!UserManager.getInstance().isLogin()){
      startActivity(new Intent(mContext,LoginActivity.class));
      finish();
      return;
    }
    // Only a VIEW intent in its own task marks the screen as reached from outside. For any other
    // launch fromViewIntent keeps false.
    if(getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())){
      if(isTaskRoot()){
        fromViewIntent=true;
      }else{
        fromViewIntent=false;
      }
    }
    loadWithdrawalInfo();
  }


  @Override
  protected void initLayout() {

  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads only while the loading view is still showing and the user is logged in. A screen
    // that has already loaded is left as it is when the user comes back to it.
    if(mLoadingView != null && mLoadingView.isShowing()){
      if(UserManager.getInstance().isLogin()){
        loadWithdrawalInfo();
      }
    }
  }

  private void findViews() {
    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    submitButton = (TextView) findViewById(R.id.btn_purchase);
    moneyEdit = (EditText)findViewById(R.id.et_money);
    tipsText = (TextView) findViewById(R.id.tv_withdrawal_tips);
    wxAccountText = (TextView)findViewById(R.id.tv_account_wx);
    bindButton = (TextView)findViewById(R.id.tv_account_bind);

    mainLayout = (LinearLayout)findViewById(R.id.ll_main);
    feeText = (TextView)findViewById(R.id.tv_fee);
    nameLayout = (LinearLayout)findViewById(R.id.ll_name);

    wxIcon = (ImageView)findViewById(R.id.iv_wx);
    alipayIcon = (ImageView)findViewById(R.id.iv_alipay);
    wxLayout = (LinearLayout)findViewById(R.id.ll_wx);
    alipayLayout = (LinearLayout)findViewById(R.id.ll_alipay);
    nameEdit= (EditText)findViewById(R.id.et_name);
    wxAccountLayout = (LinearLayout)findViewById(R.id.ll_wx_account);
    alipayAccountLayout = (LinearLayout)findViewById(R.id.ll_alipay_account);
    alipayAccountEdit = (EditText)findViewById(R.id.et_alipay_account);
    chooseWayLayout= (LinearLayout)findViewById(R.id.ll_choose_way);
  }

  /**
   * The three text watchers share amountWatcher, so an edit to the amount, the Alipay account or
   * the name re-runs updateSubmitState.
   */
  private void initListeners() {

    submitButton.setOnClickListener(this);
    bindButton.setOnClickListener(this);
    wxIcon.setOnClickListener(this);
    alipayIcon.setOnClickListener(this);
    wxLayout.setOnClickListener(this);
    alipayLayout.setOnClickListener(this);
    moneyEdit.addTextChangedListener(amountWatcher);
    alipayAccountEdit.addTextChangedListener(amountWatcher);
    nameEdit.addTextChangedListener(amountWatcher);
    toolbar.setOnTouchListener(hideKeyboardListener);
    mainLayout.setOnTouchListener(hideKeyboardListener);
    moneyEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    // Limits the amount to at most two decimal places and about ten characters. Returning null
    // keeps the typed text, and returning an empty string drops it.
    moneyEdit.setFilters(new InputFilter[]{new InputFilter() {
      @Override
      public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A point typed into an empty field becomes "0.", so the text never starts with a bare
        // point.
        if (source.equals(".") && dest.toString().length() == 0) {
          return "0.";
        }
        if (dest.toString().contains(".")) {
          int index = dest.toString().indexOf(".");
          // The substring from the point counts the point itself, so a length of 3 means two
          // decimals already exist. For example, with "12.34" in the field, typing "5" is
          // rejected.
          int mlength = dest.toString().substring(index).length();
          if (mlength == 3) {
            return "";
          }
        }
        if (dest.toString().length() >= 10) {
          return "";
        }
        return null;
      }
    }});
  }

  /**
   * Fetches the withdrawal settings. Both a network error and a nonzero ret show the failed state,
   * and a tap on it calls this method again.
   */
  private void loadWithdrawalInfo() {
    if(mLoadingView != null){
      mLoadingView.showLoading(false);
    }
    if(infoApi ==null){
      infoApi = new WalletApi();
    }
    infoApi.getCashIndex(new ApiResultCallback<MyWithdrawalEntity>() {
      @Override
      public void onSuccess(MyWithdrawalEntity result) {
        handleInfo(result);
      }

      @Override
      public void onAfter() {
        super.onAfter();
      }

      @Override
      public void onError(Request request, Exception e, int errorCode) {
        if(mLoadingView != null){
          mLoadingView.showFailed(errorCode);
          mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              loadWithdrawalInfo();
            }
          });
        }
      }

      // Called from onSuccess, where it first passes the result to the base callback. ret 0 means
      // success, and every field below is filled only when data is present.
      public void handleInfo(MyWithdrawalEntity result) {

        super.onSuccess(result);

        int ret = result.getRet();
        if (ret != 0) {
          if (mLoadingView != null) {
            mLoadingView.showFailed(false, result.getRet());
            mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                loadWithdrawalInfo() ;
              }
            });
          }
        } else {
          if (mLoadingView != null) {
            mLoadingView.dismissLoadingView();
          }
          if (result.getData() != null) {
            withdrawalData = result.getData();
            balance = withdrawalData.getBalance();
            moneyEdit.setHint(String.format("可提现余额%s元",balance));
            // The server's pwd flag of 0 means no payment password is set yet, so needPassword
            // becomes true.
            if(withdrawalData.getPwd() == 0){
              needPassword = true;
            }else{
              needPassword = false;
            }
            // WeChat wins when the server allows it, and Alipay is used only when WeChat is not
            // allowed. When neither flag is 1, the current payWay stays unchanged.
            if(result.getData().getIs_wx() == 1){
              payWay = 4;
            }else if(result.getData().getIs_ali() ==1){
              payWay = 8;
            }
            if(result.getData().getIs_wx()==1 &&result.getData().getIs_ali() ==1){
             //两者都支持， 显示可以选择
              chooseWayLayout.setVisibility(View.VISIBLE);
            }else{
              //不显示切换功能
              chooseWayLayout.setVisibility(View.GONE);
            }

            // Prefills the Alipay account and name from the server. This fires the text watchers,
            // and refreshPayWay recomputes the button anyway.
            alipayAccountEdit.setText(result.getData().getAccount());
            nameEdit.setText(result.getData().getAli_nickname());
            refreshPayWay();
            tipsText.setText(withdrawalData.getTips());
          }
        }
      }
    });
  }

  /**
   * Switches the visible rows and the selection icons to match payWay. It ends with
   * updateSubmitState because the two ways need different fields before the button can be enabled.
   */
  private void refreshPayWay() {
    if(payWay == 4){
      wxIcon.setImageResource(R.mipmap.icon_address_choose);
      alipayIcon.setImageResource(R.mipmap.icon_address_unchoose);
      wxAccountLayout.setVisibility(View.VISIBLE);
      alipayAccountLayout.setVisibility(View.GONE);
      nameLayout.setVisibility(View.GONE);
      // An empty nickname from the server counts as WeChat not bound. The bind button then offers
      // to bind instead of to rebind.
      if(TextUtils.isEmpty(withdrawalData.getNickname())){
        wxAccountText.setText("还没有绑定微信");
        bindButton.setText("前去绑定");
        wechatBound = false;
      }else{
        wechatBound = true;
        wxAccountText.setText(withdrawalData.getNickname());
        bindButton.setText("换绑账号");
      }
    }else{
      wxIcon.setImageResource(R.mipmap.icon_address_unchoose);
      alipayIcon.setImageResource(R.mipmap.icon_address_choose);
      alipayAccountLayout.setVisibility(View.VISIBLE);
      nameLayout.setVisibility(View.VISIBLE);
      wxAccountLayout.setVisibility(View.GONE);
    }
    updateSubmitState();
  }

  @Override
  public void onClick(View v) {
    // Each pay way handler refreshes only when the way actually changes, so tapping the current
    // way does nothing.
    switch (v.getId()){
      case R.id.iv_wx:
      case R.id.ll_wx:
        if(payWay !=4){
          payWay = 4;
          refreshPayWay();
        }
        break;
      case R.id.tv_account_bind:
        //绑定微信账号
        if(wechatBound){
         //已经绑定
          if(wechatChangeDialog == null){
            wechatChangeDialog = new ConfirmDialog(mContext);
          }
          wechatChangeDialog.showInfo("换绑后，您绑定的微信号切换为新微信号，您只能使用新微信号登录","换绑","取消");
          wechatChangeDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              wechatChangeDialog.dismiss();
              startWechatLogin();
            }
          });
          wechatChangeDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              wechatChangeDialog.dismiss();
            }
          });
        }else{
          startWechatLogin() ;
        }
        break;
      case R.id.iv_alipay:
      case R.id.ll_alipay:
        if(payWay !=8 ){
          payWay =8;
          refreshPayWay();
          // After switching to Alipay, focus moves to the first empty field: account, then name,
          // then amount.
          if(TextUtils.isEmpty(alipayAccountEdit.getText())){
            alipayAccountEdit.requestFocus();
          }else if(TextUtils.isEmpty(nameEdit.getText())){
            nameEdit.requestFocus();
          }else{
            moneyEdit.requestFocus();
          }
        }

        break;
      case R.id.btn_purchase:
        // Submit checks run in order: WeChat binding, the Alipay fields, the phone or email
        // binding, wallet activation, and then the amount. The first check that fails shows its
        // prompt and returns.
        if(payWay == 4){
          //微信未绑定
          if(!wechatBound){
            if(confirmDialog == null){
              confirmDialog = new TitledConfirmDialog(mContext);
            }
            confirmDialog.showInfo("提示","微信尚未绑定","去绑定","取消");
            confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                confirmDialog.dismiss();
                startWechatLogin();
              }
            });
            confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                confirmDialog.dismiss();
              }
            });
            return;
          }
        }
        // The account and name are read for both pay ways and passed to submitWithdrawal. They are
        // checked only for Alipay.
        final String account = alipayAccountEdit.getText().toString().trim();
        final String name = nameEdit.getText().toString().trim();
        if(payWay == 8){
          if(TextUtils.isEmpty(account)){
              Toast.makeText(mContext,"请输入支付宝提现账号",Toast.LENGTH_SHORT).show();
            return ;
          }
          if(TextUtils.isEmpty(name)){
            Toast.makeText(mContext,"请输入支付宝提现姓名",Toast.LENGTH_SHORT).show();
            return ;
          }
        }
        // With verifyType 0, a server phone flag of 0 blocks the withdrawal. With verifyType 1, an
        // empty stored email blocks it. Both prompts open BindPhoneActivity.
        if(withdrawalData != null &&((verifyType ==0&&withdrawalData.getPhone() == 0)
                ||(verifyType ==1  &&(StringUtils.isEmpty(UserManager.getInstance().getUserInfo().getEmail()))))){
          if(confirmDialog ==null){
            confirmDialog = new TitledConfirmDialog(mContext);
          }
          if(verifyType ==0){
            confirmDialog.showInfo("提示","尚未绑定手机号","去设置","取消");
          }else{
            confirmDialog.showInfo("提示", String.format("尚未绑定%s",getString(R.string.verify_mail)),"去设置","取消");
          }

          confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              confirmDialog.dismiss();
              startActivity(new Intent(mContext,BindPhoneActivity.class));
            }
          });
          confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              confirmDialog.dismiss();
            }
          });
          return;
         }
        // The wallet must have a payment password before any amount is checked. The prompt opens
        // SetPayPasswordActivity.
        if(needPassword){
          //支付密码
          showActivateWalletDialog();
          return ;
        }
        if(TextUtils.isEmpty(moneyEdit.getText().toString())){
          Toast.makeText(mContext,"请输入提现金额",Toast.LENGTH_SHORT).show();
          return ;
        }

        // The amount is parsed as a float and must be above 0 and at most the balance. For
        // example, with a balance of "50.00", an entry of 50.01 shows the insufficient balance
        // message.
        final float amount;
        try{
          amount = Float.parseFloat(moneyEdit.getText().toString());
        }catch (NumberFormatException numberFormatException){
          Toast.makeText(mContext,"请输入正确的提现金额",Toast.LENGTH_SHORT).show();
          return ;
        }
        if(amount  <=0){
          Toast.makeText(mContext,"请输入正确的提现金额",Toast.LENGTH_SHORT).show();
          return ;
        }

        if(amount  > Float.parseFloat(balance)){
          Toast.makeText(mContext,"余额不足哦~",Toast.LENGTH_SHORT).show();
          return ;
        }

        //最小
        if(withdrawalData!= null){
          // Applies the server's minimum. The maximum is applied only when its text parses, and a
          // max that cannot be parsed skips that check here.
          if(amount < withdrawalData.getMin()){
            Toast.makeText(mContext,"提现金额过低哦~",Toast.LENGTH_SHORT).show();
            return ;
          }
          try {
            if (amount > Float.parseFloat(withdrawalData.getMax())) {
              Toast.makeText(mContext, "提现金额超过单次限制哦~", Toast.LENGTH_SHORT).show();
              return;
            }
          }catch (NumberFormatException numberFormatException){}
        }

        if(payPasswordDialog == null){
          payPasswordDialog = new PayPasswordDialog(mContext);
        }
        // The dialog shows the amount. When all password digits are entered, the finish listener
        // closes it and sends the request with the raw password.
        payPasswordDialog.setAmount(amount);

        payPasswordDialog.getPayPwdEditText().setOnTextFinishListener(new PayPwdEditText.OnTextFinishListener() {
          @Override
          public void onTextFinish(String pwd) {

            payPasswordDialog.dismiss();
            submitWithdrawal(amount,pwd,account,name);
          }
        });
        payPasswordDialog.show();
        break;
    }
  }

  /**
   * Checks that WeChat is installed, using the package name from resources, before starting its
   * login. The login result reaches loginHandler as a Message.
   */
  private void startWechatLogin() {
    if(!AppUtil.isAppInstalled(mContext,getString(R.string.wechat_package_name))){
      Toast.makeText(mContext,""+getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
      return;
    }
    thirdPartyLogin = new ThirdPartyLogin(Wechat.NAME,mContext,false,this);
    thirdPartyLogin.setHandler(loginHandler);
    thirdPartyLogin.login();
  }

  private void showActivateWalletDialog() {
    if(confirmDialog ==null){
      confirmDialog = new TitledConfirmDialog(mContext);
    }
    // Reuses the same confirmDialog as the other prompts. Its buttons are rebound each time it is
    // shown.
    confirmDialog.showInfo("提示"
        ,"钱包尚未激活"
        ,"去设置"
        ,"取消");

    confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmDialog.dismiss();
        startActivityForResult(new Intent(mContext,SetPayPasswordActivity.class), 100);
      }
    });
    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmDialog.dismiss();
      }
    });

  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Checks only the result code, whatever the request code. Result 108 marks the password as
    // set, so the next submit goes past the activation prompt without a reload.
    if(resultCode ==  108){
      needPassword = false;
    }

  }

  /**
   * Shared by submitWithdrawal and bindThirdAccount. It is created once and dismissed in both
   * success and error callbacks.
   */
  private ProgressDialog progressDialog;

  void submitWithdrawal(float amount, String pwd,String account,String name) {
    if(progressDialog == null){
      progressDialog = new ProgressDialog(mContext);
      progressDialog.setMessage("正在加载中。。。");
    }
    progressDialog.show();

    if(submitApi == null){
      submitApi = new WalletApi();
    }
    // The password goes through AppUtil.encodePassword before it is sent, and the entered text is
    // never sent as it is.
    String passwordDecode = AppUtil.encodePassword(pwd);
    submitApi.applyCash(payWay,amount,passwordDecode, account,  name, new ApiResultCallback<BaseResultEntity>() {
      @Override
      public void onSuccess(BaseResultEntity result) {
        handleSubmit(result);
      }

      @Override
      public void onError(Request request, Exception e, int errorCode) {
        progressDialog.dismiss();
      }

      public void handleSubmit(BaseResultEntity model) {
        super.onSuccess(model);
        progressDialog.dismiss();

        // Only ret 0 counts as success. It posts WalletChangedEvent on the application bus so
        // other wallet screens can refresh, then closes this screen. Any other ret only closes the
        // progress dialog.
        if (model.getRet() == 0) {
          Toast.makeText(mContext,"操作成功",Toast.LENGTH_SHORT).show();
          MyApplication.getBus().post(new WalletChangedEvent());
          finish();
        }
      }
    });
  }

  /**
   * Created on the first bind and reused for later binds.
   */
  private WalletApi<BaseResultEntity> bindApi;
  //绑定第三方账号：微信
  private void bindThirdAccount(int type,int join,String openId,String unionId,String nickName){
    if(bindApi == null){
      bindApi = new WalletApi<>();
    }
    if(progressDialog == null){
      progressDialog = new ProgressDialog(mContext);
      progressDialog.setMessage("正在加载中。。。");
    }
    progressDialog.show();
    bindApi.bindThirdParty(type,join,openId,unionId,nickName, new ApiResultCallback<BaseResultEntity>() {
      @Override
      public void onSuccess(BaseResultEntity result) {
        handleBind(result);
      }

      @Override
      public void onError(Request request, Exception e, int errorCode) {
        progressDialog.dismiss();
      }

      public void handleBind(BaseResultEntity model) {
        super.onSuccess(model);
        progressDialog.dismiss();

        if (model.getRet() == 0) {
          wxAccountText.setText(""+nickName);
          bindButton.setText("换绑账号");
          wechatBound = true;
        }
      }
    });
  }

  /**
   * The button is enabled only when the fields required by payWay are filled and the amount is
   * within the server's minimum and maximum. The fee is then the rate as a percent of the amount,
   * rounded half up to cents and clamped to fee_min and fee_max.
   */
  private void updateSubmitState() {
    if((payWay ==4&&!TextUtils.isEmpty(moneyEdit.getText()))
     ||(payWay ==8&&!TextUtils.isEmpty(moneyEdit.getText())
        &&!TextUtils.isEmpty(alipayAccountEdit.getText().toString().trim())
        &&!TextUtils.isEmpty(nameEdit.getText().toString().trim()))

    ) {

      Double money;
      Double max;
      // If the amount fails to parse it falls back to 0.0; if the server's max fails to parse it
      // falls back to 10000000.0. The 0.0 is still checked against getMin() below.
      try {
        money =  Double.parseDouble(moneyEdit.getText().toString());
      } catch (NumberFormatException e) {
        money = 0.0;
      }
      try {
        max = Double.parseDouble(withdrawalData.getMax());
      } catch (NumberFormatException e) {
        max = 10000000.0;
      }
      // Amounts outside the server's range turn the button gray and disable it here. The click
      // handler repeats these checks because the button state only follows text edits and pay way
      // changes.
      if(money < withdrawalData.getMin() || money > max ){
        submitButton.setBackgroundResource(R.drawable.corner_wallet_gray);
        submitButton.setEnabled(false);
        submitButton.setText("提现");
        feeText.setText("");
        return ;
      }

      // Example: with money 100 and a rate of 0.6, the fee is 0.60. If fee_min is 1, the fee
      // becomes 1.00 and the button shows 99.00. With a rate of 2 and a fee_max of 1.5, the fee is
      // 1.50 and the amount received is 98.50.
      Double fee = money * withdrawalData.getFee() /100;
      Double roundFee = new BigDecimal(fee).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
      if(roundFee <withdrawalData.getFee_min() ){
        roundFee = withdrawalData.getFee_min();
      }else{
        if(roundFee > withdrawalData.getFee_max()){
          roundFee = withdrawalData.getFee_max();
        }
      }
      // The net amount is also rounded half up to two places, so the text on the button matches
      // the fee shown below it.
      Double finalMoney = new BigDecimal(money - roundFee).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

      submitButton.setText(
          "确认可到账"+String.format("%.2f",finalMoney)+"元" );
      submitButton.setBackgroundResource(R.drawable.corner_wallet_orange);
      submitButton.setEnabled(true);
      feeText.setText("已扣除手续费"+String.format("%.2f",roundFee)+"元");
    }else{
      submitButton.setBackgroundResource(R.drawable.corner_wallet_gray);
      submitButton.setEnabled(false);
      submitButton.setText("提现");
      feeText.setText("");
    }

  }


  /**
   * Only afterTextChanged does any work. It recomputes the button after each change, including the
   * changes setText makes when the info loads.
   */
  private TextWatcher amountWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      updateSubmitState();
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clearing the handler field and releasing thirdPartyLogin frees the login machinery when the
    // screen is destroyed.
    loginHandler = null;
    if(thirdPartyLogin !=null){
      thirdPartyLogin.release();
    }
  }




  /**
   * Holds the activity through a WeakReference, so a queued login message does not keep a
   * destroyed screen alive. If the activity is gone or finishing, the rest of the queue is
   * cleared.
   */
  class LoginHandler extends Handler {

    private WeakReference<MyWalletWithdrawalActivity> activityReference;

    LoginHandler(MyWalletWithdrawalActivity activity) {
      activityReference = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      MyWalletWithdrawalActivity w = activityReference.get();
      if (w != null && !w.isFinishing()) {
        // The login result comes as a Bundle in msg.obj with open id, union id, type and nickname
        // keys. Only the WeChat type triggers a bind.
        Bundle data = (Bundle)msg.obj;
        if(data!=null){
          final String openId = data.getString("third_login_open_id");
          String unionId = data.getString("third_login_unionId");
          String loginType = data.getString("third_login_type");
          String nickName = data.getString("third_login_nickname");
          if(QQ.NAME.equals(loginType)){
          }else if (Wechat.NAME.equals(loginType)){
            if(wechatBound){
              //重新绑定
              bindThirdAccount(2,2,openId,unionId,nickName);
            }else{
              //前去绑定
              bindThirdAccount(2,0,openId,unionId,nickName);
            }
          }else if(SinaWeibo.NAME.equals(loginType)){
          }
        }

      } else {
        removeCallbacksAndMessages(null);
      }
    }
  }
  /**
   * On touch down, hides the soft keyboard for the focused view's window. It returns false so the
   * touch still reaches the view's normal handling.
   */
  View.OnTouchListener hideKeyboardListener= new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if( event.getAction() == MotionEvent.ACTION_DOWN){
        if(MyWalletWithdrawalActivity.this.getCurrentFocus() != null &&MyWalletWithdrawalActivity.this.getCurrentFocus().getWindowToken() != null ){
          if(inputMethodManager ==null){
            inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
          }
          inputMethodManager.hideSoftInputFromWindow( MyWalletWithdrawalActivity.this.getCurrentFocus().getWindowToken() , InputMethodManager.HIDE_NOT_ALWAYS);
        }
      }
      return false;
    }
  };

  /**
   * Fetched lazily on the first touch that needs to hide the keyboard.
   */
  private InputMethodManager inputMethodManager;

  /**
   * Goes through onBackPressed, so the rule that sends a view-intent launch to exitToMain applies
   * here too.
   */
  public void finish(View view){
    this.onBackPressed();
  }

  @Override
  public void onBackPressed() {
    if(fromViewIntent){
      exitToMain();
    }else{
      finish();
    }
  }
}
