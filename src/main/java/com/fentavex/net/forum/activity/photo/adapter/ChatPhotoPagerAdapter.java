/*
 * Pages through a chat's pictures by path or address, using the shared page building of
 * PicturePagerAdapter. The only thing it adds to a page is a tap that posts an empty message to
 * the given handler.
 */
package com.fentavex.net.forum.activity.photo.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import java.util.List;

/**
 * The pictures of a chat; a tap sends the screen's handler 1203, which closes it.
 */
public class ChatPhotoPagerAdapter extends PicturePagerAdapter {

    /**
     * The list is kept as given, not copied; a change made to it shows after notifyDataSetChanged.
     */
    private List<String> photos;
    private Handler handler;

    public ChatPhotoPagerAdapter(Context context, List<String> photos, Handler handler) {
        super(context);
        this.photos = photos;
        this.handler = handler;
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
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message has no object attached; the handler acts on its what value alone.
                handler.sendEmptyMessage(1203);
            }
        });
    }
}
