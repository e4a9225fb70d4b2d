package com.fentavex.net.forum.fragment.pai.base;

import com.fentavex.net.forum.base.BaseFragment;
import com.fentavex.net.forum.wedgit.EmptyStateView;

/**
 * A tab page of PaiTagActivity. The activity loads the page's data itself and shows its states on
 * placeholderView; the page tells whether its list can still scroll, so the header collapses
 * after the list.
 */
public abstract class TagTabFragment extends BaseFragment {

    /**
     * The loading/empty/failed layer over the page, the one BaseFragment adds.
     */
    public EmptyStateView placeholderView;

    @Override
    protected void initAfterCreate() {
        placeholderView = loadingView;
        initViews();
    }

    protected abstract void initViews();

    public abstract String getTitle();

    public abstract boolean canScrollUp(int direction);

    public abstract void scrollToTop();

    public boolean canScrollVertically(int direction) {
        return canScrollUp(direction);
    }
}
