/*
 * Attaches GiftIncomeActivity's view fields to views in the source and routes seven clickable
 * views to its single onClick. Views are found by id. The two cash buttons are both fields and
 * click targets, while the tip icons, detail links and finish view are kept only as private
 * references here. Each click passes through a DebouncingOnClickListener before reaching onClick,
 * which then switches on the view id. unbind clears the fields, removes each click listener, drops
 * the view references, and throws if run twice.
 */
package com.fentavex.net.forum.activity.My.gift;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fentavex.net.forum.R;

public class GiftIncomeActivity_ViewBinding implements Unbinder {
  private GiftIncomeActivity target;

  /**
   * Kept only so that unbind can remove the click listeners from these views.
   */
  private View tvCashGoldView;
  private View tvCashMoneyView;
  private View ivMoneyTipsView;
  private View ivGoldTipsView;
  private View tvMoneyCashDetailView;
  private View tvGoldCashDetailView;
  private View rlFinishView;

  public GiftIncomeActivity_ViewBinding(final GiftIncomeActivity target, View source) {
    this.target = target;

    target.ll_money = Utils.findRequiredViewAsType(source, R.id.ll_money, "field 'll_money'", LinearLayout.class);
    target.ll_gold = Utils.findRequiredViewAsType(source, R.id.ll_gold, "field 'll_gold'", LinearLayout.class);
    target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
    target.tv_money_unit = Utils.findRequiredViewAsType(source, R.id.tv_money_unit, "field 'tv_money_unit'", TextView.class);
    target.tv_gold = Utils.findRequiredViewAsType(source, R.id.tv_gold, "field 'tv_gold'", TextView.class);
    target.tv_gold_unit = Utils.findRequiredViewAsType(source, R.id.tv_gold_unit, "field 'tv_gold_unit'", TextView.class);
    View view;
    // The error description names both the field and the method, since this view serves both.
    view = Utils.findRequiredView(source, R.id.tv_cash_gold, "field 'tv_cash_gold' and method 'onClick'");
    target.tv_cash_gold = Utils.castView(view, R.id.tv_cash_gold, "field 'tv_cash_gold'", TextView.class);
    tvCashGoldView = view;
    // The debouncing listener drops repeated taps before onClick sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cash_money, "field 'tv_cash_money' and method 'onClick'");
    target.tv_cash_money = Utils.castView(view, R.id.tv_cash_money, "field 'tv_cash_money'", TextView.class);
    tvCashMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_gold_text = Utils.findRequiredViewAsType(source, R.id.tv_gold_text, "field 'tv_gold_text'", TextView.class);
    // Tip icons have no field in the activity; only their click is bound.
    view = Utils.findRequiredView(source, R.id.iv_money_tips, "method 'onClick'");
    ivMoneyTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gold_tips, "method 'onClick'");
    ivGoldTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_money_cash_detail, "method 'onClick'");
    tvMoneyCashDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gold_cash_detail, "method 'onClick'");
    tvGoldCashDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
    rlFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GiftIncomeActivity target = this.target;
    // Clearing target first makes a second call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_money = null;
    target.ll_gold = null;
    target.tv_money = null;
    target.tv_money_unit = null;
    target.tv_gold = null;
    target.tv_gold_unit = null;
    target.tv_cash_gold = null;
    target.tv_cash_money = null;
    target.tv_gold_text = null;

    // The listeners are removed so that these views no longer hold the activity through the
    // anonymous listeners.
    tvCashGoldView.setOnClickListener(null);
    tvCashGoldView = null;
    tvCashMoneyView.setOnClickListener(null);
    tvCashMoneyView = null;
    ivMoneyTipsView.setOnClickListener(null);
    ivMoneyTipsView = null;
    ivGoldTipsView.setOnClickListener(null);
    ivGoldTipsView = null;
    tvMoneyCashDetailView.setOnClickListener(null);
    tvMoneyCashDetailView = null;
    tvGoldCashDetailView.setOnClickListener(null);
    tvGoldCashDetailView = null;
    rlFinishView.setOnClickListener(null);
    rlFinishView = null;
  }
}
