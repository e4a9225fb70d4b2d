package com.fentavex.net.forum.wedgit;

import android.content.Context;

import com.fentavex.net.forum.R;

/**
 * Tells the result of an action: a title, a message and one button.
 */
public class ResultDialog extends BaseConfirmDialog {

    public ResultDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    public void showInfo(String title, String message, String ok) {
        setTexts(title, message, ok, null);
        show();
    }

    public void showResult(String title, String message, String ok) {
        showInfo(title, message, ok);
    }

    public void setContent(String title, String message, String ok) {
        showInfo(title, message, ok);
    }
}
