package com.fentavex.net.forum.activity.Chat;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;

/**
 * Stand-in: the chat's video recorder needs a camera, which is not rebuilt here. The screen shows that
 * the camera is unavailable and closes with RESULT_CANCELED, so VideoChooserFragment sends no video.
 */
public class RecorderVideoActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_unavailable);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "录制视频");
        ((TextView) findViewById(R.id.tv_tips)).setText(R.string.camera_unavailable);
    }

    @Override
    protected void initLayout() {

    }
}
