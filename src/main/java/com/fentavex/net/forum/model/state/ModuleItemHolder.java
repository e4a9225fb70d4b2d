package com.fentavex.net.forum.model.state;

import com.fentavex.net.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed items loaded for the tab at position; the list starts empty and is filled in place.
 */
public class ModuleItemHolder {

    private int position;
    private List<ModuleItemEntity> items = new ArrayList<>();

    public void setPosition(int position) {
        this.position = position;
    }

    public List<ModuleItemEntity> getItems() {
        return items;
    }
}
