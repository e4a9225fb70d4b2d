package com.fentavex.net.forum.fragment.pai.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Pages of fragments that each carry their own title; the tab of a page shows it.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract String getFragmentTitle(int position);

    @Override
    public CharSequence getPageTitle(int position) {
        return getFragmentTitle(position);
    }
}
