package com.fentavex.net.forum.wedgit.dialog;

import android.content.Context;
import android.widget.TextView;

/**
 * Offers to take a photo or to pick one from the album, for an avatar or a group picture.
 */
public class AvatarChoiceDialog extends BaseChoiceDialog {

    public AvatarChoiceDialog(Context context) {
        super(context, "拍照", "从相册选择");
    }

    public TextView getCameraButton() {
        return firstView;
    }

    public TextView getTakePhotoButton() {
        return firstView;
    }

    public TextView getAlbumButton() {
        return secondView;
    }

    public TextView getPhotoButton() {
        return secondView;
    }
}
