/*
 * Shows two tabbed pages of red-packet lists in a ViewPager. initViews inflates the layout, binds
 * the views, enables swipe-back and then calls initViewPager. initViewPager sets the toolbar
 * title, reads the "type" intent extra, connects the pager to its adapter and the tab strip, and
 * jumps to the second page when the type is non-zero. The inner adapter creates each page's
 * fragment once, keeps it in a field, and also removes a page's fragment when the pager destroys
 * that page.
 */
package com.fentavex.net.forum.activity.My;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.fragment.packet.RedPacketActivitiesFragment;
import com.fentavex.net.forum.fragment.packet.RedPacketShareFragment;
import com.fentavex.net.forum.wedgit.PagerSlidingTabStrip;

public class RedPacketListActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vpContent;

    private RedPacketPagerAdapter pagerAdapter;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // it; initViewPager then relies on the bound fields.
        setContentView(R.layout.activity_red_packet_list);
        ButterKnife.bind(this);
        setSlidrCanBack();
        initViewPager();
    }

    @Override
    protected void initLayout() {
    }

    private void initViewPager() {
        setupToolbarTitle(toolbar, context.getResources().getString(R.string.red_packet_list));
        // Defaults to 0, so a missing intent or a missing "type" extra opens the first page.
        int type = 0;
        if (getIntent() != null) {
            type = getIntent().getIntExtra("type", 0);
        }
        pagerAdapter = new RedPacketPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both pages in memory, so swiping does not
        // destroy either one.
        vpContent.setOffscreenPageLimit(2);
        tabLayout.setViewPager(vpContent);

        // Any non-zero value opens the second page: type 1 selects page 1, and so does type -1 or
        // 5.
        if (type != 0) {
            vpContent.setCurrentItem(1);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Serves exactly two pages: position 0 is the activities fragment and position 1 is the share
     * fragment. Each title is taken from the array at the same index.
     */
    class RedPacketPagerAdapter extends FragmentStatePagerAdapter {

        private String[] titles = {"活动红包", "现金红包"};

        RedPacketActivitiesFragment activitiesFragment;
        RedPacketShareFragment shareFragment;

        public RedPacketPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 are valid, because getCount returns 2 and the array has two
            // entries.
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 1 falls through to the default branch and gets the
            // activities fragment.
            switch (position) {
                case 0:
                default:
                    // The instance is cached in the field, so later calls for the same page return
                    // the same fragment object.
                    if (activitiesFragment == null) {
                        activitiesFragment = RedPacketActivitiesFragment.newInstance();
                    }
                    return activitiesFragment;
                case 1:
                    if (shareFragment == null) {
                        shareFragment = RedPacketShareFragment.newInstance();
                    }
                    return shareFragment;
            }
        }

        // Also drops the page's fragment from its fragment manager
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) object;
            // The removal uses the fragment's own manager, in a separate transaction committed
            // after the superclass has handled the page.
            FragmentTransaction transaction = fragment.getFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }

        @Override
        public int getCount() {
            // Fixed at 2, matching the length of titles; a third title would be ignored unless
            // this value also changed.
            return 2;
        }
    }

}
