/*
 * Shows a message in a red bar and hides it two seconds after the latest call to showWarning.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A bar that shows a form's warning, such as an empty field, and hides itself again after two
 * seconds. It starts hidden.
 */
public class WarningView extends TextView {
    /**
     * Kept in a field so the same instance can be removed before it is posted again.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public WarningView(Context context) {
        this(context, null);
    }

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#FFFF6F61"));
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(GONE);
    }

    public void showWarning(String warning) {
        setText(warning);
        setVisibility(VISIBLE);
        // Drops the pending hide first, so a new warning gets its full two seconds instead of
        // vanishing when the earlier timer fires.
        removeCallbacks(hide);
        postDelayed(hide, 2000);
    }

    public void show(String warning) {
        showWarning(warning);
    }
}
