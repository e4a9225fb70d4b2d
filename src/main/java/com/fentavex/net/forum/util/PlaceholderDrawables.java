/*
 * Builds one ColorDrawable per placeholder colour once, when the class is first loaded, and keeps
 * them in the same order as their resource ids.
 */
package com.fentavex.net.forum.util;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;

/**
 * What a picture shows while it loads: one of eight soft colours.
 */
public class PlaceholderDrawables {

    public static final int[] backgroundResIds = {R.color.placeholder_1, R.color.placeholder_2, R.color.placeholder_3,
            R.color.placeholder_4, R.color.placeholder_5, R.color.placeholder_6, R.color.placeholder_7, R.color.placeholder_8};

    /**
     * Index i holds the colour of backgroundResIds[i]. DRAWABLES is the same array under another
     * name, so a change through either name shows in both.
     */
    public static final Drawable[] drawables = new Drawable[backgroundResIds.length];
    public static final Drawable[] DRAWABLES = drawables;

    static {
        for (int i = 0; i < backgroundResIds.length; i++) {
            // The colours are read through MyApplication.getInstance(), so this class must not
            // load before the application object exists.
            drawables[i] = new ColorDrawable(ContextCompat.getColor(MyApplication.getInstance(), backgroundResIds[i]));
        }
    }

    /**
     * The titles of the two lists of a topic.
     */
    public static class TagTitles {
        public static final String hotTitle = "热门";
        public static final String newTitle = "最新";
    }
}
