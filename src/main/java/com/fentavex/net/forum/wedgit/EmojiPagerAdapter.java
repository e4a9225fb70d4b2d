package com.fentavex.net.forum.wedgit;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.emoji.entity.EmojiEntity;
import com.fentavex.net.forum.fragment.forum.EmojiPageFragment;
import com.fentavex.net.forum.text.emoji.EmojiHelper;

/**
 * The emoji pages of a reply box: the same pages as the publish panel, but a tap writes the
 * emoji straight into the given input, and a tap on the last cell of a page of twenty (delete)
 * removes the last character or emoji.
 */
public class EmojiPagerAdapter extends com.fentavex.net.forum.activity.Forum.adapter.EmojiPagerAdapter {

    private EditText input;

    public EmojiPagerAdapter(FragmentManager fm, EditText input) {
        super(fm);
        this.input = input;
    }

    @Override
    public Fragment getItem(int position) {
        return new EmojiPageFragment(pageIndex(position), pageType(position));
    }

    /**
     * The pages' views exist once the pager's transaction is done; each grid then gets the
     * listener that types into the input.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View page = container.getChildAt(i);
            if (page instanceof AdapterView) {
                ((AdapterView<?>) page).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (MainTabActivity.EMOJI_TAB_CONTENT <= 1 && position + 1 == parent.getCount()) {
                            EmojiHelper.deleteLast(input);
                        } else {
                            EmojiHelper.insertEmoji(input, (EmojiEntity) parent.getItemAtPosition(position));
                        }
                    }
                });
            }
        }
    }
}
