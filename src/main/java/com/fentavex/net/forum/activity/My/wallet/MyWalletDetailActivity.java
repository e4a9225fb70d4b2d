/*
 * Shows the signed-in user's wallet and routes taps to withdrawal, recharge, purchase, detail
 * screens and web pages. initViews builds the views, registers with the application event bus and
 * requests base settings. onBaseSettingSucceed stores those settings and calls
 * requestWalletDetail, which also runs from pull-to-refresh, retry taps, onResume, both pay-result
 * events and result code 109. The response callback picks one of three layouts and stores the
 * balance, record URL and purchase values that onClick reads later. onDestroy releases the bus
 * registration and the settings listener.
 */
package com.fentavex.net.forum.activity.My.wallet;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.My.BindPhoneActivity;
import com.fentavex.net.forum.activity.My.RedPacketListActivity;
import com.fentavex.net.forum.activity.Setting.SetPayPasswordActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.model.PayResultEvent;
import com.fentavex.net.forum.model.PayResultRefreshEvent;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.entity.wallet.MyWalletDetailEntity;
import com.fentavex.net.forum.util.ActivityNavigator;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.util.AccountTypeUtil;
import com.squareup.okhttp.Request;

/**
 * Implements View.OnClickListener so one onClick handles every tappable view by its id, and
 * SettingManager.BaseSettingListener so the arrival of base settings can start the wallet request.
 */
public class MyWalletDetailActivity extends BaseActivity implements View.OnClickListener, SettingManager.BaseSettingListener {

    private final static String TAG = MyWalletDetailActivity.class.getSimpleName();

    Toolbar toolbar;
    SwipeRefreshLayout swipeRefreshLayout;
    Button withdrawalButton;
    Button rechargeButton;
    Button purchaseButton;
    LinearLayout tipsLayout;
    TextView tipsText;
    RelativeLayout balanceLayout;
    RelativeLayout goldLayout;
    /**
     * Balance text from the last wallet response, passed to the withdrawal screen. Only the two
     * layouts that show a balance set it, so it stays null if every response so far had pay equal
     * to 0.
     */
    private String balance;

    //跳转到website
    LinearLayout goldCenterLayout;
    LinearLayout goldMallLayout;
    TextView goldCenterText;
    /**
     * Base settings saved in onBaseSettingSucceed; the gold center and mall taps do nothing while
     * it is null.
     */
    private BaseSettingDataEntity settingData;
    TextView goldMallText;

    TextView balanceText;
    TextView goldText;
    TextView balanceText1;
    TextView goldText1;
    TextView goldTitleText;
    TextView goldTitleText1;
    RelativeLayout walletLayout;
    TextView assetDetailText;
    /**
     * Record URL from the last wallet response, opened by the consumption detail tap; openUrl
     * shows a toast instead while it is null or empty.
     */
    private String recordUrl;
    /**
     * 红包记录
     */
    ConstraintLayout redPacketRecordLayout;


    TextView consumptionDetailText;
    TextView rewardDetailText;
    TextView giftDetailText;
    /**
     * Purchase label and price from the wallet response, both passed to the purchase screen; the
     * price is kept as text and parsed only when the purchase button is tapped.
     */
    private String buyGoldStr;
    private String buyGoldCash;
    /**
     * Created on the first wallet request and reused by every refresh, retry and event after it.
     */
    WalletApi<MyWalletDetailEntity> walletRequest;
    /**
     * Set from the tips type each time setupTips runs.
     */
    private int tipsType;
    /**
     * Built on the first tips setup and reused for any later tips text.
     */
    ForegroundColorSpan highlightSpan;
    /**
     * True only when the activity was opened by an ACTION_VIEW intent as the root of its task;
     * back then goes through exitToMain instead of plain finish.
     */
    private boolean fromViewIntent = false;

    /**
     * Account type read in initViews; 0 keeps the phone wording of the tips, any other value swaps
     * in the mail wording and its highlight.
     */
    private int appMode = 0;

    @Override
    protected void initLayout() {

    }

