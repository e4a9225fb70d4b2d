/*
 * Lets the user enter a cash amount to top up the wallet. initViews binds the views, attaches the
 * input listeners and shows the minimum amount from SettingManager. The next button is enabled
 * only while the field has text. A click checks that the text parses, is positive and meets the
 * minimum, then sends it through WalletApi.recharge. A positive order id opens PayActivity. As on
 * the purchase page, bus registration in initViews and unregistration in onDestroy let a
 * PayResultEvent with code 9000 close the page.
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
import com.fentavex.net.forum.util.SettingManager;
import com.squareup.okhttp.Request;

/**
 * 钱包充值
 */
public class MyWalletRechargeActivity extends BaseActivity {
    private static final String TAG = MyWalletRechargeActivity.class.getSimpleName();
    /**
     * Stays 0 when no config data is loaded, so only the positivity check then limits the amount.
     */
    private float minCharge;
    private Toolbar toolbar;
    private EditText etRecharge;
    private Button btnNext;
    private TextView tvMinCharge;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wallet_recharge);
        setSlidrCanBack();
        MyApplication.getBus().register(this);
        // Views must be bound before the toolbar call and before loadGlobalAd uses etRecharge and
        // btnNext.
        clearCurrentActivity();
        toolbar.setContentInsetsAbsolute(0, 0);

        loadGlobalAd();

        // getMinRecharge is read only when config data exists.
        if (SettingManager.getInstance().getConfigData() != null) {
            minCharge = SettingManager.getInstance().getMinRecharge();
        } else {
            minCharge = 0f;
        }

        // Formats with two decimals; a minimum of 10 shows 10.00元.
        tvMinCharge.setText(String.format("提示：单次充值不得低于%.2f元", minCharge));
    }

    @Override
    protected void initLayout() {

    }

    /**
     * 初始化控件
     */
    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        etRecharge = (EditText) findViewById(R.id.et_recharge);
        btnNext = (Button) findViewById(R.id.btn_next);
        tvMinCharge = (TextView) findViewById(R.id.tv_pay_charge_min);
    }

    /**
     * 设置输入监听和点击事件
     */
    private void loadGlobalAd() {
        etRecharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only toggles the button on empty versus non-empty text; parsing waits until the
                // click.
                if (TextUtils.isEmpty(etRecharge.getText().toString())) {
                    btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_gray));
                    btnNext.setEnabled(false);
                } else {
                    btnNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_wallet_orange));
                    btnNext.setEnabled(true);
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etRecharge.getText().toString())) {
                    Toast.makeText(mContext, "请输入充值金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                float charge = 0f;
                try {
                    // Text that is not a number ends the click with a toast.
                    charge = Float.parseFloat(etRecharge.getText().toString());
                } catch (NumberFormatException e) {
                    Toast.makeText(mContext, "请输入正确的金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Positivity is checked before the minimum. The minimum toast joins the float
                // directly, so a minCharge of 10 shows "10.0元" rather than the hint's "10.00元";
                // for example, 5 entered against a minimum of 10 is rejected here.
                if (charge <= 0) {
                    Toast.makeText(mContext, "提示：单次充值不得低于0元", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (charge < minCharge) {
                    Toast.makeText(mContext, "提示：单次充值不得低于" + minCharge + "元", Toast.LENGTH_SHORT).show();
                    return;
                }
                submitRecharge(charge);
            }
        });
    }

    /**
     * Created on the first submit and reused afterwards, like progressDialog.
     */
    private WalletApi<BaseIntEntity> request;
    private ProgressDialog progressDialog;

    private void submitRecharge(float charge) {
        if (request == null) {
            request = new WalletApi<>();
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在加载中。。。");
        }
        progressDialog.show();
        // Only a ret of 0 with a positive data value opens PayActivity, passing that value as
        // "pay_info". A non-zero ret or an error only dismisses the dialog.
        request.recharge(charge, new ApiResultCallback<BaseIntEntity>() {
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
        LogUtil.logVerbose(TAG, "onEvent---PayResultEvent");
        // Only code 9000 closes the page; any other result keeps it open.
        if (event.getResultCode() == 9000) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initViews.
        MyApplication.getBus().unregister(this);
    }

    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
