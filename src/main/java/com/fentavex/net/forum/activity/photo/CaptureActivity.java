package com.fentavex.net.forum.activity.photo;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;

/**
 * Stand-in: the QR code scanner needs a camera, which is not rebuilt here. The screen shows that the
 * camera is unavailable and closes with no result; its callers expect none.
 */
public class CaptureActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_unavailable);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "扫一扫");
        ((TextView) findViewById(R.id.tv_tips)).setText(R.string.camera_unavailable);
    }

    @Override
    protected void initLayout() {

    }
}
