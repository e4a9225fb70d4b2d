package com.fentavex.net.forum.wedgit.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.wedgit.BaseConfirmDialog;

/**
 * A hint about gold or red packets: a title, a message, a line under it that can be tapped, a first
 * button and an optional second one, both closing the dialog until given listeners of their own.
 */
public class GoldHintDialog extends BaseConfirmDialog {
    private final TextView subtitleView;

    public GoldHintDialog(Context context) {
        super(context, R.style.DialogTheme);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
    }

    public void show(String title, String message, String subtitle, String first) {
        show(title, message, subtitle, first, null);
    }

    public void show(String title, String message, String subtitle, String first, String second) {
        setTexts(title, message, first, second);
        setText(subtitleView, subtitle);
        show();
    }

    /**
     * Shows a title, a message, a confirm and a cancel button, with no line to tap.
     */
    public void setContent(String title, String message, String confirm, String cancel) {
        show(title, message, null, confirm, cancel);
    }

    public void setFirstButtonListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setSecondButtonListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }

    public void setOnCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setSubTitleClickListener(View.OnClickListener listener) {
        subtitleView.setOnClickListener(listener);
    }
}
