package com.fentavex.net.forum.base.adapter.entity;

/**
 * An item of a MultiItemAdapter; its item type picks the row layout.
 */
public class MultiItemEntity {

    private int itemType;

    public int getItemType() {
        return itemType;
    }
}
