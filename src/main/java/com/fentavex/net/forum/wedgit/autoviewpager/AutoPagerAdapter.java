/*
 * Inflates one page per item with a picture and an ad label, leaving both to the subclass. Its
 * count is the item count, so the pager does not loop and the first page shows item 0.
 * bindViewPager records the pager that setStartPosition later moves, so setStartPosition does
 * nothing until bindViewPager has run.
 */
package com.fentavex.net.forum.wedgit.autoviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;

import java.util.List;

/**
 * Pages of pictures for an AutoViewPager, one an item: the user fills the picture and the ad
 * label of each page.
 */
public abstract class AutoPagerAdapter<T> extends PagerAdapter {

    private Context context;
    private List<T> items;
    private AutoViewPager viewPager;

    public AutoPagerAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * position is the page index, the same as the item's index in the list.
     */
    public abstract void onBindImage(SimpleDraweeView itemView, int position, T item);

    public abstract void onBindAdLabel(ImageView ivLogo, T item);

    /**
     * Shows adapter's pages in viewPager.
     */
    public void bindViewPager(AutoViewPager viewPager, AutoPagerAdapter<T> adapter) {
        this.viewPager = viewPager;
        viewPager.setAdapter(adapter);
    }

    /**
     * Turns the bound pager to position (a page seen before), kept inside the pages.
     */
    public void setStartPosition(int position) {
        if (viewPager != null && getRealCount() > 0) {
            // The position is taken modulo the item count: with 3 items, a saved 4 lands on page
            // 1, with no scroll animation.
            viewPager.setCurrentItem(position % getRealCount(), false);
        }
    }

    public int getRealCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is the key returned to the pager, which isViewFromObject compares
        // and destroyItem removes.
        View page = LayoutInflater.from(context).inflate(R.layout.item_auto_pager, container, false);
        T item = items.get(position);
        onBindImage((SimpleDraweeView) page.findViewById(R.id.sdv_image), position, item);
        onBindAdLabel((ImageView) page.findViewById(R.id.imv_ad), item);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
