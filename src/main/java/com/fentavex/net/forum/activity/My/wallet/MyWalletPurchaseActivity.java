/*
 * Lets the user buy the forum's coin currency for cash. initViews reads a display string and a
 * per-coin cash price from the launching intent and closes the page if either is missing. While
 * the user types a count, the page shows its cost. A valid count is sent through
 * WalletApi.exchangeGold, and a positive order id from the server opens PayActivity. The page
 * registers on the app bus in initViews and unregisters in onDestroy, so that a PayResultEvent
 * with result code 9000 can close it.
 */
package com.fentavex.net.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.request.WalletApi;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.model.PayResultEvent;
import com.fentavex.net.forum.entity.BaseIntEntity;
import com.fentavex.net.forum.util.LogUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.squareup.okhttp.Request;

/**
 * 金币购买
 */
public class MyWalletPurchaseActivity extends BaseActivity {
    private static final String TAG = MyWalletPurchaseActivity.class.getSimpleName();
    private Toolbar toolbar;
    private TextView tvTitle;
    private Button btnNext;
    private EditText etNum;
    private TextView tvMoney;
    /**
     * Coins per yuan; the text watcher divides the typed count by it. The default of 10 is
     * replaced in initViews when both intent extras are valid.
     */
    double goldRate = 10;
    private TextView tvGold;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_purchase);
        // clearCurrentActivity must bind the views before the toolbar is touched and before
        // loadGlobalAd attaches listeners that read those fields.
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        clearCurrentActivity();
        toolbar.setContentInsetsAbsolute(0, 0);

        loadGlobalAd();

        String buy_gold_str = "";
        double buy_gold_cash = 0;
        // If reading the extras throws, both values are reset to empty and zero, which leads to
        // the error branch below.
        try {
            if (getIntent() != null){
                buy_gold_str = getIntent().getStringExtra("buy_gold_str");
                buy_gold_cash = getIntent().getDoubleExtra("buy_gold_cash", 0);
            }
        } catch (Exception e) {
            buy_gold_str = "";
            buy_gold_cash = 0;
        }

        // Uses the configured currency name when SettingManager has one, otherwise this default
        // label.
        String nick = "金币";
        if (!TextUtils.isEmpty(SettingManager.getInstance().getGoldName())) {
            nick = SettingManager.getInstance().getGoldName();
        }
        tvTitle.setText("购买" + nick);
        // Both extras must be present. The non-zero check keeps 1 / buy_gold_cash finite; for
        // example, a price of 0.1 yuan per coin gives a goldRate of 10.
        if (!StringUtils.isEmpty(buy_gold_str) && buy_gold_cash != 0) {
            goldRate = 1 / buy_gold_cash; //1元多少币
            tvGold.setText(buy_gold_str);
        } else {
            // If the rate is missing, the page cannot price a purchase, so it reports the error
            // and closes.
            Toast.makeText(mContext, nick + "兑换比例错误，请稍后再试", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void initLayout() {

    }

    /**
     * 初始化控件
     */
    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnNext = (Button) findViewById(R.id.btn_next);
        etNum = (EditText) findViewById(R.id.et_num);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        tvGold = (TextView) findViewById(R.id.tv_gold);
    }

    /**
     * 设置输入监听和点击事件
     */
    private void loadGlobalAd() {
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (TextUtils.isEmpty(etNum.getText().toString())) {
                        tvMoney.setText("0.00元");
                        // Empty input resets the shown cost and disables the next button.
                        btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_gray));
                        btnNext.setEnabled(false);
                    } else {
                        btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_orange));
                        btnNext.setEnabled(true);
                        // A count of 25 with a goldRate of 10 shows 2.50元. Text that is not an
                        // integer, or is too large for int, throws; the button stays enabled and
                        // the old cost text remains.
                        int num = Integer.parseInt(etNum.getText().toString());
                        double money = num / goldRate; //金币除以兑换比例
                        tvMoney.setText(String.format("%.2f元", money));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "输入格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When AppUtil.isFastClick() reports true, the click is ignored.
                if (AppUtil.isFastClick()) {
                    return;
                }
                if (TextUtils.isEmpty(etNum.getText().toString())) {
                    Toast.makeText(mContext, "请输入购买数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                int num = 0;
                try {
                    num = Integer.parseInt(etNum.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(mContext, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rejects zero and negative counts, which the text watcher does not check.
                if (num <= 0) {
                    Toast.makeText(mContext, "请输入正确的数量", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitPurchase(num);
            }
        });
    }

    /**
     * request and progressDialog are created on the first submit and reused by later ones.
     */
    WalletApi<BaseIntEntity> request;
    private ProgressDialog progressDialog;

    private void submitPurchase(int num) {
        if (request == null) {
            request = new WalletApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        // Only a ret of 0 together with a positive data value starts payment, and that value is
        // passed as "pay_info". Any other ret, or an error, just dismisses the dialog.
        request.exchangeGold(num, new ApiResultCallback<BaseIntEntity>() {
            @Override
            public void onSuccess(BaseIntEntity model) {
                super.onSuccess(model);
                progressDialog.dismiss();
                if (model.getRet() == 0) {
                    if (model.getData() > 0) {
                        Intent intent = new Intent(mContext, PayActivity.class);
                        intent.putExtra("pay_info", model.getData());
                        startActivity(intent);
                    } else {
                        Toast.makeText(mContext, "订单号不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Request okHttpRequest, Exception e, int code) {
                progressDialog.dismiss();
            }
        });
    }

    // 支付结果监听，支付成功时关闭页面
    public void onEvent(PayResultEvent event) {
        // Only result code 9000 closes this page; other codes leave it open so the user can retry.
        LogUtil.logVerbose(TAG, "onEvent---PayResultEvent");
        if (event.getResultCode() == 9000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews so the bus stops delivering events to a
        // destroyed activity.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Overload taking a View so it can serve as a click handler that closes the page.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes the page directly through finish().
        finish();
    }

}
