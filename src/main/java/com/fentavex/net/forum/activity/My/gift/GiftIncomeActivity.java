/*
 * Shows the user's gift income as two balances, money and gold, and lets the user cash out either
 * one. initViews builds the reusable tip and result dialogs, then loadData fetches both balances
 * and shows, hides and enables each section from the response. onClick routes the bound views:
 * detail links open CashDetailActivity with the matching cash type, cash buttons call requestCash,
 * and tip icons show the text kept by the last load. A successful cash-out reloads the balances,
 * so the numbers and button states follow the new amounts.
 */
package com.fentavex.net.forum.activity.My.gift;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.gift.GiftCashEntity;
import com.fentavex.net.forum.entity.gift.GiftIncomeDetailEntity;
import com.fentavex.net.forum.entity.gift.GiftIncomeEntity;
import com.fentavex.net.forum.event.gift.GiftCashOutEvent;
import com.fentavex.net.forum.request.UserApi;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.SettingManager;
import com.fentavex.net.forum.wedgit.ResultDialog;
import com.fentavex.net.forum.wedgit.TipsDialog;
import com.squareup.okhttp.Request;

public class GiftIncomeActivity extends BaseActivity {

    /**
     * Cash type codes sent to the server and passed to CashDetailActivity.
     */
    public static final int CASH_TYPE_MONEY = 1;
    public static final int CASH_TYPE_GOLD = 0;

