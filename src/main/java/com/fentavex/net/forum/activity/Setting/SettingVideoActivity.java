/*
 * Shows a single switch for the stored video preference and keeps that preference in step with it.
 * initViews sets the layout, binds the views, then wires the toolbar, the listeners and the
 * switch's starting state, in that order. Each change of the switch is saved through
 * PreferenceUtil and then posted as a ToggleState on the application bus. Tapping the finish area
 * or pressing back simply closes the screen.
 */
package com.fentavex.net.forum.activity.Setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.state.ToggleState;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.wedgit.ToggleButton;

public class SettingVideoActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar toolbar;
    @BindView(R.id.setting_video_togglebutton)
    ToggleButton btn_video;

    @Override
    protected void initViews(Bundle bundle) {
        setContentView(R.layout.activity_setting_video);
        // Binding must run right after setContentView and before the init calls, because each of
        // them uses the bound fields, which stay null until then.
        ButterKnife.bind(this);
        setSlidrCanBack();
        initToolbar();
        initListeners();
        initToggle();
    }

    /**
     * 初始化页面
     */
    private void initToggle() {
        // The switch starts from the saved preference, so reopening the screen shows the last
        // choice made.
        if(PreferenceUtil.getInstance().isVideoEnabled())
        {
            btn_video.toggleOn();
        }else
        {
            btn_video.toggleOff();
        }
    }

    private void initToolbar() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    private void initListeners() {
        rl_finish.setOnClickListener(this);
        btn_video.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean on) {
                // The choice is saved first and then broadcast as a ToggleState with the same
                // flag, so bus subscribers receive the new value without rereading the preference.
                PreferenceUtil.getInstance().setVideoEnabled(on);
                ToggleState toggleState = new ToggleState();
                toggleState.setEnabled(on);
                MyApplication.getBus().post(toggleState);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.rl_finish)
        {
            finish();
        }
    }

    @Override
    protected void initLayout() {

    }

    @Override
    public void onBackPressed() {
        // Back closes the screen directly with finish instead of calling the parent's
        // onBackPressed.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
