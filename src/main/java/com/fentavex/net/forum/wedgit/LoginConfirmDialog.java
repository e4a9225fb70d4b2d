package com.fentavex.net.forum.wedgit;

import android.content.Context;

/**
 * The confirm dialog of the login and register screens.
 */
public class LoginConfirmDialog extends ConfirmDialog {

    public LoginConfirmDialog(Context context) {
        super(context);
    }
}
