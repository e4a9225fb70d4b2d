/*
 * Sets a ConfirmDialog's title, message and two button texts and shows it at once; each of the
 * three public methods ends in the same call, so none of them leaves the dialog hidden.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;

/**
 * A ConfirmDialog that can also show a title above the message.
 */
public class TitledConfirmDialog extends ConfirmDialog {

    public TitledConfirmDialog(Context context) {
        super(context);
    }

    public void showInfo(String title, String message, String ok, String cancel) {
        setTexts(title, message, ok, cancel);
        show();
    }

    public void show(String title, String message, String ok, String cancel) {
        showInfo(title, message, ok, cancel);
    }

    public void setContent(String title, String message, String ok, String cancel) {
        showInfo(title, message, ok, cancel);
    }
}
