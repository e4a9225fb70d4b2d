/*
 * Holds an int show value and a list of ModuleItemEntity values, both passed straight through
 * plain accessors.
 */
package com.fentavex.net.forum.entity.infoflowmodule;

import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

public class InfoFlowStickTopEntity {

    /**
     * Reads as 0 when never set.
     */
    private int show;
    private List<ModuleItemEntity> items;

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }

    public void setItems(List<ModuleItemEntity> items) {
        this.items = items;
    }
}
