package com.fentavex.net.forum.util;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Narrows the indicator of a tab bar by a margin (in dp) on each side of every tab.
 */
public class IndicatorUtils {

    public static void setIndicator(Context context, TabLayout tabLayout, int leftDp, int rightDp) {
        ViewGroup strip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = AppUtil.dp2px(context, leftDp);
            params.rightMargin = AppUtil.dp2px(context, rightDp);
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
