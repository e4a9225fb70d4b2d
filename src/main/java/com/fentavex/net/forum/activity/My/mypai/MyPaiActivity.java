/*
 * Hosts two tabs of the user's own content in a ViewPager with a fixed-mode TabLayout. A user who
 * is not logged in is sent to the login screen and the activity finishes before any views are set
 * up. The first tab title is replaced from a string resource at startup, while the second keeps
 * its literal text. The close button and the back key both just finish the activity.
 */
package com.fentavex.net.forum.activity.My.mypai;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.adapter.MyPaiPagerAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.UserManager;

public class MyPaiActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    private MyPaiPagerAdapter pagerAdapter;

    /**
     * The array is static and shared by all instances, so the title written to index 0 in
     * initViews persists for later instances as well.
     */
    private static String[] titles = {"我的", "我回复的"};

    @Override
    protected void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_my_pai);
        ButterKnife.bind(this);


        setSlidrCanBack();

        // Returns before initView, so the pager and tabs are never built for a logged-out user.
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish();
            return;
        }
        titles[0] = getString(R.string.pai_name);

        initView();

    }

    @Override
    protected void initLayout() {

    }

    private void initView() {

        pagerAdapter = new MyPaiPagerAdapter(getSupportFragmentManager(), titles);
        viewpager.setAdapter(pagerAdapter);

        //Viewspager左右滑动2个子页面不会被销毁
        viewpager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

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
