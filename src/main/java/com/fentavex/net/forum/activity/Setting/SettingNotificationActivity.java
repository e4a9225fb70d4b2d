/*
 * Notification settings with two toggles, one for vibration and one for sound. Each toggle change
 * writes the same choice to two places: the application's notification setting and the chat SDK
 * model. The starting positions come only from the application's flags, which initToggles reads
 * after the listeners are registered. The back arrow and the back key both just finish the
 * activity, with no other state to save.
 */
package com.fentavex.net.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.AppState;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.wedgit.ToggleButton;

public class SettingNotificationActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    /**
     * Controls notification vibration.
     */
    @BindView(R.id.setting_umeng_push_sock_togglebutton)
    ToggleButton btn_umeng_sock;
    /**
     * Controls notification sound.
     */
    @BindView(R.id.setting_umeng_sound_togglebutton)
    ToggleButton btn_umeng_sound;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting_notification);
        ButterKnife.bind(this);

        setSlidrCanBack();
        initView();
        initToggles();
    }

    @Override
    protected void initLayout() {
    }

    private void initView() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        initListener();
    }

    private void initListener() {
        rl_finish.setOnClickListener(this);
        // Both the on and off cases pass the same boolean to enableNotificationVibrate and to
        // setVibrateOn on the SDK model.
        btn_umeng_sock.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean on) {
                if (on) {
                    MyApplication.getInstance().enableNotificationVibrate(true);
                    AppState.getInstance().getHXSDKModel().setVibrateOn(true);
                } else {
                    MyApplication.getInstance().enableNotificationVibrate(false);
                    AppState.getInstance().getHXSDKModel().setVibrateOn(false);
                }
            }
        });

        // Same pattern for sound: enableNotificationSound plus setPlayToneOn.
        btn_umeng_sound.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean on) {
                if (on) {
                    MyApplication.getInstance().enableNotificationSound(true);
                    AppState.getInstance().getHXSDKModel().setPlayToneOn(true);
                } else {
                    MyApplication.getInstance().enableNotificationSound(false);
                    AppState.getInstance().getHXSDKModel().setPlayToneOn(false);
                }
            }
        });
    }

    private void initToggles() {
        // Reads only the application flags; the SDK model's values are not checked here.
        if (MyApplication.getInstance().isNotificaitonVibrateEnable()) {
            btn_umeng_sock.setToggleOn();
        } else {
            btn_umeng_sock.setToggleOff();
        }

        if (MyApplication.getInstance().isNotificaitonSoundEnable()) {
            btn_umeng_sound.setToggleOn();
        } else {
            btn_umeng_sound.setToggleOff();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_finish) {
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        // This activity registers no bus, so only the base cleanup runs.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
