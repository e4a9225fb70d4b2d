/*
 * Hosts two bill lists in fl_content, AssetRecordListFragment for balance and
 * AssetBalanceListFragment for currency, switched by two half-rounded buttons. The intent extra
 * "asset_type" picks the first one shown (0 balance, 1 currency), and assetType then tracks which
 * one is visible. When the base settings report open_pay 0, the button bar and divider are hidden
 * and only the currency list is added. A tap on the unselected button swaps the button styles and
 * the shown fragment.
 */
package com.fentavex.net.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.entity.home.BaseSettingDataEntity;
import com.fentavex.net.forum.fragment.my.AssetBalanceListFragment;
import com.fentavex.net.forum.fragment.my.AssetRecordListFragment;
import com.fentavex.net.forum.util.SettingManager;

/**
 * @description 我的资产详情
 */
public class MyAssetDetailActivity extends BaseActivity implements View.OnClickListener {

    private int assetType;// 0余额账单，1货币账单
    private Toolbar toolbar;
    /**
     * The selected button gets an orange background with white text, the other white with grey
     * text.
     */
    private Button balanceButton, goldButton;

    private AssetRecordListFragment balanceFragment;// 余额账单列表
    private AssetBalanceListFragment goldFragment;// 货币账单列表

    private BaseSettingDataEntity settings;

    private LinearLayout topLayout;
    private View divider;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setIsShowLoadingView(false);
        setContentView(R.layout.activity_my_asset_detail);
        setSlidrCanBack();
        // Views must be looked up before bindListeners and initFragments use them.
        findViews();

        toolbar.setContentInsetsAbsolute(0, 0);
        if (getIntent() != null) {
            assetType = getIntent().getIntExtra("asset_type", 0);
        }
        bindListeners();
        initFragments();
    }

    private void initFragments() {
        // Only type 1 restyles the buttons here; for type 0 they keep the styling from the layout.
        if (assetType == 1) {
            balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
            goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
            balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
            goldButton.setTextColor(getResources().getColor(R.color.white));
        }
        settings = SettingManager.getInstance().getBaseSettingData();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A recreated screen finds its fragments under their tags and adds only the missing ones.
        balanceFragment = (AssetRecordListFragment) getSupportFragmentManager().findFragmentByTag("balanceFragment");
        goldFragment = (AssetBalanceListFragment) getSupportFragmentManager().findFragmentByTag("goldFragment");
        // open_pay 0 shows the currency list alone; null settings are handled like pay being open.
        if (settings != null && settings.getOpen_pay() == 0) {
            topLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            if (goldFragment == null) {
                goldFragment = new AssetBalanceListFragment();
                transaction.add(R.id.fl_content, goldFragment, "goldFragment");
            }
        } else {
            if (balanceFragment == null) {
                balanceFragment = new AssetRecordListFragment();
                transaction.add(R.id.fl_content, balanceFragment, "balanceFragment");
            }
            if (goldFragment == null) {
                goldFragment = new AssetBalanceListFragment();
                transaction.add(R.id.fl_content, goldFragment, "goldFragment");
            }
            // Both fragments live in the same container, so show and hide decide which one is
            // visible.
            if (assetType == 0) {// 余额账单
                transaction.show(balanceFragment).hide(goldFragment);
            } else {
                transaction.show(goldFragment).hide(balanceFragment);
            }
        }
        transaction.commit();
        // The currency button reads the configured currency name followed by "明细".
        goldButton.setText(SettingManager.getInstance().getCurrencyName().concat("明细"));
    }

    private void findViews() {
        toolbar = findViewById(R.id.tool_bar);
        balanceButton = findViewById(R.id.btn_balance);
        goldButton = findViewById(R.id.btn_gold);
        topLayout = findViewById(R.id.ll_top);
        divider = findViewById(R.id.line);
    }

    private void bindListeners() {
        balanceButton.setOnClickListener(this);
        goldButton.setOnClickListener(this);
    }

    @Override
    protected void initLayout() {

    }

    /**
     * A tap on the already selected button changes nothing and commits an empty transaction. For
     * example, with assetType 1, tapping the balance button sets assetType 0, swaps the styles and
     * shows the balance list.
     */
    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (v.getId()) {
            case R.id.btn_balance:
                if (assetType == 1) {
                    assetType = 0;
                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_orange);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_white);
                    balanceButton.setTextColor(getResources().getColor(R.color.white));
                    goldButton.setTextColor(getResources().getColor(R.color.color_666666));
                    transaction.show(balanceFragment).hide(goldFragment);
                }
                break;
            case R.id.btn_gold:
                if (assetType == 0) {
                    assetType = 1;
                    balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
                    goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
                    balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
                    goldButton.setTextColor(getResources().getColor(R.color.white));
                    transaction.show(goldFragment).hide(balanceFragment);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Closes directly, like back; no result is set.
     */
    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
