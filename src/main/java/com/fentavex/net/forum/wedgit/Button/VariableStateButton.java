package com.fentavex.net.forum.wedgit.Button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that looks active only while it can be pressed: it fades to half strength when it is
 * disabled or made unclickable.
 */
public class VariableStateButton extends Button {

    public VariableStateButton(Context context) {
        this(context, null);
    }

    public VariableStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateAlpha();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateAlpha();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        updateAlpha();
    }

    private void updateAlpha() {
        setAlpha(isEnabled() && isClickable() ? 1f : 0.5f);
    }
}
