package com.fentavex.net.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;

import com.fentavex.net.forum.activity.Forum.adapter.ForumThreadListAdapter;
import com.fentavex.net.forum.entity.home.HomeHotEntity;

import java.util.List;

/**
 * The hot threads of the home tab, with the load-more footer (1 more to come, 2 no more, 3
 * failed); a tap on the failed footer sends 1 to the screen's handler.
 */
public class HomeHotAdapter extends ForumThreadListAdapter<HomeHotEntity.DataEntity> {

    public HomeHotAdapter(Context context, List<HomeHotEntity.DataEntity> threads, Handler handler) {
        super(context, threads, handler, 2);
    }

    public void addItems(List<HomeHotEntity.DataEntity> threads, int position) {
        addData(threads, position);
    }

    public void setLoadState(int state) {
        setFooterState(state);
    }
}
