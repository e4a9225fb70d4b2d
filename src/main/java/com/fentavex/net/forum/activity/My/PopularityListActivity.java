/*
 * Builds the popularity screen for the user id in the launching intent, as a view pager of
 * PopularityListFragment pages under a shared header. The activity joins the app bus in initViews
 * and leaves it in onDestroy. While it is registered, PopularityHeaderEvent posts fill the header,
 * and a tab change posts PopularityTabEvent with the new position. The pager adapter passes each
 * page its position as list_type, so tab index, title and list type stay aligned.
 */
package com.fentavex.net.forum.activity.My;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.event.gift.PopularityTabEvent;
import com.fentavex.net.forum.event.gift.PopularityHeaderEvent;
import com.fentavex.net.forum.fragment.my.PopularityListFragment;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.wedgit.PagerSlidingTabStrip;

/**
 * 人气榜 of user "uid": one PopularityListFragment per list type, under a header with the user's
 * rank and hot value that the shown list posts. Giving a gift returns RESULT_OK, and the profile
 * that opened this list then opens its gift dialog.
 */
public class PopularityListActivity extends BaseActivity {

    /**
     * The array's length sets the page count, and each index becomes that page's list_type, so
     * "周榜" is type 0 and "总榜" is type 1; adding a title adds a page.
     */
    private static final String[] TITLES = {"周榜", "总榜"};

    private SimpleDraweeView sdvAvatar;
    private TextView tvRank, tvHot, tvHotKing;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_popularity_list);
        setSlidrCanBack();
        // This registration is paired with the unregister in onDestroy.
        MyApplication.getBus().register(this);
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "人气榜");
        sdvAvatar = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        tvRank = (TextView) findViewById(R.id.tv_rank);
        tvHot = (TextView) findViewById(R.id.tv_hot);
        tvHotKing = (TextView) findViewById(R.id.tv_hot_king);
        findViewById(R.id.btn_send_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries no intent data, so the caller can only check for RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
        // If the extra is absent, this defaults to 0, and every page is then built for uid 0.
        final int uid = getIntent().getIntExtra("uid", 0);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_content);
        // FragmentPagerAdapter calls getItem only when the fragment for a position is not already
        // in the FragmentManager, so a page's arguments are fixed when it is first created.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putInt("list_type", position);
                args.putInt("uid", uid);
                PopularityListFragment fragment = new PopularityListFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }
        });
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabLayout);
        tabStrip.setViewPager(viewPager);
        // The list of the selected tab posts its header again.
        tabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The event carries only the position, which equals the list_type given to that
                // page in getItem.
                PopularityTabEvent holder = new PopularityTabEvent();
                holder.setListType(position);
                MyApplication.getBus().post(holder);
            }
        });
    }

    /**
     * Each header event overwrites all four header views, so the last event to arrive decides what
     * is shown.
     */
    public void onEventMainThread(PopularityHeaderEvent header) {
        // Concatenating with "" turns a null avatar into the text "null" rather than passing null
        // to Uri.parse.
        ImageLoader.load(sdvAvatar, Uri.parse("" + header.getAvatar()));
        tvRank.setText("排名 " + header.getRank());
        tvHot.setText("人气值 " + header.getHot());
        tvHotKing.setText("人气王 " + header.getHotKing());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
    }

    /**
     * This is left empty because all setup happens in initViews.
     */
    @Override
    protected void initLayout() {

    }
}
