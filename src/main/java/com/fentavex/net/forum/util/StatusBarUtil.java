/*
 * Static helpers that change the status bar of an activity's window. setTransparent clears the
 * translucent flag, lets the window paint the bar, makes it transparent and lays the content out
 * beneath it; the aliases forward to it. setDarkStatusIcon and setLightStatusIcon set or clear the
 * light-status-bar bit and keep the other flags. setStatusBarColor exists from API 21, and the
 * light-icon flag from API 23.
 */
package com.fentavex.net.forum.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The status bar of the screens: see-through with the page drawn beneath it, and dark or light
 * icons.
 */
public class StatusBarUtil {

    public static void setTransparent(Activity activity) {
        Window window = activity.getWindow();
        // A translucent status flag would keep the color set below from being used, so it is
        // cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // ORed into the current flags, so earlier choices such as dark icons stay. The page now
        // draws under the bar, so its layout must leave room for it, for example with
        // getStatusBarHeight.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void setTransparentStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setTranslucent(Activity activity) {
        setTransparent(activity);
    }

    public static void applyStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void applyTo(Activity activity) {
        setTransparent(activity);
    }

    public static void initStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBar(Activity activity) {
        setTransparent(activity);
    }

    public static void setStatusBarStyle(Activity activity) {
        setTransparent(activity);
    }

    /**
     * Dark icons, for a light page beneath.
     */
    public static void setDarkStatusIcon(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setStatusBarDark(Activity activity) {
        setDarkStatusIcon(activity);
    }

    /**
     * Light icons, for a dark page beneath.
     */
    public static void setLightStatusIcon(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Clears only that bit; the other visibility flags stay.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static int getStatusBarHeight(Activity activity) {
        return AppUtil.getStatusBarHeight(activity);
    }
}
