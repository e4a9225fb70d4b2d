package com.fentavex.net.forum.wedgit;

import android.content.Context;
import android.view.View;

import com.fentavex.net.forum.wedgit.dialog.BaseChoiceDialog;

/**
 * Asks whether to publish a video or photos with text. The video choice is left out for accounts
 * that may not publish video.
 */
public class PublishChoiceDialog extends BaseChoiceDialog {

    public PublishChoiceDialog(Context context) {
        super(context, "发视频", "发图文");
    }

    public void setListeners(View.OnClickListener video, View.OnClickListener photoText) {
        firstView.setOnClickListener(video);
        secondView.setOnClickListener(photoText);
    }

    public void setOnChoiceListeners(View.OnClickListener video, View.OnClickListener photoText) {
        setListeners(video, photoText);
    }

    public void setOnItemClickListeners(View.OnClickListener video, View.OnClickListener photoText) {
        setListeners(video, photoText);
    }

    public void showWithVideo(boolean withVideo) {
        showChoices(withVideo);
    }

    public void setVideoEnabled(boolean enabled) {
        showChoices(enabled);
    }
}
