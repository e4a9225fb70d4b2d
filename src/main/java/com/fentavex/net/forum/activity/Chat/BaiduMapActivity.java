package com.fentavex.net.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;

/**
 * Stand-in: picking a place on a map needs the map service, which is not rebuilt here. The screen
 * shows that the map is unavailable and closes with RESULT_CANCELED, so the chat sends no location.
 */
public class BaiduMapActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_unavailable);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "位置");
        ((TextView) findViewById(R.id.tv_tips)).setText(R.string.map_unavailable);
    }

    @Override
    protected void initLayout() {

    }
}
