/*
 * Lets the signed-in user record, replay and delete one voice clip by holding a button, with
 * recording stopped automatically near 60 seconds. A touch listener starts a VoiceRecorder on
 * press, along with a one-second timer driven through timerHandler. Release, or the 60-second
 * limit, leads to saveRecording, which either keeps the new file directly or, when a clip is
 * already kept, first asks through confirmOverwrite. A kept clip's path and length are written to
 * PreferenceUtil and shown as a voice bar whose width grows with the seconds, and UpLoadService is
 * started with type 6. Deleting clears the stored path and posts a UserProfileData of type 15 on
 * the application bus.
 */
package com.fentavex.net.forum.activity.My;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.util.VoiceRecorder;
import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseActivity;
import com.fentavex.net.forum.model.UserProfileData;
import com.fentavex.net.forum.entity.UserDataEntity;
import com.fentavex.net.forum.entity.my.AudioInfoEntity;
import com.fentavex.net.forum.service.UpLoadService;
import com.fentavex.net.forum.util.ImageLoader;
import com.fentavex.net.forum.util.PermissionHelper;
import com.fentavex.net.forum.util.PreferenceUtil;
import com.fentavex.net.forum.util.StringUtils;
import com.fentavex.net.forum.util.UserManager;
import com.fentavex.net.forum.util.AppUtil;
import com.fentavex.net.forum.wedgit.TitledConfirmDialog;

import java.io.File;
import java.io.IOException;