    /**
     * Intent extra key; CashDetailActivity reads the same "cash_type" string.
     */
    public static final String CASH_TYPE = "cash_type";
    @BindView(R.id.ll_money)
    LinearLayout ll_money;
    @BindView(R.id.ll_gold)
    LinearLayout ll_gold;

    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.tv_money_unit)
    TextView tv_money_unit;

    @BindView(R.id.tv_gold)
    TextView tv_gold;
    @BindView(R.id.tv_gold_unit)
    TextView tv_gold_unit;

    @BindView(R.id.tv_cash_gold)
    TextView tv_cash_gold;
    @BindView(R.id.tv_cash_money)
    TextView tv_cash_money;

    @BindView(R.id.tv_gold_text)
    TextView tv_gold_text;

    /**
     * Both dialogs are built once in initViews and reused for every tip and every cash-out result.
     */
    private TipsDialog tipsDialog;
    private ResultDialog resultDialog;

    /**
     * Tip texts from the last successful load; they are set only for sections the server marks
     * open, and the tip icon clicks read them.
     */
    private String moneyTipText;
    private String goldTipText;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gift_income);
        ButterKnife.bind(this);
        setSlidrCanBack();
        tipsDialog = new TipsDialog(this);
        tipsDialog.getConfirmButton().setTextColor(getResources().getColor(R.color.color_007aff));
        // Neither dialog closes on an outside touch, so the user must press its confirm button.
        tipsDialog.setCanceledOnTouchOutside(false);
        resultDialog = new ResultDialog(this);
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.getMessageView().setGravity(Gravity.CENTER);

        // The loading view stays until the first response; loadData also runs after each cash-out
        // and on retry.
        loadingView.showLoading();
        loadData();
    }

    private void loadData() {
        UserApi<GiftIncomeEntity> incomeRequest = new UserApi<>();
        incomeRequest.getGiftConvertIndex(new ApiResultCallback<GiftIncomeEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
                loadingView.showFailed(code);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData();
                    }
                });
            }

            @Override
            public void onSuccess(GiftIncomeEntity entity) {
                super.onSuccess(entity);
                try {
                    // The loading view is dismissed before the ret check, and a non-zero ret then
                    // shows the no-data view in its place.
                    loadingView.dismissLoadingView();
                    if (entity.getRet() == 0 && entity.getData() != null) {
                        GiftIncomeDetailEntity money = entity.getData().getCash();

                        // is_open 1 shows the money section; any other value hides it and keeps
                        // the previous tip text.
                        if (money.getIs_open() == 1) {
                            ll_money.setVisibility(View.VISIBLE);
                            tv_money.setText(money.getNum());

                            // The test compares strings, so only the exact spellings "0.00", "0.0"
                            // and "0" count as empty: "12.50" enables the button, and "0.00" greys
                            // it out and disables it.
                            if (!"0.00".equals(money.getNum()) && !"0.0".equals(money.getNum()) && !"0".equals(money.getNum())) {
                                tv_cash_money.setEnabled(true);
                                tv_cash_money.setBackgroundResource(R.drawable.corner_transparent_25);
                                tv_cash_money.setTextColor(getResources().getColor(R.color.color_222222));

                            } else {
                                tv_cash_money.setEnabled(false);
                                tv_cash_money.setBackgroundResource(R.drawable.corner_unenable_25);
                                tv_cash_money.setTextColor(getResources().getColor(R.color.color_999999));

                            }
                            moneyTipText = money.getText();

                        } else {
                            ll_money.setVisibility(View.GONE);
                        }


                        GiftIncomeDetailEntity gold = entity.getData().getGold();

                        // The gold label takes the configured coin unit and is set whether or not
                        // the gold section is open.
                        tv_gold_text.setText(getResources().getString(R.string.cash_gold_text, SettingManager.getInstance().getCoinUnit()));
                        if (gold.getIs_open() == 1) {
                            ll_gold.setVisibility(View.VISIBLE);
                            tv_gold.setText(gold.getNum());
                            tv_gold_unit.setText(getResources().getString(R.string.cash_gold_unit, SettingManager.getInstance().getCoinUnit()));

                            // Same zero-string test as the money section.
                            if (!"0.00".equals(gold.getNum()) && !"0.0".equals(gold.getNum()) && !"0".equals(gold.getNum())) {
                                tv_cash_gold.setEnabled(true);
                                tv_cash_gold.setBackgroundResource(R.drawable.corner_transparent_25);
                                tv_cash_gold.setTextColor(getResources().getColor(R.color.color_222222));

                            } else {
                                tv_cash_gold.setEnabled(false);
                                tv_cash_gold.setBackgroundResource(R.drawable.corner_unenable_25);
                                tv_cash_gold.setTextColor(getResources().getColor(R.color.color_999999));

                            }
                            goldTipText = gold.getText();
                        } else {
                            ll_gold.setVisibility(View.GONE);
                        }

                    } else {
                        loadingView.showNoData();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initLayout() {

    }


    @Override
    public void onBackPressed() {
        finish();
    }


    @OnClick({R.id.tv_cash_gold, R.id.tv_cash_money, R.id.iv_money_tips, R.id.iv_gold_tips,
            R.id.rl_finish, R.id.tv_money_cash_detail, R.id.tv_gold_cash_detail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_gold_cash_detail:
                // isFastDoubleClick filters rapid repeats before the detail screen opens.
                if (!AppUtil.isFastDoubleClick()) {
                    Intent intent1 = new Intent(this, CashDetailActivity.class);
                    // The extra chooses which record list CashDetailActivity loads.
                    intent1.putExtra(CASH_TYPE, CASH_TYPE_GOLD);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_money_cash_detail:
                if (!AppUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(this, CashDetailActivity.class);
                    intent.putExtra(CASH_TYPE, CASH_TYPE_MONEY);
                    startActivity(intent);
                }

                break;
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_cash_money:
                // The cash type sent to the server decides which balance is cashed out.
                requestCash(CASH_TYPE_MONEY);
                break;
            case R.id.tv_cash_gold:
                requestCash(CASH_TYPE_GOLD);
                break;
            case R.id.iv_money_tips:
                tipsDialog.setContent(moneyTipText, getResources().getString(R.string.i_know));
                tipsDialog.show();
                // The confirm listener is set on every tap, replacing the previous one; it only
                // dismisses the dialog.
                tipsDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipsDialog.dismiss();
                    }
                });
                break;
            case R.id.iv_gold_tips:
                tipsDialog.setContent(goldTipText, getResources().getString(R.string.i_know));
                tipsDialog.show();
                tipsDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tipsDialog.dismiss();
                    }
                });
                break;


        }
    }

    /**
     * Requests a cash-out of cashType. On success it fills the result dialog, reloads the balances
     * and posts a GiftCashOutEvent on the app bus. Errors get only the base callback handling.
     */
    private void requestCash(int cashType) {
        UserApi<GiftCashEntity> cashRequest = new UserApi<>();
        cashRequest.convertGift(cashType, new ApiResultCallback<GiftCashEntity>() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int code) {
                super.onError(request, e, code);
            }

            @Override
            public void onSuccess(GiftCashEntity entity) {
                super.onSuccess(entity);
                // A non-zero ret or missing data does nothing here and leaves the balances as
                // shown.
                if (entity.getRet() == 0 && entity.getData() != null) {
                    resultDialog.setContent(entity.getData().getTitle(), entity.getData().getMsg(), getResources().getString(R.string.i_know));
                    resultDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            resultDialog.dismiss();
                        }
                    });

                    // Reloading refreshes both balances and re-checks which cash buttons are
                    // enabled.
                    loadData();
                    // The event goes on the app-wide bus so that other subscribers can react to
                    // the cash-out.
                    MyApplication.getBus().post(new GiftCashOutEvent());
                }
            }
        });
    }
}
