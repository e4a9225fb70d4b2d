/*
 * Builds the two pages once and serves them from a fixed array to a FragmentPagerAdapter. The tab
 * strip is bound after the adapter is set, so it can read the page count and titles.
 */
package com.fentavex.net.forum.activity.Pai;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.fragment.pai.Pai24hActiveFragment;
import com.fentavex.net.forum.fragment.pai.PaiTotalActiveFragment;
import com.fentavex.net.forum.wedgit.PagerSlidingTabStrip;

/**
 * 达人 of the pai tab: the most active users to follow, of the last 24 hours and of all time
 * (side/hot-user-list), one tab each.
 */
public class PaiSubscribeActivity extends BaseActivity {

    /**
     * Titles are by page index and must follow the order of pages in initViews.
     */
    private static final String[] TITLES = {"24小时活跃", "总活跃"};

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_subscribe);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "达人");
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // that position, so these instances are used just the first time.
        final Fragment[] pages = {new Pai24hActiveFragment(), new PaiTotalActiveFragment()};
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                // The count comes from pages, so TITLES needs at least as many entries.
                return pages.length;
            }
        });
        ((PagerSlidingTabStrip) findViewById(R.id.tabLayout)).setViewPager(viewPager);
    }

    @Override
    protected void initLayout() {

    }
}
