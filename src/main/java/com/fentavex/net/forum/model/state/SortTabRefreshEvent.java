package com.fentavex.net.forum.model.state;

/**
 * A sort key with a scrollToTop flag; the flag starts false.
 */
public class SortTabRefreshEvent {

    private String sortKey;
    private boolean scrollToTop;

    public SortTabRefreshEvent(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortKey() {
        return sortKey;
    }

    public boolean isScrollToTop() {
        return scrollToTop;
    }

    public void setScrollToTop(boolean scrollToTop) {
        this.scrollToTop = scrollToTop;
    }
}
