/*
 * Sizes the grid from its width: a cell is a third of the inner width less two gaps, whatever the
 * column count, and the height follows from the number of rows. onMeasure and onLayout compute the
 * cell the same way, so measured and placed sizes agree.
 */
package com.fentavex.net.forum.wedgit.YcNineImageLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays out up to nine pictures as square cells: two columns for four pictures, three otherwise,
 * with a small gap between cells.
 */
public class YcNineGridView extends ViewGroup {
    private final int gap;

    public YcNineGridView(Context context) {
        this(context, null);
    }

    public YcNineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * getResources().getDisplayMetrics().density);
    }

    private int columns() {
        return getChildCount() == 4 ? 2 : 3;
    }

    private int cellSize(int width) {
        // At 300 pixels wide with no padding and an 8 pixel gap, a cell is (300 - 16) / 3 = 94.
        return (width - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = Math.min(getChildCount(), 9);
        // Rounds up: five pictures in three columns make two rows, and four in two columns make
        // two.
        int rows = (count + columns() - 1) / columns();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children past the ninth are measured but laid out with no size, so they are not
            // seen.
            if (i >= 9) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int x = getPaddingLeft() + (i % columns()) * (cell + gap);
            int y = getPaddingTop() + (i / columns()) * (cell + gap);
            child.layout(x, y, x + cell, y + cell);
        }
    }
}
