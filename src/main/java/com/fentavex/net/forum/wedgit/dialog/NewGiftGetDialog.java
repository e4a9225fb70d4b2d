/*
 * Dialog fragment that shows the gift amount text and can open a mall page. Callers build it with
 * Factory.create(), chain setGiftBackStr() and setMallUrl(), and then call showDialog(). Layout
 * id, window setup, data and listeners are supplied through the BaseDialogFragment hooks.
 * initData() writes giftBackStr into the gold number text. The shop button opens mallUrl and then
 * closes the dialog.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseDialogFragment;
import com.fentavex.net.forum.util.AppUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class NewGiftGetDialog extends BaseDialogFragment {
    @BindView(R.id.imv_close)
    ImageView imvClose;
    @BindView(R.id.imv_gift)
    ImageView imvGift;
    @BindView(R.id.tx_gold_num)
    TextView txGoldNum;
    @BindView(R.id.btn_login_get)
    Button imvEnterShop;
    @BindView(R.id.ll_gold)
    AutoLinearLayout llGold;
    private String mallUrl;
    private String giftBackStr;

    public NewGiftGetDialog() {
    }

    /**
     * create() only calls the no-argument constructor; the values are supplied through the chained
     * setters.
     */
    public static class Factory {
        public static NewGiftGetDialog create() {
            return new NewGiftGetDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_new_gift_get;
    }

    /**
     * Sizes the window to the full display in pixels, with a transparent background and a 0.65 dim
     * behind it.
     */
    @Override
    protected void setupDialog(Dialog dialog) {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialog.getWindow().setLayout(dm.widthPixels, dm.heightPixels);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.dimAmount = 0.65f;
        dialog.getWindow().setAttributes(lp);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Concatenating with an empty string gives setText a String. A null giftBackStr shows up
        // as the text "null".
        txGoldNum.setText(giftBackStr + "");
    }

    /**
     * Shown under the fixed tag "newGiftGet".
     */
    public void showDialog(FragmentManager mFragmentManager){
        show(mFragmentManager,"newGiftGet");
    }

    @Override
    protected void initListeners() {
        imvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        imvEnterShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is opened first and the dialog is dismissed afterwards.
                AppUtil.openUrl(getContext(), mallUrl);
                dismiss();

            }
        });
    }


    /**
     * Both setters return this so they can be chained. They only store the value, so they belong
     * before showDialog().
     */
    public NewGiftGetDialog setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
        return this;
    }
    public NewGiftGetDialog setGiftBackStr(String giftBackStr) {
        this.giftBackStr = giftBackStr;
        return this;
    }
}
