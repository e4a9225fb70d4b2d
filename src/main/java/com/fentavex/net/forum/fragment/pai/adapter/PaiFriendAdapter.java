package com.fentavex.net.forum.fragment.pai.adapter;

import android.content.Context;

/**
 * The pai posts of one's friends in the custom pai tab, shown as the newest posts are. The tab
 * builds it and requests no posts, so it shows none.
 */
public class PaiFriendAdapter extends PaiNewAdapter {

    public PaiFriendAdapter(Context context) {
        super(context);
    }
}
