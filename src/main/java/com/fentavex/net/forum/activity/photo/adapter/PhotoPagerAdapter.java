/*
 * Shows attachments full screen: each page's picture comes from getPicture and its behaviour from
 * bindPage. A page with no video URL closes the activity on tap. A page with one shows a play
 * button, and play swaps it for the video view, starts playback and posts the view to the handler.
 * Data arrives through addData, and every change rebuilds the pages.
 */
package com.fentavex.net.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.fentavex.net.forum.R;
import com.fentavex.net.forum.entity.AttachesEntity;
import com.fentavex.net.forum.wedgit.listVideo.widget.TextureVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pictures and videos full screen. A tap on a picture closes the screen; a video plays when its
 * play button is tapped, and the player goes to the screen's handler as message 1 (so it can be
 * stopped on a page change). The video the screen opens on plays at once.
 */
public class PhotoPagerAdapter extends PicturePagerAdapter {

    private Activity activity;
    private Handler videoHandler;
    private String startVideoUrl;
    /**
     * Starts empty, so no pages exist until addData is called.
     */
    private List<AttachesEntity> attaches = new ArrayList<>();

    public PhotoPagerAdapter(Context context, Activity activity, Handler videoHandler, String startVideoUrl) {
        super(context);
        this.activity = activity;
        this.videoHandler = videoHandler;
        this.startVideoUrl = startVideoUrl;
    }

    /**
     * Appends to what is there; calling it twice with the same list shows each item twice.
     */
    public void addData(List<AttachesEntity> list) {
        attaches.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attaches.size();
    }

    @Override
    protected String getPicture(int position) {
        AttachesEntity attach = attaches.get(position);
        // The large address is used when present; an empty or null one falls back to the normal
        // address.
        return TextUtils.isEmpty(attach.getBig_url()) ? attach.getUrl() : attach.getBig_url();
    }

    @Override
    protected void bindPage(View page, int position) {
        final String videoUrl = attaches.get(position).getVideo_url();
        final View playButton = page.findViewById(R.id.imv_video);
        final TextureVideoView videoView = (TextureVideoView) page.findViewById(R.id.videoView);
        if (TextUtils.isEmpty(videoUrl)) {
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            return;
        }
        playButton.setVisibility(View.VISIBLE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(playButton, videoView, videoUrl);
            }
        });
        // Cleared before playing, so the video only starts by itself the first time its page is
        // bound; without this, each rebuild of the pages would restart it.
        if (videoUrl.equals(startVideoUrl)) {
            startVideoUrl = null;
            play(playButton, videoView, videoUrl);
        }
    }

    private void play(View playButton, TextureVideoView videoView, String videoUrl) {
        playButton.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        videoView.setVideoPath(videoUrl);
        videoView.start();
        // The message's what is 1 and its obj is the playing view; the handler receives the view
        // itself.
        videoHandler.obtainMessage(1, videoView).sendToTarget();
    }
}
