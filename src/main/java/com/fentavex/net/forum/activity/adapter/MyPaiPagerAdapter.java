/*
 * Supplies the two fixed pages of a ViewPager: position 0 builds a MyPublishPaiFragment and
 * position 1 a MyReplyPaiFragment, each newly created on every getItem call. Page titles come from
 * the array passed in, indexed by position.
 */
package com.fentavex.net.forum.activity.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.fentavex.net.forum.activity.My.mypai.MyPublishPaiFragment;
import com.fentavex.net.forum.activity.My.mypai.MyReplyPaiFragment;
import com.fentavex.net.forum.base.BaseFragment;

public class MyPaiPagerAdapter extends FragmentStatePagerAdapter {

    private String[] titles;

    public MyPaiPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes titles directly, so an array shorter than getCount() throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null; getCount() keeps the pager within those two.
        BaseFragment fragment = null;
        switch (position) {
            case 0:
                fragment = new MyPublishPaiFragment();
                break;
            case 1:
                fragment = new MyReplyPaiFragment();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        // After the superclass handles the page, the fragment is also removed in its own
        // transaction on the fragment's manager, committed at once.
        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }
}
