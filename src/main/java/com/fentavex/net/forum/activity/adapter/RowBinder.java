package com.fentavex.net.forum.activity.adapter;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.net.forum.R;
import com.fentavex.net.forum.util.ImageLoader;

/**
 * Fills the views of a list row by their ids.
 */
public class RowBinder {

    public static void setText(View row, int id, CharSequence text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    public static void showImage(View row, int id, String url) {
        ImageLoader.loadImage(row.getContext(), (SimpleDraweeView) row.findViewById(id), url);
    }

    /**
     * Shows a picture (sdv_avatar) and a name (tv_name); without a picture its view is gone.
     */
    public static void bindPerson(View row, String avatar, String name) {
        row.findViewById(R.id.sdv_avatar).setVisibility(avatar == null ? View.GONE : View.VISIBLE);
        if (avatar != null) {
            showImage(row, R.id.sdv_avatar, avatar);
        }
        setText(row, R.id.tv_name, name);
    }
}
