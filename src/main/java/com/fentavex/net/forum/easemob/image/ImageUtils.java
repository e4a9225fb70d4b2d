package com.fentavex.net.forum.easemob.image;

import android.os.Build;

/**
 * Versions of the platform that the picture code checks for.
 */
public class ImageUtils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
