package com.fentavex.net.forum.activity.Forum;

/**
 * The "latest published" page of a forum: its threads by publish time (ordertype 1), no digest
 * filter.
 */
public class ForumListLatestPublishFragment extends ForumListHotFragment {

    public ForumListLatestPublishFragment() {
        filter = 1;
        orderType = 0;
    }
}
