/*
 * Holds only a search title string, which is stored and returned unchanged.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

public class InfoFlowSearchEntity {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
