/*
 * Creates one MyMeetListFragment per supplied title, passing the page position as "type". The page
 * count and the tab labels both come from the titles array.
 */
package com.fentavex.net.forum.activity.My.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fentavex.net.forum.fragment.my.MyMeetListFragment;

/**
 * The likes tabs: who likes the user (type 0), whom the user likes (1), mutual likes (2).
 */
public class MyLikePagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public MyLikePagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Because the position is used as the type, the titles must be given in type order: 0,
        // then 1, then 2.
        args.putInt("type", position);
        return MyMeetListFragment.newInstance(args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }
}
