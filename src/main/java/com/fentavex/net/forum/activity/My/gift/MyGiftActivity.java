/*
 * Shows the user's gifts in a paged view with a tab strip. initViews first checks login: a
 * logged-out user is sent to LoginActivity, and this screen finishes before the pager is built.
 * Otherwise the pager gets its adapter, the tab strip is tied to it, and the close view finishes
 * the activity.
 */
package com.fentavex.net.forum.activity.My.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.activity.LoginActivity;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.fragment.adapter.MyGiftPagerAdapter;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.wedgit.PagerSlidingTabStrip;

public class MyGiftActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    PagerSlidingTabStrip tabLayout;
    @BindView(R.id.vp_content)
    ViewPager vp_content;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;

    private MyGiftPagerAdapter pagerAdapter;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_gift);
        ButterKnife.bind(this);
        setSlidrCanBack();

        if (UserManager.getInstance().isLoggedIn() == false) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivity(intent);

            finish();
            // Returning here means no pager or listener is set up on a screen that is already
            // closing.
            return;
        }

        initViewPager();
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPager() {
        pagerAdapter = new MyGiftPagerAdapter(getSupportFragmentManager());
        // The adapter is set before the strip is attached, so the strip sees a pager that already
        // has pages.
        vp_content.setAdapter(pagerAdapter);
        tabLayout.setViewPager(vp_content);
    }

    @Override
    protected void initLayout() {

    }


    @Override
    public void onBackPressed() {
        finish();
    }
}
