/*
 * Shows one balance bill: the id comes from the intent extra "asset_detail_id",
 * WalletApi.getBillInfo fetches it, and the result fills the text views. The transaction number,
 * payment number and balance rows are hidden when their values are empty, so the layout shrinks to
 * what the bill carries. Failures show the loading view's failure state, which retries loadData on
 * click.
 */
package com.fentavex.net.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.wallet.MyAssetBalanceDetailEntity;
import com.fentavex.net.forum.request.WalletApi;
import com.squareup.okhttp.Request;

/**
 * @description 余额账单详情
 */
public class MyAssetBalanceDetailActivity extends BaseActivity {

    private Toolbar toolbar;

    private WalletApi<MyAssetBalanceDetailEntity> request;

    private TextView amountTitle, amount, type, createTime, transactionNumber, payNumberTitle, payNumber, balance, notes;

    private LinearLayout payNumberLayout, balanceLayout, transactionNumberLayout;

    /**
     * 0 means the extra was missing.
     */
    private int detailId;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_asset_balance_detail);
        setSlidrCanBack();
        findViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            detailId = getIntent().getIntExtra("asset_detail_id", 0);
        }
        // An id of 0, the default when the extra is absent, is rejected with a toast and the
        // screen is closed.
        if (detailId == 0) {
            Toast.makeText(context, "账单id错误", Toast.LENGTH_SHORT).show();
            finish();
        }
        loadData();
    }

    private void findViews() {
        toolbar = findViewById(R.id.tool_bar);
        amountTitle = findViewById(R.id.tv_amount_title);
        amount = findViewById(R.id.tv_amount);
        type = findViewById(R.id.tv_type);
        createTime = findViewById(R.id.tv_create_time);
        transactionNumber = findViewById(R.id.tv_transaction_number);
        payNumberTitle = findViewById(R.id.tv_pay_number_title);
        payNumber = findViewById(R.id.tv_pay_number);
        balance = findViewById(R.id.tv_balance);
        notes = findViewById(R.id.tv_notes);

        payNumberLayout = findViewById(R.id.ll_pay_number);
        balanceLayout = findViewById(R.id.ll_balance);
        transactionNumberLayout = findViewById(R.id.ll_transaction_number);
    }

    /**
     * Runs on start and again from each retry click; the request object is reused after the first
     * call.
     */
    private void loadData() {
        if (loadingView != null) {
            loadingView.showLoading();
        }

        if (request == null) {
            request = new WalletApi<>();
        }
        request.getBillInfo(detailId, new ApiResultCallback() {
            @Override
            public void onSuccess(Object objectEntity) {
                handleSuccess((MyAssetBalanceDetailEntity) objectEntity);
            }

            // Transport errors use the one-argument showFailed, while a non-zero ret below uses
            // the form with false.
            @Override
            public void onError(Request request, Exception e, int code) {
                if (loadingView != null) {
                    loadingView.showFailed(code);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadData();
                        }
                    });
                }
            }

            // A non-zero ret is shown as a failure with ret as its code; ret 0 dismisses loading
            // and fills the views, and null data leaves them empty.
            public void handleSuccess(MyAssetBalanceDetailEntity objectEntity) {
                super.onSuccess(objectEntity);
                if (objectEntity.getRet() != 0) {
                    if (loadingView != null) {
                        loadingView.showFailed(false, objectEntity.getRet());
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadData();
                            }
                        });
                    }
                } else {
                    if (loadingView != null) {
                        loadingView.dismissLoadingView();
                    }
                    if (objectEntity.getData() != null) {
                        // The amount's title shows the bill's type, and the type row shows type2.
                        amountTitle.setText(objectEntity.getData().getType());
                        amount.setText(objectEntity.getData().getAmount());
                        type.setText(objectEntity.getData().getType2());
                        createTime.setText(objectEntity.getData().getDate());
                        if (TextUtils.isEmpty(objectEntity.getData().getOut_trade_no())) {
                            transactionNumberLayout.setVisibility(View.GONE);
                        } else {
                            transactionNumber.setText(objectEntity.getData().getOut_trade_no());
                        }
                        // The payment row needs both values: pay_type becomes its title and
                        // trade_no its value, so if either is empty the row is hidden.
                        if (TextUtils.isEmpty(objectEntity.getData().getPay_type()) || TextUtils.isEmpty(objectEntity.getData().getTrade_no())) {
                            payNumberLayout.setVisibility(View.GONE);
                        } else {
                            payNumberTitle.setText(objectEntity.getData().getPay_type());
                            payNumber.setText(objectEntity.getData().getTrade_no());
                        }
                        if (TextUtils.isEmpty(objectEntity.getData().getAccount_balance())) {
                            balanceLayout.setVisibility(View.GONE);
                        } else {
                            balance.setText(objectEntity.getData().getAccount_balance());
                        }
                        notes.setText(objectEntity.getData().getNote());
                    }
                }
            }
        });
    }

    @Override
    protected void initLayout() {

    }

    /**
     * Closes directly; this screen sets no result.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
