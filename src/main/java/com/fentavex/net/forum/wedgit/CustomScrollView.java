package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener when it has been scrolled to the bottom of its content.
 */
public class CustomScrollView extends ScrollView {
    private OnScrollToBottomListener listener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(0);
        if (listener != null && content != null && t > oldt && t + getHeight() >= content.getHeight()) {
            listener.onScrollToBottom(true);
        }
    }

    public interface OnScrollToBottomListener {
        /** Called with true when a scroll down reaches the bottom. */
        void onScrollToBottom(boolean scrollToBottom);
    }
}
