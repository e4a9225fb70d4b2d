/*
 * Builds one equal-width title view per pager page in a single horizontal row, and keeps the
 * highlighted title and the underline in step with the pager. Nothing shows until setViewPager
 * runs: it fills the row, hooks a page change listener onto the pager and reads the pager's
 * current item. On each page selection, the shared selected index drives both the text colours in
 * updateTabs and the underline drawn in onDraw, and the strip scrolls to centre the new title. The
 * delegate set through setOnPageChangeListener receives every pager event after the strip has
 * handled it.
 */
package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The titles of a ViewPager's pages in a row that scrolls sideways, the current one in the main
 * colour and underlined. A tap on a title opens its page. The page change listener given here
 * hears the pager's page changes.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int SELECTED_COLOR = Color.parseColor("#FF2B88E0");

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private int unselectTextColor = Color.parseColor("#FF666666");
    private ViewPager viewPager;
    /**
     * Index of the highlighted title. It is read by updateTabs and onDraw, and written by
     * setViewPager and the pager listener.
     */
    private int selected;
    private ViewPager.OnPageChangeListener delegate;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the row to the strip's width when the titles are narrower, so the weighted
        // titles share the full width.
        setFillViewport(true);
        // Scrolling view groups skip onDraw by default; without this the underline would never be
        // drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setColor(SELECTED_COLOR);
    }

    public void setUnselectTextColor(int color) {
        unselectTextColor = color;
        updateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegate = listener;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        tabsContainer.removeAllViews();
        // A pager without an adapter gives an empty row instead of failing.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // 12 dp of side padding turned into pixels; at density 2 this is 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives each title an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (delegate != null) {
                    delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                selected = position;
                updateTabs();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // The target puts the title's centre at the strip's centre: a title at left
                    // 500 with width 100 in a 400-wide strip scrolls to 500 - (400 - 100) / 2 =
                    // 350.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
                if (delegate != null) {
                    delegate.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegate != null) {
                    delegate.onPageScrollStateChanged(state);
                }
            }
        });
        // Takes the pager's page at setup, since onPageSelected only fires on later changes.
        selected = pager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? SELECTED_COLOR : unselectTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(selected);
        if (tab != null) {
            // The underline is 2 dp thick and spans the selected title's left and right edges
            // along the bottom of the strip.
            float height = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
