package com.fentavex.net.forum.activity.Chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.ImageLoader;

/**
 * Stand-in for a voice or video call with user "uid" ("nickname", avatar "headimagename",
 * "isComingCall"): calls go through the chat SDK's call service and the device's microphone and
 * camera, which are not rebuilt here. The screen shows who was called and that calls are not
 * available; hanging up closes it, and the chat enables its call buttons again when it resumes.
 */
public abstract class CallActivity extends BaseActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_call);
        ImageLoader.load((SimpleDraweeView) findViewById(R.id.sdv_avatar), Uri.parse("" + getIntent().getStringExtra("headimagename")));
        ((TextView) findViewById(R.id.tv_nickname)).setText(getIntent().getStringExtra("nickname"));
        ((TextView) findViewById(R.id.tv_tips)).setText(R.string.call_unavailable);
        findViewById(R.id.btn_hangup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initLayout() {

    }
}
