/*
 * Checks the login state, then shows the user's posts in a ViewPager with two fixed tabs whose
 * titles come from tabTitles and whose pages come from MyForumsPagerAdapter. A user who is not
 * logged in is sent to LoginActivity and this screen closes before any tab is built.
 */
package com.fentavex.net.forum.activity.My.myforums;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.adapter.MyForumsPagerAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.UserManager;

public class MyForumActivity extends BaseActivity {
    private static String[] tabTitles = new String[]{"发帖", "回帖"};

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.tv_title)
    TextView tv_title;


    private MyForumsPagerAdapter pagerAdapter;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_forum);
        ButterKnife.bind(this);
        // The return skips setSlidrCanBack and initView, so no adapter or tabs are created for a
        // screen that is already finishing.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        setSlidrCanBack();
        initView();
    }

    private void initView() {
        tv_title.setText("我的帖子");
        pagerAdapter = new MyForumsPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewpager.setAdapter(pagerAdapter);
        // With only two tabs, a limit of 2 keeps both pages alive, so neither page's view is
        // destroyed while the other is shown.
        viewpager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager already creates tabs from the adapter's titles;
        // setTabsFromPagerAdapter then rebuilds them from the same adapter, leaving the same two
        // tabs.
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
