package com.fentavex.net.forum.wedgit;

import android.content.Context;

/**
 * The confirm dialog of the login and register screens.
 */
public class ConfirmDialog3 extends ConfirmDialog {

    public ConfirmDialog3(Context context) {
        super(context);
    }
}
