package com.fentavex.net.forum.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages of the thread screen. The screen makes the adapter but sets it on no pager and
 * gives it no pages, so it stays empty.
 */
public class PostPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> pages = new ArrayList<>();

    public PostPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
