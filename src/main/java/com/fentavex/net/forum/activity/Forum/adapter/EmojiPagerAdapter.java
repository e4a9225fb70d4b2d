package com.fentavex.net.forum.activity.Forum.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.fragment.forum.EmojiPickerFragment;
import com.qianfan.DisplayRules;

/**
 * Pages of the emoji panel of the publish and reply screens. With EMOJI_TAB_CONTENT above 1
 * there is a page for each emoji type 1..EMOJI_TAB_CONTENT; otherwise type 1 is cut into pages of
 * 20. A tap on an emoji reaches the screen as a "type_emoji" ForumFilterState on the bus.
 */
public class EmojiPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_SIZE = 20;

    public EmojiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return new EmojiPickerFragment(pageIndex(position), pageType(position));
    }

    @Override
    public int getCount() {
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            return MainTabActivity.EMOJI_TAB_CONTENT;
        }
        int count = DisplayRules.getAllByType(1).size();
        return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /**
     * The page within its type; a whole type is a single page.
     */
    protected int pageIndex(int position) {
        return MainTabActivity.EMOJI_TAB_CONTENT > 1 ? 0 : position;
    }

    protected int pageType(int position) {
        return MainTabActivity.EMOJI_TAB_CONTENT > 1 ? position + 1 : 1;
    }
}
