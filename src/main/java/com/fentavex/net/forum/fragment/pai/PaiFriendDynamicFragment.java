package com.fentavex.net.forum.fragment.pai;

/**
 * The "friends" page of the pai tab: the pai posts of the users followed (side/follow-side-list),
 * paged by page number and the id of the last one shown.
 */
public class PaiFriendDynamicFragment extends PaiLastedDynamicFragment {

    @Override
    protected void requestPage() {
        feedLoader.listFollowing(page, cursor, new FeedCallback());
    }
}
