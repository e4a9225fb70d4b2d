package com.fentavex.net.forum.activity.Forum;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.easemob.ChatNotifier;
import com.fentavex.net.forum.fragment.home.HomeHotFragment;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.util.StatusBarUtil;
import com.fentavex.net.forum.util.UserManager;

public class HomeHotActivity extends BaseActivity {

    private Toolbar toolbar;

    private boolean isFromMain = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my);
        setSlidrCanBack();
        try {
            // Only logged-in users touch the chat SDK. The last argument asks it to create the
            // conversation when none exists.
            if (UserManager.getInstance().isLoggedIn()) {
                // 将每日话题会话的未读数清零
                EMConversation conversation = EMClient.getInstance().chatManager()
                        .getConversation("qianfan_daily_topic", EMConversation.EMConversationType.Chat, true);
                conversation.markAllMessagesAsRead();
                ChatNotifier.getInstance().getUnreadNotifier().refresh();
            }
            isFromMain = getIntent().getBooleanExtra("isGoToMain", false);
            if (null != getIntent() && Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                if (isTaskRoot()) {
                    isFromMain = true;
                } else {
                    isFromMain = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbarTitleWithBack(toolbar, AppUtil.getString(R.string.today_hot_name), isFromMain);

        loadRootFragment(R.id.fl_container, new HomeHotFragment());

    }

    @Override
    protected void initLayout() {
        // The dark status bar is applied below API 21 and from API 23 up. API 21 and 22 keep the
        // default bar.
        if (Build.VERSION.SDK_INT < 21 || Build.VERSION.SDK_INT >= 23) {
            setBarStatus(false);
            StatusBarUtil.setStatusBarDark(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Returns to main when opened from main or as the task root, and otherwise just finishes.
        if (isFromMain) {
            exitToMain();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