public class RecordAudioActivity extends BaseActivity {
    @BindView(R.id.btn_record)
    Button btn_record;
    @BindView(R.id.tv_text_time)
    TextView tv_text_time;
    @BindView(R.id.ll_time)
    LinearLayout ll_time;
    @BindView(R.id.tv_second)
    TextView tv_second;
    @BindView(R.id.ll_yuyintiao)
    LinearLayout ll_yuyintiao;
    @BindView(R.id.tv_description)
    TextView tv_description;
    @BindView(R.id.ll_delete)
    LinearLayout ll_delete;
    @BindView(R.id.tv_yuyin_time)
    TextView tv_yuyin_time;
    @BindView(R.id.btn_play_anim)
    Button btn_play_anim;
    @BindView(R.id.rl_finish)
    LinearLayout rl_finish;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.img_head)
    SimpleDraweeView img_head;

    /**
     * Replaced by a new instance on every press, even when the permission check then fails; the
     * stop, probe and save paths all read the file path of the latest one.
     */
    private VoiceRecorder recorder;

    /**
     * Set on every press; on release, a gap under 3000 ms selects the too-short branch instead of
     * saving.
     */
    private long recordStartTime;// 录音开始的时间戳

    /**
     * False when the permission check fails on press; on a short release it decides whether the
     * too-short toast or the no-permission toast is shown.
     */
    private boolean recordReady; // 录音是否可用

    private AnimationDrawable recordAnim; // 录音动画

    private AnimationDrawable playAnim; // 播放动画

    //计时相关
    private int seconds = 0;
    /**
     * Rebuilt on each successful press; removing it from timerHandler is how every stop path halts
     * the count.
     */
    private Runnable timerRunnable;
    /**
     * Runs on the thread that created the activity, and is also handed to each VoiceRecorder, so
     * any message arriving here redraws the seconds label and re-checks the limit.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            tv_second.setText(String.valueOf(seconds) + "''");
            // The press sets seconds to 1 and each tick adds one, so the 59th tick, about 59 s
            // after the press, makes it 60 and saves without waiting for release.
            if (seconds > 59) {
                recordAnim.stop();
                timerHandler.removeCallbacks(timerRunnable);
                saveRecording();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * confirmOverwrite replaces this with a fresh dialog; confirmDelete reuses whichever instance
     * is current.
     */
    private TitledConfirmDialog dialog;
    /**
     * Path of the kept clip, either a local file or a URL from the intent; the OK branch of
     * confirmOverwrite deletes the file it names before adopting the new path.
     */
    private String recordPath;
    /**
     * Read from the "audio" intent extra and may be null; a non-empty URL on it takes priority
     * over the path stored in preferences.
     */
    private AudioInfoEntity audioInfo;
    private MediaPlayer mediaPlayer;
    /**
     * Equals recordPath whenever a clip is kept and is set to null by confirmDelete; saveRecording
     * treats a non-empty value as an existing clip that needs confirmation before being replaced.
     */
    private String audioPath;


    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_record_audio);
        setSlidrCanBack();
        // Binding must follow setContentView so the bound views exist before initView touches
        // them.
        ButterKnife.bind(this);
        // initView sets up the initial state; initListener installs the record-button touch
        // handling.
        initView();
        initListener();
    }

    /**
     * Picks the starting UI from two sources: a clip URL in the intent wins and is copied into
     * preferences; otherwise a stored local path is shown only if its file still exists, and any
     * other case shows the empty description.
     */
    private void initView() {
        UserManager aUser = UserManager.getInstance();
        UserDataEntity nUser = aUser.getUserDataEntity();
        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
        dialog = new TitledConfirmDialog(this);
        audioInfo = (AudioInfoEntity) getIntent().getSerializableExtra("audio");
        if (audioInfo != null)
            tv_tips.setText(audioInfo.getTxt());
        if (nUser != null) {
            ImageLoader.load(img_head, Uri.parse(nUser.getFaceurl()));
        }
        if (audioInfo == null || StringUtils.isEmpty(audioInfo.getUrl())) {
            recordPath = PreferenceUtil.getInstance().getAudioPath();
            if (!StringUtils.isEmpty(recordPath)) {
                File file = new File(recordPath);
                if (file.exists()) {
                    tv_description.setVisibility(View.GONE);
                    ll_yuyintiao.setVisibility(View.VISIBLE);
                    setVoiceBarWidth(PreferenceUtil.getInstance().getAudioTime());
                    tv_yuyin_time.setText(PreferenceUtil.getInstance().getAudioTime() + "''");
                    ll_delete.setVisibility(View.VISIBLE);
                    audioPath = recordPath;
                } else {
                    tv_description.setVisibility(View.VISIBLE);
                    ll_yuyintiao.setVisibility(View.GONE);
                    ll_delete.setVisibility(View.GONE);
                }
            } else {
                tv_description.setVisibility(View.VISIBLE);
                ll_yuyintiao.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
            }
        } else {
            recordPath = audioInfo.getUrl();
            // Stored so that playAudio, which reads its source from preferences rather than from
            // audioPath, plays this URL.
            PreferenceUtil.getInstance().setAudioPath(audioInfo.getUrl());
            PreferenceUtil.getInstance().setAudioTime(audioInfo.getAttach_time());
            tv_description.setVisibility(View.GONE);
            ll_yuyintiao.setVisibility(View.VISIBLE);
            audioPath = recordPath;
            setVoiceBarWidth(audioInfo.getAttach_time());
            ll_delete.setVisibility(View.VISIBLE);
            tv_yuyin_time.setText(audioInfo.getAttach_time() + "''");
        }
    }

    @Override
    protected void initLayout() {

    }

    /**
     * Installs the press-and-hold recording behaviour on btn_record.
     */
    @SuppressLint("SetTextI18n")
    private void initListener() {
        // Every path returns false, so the Button's own touch handling still runs; as a clickable
        // view it keeps receiving the rest of the gesture, including the release.
        btn_record.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        recordStartTime = System.currentTimeMillis();
                        recorder = new VoiceRecorder(timerHandler);
                        // Without permission nothing is started, but the release event still
                        // arrives and is handled by the short-press branch.
                        if (!PermissionHelper.checkVoicePermission(RecordAudioActivity.this)) {
                            recordReady = false;
                            return false;
                        }
                        btn_record.setBackgroundResource(R.drawable.record_audio_anim);
                        recordAnim = (AnimationDrawable) btn_record.getBackground();
                        recordReady = true;
                        // Starts at 1 so the label reads 1'' immediately rather than waiting for
                        // the first tick.
                        seconds = 1;
                        recordAnim.start();
                        ll_time.setVisibility(View.VISIBLE);
                        tv_text_time.setVisibility(View.GONE);
                        tv_second.setText(seconds + "''");
                        try {
                            // The file name is the current time in milliseconds.
                            recorder.startRecording(null, String.valueOf(System.currentTimeMillis()),
                                    getApplicationContext());
                            // The runnable reposts itself before notifying the handler, so ticking
                            // continues until removeCallbacks is called.
                            timerRunnable = new Runnable() {
                                public void run() {
                                    seconds++;
                                    timerHandler.postDelayed(this, 1000);
                                    timerHandler.sendEmptyMessage(1);
                                }
                            };
                            timerHandler.postDelayed(timerRunnable, 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.setPressed(false);
                            if (recorder != null) {
                                recorder.discardRecording();
                            }
                            Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                            if (null != recordAnim)
                                recordAnim.stop();
                            ll_time.setVisibility(View.GONE);
                            tv_text_time.setVisibility(View.VISIBLE);
                            tv_text_time.setText("0s/60s");
                            btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                            timerHandler.removeCallbacks(timerRunnable);
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Short press: the recording is stopped but never stored. If stopRecoding
                        // returns -1011 or the playback probe fails, the no-permission branch
                        // resets the UI and returns early; otherwise a toast is shown, and the
                        // description reappears only when no clip was kept before.
                        if (System.currentTimeMillis() - recordStartTime < 3000) {
                            try {
                                int length = recorder.stopRecoding();
                                boolean bl = canRecordAudio();
                                if (length != -1011 && bl) {
                                    if (recordReady) {
                                        Toast.makeText(RecordAudioActivity.this, "录制时间太短", Toast.LENGTH_LONG).show();
                                    } else {
                                        Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                                    }
                                    if (StringUtils.isEmpty(recordPath)) {
                                        ll_yuyintiao.setVisibility(View.GONE);
                                        tv_description.setVisibility(View.VISIBLE);
                                    }
                                    ll_time.setVisibility(View.GONE);
                                    tv_text_time.setVisibility(View.VISIBLE);
                                    tv_text_time.setText("0s/60s");
                                } else {
                                    ll_time.setVisibility(View.GONE);
                                    tv_text_time.setVisibility(View.VISIBLE);
                                    tv_text_time.setText("0s/60s");
                                    Toast.makeText(RecordAudioActivity.this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                                    if (null != recordAnim)
                                        recordAnim.stop();
                                    btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                                    timerHandler.removeCallbacks(timerRunnable);
                                    return false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ll_time.setVisibility(View.GONE);
                                tv_text_time.setVisibility(View.VISIBLE);
                                tv_text_time.setText("0s/60s");
                                if (null != recordAnim)
                                    recordAnim.stop();
                                btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                                timerHandler.removeCallbacks(timerRunnable);
                                Toast.makeText(RecordAudioActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                            }
                        } else if (seconds < 60) {
                            saveRecording();
                        }
                        // Shared teardown for every release that does not return early: stop the
                        // animation, restore the idle icon and cancel the timer.
                        if (null != recordAnim)
                            recordAnim.stop();
                        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                        timerHandler.removeCallbacks(timerRunnable);
                        break;
                    // A cancelled gesture only stops the animation and timer and restores the idle
                    // icon; no save is attempted.
                    case MotionEvent.ACTION_CANCEL:
                        if (null != recordAnim && recordAnim.isRunning())
                            recordAnim.stop();
                        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                        timerHandler.removeCallbacks(timerRunnable);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 录制完成，保存录制文件并做必要处理
     */
    private void saveRecording() {
        // A kept clip given as a URL, or as a local file that still exists, goes through
        // confirmOverwrite; a stored local path whose file is gone is replaced without asking.
        if (!StringUtils.isEmpty(audioPath)) {
            if (audioPath.contains("http")) {
                confirmOverwrite();
            } else {
                File file = new File(audioPath);
                if (file.exists()) {
                    confirmOverwrite();
                } else {
                    // This stale-path branch accepts any result other than -1011 that passes the
                    // probe, with no minimum-length check.
                    int len = recorder.stopRecoding();
                    boolean b = canRecordAudio();
                    if (len == -1011 || !b) {
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText("0s/60s");
                        Toast.makeText(this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                    } else {
                        tv_description.setVisibility(View.GONE);
                        ll_yuyintiao.setVisibility(View.VISIBLE);
                        tv_yuyin_time.setText(seconds + "''");
                        setVoiceBarWidth(seconds);
                        ll_delete.setVisibility(View.VISIBLE);
                        // Taken from the recorder only after stopRecoding, then mirrored into
                        // audioPath and preferences so playback and later saves see the new clip.
                        recordPath = recorder.getVoiceFilePath();
                        audioPath = recordPath;
                        PreferenceUtil.getInstance().setAudioPath(recordPath);
                        PreferenceUtil.getInstance().setAudioTime(seconds);
                        // Only the type extra 6 is attached; the new path and length were written
                        // to PreferenceUtil just above.
                        Intent intent1 = new Intent(mContext, UpLoadService.class);
                        intent1.putExtra("type", 6);
                        startService(intent1);
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText(seconds + "s/60s");
                    }
                }
            }
        } else {
            // With no kept clip, both the value returned by stopRecoding and seconds must exceed
            // 3. For example, releasing at 3.2 s comes after three ticks, so seconds is 4 and the
            // clip is kept; this branch skips the playback probe.
            if (recorder != null) {
                int len = recorder.stopRecoding();
                if (len == -1011) {
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");
                    Toast.makeText(this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                } else if (len > 3 && seconds > 3) {
                    tv_description.setVisibility(View.GONE);
                    ll_yuyintiao.setVisibility(View.VISIBLE);
                    tv_yuyin_time.setText(seconds + "''");
                    setVoiceBarWidth(seconds);
                    ll_delete.setVisibility(View.VISIBLE);
                    recordPath = recorder.getVoiceFilePath();
                    audioPath = recordPath;
                    PreferenceUtil.getInstance().setAudioPath(recorder.getVoiceFilePath());
                    PreferenceUtil.getInstance().setAudioTime(seconds);
                    Intent intent = new Intent(mContext, UpLoadService.class);
                    intent.putExtra("type", 6);
                    startService(intent);
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText(seconds + "s/60s");
                } else {
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");
                    Toast.makeText(this, "录制时间太短", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs the request code; no action is taken on the result.
        Log.e("LUYS", requestCode + ":requestCode");
    }


    /**
     * Probes whether a fresh MediaPlayer accepts recorder.getVoiceFilePath() as a data source without throwing.
     * The player is released in both outcomes.
     */
    private boolean canRecordAudio() {
        MediaPlayer mp = new MediaPlayer();
        boolean result;
        try {
            mp.reset();
            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setDataSource(recorder.getVoiceFilePath());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        mp.release();
        return result;
    }

    /**
     * Stops the recorder and validates the new file before asking, so the new file already sits on
     * disk while the dialog is open. Cancel deletes the new file and keeps the old clip; OK
     * deletes the old file and adopts the new one.
     */
    private void confirmOverwrite() {
        if (recorder != null) {
            try {
                int len = recorder.stopRecoding();
                boolean b = canRecordAudio();
                if (len == -1011 || !b) {
                    ll_time.setVisibility(View.GONE);
                    tv_text_time.setVisibility(View.VISIBLE);
                    tv_text_time.setText("0s/60s");
                    Toast.makeText(this, getResources().getString(R.string.Recording_without_permission), Toast.LENGTH_SHORT).show();
                    if (null != recordAnim)
                        recordAnim.stop();
                    btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                    timerHandler.removeCallbacks(timerRunnable);
                    return;
                }
                // Replacing the field means a later confirmDelete shows this same dialog instance
                // with new text and listeners.
                dialog = new TitledConfirmDialog(mContext);
                dialog.showInfo("提示", "确定覆盖之前的录音吗？", "确定", "取消");
                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        String newPath = recorder.getVoiceFilePath();
                        if (!StringUtils.isEmpty(newPath)) {
                            File file = new File(newPath);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText("0s/60s");
                    }
                });
                dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        tv_description.setVisibility(View.GONE);
                        ll_yuyintiao.setVisibility(View.VISIBLE);
                        tv_yuyin_time.setText(seconds + "''");
                        setVoiceBarWidth(seconds);
                        ll_delete.setVisibility(View.VISIBLE);
                        // When recordPath is a URL, the File never exists, so nothing is deleted
                        // locally and only the stored path changes.
                        File file = new File(recordPath);
                        if (file.exists()) {
                            file.delete();
                        }
                        recordPath = recorder.getVoiceFilePath();
                        audioPath = recordPath;
                        PreferenceUtil.getInstance().setAudioPath(recordPath);
                        PreferenceUtil.getInstance().setAudioTime(seconds);
                        Intent intent = new Intent(mContext, UpLoadService.class);
                        intent.putExtra("type", 6);
                        startService(intent);
                        ll_time.setVisibility(View.GONE);
                        tv_text_time.setVisibility(View.VISIBLE);
                        tv_text_time.setText(seconds + "s/60s");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                ll_time.setVisibility(View.GONE);
                tv_text_time.setVisibility(View.VISIBLE);
                tv_text_time.setText("0s/60s");
                if (null != recordAnim)
                    recordAnim.stop();
                btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
                timerHandler.removeCallbacks(timerRunnable);
                Toast.makeText(this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Routes clicks from the three views bound to this method: the voice bar plays the clip, the
     * delete area asks for confirmation, and the finish area closes the screen.
     */
    @OnClick({R.id.ll_yuyintiao, R.id.ll_delete, R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_yuyintiao:
                playAudio();
                break;
            case R.id.ll_delete:
                confirmDelete();
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen directly instead of delegating to the default back handling.
        finish();
    }

    //确认是否删除录音
    private void confirmDelete() {
        // Uses the current dialog field, so it needs initView, or an earlier confirmOverwrite, to
        // have created one.
        dialog.showInfo("提示", "确定删除这段录音吗？", "确定", "取消");
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                tv_description.setVisibility(View.VISIBLE);
                ll_yuyintiao.setVisibility(View.GONE);
                ll_delete.setVisibility(View.GONE);
                // is_delete is 1 for a URL clip and 0 for a local file removed from disk; when
                // audioPath is empty the entity is posted with is_delete left unset.
                AudioInfoEntity mInfo = new AudioInfoEntity();
                if (!StringUtils.isEmpty(audioPath)) {
                    if (audioPath.contains("http")) {
                        mInfo.setIs_delete(1);
                    } else {
                        File file = new File(audioPath);
                        if (file.exists())
                            file.delete();
                        mInfo.setIs_delete(0);
                    }
                    // Clears the stored path and audioPath, but the stored length and recordPath
                    // are left as they are.
                    PreferenceUtil.getInstance().setAudioPath("");
                    audioPath = null;
                    tv_text_time.setText("0s/60s");
                }
                UserProfileData userProfileData = new UserProfileData();
                userProfileData.setType(15);
                userProfileData.setData(mInfo);
                // Type 15 with the AudioInfoEntity is posted on the application bus for whatever
                // subscribes to profile changes.
                MyApplication.getBus().post(userProfileData);
            }
        });
    }


    //播放录制的音频
    private void playAudio() {
        // Any earlier player is released so that each tap restarts playback from the beginning
        // with a fresh instance.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        btn_play_anim.setBackgroundResource(R.drawable.play_audio_anim);
        playAnim = (AnimationDrawable) btn_play_anim.getBackground();
        playAnim.start();
        mediaPlayer.reset();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            //设置音频文件路径
            mediaPlayer.setDataSource(PreferenceUtil.getInstance().getAudioPath());
            //缓冲区
            mediaPlayer.prepare();
            //开始播放
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            playAnim.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                mp.release();
                // The field is cleared only if it still points at the player that finished, so a
                // newer player is never dropped.
                if (mediaPlayer == mp) {
                    mediaPlayer = null;
                }
                playAnim.stop();
                btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases any active player so audio stops when the screen goes away.
        super.onDestroy();
        btn_record.setBackgroundResource(R.mipmap.icon_recording_off);
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    // 默认语音条起始宽度
    private static final int MIN_WIDTH = 78;// DP

    /**
     * Width is 78 dp plus 2 dp per second after the first, capped at 60 seconds. For example, sec
     * 10 gives 78 + 9*2 = 96 dp, sec 59 gives 194 dp, and sec 60 or more gives 78 + 120 = 198 dp,
     * each converted to pixels.
     */
    void setVoiceBarWidth(int sec) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll_yuyintiao
                .getLayoutParams();
        int inc = 0;
        if (sec < 60) {
            inc = AppUtil.dp2px(this, MIN_WIDTH) + (sec - 1)
                    * AppUtil.dp2px(this, 2);
        } else {
            inc = AppUtil.dp2px(this, MIN_WIDTH) + AppUtil.dp2px(this, 2) * 60;
        }
        lp.width = inc;
        ll_yuyintiao.setLayoutParams(lp);
    }

}
