package com.fentavex.net.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.AppUtil;

/**
 * A centred dialog on R.layout.dialog_confirm: an optional title, a message, an input field that
 * only the input dialogs show, and up to two buttons. The text dialogs of the app share it and
 * each names its parts the way its callers do. Every button closes the dialog until a caller gives
 * it a listener of its own.
 */
public abstract class BaseConfirmDialog extends Dialog {
    protected TextView titleView;
    protected TextView messageView;
    protected EditText inputView;
    protected Button okButton;
    protected Button cancelButton;

    public BaseConfirmDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_confirm);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(AppUtil.dp2px(context, 270), ViewGroup.LayoutParams.WRAP_CONTENT);

        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        inputView = (EditText) findViewById(R.id.et_input);
        okButton = (Button) findViewById(R.id.btn_ok);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        okButton.setOnClickListener(close);
        cancelButton.setOnClickListener(close);
    }

    /**
     * Sets all texts without showing the dialog. An empty title or message hides its view. A null
     * button text hides that button; an empty one keeps the word the button already has.
     */
    public void setTexts(String title, String message, String ok, String cancel) {
        setText(titleView, title);
        setText(messageView, message);
        setButtonText(okButton, ok);
        setButtonText(cancelButton, cancel);
    }

    protected static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    protected static void setButtonText(Button button, String text) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
        }
        button.setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getOkButton() {
        return okButton;
    }

    public Button getConfirmButton() {
        return okButton;
    }

    public Button getPositiveButton() {
        return okButton;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getNegativeButton() {
        return cancelButton;
    }
}
