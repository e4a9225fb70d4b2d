/*
 * Shows the app's name and version under a 关于我们 toolbar with swipe-back enabled.
 */
package com.fentavex.net.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;

/**
 * 关于我们: the app's name and version, opened from the settings screen.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "关于我们");
        TextView tvVersion = (TextView) findViewById(R.id.tv_version);
        // Joins the app_name and versionName strings with one space, e.g. "A" and "2.1" give "A
        // 2.1".
        tvVersion.setText(getString(R.string.app_name) + " " + getString(R.string.versionName));
    }

    @Override
    protected void initLayout() {

    }
}