    /**
     * Runs setup in a fixed order, then either leaves for the login screen or sends the base
     * setting request whose callback loads the wallet.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The content view must be set before findViews looks up views. Those views
        // must be found before initView and bindListeners use the fields.
        setContentView(R.layout.activity_my_wallet_detail);
        setSlidrCanBack();
        // Registers for the onEvent methods below; onDestroy unregisters so the bus holds no
        // reference once the activity ends.
        MyApplication.getBus().register(this);
        appMode = AccountTypeUtil.getAccountType();
        findViews();
        // Removes the toolbar's default start and end content insets so its content reaches both
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        initView();
        bindListeners();

        // The login check runs only when a loading view exists; it returns before the base setting
        // request, so a signed-out user triggers no request here.
        if (mLoadingView != null) {
            mLoadingView.showLoading(false);
            if (!UserManager.getInstance().isLogin()) {
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                return;
            }
        }

        // Both conditions must hold: an ACTION_VIEW launch that is not the task root leaves
        // fromViewIntent false, because another activity sits below it in the task.
        if (getIntent() != null && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            if (isTaskRoot()) {
                fromViewIntent = true;
            } else {
                fromViewIntent = false;
            }
        }
        // The reply arrives in onBaseSettingSucceed, which is what first requests the wallet data.
        SettingManager.getInstance().requestBaseSetting(this);
    }

    /**
     * Reloads only while the loading view is still showing and the user is signed in, so once the
     * first load has dismissed the loading view, coming back to the screen does not refetch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mLoadingView == null || !mLoadingView.isShowing() || !UserManager.getInstance().isLogin()) {
            return;
        }
        mLoadingView.showLoading(false);
        // Without cached settings, the request is sent again with this activity as listener so
        // onBaseSettingSucceed loads the wallet; with cached settings, the gold labels are
        // refreshed and the wallet is requested directly.
        if (SettingManager.getInstance().getBaseSettingData() == null) {
            SettingManager.getInstance().requestBaseSetting((SettingManager.BaseSettingListener) null);
            SettingManager.getInstance().requestBaseSetting(this);
        } else {
            goldMallText.setText(SettingManager.getInstance().getGoldName().concat("商城"));
            goldCenterText.setText(SettingManager.getInstance().getGoldName().concat("中心"));
            requestWalletDetail();
        }

    }

    /**
     * On success the settings are kept for the gold center and mall taps, and the wallet is
     * requested if the user is signed in. On failure the loading view shows an error, and tapping
     * it repeats the settings request with this listener.
     */
    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {
        LogUtil.logVerbose("onBaseSettingSucceed", "收到onBaseSettingSucceed ==" + isSuccess);
        if (isSuccess) {
            SettingManager.getInstance().requestBaseSetting((SettingManager.BaseSettingListener) null);
            settingData = SettingManager.getInstance().getBaseSettingData();
            if (UserManager.getInstance().isLogin()) {
                requestWalletDetail();
            }
        } else {
            if (mLoadingView != null) {
                mLoadingView.showFailed(9998);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingManager.getInstance().requestBaseSetting(MyWalletDetailActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Caches every view field used later; it must run after setContentView and before any other
     * method touches these fields, which are null until then.
     */
    private void findViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
        withdrawalButton = (Button) findViewById(R.id.btn_withdrawal);
        rechargeButton = (Button) findViewById(R.id.btn_recharge);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        goldCenterLayout = (LinearLayout) findViewById(R.id.ll_gold_center);
        goldMallLayout = (LinearLayout) findViewById(R.id.ll_gold_mall);
        tipsLayout = (LinearLayout) findViewById(R.id.ll_tips);
        balanceLayout = (RelativeLayout) findViewById(R.id.rl_balance);
        goldLayout = (RelativeLayout) findViewById(R.id.rl_gold);
        walletLayout = (RelativeLayout) findViewById(R.id.rl_wallet);
        consumptionDetailText = (TextView) findViewById(R.id.tv_consumption_detail);
        rewardDetailText = (TextView) findViewById(R.id.tv_reward_detail);
        giftDetailText = (TextView) findViewById(R.id.tv_gift_detail);
        assetDetailText = (TextView) findViewById(R.id.tv_asset_detail);
        goldCenterText = (TextView) findViewById(R.id.tv_gold_center);
        goldMallText = (TextView) findViewById(R.id.tv_gold_mall);
        balanceText = (TextView) findViewById(R.id.tv_balance);
        goldText = (TextView) findViewById(R.id.tv_gold);
        balanceText1 = (TextView) findViewById(R.id.tv_balance1);
        goldText1 = (TextView) findViewById(R.id.tv_gold1);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        goldTitleText = (TextView) findViewById(R.id.tv_gold_title);
        goldTitleText1 = (TextView) findViewById(R.id.tv_gold_title1);
        redPacketRecordLayout = (ConstraintLayout) findViewById(R.id.cl_red_packet_record);

    }

    /**
     * Pull-to-refresh reruns the same wallet request, and the callback's onAfter turns the spinner
     * off.
     */
    private void initView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestWalletDetail();
            }
        });

