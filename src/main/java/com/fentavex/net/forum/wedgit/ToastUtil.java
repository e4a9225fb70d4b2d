/*
 * Builds a toast on the application context instead of the caller's, and returns it unshown for
 * the caller to show.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the chat.
 */
public class ToastUtil {

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context.getApplicationContext(), text, duration);
    }
}
