/*
 * Opens the player only when both a path and a surface exist. setVideoPath and
 * onSurfaceTextureAvailable both try to open it, so whichever comes second succeeds. prepared
 * gates every call on the player. startWhenPrepared holds the latest start or pause wish, and
 * onPrepared applies it. A destroyed surface releases the player and the surface together.
 */
package com.fentavex.net.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * Plays a video file or URL in a TextureView, so that it can sit in lists and be laid out like
 * any view. The video loops. start() may come before the surface is ready; playback then begins
 * once it is. A null path releases the player.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private MediaPlayer mediaPlayer;
    private String videoPath;
    private Surface surface;
    /**
     * True only from onPrepared until stopPlayback.
     */
    private boolean prepared;
    /**
     * Not cleared by stopPlayback, so after start() a new path plays as soon as it is prepared.
     */
    private boolean startWhenPrepared;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // The old player is released before a new one is built for the new path.
        stopPlayback();
        openVideo();
    }

    private void openVideo() {
        // Without a surface this waits; onSurfaceTextureAvailable calls again once one exists.
        if (TextUtils.isEmpty(videoPath) || surface == null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setSurface(surface);
        mediaPlayer.setLooping(true);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (startWhenPrepared) {
                    mp.start();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(videoPath);
            // Prepares off the calling thread; onPrepared runs later.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            // Leaves no player and prepared false, so start, pause and seekTo do nothing until a
            // new path or surface opens it again.
            stopPlayback();
        }
    }

    public void start() {
        // Recorded even before preparing ends, for onPrepared to act on.
        startWhenPrepared = true;
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        startWhenPrepared = false;
        if (prepared) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        // False while the player is still preparing.
        return prepared && mediaPlayer.isPlaying();
    }

    /** @param msec the position in milliseconds */
    public void seekTo(int msec) {
        if (prepared) {
            mediaPlayer.seekTo(msec);
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new texture after a destroyed one opens the video again from the start, with a fresh
        // player.
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player stops using the surface before the surface is released.
        stopPlayback();
        surface.release();
        surface = null;
        // True lets the TextureView release the SurfaceTexture itself, as nothing renders into it
        // after this.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
