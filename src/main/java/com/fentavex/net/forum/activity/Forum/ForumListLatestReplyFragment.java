/*
 * Adds the forum head to the latest-reply list page. loadData runs the parent's list load and,
 * until one head load has succeeded, also requests the forum info for the fid argument. A usable
 * reply hands the forum to ForumListActivity's header and posts the thread types on the app bus.
 */
package com.fentavex.net.forum.activity.Forum;

import com.fentavex.net.forum.MyApplication;
import com.fentavex.net.forum.callback.ApiResultCallback;
import com.fentavex.net.forum.entity.forum.ForumListActivityEntity;
import com.fentavex.net.forum.model.state.ThemeTypeHolder;
import com.fentavex.net.forum.request.ThreadApi;

/**
 * The "latest replied" page of a forum, its first page: its threads by last reply (ordertype 0),
 * no digest filter. It also fetches the forum's info once for the screen's header and thread
 * types.
 */
public class ForumListLatestReplyFragment extends ForumListHotFragment {

    /**
     * Set only after a usable reply, so a failed or rejected head load is tried again on the next
     * loadData.
     */
    private boolean headLoaded;

    public ForumListLatestReplyFragment() {
        filter = 0;
        orderType = 0;
    }

    @Override
    public void loadData() {
        super.loadData();
        if (!headLoaded) {
            loadForumHead();
        }
    }

    private void loadForumHead() {
        new ThreadApi<ForumListActivityEntity>().loadForum(getArguments().getString(ForumListActivity.FID),
                new ApiResultCallback<ForumListActivityEntity>() {
                    @Override
                    public void onSuccess(ForumListActivityEntity entity) {
                        super.onSuccess(entity);
                        // A failed ret, empty data, or a host that isn't ForumListActivity ends
                        // here without marking the head loaded. A detached fragment also stops
                        // here, because getActivity is then null and instanceof is false.
                        if (entity.getRet() != 0 || entity.getData() == null || !(getActivity() instanceof ForumListActivity)) {
                            return;
                        }
                        headLoaded = true;
                        if (entity.getData().getForum() != null) {
                            ((ForumListActivity) getActivity()).setHeadInfo(entity.getData().getForum());
                        }
                        if (entity.getData().getType() != null) {
                            MyApplication.getBus().post(new ThemeTypeHolder(entity.getData().getType()));
                        }
                    }
                });
    }
}
