package com.fentavex.net.forum.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * A short shake of the device as feedback.
 */
public class VibrateUtil {

    public static void vibrate(Context context, long millis) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(millis);
        }
    }
}
