/*
 * Hosts BalanceFragment and GoldFragment in one container and switches between them with two
 * buttons styled as a two-part toggle. initFragments adds each fragment only when the
 * FragmentManager has none under its tag, then shows balance and hides gold. onClick swaps their
 * visibility and the button styles, and selectedTab records the current choice so that tapping the
 * active button changes nothing.
 */
package com.fentavex.net.forum.activity.My.wallet;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.fragment.my.BalanceFragment;
import com.fentavex.net.forum.fragment.my.GoldFragment;

public class MyRewardDetailActivity extends BaseActivity implements View.OnClickListener {

  private Button balanceButton, goldButton;
  /**
   * 0 is the balance tab and 1 the gold tab; it starts at 0, matching the first show/hide in
   * initFragments.
   */
  private int selectedTab;
  private Toolbar toolbar;
  private BalanceFragment balanceFragment;
  private GoldFragment goldFragment;

  @Override
  protected void initLayout() {

  }

  @Override protected void initViews(Bundle savedInstanceState) {
    setIsShowLoadingView(false);
    setContentView(R.layout.activity_my_reward_detail);
    setSlidrCanBack();
    findViews();
    toolbar.setContentInsetsAbsolute(0, 0);
    setListeners();
    initFragments();
  }

  private void initFragments() {
    FragmentTransaction fragmentTransaction =
      getSupportFragmentManager().beginTransaction();
    // Looking fragments up by tag first reuses the instances the FragmentManager restored, so
    // recreating the activity does not add duplicates to the container.
    balanceFragment =
      (BalanceFragment) getSupportFragmentManager().findFragmentByTag("balanceFragment");
    goldFragment = (GoldFragment) getSupportFragmentManager().findFragmentByTag("goldFragment");
    if (balanceFragment == null) {
      balanceFragment = new BalanceFragment();
      fragmentTransaction.add(R.id.fl_content,  balanceFragment,"balanceFragment");
    }
    if (goldFragment == null) {
      goldFragment = new GoldFragment();
      fragmentTransaction.add(R.id.fl_content,  goldFragment,"goldFragment");
    }
    // Balance is shown first whatever was visible before, which matches selectedTab starting at 0.
    fragmentTransaction.show( balanceFragment );
    fragmentTransaction.hide( goldFragment );
    fragmentTransaction.commit();
  }



  private void findViews() {
    toolbar= (Toolbar) findViewById(R.id.tool_bar);
    balanceButton= (Button) findViewById(R.id.btn_balance);
    goldButton= (Button) findViewById(R.id.btn_gold);
  }

  private void setListeners() {
    balanceButton.setOnClickListener(this);
    goldButton.setOnClickListener(this);
  }

  @Override public void onClick(View view) {
    // A transaction is committed on every click; when the tapped tab is already active it carries
    // no operations.
    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    switch (view.getId()) {
      case R.id.btn_balance:
        // Switching only from the other tab keeps the button styles and fragment visibility in
        // step with selectedTab.
        if (selectedTab == 1) {
          selectedTab = 0;
          balanceButton.setBackgroundResource(R.drawable.corner_half_left_orange);
          goldButton.setBackgroundResource(R.drawable.corner_half_right_white);
          balanceButton.setTextColor(getResources().getColor(R.color.white));
          goldButton.setTextColor(getResources().getColor(R.color.color_666666));
          fragmentTransaction.show(balanceFragment).hide(goldFragment);
        }
        break;

      case R.id.btn_gold:
        if (selectedTab == 0) {
          selectedTab = 1;
          balanceButton.setBackgroundResource(R.drawable.corner_half_left_white);
          goldButton.setBackgroundResource(R.drawable.corner_half_right_orange);
          balanceButton.setTextColor(getResources().getColor(R.color.color_666666));
          goldButton.setTextColor(getResources().getColor(R.color.white));
          fragmentTransaction.show(goldFragment).hide(balanceFragment);
        }
        break;
    }
    fragmentTransaction.commit();
  }

  @Override public void onBackPressed() {
    finish();
  }

  /**
   * Public and taking a View, so it can act as a click handler; it ends the activity through
   * onBackPressed.
   */
  public void finish(View view) {
    onBackPressed();
  }
}
