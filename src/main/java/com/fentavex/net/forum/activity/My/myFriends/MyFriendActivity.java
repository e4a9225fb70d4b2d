/*
 * Hosts the two friend tabs in a ViewPager with a TabLayout, after first sending users who are not
 * logged in to LoginActivity and closing. The starting tab comes from the launching Intent. A VIEW
 * action reads the type query parameter of its data URI; otherwise a true toFans extra stands in
 * for type 1. Only the value 1 moves the selection to the second tab.
 */
package com.fentavex.net.forum.activity.My.myFriends;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.activity.adapter.MyFriendsPagerAdapter;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.UserManager;

public class MyFriendActivity extends BaseActivity {

    @BindView(R.id.viewpager)
    ViewPager viewpager;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    @BindView(R.id.tv_title)
    TextView tv_title;

    private MyFriendsPagerAdapter pagerAdapter;

    /**
     * Order matches the pager positions; index 1 is the tab selected for type 1.
     */
    private static String[] tabTitles = new String[]{"关注", "粉丝"};

    /**
     * Stays null when the Intent carries neither a type parameter nor toFans, which leaves the
     * first tab selected.
     */
    private String tabType;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_friend);
        ButterKnife.bind(this);

        // 允许侧滑返回
        setSlidrCanBack();

        // 未登录 定位到登陆界面
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(mContext, LoginActivity.class));
            finish(); // 关闭页面
            // Returning here keeps initView from running for a logged-out user.
            return;
        }

        try {
            if (getIntent() != null) {
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                    Uri data = getIntent().getData();
                    if (data != null) {
                        tabType = data.getQueryParameter("type");
                    }
                } else if (getIntent().getBooleanExtra("toFans", false)) {
                    tabType = "1";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        initView();
    }

    private void initView(){
        
        tv_title.setText("我的好友");

        pagerAdapter = new MyFriendsPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewpager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both tab fragments alive, so switching tabs does not rebuild them or
        // reload their lists.
        viewpager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(viewpager);
        mTabLayout.setTabsFromPagerAdapter(pagerAdapter);

        // Any other value, such as 0 or a missing parameter, keeps the default first tab.
        if (!TextUtils.isEmpty(tabType) && tabType.equals("1")) {
            mTabLayout.getTabAt(1).select();
        }

        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

}
