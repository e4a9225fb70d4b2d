/*
 * Holds a tab index that can be set but not read back here.
 */
package com.fentavex.net.forum.model.state;

public class ForumPlateRefreshEvent {

    private int tabIndex;

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }
}
