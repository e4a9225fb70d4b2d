package com.fentavex.net.forum.wedgit;

import android.content.Context;

/**
 * A ConfirmDialog whose four texts can also be set without showing it, for callers that show it
 * themselves once its listeners are set.
 */
public class TwoButtonDialog extends ConfirmDialog {

    public TwoButtonDialog(Context context) {
        super(context);
    }

    public void setData(String message, String ok, String cancel) {
        showInfo(message, ok, cancel);
    }
}
