package com.fentavex.net.forum.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.fragment.forum.Forum24HotFragment;
import com.fentavex.net.forum.fragment.forum.ForumLatestPublishFragment;
import com.fentavex.net.forum.fragment.forum.ForumLatestReplyFragment;

import java.util.List;

/**
 * The thread lists of the forum tab: 24 hours hot ("hits"), latest published ("postdate") and
 * latest replied ("lastpost"). page puts the chosen order first: 1 hits, 2 postdate, 3 lastpost;
 * the tab keeps its order key in the SELECT_ORDER argument.
 */
public class ForumTabPagerAdapter extends FragmentPagerAdapter {

    private static final String[][] ORDERS = {
            {"hits", "postdate", "lastpost"},
            {"postdate", "hits", "lastpost"},
            {"lastpost", "hits", "postdate"}};

    private List<String> titles;
    private String[] orders;
    private Fragment[] pages;

    public ForumTabPagerAdapter(FragmentManager fm, List<String> titles, int page) {
        super(fm);
        this.titles = titles;
        this.orders = ORDERS[Math.max(0, page - 1)];
        this.pages = new Fragment[titles.size()];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page;
        switch (orders[position]) {
            case "postdate":
                page = new ForumLatestPublishFragment();
                break;
            case "lastpost":
                page = new ForumLatestReplyFragment();
                break;
            default:
                page = new Forum24HotFragment();
                break;
        }
        Bundle args = new Bundle();
        args.putString("SELECT_ORDER", orders[position]);
        page.setArguments(args);
        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        pages[position] = (Fragment) page;
        return page;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Whether the page's list can still scroll up, so that the tab's header waits for it.
     */
    public boolean canScrollVertically(int position) {
        View view = pages[position] == null ? null : pages[position].getView();
        View list = view == null ? null : view.findViewById(R.id.rv_content);
        return list != null && list.canScrollVertically(-1);
    }
}
