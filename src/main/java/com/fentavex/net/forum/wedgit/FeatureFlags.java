package com.fentavex.net.forum.wedgit;

import android.content.Context;

import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.fragment.ChatFragment;
import com.fentavex.net.forum.fragment.HomeFragment;
import com.fentavex.net.forum.fragment.PaiFragment;
import com.fentavex.net.forum.fragment.discover.DiscoveryFragment;
import com.fentavex.net.forum.fragment.forum.ForumHomeFragment;

/**
 * How the main screen is built: its tab pages, and whether it has the side drawer that the
 * avatar at the top of the pages opens.
 */
public class FeatureFlags {

    /**
     * True leaves out the side drawer; the pages then hide their top avatar.
     */
    public static final boolean legacyLayoutEnabled = false;
    public static final boolean hideTopIcon = legacyLayoutEnabled;
    public static final boolean iconHidden = legacyLayoutEnabled;
    public static final boolean enabled = legacyLayoutEnabled;

    /**
     * The page of a tab of R.array.tab_arrays: 1 home, 2 forum, 3 pai, 4 chat, 5 discovery; null
     * for a tab without a page.
     */
    public static BaseFragment createTabFragment(Context context, int tabType, int position) {
        switch (tabType) {
            case 1:
                return HomeFragment.newInstance(null);
            case 2:
                return ForumHomeFragment.newInstance(null);
            case 3:
                return new PaiFragment();
            case 4:
                return new ChatFragment();
            case 5:
                return DiscoveryFragment.newInstance(null);
            default:
                return null;
        }
    }
}
