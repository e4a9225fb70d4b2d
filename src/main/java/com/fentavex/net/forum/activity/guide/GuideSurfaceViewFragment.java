/*
 * Plays a video from this app's package on a SurfaceView as one guide page and, once the video
 * ends or fails to load, lets a tap leave the guide for MainTabActivity. initAfterCreate creates
 * the MediaPlayer and its listeners. The surface callbacks then attach the player, load and
 * prepare the source, and reset it when the surface goes away. setUserVisibleHint starts or pauses
 * playback as the page is shown or hidden, and onDestroy releases the player.
 */
package com.fentavex.net.forum.activity.guide;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentavex.net.forum.MainTabActivity;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.base.BaseFragment;

/**
 * Guide page that plays a video on a SurfaceView. Tapping the view opens MainTabActivity and
 * finishes the host activity, but taps only work once playback has completed or the video has
 * failed to load.
 */
public class GuideSurfaceViewFragment extends BaseFragment implements SurfaceHolder.Callback {

    @BindView(R.id.surfaceview)
    SurfaceView surfaceView;

    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (this.getUserVisibleHint()) {
            if (mediaPlayer != null) {
                // A player that is already running is rewound, so showing the page again restarts
                // the video; a paused player resumes from where it stopped.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.seekTo(0);
                }
                mediaPlayer.start();
            }
        } else {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            if (surfaceView != null) {
                // Hiding the page turns taps off again; only the completion listener or a load
                // failure in surfaceCreated turns them back on.
                surfaceView.setEnabled(false);
            }
        }
    }

    @Override
    protected void initAfterCreate() {
        ButterKnife.bind(getActivity());

        initPlayer();

        setListeners();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_guide_surfaceview;
    }

    private void initPlayer() {
        surfaceView.setEnabled(false);
        mediaPlayer = new MediaPlayer(); // 初始化播放器MediaPlayer
        surfaceHolder = surfaceView.getHolder(); //  SufaceHolder是SurfaceView的控制接口
        surfaceHolder.addCallback(this);  //因为这个类实现了SurfaceHolder.Callback接口，所以回调参数直接this
    }

    private void setListeners() {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            surfaceView.setEnabled(true);
        }
    });

        surfaceView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Finishing the host activity after starting the main tabs means back does not return
            // to the guide.
            Intent intent = new Intent(context, MainTabActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
    });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC); //设置播放的是音乐，Audio在API中有很多内容，是做声音处理的
        mediaPlayer.setDisplay(this.surfaceHolder); //设置在SurfacHolder上播放。
        // "android.resource"+ "://" + 包名 + "/" + 文件的ID。 其实也就是流加载资源的一种方式
        final String url = "android.resource://" + context.getPackageName() + "/2131558400";
        try {
            mediaPlayer.setDataSource(context, Uri.parse(url)); //设置播放源
            // prepare() blocks until loading finishes. If loading fails, the view is enabled at
            // once, so a tap still leaves the guide.
            mediaPlayer.prepare(); //预加载视频
            // Playback starts here only if the page is already visible; otherwise
            // setUserVisibleHint starts it when the page is shown.
            if (getUserVisibleHint()) {
                mediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            surfaceView.setEnabled(true);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // reset returns the player to its idle state, so a later surfaceCreated can set the data
        // source and prepare again.
        mediaPlayer.reset();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After release the player's resources are freed, and it must not be used again.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        mediaPlayer.release();
    }

}
