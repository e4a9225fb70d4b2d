package com.fentavex.net.forum.activity.video;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;

/**
 * Stand-in: taking a photo or recording a video needs a camera, which is not rebuilt here. The screen
 * shows that the camera is unavailable and closes with RESULT_CANCELED, so its callers add no
 * photo (MyApplication.getmSeletedImg() stays as they left it) and no video.
 */
public class RecordVideoActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_unavailable);
        setSlidrCanBack();
        setupToolbarTitle((Toolbar) findViewById(R.id.tool_bar), "拍摄");
        ((TextView) findViewById(R.id.tv_tips)).setText(R.string.camera_unavailable);
    }

    @Override
    protected void initLayout() {

    }
}
