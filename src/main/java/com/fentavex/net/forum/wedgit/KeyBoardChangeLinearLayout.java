package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root of the chat screen. When the window resizes for the soft keyboard, its height drops
 * or grows by more than a quarter of the old height, and the listener hears that the keyboard
 * showed or hid.
 */
public class KeyBoardChangeLinearLayout extends LinearLayout {
    private OnKeyBoardChangeListener listener;

    public KeyBoardChangeLinearLayout(Context context) {
        super(context);
    }

    public KeyBoardChangeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnKeyBoardChangeListener(OnKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener == null || oldh == 0 || w != oldw) {
            return;
        }
        if (oldh - h > oldh / 4) {
            listener.onKeyBoardShow();
        } else if (h - oldh > h / 4) {
            listener.onKeyBoardHide();
        }
    }

    public interface OnKeyBoardChangeListener {
        void onKeyBoardShow();

        void onKeyBoardHide();
    }
}
