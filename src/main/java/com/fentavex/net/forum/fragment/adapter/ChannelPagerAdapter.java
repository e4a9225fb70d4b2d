package com.fentavex.net.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.entity.column.ColumnEditEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The channels (columns) of the home tab, a page each in the columns' order, titled with the
 * column's name; the page of a column is its fragment under the column's id.
 */
public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    private SparseArray<Fragment> fragments = new SparseArray<>();
    private List<ColumnEditEntity> columns = new ArrayList<>();

    public ChannelPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setData(SparseArray<Fragment> fragments, List<ColumnEditEntity> columns) {
        this.fragments = fragments == null ? new SparseArray<Fragment>() : fragments;
        this.columns = new ArrayList<>(columns);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(columns.get(position).getCol_id());
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return columns.get(position).getCol_name();
    }

    /**
     * New columns rebuild every page.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Loads the page again.
     */
    public void refreshPage(int position) {
        BaseFragment page = pageAt(position);
        if (page != null) {
            page.onReload();
        }
    }

    /**
     * Scrolls the page to its top and refreshes it.
     */
    public void preloadPage(int position) {
        BaseFragment page = pageAt(position);
        if (page != null) {
            page.onPreload();
        }
    }

    /**
     * Lets go of the pages when the home tab closes.
     */
    public void release() {
        fragments = new SparseArray<>();
        columns.clear();
        notifyDataSetChanged();
    }

    private BaseFragment pageAt(int position) {
        if (position < 0 || position >= columns.size()) {
            return null;
        }
        Fragment page = getItem(position);
        return page instanceof BaseFragment ? (BaseFragment) page : null;
    }
}