        // Labels are the gold name from settings plus fixed suffixes for mall and center;
        // handleResult may later replace the mall label with the store name from the server.
        goldMallText.setText(SettingManager.getInstance().getGoldName().concat("商城"));
        goldCenterText.setText(SettingManager.getInstance().getGoldName().concat("中心"));

        // Fixes the combined layout's balance column to the screen width divided by 2.7, truncated
        // to int; on a 1080-pixel-wide screen that is 400 pixels.
        balanceText1.setWidth((int) (AppUtil.getScreenWidth(mContext) / 2.7f));

    }

    /**
     * Every view here shares this activity's onClick; the balance and gold texts get the listener
     * later in handleResult, and only in the layout that shows them.
     */
    private void bindListeners() {
        withdrawalButton.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        purchaseButton.setOnClickListener(this);
        goldCenterLayout.setOnClickListener(this);
        goldMallLayout.setOnClickListener(this);
        assetDetailText.setOnClickListener(this);
        consumptionDetailText.setOnClickListener(this);
        rewardDetailText.setOnClickListener(this);
        giftDetailText.setOnClickListener(this);
        redPacketRecordLayout.setOnClickListener(this);
    }

    private void requestWalletDetail() {
        if (walletRequest == null) {
            walletRequest = new WalletApi<>();
        }

        walletRequest.getWalletAccount(new ApiResultCallback<MyWalletDetailEntity>() {
            @Override
            public void onSuccess(MyWalletDetailEntity response) {
                handleResult(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            // Stops the pull-to-refresh spinner if it is running; a request started another way
            // leaves the spinner alone.
            @Override
            public void onAfter() {
                super.onAfter();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            // Shows the error code on the loading view with a tap that retries; without a loading
            // view nothing is shown.
            @Override
            public void onError(Request call, Exception e, int error_code) {
                if (mLoadingView != null) {
                    mLoadingView.showFailed(error_code);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWalletDetail();
                        }
                    });
                }
            }

            // A nonzero ret counts as a failure: its code goes to the loading view and a tap
            // retries. With ret 0 the loading view is dismissed and the data decides which of
            // three layouts shows.
            public void handleResult(MyWalletDetailEntity response) {
                super.onSuccess(response);
                if (response.getRet() != 0) {
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(response.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestWalletDetail();
                            }
                        });
                    }
                    return;
                }

                if (mLoadingView != null) {
                    mLoadingView.dismissLoadingView();
                }

                // A reply with ret 0 but no data leaves the loading view dismissed and the rest of
                // the screen as it was.
                if (response.getData() == null) {
                    return;
                } else {
                    final MyWalletDetailEntity.MyWalletDetailData data = response.getData();
                    if (TextUtils.isEmpty(data.getTips())) {
                        tipsLayout.setVisibility(View.GONE);
                    } else {
                        setupTips(data);
                    }
                    if (!TextUtils.isEmpty(data.getGold_store_name())) {
                        goldMallText.setText(data.getGold_store_name());
                    }
                    // Three layouts. pay 0 hides the balance row and shows gold only. Otherwise,
                    // cash, buy_gold and charge all 0 shows the combined wallet row with no action
                    // buttons. Anything else shows separate balance and gold rows and hides each
                    // button whose flag is 0. For example, pay 1, cash 0, buy_gold 1, charge 1
                    // takes the last branch and hides only the withdrawal button.
                    if (data.getPay() == 0) { //不显示余额
                        // This branch changes neither walletLayout nor goldLayout and does not
                        // update balance, so those keep what the layout file or an earlier
                        // response gave them.
                        balanceLayout.setVisibility(View.GONE);
                        if (data.getBuy_gold() == 0) {
                            purchaseButton.setVisibility(View.GONE);
                        }

                        goldTitleText.setText(data.getGold_name());
                        goldText.setText(data.getGold());
                        goldText.setOnClickListener(MyWalletDetailActivity.this);

                    } else if (data.getCash() == 0 && data.getBuy_gold() == 0 && data.getCharge() == 0) {
                        walletLayout.setVisibility(View.VISIBLE);
                        balanceLayout.setVisibility(View.GONE);
                        goldLayout.setVisibility(View.GONE);

                        goldTitleText1.setText(data.getGold_name());
                        balanceText1.setText(data.getBalance());
                        goldText1.setText(data.getGold());
                        balance = data.getBalance();
                        balanceText1.setOnClickListener(MyWalletDetailActivity.this);
                        goldText1.setOnClickListener(MyWalletDetailActivity.this);

                    } else {
                        walletLayout.setVisibility(View.GONE);
                        balanceLayout.setVisibility(View.VISIBLE);
                        goldLayout.setVisibility(View.VISIBLE);

                        goldTitleText.setText(data.getGold_name());
                        balanceText.setText(data.getBalance());
                        goldText.setText(data.getGold());
                        balance = data.getBalance();
                        // Buttons are only ever set to GONE here, never back to VISIBLE, so a
                        // button hidden by one response stays hidden after later refreshes.
                        if (data.getBuy_gold() == 0) {
                            purchaseButton.setVisibility(View.GONE);
                        }
                        if (data.getCash() == 0) {
                            withdrawalButton.setVisibility(View.GONE);
                        }
                        if (data.getCharge() == 0) {
                            rechargeButton.setVisibility(View.GONE);
                        }
                        balanceText.setOnClickListener(MyWalletDetailActivity.this);
                        goldText.setOnClickListener(MyWalletDetailActivity.this);
                    }
                    // Stored in all three layouts for later taps: the consumption detail URL, and
                    // the purchase label and price read in onClick.
                    recordUrl = data.getRecord();
                    buyGoldStr = data.getBuy_gold_str();
                    buyGoldCash = data.getBuy_gold_cash();

                    // The gift entry is hidden when the flag is 0 and, like the buttons, is not
                    // shown again by a later response.
                    if (data.getGift() == 0) {
                        giftDetailText.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    /**
     * Stores the tips type, builds the tips text with one phrase highlighted, and makes the banner
     * open the matching screen; the banner's visibility is not changed here.
     */
    private void setupTips(final MyWalletDetailEntity.MyWalletDetailData data) {
        if (highlightSpan == null) {
            highlightSpan = new ForegroundColorSpan(Color.parseColor("#3d8ec1"));
        }
        tipsType = data.getTips_type();
        // When appMode is not 0, every occurrence of the verify_phone string in the tips is
        // replaced with verify_mail, so case 1 then searches for the mail wording.
        String tips = appMode == 0 ?
                data.getTips() : data.getTips().replace(getString(R.string.verify_phone), getString(R.string.verify_mail));
        SpannableString span = new SpannableString(tips);
        int index;
        // Type 1 highlights the last bind phrase, type 2 the last settings phrase, and type 3
        // shows plain text; any other type still shows the text but also toasts the bad type. The
        // phrase must be present, because lastIndexOf otherwise gives -1 and setSpan rejects the
        // negative range with an exception.
        switch (data.getTips_type()) {
            case 1:
                if (appMode == 0) {
                    index = tips.lastIndexOf("绑定手机号");
                    // The span length of 5 matches the five characters of the phone phrase; the
                    // mail branch below uses a fixed length of 4 rather than the length of the
                    // string it searched for.
                    span.setSpan(highlightSpan, index, index + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    index = tips.lastIndexOf("绑定" + getString(R.string.verify_mail));
                    span.setSpan(highlightSpan, index, index + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            // Case 1 has no break and falls into case 3's break, which adds nothing.
            case 3:
                break;
            case 2:
                index = tips.lastIndexOf("去设置");
                span.setSpan(highlightSpan, index, index + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                Toast.makeText(mContext, "提示语类型错误" + data.getTips_type(), Toast.LENGTH_SHORT).show();
        }
        tipsText.setText(span);

        // Type 1 opens phone binding and type 2 the pay password screen, both with request code
        // 100. onActivityResult acts on the result code, not on this request code.
        tipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (data.getTips_type()) {
                    case 1:
                        startActivityForResult(new Intent(mContext, BindPhoneActivity.class), 100);
                    case 3:
                        break;
                    case 2:
                        startActivityForResult(new Intent(mContext, SetPayPasswordActivity.class), 100);
                        break;
                    default:
                        Toast.makeText(mContext, "提示语类型错误" + data.getTips_type(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Handles every registered view by id. The buttons and the gold center and mall entries ignore
     * a fast repeat tap via isFastDoubleClick; the detail entries do not.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提现
            case R.id.btn_withdrawal:
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                Intent intent = new Intent(this, MyWalletWithdrawalActivity.class);
                intent.putExtra("withdrawal_number", balance);
                startActivity(intent);
                break;
            //充值
            case R.id.btn_recharge:
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(this, MyWalletRechargeActivity.class));
                break;
            //购买
            case R.id.btn_purchase:
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                // buyGoldCash holds the last response's price as text; parseDouble throws if it is
                // still null or is not numeric.
                double cash = Double.parseDouble(buyGoldCash);
                Intent purchaseIntent = new Intent(this, MyWalletPurchaseActivity.class);
                purchaseIntent.putExtra("buy_gold_str", buyGoldStr);
                purchaseIntent.putExtra("buy_gold_cash", cash);
                startActivity(purchaseIntent);
                break;
            //消费
            case R.id.tv_consumption_detail:
                openUrl(recordUrl);
                break;
            //奖励
            case R.id.tv_reward_detail:
                startActivity(new Intent(this, MyRewardDetailActivity.class));
                break;
            //礼包
            case R.id.tv_gift_detail:
                startActivity(new Intent(this, MyGiftDetailActivity.class));
                break;
            case R.id.ll_gold_center:
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                if (settingData != null) {
                    openUrl(settingData.getGold_url());
                }
                break;
            case R.id.ll_gold_mall://金币商城
                if (AppUtil.isFastDoubleClick()) {
                    return;
                }
                if (settingData != null) {
                    openUrl(settingData.getMall_url());
                }
                break;
            case R.id.tv_gold:
            case R.id.tv_gold1:
                //金币
                intent = new Intent(this, MyAssetDetailActivity.class);
                intent.putExtra("asset_type", 1);
                startActivity(intent);
                break;

            case R.id.tv_balance:
            case R.id.tv_balance1:
                //余额
            case R.id.tv_asset_detail:
                startActivity(new Intent(this, MyAssetDetailActivity.class));
                break;
            case R.id.cl_red_packet_record:
                // Opens the red packet list with a type extra of 1.
                startActivity(new Intent(mContext, RedPacketListActivity.class).putExtra("type", 1));
                break;
        }
    }

    //支付结果后刷新钱包
    public void onEvent(PayResultEvent payData) {
        // Delivered through the application bus registered in initViews; the reload brings the
        // shown amounts up to date after a payment.
        LogUtil.logVerbose(TAG, "onEvent---PayResultEvent");
        requestWalletDetail();
    }

    //支付结果刷新事件后刷新钱包
    public void onEvent(PayResultRefreshEvent payResultData) {
        // Same reload as the PayResultEvent handler, for the refresh event type.
        LogUtil.logVerbose(TAG, "onEvent---PayResultRefreshEvent");
        requestWalletDetail();
    }

    /**
     * Opens the URL in the app's web view with no extra argument; a null or empty URL toasts a
     * network-error message instead.
     */
    private void openUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            ActivityNavigator.openWebview(mContext, url,null);
        } else {
            Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code of any started activity, not on request code 100: 108 hides
        // the tips banner, 109 reloads the wallet, and other codes do nothing.
        switch (resultCode) {
            case 108:
                tipsLayout.setVisibility(View.GONE);
                break;
            case 109:
                requestWalletDetail();
                break;
            default:
                break;
        }
    }

    //供布局调用的函数
    public void finish(View v){
        // Routes the layout's back control through onBackPressed so the ACTION_VIEW check applies
        // there as well.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Set in initViews for a root ACTION_VIEW launch, this sends the user to exitToMain
        // instead of closing the only activity in the task.
        if (fromViewIntent) {
            exitToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the bus and clears the SettingManager listener, so neither the pay
        // events nor a late settings reply call back into this activity after it is destroyed.
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        SettingManager.getInstance().setBaseSettingListener(null);
    }
}
