package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves an empty space above a list's first item, for a bar that lies over the list's top.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    /** @param spaceDp the space in dp */
    public SpaceItemDecoration(Context context, float spaceDp) {
        space = (int) (spaceDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
