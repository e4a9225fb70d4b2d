/*
 * Holds a sort key, the thread types and a maximum count, each write-only here, since the class
 * has setters but no getters.
 */
package com.fentavex.net.forum.model.state;

import com.fentavex.net.forum.entity.forum.ThemeTypeEntity;

public class ForumSortState {

    private String sortKey;
    private ThemeTypeEntity sortName;
    private int maxCount;

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setSortName(ThemeTypeEntity sortName) {
        this.sortName = sortName;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
