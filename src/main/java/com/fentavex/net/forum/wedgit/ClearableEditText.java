/*
 * Draws a grey 16dp circle as the right compound drawable and shows or hides it after each edit
 * and focus change, keeping the left, top and bottom drawables as they were. A touch released over
 * the right padding strip while the mark is shown counts as a clear tap; every other touch goes to
 * the normal EditText handling.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A field with a clear mark at its right end, shown while it has focus and text. A tap on the
 * mark goes to the clear listener, or empties the field when there is none.
 */
public class ClearableEditText extends EditText {
    private final GradientDrawable clearMark = new GradientDrawable();
    private OnClickClearListener onClickClearListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled by density, so at 2.0 the mark is 32 pixels square; the bounds must be set
        // because setCompoundDrawables draws with the drawable's own bounds.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        clearMark.setShape(GradientDrawable.OVAL);
        clearMark.setColor(Color.parseColor("#FFBBBBBB"));
        clearMark.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText("") from a clear tap, so the mark hides
                // once the field is empty.
                updateClearMark();
            }
        });
    }

    public void setOnClickClearListener(OnClickClearListener listener) {
        onClickClearListener = listener;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the mark even when there is text; gaining it back shows the mark
        // again if the field is not empty.
        updateClearMark();
    }

    private void updateClearMark() {
        boolean show = hasFocus() && length() > 0;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                show ? clearMark : null, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release counts, and only while the mark is shown; the total right padding spans
        // the mark and its drawable padding, so a release anywhere in that strip clears.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            if (onClickClearListener != null) {
                onClickClearListener.onClick();
            } else {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnClickClearListener {
        void onClick();
    }
}
