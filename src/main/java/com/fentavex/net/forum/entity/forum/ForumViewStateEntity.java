/*
 * Saves a scroll position (scrollY) keyed by tid and type as an ActiveAndroid row in the
 * ForumViewStateEntity table, so a view can later be restored to where it was. No unique
 * constraint is declared on tid or type, so saving two new objects with the same tid inserts two
 * rows, and a lookup by tid can return more than one.
 */
package com.fentavex.net.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ForumViewStateEntity")
public class ForumViewStateEntity extends Model {

    @Column(name = "tid")
    private int tid;
    /**
     * Stored as a plain int; nothing checks it against the view's real height when it is restored.
     */
    @Column(name = "scrolly")
    private int scrollY;
    @Column(name = "type")
    private int type;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getScrollY() {
        return scrollY;
    }

    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
