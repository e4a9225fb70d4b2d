package com.fentavex.net.forum.fragment.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.Forum.ForumListActivity;
import com.fentavex.net.forum.activity.Forum.ForumListHotFragment;
import com.fentavex.net.forum.activity.Forum.ForumListLatestPublishFragment;
import com.fentavex.net.forum.activity.Forum.ForumListLatestReplyFragment;
import com.fentavex.net.forum.model.state.ThemeTypeIdHolder;

/**
 * The thread pages of a forum's plate screen, one a tab: latest replied, latest published, hot.
 * Each page gets the forum's id and the thread type that the screen was opened with.
 */
public class ForumPagerAdapter extends FragmentPagerAdapter {

    private String fid;
    private String[] tabNames;
    private int typeId;
    private ForumListHotFragment[] pages;

    /**
     * @param typeId the thread type the screen was opened with; a later pick reaches the pages
     *               through the bus
     */
    public ForumPagerAdapter(FragmentManager fm, String fid, String[] tabNames, int typeId) {
        super(fm);
        this.fid = fid;
        this.tabNames = tabNames;
        this.typeId = typeId;
        this.pages = new ForumListHotFragment[tabNames.length];
    }

    /**
     * Lists the type on the pages made so far and on those made later.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
        for (ForumListHotFragment page : pages) {
            if (page != null) {
                page.onEvent(new ThemeTypeIdHolder(typeId));
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        ForumListHotFragment page;
        switch (position) {
            case 0:
                page = new ForumListLatestReplyFragment();
                break;
            case 1:
                page = new ForumListLatestPublishFragment();
                break;
            default:
                page = new ForumListHotFragment();
                break;
        }
        Bundle args = new Bundle();
        args.putString(ForumListActivity.FID, fid);
        args.putInt(ForumListHotFragment.TYPE_ID, typeId);
        page.setArguments(args);
        return page;
    }

    /**
     * Keeps the page shown at position, also one that the fragment manager restored.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        pages[position] = (ForumListHotFragment) page;
        return page;
    }

    @Override
    public int getCount() {
        return tabNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabNames[position];
    }

    public void scrollToTop(int position) {
        if (pages[position] != null) {
            pages[position].onPreload();
        }
    }

    /**
     * Whether the page's list can still scroll up, so that the screen's header waits for it.
     */
    public boolean canScrollVertically(int position) {
        View view = pages[position] == null ? null : pages[position].getView();
        View list = view == null ? null : view.findViewById(R.id.recyclerView);
        return list != null && list.canScrollVertically(-1);
    }
}
