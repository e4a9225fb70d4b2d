/*
 * Runs the account settings screen: login password, bound phone or email, pay password, shipping
 * address, and binding of QQ, WeChat and Weibo accounts. On creation it hides rows the
 * configuration turns off, registers on the app bus and asks WalletApi for the current bind state,
 * which sets the qqBound, wxBound and weiboBound flags and the button looks. Tapping an unbound
 * platform starts a login, either in a web view whose result returns as a ThirdLoginEvent, or
 * through ThirdPartyLogin whose result arrives at WeakActivityHandler; both paths call bindAccount
 * with action 0. Tapping a bound platform asks for confirmation and calls bindAccount with action
 * 1. userData, loaded in onResume, gates the phone, email and pay flows.
 */
package com.fentavex.net.forum.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.activity.My.BindPhoneActivity;
import com.fentavex.net.forum.activity.My.VerifyBindPhoneActivity;
import com.fentavex.net.forum.activity.My.wallet.ManageShippingAddressActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.BaseResultEntity;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.wallet.BindThirdEntity;
import com.fentavex.net.forum.model.item.ThirdLoginEvent;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.ThirdPartyLogin;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.fentavex.net.forum.wedgit.ConfirmDialog;
import com.fentavex.net.forum.wedgit.TitledConfirmDialog;
import com.squareup.okhttp.Request;

import java.lang.ref.WeakReference;

/**
 * All nine clickable rows share this activity as their listener, so onClick dispatches on the view
 * id; unknown ids fall through the switch with no effect.
 */
