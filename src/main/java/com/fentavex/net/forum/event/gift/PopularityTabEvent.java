/*
 * Holds one listType int, zero until setListType stores a value, which getListType returns.
 */
package com.fentavex.net.forum.event.gift;

/**
 * Holds one listType.
 */
public class PopularityTabEvent {
    private int listType;

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }
}
