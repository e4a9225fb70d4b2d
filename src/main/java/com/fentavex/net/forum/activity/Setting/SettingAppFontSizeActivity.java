/*
 * Lets the user pick an app-wide text scale on an eight-step slider, previews it live on a sample
 * post, and saves it on leaving. initViews loads the stored "font" scale into both baseFontScale
 * and fontScale, then initSeekBar registers the slider listener and sets the starting position
 * from that scale. Each progress change maps the nearest step to a scale and resizes the sample
 * texts, and releasing the thumb snaps it to a multiple of 10. onBackPressed, which the finish
 * button also reaches, stores a changed scale and relaunches MainTabActivity with a restart flag.
 */
package com.fentavex.net.forum.activity.Setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.UserManager;

/**
 * <p/>
 * <p/>
 * 定义 : 字体大小
 * <p/>
 */
public class SettingAppFontSizeActivity extends BaseActivity {
    private Toolbar toolbar;
    private RelativeLayout finishLayout;
    private SeekBar seekBar;
    private SimpleDraweeView userHeadView;
    private TextView titleView;
    private TextView contentView1;
    private TextView contentView2;
    private TextView contentView3;
    /**
     * Last snapped position, written only in onStopTrackingTouch.
     */
    private int progress;

    /**
     * Scale read from preferences on entry. Previews divide by it, so a step equal to it shows the
     * base sizes of 21 and 17 sp.
     */
    private float baseFontScale = 1.0f;
    /**
     * Scale for the current slider step. onBackPressed compares it with the stored value to decide
     * whether to save.
     */
    private float fontScale = 1.0f;

    /**
     * Named scales for steps 10 to 40. Only fontSize_default is read here, as the preference
     * default.
     */
    public static final float fontSize_default = 1.0f;
    public static final float fontSize_3 = 1.08f;
    public static final float fontSize_4 = 1.16f;
    public static final float fontSize_5 = 1.24f;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_settingappfontsize);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        finishLayout = (RelativeLayout) findViewById(R.id.rl_finish);
        userHeadView = (SimpleDraweeView) findViewById(R.id.iv_userhead);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView1 = (TextView) findViewById(R.id.tv_content1);
        contentView2 = (TextView) findViewById(R.id.tv_content2);
        contentView3 = (TextView) findViewById(R.id.tv_content3);

        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // A missing preference gives 1.0, which initSeekBar places at progress 10.
        baseFontScale = fontScale = PreferenceUtil.getInstance().getFloat("font", fontSize_default);
        initSeekBar();


        // Goes through onBackPressed, so the toolbar button also saves a changed scale.
        finishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Logged-in users see their own avatar in the sample post. Otherwise a bundled image is
        // loaded through Fresco's res scheme.
        if (UserManager.getInstance().isLogin()) {
            userHeadView.setImageURI(Uri.parse("" + UserManager.getInstance().getAvatar()));
        } else {
            // 未登录时显示默认头像
            userHeadView.setImageURI(Uri.parse("res:///2131493303"));
        }
    }

    //设置数据
    private void initSeekBar() {

        // A range of 0 to 70 in steps of 10 gives eight positions, one for each scale from 0.9 to
        // 1.48.
        seekBar.setMax(70);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Rounds to the nearest step. Progress 34 gives i=3 and i2=4, so step 30 (1.16),
                // while 35 rounds up to step 40 (1.24). Progress 70 gives i=7 and i2=0, so the
                // step stays at most 70 and the slider never reaches the default branch.
                int i = progress / 10;
                int i2 = progress % 10;
                Log.e("onStopTrackingTouch", "beishu==>" + i);
                Log.e("onStopTrackingTouch", "yushu==>" + i2);
                if (i2 >= 5) {
                    i += 1;
                }
                switch (i * 10) {
                    case 0:
                        fontScale = 0.9f;
                        break;
                    case 10:
                        fontScale = 1.0f;
                        break;
                    case 20:
                        fontScale = 1.08f;
                        break;
                    case 30:
                        fontScale = 1.16f;
                        break;
                    case 40:
                        fontScale = 1.24f;
                        break;
                    case 50:
                        fontScale = 1.32f;
                        break;
                    case 60:
                        fontScale = 1.4f;
                        break;
                    case 70:
                        fontScale = 1.48f;
                        break;
                    default:
                        fontScale = 1.0f;
                        break;
                }

                // Sizes are relative to the entry scale. With baseFontScale 1.08 and step 40, the
                // title is 21 * 1.24 / 1.08 ≈ 24.1 sp and the body is 17 * 1.24 / 1.08 ≈ 19.5 sp.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21 * fontScale / baseFontScale);
                contentView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17 * fontScale / baseFontScale);
                contentView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17 * fontScale / baseFontScale);
                contentView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17 * fontScale / baseFontScale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Snaps the released thumb with the same rounding as onProgressChanged, so 57
                // becomes 60. setProgress then fires onProgressChanged again if the value moved.
                progress = seekBar.getProgress();
                Log.e("onStopTrackingTouch", "progress==>" + progress);
                int i = progress / 10;
                int i2 = progress % 10;
                Log.e("onStopTrackingTouch", "beishu==>" + i);
                Log.e("onStopTrackingTouch", "yushu==>" + i2);
                if (i2 >= 5) {
                    progress = 10 * (i + 1);
                } else {
                    progress = 10 * i;
                }
                Log.e("onStopTrackingTouch", "progress2==>" + progress);
                seekBar.setProgress(progress);

            }
        });

        // Runs after the listener is set, so a position change here applies the preview sizes.
        // Exact float comparisons work for values saved by onBackPressed, because those are these
        // same literals. Any other value falls back to progress 10 (1.0).
        if (fontScale == 0.9f) {
            seekBar.setProgress(0);
        } else if (fontScale == 1.0f) {
            seekBar.setProgress(10);
        } else if (fontScale == 1.08f) {
            seekBar.setProgress(20);
        } else if (fontScale == 1.16f) {
            seekBar.setProgress(30);
        } else if (fontScale == 1.24f) {
            seekBar.setProgress(40);
        } else if (fontScale == 1.32f) {
            seekBar.setProgress(50);
        } else if (fontScale == 1.4f) {
            seekBar.setProgress(60);
        } else if (fontScale == 1.48f) {
            seekBar.setProgress(70);
        } else {
            seekBar.setProgress(10);
        }

    }


    @Override
    public void onBackPressed() {
        // Saves only when the chosen scale differs from the stored one, so backing out unchanged
        // just finishes.
        if (PreferenceUtil.getInstance().getFloat("font", fontSize_default) != fontScale) {
            PreferenceUtil.getInstance().putFloat("font", fontScale);
            PreferenceUtil.getInstance().setFontChanged(true);
            // CLEAR_TOP brings MainTabActivity to the top of the task and clears the activities
            // above it. The "restart" extra and setFontChanged mark the change for the code that
            // reads them.
            Intent intent = new Intent(mContext, MainTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("restart", true);
            startActivity(intent);
        }
        this.finish();
    }

    @Override
    protected void initLayout() {
    }
}
