/*
 * Lays items out as ViewPager pages of up to eight cells, in rows of four, building each page's
 * views anew when the pager asks for it and removing them when it lets go.
 */
package com.fentavex.net.forum.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of cells, two rows of four a page, one cell an item in order.
 */
public abstract class GridPagerAdapter<T> extends PagerAdapter {

    private static final int COLUMNS = 4;
    private static final int PAGE_SIZE = 8;
    protected Context context;
    protected List<T> items = new ArrayList<>();

    public GridPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * The cell of item, made for row (a horizontal LinearLayout whose cells share its width).
     */
    protected abstract View createCell(ViewGroup row, T item, int page);

    public void setData(List<? extends T> list) {
        items.clear();
        // The list must not be null, since addAll would throw; its elements are copied into items,
        // so later changes to the given list don't show.
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up: 17 items make (17 + 7) / 8 = 3 pages, the last holding one item; no items
        // make no pages.
        return (items.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = null;
        int end = Math.min(items.size(), (position + 1) * PAGE_SIZE);
        for (int i = position * PAGE_SIZE; i < end; i++) {
            // A new row starts at each multiple of four; as a page starts at a multiple of eight,
            // its first item always opens a row, so row is set before it is used.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(context);
                row.setWeightSum(COLUMNS);
                page.addView(row);
            }
            row.addView(createCell(row, items.get(i), position));
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * New items rebuild every page.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
