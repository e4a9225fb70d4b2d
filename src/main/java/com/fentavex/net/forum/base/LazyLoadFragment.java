/*
 * Turns page visibility into loadData, onVisible, onHidden and onFirstHidden calls for fragments
 * paged by user-visible hints. tryLazyLoad runs from onActivityCreated and from the first visible
 * hint, and loadData first runs once both have happened. Resume and pause report visibility only
 * while the hint is true, and the first resume is skipped. onDestroy resets all four flags.
 */
package com.fentavex.net.forum.base;

import android.os.Bundle;

public abstract class LazyLoadFragment extends BaseFragment {
    private boolean firstResume = true;
    protected boolean firstVisible = true;
    private boolean firstHidden = true;
    private boolean loaded;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }

        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onHidden();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        firstResume = true;
        firstVisible = true;
        loaded = false;
        firstHidden = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (firstVisible) {
                firstVisible = false;
                tryLazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }

    /**
     * The first call only sets loaded, and later calls load if an activity is attached. Example: a
     * true hint before the view exists sets loaded, then onActivityCreated calls again and
     * loadData runs.
     */
    public synchronized void tryLazyLoad() {
        if (loaded) {
            if (getActivity() != null) {
                loadData();
            }
        } else {
            loaded = true;
        }
    }

    public abstract void loadData();

    public void onVisible() {
    }

    public void onFirstHidden() {
    }

    public void onHidden() {
    }

}
