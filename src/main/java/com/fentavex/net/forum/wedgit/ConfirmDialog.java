package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import com.fentavex.net.forum.R;

/**
 * Asks to confirm a message with an ok and a cancel button, or with the ok button alone. Each way
 * of showing sets the texts and shows the dialog; the callers name it several ways.
 */
public class ConfirmDialog extends BaseConfirmDialog {

    public ConfirmDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public void showInfo(String message, String ok, String cancel) {
        setTexts(null, message, ok, cancel);
        show();
    }

    /** Shows the message with the ok button alone. */
    public void showInfo(String message, String ok) {
        showInfo(message, ok, null);
    }

    public void setup(String message, String ok, String cancel) {
        showInfo(message, ok, cancel);
    }

    public void setContent(String message, String ok, String cancel) {
        showInfo(message, ok, cancel);
    }

    public void setTexts(String message, String ok, String cancel) {
        showInfo(message, ok, cancel);
    }

    public void setMessage(String message, String ok, String cancel) {
        showInfo(message, ok, cancel);
    }

    public void setMessage(String message, String ok) {
        showInfo(message, ok);
    }

    public void showMessage(String message, String ok, String cancel) {
        showInfo(message, ok, cancel);
    }

    public void showConfirm(String message, String ok, String cancel) {
        showInfo(message, ok, cancel);
    }

    public void showDialog(String message, String ok, String cancel) {
        showInfo(message, ok, cancel);
    }

    public void show(String message, String ok, String cancel) {
        showInfo(message, ok, cancel);
    }

    public void show(String message, String ok) {
        showInfo(message, ok);
    }

    public TextView getContentView() {
        return messageView;
    }

    public Button getConfirmView() {
        return okButton;
    }

    public Button getCancelView() {
        return cancelButton;
    }
}
