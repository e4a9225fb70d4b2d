/*
 * Holds a tab's int id and its tab_info string as a Serializable value.
 */
package com.fentavex.net.forum.entity.forum;

import java.io.Serializable;

public class ForumTabEntity implements Serializable {

    private int tabid;
    /**
     * Snake_case name kept as it is, with getTab_info and setTab_info to match.
     */
    private String tab_info;

    public int getTabid() {
        return tabid;
    }

    public void setTabid(int tabid) {
        this.tabid = tabid;
    }

    public String getTab_info() {
        return tab_info;
    }

    public void setTab_info(String tab_info) {
        this.tab_info = tab_info;
    }
}
