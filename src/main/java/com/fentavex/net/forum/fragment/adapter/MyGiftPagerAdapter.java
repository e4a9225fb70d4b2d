/*
 * Backs a two-tab pager of received and sent gift fragments, creating a new fragment whenever the
 * pager asks for a page.
 */
package com.fentavex.net.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.fragment.my.MyReceivedGiftFragment;
import com.fentavex.net.forum.fragment.my.MySentGiftFragment;

public class MyGiftPagerAdapter extends FragmentStatePagerAdapter {

    // Tab标题
    private String[] titles = {"我收到的", "我送出的"};

    public MyGiftPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position must be 0 or 1, because titles has only two entries.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment f;
        // Positions other than 1 fall back to the received-gifts fragment.
        switch (position) {
            case 0:
                f = new MyReceivedGiftFragment();
                break;
            case 1:
                f = new MySentGiftFragment();
                break;
            default:
                f = new MyReceivedGiftFragment();
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        // The tab count follows the titles array, so adding a tab means adding both a title and a
        // case in getItem.
        return titles.length;//指定tab数量
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        Fragment fragment = (Fragment) object;
        // After the state adapter's own handling, the fragment is also removed in a separate
        // transaction on its own manager, which is committed right away.
        FragmentTransaction ft = fragment.getFragmentManager().beginTransaction();
        /**移除旧的fragment*/
        ft.remove(fragment);
        ft.commit();
    }
}
