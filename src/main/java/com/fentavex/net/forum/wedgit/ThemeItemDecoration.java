package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 10dp gap between the theme labels of a list, after every label but the last, to the right
 * in a horizontal list and below in a vertical one.
 */
public class ThemeItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;
    private final int orientation;

    public ThemeItemDecoration(Context context, int orientation) {
        gap = (int) (10 * context.getResources().getDisplayMetrics().density);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
            return;
        }
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.right = gap;
        } else {
            outRect.bottom = gap;
        }
    }
}
