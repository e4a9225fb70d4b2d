/*
 * Lays out its children in flowing rows. setLabels rebuilds the children from the tags. onMeasure
 * measures every child, then runs placeLabels without laying out, only to get the height of the
 * rows. onLayout runs the same walk with layout on, so the positions match the measured height.
 * The width asked for is the full width offered.
 */
package com.fentavex.net.forum.wedgit.labelLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fentavex.net.forum.entity.my.TagsData;

import java.util.List;

/**
 * Labels laid out in rows, left to right, starting a new row where the next label does not fit.
 */
public class LabelLayout extends ViewGroup {
    private final int gap;

    public LabelLayout(Context context) {
        this(context, null);
    }

    public LabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8dp in pixels, used both between labels in a row and between rows.
        gap = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /** Shows one label per tag; clickable says whether the labels take taps. */
    public void setLabels(List<TagsData> tags, boolean clickable) {
        // Old labels go first, so repeated calls do not pile up.
        removeAllViews();
        for (TagsData tag : tags) {
            SingleLabelTextView label = new SingleLabelTextView(getContext());
            label.setLabel(tag);
            label.setClickable(clickable);
            addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The width left for labels once the horizontal padding is taken off.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        setMeasuredDimension(resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(placeLabels(maxWidth, false) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same walk as in measuring, over the laid-out width, so rows break at the same
        // labels.
        placeLabels(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /** Walks the labels row by row within maxWidth, laying them out if asked; returns the height. */
    private int placeLabels(int maxWidth, boolean layout) {
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // x > 0 keeps a label wider than maxWidth on a row of its own instead of leaving an
            // empty row before it. With maxWidth 300, gap 16 and labels 100, 100, 120 wide, x is
            // 232 before the third label, and 232 + 120 > 300, so it wraps.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            if (layout) {
                child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                        getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            }
            // x includes the gap after this label, but the wrap test adds only the next label's
            // width, so the last label in a row may end flush at maxWidth.
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // There is no gap below the last row; with no labels the height is 0.
        return y + rowHeight;
    }
}
