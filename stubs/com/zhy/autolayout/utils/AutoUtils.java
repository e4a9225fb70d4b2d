/* Stand-in for com.zhy:autolayout's utils.AutoUtils (not served): scales sizes given in the pixels of a design
 * screen to this screen. The design width comes from the manifest's <meta-data android:name="design_width">;
 * without it the scale is 1 and views keep their sizes. A view is scaled once. */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {

    private static final Set<View> SCALED = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private static Float scale;

    /** Scales the view's size, margins and padding. */
    public static void auto(View view) {
        if (!SCALED.add(view)) {
            return;
        }
        float s = scale(view.getContext());
        scaleSize(view, s);
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(px(params.leftMargin, s), px(params.topMargin, s), px(params.rightMargin, s),
                    px(params.bottomMargin, s));
        }
        view.setPadding(px(view.getPaddingLeft(), s), px(view.getPaddingTop(), s), px(view.getPaddingRight(), s),
                px(view.getPaddingBottom(), s));
    }

    /** Scales the view's width and height. */
    public static void autoSize(View view) {
        if (SCALED.add(view)) {
            scaleSize(view, scale(view.getContext()));
        }
    }

    private static void scaleSize(View view, float s) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = params.width > 0 ? px(params.width, s) : params.width;
            params.height = params.height > 0 ? px(params.height, s) : params.height;
            view.setLayoutParams(params);
        }
    }

    private static int px(int designPx, float s) {
        return Math.round(designPx * s);
    }

    private static synchronized float scale(Context context) {
        if (scale == null) {
            scale = 1f;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                int designWidth = info.metaData == null ? 0 : info.metaData.getInt("design_width");
                if (designWidth > 0) {
                    scale = context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // no meta-data: keep the design sizes
            }
        }
        return scale;
    }
}
