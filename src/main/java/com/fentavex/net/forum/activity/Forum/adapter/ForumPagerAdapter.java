/*
 * Serves a fixed list of prebuilt views as ViewPager pages, taking the page count and titles from
 * the titles list. For that reason, views and titles must share indexes, and there must be at
 * least as many views as titles.
 */
package com.fentavex.net.forum.activity.Forum.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ForumPagerAdapter extends PagerAdapter {
    private List<View> views;
    private List<String> titles;

    public ForumPagerAdapter(List<View> views,List<String> titles) {
        this.titles = titles;
        this.views = views;
    }
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager)container).removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {

        ((ViewPager)container).addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as its key, so an identity check is enough
        // to match a page to its view.
        return arg0 == arg1;
    }

}
