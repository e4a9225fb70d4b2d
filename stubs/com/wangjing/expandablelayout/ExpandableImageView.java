/* Stand-in for com.wangjing's expandablelayout.ExpandableImageView (not served): a vertical layout holding a text
 * (its first TextView child) shown in a few lines, and an image (its first ImageView child) that expands the
 * whole text, or collapses it again, when tapped. */
package com.wangjing.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Binds to the first TextView and the first ImageView found after inflation. Each tap on the image
 * flips expanded. Collapsed shows 3 lines with rotation 0, and expanded shows all lines with
 * rotation 180. setText collapses the text again.
 */
public class ExpandableImageView extends LinearLayout {

    private static final int COLLAPSED_LINES = 3;

    private TextView textView;
    private ImageView toggleView;
    private boolean expanded;

    public ExpandableImageView(Context context) {
        this(context, null);
    }

    public ExpandableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (textView == null && child instanceof TextView) {
                textView = (TextView) child;
            } else if (toggleView == null && child instanceof ImageView) {
                toggleView = (ImageView) child;
            }
        }
        if (toggleView != null) {
            toggleView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    expanded = !expanded;
                    showState();
                }
            });
        }
    }

    public void setText(CharSequence text) {
        if (textView == null) {
            textView = new TextView(getContext());
            addView(textView, 0);
        }
        textView.setText(text);
        expanded = false;
        showState();
    }

    private void showState() {
        if (textView != null) {
            textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        }
        if (toggleView != null) {
            toggleView.setRotation(expanded ? 180 : 0);
        }
    }
}
