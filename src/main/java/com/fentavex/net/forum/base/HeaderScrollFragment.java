/*
 * Lazy-loading fragment that implements HeaderScrollable and asks to be retained across
 * configuration changes once its activity is created.
 */
package com.fentavex.net.forum.base;

import android.os.Bundle;

import com.fentavex.net.forum.headerscrolllayout.helper.HeaderScrollable;

public abstract class HeaderScrollFragment extends LazyLoadFragment implements HeaderScrollable {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(true);
    }

}
