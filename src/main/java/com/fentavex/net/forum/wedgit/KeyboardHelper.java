package com.fentavex.net.forum.wedgit;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells a screen when the soft keyboard opens (with its height) and closes, from the size of the
 * window's visible part.
 */
public class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * A visible part shorter than the screen by more than this share means the keyboard is open.
     */
    private static final float KEYBOARD_SHARE = 0.15f;

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardClosed();
    }

    private final View root;
    private KeyboardListener listener;
    private boolean shown;

    public KeyboardHelper(Activity activity) {
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int screenHeight = root.getRootView().getHeight();
        int keyboardHeight = screenHeight - visible.bottom;
        boolean open = keyboardHeight > screenHeight * KEYBOARD_SHARE;
        if (open != shown && listener != null) {
            if (open) {
                listener.onKeyboardShown(keyboardHeight);
            } else {
                listener.onKeyboardClosed();
            }
        }
        shown = open;
    }

    public void destroy() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    public void release() {
        destroy();
    }
}
