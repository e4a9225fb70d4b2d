/*
 * Reorders the photo list that PhotoGridAdapter exposes through getData, moving one entry per
 * onMove and reporting it with notifyItemMoved. The add cell is the entry whose URL equals
 * EditPersonInfoActivity.CONST_ADD; it gets no movement flags and cannot be a drop target.
 * Long-press dragging and swipes are both off, so every drag starts from the screen. clearView
 * calls the finish listener once the drag is over.
 */
package com.fentavex.net.forum.activity.drag;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.fentavex.net.forum.activity.My.EditPersonInfoActivity;
import com.fentavex.net.forum.activity.adapter.PhotoGridAdapter;
import com.fentavex.net.forum.entity.my.PhotoInfoEntity;

import java.util.List;

/**
 * Lets the photos of the grid be dragged into a new order; a drag is started by the screen. The
 * add cell neither moves nor gives up its place. The listener is told when a drag ends.
 */
public class PhotoDragCallback extends ItemTouchHelper.Callback {
    private PhotoGridAdapter adapter;
    private OnDragFinishListener onDragFinishListener;

    public PhotoDragCallback(PhotoGridAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PhotoDragCallback setOnDragFinishListener(OnDragFinishListener onDragFinishListener) {
        this.onDragFinishListener = onDragFinishListener;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (isAddCell(viewHolder.getAdapterPosition())) {
            return 0;
        }
        // Dragging in all four directions fits a grid; the swipe flags are 0.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // Dropping onto the add cell is refused, so it keeps its place.
        if (isAddCell(to)) {
            return false;
        }
        // Remove and insert, so the list follows notifyItemMoved also across several cells.
        List<PhotoInfoEntity> photos = adapter.getData();
        // Example: moving 0 to 2 in [a, b, c] gives [b, c, a], which matches what
        // notifyItemMoved(0, 2) shows.
        photos.add(to, photos.remove(from));
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The listener runs after super has restored the view.
        super.clearView(recyclerView, viewHolder);
        if (onDragFinishListener != null) {
            onDragFinishListener.onFinishDrag();
        }
    }

    private boolean isAddCell(int position) {
        List<PhotoInfoEntity> photos = adapter.getData();
        // getAdapterPosition can return -1 (NO_POSITION), so the bounds check keeps get() from
        // throwing.
        return position >= 0 && position < photos.size()
                && EditPersonInfoActivity.CONST_ADD.equals(photos.get(position).getUrl());
    }

    public interface OnDragFinishListener {
        void onFinishDrag();
    }
}
