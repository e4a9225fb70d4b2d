package com.fentavex.net.forum.wedgit.dialog;

import android.content.Context;
import android.widget.TextView;

/**
 * Offers to record a video or to pick photos. The video choice can be left out.
 */
public class PhotoOptionDialog extends BaseChoiceDialog {

    public PhotoOptionDialog(Context context) {
        super(context, "拍摄视频", "从相册选择");
    }

    public void showWithVideo(boolean withVideo) {
        showChoices(withVideo);
    }

    public TextView getVideoView() {
        return firstView;
    }

    public TextView getPhotoView() {
        return secondView;
    }
}
