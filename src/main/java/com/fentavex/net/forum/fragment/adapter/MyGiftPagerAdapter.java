package com.fentavex.net.forum.fragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.k;
import android.support.v4.app.o;
import android.support.v4.app.p;
import android.view.ViewGroup;

import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.fragment.my.MyReceivedGiftFragment;
import com.fentavex.net.forum.fragment.my.MySentGiftFragment;

/**
 * Two fixed tabs, received gifts then sent gifts. The tab count and titles both come from titles.
 */
public class MyGiftPagerAdapter extends o {

    // Tab标题
    private String[] titles = {"我收到的", "我送出的"};

    public MyGiftPagerAdapter(k fm) {
        super(fm);
    }

    @Override
    public CharSequence c(int position) {
        return titles[position];
    }

    @Override
    public Fragment a(int position) {
        BaseFragment f;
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
    public int b() {
        return titles.length;//指定tab数量
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        super.a(container, position, object);
        Fragment fragment = (Fragment) object;
        p ft = fragment.getFragmentManager().a();
        /**移除旧的fragment*/
        ft.a(fragment);
        ft.c();
    }
}
