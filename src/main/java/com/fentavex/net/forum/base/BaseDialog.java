/*
 * Provides a full-screen dialog base. The constructor applies DialogTheme, keeps the context and
 * builds the content at once through the subclass hooks, and onStart sizes and styles the window
 * each time the dialog starts.
 */
package com.fentavex.net.forum.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.AppUtil;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        // context is stored before initDialog, so the subclass hooks it calls can use it.
        initDialog();
    }

    public void initDialog() {
        // Inflates the layout with no parent, binds ButterKnife fields, then calls initViews,
        // initData and initListeners in that order, so bound views exist in all three.
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        initViews();
        initData();
        initListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sizes the window to the full screen with a transparent background, sets a dim amount of
        // 0.65 and applies the dialog animation style.
        getWindow().setLayout(AppUtil.getScreenWidth(getContext()), AppUtil.getScreenHeight(context));
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.dimAmount = 0.65f;
        getWindow().setAttributes(params);
        getWindow().setWindowAnimations(R.style.new_gift_dialog_anim);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    Context context;
}
