/*
 * Builds a three-tab likes screen. initViews inflates the layout, binds views and gives the three
 * titles to MyLikePagerAdapter; a PaiViewPager shows its pages and the TabLayout mirrors them
 * through setupWithViewPager. A page listener keeps the selected index in currentPosition, and
 * both the finish icon and the back key close the activity. The ButterKnife Unbinder obtained at
 * bind time is released in onDestroy.
 */
package com.fentavex.net.forum.activity.My;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.My.adapter.MyLikePagerAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.wedgit.PaiViewPager;

public class MyLikeActiivty extends BaseActivity {
    private TabLayout tabLayout;
    private PaiViewPager viewPager;
    private Toolbar toolbar;
    private ImageView ivFinish;
    private Unbinder unbinder;
    private MyLikePagerAdapter adapter;
    /**
     * Handed to the adapter as its titles; three entries.
     */
    private final String[] titles = {"喜欢我的","我喜欢的","相互喜欢"};
    private int currentPosition = 0;
    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like);
        unbinder = ButterKnife.bind(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (PaiViewPager) findViewById(R.id.viewpager);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ivFinish = (ImageView) findViewById(R.id.iv_finish);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSlidrCanBack();
        // With three pages and a limit of 3 on each side of the current page, no page is torn down
        // as the user swipes between them.
        viewPager.setOffscreenPageLimit(3);
        adapter = new MyLikePagerAdapter(getSupportFragmentManager(),titles);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter so the tabs are created from the adapter that is already attached.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection matters here: currentPosition follows the visible page, e.g.
                // swiping to the second tab sets it to 1.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ivFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in initViews, so initViews must have run before destruction.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
