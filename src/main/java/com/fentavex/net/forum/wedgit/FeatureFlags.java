package com.fentavex.net.forum.wedgit;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.fentavex.net.forum.R;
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
     * The bottom row's name of each tab position, which its page shows as the bar's title.
     */
    private static final int[] TAB_NAMES = {R.id.tv_home, R.id.tv_forum, R.id.tv_pai, R.id.tv_chat, R.id.tv_discovery};

    /**
     * The page of a tab of R.array.tab_arrays: 1 home, 2 forum, 3 pai, 4 chat, 5 discovery; null
     * for a tab without a page. The page is handed the tab's name as "top_tab_name".
     */
    public static BaseFragment createTabFragment(Context context, int tabType, int position) {
        Bundle args = new Bundle();
        args.putString("top_tab_name", ((TextView) ((Activity) context).findViewById(TAB_NAMES[position])).getText().toString());
        switch (tabType) {
            case 1:
                return HomeFragment.newInstance(args);
            case 2:
                return ForumHomeFragment.newInstance(args);
            case 3:
                PaiFragment paiFragment = new PaiFragment();
                paiFragment.setArguments(args);
                return paiFragment;
            case 4:
                ChatFragment chatFragment = new ChatFragment();
                chatFragment.setArguments(args);
                return chatFragment;
            case 5:
                return DiscoveryFragment.newInstance(args);
            default:
                return null;
        }
    }
}
