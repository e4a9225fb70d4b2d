/*
 * Shows a centered two-button prompt with a title and a message, sized to the screen width minus
 * 36dp and shown with a bottom animation. The constructor inflates the layout, binds its views
 * with ButterKnife and attaches click handlers, so setTitleAndContent and setButtons can be called
 * any time after construction. Either button first notifies the optional UmengDialogListener and
 * then dismisses the dialog.
 */
package com.fentavex.net.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.AppUtil;

/**
 * 标准提示框 umeng版本
 *
 */

public class UmengDialog extends Dialog {
    Context context;
    @BindView(R.id.dialog_title)
    TextView dialog_title;
    @BindView(R.id.dialog_content)
    TextView dialog_content;

    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;

    /**
     * Public and may be null. Clicks still dismiss the dialog without it.
     */
    public UmengDialogListener listener;

    public UmengDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_normal_hint, null, false);
        this.setContentView(view);
        // Binding has to come before bindClickListeners, which uses the bound buttons.
        ButterKnife.bind(this, view);

        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        dialogWindow.setLayout(AppUtil.getScreenWidth(context) - AppUtil.dp2px(context, 36f), ViewGroup.LayoutParams.WRAP_CONTENT);
        bindClickListeners();
    }

    public void setTitleAndContent(String title, String content) {
        dialog_title.setText(title);
        dialog_content.setText(content);
    }

    /**
     * The labels cross over: leftText labels the sure button and rightText labels the cancel
     * button. The listener replaces any earlier one.
     */
    public void setButtons(String leftText, String rightText, UmengDialogListener listener) {
        btnSure.setText(leftText);
        btnCancel.setText(rightText);
        this.listener = listener;
    }

    private void bindClickListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss, while the dialog is still showing.
                if (listener != null) {
                    listener.onCancelClick(view);
                }
                dismiss();
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSureClick(view);
                }
                dismiss();
            }
        });
    }


    /**
     * Only calls through to Dialog and does no extra cleanup.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Callback for the two buttons. Each method receives the clicked view.
     */
    public interface UmengDialogListener {
        void onSureClick(View v);

        void onCancelClick(View v);
    }
}
