package com.fentavex.net.forum.activity.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The picked pictures to look over before sending, from the screen's own list (it deletes from
 * it). The screen's own controls close it.
 */
public class SelectPhotoPagerAdapter extends PicturePagerAdapter {

    private List<String> photos;

    public SelectPhotoPagerAdapter(Context context, Activity activity, List<String> photos) {
        super(context);
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    protected String getPicture(int position) {
        return photos.get(position);
    }

    @Override
    protected void bindPage(View page, int position) {
    }
}
