package com.fentavex.net.forum.model.state;

/**
 * Holds the type id of a picked thread type, fixed at construction.
 */
public class ThemeTypeIdHolder {

    private int typeId;

    public ThemeTypeIdHolder(int typeId) {
        this.typeId = typeId;
    }

    public int getTypeId() {
        return typeId;
    }
}
