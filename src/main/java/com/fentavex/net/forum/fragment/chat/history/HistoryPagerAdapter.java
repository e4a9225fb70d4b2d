package com.fentavex.net.forum.fragment.chat.history;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.fentavex.net.forum.fragment.chat.ChatAllHistoryFragment;
import com.fentavex.net.forum.fragment.chat.ChatContactsFragment;

/**
 * The two pages of the chat tab: 0 the contacts, 1 the conversations.
 */
public class HistoryPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private ChatContactsFragment contactsFragment;
    private ChatAllHistoryFragment historyFragment;

    public HistoryPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new ChatContactsFragment() : new ChatAllHistoryFragment();
    }

    /**
     * Keeps the pages shown, also ones that the fragment manager restored.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object page = super.instantiateItem(container, position);
        if (page instanceof ChatContactsFragment) {
            contactsFragment = (ChatContactsFragment) page;
        } else {
            historyFragment = (ChatAllHistoryFragment) page;
        }
        return page;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public void refreshHistory() {
        if (historyFragment != null) {
            historyFragment.refreshConversations();
        }
    }

    /**
     * Whether the contacts page shows its search, which a back press closes first.
     */
    public boolean isContactsSearchVisible() {
        return contactsFragment != null && contactsFragment.isSearchVisible();
    }

    /**
     * Closes the contacts page's search.
     */
    public void hideContactsSearch() {
        if (contactsFragment != null) {
            contactsFragment.hideSearch();
        }
    }

    /**
     * Scrolls the page to its top and reloads it.
     */
    public void refreshPage(int position) {
        if (position == 0 && contactsFragment != null) {
            contactsFragment.onPreload();
        } else if (position == 1 && historyFragment != null) {
            historyFragment.onPreload();
        }
    }
}
