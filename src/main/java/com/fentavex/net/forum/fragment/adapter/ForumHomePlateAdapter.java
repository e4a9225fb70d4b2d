package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;

import com.fentavex.net.forum.activity.Forum.adapter.ForumThreadListAdapter;
import com.fentavex.net.forum.entity.forum.ResultForumPlateEntity;

import java.util.ArrayList;

/**
 * Threads of the forum home lists (latest reply, latest publish, 24 hours hot). The footer counts
 * 1 loading, 2 no more, 3 failed and 4 more to load; a tap on the failed footer sends 1 to the
 * screen's handler, which starts again at page 1.
 */
public class ForumHomePlateAdapter extends ForumThreadListAdapter<ResultForumPlateEntity.DataEntity> {

    public ForumHomePlateAdapter(Context context, Handler handler) {
        super(context, new ArrayList<ResultForumPlateEntity.DataEntity>(), handler, 1);
    }

    /**
     * Empties the list before a reload from page 1; the footer shows loading meanwhile.
     */
    public void reset() {
        clearData();
        setFooterState(1);
    }
}
