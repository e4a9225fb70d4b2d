package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with a letter strip at its right edge. The letters are the sections of an adapter
 * that is a SectionIndexer; touching one jumps to its section.
 */
public class IndexableListView extends ListView {
    private final IndexStrip indexStrip;

    public IndexableListView(Context context) {
        this(context, null);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        indexStrip = new IndexStrip(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        indexStrip.setLetters(adapter instanceof SectionIndexer ? ((SectionIndexer) adapter).getSections() : null);
    }

    /**
     * The sections come with the adapter's data, which may arrive after setAdapter.
     */
    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        indexStrip.setLetters(getAdapter() instanceof SectionIndexer ? ((SectionIndexer) getAdapter()).getSections() : null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        indexStrip.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int section = indexStrip.onTouchEvent(ev);
        if (section == -1) {
            return super.onTouchEvent(ev);
        }
        if (section >= 0) {
            setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
        }
        return true;
    }
}
