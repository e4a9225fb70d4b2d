package com.fentavex.net.forum.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;

import com.fentavex.net.forum.entity.forum.Forum_48HotActivityEntity;

import java.util.List;

/**
 * The hot threads of the last 48 hours, with the load-more footer; a tap on the failed footer
 * sends 1 (the screen's TRYAGAIN) to its handler.
 */
public class HotForumAdapter extends ForumThreadListAdapter<Forum_48HotActivityEntity.DataEntity> {

    public HotForumAdapter(Context context, List<Forum_48HotActivityEntity.DataEntity> threads, Handler handler) {
        super(context, threads, handler, 2);
    }
}