public class SettingAccountActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private LinearLayout changePasswordLayout;
    private LinearLayout bindMobileLayout,bindQqLayout, bindWeiboLayout,bindWxLayout;
    private LinearLayout settingPayLayout, findPayLayout, manageAddressLayout,payLayout;

    private TextView mobileText;
    private TextView settingPayText;
    private TextView bindMobileText,bindQqText, bindWxText, bindWeiboText;
    private TextView changeMobileText,bindPhoneText;
    private View lineQq,lineWeibo;

    /**
     * Created with the activity, so it exists before any login starts; each new ThirdPartyLogin
     * gets it through setHandler. It is set to null in onDestroy.
     */
    private WeakActivityHandler resultHandler = new WeakActivityHandler(this);
    private ConfirmDialog confirmBindDialog;
    /**
     * Loaded in onResume only while still null, so once set it is not re-read. Every click path
     * that needs it shows a "数据获取失败" toast while it is null.
     */
    private UserDataEntity userData;

    /**
     * One dialog is shared by the QQ, WeChat and Weibo rows and created on first use; its button
     * listeners are replaced each time it is shown, so the row last tapped decides what OK does.
     */
    private TitledConfirmDialog unbindDialog;

    /**
     * Both requests are created lazily on first use and then reused for later calls.
     */
    private WalletApi<BindThirdEntity> bindThirdRequest;
    private WalletApi<BaseResultEntity> bindRequest;

    // 第三方登录工具类
    private ThirdPartyLogin thirdLoginHelper;

    /**
     * 0 selects the phone-based texts and checks, 1 the email-based ones. initBindPhoneText treats
     * any non-zero value as email. The click checks test 0 and 1 explicitly, so any other value
     * counts as neither missing phone nor missing email.
     */
    private int accountMode = 0;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before findViews looks up the views.
        setContentView(R.layout.activity_set_account);
        setSlidrCanBack();
        // Read once per creation; a change of account type later is not seen until the activity is
        // created again.
        accountMode = AccountTypeUtil.getAccountType();
        // The guard stops a second registration if initViews runs again. onDestroy unregisters,
        // and while registered onEvent receives the web login results.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // 初始化控件
        findViews();

        // Must come after findViews, which assigns toolbar.
        toolbar.setContentInsetsAbsolute(0, 0);

        // 根据配置显示或隐藏部分设置项
        initItemVisibility();
        // 添加点击事件
        bindClickListener();
        // 加载绑定状态
        loadBindStatus();
        // 初始化绑定手机号文本
        initBindPhoneText();
    }

    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        changePasswordLayout = (LinearLayout) findViewById(R.id.ll_change_password);
        bindMobileLayout = (LinearLayout) findViewById(R.id.ll_bind_mobile);
        bindQqLayout = (LinearLayout) findViewById(R.id.ll_bind_qq);
        bindWxLayout = (LinearLayout) findViewById(R.id.ll_bind_wx);
        bindWeiboLayout = (LinearLayout) findViewById(R.id.ll_bind_weibo);
        settingPayLayout = (LinearLayout) findViewById(R.id.ll_setting_pay);
        findPayLayout = (LinearLayout) findViewById(R.id.ll_find_pay);
        manageAddressLayout = (LinearLayout) findViewById(R.id.ll_manage_address);
        payLayout = (LinearLayout) findViewById(R.id.ll_pay);

        mobileText = (TextView) findViewById(R.id.tv_mobile);
        settingPayText = (TextView) findViewById(R.id.tv_setting_pay);
        bindMobileText = (TextView) findViewById(R.id.tv_bind_mobile);
        bindQqText = (TextView) findViewById(R.id.tv_bind_qq);
        bindWxText = (TextView) findViewById(R.id.tv_bind_wx);
        bindWeiboText = (TextView) findViewById(R.id.tv_bind_weibo);
        changeMobileText = (TextView) findViewById(R.id.tv_change_mobile);
        bindPhoneText = (TextView) findViewById(R.id.tv_bind_phone);

        lineQq = findViewById(R.id.line_qq);
        lineWeibo = findViewById(R.id.line_weibo);
    }

    /**
     * Hides rows the configuration turns off. With no setting data, the pay rows keep their layout
     * visibility.
     */
    private void initItemVisibility() {
        // 是否显示充值
        BaseSettingDataEntity settingDataEntity = SettingManager.getInstance().getSettingData();
        if (settingDataEntity != null) {
            // Only open_pay == 1 shows the pay rows, which set and recover the pay password. Any
            // other value, including 0, hides them.
            if (settingDataEntity.getOpen_pay() != 1) {
                payLayout.setVisibility(View.GONE);
            }else payLayout.setVisibility(View.VISIBLE);
        }

        // 根据配置信息，显示或隐藏 某个 View
        if(getString(R.string.has_qq).equals("false")){
            bindQqLayout.setVisibility(View.GONE);
            lineQq.setVisibility(View.GONE);
        }
        if(getString(R.string.has_weixin).equals("false")){
            bindWxLayout.setVisibility(View.GONE);
            lineWeibo.setVisibility(View.GONE);

        }
        if(getString(R.string.has_weibo).equals("false")){
            bindWeiboLayout.setVisibility(View.GONE);
            lineWeibo.setVisibility(View.GONE);
        }
    }

    private void initBindPhoneText() {
        // 0 shows phone wording. Any other mode builds both labels from the verify_mail string,
        // e.g. "绑定" plus that string.
        if(accountMode == 0){
            bindPhoneText.setText("绑定手机");
            changeMobileText.setText(String.format("更换%s",getString(R.string.verify_phone)));
        }else {
            bindPhoneText.setText(String.format("绑定%s",getString(R.string.verify_mail)));
            changeMobileText.setText(String.format("更换%s",getString(R.string.verify_mail)));
        }
    }

    /** 添加点击事件 */
    private void bindClickListener() {
        changePasswordLayout.setOnClickListener(this);
        bindMobileLayout.setOnClickListener(this);
        bindQqLayout.setOnClickListener(this);
        bindWxLayout.setOnClickListener(this);
        bindWeiboLayout.setOnClickListener(this);
        settingPayLayout.setOnClickListener(this);
        findPayLayout.setOnClickListener(this);
        manageAddressLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
    }

    /** 加载绑定状态 */
    private void loadBindStatus() {
        // loadingLayout may be absent, so every use of it is null-checked; without it the request
        // still runs and only the indicator is skipped.
        if (loadingLayout != null) {
            loadingLayout.showLoading();
        }
        if (bindThirdRequest == null) {
            bindThirdRequest = new WalletApi<>();
        }
        // The result is handed to handleBindThirdResult on success. On error the retry listener
        // calls loadBindStatus again, which reuses the same request object.
        bindThirdRequest.getWalletThirdParty(new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleBindThirdResult((BindThirdEntity) result);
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
            public void onError(Request request, Exception e, int errorCode) {

                if (loadingLayout != null) {
                    loadingLayout.showError(errorCode);
                    loadingLayout.setOnFailedClickListener(v -> loadBindStatus());
                }

            }

            // A ret of 0 clears the loading view and marks as bound each platform the server
            // reports and the config enables with exactly "true". Flags are only raised to 1 here,
            // never lowered, so a retry cannot clear an earlier bound state. A non-zero ret shows
            // the failed view with that code and a retry tap.
            public void handleBindThirdResult(BindThirdEntity result) {
                super.onSuccess(result);
                if (result.getRet() == 0) {
                    if (loadingLayout != null) {
                        loadingLayout.dismissLoading();
                    }

                    if (result.getData() != null) {
                        BindThirdEntity.BindThirdData data = result.getData();

                        // 仅在配置开启时更新 QQ、微信、微博的绑定状态
                        if (data.getIs_bind_qq() == 1 && getString(R.string.has_qq).equals("true")) {
                            qqBound = 1;
                            updateBindButton(bindQqText, 2);
                        }
                        if(data.getIs_bind_wx() == 1 && getString(R.string.has_weixin).equals("true")){
                            wxBound = 1;
                            updateBindButton(bindWxText, 2);
                        }
                        if (data.getIs_bind_wb() == 1 && getString(R.string.has_weibo).equals("true")) {
                            weiboBound = 1;
                            updateBindButton(bindWeiboText, 2);
                        }
                    }


                } else {
                    if (loadingLayout != null) {
                        loadingLayout.showFailed(false, result.getRet());
                        loadingLayout.setOnFailedClickListener(v -> loadBindStatus());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A fast repeat tap is dropped before the switch, so no dialog or activity opens twice.
        if(AppUtil.isFastClick()){
            return;
        }
        switch (v.getId()) {
            case R.id.ll_change_password:
                // 修改登录密码
                Intent changePwdIntent = new Intent(context, ChangePasswordActivity.class);
                startActivity(changePwdIntent);
                break;
            case R.id.ll_bind_mobile:
                // 修改绑定手机号码
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                // && binds tighter than ||, so this reads (mode 0 and no phone) or (mode 1 and no
                // email). A missing contact opens BindPhoneActivity; anything else opens
                // VerifyBindPhoneActivity to change it.
                if ((accountMode == 0 && TextUtils.isEmpty(userData.getPhone())) || accountMode == 1 && TextUtils.isEmpty(userData.getEmail())) {
                    Intent bindPhoneIntent = new Intent(context, BindPhoneActivity.class);
                    startActivity(bindPhoneIntent);
                } else {
                    Intent verifyIntent = new Intent(context, VerifyBindPhoneActivity.class);
                    startActivity(verifyIntent);
                }
                break;
            case R.id.ll_bind_qq:
                if (qqBound == 0) {
                    // QQ 登录
                    if(getString(R.string.qq_web).equals("true")){
                        String url = getString(R.string.qq_web_url);
                        Bundle b = new Bundle();
                        b.putString("FROM_TYPE", "from_acc_set");
                        ActivityNavigator.openWebview(this, url, b);
                        return;
                    }
                    // A new helper replaces any earlier one on each tap, and only the latest is
                    // released in onDestroy. Its result is posted to resultHandler.
                    thirdLoginHelper = new ThirdPartyLogin(QQ.NAME, context, false, this);
                    thirdLoginHelper.setHandler(resultHandler);
                    thirdLoginHelper.login();
                } else {
                    if (unbindDialog == null) {
                        unbindDialog = new TitledConfirmDialog(context);
                    }
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Unbinding is redirected when no phone is stored and exactly one platform is
                    // bound. Example: qqBound=1, wxBound=0, weiboBound=0 and an empty phone give a
                    // sum of 1, so the dialog offers BindPhoneActivity instead of unbinding. The
                    // phone field is checked whatever accountMode is.
                    if (TextUtils.isEmpty(userData.getPhone()) && qqBound + weiboBound + wxBound == 1) {//获取不到用户手机号并且只绑定了一个第三方账号
                        unbindDialog.showInfo("解绑账号", "解绑后，你将不能再用QQ登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                            }
                        });
                    } else {
                        unbindDialog.showInfo("解绑账号", "解绑后，你将不能再用QQ登录这个账号哦~要继续解绑吗？", "确定", "取消");
                        unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                                // The button first shows the disabled "解绑中" look. bindAccount's
                                // result then turns it to "绑定", or refreshBindStates restores "已绑"
                                // from the unchanged flag.
                                updateBindButton(bindQqText, 3);
                                // Type 1 is QQ and action 1 is unbind; no ids are needed to
                                // unbind, so empty strings are sent.
                                bindAccount(1, 1, "", "", "");
                            }
                        });
                        unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                            }
                        });
                    }

                }
                break;
            case R.id.ll_bind_wx:
                if (wxBound == 0) {
                    // 微信登录
                    if(getString(R.string.weixin_web).equals("true")){
                        String url = getString(R.string.weixin_web_url);
                        Bundle b = new Bundle();
                        b.putString("FROM_TYPE", "from_acc_set");
                        ActivityNavigator.openWebview(this, url, b);
                        return;
                    }
                    // The native WeChat login needs the WeChat app, checked by the package name in
                    // resources; if it is missing, a toast is shown and no login starts.
                    if(!AppUtil.isAppInstalled(context,getString(R.string.wechat_package_name))){
                        Toast.makeText(context, ""+getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    thirdLoginHelper = new ThirdPartyLogin(Wechat.NAME, context, false, this);
                    thirdLoginHelper.setHandler(resultHandler);
                    thirdLoginHelper.login();

                } else {
                    if (unbindDialog == null) {
                        unbindDialog = new TitledConfirmDialog(context);
                    }
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (TextUtils.isEmpty(userData.getPhone()) && qqBound + weiboBound + wxBound == 1) {
                        unbindDialog.showInfo("解绑账号", "解绑后，你将不能再用微信号登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                            }
                        });

                    } else {
                        unbindDialog.showInfo("解绑账号", "解绑后，你将不能再用微信号登录这个账号哦~要继续解绑吗？", "确定", "取消");
                        unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                                updateBindButton(bindWxText, 3);
                                // Type 2 is WeChat; the rest matches the QQ unbind above.
                                bindAccount(2, 1, "", "", "");
                            }
                        });
                        unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                            }
                        });
                    }

                }
                break;
            case R.id.ll_bind_weibo:

                if (weiboBound == 0) {
                    // Weibo 登录
                    if(getString(R.string.weibo_web).equals("true")){
                        String url = getString(R.string.weibo_web_url);
                        Bundle b = new Bundle();
                        b.putString("FROM_TYPE", "from_acc_set");
                        ActivityNavigator.openWebview(this, url, b);
                        return;
                    }
                    thirdLoginHelper = new ThirdPartyLogin(SinaWeibo.NAME, context, false, this);
                    thirdLoginHelper.setHandler(resultHandler);
                    thirdLoginHelper.login();
                } else {
                    if (unbindDialog == null) {
                        unbindDialog = new TitledConfirmDialog(context);
                    }
                    if (userData == null) {
                        Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    if (TextUtils.isEmpty(userData.getPhone()) && qqBound + weiboBound + wxBound == 1) {
                        unbindDialog.showInfo("解绑账号", "解绑后，你将不能再用微博登录，如要解绑，请先绑定手机号，立即去绑定？", "确定", "取消");
                        unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                                startActivity(new Intent(context, BindPhoneActivity.class));
                            }
                        });
                        unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                            }
                        });

                    } else {
                        unbindDialog.showInfo("解绑账号", "解绑后，你将不能再用微博登录这个账号哦~要继续解绑吗？", "确定", "取消");
                        unbindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                                updateBindButton(bindWeiboText, 3);
                                // Type 3 is Weibo, the same value the login results use in onEvent
                                // and handleMessage.
                                bindAccount(3, 1, "", "", "");
                            }
                        });
                        unbindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                unbindDialog.dismiss();
                            }
                        });

                    }
                }
                break;
            // Setting and recovering the pay password share one path. With the account's phone
            // (mode 0) or email (mode 1) present it opens SetPayPasswordActivity; otherwise a
            // dialog offers BindPhoneActivity.
            case R.id.ll_setting_pay:
            case R.id.ll_find_pay:
                if (userData == null) {
                    Toast.makeText(context, "数据获取失败", Toast.LENGTH_SHORT).show();
                    break;
                }
                if ((accountMode == 0 && !TextUtils.isEmpty(userData.getPhone())) || (accountMode == 1 && !TextUtils.isEmpty(userData.getEmail()))) {
                    // 设置、找回支付密码
                    Intent setPayIntent = new Intent(context, SetPayPasswordActivity.class);
                    startActivity(setPayIntent);
                } else {
                    // Created on first use and reused; its listeners are set again each time it is
                    // shown.
                    if (confirmBindDialog == null) {
                        confirmBindDialog = new ConfirmDialog(context);
                    }
                    if(accountMode == 0){
                        confirmBindDialog.showInfo("还没有绑定手机号，是否立即去绑定？", "去绑定", "取消");
                    }else {
                        confirmBindDialog.showInfo(String.format("还没有绑定%s,是否立即去绑定？",getString(R.string.verify_mail)), "去绑定", "取消");
                    }
                    confirmBindDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmBindDialog.dismiss();
                            startActivity(new Intent(context, BindPhoneActivity.class));
                        }
                    });
                    confirmBindDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmBindDialog.dismiss();
                        }
                    });
                }
                break;
            case R.id.ll_manage_address:
                // 收货地址管理
                Intent addressIntent = new Intent(context, ManageShippingAddressActivity.class);
                startActivity(addressIntent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of running the base class's back handling.
        finish();
    }

    /**
     * Delegates to onBackPressed so this button and the system back key close the screen the same
     * way.
     */
    public void backClick(View v) {
        onBackPressed();
    }

    /** 绑定/解绑 第三方账号 */
    private void bindAccount(final int type, final int action, String openId, String unionId, String nickName) {
        if (bindRequest == null) {
            bindRequest = new WalletApi<>();
        }
        bindRequest.bindThirdParty(type, action, openId, unionId, nickName, new ApiResultCallback() {
            @Override
            public void onSuccess(Object result) {
                handleBindResult((BaseResultEntity) result);
            }

            @Override
            public void onError(Request request, Exception e, int errorCode) {
                refreshBindStates();
            }

            public void handleBindResult(BaseResultEntity result) {
                super.onSuccess(result);
                if (result.getRet() != 0) {
                    refreshBindStates();
                } else {
                    if (action == 0) {
                        if (type == 1) {
                            qqBound = 1;
                            updateBindButton(bindQqText, 2);
                        } else if (type == 2) {
                            wxBound = 1;
                            updateBindButton(bindWxText, 2);
                        } else {
                            weiboBound = 1;
                            updateBindButton(bindWeiboText, 2);
                        }
                    } else {
                        if (type == 1) {
                            qqBound = 0;
                            updateBindButton(bindQqText, 0);
                        } else if (type == 2) {
                            wxBound = 0;
                            updateBindButton(bindWxText, 0);
                        } else {
                            weiboBound = 0;
                            updateBindButton(bindWeiboText, 0);
                        }
                    }
                }
            }
        });
    }

    /**
     * Redraws each configured platform's button from its flag alone: 1 gives "已绑", 0 gives "绑定".
     * This undoes the temporary "解绑中" look after a failed unbind. Platforms not configured "true"
     * are skipped.
     */
    private void refreshBindStates() {
        if(getString(R.string.has_qq).equals("true")){
            if (qqBound == 1) {
                updateBindButton(bindQqText, 2);
            } else {
                updateBindButton(bindQqText, 0);
            }
        }
        if(getString(R.string.has_weixin).equals("true")){
            if (wxBound == 1) {
                updateBindButton(bindWxText, 2);
            } else {
                updateBindButton(bindWxText, 0);
            }
        }

        if(getString(R.string.has_weibo).equals("true")){
            if (weiboBound == 1) {
                updateBindButton(bindWeiboText, 2);
            } else {
                updateBindButton(bindWeiboText, 0);
            }
        }

    }

    // 0:绑定按钮（绿色） 1:绑定中（绿色） 2:已绑定（灰色） 3:解绑中（灰色）
    void updateBindButton(TextView tv, int status) {
        if (status == 0) {
            tv.setEnabled(true);
            tv.setBackgroundResource(R.drawable.corner_green_25);
            tv.setText("绑定");
        } else if (status == 1) {
            tv.setEnabled(false);
            tv.setBackgroundResource(R.drawable.corner_green_25);
            tv.setText("绑定中");
        } else if (status == 2) {
            tv.setEnabled(true);
            tv.setBackgroundResource(R.drawable.corner_gray_25);
            tv.setText("已绑");
        } else {
            tv.setEnabled(false);
            tv.setBackgroundResource(R.drawable.corner_gray_25);
            tv.setText("解绑中");
        }
    }

    /**
     * Each flag is 0 or 1 and starts at 0. loadBindStatus and bindAccount write them; onClick
     * reads them to choose login or unbind and sums them to count bound platforms.
     */
    private int qqBound;
    private int weiboBound;
    private int wxBound;

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched only while null, so a value obtained on an earlier resume is kept.
        if (userData == null) {
            userData = UserManager.getInstance().getUserData();
        }
        // With the mode's contact present, the change label replaces the bind label and the
        // contact is shown masked. Without it, these views stay as the layout set them.
        if (userData != null && ((accountMode == 0 && !TextUtils.isEmpty(userData.getPhone())) || (accountMode == 1 && !TextUtils.isEmpty(userData.getEmail())))) {
            changeMobileText.setVisibility(View.VISIBLE);
            bindMobileText.setVisibility(View.GONE);
            if(accountMode == 0) {
                mobileText.setText(AppUtil.maskPhone(userData.getPhone()));
            }else {
                mobileText.setText(AppUtil.maskEmail(userData.getEmail()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the handler and releasing the login helper ends login callbacks. Unregistering
        // balances the registration in initViews.
        resultHandler = null;
        if (thirdLoginHelper != null) {
            thirdLoginHelper.release();
        }
        MyApplication.getBus().unregister(this);
    }

    /**
     * Bus callback for web-based logins. Events whose fromType is not "from_acc_set" come from
     * other screens and are ignored. The nickname is forwarded only for WeChat, and unknown login
     * types are dropped.
     */
    public void onEvent(final ThirdLoginEvent data){
        if("from_acc_set".equals(data.getFromType())){
            String openId = data.getOpenId();
            String unionId = data.getUnionId();
            String loginType = data.getType();
            String nickname = data.getUserName();

            if (QQ.NAME.equals(loginType)) {
                bindAccount(1, 0, openId, unionId, "");
            } else if (Wechat.NAME.equals(loginType)) {
                bindAccount(2, 0, openId, unionId, nickname);
            } else if (SinaWeibo.NAME.equals(loginType)) {
                bindAccount(3, 0, openId, unionId, "");
            }

        }
    }

    /**
     * 三方登录返回结果的handler
     */
    class WeakActivityHandler extends Handler {

        /**
         * A weak reference lets handleMessage detect a collected activity instead of acting on it.
         */
        private WeakReference<SettingAccountActivity> activityRef;

        WeakActivityHandler(SettingAccountActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            SettingAccountActivity activity = this.activityRef.get();
            // Once the activity is gone or finishing, all pending callbacks and messages are
            // cleared and the message is dropped.
            if (activity == null || activity.isFinishing()) {
                this.removeCallbacksAndMessages(null);
                return;
            }

            // The login helper's result is expected as a Bundle in msg.obj; a null obj is ignored.
            // The platform mapping to types 1, 2 and 3 matches onEvent.
            Bundle t = (Bundle) msg.obj;
            if(t != null){
                // 第三方登录成功后，带上qq/weixin传递过来的openId和unionId提交服务器
                String openId = t.getString("third_login_open_id");
                String unionId = t.getString("third_login_unionId");
                String loginType = t.getString("third_login_type");
                String nickname = t.getString("third_login_nickname");
                if (QQ.NAME.equals(loginType)) {
                    bindAccount(1, 0, openId, unionId, "");
                } else if (Wechat.NAME.equals(loginType)) {
                    bindAccount(2, 0, openId, unionId, nickname);
                } else if (SinaWeibo.NAME.equals(loginType)) {
                    bindAccount(3, 0, openId, unionId, "");
                }
            }
        }
    }
}
